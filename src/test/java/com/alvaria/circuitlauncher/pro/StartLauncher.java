/*
 * Boots the home activity under Robolectric with native graphics, forces a 1080x1920 pixel layout
 * and walks the first pager page depth-first, printing each visible tile's number and name and
 * each other text view. It then draws the whole window into a bitmap and writes it as a PNG.
 */
package com.alvaria.circuitlauncher.pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the launcher in Robolectric: mvn -q test -Dtest=StartLauncher. Prints what the home page
 * shows and saves a picture of the window as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // The qualifiers give 360dp x 640dp at xxhdpi, which is 3 pixels per dp, so 1080 x 1920
        // pixels. EXACTLY pins the window to that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Layout must follow measure before drawing, or the children have no bounds to draw into.
        decor.layout(0, 0, 1080, 1920);
        // Child 0 of the static pager is the first page it has created.
        print(MainActivity.viewPager.getChildAt(0));
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist there.
        try (OutputStream os = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Window picture: target/home.png");
    }

    private static void print(View view) {
        // Returning here skips the whole subtree of a hidden or gone view, since the recursion
        // below is never reached.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view carrying an APP_NAME tag is taken as a tile. The else-if stops a tile that is
        // also a TextView from being printed twice.
        if (view.getTag(R.string.APP_NAME) != null) {
            System.out.println("tile " + view.getTag(R.string.SEQ_NUM) + ": " + view.getTag(R.string.APP_NAME));
        } else if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
