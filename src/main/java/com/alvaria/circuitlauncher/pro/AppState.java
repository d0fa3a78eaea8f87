package com.alvaria.circuitlauncher.pro;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

// Shared state and constants accessible throughout the app.

public class AppState {

    public static String developerUrl = "https://play.google.com/store/apps/dev?id=1234567890123456789";

    // Last clicked or long-pressed app view
    public static View selectedView = null;

    // Overlay whose first child hosts the app options tile
    public static RelativeLayout statusLayout = null;

    /**
     * Static fields here live as long as the process and are shared by every screen.
     */
    public static Activity activity = null;

    // Temperature unit labels
    public static String celsiusUnit = " ℃";
    public static String fahrenheitUnit = " ℉";
    public static String degreeSymbol = "°";

    // Weather SharedPreferences keys
    public static String weatherLocationKey = "WEATHER_LOCATION_STR";
    public static String weatherTempKey = "WEATHER_TEMP_STR";
    public static String weatherDegreeTempKey = "WEATHER_DEGREE_TEMP_STR";
    public static String weatherConditionKey = "WEATHER_CONDITION_STR";

    // Set when the weather display should be refreshed on resume
    public static boolean weatherRefreshNeeded = false;
    public static boolean settingsChanged = false;

    // Animation preference key
    public static String animationStatusKey = "ANIMATION_STATUS";
}
