/*
 * Builds in code a form with a city field, a Celsius/Fahrenheit choice and a save button. The unit
 * choice starts from the stored TEMP_UNIT. Saving rejects a blank city with a short message;
 * otherwise it writes TEMP_CITY_NAME and TEMP_UNIT together before closing.
 */
package com.alvaria.circuitlauncher.pro.weather;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alvaria.circuitlauncher.pro.AppState;
import com.alvaria.circuitlauncher.pro.MainActivity;
import com.alvaria.circuitlauncher.pro.R;

/**
 * Asks for the weather city and unit. Saving stores them and flags the home page to fetch the
 * weather again on its next resume.
 */
public class WeatherTileSettings extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before setContentView, which happens at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(40, 40, 40, 40);
        // The theme-to-wallpaper naming matches the launcher's other screens: "BLUE_THEME" gives
        // "wallpaper_blue".
        rootLayout.setBackgroundResource(getResources().getIdentifier("wallpaper_" + MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME").replace("_THEME", "").toLowerCase(), "drawable", getPackageName()));
        int textColor = Color.parseColor(MainActivity.themeColor);

        final EditText cityField = new EditText(this);
        cityField.setSingleLine(true);
        cityField.setHint(R.string.cityHint);
        cityField.setTextColor(textColor);
        cityField.setHintTextColor(Color.GRAY);
        rootLayout.addView(cityField);

        final RadioGroup unitGroup = new RadioGroup(this);
        final RadioButton celsius = new RadioButton(this);
        celsius.setText(AppState.celsiusUnit);
        celsius.setTextColor(textColor);
        unitGroup.addView(celsius);
        RadioButton fahrenheit = new RadioButton(this);
        fahrenheit.setText(AppState.fahrenheitUnit);
        fahrenheit.setTextColor(textColor);
        unitGroup.addView(fahrenheit);
        // Only a stored "f" selects Fahrenheit; a missing value defaults to "c", and any other
        // value also falls to Celsius.
        unitGroup.check("f".equals(MainActivity.preferences.getString("TEMP_UNIT", "c")) ? fahrenheit.getId() : celsius.getId());
        rootLayout.addView(unitGroup);

        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means a city made only of spaces counts as empty below.
                String city = cityField.getText().toString().trim();
                if (city.isEmpty()) {
                    Toast.makeText(WeatherTileSettings.this, R.string.enterCity, Toast.LENGTH_SHORT).show();
                    // Nothing is stored and the screen stays open so the user can fix the entry.
                    return;
                }
                // Any checked id other than Celsius's is saved as "f", so the stored unit is
                // always one of the two values the initial check understands.
                MainActivity.preferences.edit().putString("TEMP_CITY_NAME", city)
                        .putString("TEMP_UNIT", unitGroup.getCheckedRadioButtonId() == celsius.getId() ? "c" : "f").apply();
                // The flag is set only after a successful save, so leaving with back does not
                // trigger a weather fetch.
                AppState.weatherRefreshNeeded = true;
                finish();
            }
        });
        rootLayout.addView(save);
        setContentView(rootLayout);
    }
}
