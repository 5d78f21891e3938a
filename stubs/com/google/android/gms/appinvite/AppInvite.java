/*
 * Stand-in for Google Play services, which does not exist on this host: just the members the
 * app calls. No Play services device service or Google server is reached.
 */
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInvite {

    public static final Object API = new Object();

    public static class AppInviteApi {

        /**
         * With no invitation service here, no invitation is ever found.
         */
        public static PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
            return new PendingResult<AppInviteInvitationResult>(new AppInviteInvitationResult(new Status(false), null));
        }
    }
}
