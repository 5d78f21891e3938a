/*
 * Stand-in for Google Play services, which does not exist on this host: just the members the
 * app calls. No Play services device service or Google server is reached.
 */
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {

    /**
     * The invitation's deep link is the data of its intent.
     */
    public static String getDeepLink(Intent intent) {
        return intent == null ? null : intent.getDataString();
    }
}
