/*
 * Drives the biodata form through its settings screen and each step under Robolectric, using
 * helpers inherited from AppTestBase to click, type and advance. Each test checks which fragment
 * comes next and what ends up in shared preferences and in the static Constants.bioDataModel.
 * assertRequiredInOrder expects each press of next to flag exactly one field: the first one still
 * empty. Later tests start at a given step through toStep. Going back with onBackPressed and
 * forward again shows that values kept in Constants survive the round trip. Education and relative
 * entries are checked through the rows of member_container and through the dialog each row opens
 * for editing.
 */
package com.fenrelia.marriagebiodata;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrelia.marriagebiodata.fragments.BasicInformationFragment;
import com.fenrelia.marriagebiodata.fragments.CulturalInformationFragment;
import com.fenrelia.marriagebiodata.fragments.EducationWorkFragment;
import com.fenrelia.marriagebiodata.fragments.FamilyDetailFragment;
import com.fenrelia.marriagebiodata.fragments.MaternalDetailFragment;
import com.fenrelia.marriagebiodata.fragments.OtherDetailFragment;
import com.fenrelia.marriagebiodata.fragments.PaternalDetailFragment;
import com.fenrelia.marriagebiodata.fragments.PersonalInformationFragment;
import com.fenrelia.marriagebiodata.utility.Constants;
import com.fenrelia.marriagebiodata.utility.DeviceResourceManager;
import com.fenrelia.marriagebiodata.utility.LangaugeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings and each form step, with their required fields in order.
 */
public class FormStepsTest extends AppTestBase {

    /** Next with every field empty, then each field filled in turn: only the next empty one errs. */
    private void assertRequiredInOrder(int... ids) {
        // Round i runs with fields 0..i-1 already holding "x", so only ids[i] may show an error.
        // With four ids, round 0 has nothing filled and only ids[0] errs; after "x" goes into
        // ids[0], round 1 expects only ids[1]. After the last round every field is filled, so the
        // caller's next press of next moves on to the following step.
        for (int i = 0; i < ids.length; i++) {
            next();
            // Each error is cleared right after it is checked, so an error left from this round
            // cannot satisfy or spoil the next round's check.
            for (int j = 0; j < ids.length; j++) {
                // The message names both the field index and the round, so a failure shows which
                // field erred out of order.
                assertEquals("field " + j + " after " + i + " filled", j == i, error(ids[j]) != null);
                ((TextView) view(ids[j])).setError(null);
            }
            // The "x" typed here is the value later tests read back from Constants.bioDataModel.
            type(ids[i], "x");
        }
    }

    /**
     * Compares colours as hex strings of the ARGB int, so it matches Integer.toHexString of the
     * resource colour. The cast fails with ClassCastException if the toolbar background is
     * anything other than a ColorDrawable.
     */
    private String colorOfToolbar() {
        return Integer.toHexString(((ColorDrawable) activity.findViewById(R.id.main_toolbar).getBackground()).getColor());
    }

