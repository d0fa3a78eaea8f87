package com.alvaria.circuitlauncher.pro.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.circuitlauncher.pro.AppLaunchHelper;
import com.alvaria.circuitlauncher.pro.BatteryWidget;
import com.alvaria.circuitlauncher.pro.HomeFragment;
import com.alvaria.circuitlauncher.pro.HomeWidgets;
import com.alvaria.circuitlauncher.pro.MainActivity;
import com.alvaria.circuitlauncher.pro.weather.WeatherViews;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the home page's widget layer: search button, battery, date texts, map tile, weather tile
 * and status texts, each placed where a CircuitPathView trace ends.
 */
public class BackgroundFactory {

    /**
     * The top height pixels are the top bar (search, battery, date). The layout still spans the
     * whole page, so the map and weather tiles below the bar are neither clipped nor cut off from
     * taps; it is not clickable itself, so taps on empty space reach nothing here.
     */
    public static RelativeLayout createBackground(Context context, int width, int height, int x, int y) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setX(x);
        layout.setY(y);

        // The order of the adds fixes the child indexes: the tests tap child 0 as the search
        // button and child 2 as the map tile.
        layout.addView(AppLaunchHelper.createSearchButton(context, MainActivity.unitSize, MainActivity.unitSize, MainActivity.iconLeft, MainActivity.iconGap));
        layout.addView(BatteryWidget.createBatteryWidget(context, MainActivity.cellWidth, MainActivity.cellWidth, MainActivity.wideCellWidth, MainActivity.halfCellWidth));
        layout.addView(HomeWidgets.createMapTile(context, MainActivity.tileWidth, MainActivity.tileHalfWidth, MainActivity.iconMarginX, MainActivity.centerX));
        layout.addView(WeatherViews.createWidget(context, MainActivity.columnUnit, MainActivity.columnUnit, MainActivity.rightColumnX, MainActivity.leftColumnX, MainActivity.preferences));
        WeatherViews.addLocationTexts(context, layout, width, MainActivity.preferences);
        HomeWidgets.addStatusTexts(layout);

        // Day and am/pm sit on the upper trace leaving the battery's right side, the date just
        // below it and the year on the lower trace; the formats match HomeFragment's refresh.
        int textSize = MainActivity.screenWidth / 25;
        // The line height is 1.25 text sizes. For example, screenWidth 1080 gives textSize 43 and
        // lineHeight 43 + 10 = 53.
        int lineHeight = textSize + textSize / 4;
        int textX = MainActivity.wideCellWidth + MainActivity.cellWidth + MainActivity.cellWidth / 14;
        int upperTraceY = MainActivity.halfCellWidth + MainActivity.cellWidth / 11;
        int lowerTraceY = MainActivity.halfCellWidth + MainActivity.cellWidth - MainActivity.cellWidth / 4 + MainActivity.cellWidth / 12;
        // formats, places and the HomeFragment fields below share indexes 0 to 3, so reordering
        // one means reordering all three.
        String[] formats = {"EEE", "dd MMM", "yyyy", "a"};
        int[][] places = {{textX, upperTraceY - lineHeight}, {textX, upperTraceY + textSize / 4},
                {textX, lowerTraceY - lineHeight}, {textX + MainActivity.cellWidth / 2, upperTraceY - lineHeight}};
        TextView[] dateTexts = new TextView[formats.length];
        // The typeface is loaded once and shared by the four texts.
        Typeface digital = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
        // One instant for all four texts, so day, date and year cannot disagree across midnight or
        // a year change.
        Date now = new Date();
        for (int i = 0; i < formats.length; i++) {
            dateTexts[i] = new TextView(context);
            dateTexts[i].setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            dateTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            dateTexts[i].setTypeface(digital);
            dateTexts[i].setTextColor(Color.parseColor(MainActivity.themeColor));
            // SimpleDateFormat uses the default locale, so day, month and am/pm names follow the
            // language applied at start.
            dateTexts[i].setText(new SimpleDateFormat(formats[i]).format(now));
            dateTexts[i].setX(places[i][0]);
            dateTexts[i].setY(places[i][1]);
            layout.addView(dateTexts[i]);
        }
        // The static fields are replaced on every build, so HomeFragment's refresh writes to the
        // texts that are on screen.
        HomeFragment.dayTextView = dateTexts[0];
        HomeFragment.monthDateTextView = dateTexts[1];
        HomeFragment.yearTextView = dateTexts[2];
        HomeFragment.amPmTextView = dateTexts[3];
        return layout;
    }
}
