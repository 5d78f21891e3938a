/*
 * Switches the app's resource locale to Hindi (India) or English (US) from a language name or
 * code. It updates the context's Resources configuration and, for non-empty input, the JVM default
 * locale.
 */
package com.fenrelia.marriagebiodata.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LangaugeUtils {


    public static void setLangauge(Context mcontext, String language){
        Locale locale = null;
        // A null language throws here, while an empty string still ends up as English through the
        // final else.
        if(language.equals("")){
            locale = new Locale("en","US");
        }

        // Full names and the codes "hi" and "en" match in any case; any other name falls back to
        // English.
        if(language.equalsIgnoreCase("hindi") || language.equalsIgnoreCase("hi")){
            locale = new Locale("hi","IN");
        }else if(language.equalsIgnoreCase("english") || language.equalsIgnoreCase("en")){
            locale = new Locale("en","US");
        }else{
            locale = new Locale("en","US");
        }

        Resources res = mcontext.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // setLocales needs API 24, so older releases set the single deprecated locale field
        // instead.
        if (Util.hasNougat()){
            conf.setLocales(new LocaleList(locale));
        }else{
            conf.locale = locale;
        }
        // Applies the change to this context's Resources, so strings loaded afterwards come from
        // the chosen locale.
        res.updateConfiguration(conf, dm);

        PreferenceManager.getDefaultSharedPreferences(mcontext);
        // For empty input the resources switch to en-US, but Locale.getDefault() is left as it
        // was.
        if (!TextUtils.isEmpty(language)) {
            Locale.setDefault(locale);

        }

    }
}
