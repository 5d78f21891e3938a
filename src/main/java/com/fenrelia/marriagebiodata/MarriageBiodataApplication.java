package com.fenrelia.marriagebiodata;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application named in the manifest. It gives the app-wide instance and its one analytics
 * tracker.
 */
public class MarriageBiodataApplication extends Application {

    private static MarriageBiodataApplication mInstance;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MarriageBiodataApplication getInstance() {
        return mInstance;
    }

    /**
     * The tracker is made on first use and kept for later calls.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = new Tracker();
        }
        return mTracker;
    }
}
