/*
 * Shows the splash layout with its motto set in Roboto bold. It copies the saved biodata language,
 * theme and layout choices from shared preferences into Constants statics. It then queues a
 * delayed start of MainActivity on a handler that onDestroy clears.
 */
package com.fenrelia.marriagebiodata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.Util;

public class SplashScreenActivity extends Activity {

    MarriageBiodataApplication mAppState;
    /**
     * The Handler is created during construction on the main thread, so the posted runnable runs
     * there. It is kept as a field so onDestroy can clear what onCreate posted.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        TextView motoTV = (TextView)findViewById(R.id.app_moto);
        Typeface typeface = Util.getRobotoBold(this);
        motoTV.setTypeface(typeface);

        mAppState = MarriageBiodataApplication.getInstance();

        // Defaults "english", 0 and 0 apply when nothing is saved. These must be loaded before any
        // biodata view is built, because HorizontalRowView and VerticalRowView read
        // Constants.themeType when they color rows.
        Constants.biodataLanguage = DeviceResourceManager.getInstance().
                getDataFromSharedPref("biodata_lang", "english", false);

        Constants.themeType = DeviceResourceManager.getInstance().
                getDataFromSharedPref("biodata_theme", 0, false);

        Constants.layoutType = DeviceResourceManager.getInstance().
                getDataFromSharedPref("biodata_layout", 0, false);

        // After 1000 ms open MainActivity. Finishing the splash keeps Back from returning to it.
        // Leaving the splash before then cancels it.
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the  Activity. */
                Intent mainIntent = new Intent(SplashScreenActivity.this,MainActivity.class);
                SplashScreenActivity.this.startActivity(mainIntent);
                SplashScreenActivity.this.finish();
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, which includes
        // the delayed start.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
