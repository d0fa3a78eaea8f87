/*
 * Builds a tappable battery indicator: a positioned `RelativeLayout` holding a percentage text in
 * a digital-style font and a theme-coloured battery image drawn over it. The level comes from a
 * one-off read of the sticky battery broadcast, so the text is only updated by whatever code later
 * writes to `HomeFragment.batteryText`. Tapping opens the system power usage screen when one
 * exists.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BatteryWidget {
    /**
     * `width` and `height` size the widget, and `x` and `y` place it absolutely through `setX` and
     * `setY`.
     */
    public static RelativeLayout createBatteryWidget(Context context, int width, int height, int x, int y) {
        RelativeLayout batteryLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams batteryLayoutParams = new RelativeLayout.LayoutParams(width, height);
        batteryLayout.setLayoutParams(batteryLayoutParams);
        batteryLayout.setX(x);
        batteryLayout.setY(y);

        batteryLayout.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            // Checking `resolveActivity` first avoids an `ActivityNotFoundException` on devices
            // without a power usage screen.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            }
        });

        // This static is overwritten on every call, so only the most recently built widget's text
        // stays reachable through `HomeFragment`.
        HomeFragment.batteryText = new TextView(context);
        RelativeLayout.LayoutParams batteryTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        HomeFragment.batteryText.setLayoutParams(batteryTextParams);
        HomeFragment.batteryText.setGravity(Gravity.CENTER);
        // The size is in raw pixels and uses integer division: a 1080 px wide screen gives 43 px.
        HomeFragment.batteryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (MainActivity.screenWidth / 25));

        Typeface digital = Typeface.createFromAsset
                (context.getAssets(),
                        "fonts/digital-7.ttf");
        HomeFragment.batteryText.setTypeface(digital);

        batteryLayout.addView(HomeFragment.batteryText);
        // The cast truncates, so 87.9 shows as "87%".
        HomeFragment.batteryText.setText(String.valueOf((int) getBatteryLevel(context)) + "%");

        // Added after the text, so it draws on top. It reuses the container's own params object,
        // giving it the same width and height.
        ImageView batteryIcon = new ImageView(context);
        batteryIcon.setLayoutParams(batteryLayoutParams);
        batteryLayout.addView(batteryIcon);

        HomeFragment.batteryText.setTextColor(Color.parseColor(MainActivity.themeColor));
        // A theme value not in this list leaves the icon empty while the text is still coloured.
        switch (MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME")) {
            case "GREEN_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_green);
                break;
            }
            case "RED_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_red);
                break;
            }
            case "BLUE_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_blue);
                break;
            }
            case "PINK_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_pink);
                break;
            }
            case "ORANGE_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_orange);
                break;
            }
            case "YELLOW_THEME": {
                batteryIcon.setImageResource(R.drawable.battery_yellow);
                break;
            }
        }

        return batteryLayout;
    }

    /**
     * `registerReceiver` with a null receiver returns the last sticky `ACTION_BATTERY_CHANGED`
     * intent without registering anything. The level is level/scale × 100, so level 45 of scale 50
     * gives 90.0. The result stays 50 when the context or intent is null or either extra is
     * missing.
     */
    public static float getBatteryLevel(Context context) {
        float batteryLevel = 50;
        if (context != null) {
            Intent batteryIntent = context
                    .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level != -1 && scale != -1) {
                    batteryLevel = ((float) level / (float) scale) * 100.0f;
                }
            }
        }
        return batteryLevel;
    }

}
