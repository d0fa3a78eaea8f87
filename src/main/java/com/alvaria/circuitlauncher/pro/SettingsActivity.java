/*
 * Shows the settings screen, whose rows open the theme picker, an animation dialog, the language
 * picker, a developer page, a feedback email and a store listing. onCreate binds the views, makes
 * this activity the click listener for each row, picks the SharedPreferences (MainActivity's
 * instance if it exists, otherwise the file of the same name) and calls applyTheme. onResume calls
 * applyTheme again so that changes made in other screens show when the user returns. The static
 * fields instance and animationStatusText expose this screen to other classes, and onDestroy
 * clears them only while they still point at this activity.
 */
package com.alvaria.circuitlauncher.pro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SettingsActivity extends Activity implements View.OnClickListener  {

    TextView settingBackArrow;
    LinearLayout tileColorBackLay, rootLayout;
    TextView tilesColorSetting, tilesColorSubHead;
    LinearLayout animationLayout;
    /**
     * Static so code outside this activity can update the animation status label; it is cleared in
     * onDestroy together with instance.
     */
    public static TextView animationStatusText;
    TextView animationSetting;

    TextView moreAppSettings;
    LinearLayout moreAppLayout;
    TextView moreAppSubHead;
    LinearLayout feedbackLay;
    TextView feedbackSettings, feedbackSubHead;

    LinearLayout rateAppLay;
    TextView rateUsSettings, clickToRateMsg;
    TextView languageSettingTv, languageSettingSubTv;
    LinearLayout languageBackLay;
    /**
     * Set in onCreate so ThemeActivity can finish this screen after a theme is picked; it is null
     * until this screen has been created and again once it is destroyed.
     */
    public static Activity instance;
    SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);

        // Must be set before applyTheme, which loads the font through instance.getAssets().
        instance = this;

        rootLayout = findViewById(R.id.llContainer);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.parseColor("#FF000000"));

        settingBackArrow = findViewById(R.id.settingbackarrow);
        tilesColorSetting = findViewById(R.id.tilesColorSetting);
        tilesColorSubHead = findViewById(R.id.tilesColorSubHead);
        animationSetting = findViewById(R.id.removeadvsetting);
        animationStatusText = findViewById(R.id.removeAdvSubHead);
        moreAppSettings = findViewById(R.id.moreappsettings);
        moreAppSubHead = findViewById(R.id.getMoreAppSubHead);
        feedbackSettings = findViewById(R.id.feedbacksettings);
        feedbackSubHead = findViewById(R.id.feedbackSubHead);
        rateUsSettings = findViewById(R.id.rateUssettings);
        clickToRateMsg = findViewById(R.id.clickToRateMsgTv);
        languageSettingTv = findViewById(R.id.languageSettingTv);
        languageSettingSubTv = findViewById(R.id.languageSettingSubTv);

        tileColorBackLay = findViewById(R.id.tileColorBackLay);
        tileColorBackLay.setOnClickListener(this);

        animationLayout = findViewById(R.id.removeAdvLayout);
        animationLayout.setOnClickListener(this);

        languageBackLay = findViewById(R.id.languageBackLay);
        languageBackLay.setOnClickListener(this);

        moreAppLayout = findViewById(R.id.moreAppLayout);
        moreAppLayout.setOnClickListener(this);
        feedbackLay = findViewById(R.id.feedbackLay);
        feedbackLay.setOnClickListener(this);
        rateAppLay = findViewById(R.id.rateAppLay);
        rateAppLay.setOnClickListener(this);

        // Falls back to opening the same-named private preferences file when MainActivity has not
        // set its static yet, so both paths read the same stored values.
        if (MainActivity.preferences == null) {
            preferences = getSharedPreferences("com.alvaria.circuitlauncher.pro", Context.MODE_PRIVATE);
        } else {
            preferences = MainActivity.preferences;
        }

        applyTheme(preferences);
    }

    /**
     * Reads RUNNING_THEME_COLOR (default GREEN_THEME) to choose one text color, a wallpaper and a
     * subheading for the tiles row. If the stored value matches none of the six names, the text
     * stays green and the background and subheading keep their layout defaults. It then sets the
     * animation status text, gives every label the digital-7 font and the chosen color, and shows
     * the stored language name when there is one.
     */
    private void applyTheme(SharedPreferences preferences) {
        //setting diff color text based on theme
        Typeface customFont = Typeface.createFromAsset(instance.getAssets(), "fonts/digital-7.ttf");
        String textColorHex = "#00FF00";

        // Each branch reads the preference again with the same default, so a missing key resolves
        // to the green branch.
        if ("GREEN_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#00FF00";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_green);
            tilesColorSubHead.setText(getResources().getString(R.string.tsGreen));
        } else if ("RED_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FF0000";
            rootLayout.setBackgroundResource(R.drawable.wallpaper_red);
            tilesColorSubHead.setText(getResources().getString(R.string.tsRed));
        } else if ("BLUE_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#06A7E1";
            tilesColorSubHead.setText(getResources().getString(R.string.tsBlue));
            rootLayout.setBackgroundResource(R.drawable.wallpaper_blue);
        } else if ("PINK_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FF2C95";
            tilesColorSubHead.setText(getResources().getString(R.string.tsPink));
            rootLayout.setBackgroundResource(R.drawable.wallpaper_pink);
        } else if ("ORANGE_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FD7C36";
            tilesColorSubHead.setText(getResources().getString(R.string.tsOrange));
            rootLayout.setBackgroundResource(R.drawable.wallpaper_orange);
        } else if ("YELLOW_THEME".equals(preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME"))) {
            textColorHex = "#FCFE00";
            tilesColorSubHead.setText(getResources().getString(R.string.tsYellow));
            rootLayout.setBackgroundResource(R.drawable.wallpaper_yellow);
        }
        // A missing key counts as enabled, so a fresh install shows the enabled label.
        if(preferences.getBoolean(AppState.animationStatusKey, true)) {
            animationStatusText.setText(getResources().getString(R.string.animenable));
        } else {
            animationStatusText.setText(getResources().getString(R.string.animDisable));
        }
        settingBackArrow.setTypeface(customFont);
        settingBackArrow.setTextColor(Color.parseColor(textColorHex));

        tilesColorSetting.setTypeface(customFont);
        tilesColorSetting.setTextColor(Color.parseColor(textColorHex));

        feedbackSubHead.setTypeface(customFont);
        feedbackSubHead.setTextColor(Color.parseColor(textColorHex));
        feedbackSettings.setTypeface(customFont);
        feedbackSettings.setTextColor(Color.parseColor(textColorHex));

        moreAppSubHead.setTypeface(customFont);
        moreAppSubHead.setTextColor(Color.parseColor(textColorHex));

        tilesColorSubHead.setTypeface(customFont);
        tilesColorSubHead.setTextColor(Color.parseColor(textColorHex));

        animationSetting.setTypeface(customFont);
        animationSetting.setTextColor(Color.parseColor(textColorHex));
        animationStatusText.setTypeface(customFont);
        animationStatusText.setTextColor(Color.parseColor(textColorHex));

        moreAppSettings.setTypeface(customFont);
        moreAppSettings.setTextColor(Color.parseColor(textColorHex));

        rateUsSettings.setTypeface(customFont);
        rateUsSettings.setTextColor(Color.parseColor(textColorHex));

        clickToRateMsg.setTypeface(customFont);
        clickToRateMsg.setTextColor(Color.parseColor(textColorHex));

        languageSettingTv.setTypeface(customFont);
        languageSettingTv.setTextColor(Color.parseColor(textColorHex));

        languageSettingSubTv.setTypeface(customFont);
        languageSettingSubTv.setTextColor(Color.parseColor(textColorHex));

        // The language subheading changes only once LANGUAGE_CODE has been stored; if
        // LANGUAGE_NAME is missing it shows the notSelected text, and otherwise the layout's own
        // text stays.
        if(!(preferences.getString("LANGUAGE_CODE","NOT_FOUND").equals("NOT_FOUND"))){
            languageSettingSubTv.setText(getResources().getString(R.string.selectedLanguage) + " : " + preferences.getString("LANGUAGE_NAME", getResources().getString(R.string.notSelected)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate and onResume both run, so applyTheme runs twice; after that,
        // this call refreshes the screen when the user comes back from the theme, language or
        // other screens.
        applyTheme(preferences);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer settings screen may already have taken the fields.
        if (instance == this) {
            // Clearing instance makes ThemeActivity's null check skip finishing a screen that is
            // already gone.
            instance = null;
            animationStatusText = null;
        }
    }

    @Override
    public void onClick(View view) {

        // Clicks are routed by comparing the clicked view's identity with the row layouts bound in
        // onCreate.
        if (view == tileColorBackLay) {
            Intent intent = new Intent(this, ThemeActivity.class);

            startActivity(intent);

        } else if (view == animationLayout) {
            // The dialog receives the display width in pixels, presumably so it can size itself
            // from it.
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            AnimationDialog animationDialog = new AnimationDialog(SettingsActivity.this, screenWidth,preferences);
            Window window = animationDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.CENTER;
            // The dialog is centered, and the dim flag is cleared so the settings screen behind it
            // is not darkened.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);
            animationDialog.show();
        }else if(view == languageBackLay){
            Intent intent = new Intent(this, LanguageActivity.class);
            startActivity(intent);
        } else if (view == moreAppLayout) {
            // The broad catch means a missing browser or a bad URL only logs, and the settings
            // screen stays open.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppState.developerUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (view == feedbackLay) {
            try {
                // ACTION_SENDTO with mailto data limits the handlers to email apps, and the
                // chooser lets the user pick one with the subject and body already filled in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedMsg));
                emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.writeYourFeed) + "\n");
                emailIntent.setData(Uri.parse("mailto: feedback@example.com"));
                startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.sendFeed)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == rateAppLay) {
            // Only ActivityNotFoundException is caught here, which covers a device with no app
            // able to open the link.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.alvaria.circuitlauncher.pro")));
            } catch (ActivityNotFoundException error) {
                error.printStackTrace();
            }
        }
    }
}
