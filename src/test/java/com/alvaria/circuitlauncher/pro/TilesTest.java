/*
 * Robolectric tests of the home page's ring tiles. Each test registers fake apps through
 * AppFixtures or rewrites a tile row in TileDatabase, and only then builds MainActivity so the
 * ring is filled from that state. It clicks or long-clicks a ring tile and checks either the
 * intent popped from the ShadowActivity queue or the static AppState.statusLayout panel. Panel
 * buttons are found by their text. Tiles are found by child position, so they depend on the
 * layout's order.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TilesTest {

    /** Ring tiles are tiles 1-6, children 2-7 of the ring panel. */
    private static View ringTile(MainActivity activity, int tileNo) {
        // Child 2 of mainLayout is the ring panel. With tileNo + 1, tile 1 maps to child 2 and
        // tile 6 to child 7.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainLayout)).getChildAt(2)).getChildAt(tileNo + 1);
    }

    @Test
    public void tapStartsTheTilesPackageOrItsFirstInstalledCandidate() {
        AppFixtures.install("com.google.android.youtube", "com.google.android.youtube.HomeActivity", "YouTube");
        AppFixtures.install("com.miui.calculator", "com.miui.calculator.cal.CalculatorActivity", "Calc");
        AppFixtures.install("com.android.calculator2", "com.android.calculator2.Calculator", "Calculator");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // getNextStartedActivity pops the started intents in order, so each assertion checks the
        // intent from the click just before it.
        ringTile(activity, 6).performClick();
        assertEquals("com.google.android.youtube", shadow.getNextStartedActivity().getComponent().getPackageName());
        ringTile(activity, 4).performClick();
        // Both calculator packages are installed, yet the expected activity is the
        // com.miui.calculator one.
        assertEquals("com.miui.calculator.cal.CalculatorActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // A tap that launches an app leaves the status panel hidden.
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
    }

    @Test
    public void aPlainPackageAmongTheAlternativesGivesTheIconLaunchAndLabel() {
        AppFixtures.install("org.plain", "org.plain.Main", "Plain Notes");
        TileDatabase tiles = new TileDatabase(RuntimeEnvironment.getApplication());
        tiles.open();
        // Tile 6 gets two alternatives joined by a pipe: a class##package entry whose package is
        // not installed, then a bare package name with no class.
        tiles.updateTile(6, "Notes", "org.missing.Main##org.missing|org.plain");
        // The row is written and the database closed before the activity is built, which then
        // shows the changed tile.
        tiles.close();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ringTile(activity, 6).performClick();
        assertEquals("org.plain", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        ringTile(activity, 6).performLongClick();
        // The panel shows the installed label "Plain Notes", not the stored name "Notes".
        assertNotNull(AppFixtures.findText(AppState.statusLayout, "Plain Notes"));
    }

    @Test
    public void tapOnAMissingAppShowsTheNotFoundPanel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // No apps are installed in this test, so tile 2 has nothing to start and the not-found
        // panel opens instead.
        ringTile(activity, 2).performClick();
        assertEquals(View.VISIBLE, AppState.statusLayout.getVisibility());
        assertNotNull(AppFixtures.findText(AppState.statusLayout, "App not found"));

        AppFixtures.clickText(AppState.statusLayout, "Bind app");
        // The panel stays open after Bind app, so Install can be tapped next. Only Install hides
        // it, as the last assertion checks.
        assertEquals(BindAppActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        AppFixtures.clickText(AppState.statusLayout, "Install");
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("market", install.getData().getScheme());
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
    }

    @Test
    public void longPressShowsTheTilePanelWithTheInstalledLabel() {
        AppFixtures.install("com.google.android.youtube", "com.google.android.youtube.HomeActivity", "Tube Player");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ringTile(activity, 6).performLongClick();
        assertEquals(View.VISIBLE, AppState.statusLayout.getVisibility());
        assertNotNull(AppFixtures.findText(AppState.statusLayout, "Tube Player"));

        AppFixtures.clickText(AppState.statusLayout, "App info");
        Intent info = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The settings action expects a package: URI naming the app whose details to show.
        assertEquals("package:com.google.android.youtube", info.getDataString());
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
    }

    @Test
    public void bindAppFiltersTheListAndRebindsTheTileForGood() throws Exception {
        AppFixtures.install("org.notes", "org.notes.Main", "Alpha Notes");
        AppFixtures.install("org.maps", "org.maps.Main", "Alpine Maps");
        AppFixtures.install("org.mail", "org.mail.Main", "Beta Mail");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Long-press opens the tile panel. Change app then starts BindAppActivity, and its intent
        // is captured to build that activity.
        ringTile(activity, 6).performLongClick();
        AppFixtures.clickText(AppState.statusLayout, "Change app");
        Intent bind = shadowOf(activity).getNextStartedActivity();
        BindAppActivity bindActivity = Robolectric.buildActivity(BindAppActivity.class, bind).setup().get();
        ViewGroup root = (ViewGroup) bindActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The content view's first child holds the search box at index 0 and the app list at index
        // 1.
        EditText search = (EditText) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        final ListView list = (ListView) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        // The unfiltered count, used later to check that clearing the search restores the whole
        // list.
        final int all = list.getAdapter().getCount();

        // "ALP" matches "Alpha Notes" and "Alpine Maps" but not "Beta Mail", so the filter ignores
        // case and 2 rows remain. The count is polled rather than read at once.
        search.setText("ALP");
        AppFixtures.waitFor(() -> list.getAdapter().getCount() == 2);
        search.setText("");
        AppFixtures.waitFor(() -> list.getAdapter().getCount() == all);
        // "mail" leaves only "Beta Mail", so it is row 0.
        search.setText("mail");
        AppFixtures.waitFor(() -> list.getAdapter().getCount() == 1);

        // getView builds the row directly, so it can be clicked without the list being laid out.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(bindActivity.isFinishing());
        // After binding, the tile's tag holds class##package for the chosen app.
        assertEquals("org.mail.Main##org.mail", ringTile(activity, 6).getTag(R.string.APP_PACKAGE_NAME));
        assertEquals("Beta Mail", ringTile(activity, 6).getTag(R.string.APP_NAME));

        // A fresh activity reads the tiles again, so matching tags show the binding was stored and
        // not only set on the old view.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("org.mail.Main##org.mail", ringTile(restarted, 6).getTag(R.string.APP_PACKAGE_NAME));
        assertEquals("Beta Mail", ringTile(restarted, 6).getTag(R.string.APP_NAME));
    }
}
