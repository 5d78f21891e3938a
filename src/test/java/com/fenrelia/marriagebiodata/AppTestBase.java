/*
 * Base for the app's tests. It resets the static Constants before each test, because these fields
 * outlive an activity, and one test's biodata or mode flags would otherwise leak into the next.
 * startMain builds MainActivity directly rather than through the splash. The helpers then act on
 * the fragment in R.id.frame, the toolbar and the latest dialog. Each action idles the main
 * looper, so fragment transactions and posted work finish before a test asserts. openSettings must
 * run before toStep's form steps or createBiodata.
 */
package com.fenrelia.marriagebiodata;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.utility.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the splash does and acts on it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void resetAppState() {
        Constants.bioDataModel = null;
        Constants.bioDataModelArrayList = null;
        Constants.isNewBiodata = false;
        Constants.isEditBiodata = false;
        Constants.editedPosition = -1;
        Constants.isPreviewModeON = false;
        Constants.themeType = 0;
        Constants.layoutType = 0;
        Constants.biodataLanguage = "english";
        Constants.biodataProfilePicture = null;
        Constants.biodataPreviewPage = null;
        // Fixes the default locale, so text that depends on the locale is the same on every host.
        Locale.setDefault(Locale.US);
    }

    protected MainActivity startMain() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the virtual clock instead of sleeping. For example, wait(4000) runs the save the
     * final page posts 4 s later.
     */
    protected static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment current() {
        // The current screen is the fragment held in the frame container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    protected View view(int id) {
        // Looks only inside the current fragment's view. Toolbar and dialog views need their own
        // lookup.
        return current().getView().findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected CharSequence error(int id) {
        return ((TextView) view(id)).getError();
    }

    /**
     * Next and Preview listen on their action views, so the tap goes to the view. menu is used
     * instead for items handled by the toolbar's menu listener.
     */
    protected void toolbarAction(int menuId) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.main_toolbar);
        MenuItemCompat.getActionView(toolbar.getMenu().findItem(menuId)).performClick();
        idle();
    }

    protected void next() {
        toolbarAction(R.id.menu_next);
    }

    protected void menu(int menuId) {
        ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(menuId, 0);
        idle();
    }

    protected Dialog dialog() {
        // Relies on the previous click having just shown the dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Fills one add-member dialog; relation is a spinner position. */
    protected void addMember(int relation, String otherRelation, String name, String city, String business) {
        click(R.id.add_member);
        Dialog dialog = dialog();
        // A negative position keeps the spinner's default. Step 4 uses this to fill the same
        // dialog with a degree, a university and a year.
        if (relation >= 0) {
            ((Spinner) dialog.findViewById(R.id.relation_spinner)).setSelection(relation);
            // Lets the handling of the new selection run before the fields are filled.
            idle();
        }
        if (otherRelation != null) {
            ((TextView) dialog.findViewById(R.id.other_relation_name)).setText(otherRelation);
        }
        ((TextView) dialog.findViewById(R.id.full_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.address)).setText(city);
        ((TextView) dialog.findViewById(R.id.business)).setText(business);
        dialog.findViewById(R.id.add_button_dialog).performClick();
        idle();
    }

    protected void openSettings() {
        startMain();
        click(R.id.create_new_biodata);
    }

    /** From Home to form step number step (1 is Basic information), the steps before it filled. */
    protected void toStep(int step) {
        openSettings();
        fillStepsBefore(step, "Asha");
    }

    /** From Settings through every step to the final page, which is saved 4 s later. */
    protected void createBiodata(String name) {
        // Step 9 fills all eight form steps. The last Next then goes past step 8 to the final
        // page.
        fillStepsBefore(9, name);
    }

    private void fillStepsBefore(int step, String name) {
        // This first Next leaves Settings for step 1.
        next();
        if (step > 1) {
            type(R.id.candidate_name, name);
            type(R.id.email_id, "asha@example.com");
            type(R.id.mobile_number, "9876543210");
            type(R.id.address, "12 MG Road, Pune");
            next();
        }
        if (step > 2) {
            type(R.id.birth_date, "Mar 05, 1990");
            type(R.id.birth_time, "10:30 AM");
            type(R.id.birth_place, "Pune");
            type(R.id.height, "5' 4\"");
            type(R.id.complexion, "Fair");
            next();
        }
        if (step > 3) {
            type(R.id.candidate_religion, "Hindu");
            type(R.id.caste, "Maratha");
            type(R.id.gotra, "Kashyap");
            type(R.id.zodiac, "Leo");
            type(R.id.languages, "Marathi, Hindi");
            next();
        }
        if (step > 4) {
            addMember(-1, null, "B.E.", "Pune University", "2012");
            type(R.id.work_company, "Infosys");
            type(R.id.work_company_post, "Engineer");
            type(R.id.salery, "1250000");
            next();
        }
        // Covers steps 5 to 7. side − 5 gives spinner positions 0, 1 and 2 and the names Ravi,
        // Mohan and Shyam. For example, step 6 runs only side 5.
        for (int side = 5; side <= 7 && step > side; side++) {
            addMember(side - 5, null, new String[]{"Ravi", "Mohan", "Shyam"}[side - 5], "Pune", "Teacher");
            next();
        }
        if (step > 8) {
            type(R.id.blood_group, "B+");
            type(R.id.diet, "Vegetarian");
            type(R.id.personal_statement, "Kind and curious.");
            type(R.id.partner_prefs, "Educated, family minded.");
            next();
        }
    }

    /**
     * Samples every 7th pixel in both directions against the top-left pixel. A 700×700 page gives
     * 100×100 samples, and it counts as blank only if all of them match.
     */
    protected static boolean isBlank(Bitmap bitmap) {
        int first = bitmap.getPixel(0, 0);
        for (int x = 0; x < bitmap.getWidth(); x += 7) {
            for (int y = 0; y < bitmap.getHeight(); y += 7) {
                if (bitmap.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }
}
