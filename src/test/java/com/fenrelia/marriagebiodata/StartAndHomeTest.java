/*
 * Covers the splash screen, the Home grid of saved biodata, the rating prompt, Back handling and
 * analytics logging. Saved lists are written straight to shared preferences as a serialized
 * BioDataModelList under Constants.PREFERENCE_BIODATA_MODEL_LIST. The rating prompt depends on two
 * preferences: a first-shown flag and a rate-later timestamp, which is compared with
 * Constants.twentyFourHours. Analytics are checked through ShadowLog entries under the tags
 * "Tracker" and "MainActivity".
 */
package com.fenrelia.marriagebiodata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.fragments.HomeFragment;
import com.fenrelia.marriagebiodata.fragments.SettingsFragment;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.Serializer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, Home, the rating prompt, Back and analytics.
 */
public class StartAndHomeTest extends AppTestBase {

    private static DeviceResourceManager prefs() {
        return DeviceResourceManager.getInstance();
    }

    /** Stores a list of n saved biodata the way the final page stores it. */
    private static void saveBiodata(int n) {
        ArrayList<BioDataModelList.BioDataModel> models = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            BioDataModelList.BioDataModel model = new BioDataModelList.BioDataModel();
            model.userName = "Biodata " + i;
            models.add(model);
        }
        BioDataModelList list = new BioDataModelList();
        list.setBioDataModelArrayList(models);
        prefs().addToSharedPref(Constants.PREFERENCE_BIODATA_MODEL_LIST, Serializer.serialize(list), false);
    }

    @Test
    public void splashLoadsSavedChoicesAndOpensMainAfterOneSecond() {
        prefs().addToSharedPref("biodata_lang", "hindi", false);
        prefs().addToSharedPref("biodata_theme", 3, false);
        prefs().addToSharedPref("biodata_layout", 1, false);
        // The stored choices are copied into Constants while the splash activity is created.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals("hindi", Constants.biodataLanguage);
        assertEquals(3, Constants.themeType);
        assertEquals(1, Constants.layoutType);
        // After 900 ms nothing has started yet. At 1000 ms MainActivity starts and the splash is
        // finishing.
        wait(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeWithoutBiodataOffersCreate() {
        startMain();
        assertTrue(current() instanceof HomeFragment);
        assertEquals(View.VISIBLE, view(R.id.nobiodata_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.biodata_scroll_container).getVisibility());
        // With no saved biodata, no dialog, not even the rating prompt, opens.
        assertNull(ShadowDialog.getLatestDialog());

        click(R.id.create_new_biodata);
        assertTrue(current() instanceof SettingsFragment);
        assertTrue(Constants.isNewBiodata);
        assertFalse(Constants.isEditBiodata);
    }

    @Test
    public void homeListsSavedBiodataInTwoColumnsWithCreateTile() {
        saveBiodata(3);
        startMain();
        GridLayout grid = (GridLayout) view(R.id.biodata_list_container);
        assertEquals(View.GONE, view(R.id.nobiodata_layout).getVisibility());
        // Three saved biodata plus the create tile make four children. In two columns that gives
        // two rows, with the create tile last at index 3.
        assertEquals(2, grid.getColumnCount());
        assertEquals(2, grid.getRowCount());
        assertEquals(4, grid.getChildCount());
        assertEquals(activity.getString(R.string.create_new_biodata), ((TextView) grid.getChildAt(3)).getText().toString());

        grid.getChildAt(3).performClick();
        idle();
        assertTrue(current() instanceof SettingsFragment);
        assertTrue(Constants.isNewBiodata);
    }

    @Test
    public void ratingPromptShowsUntilShownOnceThenAgainAfterADay() {
        saveBiodata(1);
        startMain();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        // The time is taken just before the click, so the stored rate-later timestamp must be at
        // least this value.
        long before = System.currentTimeMillis();
        rating.findViewById(R.id.rate_later).performClick();
        assertFalse(rating.isShowing());
        assertTrue((Boolean) prefs().getDataFromSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, false, false));
        long later = prefs().getDataFromSharedPref(Constants.PREFERENCE_APP_RATE_LATER, 0L, false);
        assertTrue(later >= before);

        // The shadow dialog record is reset so a null on the next start proves no new prompt
        // appeared.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());

        // A timestamp exactly twentyFourHours old is enough for the prompt to show again.
        prefs().addToSharedPref(Constants.PREFERENCE_APP_RATE_LATER, System.currentTimeMillis() - Constants.twentyFourHours, false);
        startMain();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateNowOpensTheStoreAndForgetsLater() {
        saveBiodata(1);
        // The rate-later value is preset so the test can see it removed. The null default coming
        // back shows the key is gone.
        prefs().addToSharedPref(Constants.PREFERENCE_APP_RATE_LATER, 1L, false);
        startMain();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.fenrelia.marriagebiodata"), store.getData());
        assertTrue((Boolean) prefs().getDataFromSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, false, false));
        assertNull(prefs().getDataFromSharedPref(Constants.PREFERENCE_APP_RATE_LATER, null, false));
    }

    @Test
    public void rateNowFallsBackToTheWebPageWithoutAStoreApp() {
        saveBiodata(1);
        startMain();
        // With activity checking on, starting an intent that nothing resolves fails, so the market
        // link cannot open. Only the registered web intent can resolve, and the fallback starts
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.fenrelia.marriagebiodata"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);

        ShadowDialog.getLatestDialog().findViewById(R.id.rate_ok).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue((Boolean) prefs().getDataFromSharedPref(Constants.PREFERENCE_FIRST_RATE_DIALOG_SHOWN, false, false));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string
     * exactly.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void backOnHomeExitsOnlyWhenPressedTwiceWithinFiveSeconds() {
        startMain();
        // The first Back only shows the back_again message. After 5000 ms the window has passed,
        // so the next press counts as a first press again, and only an immediate second press
        // finishes the activity.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertTrue(showsText(activity.getWindow().getDecorView(), activity.getString(R.string.back_again)));

        wait(5000);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromAStepReturnsToThePreviousStep() {
        startMain();
        click(R.id.create_new_biodata);
        next();
        // The on-screen back button returns from the first step to settings. The system Back then
        // returns Home.
        activity.findViewById(R.id.back_button).performClick();
        idle();
        assertTrue(current() instanceof SettingsFragment);
        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void screensAndEventsGoToTheTrackerAndTheInvitationCheckRuns() {
        startMain();
        click(R.id.create_new_biodata);
        next();

        // All Tracker messages are joined with newlines and used as the failure message, so a
        // failed check prints every hit.
        StringBuilder hits = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hits.append(item.msg).append('\n');
        }
        // The settings event action combines the language, theme and layout labels of the
        // defaults.
        assertTrue(hits.toString(), hits.toString().contains("action=english | red theme | default layout"));
        assertTrue(hits.toString(), hits.toString().contains("category=Settings"));
        assertTrue(hits.toString(), hits.toString().contains("screen=Basic Information"));
        boolean inviteChecked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Passes if any MainActivity log line reports that the invitation check found no deep
            // link.
            inviteChecked |= item.msg.equals("getInvitation: no deep link found.");
        }
        assertTrue(inviteChecked);
    }
}
