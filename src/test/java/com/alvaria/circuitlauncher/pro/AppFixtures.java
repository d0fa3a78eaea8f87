package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** Shared steps of the tests: installed apps, finding and tapping views, waiting for tasks. */
final class AppFixtures {
    /**
     * Holds only static steps and is never instantiated.
     */
    private AppFixtures() {
    }

    /** Installs a package whose activity is a launcher activity with this label. */
    static void install(String packageName, String activityName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // As on a device, the package's source path exists, so AppInfo reads the label.
        packageInfo.applicationInfo.sourceDir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        packageManager.installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, activityName);
        // The activity carries the label too, not only the package.
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes the activity appear in launcher app queries.
        packageManager.addIntentFilterForActivity(component, filter);
    }

    static TextView findText(View view, String text) {
        // contentEquals compares characters, so styled text still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text, or the nearest enclosing view that handles taps. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("no text " + text, view != null);
        // Some ancestor must have a click listener; otherwise the walk runs past the view tree's
        // root.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the click posted before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background tasks post their results there. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about ten seconds plus idle time, before giving up.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that the last round's result is what counts.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
