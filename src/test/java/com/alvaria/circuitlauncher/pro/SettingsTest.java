/*
 * Robolectric tests of the settings screen and the screens it opens: the row targets, the red
 * theme, stopping and starting the ring animation, the language pick and the rating prompt. Tests
 * share state through the app's shared preferences file and static fields. They move MainActivity
 * through pause and resume to make it apply stored changes.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {
    /**
     * The default locale is saved at construction because the language test changes it for the
     * whole JVM.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * LanguageActivity writes to this same file, so stored values can be read back directly.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);
    }

    private static ViewGroup ring(MainActivity activity) {
        // The ring is child 1 of child 2 in the main layout; tapping it opens settings.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.mainLayout)).getChildAt(2)).getChildAt(1);
    }

    private static ActivityController<SettingsActivity> openSettings(MainActivity activity) {
        ring(activity).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The settings activity is built from the very intent MainActivity started, so it gets
        // whatever extras that intent carried.
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void settingsRowsOpenTheirScreensDialogAndOutsideApps() {
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get()).get();
        ShadowActivity shadow = shadowOf(settings);

        settings.findViewById(R.id.tileColorBackLay).performClick();
        assertEquals(ThemeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.languageBackLay).performClick();
        assertEquals(LanguageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.removeAdvLayout).performClick();
        // The animation row opens a dialog instead of another activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnimationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.moreAppLayout).performClick();
        assertEquals(AppState.developerUrl, shadow.getNextStartedActivity().getDataString());
        settings.findViewById(R.id.feedbackLay).performClick();
        // The feedback row starts a wrapping intent whose EXTRA_INTENT holds the mail intent.
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        settings.findViewById(R.id.rateAppLay).performClick();
        // Rating from settings uses the web store link, while the home prompt at the end uses the
        // market: scheme.
        assertEquals("http://play.google.com/store/apps/details?id=com.alvaria.circuitlauncher.pro",
                shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void pickingRedRebuildsTheHomePageRed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings(main.get()).get();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        theme.findViewById(R.id.themeRedLay).performClick();
        // The pick is stored at once, before any screen is rebuilt.
        assertEquals("RED_THEME", preferences().getString("RUNNING_THEME_COLOR", null));
        // Both the theme and settings screens close, leaving the home page on top.
        assertTrue(theme.isFinishing());
        assertTrue(settings.isFinishing());

        // Pause and resume make the home page read the new theme.
        main.pause().resume();
        assertEquals("#FF0000", MainActivity.themeColor);
        ImageView layer = (ImageView) ring(main.get()).getChildAt(0);
        // The ring's first layer is redrawn from the red artwork.
        assertEquals(R.drawable.cc_red_1, shadowOf(layer.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void animationStopAndStartRebuildTheHomePage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Animation is on by default, so the ring's first layer starts animated.
        assertNotNull(((ImageView) ring(main.get()).getChildAt(0)).getAnimation());

        SettingsActivity settings = openSettings(main.get()).get();
        settings.findViewById(R.id.removeAdvLayout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppFixtures.clickText(dialog, "Stop animation");
        // Reading with the opposite default proves the flag was stored as false.
        assertFalse(preferences().getBoolean(AppState.animationStatusKey, true));
        assertEquals("Animation disabled", ((TextView) settings.findViewById(R.id.removeAdvSubHead)).getText().toString());
        // Stopping also closes the dialog and the settings screen.
        assertTrue(settings.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.pause().resume();
        // After the rebuild, none of the ring's first six layers animates.
        for (int layer = 0; layer < 6; layer++) {
            assertNull(ring(main.get()).getChildAt(layer).getAnimation());
        }

        settings = openSettings(main.get()).get();
        settings.findViewById(R.id.removeAdvLayout).performClick();
        AppFixtures.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Start animation");
        // Start animation stores true, checked here with a default of false.
        assertTrue(preferences().getBoolean(AppState.animationStatusKey, false));
        main.pause().resume();
        assertNotNull(ring(main.get()).getChildAt(0).getAnimation());
    }

    @Test
    public void languagePickIsShownInSettingsAndAppliedAtTheNextStart() {
        ActivityController<SettingsActivity> controller = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.languageBackLay).performClick();
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The shown name is tapped; its code is the entry at the same index of the codes array.
        AppFixtures.clickText(language.getWindow().getDecorView(), "简体中文");
        assertEquals("zh-rCN", preferences().getString("LANGUAGE_CODE", null));
        assertEquals("简体中文", preferences().getString("LANGUAGE_NAME", null));
        assertTrue(language.isFinishing());

        // Resuming settings reloads the stored name into its subtitle.
        controller.pause().resume();
        assertEquals("Selected language : 简体中文",
                ((TextView) settings.findViewById(R.id.languageSettingSubTv)).getText().toString());
        // Only a fresh MainActivity applies the code, turning "zh-rCN" into the Simplified Chinese
        // locale.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(Locale.SIMPLIFIED_CHINESE, Locale.getDefault());
    }

    @Test
    public void ratingPromptCountsResumesThenOffersRemindLaterAndRateNow() {
        // First-time setup is skipped, and the rating count starts at 3 with a target of 5.
        preferences().edit().putBoolean("IS_FIRST_TIME_INITIALIZATION", false)
                .putInt("APP_RATER_RUNNING_INDEX", 3).putInt("APP_RATER_TARGET_INDEX", 5).apply();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Each start of the home page adds one: 3 becomes 4, still short of 5, so no prompt shows.
        assertEquals(4, preferences().getInt("APP_RATER_RUNNING_INDEX", 0));
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());

        // Two more resumes take the count from 4 to 6, past the target, and the prompt appears.
        main.pause().resume().pause().resume();
        assertEquals(View.VISIBLE, AppState.statusLayout.getVisibility());
        assertNotNull(AppFixtures.findText(AppState.statusLayout, "Rate us"));
        preferences().edit().putInt("APP_RATER_RUNNING_INDEX", 7).putInt("APP_RATER_TARGET_INDEX", 3).apply();
        AppFixtures.clickText(AppState.statusLayout, "Remind later");
        // With 7 and 3 just written, Remind later stores a target of 25 and resets the count to 0.
        assertEquals(25, preferences().getInt("APP_RATER_TARGET_INDEX", 0));
        assertEquals(0, preferences().getInt("APP_RATER_RUNNING_INDEX", -1));
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());

        preferences().edit().putInt("APP_RATER_RUNNING_INDEX", 25).apply();
        // A count of 25 now meets the target of 25, so the next resume shows the prompt.
        main.pause().resume();
        AppFixtures.clickText(AppState.statusLayout, "Rate now");
        assertEquals("market://details?id=com.alvaria.circuitlauncher.pro", shadowOf(main.get()).getNextStartedActivity().getDataString());
        // Rate now opens the store's market: link and records that rating is done.
        assertTrue(preferences().getBoolean("IS_RATING_DONE", false));
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
    }
}
