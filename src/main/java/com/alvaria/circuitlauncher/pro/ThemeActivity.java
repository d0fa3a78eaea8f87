/*
 * Lets the user pick one of six color themes. On create and resume it styles its own heading,
 * option labels and background from the stored RUNNING_THEME_COLOR, in the same way as
 * SettingsActivity. A tap stores the theme name, shows a toast, finishes SettingsActivity.instance
 * if it is still alive, sets IS_THEME_CHANGED to true and finishes this activity, which returns
 * the user past the settings screen to whatever lay beneath it. The theme strings written here
 * must match the names that both applyTheme methods compare against.
 */
package com.alvaria.circuitlauncher.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ThemeActivity extends Activity implements View.OnClickListener {

    TextView themeHeadText, redThemeText, blueThemeText, greenThemeText,pinkThemeText,orangeThemeText,yellowThemeText;
    LinearLayout redThemeLayout, blueThemeLayout, greenThemeLayout,pinkThemeLayout,orangeThemeLayout,yellowThemeLayout, rootLayout;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_activity);

        // Uses MainActivity's preferences if they exist, otherwise the same-named private file, so
        // the value it writes is the one the other screens read.
        if (MainActivity.preferences == null) {
            preferences = getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);
        } else {
            preferences = MainActivity.preferences;
        }
        rootLayout = findViewById(R.id.llContainer);

        // The system-bar-backgrounds flag must be set for setStatusBarColor to take effect, and
        // both need API 21 or later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FF000000"));
        }
        themeHeadText = findViewById(R.id.themeTvHead);
        redThemeText = findViewById(R.id.themeRedTv);
        blueThemeText = findViewById(R.id.themeBlueTv);
        greenThemeText = findViewById(R.id.themeGreenTv);
        pinkThemeText = findViewById(R.id.themePinkTv);
        orangeThemeText = findViewById(R.id.themeOrangeTv);
        yellowThemeText = findViewById(R.id.themeYellowTv);
        redThemeLayout = findViewById(R.id.themeRedLay);
        blueThemeLayout = findViewById(R.id.themeBlueLay);
        greenThemeLayout = findViewById(R.id.themeGreenLay);
        pinkThemeLayout = findViewById(R.id.themePinkLay);
        orangeThemeLayout = findViewById(R.id.themeOrangeLay);
        yellowThemeLayout = findViewById(R.id.themeYellowLay);
        redThemeLayout.setOnClickListener(this);
        pinkThemeLayout.setOnClickListener(this);
        orangeThemeLayout.setOnClickListener(this);
        yellowThemeLayout.setOnClickListener(this);
        greenThemeLayout.setOnClickListener(this);
        blueThemeLayout.setOnClickListener(this);

        applyTheme();
    }

    /**
     * Uses the same theme-to-color and theme-to-wallpaper mapping as SettingsActivity, without the
     * subheading; an unknown stored value leaves green text and the layout's own background.
     */
    private void applyTheme() {
        //setting diff color text based on theme
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");
        String textColorHex = "#00FF00";

        if ("GREEN_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#00FF00";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_green);
        } else if ("RED_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FF0000";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_red);
        } else if ("BLUE_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#06A7E1";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_blue);
        } else if ("PINK_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FF2C95";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_pink);
        } else if ("ORANGE_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FD7C36";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_orange);
        } else if ("YELLOW_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FCFE00";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_yellow);
        }
        // The heading and all six option labels share one font and one color, whichever option
        // they name, so they follow the current theme rather than their own.
        themeHeadText.setTypeface(customFont);
        themeHeadText.setTextColor(Color.parseColor(textColorHex));
        redThemeText.setTypeface(customFont);
        blueThemeText.setTypeface(customFont);
        greenThemeText.setTypeface(customFont);
        pinkThemeText.setTypeface(customFont);
        orangeThemeText.setTypeface(customFont);
        yellowThemeText.setTypeface(customFont);
        redThemeText.setTextColor(Color.parseColor(textColorHex));
        blueThemeText.setTextColor(Color.parseColor(textColorHex));
        greenThemeText.setTextColor(Color.parseColor(textColorHex));
        pinkThemeText.setTextColor(Color.parseColor(textColorHex));
        orangeThemeText.setTextColor(Color.parseColor(textColorHex));
        yellowThemeText.setTextColor(Color.parseColor(textColorHex));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-styles the screen on each return to the foreground, in addition to the call in
        // onCreate.
        applyTheme();
    }

    @Override
    public void onClick(View view) {
        // Every branch runs the same steps and differs only in the theme name it stores; a view
        // that matches none of the six does nothing and leaves the screen open.
        if (view == redThemeLayout) {

            // apply() updates the in-memory preferences at once and writes to disk later, so
            // screens that share this SharedPreferences instance see the new theme immediately.
            preferences.edit().putString("RUNNING_THEME_COLOR", "RED_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            // Finishing the settings screen means it is not shown again with the old colors; when
            // it is recreated it reads the new theme.
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            // Nothing in this class resets IS_THEME_CHANGED, so whatever reads it must clear it.
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            // Closing this screen last takes the user back to whatever lay below the settings
            // screen.
            finish();
        } else if (view == pinkThemeLayout) {

            preferences.edit().putString("RUNNING_THEME_COLOR", "PINK_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            finish();
        } else if (view == orangeThemeLayout) {

            preferences.edit().putString("RUNNING_THEME_COLOR", "ORANGE_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            finish();
        } else if (view == yellowThemeLayout) {

            preferences.edit().putString("RUNNING_THEME_COLOR", "YELLOW_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            finish();
        }
        else if (view == greenThemeLayout) {

            preferences.edit().putString("RUNNING_THEME_COLOR", "GREEN_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            finish();
        } else if (view == blueThemeLayout) {

            preferences.edit().putString("RUNNING_THEME_COLOR", "BLUE_THEME").apply();
            Toast.makeText(this, getResources().getString(R.string.themeApplied), Toast.LENGTH_LONG).show();
            if(SettingsActivity.instance != null)
                SettingsActivity.instance.finish();
            preferences.edit().putBoolean("IS_THEME_CHANGED", true).apply();
            finish();
        }
    }
}
