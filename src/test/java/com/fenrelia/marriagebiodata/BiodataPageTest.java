/*
 * Drives the app through AppTestBase to check the biodata page. saved reads the stored list from
 * the app's own preference file, and headings collects the section titles in a container. The
 * tests cover a mid-form preview that saves nothing, and a final page that leaves empty sections
 * out and saves after 4 s. They also open a saved page from Home and zoom it, edit a saved entry
 * in place, and check the professional layout's columns, theme colours and Hindi titles.
 */
package com.fenrelia.marriagebiodata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.fragments.BioDataImagePreviewFragment;
import com.fenrelia.marriagebiodata.fragments.BioDataPreviewFragment;
import com.fenrelia.marriagebiodata.fragments.BasicInformationFragment;
import com.fenrelia.marriagebiodata.fragments.CulturalInformationFragment;
import com.fenrelia.marriagebiodata.fragments.HomeFragment;
import com.fenrelia.marriagebiodata.fragments.SettingsFragment;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.Serializer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Preview, the final page and its saving, opening and editing a saved biodata.
 */
public class BiodataPageTest extends AppTestBase {

    /**
     * False selects the app's own file. Before the first save the key is absent, deserialize gets
     * null, and saved gives null.
     */
    private static List<BioDataModelList.BioDataModel> saved() {
        BioDataModelList list = (BioDataModelList) Serializer.deserialize((String) DeviceResourceManager.getInstance()
                .getDataFromSharedPref(Constants.PREFERENCE_BIODATA_MODEL_LIST, null, false));
        return list == null ? null : list.getBioDataModelArrayList();
    }

    private List<String> headings(int containerId) {
        List<String> headings = new ArrayList<>();
        ViewGroup container = (ViewGroup) view(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Checks each direct child's own subtree. Children without a heading_text view are
            // skipped.
            TextView heading = (TextView) container.getChildAt(i).findViewById(R.id.heading_text);
            if (heading != null) {
                headings.add(heading.getText().toString());
            }
        }
        return headings;
    }

