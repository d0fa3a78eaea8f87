/*
 * Creates the home-screen weather views and publishes them through HomeFragment's static TextView
 * fields, which WeatherFetcher later updates. createWidget builds a tappable, theme-coloured tile
 * showing the saved temperature and unit, and a tap opens the weather settings panel inside
 * AppState.statusLayout. addLocationTexts adds two single-line labels for the saved city and
 * condition to a given layout, aligned against MainActivity.rightColumnX. Both must run before
 * WeatherFetcher.updateViews, which writes to these fields.
 */
package com.alvaria.circuitlauncher.pro.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.circuitlauncher.pro.AppState;
import com.alvaria.circuitlauncher.pro.HomeFragment;
import com.alvaria.circuitlauncher.pro.MainActivity;
import com.alvaria.circuitlauncher.pro.R;

/**
 * Holds only static builders. Each call creates new views and replaces the HomeFragment fields, so
 * the fetcher updates the views from the most recent call.
 */
public class WeatherViews
{
    /**
     * Builds the tile at (x, y) with size width by height. Tapping it swaps the settings panel into
     * the first child of AppState.statusLayout and shows the container.
     */
    public static RelativeLayout createWidget(final Context context, int width, int height, int x, int y, final SharedPreferences preferences)
    {
        // Read from the display rather than passed in. It is final so the click listener can pass
        // it to createSettingsLayout, and it also sizes the text: 1080 px wide gives 49 px.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        RelativeLayout tile = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        tile.setLayoutParams(rlp);
        tile.setX(x);
        tile.setY(y);
        tile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Assumes statusLayout is non-null and its first child is a RelativeLayout; the
                // cast throws if either does not hold.
                RelativeLayout panel = (RelativeLayout) AppState.statusLayout.getChildAt(0);
                // Clearing first keeps a single settings layout in the panel; a fresh one is built
                // on every tap.
                panel.removeAllViews();
                panel.addView(WeatherSettingsLayout.createSettingsLayout(context, screenWidth));
                AppState.statusLayout.setVisibility(View.VISIBLE);
            }
        });

        // Replaces the shared field, so tiles built by earlier calls stop receiving fetch updates.
        HomeFragment.weatherTempText = new TextView(context);
        HomeFragment.weatherTempText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        HomeFragment.weatherTempText.setGravity(Gravity.CENTER );
        HomeFragment.weatherTempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/22);
        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
        HomeFragment.weatherTempText.setTypeface(font1);
        tile.addView(HomeFragment.weatherTempText);
        // Before any fetch has saved values this shows "22°C". Saved values are combined here the
        // same way as in WeatherFetcher.
        String weatherTemp = preferences.getString(AppState.weatherTempKey, "22°")+preferences.getString(AppState.weatherDegreeTempKey, "c").toUpperCase();
        HomeFragment.weatherTempText.setText(weatherTemp);

        ImageView weatherIcon = new ImageView(context);
        // The icon reuses the tile's LayoutParams object, so it takes the full tile size. Because
        // it is added after the text, it is drawn above it.
        weatherIcon.setLayoutParams(rlp);
        tile.addView(weatherIcon);
        String theme = preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        // The theme picks both the text colour and the matching icon. An unknown theme leaves the
        // default text colour and no icon image.
        switch(theme) {
            case "GREEN_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#00FF00"));
                weatherIcon.setImageResource(R.drawable.weather_green);
                break;
            case "PINK_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#FF2C95"));
                weatherIcon.setImageResource(R.drawable.weather_pink);
                break;
            case "RED_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#FF0000"));
                weatherIcon.setImageResource(R.drawable.weather_red);
                break;
            case "BLUE_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#06A7E1"));
                weatherIcon.setImageResource(R.drawable.weather_blue);
                break;
            case "YELLOW_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#FCFE00"));
                weatherIcon.setImageResource(R.drawable.weather_yellow);
                break;
            case "ORANGE_THEME":
                HomeFragment.weatherTempText.setTextColor(Color.parseColor("#FD7C36"));
                weatherIcon.setImageResource(R.drawable.weather_orange);
                break;
        }
        return tile;
    }

    /**
     * Creates the location and condition labels, adds them to layout and fills them from
     * preferences. Their colour comes from MainActivity.themeColor rather than from the theme
     * switch used by the tile.
     */
    public static void addLocationTexts(Context context, RelativeLayout layout, int screenWidth, SharedPreferences preferences)
    {
        HomeFragment.weatherLocationText = new TextView(context);
        // Each label is a fifth of the screen wide, and its x value puts its right edge at
        // MainActivity.rightColumnX.
        HomeFragment.weatherLocationText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/5, RelativeLayout.LayoutParams.WRAP_CONTENT));
        HomeFragment.weatherLocationText.setGravity(Gravity.LEFT);
        HomeFragment.weatherLocationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/30);
        // One typeface instance serves both labels.
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
        HomeFragment.weatherLocationText.setTypeface(font2);
        layout.addView(HomeFragment.weatherLocationText);
        // setLines(1) with an end ellipsis keeps long names to one truncated line despite
        // setSingleLine(false).
        HomeFragment.weatherLocationText.setSingleLine(false);
        HomeFragment.weatherLocationText.setEllipsize(TextUtils.TruncateAt.END);
        HomeFragment.weatherLocationText.setLines(1);
        HomeFragment.weatherLocationText.setX(MainActivity.rightColumnX-screenWidth/5);
        // The vertical anchor is leftColumnX plus half a column unit. The location sits
        // screenWidth/50 above that point and the condition screenWidth/25 below it: at width 1080
        // that is 21 and 43 px, with text 36 px high.
        HomeFragment.weatherLocationText.setY(MainActivity.leftColumnX+MainActivity.columnUnit/2-screenWidth/50);

        HomeFragment.weatherConditionText = new TextView(context);
        HomeFragment.weatherConditionText.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth/5, RelativeLayout.LayoutParams.WRAP_CONTENT));
        HomeFragment.weatherConditionText.setGravity(Gravity.LEFT);
        HomeFragment.weatherConditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,screenWidth/30);
        HomeFragment.weatherConditionText.setTypeface(font2);
        layout.addView(HomeFragment.weatherConditionText);
        HomeFragment.weatherConditionText.setSingleLine(false);
        HomeFragment.weatherConditionText.setEllipsize(TextUtils.TruncateAt.END);
        HomeFragment.weatherConditionText.setLines(1);
        HomeFragment.weatherConditionText.setX(MainActivity.rightColumnX-screenWidth/5);
        HomeFragment.weatherConditionText.setY(MainActivity.leftColumnX+MainActivity.columnUnit/2+screenWidth/25);

        String weatherLocation = preferences.getString(AppState.weatherLocationKey, "New York, NY, United States");
        String condition = preferences.getString(AppState.weatherConditionKey, " Partly Cloudy");
        HomeFragment.weatherLocationText.setText(weatherLocation);
        HomeFragment.weatherConditionText.setText(condition);
        // parseColor throws IllegalArgumentException unless themeColor is a valid colour string.
        HomeFragment.weatherLocationText.setTextColor(Color.parseColor(MainActivity.themeColor));
        HomeFragment.weatherConditionText.setTextColor(Color.parseColor(MainActivity.themeColor));
    }
}
