/*
 * Robolectric tests of a first start. Ten default apps are seeded as tiles on the ring and the
 * dock, and back on the drawer page returns to the home page without closing.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherStartTest {
    private static final String[] NAMES = {"Google Play Store", "Gmail", "Google Play Music", "Calculator", "Hangouts",
            "YouTube", "Contacts", "Messaging", "Settings", "Chrome"};

    @Test
    public void firstStartSeedsTenTilesOnTheRingAndTheDock() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(10, MainActivity.installedApps.size());
        ViewGroup home = (ViewGroup) activity.findViewById(R.id.mainLayout);
        ViewGroup ring = (ViewGroup) home.getChildAt(2);
        ViewGroup dock = (ViewGroup) home.getChildAt(3);
        for (int tile = 0; tile < 10; tile++) {
            // Tiles 0 to 5 are ring children 2 to 7, and tiles 6 to 9 are dock children 0 to 3;
            // for example, tile 7 is dock child 1.
            View view = tile < 6 ? ring.getChildAt(2 + tile) : dock.getChildAt(tile - 6);
            // Sequence numbers start at 1.
            assertEquals(tile + 1, view.getTag(R.string.SEQ_NUM));
            assertEquals(NAMES[tile], view.getTag(R.string.APP_NAME));
            assertEquals(MainActivity.installedApps.get(tile).getPackageName(), view.getTag(R.string.APP_PACKAGE_NAME));
        }
        // These spot checks tie ring child 7 (tile 5) and dock child 3 (tile 9) to fixed package
        // names.
        assertEquals("com.google.android.youtube", ring.getChildAt(7).getTag(R.string.APP_PACKAGE_NAME));
        assertEquals("com.android.chrome", dock.getChildAt(3).getTag(R.string.APP_PACKAGE_NAME));
    }

    @Test
    public void backOnTheDrawerReturnsHomeAndHidesTheOverlay() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.viewPager.setCurrentItem(1);
        AppState.statusLayout.setVisibility(View.VISIBLE);
        // Back from page 1 returns to page 0 and hides the overlay instead of finishing the
        // activity.
        activity.onBackPressed();
        assertEquals(0, MainActivity.viewPager.getCurrentItem());
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
        assertEquals(false, activity.isFinishing());
    }
}
