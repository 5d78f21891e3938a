/*
 * Uses Robolectric's virtual clock to start the app like a launcher would. It builds the splash,
 * advances the main looper by 1 s so the splash's delayed start runs, and takes the Intent that
 * start recorded. It then builds MainActivity from that Intent, idles the looper, and draws the
 * window's decor view into a bitmap. The bitmap is written as a PNG relative to the working
 * directory. The NATIVE graphics mode lets views draw real pixels instead of blank ones.
 */
package com.fenrelia.marriagebiodata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its launcher does, on the Robolectric host: the splash, its 1 s timer, then
 * the screen it opens, saved as target/start.png, with the texts on it printed. Asserts nothing;
 * run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs tasks posted up to 1 s ahead. If the splash posted its start later,
        // getNextStartedActivity would give null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // setup runs create, start, resume and visible, so the screen is laid out before it is
        // drawn.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved as " + png.getAbsolutePath());
        printTexts(screen);
    }

    /**
     * Walks the tree depth-first in child order. A view that is not visible is skipped with all
     * its children, and empty texts are not printed.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
