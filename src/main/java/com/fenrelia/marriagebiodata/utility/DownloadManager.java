/*
 * Writes the page bitmap as a new PDF or PNG file in the public Downloads folder, then shows its
 * absolute path in a long toast. The writing itself uses ShareManager's writePDFFile and
 * writeImageFile, so a shared file and a downloaded file are made the same way. Each call gets a
 * fresh file name, and an IOException is rethrown unchecked.
 */
package com.fenrelia.marriagebiodata.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.fenrelia.marriagebiodata.R;

import java.io.File;
import java.io.IOException;

/**
 * Saves the biodata page as a PDF or a PNG image into the Downloads folder and tells the user
 * where it is.
 */
public class DownloadManager {

    private static DownloadManager mInstance;

    public static synchronized DownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void downloadPDFFile(Context context, Bitmap bitmap) {
        try {
            showSavedMessage(context, ShareManager.getInstance().writePDFFile(bitmap, getDownloadFile(".pdf")));
        } catch (IOException e) {
            // Wrapped so that callers need not declare IOException.
            throw new RuntimeException(e);
        }
    }

    public void downloadImageFile(Context context, Bitmap bitmap) {
        try {
            showSavedMessage(context, ShareManager.getInstance().writeImageFile(bitmap, getDownloadFile(".png")));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private File getDownloadFile(String extension) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result is not checked, because an existing folder is fine.
        directory.mkdirs();
        // The name is Biodata_ followed by the current time in milliseconds and the extension, so
        // files from earlier downloads are not overwritten.
        return new File(directory, "Biodata_" + System.currentTimeMillis() + extension);
    }

    private void showSavedMessage(Context context, File file) {
        Toast.makeText(context, context.getString(R.string.saved_to, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }
}
