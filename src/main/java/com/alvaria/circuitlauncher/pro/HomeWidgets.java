/*
 * Provides two static builders that read sizes, positions, the theme name and the animation
 * preference from MainActivity's static fields, so these must be set first. createMapTile returns
 * a clickable tile that opens the maps package, showing a theme-coloured map image with a vertical
 * and a horizontal line image sweeping across it. addStatusTexts creates three text views in a
 * shared digital font, stores them in HomeFragment's static fields and stacks them as rows in the
 * given layout.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

// Builds the map quick-launch tile and the carrier / wifi / bluetooth status texts.

public class HomeWidgets {

    /**
     * All sizes are in pixels; posX and posY place the tile through setX and setY rather than
     * through layout rules.
     */
    public static RelativeLayout createMapTile(final Context context, int tileWidth, int tileHeight, int posX, int posY) {
        RelativeLayout tileLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(
                tileWidth, tileHeight);
        tileLayout.setLayoutParams(tileParams);
        tileLayout.setGravity(Gravity.CENTER);
        tileLayout.setX(posX);
        tileLayout.setY(posY);
        tileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click launches the maps package through AppLaunchHelper, using the context
                // given when the tile was built.
                AppLaunchHelper.startTarget(context,context.getPackageManager(),"","com.google.android.apps.maps", "OPEN_FOR_PACKAGE");
            }
        });

        ImageView mapImage = new ImageView(context);
        // Reuses the tile's own params object, so the map image is sized to fill the whole tile.
        mapImage.setLayoutParams(tileParams);
        tileLayout.addView(mapImage);

        ImageView verticalLine = new ImageView(context);
        verticalLine.setImageResource(R.drawable.map_vr_line);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, tileHeight - (tileHeight / 5));
        lineParams.setMargins(0, tileHeight / 10, 0, 0);
        verticalLine.setLayoutParams(lineParams);
        tileLayout.addView(verticalLine);
        // Moves the vertical line along x from tileWidth/6 to tileWidth - tileWidth/8, e.g. 80 to
        // 420 px for a 480 px tile; REVERSE with INFINITE makes it sweep back and forth every 8 s
        // without end.
        TranslateAnimation verticalAnim = new TranslateAnimation((tileWidth / 6), tileWidth - (tileWidth / 8), 0, 0);
        verticalAnim.setDuration(8000);
        verticalAnim.setFillAfter(false);
        verticalAnim.setRepeatMode(TranslateAnimation.REVERSE);
        verticalAnim.setRepeatCount(TranslateAnimation.INFINITE);

        ImageView horizontalLine = new ImageView(context);
        horizontalLine.setImageResource(R.drawable.map_hr_line);
        RelativeLayout.LayoutParams hLineParams = new RelativeLayout.LayoutParams(
                tileWidth - (tileWidth / 4) - (tileWidth / 25), RelativeLayout.LayoutParams.WRAP_CONTENT);
        hLineParams.setMargins((tileWidth / 8) + (tileWidth / 20), 0, 0, 0);
        horizontalLine.setLayoutParams(hLineParams);
        tileLayout.addView(horizontalLine);
        // Moves the horizontal line along y from tileHeight/9 to tileHeight - tileHeight/6, e.g.
        // 50 to 375 px for a 450 px tile.
        TranslateAnimation horizontalAnim = new TranslateAnimation(0, 0, (tileHeight / 9), tileHeight - (tileHeight / 6));
        horizontalAnim.setDuration(8000);
        horizontalAnim.setFillAfter(false);
        horizontalAnim.setRepeatMode(TranslateAnimation.REVERSE);
        horizontalAnim.setRepeatCount(TranslateAnimation.INFINITE);

        // Animations are attached only when the preference is true or unset, since it defaults to
        // true; otherwise both lines stay still at their laid-out spots.
        if (MainActivity.preferences.getBoolean(AppState.animationStatusKey, true)) {
            verticalLine.setAnimation(verticalAnim);
            horizontalLine.setAnimation(horizontalAnim);
        }
        // The theme defaults to GREEN_THEME; a name matching no case leaves the map image without
        // a drawable.
        switch (MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME")) {
            case "GREEN_THEME":
                mapImage.setImageResource(R.drawable.map_green);
                break;
            case "RED_THEME":
                mapImage.setImageResource(R.drawable.map_red);
                break;
            case "BLUE_THEME":
                mapImage.setImageResource(R.drawable.map_blue);
                break;
            case "PINK_THEME":
                mapImage.setImageResource(R.drawable.map_pink);
                break;
            case "ORANGE_THEME":
                mapImage.setImageResource(R.drawable.map_orange);
                break;
            case "YELLOW_THEME":
                mapImage.setImageResource(R.drawable.map_yellow);
                break;
        }
        return tileLayout;
    }

    public static void addStatusTexts(RelativeLayout mainLayout) {
        // Each call replaces HomeFragment's static references, so its refresh task and any other
        // reader see the views from the latest call.
        HomeFragment.statusText = new TextView(MainActivity.appContext);
        HomeFragment.statusText.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        // HomeFragment's minute task later replaces this carrier text; the wifi and bluetooth
        // texts are not touched by that task.
        HomeFragment.statusText.setText(AppLaunchHelper.getCarrierName(MainActivity.appContext));
        HomeFragment.statusText.setGravity(Gravity.LEFT);
        // Sizes are raw pixels from integer division, e.g. 1080 / 30 = 36 px on a 1080 px wide
        // screen.
        HomeFragment.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.screenWidth / 30);
        // One Typeface is loaded from assets and shared by all three texts.
        Typeface digital = Typeface.createFromAsset(MainActivity.appContext.getAssets(), "fonts/digital-7.ttf");
        HomeFragment.statusText.setTypeface(digital);
        mainLayout.addView(HomeFragment.statusText);
        // All three rows share this x: iconMarginX plus a tenth and a fiftieth of the width, e.g.
        // iconMarginX + 108 + 21 on a 1080 px screen.
        HomeFragment.statusText.setX(MainActivity.iconMarginX + (MainActivity.screenWidth / 10) + (MainActivity.screenWidth / 50));
        // Row n sits at centerX + tileHalfWidth + n × (screenWidth/20) - screenWidth/55; on a 1080
        // px screen that adds 35, 89 and 143 px for rows 1 to 3.
        HomeFragment.statusText.setY(MainActivity.centerX + MainActivity.tileHalfWidth + (MainActivity.screenWidth / 20) - (MainActivity.screenWidth / 55));

        HomeFragment.wifiText = new TextView(MainActivity.appContext);
        HomeFragment.wifiText.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        HomeFragment.wifiText.setText("Wifi : " + AppLaunchHelper.getWifiStatus(MainActivity.appContext));
        HomeFragment.wifiText.setGravity(Gravity.LEFT);
        HomeFragment.wifiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.screenWidth / 30);
        HomeFragment.wifiText.setTypeface(digital);
        mainLayout.addView(HomeFragment.wifiText);
        HomeFragment.wifiText.setX(MainActivity.iconMarginX + (MainActivity.screenWidth / 10) + (MainActivity.screenWidth / 50));
        HomeFragment.wifiText.setY(MainActivity.centerX + MainActivity.tileHalfWidth + (MainActivity.screenWidth / 20) * 2 - (MainActivity.screenWidth / 55));

        HomeFragment.bluetoothText = new TextView(MainActivity.appContext);
        HomeFragment.bluetoothText.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        HomeFragment.bluetoothText.setText("Bluetooth : " + AppLaunchHelper.getBluetoothStatus());
        HomeFragment.bluetoothText.setGravity(Gravity.LEFT);
        HomeFragment.bluetoothText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.screenWidth / 30);
        HomeFragment.bluetoothText.setTypeface(digital);
        mainLayout.addView(HomeFragment.bluetoothText);
        HomeFragment.bluetoothText.setX(MainActivity.iconMarginX + (MainActivity.screenWidth / 10) + (MainActivity.screenWidth / 50));
        HomeFragment.bluetoothText.setY(MainActivity.centerX + MainActivity.tileHalfWidth + (MainActivity.screenWidth / 20) * 3 - (MainActivity.screenWidth / 55));

        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid colour
        // string.
        HomeFragment.statusText.setTextColor(Color.parseColor(MainActivity.themeColor));
        HomeFragment.wifiText.setTextColor(Color.parseColor(MainActivity.themeColor));
        HomeFragment.bluetoothText.setTextColor(Color.parseColor(MainActivity.themeColor));
    }
}
