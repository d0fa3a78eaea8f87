/*
 * Robolectric tests of the home page weather tile against the stub weather server. Before each
 * test a server is started on a free port and the app's WEATHER_SERVICE_URL preference is pointed
 * at it. The home activity is then set up and AppState.weatherRefreshNeeded is cleared. Tests
 * drive the tile panel and the WeatherTileSettings form, then check stored preferences, the
 * refresh flag and HomeFragment's static text views. Fetches run in the background, so results are
 * awaited by polling the location text.
 */
package com.alvaria.circuitlauncher.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvaria.circuitlauncher.pro.weather.WeatherTileSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherTest {
    private HttpServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void startServiceAndHome() throws Exception {
        // Port 0 lets the system choose a free port. The readings path is resolved from the
        // working directory.
        server = WeatherServer.start(0, Paths.get("stubs/weather/readings.csv"));
        // This is written before the activity is built, so the stub address is in place when the
        // home page starts.
        preferences().edit().putString("WEATHER_SERVICE_URL", "http://127.0.0.1:" + server.getAddress().getPort()).apply();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Cleared after setup so a test can tell whether Save set it. The empty-city test expects
        // it to stay false.
        AppState.weatherRefreshNeeded = false;
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);
    }

    /** Taps the weather tile, then Change city, and opens the screen it starts. */
    private WeatherTileSettings openCitySettings() {
        // Child 0 of mainLayout is the widget row, and its child 3 is the weather tile.
        ViewGroup widgets = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.mainLayout)).getChildAt(0);
        widgets.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, AppState.statusLayout.getVisibility());
        AppFixtures.clickText(AppState.statusLayout, "Change city");
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WeatherTileSettings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherTileSettings.class, intent).setup().get();
    }

    /** Types the city, picks the unit (0 = celsius, 1 = fahrenheit) and taps Save. */
    private static void save(WeatherTileSettings settings, String city, int unit) {
        // The form's children are the city field at 0, the unit group at 1 and the Save button at
        // 2.
        ViewGroup form = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(city);
        RadioGroup units = (RadioGroup) form.getChildAt(1);
        // RadioGroup.check takes a view id, so the button at index unit supplies it.
        units.check(((RadioButton) units.getChildAt(unit)).getId());
        form.getChildAt(2).performClick();
    }

    /** Resumes the home page and waits for the fetch to write the location text. */
    private void resumeAndFetch() throws Exception {
        // Clearing first makes the wait succeed only once a new fetch writes the text. Otherwise
        // the old text would pass at once.
        HomeFragment.weatherLocationText.setText("");
        // Pause then resume runs the home page's resume path, which fetches when Save has set the
        // refresh flag.
        main.pause().resume();
        AppFixtures.waitFor(() -> HomeFragment.weatherLocationText.length() > 0);
    }

    @Test
    public void tileShowsTheCachedReadingAndANewCityIsFetched() throws Exception {
        // Before any change, the tile already shows a cached reading.
        assertEquals("22°C", HomeFragment.weatherTempText.getText().toString());

        WeatherTileSettings settings = openCitySettings();
        save(settings, "Tokyo", 1);
        assertTrue(settings.isFinishing());
        assertEquals("Tokyo", preferences().getString("TEMP_CITY_NAME", null));
        // Unit index 1, fahrenheit, is stored as "f".
        assertEquals("f", preferences().getString("TEMP_UNIT", null));
        assertTrue(AppState.weatherRefreshNeeded);

        resumeAndFetch();
        // The location line joins the city, region and country from the stub's reply.
        assertEquals("Tokyo, Tokyo Prefecture, Japan", HomeFragment.weatherLocationText.getText().toString());
        assertEquals("72°F", HomeFragment.weatherTempText.getText().toString());
        assertEquals("Rain", HomeFragment.weatherConditionText.getText().toString());
        assertEquals("Tokyo, Tokyo Prefecture, Japan", preferences().getString(AppState.weatherLocationKey, null));
        // The stored temperature has no unit letter, while the tile shows one ("72°F").
        assertEquals("72°", preferences().getString(AppState.weatherTempKey, null));
        assertFalse(AppState.weatherRefreshNeeded);

        // The expected results treat Atlantis as a city with no reading: the stub answers with
        // count 0, and the tile keeps Tokyo and 72°F even though celsius was chosen.
        save(openCitySettings(), "Atlantis", 0);
        resumeAndFetch();
        assertEquals("Tokyo, Tokyo Prefecture, Japan", HomeFragment.weatherLocationText.getText().toString());
        assertEquals("72°F", HomeFragment.weatherTempText.getText().toString());
    }

    @Test
    public void refreshFetchesTheStoredCity() throws Exception {
        // City and unit are stored directly, skipping the settings form.
        preferences().edit().putString("TEMP_CITY_NAME", "London").putString("TEMP_UNIT", "c").apply();
        ViewGroup widgets = (ViewGroup) ((ViewGroup) main.get().findViewById(R.id.mainLayout)).getChildAt(0);
        widgets.getChildAt(3).performClick();
        HomeFragment.weatherLocationText.setText("");
        AppFixtures.clickText(AppState.statusLayout, "Refresh");
        // Refresh hides the panel at once, and the fetch result arrives later and is awaited.
        assertEquals(View.GONE, AppState.statusLayout.getVisibility());
        AppFixtures.waitFor(() -> HomeFragment.weatherLocationText.length() > 0);
        assertEquals("London, England, United Kingdom", HomeFragment.weatherLocationText.getText().toString());
        assertEquals("14°C", HomeFragment.weatherTempText.getText().toString());
    }

    @Test
    public void anEmptyCityIsRefusedAndNothingIsStored() {
        WeatherTileSettings settings = openCitySettings();
        // A city of only spaces counts as empty. A toast is shown, the form stays open, and
        // neither preference nor the refresh flag changes.
        save(settings, "  ", 1);
        assertEquals("Enter a city", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertNull(preferences().getString("TEMP_CITY_NAME", null));
        assertNull(preferences().getString("TEMP_UNIT", null));
        assertFalse(AppState.weatherRefreshNeeded);
    }
}
