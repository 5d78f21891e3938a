/*
 * App-wide constants and mutable static state shared across screens: section indices, view-type
 * codes, preference keys, the current biodata model and list, mode flags and bitmaps.
 */
package com.fenrelia.marriagebiodata.utility;

import android.graphics.Bitmap;

import com.fenrelia.marriagebiodata.BioDataModelList;

public class Constants {

    /**
     * Indices 0 to 9 number the biodata sections in order.
     */
    public static final int PERSONAL = 0;
    public static final int CULTURAL = 1;
    public static final int EDUCATION = 2;
    public static final int WORK = 3;
    public static final int FAMILY = 4;
    public static final int PATERNAL = 5;
    public static final int MATERNAL = 6;
    public static final int OTHERS = 7;
    public static final int STATEMENT = 8;
    public static final int PARTNER_PREFERENCE = 9;
    /**
     * View-type codes 0 to 3 reuse the same values as the section indices, so the two sets must
     * not be mixed.
     */
    public static final int BIODATA_TYPE= 0;
    public static final int NAVIGATION_TYPE= 1;
    public static final int PREVIEW_TYPE= 2;
    public static final int SETTINGS_TYPE= 3;
    /**
     * These statics start null and are shared by every caller, so readers must allow for null
     * before assignment.
     */
    public static BioDataModelList.BioDataModel bioDataModel = null;
    public static BioDataModelList bioDataModelArrayList = null;
    public static final String PREFERENCE_FIRST_RATE_DIALOG_SHOWN= "PREFERENCE_FIRST_RATE_DIALOG_SHOWN";
    public static final String PREFERENCE_BIODATA_MODEL_LIST= "PREFERENCE_BIODATA_MODEL_LIST";
    public static final String PREFERENCE_APP_RATE_LATER= "PREFERENCE_APP_RATE_LATER";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
     */
    public static final long twentyFourHours = 86400000l;
    public static boolean isNewBiodata = false;
    public static boolean isEditBiodata = false;
    /**
     * Starts at -1, which lies outside any list index.
     */
    public static int editedPosition = -1;
    public static boolean isPreviewModeON = false;
    public static int themeType = 0;
    public static int layoutType = 0;
    public static String biodataLanguage = "english";
    public static Bitmap biodataProfilePicture;
    public static Bitmap biodataPreviewPage;
}
