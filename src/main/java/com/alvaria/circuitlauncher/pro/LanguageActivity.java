/*
 * Shows each language name from the string arrays as a tappable line in the theme's font and
 * colour. A tap writes the matching code and name to the app's shared preferences and closes the
 * screen. Nothing here applies the language itself.
 */
package com.alvaria.circuitlauncher.pro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lists the languages MainActivity.applyLanguage handles. A pick stores its code and name, which
 * SettingsActivity shows and MainActivity applies on its next start.
 */
public class LanguageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // SettingsTest reads the stored pick back from this same preferences file.
        final SharedPreferences preferences = getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);
        String theme = preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(40, 40, 40, 40);
        // The wallpaper name is derived as in the other screens, so "RED_THEME" becomes
        // "wallpaper_red".
        rootLayout.setBackgroundResource(getResources().getIdentifier("wallpaper_" + theme.replace("_THEME", "").toLowerCase(), "drawable", getPackageName()));
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/digital-7.ttf");

        final String[] names = getResources().getStringArray(R.array.language_names);
        // Names and codes pair by index; the loop runs over names, so codes needs at least as many
        // entries.
        final String[] codes = getResources().getStringArray(R.array.language_codes);
        for (int i = 0; i < names.length; i++) {
            // A final copy of i lets each click listener keep its own row's index.
            final int index = i;
            TextView languageText = new TextView(this);
            languageText.setText(names[i]);
            languageText.setTextSize(22);
            languageText.setPadding(0, 30, 0, 30);
            languageText.setTypeface(customFont);
            languageText.setTextColor(Color.parseColor(MainActivity.themeColor));
            languageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply() writes in the background, and finish() then closes this screen.
                    preferences.edit().putString("LANGUAGE_CODE", codes[index]).putString("LANGUAGE_NAME", names[index]).apply();
                    finish();
                }
            });
            rootLayout.addView(languageText);
        }
        setContentView(rootLayout);
    }
}
