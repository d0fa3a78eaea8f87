/*
 * Builds the weather settings panel: a themed dialog area with a title, a refresh row and a
 * change-city row. Each row is an icon tile plus a text label, and the two share the same click
 * behaviour. Refreshing checks the network, shows a toast and calls WeatherFetcher.refresh;
 * changing city opens the WeatherTileSettings activity. After either action AppState.statusLayout
 * is hidden when it exists. Every position is an absolute offset inside a RelativeLayout, derived
 * from the screen width and MainActivity.margin.
 */
package com.alvaria.circuitlauncher.pro.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.circuitlauncher.pro.AppLaunchHelper;
import com.alvaria.circuitlauncher.pro.AppState;
import com.alvaria.circuitlauncher.pro.ChipIconView;
import com.alvaria.circuitlauncher.pro.MainActivity;
import com.alvaria.circuitlauncher.pro.R;

/**
 * Builds the weather settings panel shown inside AppState.statusLayout, with a refresh row and a
 * change-city row.
 */
public class WeatherSettingsLayout
{
    /**
     * Returns the outer vertical LinearLayout, not the positioned RelativeLayout inside it. A new
     * view tree is built on each call, so nothing carries over between openings.
     */
    public static LinearLayout createSettingsLayout(final Context context,int screenWidth)
    {
        // One eighth of the width sets every size below. With screenWidth 800 the tile is 100, the
        // inner area is 800 - 100 - 12 = 688 tall, and icon tiles are 150 square.
        int settingsTileSize = screenWidth/8;
        LinearLayout l = new LinearLayout(context);
        // The outer width uses MainActivity.screenWidth while the inner area uses the screenWidth
        // argument, so the two match only when callers pass the same value.
        l.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        l.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout p = new RelativeLayout(context);
        p.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth-settingsTileSize-settingsTileSize/8));
        l.addView(p);
        String theme = MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        // An unrecognised theme matches no case and leaves the inner area without a background.
        switch (theme) {
            case "GREEN_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_green);
                break;
            case "PINK_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_pink);
                break;
            case "RED_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_red);
                break;
            case "BLUE_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_blue);
                break;
            case "ORANGE_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_orange);
                break;
            case "YELLOW_THEME":
                p.setBackgroundResource(R.drawable.dialog_bg_img_yellow);
                break;
        }

        // Both icon tiles share one left offset. With margin 10 and tile 100, the refresh row
        // starts at y 110 and the change-city row at y 320, which leaves room below the title.
        int refreshWeatherIconX = MainActivity.margin*2;
        int refreshWeatherIconY = MainActivity.margin+settingsTileSize;

        int changeWeatherLocationIconX = MainActivity.margin*2;
        int changeWeatherLocationIconY = MainActivity.margin*2+settingsTileSize*3;

        int settingsTileIconSize = settingsTileSize*3/2;
        // The font is loaded from assets once and shared by all three labels. createFromAsset
        // throws if the file is missing.
        Typeface font1 = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");

        TextView settingsLabel = new TextView(context);
        // Label width is half the screen, minus a seventh, plus two margins. For example, width
        // 800 and margin 10 give 400 - 114 + 20 = 306.
        LinearLayout.LayoutParams settingsLabelLayoutParams = new LinearLayout.LayoutParams((MainActivity.screenWidth/2)- (MainActivity.screenWidth/7) +  (MainActivity.margin)*2, LinearLayout.LayoutParams.WRAP_CONTENT);
        settingsLabel.setLayoutParams(settingsLabelLayoutParams);
        settingsLabel.setText(context.getResources().getString(R.string.weatherSetting));
        settingsLabel.setTextSize(20);
        settingsLabel.setTypeface(font1);
        settingsLabel.setTextColor(Color.WHITE);
        settingsLabel.setPadding(0,0,0,0);
        settingsLabel.setGravity(Gravity.CENTER);
        // The title starts two margins left of the horizontal centre. Keeping it to one line with
        // an end ellipsis stops long text from wrapping into the rows below.
        settingsLabel.setX((MainActivity.screenWidth/2)-MainActivity.margin*2);
        settingsLabel.setEllipsize(TextUtils.TruncateAt.END);
        settingsLabel.setMaxLines(1);
        settingsLabel.setY(MainActivity.margin);
        p.addView(settingsLabel);

        // Created with MainActivity.appContext rather than the given context, and added with the
        // RelativeLayout's default layout params.
        ChipIconView chipIconView = new ChipIconView(MainActivity.appContext, "#FFFFFF", MainActivity.margin/5);
        p.addView(chipIconView);

        // Each icon has three layers: a square tile, a white image filling it, and a centred
        // half-tile foreground image padded by the margin.
        RelativeLayout refreshIconBg = new RelativeLayout(context);
        refreshIconBg.setLayoutParams(new RelativeLayout.LayoutParams(settingsTileIconSize, settingsTileIconSize));
        refreshIconBg.setX(refreshWeatherIconX);
        refreshIconBg.setY(refreshWeatherIconY);
        p.addView(refreshIconBg);
        ImageView refreshIconBgImg = new ImageView(context);
        RelativeLayout.LayoutParams refreshIconBgImgParams = new RelativeLayout.LayoutParams(settingsTileIconSize, settingsTileIconSize);
        refreshIconBgImgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        refreshIconBgImg.setLayoutParams(refreshIconBgImgParams);
        refreshIconBgImg.setBackgroundResource(R.drawable.app_icon_white);
        refreshIconBg.addView(refreshIconBgImg);
        ImageView refreshIcon = new ImageView(context);
        RelativeLayout.LayoutParams refreshIconLayoutParams = new RelativeLayout.LayoutParams(settingsTileSize/2, settingsTileSize/2);
        refreshIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        refreshIcon.setLayoutParams(refreshIconLayoutParams);
        refreshIcon.setPadding(MainActivity.margin, MainActivity.margin, MainActivity.margin, MainActivity.margin);
        refreshIcon.setBackgroundResource(R.drawable.start_anim);
        refreshIconBg.addView(refreshIcon);
        // The icon tile and its label carry identical handlers, so a change to one must be copied
        // to the other. The success toast appears as soon as the request starts, before the fetch
        // result is known.
        refreshIconBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(AppLaunchHelper.isNetworkAvailable(context))
                {
                    Toast.makeText(context,context.getResources().getString(R.string.weatherRefeshSuccess),Toast.LENGTH_SHORT).show();
                    WeatherFetcher.refresh(context);
                }
                else
                {
                    Toast.makeText(context,context.getResources().getString(R.string.connectToInternet),Toast.LENGTH_SHORT).show();
                }
                // The status container is hidden whether or not a refresh started. The null check
                // skips hiding when no container has been set.
                if(AppState.statusLayout != null)
                {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });

        TextView weatherRefreshLabel = new TextView(context);
        LinearLayout.LayoutParams weatherRefreshLabelLayoutParams = new LinearLayout.LayoutParams((MainActivity.screenWidth/2)- (MainActivity.screenWidth/7) +  (MainActivity.margin)*2, settingsTileIconSize);
        weatherRefreshLabel.setLayoutParams(weatherRefreshLabelLayoutParams);
        weatherRefreshLabel.setText(context.getResources().getString(R.string.refreshWeather));
        weatherRefreshLabel.setTextSize(18);
        weatherRefreshLabel.setTypeface(font1);
        weatherRefreshLabel.setTextColor(Color.WHITE);
        weatherRefreshLabel.setGravity(Gravity.CENTER);
        weatherRefreshLabel.setEllipsize(TextUtils.TruncateAt.END);
        weatherRefreshLabel.setMaxLines(1);
        // Labels start half an icon width to the right of the icon. With the sizes above and
        // margin 10 that is 20 + 150 + 75 = 245.
        weatherRefreshLabel.setX(refreshWeatherIconX+settingsTileIconSize+settingsTileIconSize/2);
        weatherRefreshLabel.setY(refreshWeatherIconY);
        p.addView(weatherRefreshLabel);
        // Same behaviour as the refresh icon's handler.
        weatherRefreshLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(AppLaunchHelper.isNetworkAvailable(context))
                {
                    Toast.makeText(context,context.getResources().getString(R.string.weatherRefeshSuccess),Toast.LENGTH_SHORT).show();
                    WeatherFetcher.refresh(context);
                }
                else
                {
                    Toast.makeText(context,context.getResources().getString(R.string.connectToInternet),Toast.LENGTH_SHORT).show();
                }
                if(AppState.statusLayout != null)
                {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });

        // Same three-layer icon as the refresh row, placed at the change-city offsets.
        RelativeLayout changeWeatherLocationIconBg = new RelativeLayout(context);
        changeWeatherLocationIconBg.setLayoutParams(new RelativeLayout.LayoutParams(settingsTileIconSize, settingsTileIconSize));
        changeWeatherLocationIconBg.setX(changeWeatherLocationIconX);
        changeWeatherLocationIconBg.setY(changeWeatherLocationIconY);
        p.addView(changeWeatherLocationIconBg);

        ImageView changeWeatherLocationIconBgImg = new ImageView(context);
        RelativeLayout.LayoutParams changeWeatherLocationIconBgImgParams = new RelativeLayout.LayoutParams(settingsTileIconSize, settingsTileIconSize);
        changeWeatherLocationIconBgImgParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        changeWeatherLocationIconBgImg.setLayoutParams(changeWeatherLocationIconBgImgParams);
        changeWeatherLocationIconBgImg.setBackgroundResource(R.drawable.app_icon_white);
        changeWeatherLocationIconBg.addView(changeWeatherLocationIconBgImg);

        ImageView changeWeatherLocationIcon = new ImageView(context);
        RelativeLayout.LayoutParams changeWeatherLocationIconParams = new RelativeLayout.LayoutParams(settingsTileSize/2, settingsTileSize/2);
        changeWeatherLocationIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        changeWeatherLocationIcon.setLayoutParams(changeWeatherLocationIconParams);
        changeWeatherLocationIcon.setPadding(MainActivity.margin, MainActivity.margin, MainActivity.margin, MainActivity.margin);
        changeWeatherLocationIcon.setBackgroundResource(R.drawable.start_anim);
        changeWeatherLocationIconBg.addView(changeWeatherLocationIcon);
        // context must be able to launch an activity without FLAG_ACTIVITY_NEW_TASK, as an
        // Activity can. The status container is hidden right after the launch call.
        changeWeatherLocationIconBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, WeatherTileSettings.class));
                if(AppState.statusLayout != null)
                {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });

        TextView changeLocationLabel = new TextView(context);
        LinearLayout.LayoutParams changeLocationLabelLayoutParams = new LinearLayout.LayoutParams((MainActivity.screenWidth/2)- (MainActivity.screenWidth/7) +  (MainActivity.margin)*2, settingsTileIconSize);
        changeLocationLabel.setLayoutParams(changeLocationLabelLayoutParams);
        changeLocationLabel.setText(context.getResources().getString(R.string.changeCity));
        changeLocationLabel.setTextSize(18);
        changeLocationLabel.setTypeface(font1);
        changeLocationLabel.setTextColor(Color.WHITE);
        changeLocationLabel.setPadding(0,0,0,0);
        changeLocationLabel.setGravity(Gravity.CENTER);
        changeLocationLabel.setEllipsize(TextUtils.TruncateAt.END);
        changeLocationLabel.setMaxLines(1);
        // Reuses the refresh icon's x offset because both rows share one left column.
        changeLocationLabel.setX(refreshWeatherIconX+settingsTileIconSize+settingsTileIconSize/2);
        changeLocationLabel.setY(changeWeatherLocationIconY);
        p.addView(changeLocationLabel);
        changeLocationLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the change-city icon handler.
                context.startActivity(new Intent(context, WeatherTileSettings.class));
                if(AppState.statusLayout != null)
                {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });
        return l;
    }
}
