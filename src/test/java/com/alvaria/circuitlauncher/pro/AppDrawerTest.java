/*
 * Robolectric tests of the app drawer list on MainActivity. Setup installs nine fake launcher apps
 * and waits for the list adapter. The tests then check the sorted rows with letter headers, the
 * side index scroll, a rebuild after a theme change, tap and long-press actions, and reloading in
 * a new theme colour. Helpers flatten the adapter into strings so a whole order can be compared at
 * once.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fixes the screen size and density so the side index height and its touch bands are the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppDrawerTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;

    @Before
    public void startWithApps() throws Exception {
        // The labels mix case and include a leading digit, so the expected order shows how
        // collation and headers treat them.
        AppFixtures.install("org.banana", "org.banana.Main", "Banana");
        AppFixtures.install("org.apple", "org.apple.Main", "apple");
        AppFixtures.install("org.zip", "org.zip.Main", "7Zip");
        AppFixtures.install("org.avocado", "org.avocado.Main", "Avocado");
        AppFixtures.install("org.blueberry", "org.blueberry.Main", "Blueberry");
        // Four more apps give each letter up to F its own section.
        for (String label : new String[]{"Cherry", "Date", "Elder", "Fig"}) {
            AppFixtures.install("org." + label.toLowerCase(), "org." + label.toLowerCase() + ".Main", label);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(android.R.id.list);
        // A background task fills the list, so its adapter appears only after the main looper runs
        // the posted result.
        AppFixtures.waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Flattens the adapter to strings, with headers as "[title]" and apps as their label, so a
     * whole order fits one assertion.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof AppListAdapter.SectionHeader ? "[" + ((AppListAdapter.SectionHeader) item).title + "]"
                    : ((AppListAdapter.AppItem) item).appInfo.getLabel());
        }
        return rows;
    }

    private int positionOf(String label) {
        return rows().indexOf(label);
    }

    /** Touches the side index at this share of its height and gives the letter it selects. */
    private static String touchIndex(MainActivity activity, float share) {
        View sideIndex = activity.findViewById(R.id.sideIndex);
        long now = SystemClock.uptimeMillis();
        // Touches at x = 5 pixels and y = height times share, then idles the looper so the letter
        // view updates before it is read.
        sideIndex.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideIndex.getHeight() * share, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.alphabetSideIndexTextView)).getText().toString();
    }

    @Test
    public void listsAppsInCollationOrderUnderLetterHeaders() {
        // 7Zip starts with a digit and sits under "#". Lower-case "apple" and "Avocado" share the
        // section headed "a". The launcher itself appears as Circuit Launcher among the C apps.
        assertEquals("[[#], 7Zip, [a], apple, Avocado, [B], Banana, Blueberry, [C], Cherry, Circuit Launcher, [D], Date, [E], Elder, [F], Fig]", rows().toString());
        View row = list.getAdapter().getView(positionOf("apple"), null, list);
        assertEquals("apple", ((TextView) row.findViewById(R.id.appNameTextView)).getText().toString());
        assertNotNull(((android.widget.ImageView) row.findViewById(R.id.appIconImageView)).getDrawable());
        // The row tag joins the activity class and the package with "##".
        assertEquals("org.apple.Main##org.apple", row.getTag(R.string.APP_PACKAGE_NAME));
        View header = list.getAdapter().getView(positionOf("[B]"), null, list);
        assertNotNull(AppFixtures.findText(header, "B"));
    }

    @Test
    public void touchOnTheSideIndexScrollsToThatSection() {
        // The seven letters are #, a, B, C, D, E and F.
        assertEquals(7, ((ViewGroup) activity.findViewById(R.id.sideIndex)).getChildCount());
        // Seven sections share the index height; the third seventh is "B".
        assertEquals("B", touchIndex(activity, 5 / 14f));
        // The touch scrolls the list so the B header is the first visible row.
        assertEquals(positionOf("[B]"), list.getFirstVisiblePosition());
    }

    @Test
    public void drawerBuiltAfterAThemeChangeHoldsEachSectionOnce() throws Exception {
        // With the theme-changed flag set, the next MainActivity builds its drawer as it does
        // after a theme change.
        MainActivity.preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
        MainActivity rebuilt = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Load tasks run one after another, so a marker queued behind them runs once all are done.
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Results of the finished tasks are posted to the main looper, so it is idled before the
        // index is touched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The same touch still landing on B shows the index kept its seven sections rather than
        // repeated ones.
        assertEquals("B", touchIndex(rebuilt, 5 / 14f));
    }

    @Test
    public void rowTapStartsTheAppAndLongPressOffersUninstallAndInfo() {
        ShadowActivity shadow = shadowOf(activity);
        int apple = positionOf("apple");
        View row = list.getAdapter().getView(apple, null, list);
        list.performItemClick(row, apple, apple);
        assertEquals("org.apple.Main", shadow.getNextStartedActivity().getComponent().getClassName());

        list.getOnItemLongClickListener().onItemLongClick(list, row, apple, apple);
        assertEquals(View.VISIBLE, AppState.statusLayout.getVisibility());
        // Choosing an action starts its intent and hides the overlay again.
        AppFixtures.clickText(AppState.statusLayout, "Uninstall");
        Intent uninstall = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:org.apple", uninstall.getDataString());
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());

        // The overlay is opened a second time because the first choice hid it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, apple, apple);
        AppFixtures.clickText(AppState.statusLayout, "App info");
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:org.apple", info.getDataString());
    }

    @Test
    public void themeChangeReloadsTheListInTheNewColours() throws Exception {
        // Grape is installed after the first load, so it shows only if the theme change reloads
        // the list.
        AppFixtures.install("org.grape", "org.grape.Main", "Grape");
        MainActivity.preferences.edit().putString("RUNNING_THEME_COLOR", "BLUE_THEME").putBoolean("IS_THEME_CHANGED", true).apply();
        // Pause and resume run the theme-change check on the existing activity.
        controller.pause().resume();
        AppFixtures.waitFor(() -> rows().contains("Grape"));
        View row = list.getAdapter().getView(positionOf("Grape"), null, list);
        // The reloaded row uses the blue theme's text colour.
        assertEquals(Color.parseColor("#06A7E1"), ((TextView) row.findViewById(R.id.appNameTextView)).getCurrentTextColor());
        // Reading with a default of true proves the flag was written back as false rather than
        // just missing.
        assertEquals(false, MainActivity.preferences.getBoolean("IS_THEME_CHANGED", true));
    }
}
