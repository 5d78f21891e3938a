/*
 * Creates a biodata through the app, then works the share and download menus, each of which opens
 * an alert dialog whose items are taken by position. Shares are checked through the chooser intent
 * wrapping ACTION_SEND, with its stream URI read back through the content resolver. Downloads are
 * read from the public Downloads directory. Whether storage permission is granted before the
 * biodata is built decides whether any file is written.
 */
package com.fenrelia.marriagebiodata;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;

import com.fenrelia.marriagebiodata.utility.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing and downloading the page as a PDF or an image.
 */
public class ShareDownloadTest extends AppTestBase {

    /**
     * Positions of the items in the share and download dialogs.
     */
    private static final int PDF = 0, IMAGE = 1, CANCEL = 2;

    /** A biodata made through the app, its final page still on screen. */
    private void generate(boolean granted) {
        // The permission is granted before the biodata is made. The 4000 ms wait then advances the
        // clock before any menu is used.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        openSettings();
        createBiodata("Asha");
        wait(4000);
    }

    /**
     * Opens the menu, clicks the item at the given position in the newest alert dialog and runs
     * pending work. The dialog is returned so callers can check whether it still shows.
     */
    private AlertDialog choose(int menuId, int item) {
        menu(menuId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        idle();
        return dialog;
    }

    /**
     * Copies the stream into memory until read reports no more bytes, then closes it.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    private Intent sharedIntent() {
        // Consumes the next started activity, so each share must be read before the following one
        // starts.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void aSavedBiodataIsSharedAsPdfAndAsImage() throws IOException {
        generate(true);
        // Back leads Home, and tapping the first tile reopens the saved biodata. Its preview page
        // becomes the reference for the shared image size.
        activity.onBackPressed();
        idle();
        ((ViewGroup) view(R.id.biodata_list_container)).getChildAt(0).performClick();
        idle();
        Bitmap page = Constants.biodataPreviewPage;

        choose(R.id.menu_share, PDF);
        Intent pdf = sharedIntent();
        assertEquals("application/pdf", pdf.getType());
        Uri pdfUri = pdf.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdfUri.getScheme());
        // Reading as ISO-8859-1 maps each byte to one character, so the PDF header can be compared
        // as text.
        assertTrue(new String(read(activity.getContentResolver().openInputStream(pdfUri)), "ISO-8859-1").startsWith("%PDF-"));

        choose(R.id.menu_share, IMAGE);
        Intent image = sharedIntent();
        assertEquals("image/png", image.getType());
        byte[] png = read(activity.getContentResolver().openInputStream((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)));
        Bitmap shared = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(page.getWidth(), shared.getWidth());
        assertEquals(page.getHeight(), shared.getHeight());
    }

    @Test
    public void aNewBiodataIsDownloadedAsPdfAndAsImageAndTheUserIsToldWhere() throws IOException {
        generate(true);
        // Downloads starts empty here, so exactly one file exists after the PDF download.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        choose(R.id.menu_download, PDF);
        File[] files = downloads.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".pdf"));
        assertTrue(new String(read(new FileInputStream(files[0])), "ISO-8859-1").startsWith("%PDF-"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(files[0].getAbsolutePath()));

        // The clock moves 10 ms between the two downloads.
        wait(10);
        choose(R.id.menu_download, IMAGE);
        assertEquals(2, downloads.listFiles().length);
        // listFiles gives no fixed order, so the PNG is picked by its extension.
        File image = downloads.listFiles()[0].getName().endsWith(".png") ? downloads.listFiles()[0] : downloads.listFiles()[1];
        assertEquals(Constants.biodataPreviewPage.getWidth(), BitmapFactory.decodeFile(image.getPath()).getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(image.getAbsolutePath()));
    }

    @Test
    public void withoutStoragePermissionNothingIsWrittenAndCancelCloses() {
        generate(false);
        choose(R.id.menu_share, PDF);
        // Without the permission only request 123 happens. That request is recorded as a started
        // activity and consumed, and nothing starts after it.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        choose(R.id.menu_download, IMAGE);
        File[] downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // listFiles returns null when the directory does not exist, so either null or an empty
        // list means nothing was written.
        assertTrue(downloads == null || downloads.length == 0);

        assertFalse(choose(R.id.menu_download, CANCEL).isShowing());
    }
}
