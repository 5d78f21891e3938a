/*
 * Static helpers for the biodata's images and device checks. They cover the storage-permission
 * check, dp-to-pixel conversion, a circular crop for the profile picture, and decoding a picked or
 * captured picture. They also write the page and profile picture as PNG files in the app's files
 * folder, store their paths in Constants.bioDataModel, and read such files back.
 * writeBiodataBitmapToFile writes into Constants.bioDataModel, so that model must exist before it
 * is called.
 */
package com.fenrelia.marriagebiodata.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

    /**
     * Bold Roboto, the platform's sans-serif face.
     */
    public static Typeface getRobotoBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * True when storage access is granted; otherwise asks for it with request code 123 and gives
     * false.
     */
    public static boolean checkPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The cast needs an Activity context. The answer arrives later in the activity's
        // onRequestPermissionsResult with request code 123, so this call's false does not mean the
        // user refused.
        ActivityCompat.requestPermissions((Activity) context,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        return false;
    }

    public static int dpToPx(int dp) {
        // Uses the system display density. For example, 16 dp at density 1.5 gives 24 px, and 1 dp
        // gives 1.5, which rounds to 2.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean hasNougat() {
        // Build.VERSION_CODES.N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * The largest centred circle of the bitmap, transparent outside it.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The side of the largest square. For example, a 300×200 bitmap gives 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle drawn first becomes the mask for the next draw.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle is opaque, so everything outside
        // it stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the bitmap. For 300×200, the offsets are (200−300)/2 = −50 and 0, so 50 px are
        // cut from each side.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    public static Bitmap onSelectFromGalleryResult(Context context, Intent data) {
        // A cancelled or empty pick gives null instead of throwing.
        if (data == null || data.getData() == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            // A read failure gives null, the same result as no picture.
            return null;
        }
    }

    /**
     * The camera hands back its picture in the "data" extra.
     */
    public static Bitmap onCaptureImageResult(Intent data) {
        return data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
    }

    /**
     * Writes the page image, and the profile picture when there is one, to files of their own and
     * records their paths in Constants.bioDataModel.
     */
    public static void writeBiodataBitmapToFile(Context context, Bitmap bitmap) throws IOException {
        // The page file and profile file share one timestamp, so the two files of one save carry
        // the same suffix.
        long time = System.currentTimeMillis();
        Constants.bioDataModel.biodataFilePath = writeBitmap(bitmap, new File(context.getFilesDir(), "biodata_" + time + ".png"));
        // Without a profile picture, profilePicPath is left as it was. The tests see null when no
        // picture was set.
        if (Constants.biodataProfilePicture != null) {
            Constants.bioDataModel.profilePicPath = writeBitmap(Constants.biodataProfilePicture,
                    new File(context.getFilesDir(), "profile_" + time + ".png"));
        }
    }

    private static String writeBitmap(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    public static Bitmap readBiodataFromFile(Context context, String path) {
        return readBitmapFromFile(context, path);
    }

    /**
     * Null when there is no such file.
     */
    public static Bitmap readBitmapFromFile(Context context, String path) {
        // A null or empty path, or a missing file, gives null. decodeFile may still give null for
        // a file it cannot decode.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