    @Test
    public void settingsSavesLanguageThemeAndLayoutAndOpensBasicInformation() {
        openSettings();
        click(R.id.green_theme);
        click(R.id.layout_professional);
        click(R.id.hindi_option);
        next();

        assertTrue(current() instanceof BasicInformationFragment);
        DeviceResourceManager prefs = DeviceResourceManager.getInstance();
        assertEquals("hindi", prefs.getDataFromSharedPref("biodata_lang", "", false));
        assertEquals(1, (int) prefs.getDataFromSharedPref("biodata_theme", 0, false));
        assertEquals(1, (int) prefs.getDataFromSharedPref("biodata_layout", 0, false));
        assertEquals(Integer.toHexString(activity.getResources().getColor(R.color.toolbar_bg_green)), colorOfToolbar());
        assertEquals("मूल जानकारी", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void settingsShowsTheStoredChoicesAndContinueSavesThem() {
        // Values preset in Constants decide which radio buttons settings shows as checked: theme 4
        // selects gray_theme, and layout 2 selects layout_simple.
        Constants.biodataLanguage = "english";
        Constants.themeType = 4;
        Constants.layoutType = 2;
        openSettings();
        assertEquals(R.id.gray_theme, ((RadioGroup) view(R.id.theme_radio_group)).getCheckedRadioButtonId());
        assertEquals(R.id.layout_simple, ((RadioGroup) view(R.id.layout_radio_group)).getCheckedRadioButtonId());
        assertEquals(R.id.english_option, ((RadioGroup) view(R.id.langauge_group)).getCheckedRadioButtonId());

        // Only the theme changes here. Olive is stored as 2, and the untouched layout is saved
        // again as 2.
        click(R.id.olive_theme);
        click(R.id.continue_button);
        assertTrue(current() instanceof BasicInformationFragment);
        assertEquals(2, (int) DeviceResourceManager.getInstance().getDataFromSharedPref("biodata_theme", 0, false));
        assertEquals(2, (int) DeviceResourceManager.getInstance().getDataFromSharedPref("biodata_layout", 0, false));
        assertEquals(Integer.toHexString(activity.getResources().getColor(R.color.toolbar_bg_olive)), colorOfToolbar());
    }

    @Test
    public void languageNamesMatchInAnyCaseAndOtherNamesFallBackToEnglish() {
        startMain();
        // The name match ignores case, so "HINDI" gives the "hi" locale. Any name other than the
        // known ones, such as "Marathi", falls back to "en".
        LangaugeUtils.setLangauge(activity, "HINDI");
        assertEquals("hi", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        LangaugeUtils.setLangauge(activity, "Marathi");
        assertEquals("en", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void basicInformationNeedsNameEmailMobileAndAddressInThatOrder() {
        openSettings();
        next();
        assertRequiredInOrder(R.id.candidate_name, R.id.email_id, R.id.mobile_number, R.id.address);
        next();
        assertTrue(current() instanceof PersonalInformationFragment);
        assertEquals("x", Constants.bioDataModel.userName);
        assertEquals("x", Constants.bioDataModel.userAddress);
    }

    @Test
    public void profilePhotoFromTheGalleryAfterThePermissionShowsRound() throws Exception {
        openSettings();
        next();
        // Item 1 of the photo source dialog is the gallery entry. Without the permission, it only
        // asks for storage access with request code 123.
        click(R.id.profile_img);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The following null shows that no picker opened before access
        // was granted.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivering a granted result for request 123 is what starts the picker: a chooser
        // wrapping an ACTION_GET_CONTENT intent.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 40 by 60 solid blue PNG is served from a content URI, so the picked image's size and
        // colours are known exactly.
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/photo/1");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();

        // The displayed bitmap keeps the 40 px width. Its corner is transparent while its centre
        // stays blue, which shows the photo was cut round. The stored picture keeps the full
        // height of 60, and the camera icon is hidden once a photo is set.
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.profile_img_pic)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.BLUE, shown.getPixel(20, 20));
        assertEquals(60, Constants.biodataProfilePicture.getHeight());
        assertEquals(View.GONE, view(R.id.profile_img_camera).getVisibility());
    }

    @Test
    public void personalInformationTakesTheBirthDateFromThePicker() {
        toStep(2);
        click(R.id.birth_date);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months start at zero, so 2 means March. The field then reads "Mar 05, 1990".
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mar 05, 1990", ((TextView) view(R.id.birth_date)).getText().toString());

        // The date is cleared so the required-order check starts with birth_date empty, like every
        // other field.
        type(R.id.birth_date, "");
        assertRequiredInOrder(R.id.birth_date, R.id.birth_time, R.id.birth_place, R.id.height, R.id.complexion);
        next();
        assertTrue(current() instanceof CulturalInformationFragment);
        // Five required fields end up as four list entries. The first is keyed by R.string.born
        // and carries the typed "x" as its subValue.
        BioDataModelList.UserDetailItem born = Constants.bioDataModel.personalInfoList.get(0);
        assertEquals(activity.getString(R.string.born), born.key);
        assertEquals("x", born.subValue);
        assertEquals(4, Constants.bioDataModel.personalInfoList.size());
    }

    @Test
    public void culturalInformationNeedsAllButLanguages() {
        toStep(3);
        // Languages is left out of the required list. Without it the step stores four cultural
        // entries.
        assertRequiredInOrder(R.id.candidate_religion, R.id.caste, R.id.gotra, R.id.zodiac);
        next();
        assertTrue(current() instanceof EducationWorkFragment);
        assertEquals(4, Constants.bioDataModel.culturalList.size());

        // Going back and filling languages adds a fifth entry at index 4 holding the typed text.
        activity.onBackPressed();
        idle();
        type(R.id.languages, "Marathi");
        next();
        assertEquals(5, Constants.bioDataModel.culturalList.size());
        assertEquals("Marathi", Constants.bioDataModel.culturalList.get(4).value);
    }

    /**
     * Holds one child row per added entry, in the order the entries were added.
     */
    private ViewGroup members() {
        return (ViewGroup) view(R.id.member_container);
    }

    /**
     * Reads the text of the view with the given id inside one row of member_container.
     */
    private String rowText(int row, int id) {
        return ((TextView) members().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void educationEntriesAreAddedEditedInPlaceAndDeleted() {
        toStep(4);
        // After three entries, row 1 is M.B.A. Editing it in place to M.Tech. and then deleting
        // row 0 (B.E.) leaves M.Tech. and Ph.D., in that order.
        addMember(-1, null, "B.E.", "Pune University", "2012");
        addMember(-1, null, "M.B.A.", "IIM", "2015");
        addMember(-1, null, "Ph.D.", "IIT", "2020");
        assertEquals("Edit", rowText(1, R.id.edit_word));
        assertEquals("Delete", rowText(1, R.id.delete_word));

        members().getChildAt(1).findViewById(R.id.edit_member).performClick();
        Dialog edit = dialog();
        assertEquals("M.B.A.", ((TextView) edit.findViewById(R.id.full_name)).getText().toString());
        ((TextView) edit.findViewById(R.id.full_name)).setText("M.Tech.");
        edit.findViewById(R.id.add_button_dialog).performClick();
        members().getChildAt(0).findViewById(R.id.delete_member).performClick();

        // The company becomes the key of the first work entry. The salary is stored as the raw
        // digits typed, with no formatting.
        type(R.id.work_company, "Infosys");
        type(R.id.work_company_post, "Engineer");
        type(R.id.salery, "1250000");
        next();
        assertTrue(current() instanceof FamilyDetailFragment);
        assertEquals(2, Constants.bioDataModel.userEducationList.size());
        assertEquals("M.Tech.", Constants.bioDataModel.userEducationList.get(0).userName);
        assertEquals("Ph.D.", Constants.bioDataModel.userEducationList.get(1).userName);
        assertEquals("Infosys", Constants.bioDataModel.workList.get(0).key);
        assertEquals("1250000", Constants.bioDataModel.userSalery);
    }

    @Test
    public void workDetailsWithoutEducationEntriesAreShownAgainOnReturn() {
        toStep(4);
        type(R.id.work_company, "Infosys");
        type(R.id.work_company_post, "Engineer");
        type(R.id.salery, "1250000");
        // The path is next to the family step, back twice to the cultural step, then next again.
        // The work fields must be refilled even though no education entry exists.
        next();
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        next();
        assertTrue(current() instanceof EducationWorkFragment);
        assertEquals("Infosys", ((TextView) view(R.id.work_company)).getText().toString());
        assertEquals("Engineer", ((TextView) view(R.id.work_company_post)).getText().toString());
        assertEquals("1250000", ((TextView) view(R.id.salery)).getText().toString());
    }

    @Test
    public void familyMembersTakeARelationOrFreeTextAndCanBeEditedAndDeleted() {
        toStep(5);
        // Position 0 stores the relation name from the array. Position 6 takes the free text
        // "Cousin" as the row's relation instead.
        addMember(0, null, "Ravi", "Pune", "Teacher");
        addMember(6, "Cousin", "Mira", "Goa", "Artist");
        addMember(3, null, "Tara", "Delhi", "Doctor");
        assertEquals(activity.getResources().getStringArray(R.array.relation_family_array)[0], rowText(0, R.id.relation));
        assertEquals("Cousin", rowText(1, R.id.relation));

        // Editing row 1 reopens the spinner at 6 with the free-text field visible. Renaming it
        // changes the stored relation name, and deleting row 2 (Tara) leaves two members.
        members().getChildAt(1).findViewById(R.id.edit_member).performClick();
        Dialog edit = dialog();
        assertEquals(6, ((Spinner) edit.findViewById(R.id.relation_spinner)).getSelectedItemPosition());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.other_relation_name).getVisibility());
        ((TextView) edit.findViewById(R.id.other_relation_name)).setText("Second Cousin");
        edit.findViewById(R.id.add_button_dialog).performClick();
        members().getChildAt(2).findViewById(R.id.delete_member).performClick();

        next();
        assertTrue(current() instanceof PaternalDetailFragment);
        assertEquals(2, Constants.bioDataModel.userFamily.size());
        assertEquals("Second Cousin", Constants.bioDataModel.userFamily.get(1).userRelationName);
    }

    /** Picks a spinner position and tells whether the free-text field shows for it. */
    private boolean takesFreeText(int position) {
        // A fresh add dialog is opened and dismissed on every call, so calls can repeat without
        // dialogs piling up.
        click(R.id.add_member);
        Dialog dialog = dialog();
        ((Spinner) dialog.findViewById(R.id.relation_spinner)).setSelection(position);
        idle();
        boolean visible = dialog.findViewById(R.id.other_relation_name).getVisibility() == View.VISIBLE;
        dialog.dismiss();
        return visible;
    }

    @Test
    public void theOtherRelationIsTheLastEntryOfEachSide() {
        toStep(5);
        // The family and paternal arrays have seven entries, so free text is tied to position 6.
        // The maternal array has six, so there it is position 5. The position just before the last
        // never shows the free-text field.
        assertEquals(7, activity.getResources().getStringArray(R.array.relation_family_array).length);
        assertTrue(takesFreeText(6));
        assertFalse(takesFreeText(5));
        next();
        assertEquals(7, activity.getResources().getStringArray(R.array.relation_paternal_array).length);
        addMember(6, "Grand Uncle", "Mohan", "Nashik", "Farmer");
        assertFalse(takesFreeText(5));
        next();
        assertTrue(current() instanceof MaternalDetailFragment);
        assertEquals("Grand Uncle", Constants.bioDataModel.userPaternal.get(0).userRelationName);
        assertEquals(6, activity.getResources().getStringArray(R.array.relation_maternal_array).length);
        addMember(5, "Mausa", "Shyam", "Mumbai", "Doctor");
        assertFalse(takesFreeText(4));
        next();
        assertTrue(current() instanceof OtherDetailFragment);
        assertEquals("Mausa", Constants.bioDataModel.userMaternal.get(0).userRelationName);
    }

    @Test
    public void otherDetailsNeedBloodGroupAndDietAndFormatTheSalary() {
        // The salary is blanked first, so the first pass stores only blood group and diet: two
        // entries, blood group first.
        toStep(8);
        OtherDetailFragment other = (OtherDetailFragment) current();
        Constants.bioDataModel.userSalery = "";
        assertRequiredInOrder(R.id.blood_group, R.id.diet);
        type(R.id.personal_statement, "Kind");
        next();
        assertEquals(2, Constants.bioDataModel.userAdditionalInformation.size());
        assertEquals(activity.getString(R.string.blood_group), Constants.bioDataModel.userAdditionalInformation.get(0).key);
        assertEquals("Kind", Constants.bioDataModel.userLifeGoal);

        // Calling onNextClicked again with "1250000" adds a third entry at index 0. It holds the
        // amount with thousands separators and the suffix " INR PER YEAR".
        Constants.bioDataModel.userSalery = "1250000";
        other.onNextClicked();
        assertEquals(3, Constants.bioDataModel.userAdditionalInformation.size());
        assertEquals("1,250,000 INR PER YEAR", Constants.bioDataModel.userAdditionalInformation.get(0).value);
    }
}
