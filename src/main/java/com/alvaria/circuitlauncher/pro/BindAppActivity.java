/*
 * Builds in code a full-screen picker of launcher apps, with a search field over a list that fills
 * the rest of the screen. Each keystroke passes the field's text to the adapter's filter, so the
 * list narrows as the user types. The wallpaper and text colour come from MainActivity's static
 * preferences and theme colour, which must already be set when this screen opens.
 */
package com.alvaria.circuitlauncher.pro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Lists the launcher apps with a search field; a pick goes through AppListAdapter2, which rebinds
 * AppState.selectedView and finishes this screen.
 */
public class BindAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The wallpaper name comes from the stored theme: "GREEN_THEME" gives "green" and so
        // "wallpaper_green". An unknown name resolves to 0, which sets no background.
        rootLayout.setBackgroundResource(getResources().getIdentifier("wallpaper_" + MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME").replace("_THEME", "").toLowerCase(), "drawable", getPackageName()));

        final AppListAdapter2 adapter = new AppListAdapter2(AppLaunchHelper.getLauncherApps(this), this, 0, 0);
        EditText searchField = new EditText(this);
        searchField.setSingleLine(true);
        searchField.setHint(R.string.searchApps);
        searchField.setTextColor(Color.parseColor(MainActivity.themeColor));
        searchField.setHintTextColor(Color.GRAY);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rootLayout.addView(searchField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left under the search field.
        rootLayout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootLayout);
    }
}