    @Test
    public void previewShowsTheBiodataSoFarWithEveryHeadingAndBackReturnsToTheStep() {
        // Basic and personal information are filled, and the form is on the cultural step.
        toStep(3);
        toolbarAction(R.id.menu_preview);
        assertTrue(current() instanceof BioDataPreviewFragment);
        assertTrue(Constants.isPreviewModeON);
        assertEquals("Asha", ((TextView) view(R.id.user_name)).getText().toString());
        // Eight headings although only two steps are filled, and the family heading is fifth at
        // index 4.
        assertEquals(8, headings(R.id.body_container).size());
        assertEquals(activity.getString(R.string.family_biodata), headings(R.id.body_container).get(4));
        // Preview stores nothing.
        assertNull(saved());

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof CulturalInformationFragment);
        // Going back turns preview mode off again.
        assertFalse(Constants.isPreviewModeON);
    }

    @Test
    public void finalPageLeavesEmptySectionsOut() {
        toStep(4);
        // Four Nexts pass steps 4 to 7 with nothing added, which lands on step 8.
        for (int step = 4; step < 8; step++) {
            next();
        }
        type(R.id.blood_group, "B+");
        type(R.id.diet, "Veg");
        next();
        // The additional-information section is third, so the empty steps 4 to 7 add no heading.
        assertEquals(3, headings(R.id.body_container).size());
        assertEquals(activity.getString(R.string.additional_info_biodata), headings(R.id.body_container).get(2));
    }

    @Test
    public void finalPageIsCapturedAfterFourSecondsSavedAndListedOnHome() {
        openSettings();
        createBiodata("Asha Patil");
        assertTrue(current() instanceof BioDataPreviewFragment);
        // The save has not happened after 3 s but has after 4 s, so it fires between the two.
        wait(3000);
        assertNull(saved());
        wait(1000);

        List<BioDataModelList.BioDataModel> saved = saved();
        assertEquals(1, saved.size());
        assertEquals("Asha Patil", saved.get(0).userName);
        assertEquals("Ravi", saved.get(0).userFamily.get(0).userName);
        Bitmap page = BitmapFactory.decodeFile(saved.get(0).biodataFilePath);
        // The stored file has the same height as the page kept in memory, so the file is that
        // captured page.
        assertEquals(Constants.biodataPreviewPage.getHeight(), page.getHeight());
        assertFalse(isBlank(page));
        // No profile picture was set, so no profile file path was recorded.
        assertNull(saved.get(0).profilePicPath);

        activity.onBackPressed();
        idle();
        assertTrue(current() instanceof HomeFragment);
        GridLayout grid = (GridLayout) view(R.id.biodata_list_container);
        // One saved biodata gives two grid children. Child 0 is the saved page's thumbnail, and
        // child 1 starts a new biodata in the editing test.
        assertEquals(2, grid.getChildCount());
        assertEquals(page.getWidth(), ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap().getWidth());
    }

    private void doubleTap(View view) {
        // Two down-up pairs at (50, 50), 100 ms apart, with each up 20 ms after its down, so they
        // form one double tap. The wait lets the looper run what the gesture posts.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        wait(500);
    }

    @Test
    public void aSavedBiodataOpensAsItsPageAndZoomsOnDoubleTap() {
        openSettings();
        createBiodata("Asha Patil");
        wait(4000);
        Bitmap page = Constants.biodataPreviewPage;
        activity.onBackPressed();
        idle();
        // Cleared, so the page shown next must come from the saved file, not from memory.
        Constants.biodataPreviewPage = null;
        ((ViewGroup) view(R.id.biodata_list_container)).getChildAt(0).performClick();
        idle();

        assertTrue(current() instanceof BioDataImagePreviewFragment);
        assertEquals("Double Tap to zoom the preview", ShadowToast.getTextOfLatestToast());
        ImageView preview = (ImageView) view(R.id.preview);
        assertEquals(page.getHeight(), ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());
        assertTrue(((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.menu_edit).isVisible());
        View zoomView = (View) preview.getParent();
        doubleTap(zoomView);
        // The first double tap zooms to 2×, and the second returns to 1×.
        assertEquals(2f, preview.getScaleX(), 0f);
        doubleTap(zoomView);
        assertEquals(1f, preview.getScaleX(), 0f);
    }

    @Test
    public void editingASavedBiodataReplacesItsEntryThroughPrefilledForms() {
        openSettings();
        // A 30×30 blue picture. The form shows it as a circle of radius 15, so corner (0, 0) is
        // transparent and centre (15, 15) is blue.
        Constants.biodataProfilePicture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        Constants.biodataProfilePicture.eraseColor(Color.BLUE);
        createBiodata("Asha");
        wait(4000);
        activity.onBackPressed();
        idle();
        GridLayout grid = (GridLayout) view(R.id.biodata_list_container);
        // Child 1 starts the second biodata, named Bina.
        grid.getChildAt(1).performClick();
        idle();
        createBiodata("Bina");
        wait(4000);
        activity.onBackPressed();
        idle();

        ((ViewGroup) view(R.id.biodata_list_container)).getChildAt(0).performClick();
        idle();
        // Edit is handled by the toolbar menu listener, not by an action view.
        menu(R.id.menu_edit);
        assertTrue(current() instanceof SettingsFragment);
        assertTrue(Constants.isEditBiodata);
        next();
        assertTrue(current() instanceof BasicInformationFragment);
        assertEquals("Asha", ((TextView) view(R.id.candidate_name)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) view(R.id.profile_img_pic)).getDrawable()).getBitmap();
        assertEquals(Color.TRANSPARENT, photo.getPixel(0, 0));
        assertEquals(Color.BLUE, photo.getPixel(15, 15));
        type(R.id.candidate_name, "Asha Patil");
        // Eight Nexts go from step 1 through step 8 to the final page, with each form already
        // filled.
        for (int step = 2; step <= 9; step++) {
            next();
        }
        assertTrue(current() instanceof BioDataPreviewFragment);
        wait(4000);

        List<BioDataModelList.BioDataModel> saved = saved();
        // Two entries, not three, because the edit replaced index 0. Leo, typed on the cultural
        // step, survives because the form was filled from the saved model.
        assertEquals(2, saved.size());
        assertEquals("Asha Patil", saved.get(0).userName);
        assertEquals("Leo", saved.get(0).culturalList.get(3).value);
        assertEquals("Bina", saved.get(1).userName);
    }

    @Test
    public void professionalLayoutPlacesSectionsInItsColumnsInTheChosenThemeAndLanguage() {
        openSettings();
        // The choices are made on Settings before the first Next.
        click(R.id.hindi_option);
        click(R.id.green_theme);
        click(R.id.layout_professional);
        createBiodata("Asha");

        assertEquals(activity.getResources().getColor(R.color.bd_header_green),
                ((ColorDrawable) view(R.id.header).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.bd_body_green),
                ((ColorDrawable) view(R.id.body_container).getBackground()).getColor());
        assertEquals("व्यक्तिगत विवरण", headings(R.id.header_personal_container).get(0));
        assertEquals("परिवार", headings(R.id.family_container).get(0));
        // The family steps 5 to 7 each add one heading in the family column.
        assertEquals(3, headings(R.id.family_container).size());
        assertEquals("अतिरिक्त जानकारी", headings(R.id.edu_work_other_container).get(2));
        // The user's own values appear as typed. Only the section titles are in Hindi.
        assertEquals("Marathi, Hindi", ((TextView) view(R.id.languages)).getText().toString());
        assertEquals("Kind and curious.", ((TextView) view(R.id.about_me_text)).getText().toString());
    }
}
