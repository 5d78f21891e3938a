/*
 * Stand-in for Google Play services, which does not exist on this host: just the members the
 * app calls. No Play services device service or Google server is reached.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Each hit is written to the log under the tag "Tracker"; nothing is sent.
 */
public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "screen=" + screenName + " " + hit);
    }
}
