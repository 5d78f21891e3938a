/*
 * Writes a bitmap to a file and offers it to other apps. sharePDFFile and shareImageFile write
 * into the cache folder, then share turns the file into a FileProvider content URI inside an
 * ACTION_SEND chooser. writePDFFile and writeImageFile take the target file from the caller and
 * return it. DownloadManager uses them with a file in the Downloads folder.
 */
package com.fenrelia.marriagebiodata.utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.fenrelia.marriagebiodata.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the biodata page as a one-page PDF or a PNG image and hands it to a share chooser.
 */
public class ShareManager {

    private static ShareManager mInstance;

    public static synchronized ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    public void sharePDFFile(Activity activity, Bitmap bitmap) {
        try {
            // The cache file name is fixed, so each share overwrites the file from the previous
            // share.
            share(activity, writePDFFile(bitmap, new File(activity.getCacheDir(), "biodata.pdf")), "application/pdf");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void shareImageFile(Activity activity, Bitmap bitmap) {
        try {
            share(activity, writeImageFile(bitmap, new File(activity.getCacheDir(), "biodata.png")), "image/png");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void share(Activity activity, File file, String mimeType) {
        // The authority must match a provider declared for the package name plus ".fileprovider"
        // whose paths cover the cache folder. Otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_biodata)));
    }

    /**
     * One page the size of the bitmap, holding the bitmap.
     */
    public File writePDFFile(Bitmap bitmap, File file) throws IOException {
        PDDocument document = new PDDocument();
        // PDF units are points, so a 1080×1920 pixel bitmap gives a 1080×1920 point page. The
        // image then fills the page at scale 1.
        PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
        document.addPage(page);
        PDPageContentStream contentStream = new PDPageContentStream(document, page);
        // Drawn at the bottom-left origin at its own size, so it covers the whole page.
        // LosslessFactory keeps the pixels without JPEG loss.
        contentStream.drawImage(LosslessFactory.createFromImage(document, bitmap), 0, 0);
        contentStream.close();
        // The stream must be closed before save, or the page content is not written.
        document.save(file);
        document.close();
        return file;
    }

    public File writeImageFile(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
