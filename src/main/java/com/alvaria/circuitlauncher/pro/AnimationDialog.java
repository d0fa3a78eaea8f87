/*
 * Builds a square, theme-tinted dialog in code that lets the user turn animation on or off.
 * onCreate derives every size and position from the size passed to the constructor and from
 * MainActivity's margin and screen width. It lays out two rows on a chip-shaped container, each
 * row being an icon button and a text label. Every one of the four click handlers does the same
 * sequence: it writes the animation flag and a changed marker to the given SharedPreferences,
 * shows a toast, updates SettingsActivity's status text, finishes SettingsActivity and dismisses
 * the dialog. The icon and label of a row differ only in the flag value they write.
 */
package com.alvaria.circuitlauncher.pro;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AnimationDialog extends Dialog {

    public Context context;
    int size;
    List<RelativeLayout> layouts;
    /**
     * Static, so every instance shares them; each onCreate overwrites them with its own geometry,
     * and readers see the values of the most recently created dialog.
     */
    public static int iconX, firstRowY, secondRowY, iconSize;
    SharedPreferences prefs;

    /**
     * size is the square edge of the dialog in pixels. All row heights and icon sizes are derived
     * from it.
     */
    public AnimationDialog(Context context, int size, SharedPreferences prefs) {
        super(context);
        this.context = context;
        this.size = size;
        this.prefs = prefs;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One eighth of the edge is the unit for the layout; for size 800, actionHeight is 100.
        int actionHeight = size / 8;
        layouts = new ArrayList<RelativeLayout>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(MainActivity.screenWidth,200);
        mainLayout.setLayoutParams(linearLayoutParam);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // A transparent window background leaves only the themed chip image visible instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RelativeLayout chipContainer = new RelativeLayout(context);
        // The container is shorter than wide: for size 800, its height is 800 - 100 - 12 = 688.
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(size,size - actionHeight-actionHeight/8);
        chipContainer.setLayoutParams(containerParam);
        mainLayout.addView(chipContainer);
        // A theme string that matches none of the cases leaves the container without a background
        // image; a missing key falls back to green.
        String theme = prefs.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        switch (theme){
            case "GREEN_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_green);
            }
            break;
            case "RED_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_red);
            }
            break;
            case "BLUE_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_blue);
            }
            break;
            case "PINK_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_pink);
            }
            break;
            case "ORANGE_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_orange);
            }
            break;
            case "YELLOW_THEME": {
                chipContainer.setBackgroundResource(R.drawable.dialog_bg_img_yellow);
            }
            break;
        }
        // With margin 20 and actionHeight 100, these give iconX 40, firstRowY 120, secondRowY 340
        // and iconSize 150, so the first row ends at 270 and the second row starts 70 pixels below
        // it.
        iconX = (2*MainActivity.margin);
        firstRowY = MainActivity.margin+actionHeight;
        secondRowY =(2*MainActivity.margin)+(3*actionHeight);
        iconSize = (3*actionHeight)/2;
        // The font is loaded from assets on every onCreate and shared by the title and both
        // labels.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/digital-7.ttf");
        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - MainActivity.screenWidth/7 + 2*MainActivity.margin,LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParam);
        titleText.setText(context.getResources().getString(R.string.animation));
        titleText.setTextSize(20);
        titleText.setTypeface(type);
        titleText.setTextColor(Color.WHITE);
        titleText.setPadding(0, 0, 0, 0);
        titleText.setGravity(Gravity.CENTER);
        // The title starts two margins left of the screen's horizontal centre and is cut to one
        // ellipsized line if it does not fit its width.
        titleText.setX(MainActivity.screenWidth/2 - 2*MainActivity.margin);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);
        titleText.setY(MainActivity.margin);
        chipContainer.addView(titleText);
        ChipIconView chipIconView = new ChipIconView(MainActivity.appContext,"#FFFFFF",MainActivity.margin/5);
        chipContainer.addView(chipIconView);

        // Each action is a square of iconSize holding a full-size background image and a centred
        // glyph of actionHeight/2, 50 pixels in the example.
        RelativeLayout start = new RelativeLayout(context);
        RelativeLayout.LayoutParams startContainerParam = new RelativeLayout.LayoutParams(iconSize,iconSize);
        start.setLayoutParams(startContainerParam);
        start.setX(iconX);
        start.setY(firstRowY);
        chipContainer.addView(start);

        ImageView startBG = new ImageView(context);
        RelativeLayout.LayoutParams startBGParam = new RelativeLayout.LayoutParams(iconSize,iconSize);
        startBGParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        startBG.setLayoutParams(startBGParam);
        startBG.setBackgroundResource(R.drawable.app_icon_white);
        start.addView(startBG);

        ImageView startIcon = new ImageView(context);
        RelativeLayout.LayoutParams startIconParam = new RelativeLayout.LayoutParams(actionHeight/2,actionHeight/2);
        startIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        startIcon.setLayoutParams(startIconParam);
        startIcon.setPadding(MainActivity.margin,MainActivity.margin,MainActivity.margin,MainActivity.margin);
        startIcon.setBackgroundResource(R.drawable.start_anim);
        start.addView(startIcon);

        // The handler reads SettingsActivity's static text view and instance, so both must be set
        // while this dialog is shown or the click throws a NullPointerException. The preferences
        // are written before SettingsActivity is finished, so the new state is committed in memory
        // before that screen closes.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(AppState.animationStatusKey,true).apply();
                prefs.edit().putBoolean("IS_ANIMATION_STATUS_CHANGED",true).apply();
                Toast.makeText(context,context.getResources().getString(R.string.animStarted),Toast.LENGTH_LONG).show();
                SettingsActivity.animationStatusText.setText(context.getResources().getString(R.string.animenable));
                SettingsActivity.instance.finish();
                dismiss();
            }
        });

        TextView startLabel = new TextView(context);
        LinearLayout.LayoutParams startLabelParam = new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - MainActivity.screenWidth/7 + 2*MainActivity.margin,iconSize);
        startLabel.setLayoutParams(startLabelParam);
        startLabel.setText(context.getResources().getString(R.string.startAnim));
        startLabel.setTextSize(18);
        startLabel.setTypeface(type);
        startLabel.setTextColor(Color.WHITE);
        startLabel.setGravity(Gravity.CENTER);
        startLabel.setEllipsize(TextUtils.TruncateAt.END);
        startLabel.setMaxLines(1);
        // Labels sit half an icon to the right of the icon: 40 + 150 + 75 = 265 in the example.
        startLabel.setX(iconX+iconSize+(iconSize/2));
        startLabel.setY(firstRowY);
        chipContainer.addView(startLabel);

        // The label repeats the icon's handler so a tap on either the glyph or the text enables
        // animation.
        startLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(AppState.animationStatusKey,true).apply();
                prefs.edit().putBoolean("IS_ANIMATION_STATUS_CHANGED",true).apply();
                Toast.makeText(context,context.getResources().getString(R.string.animStarted),Toast.LENGTH_LONG).show();
                SettingsActivity.animationStatusText.setText(context.getResources().getString(R.string.animenable));
                SettingsActivity.instance.finish();
                dismiss();
            }
        });

        // Same construction as the start row, placed at secondRowY.
        RelativeLayout stop = new RelativeLayout(context);
        RelativeLayout.LayoutParams stopContainerParam = new RelativeLayout.LayoutParams(iconSize,iconSize);
        stop.setLayoutParams(stopContainerParam);
        stop.setX(iconX);
        stop.setY(secondRowY);
        chipContainer.addView(stop);

        ImageView stopBG = new ImageView(context);
        RelativeLayout.LayoutParams stopBGParam = new RelativeLayout.LayoutParams(iconSize,iconSize);
        stopBGParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        stopBG.setLayoutParams(stopBGParam);
        stopBG.setBackgroundResource(R.drawable.app_icon_white);
        stop.addView(stopBG);

        ImageView stopIcon = new ImageView(context);
        RelativeLayout.LayoutParams stopIconParam = new RelativeLayout.LayoutParams(actionHeight/2,actionHeight/2);
        stopIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        stopIcon.setLayoutParams(stopIconParam);
        stopIcon.setPadding(MainActivity.margin,MainActivity.margin,MainActivity.margin,MainActivity.margin);
        stopIcon.setBackgroundResource(R.drawable.stop_anim);
        stop.addView(stopIcon);

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes false under the same key the start handlers set to true, and still sets
                // the changed marker to true.
                prefs.edit().putBoolean(AppState.animationStatusKey,false).apply();
                prefs.edit().putBoolean("IS_ANIMATION_STATUS_CHANGED",true).apply();
                Toast.makeText(context,context.getResources().getString(R.string.animStopped),Toast.LENGTH_LONG).show();
                SettingsActivity.animationStatusText.setText(context.getResources().getString(R.string.animDisable));
                SettingsActivity.instance.finish();
                dismiss();
            }
        });

        TextView stopLabel = new TextView(context);
        LinearLayout.LayoutParams stopLabelParam = new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - MainActivity.screenWidth/7 + 2*MainActivity.margin,iconSize);
        stopLabel.setLayoutParams(stopLabelParam);
        stopLabel.setText(context.getResources().getString(R.string.stopAnim));
        stopLabel.setTextSize(18);
        stopLabel.setTypeface(type);
        stopLabel.setTextColor(Color.WHITE);
        stopLabel.setPadding(0, 0, 0, 0);
        stopLabel.setGravity(Gravity.CENTER);
        stopLabel.setEllipsize(TextUtils.TruncateAt.END);
        stopLabel.setMaxLines(1);
        stopLabel.setX(iconX+iconSize+(iconSize/2));
        stopLabel.setY(secondRowY);
        chipContainer.addView(stopLabel);

        // Mirrors the stop icon's handler so the text is tappable too.
        stopLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putBoolean(AppState.animationStatusKey,false).apply();
                prefs.edit().putBoolean("IS_ANIMATION_STATUS_CHANGED",true).apply();
                Toast.makeText(context,context.getResources().getString(R.string.animStopped),Toast.LENGTH_LONG).show();
                SettingsActivity.animationStatusText.setText(context.getResources().getString(R.string.animDisable));
                SettingsActivity.instance.finish();
                dismiss();
            }
        });

        // The view tree is attached only after all children and listeners are in place.
        setContentView(mainLayout);
    }
}
