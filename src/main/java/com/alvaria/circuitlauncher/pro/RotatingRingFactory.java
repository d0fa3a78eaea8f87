/*
 * Builds the centre panel of the home screen. A `CircuitLinesView` is drawn underneath, then a
 * centred ring of six stacked themed images, then six app tiles from list entries 0–5 in two
 * columns of three, with later children drawn above earlier ones. Five of the ring images rotate
 * at different speeds and in alternating directions when the animation preference is on. Pressing
 * the ring shows a themed oval highlight, and tapping it opens `SettingsActivity`.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

public class RotatingRingFactory {

    /**
     * `activityPackageDetails` needs at least six entries; entries 0–5 become the tiles.
     */
    public static RelativeLayout createRotatingPanel(Context context, int width, int height, int x, int y, List<TileInfo> activityPackageDetails) {
        RelativeLayout crpanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams rpLayoutParams = new RelativeLayout.LayoutParams(width, height);
        crpanel.setLayoutParams(rpLayoutParams);
        crpanel.setX(x);
        crpanel.setY(y);

        // The ring is about 38% of the panel width: width 1000 gives 333 + 50 = 383.
        int ringSize = width / 3 + width / 20;
        // Stroke width scales with the panel: 5 px at width 1000.
        CircuitLinesView linesView = new CircuitLinesView(context, MainActivity.overlayColor, width / 200, ringSize);
        crpanel.addView(linesView);

        // Centred in the panel by offsetting half the ring size from the panel centre.
        RelativeLayout rotatingRing = createRotatingRing(context, ringSize, ringSize, width / 2 - ringSize / 2, height / 2 - ringSize / 2);

        crpanel.addView(rotatingRing);

        // Tiles are added last so they sit above the lines and the ring.
        addRotatingItems(context, crpanel, width, height, activityPackageDetails);
        return crpanel;

    }

    private static RelativeLayout createRotatingRing(Context context, int width, int height, int x, int y) {
        RelativeLayout ringLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams ringParam = new RelativeLayout.LayoutParams(width, height);
        ringLayout.setLayoutParams(ringParam);
        ringLayout.setX(x);
        ringLayout.setY(y);

        ImageView ringImage1 = new ImageView(context);
        // All six images share the ring's params object, so each fills the whole ring and they
        // stack in the order they are added.
        ringImage1.setLayoutParams(ringParam);
        ringLayout.addView(ringImage1);
        // The pivot is the image centre in pixels. 0→360 turns clockwise and 360→0
        // counter-clockwise, alternating from layer to layer.
        RotateAnimation rotate1 = new RotateAnimation(0, 360, width / 2, height / 2);
        rotate1.setInterpolator(new LinearInterpolator());
        rotate1.setRepeatCount(Animation.INFINITE);
        // Periods are 45 s, 25 s, 20 s, 15 s and 5 s for layers 1, 2, 3, 4 and 6, so outer-listed
        // layers turn slowest.
        rotate1.setDuration(45000);


        ImageView ringImage2 = new ImageView(context);
        ringImage2.setLayoutParams(ringParam);
        ringLayout.addView(ringImage2);
        RotateAnimation rotate2 = new RotateAnimation(360, 0, width / 2, height / 2);
        rotate2.setInterpolator(new LinearInterpolator());
        rotate2.setRepeatCount(Animation.INFINITE);
        rotate2.setDuration(25000);

        ImageView ringImage3 = new ImageView(context);
        ringImage3.setLayoutParams(ringParam);
        ringLayout.addView(ringImage3);
        RotateAnimation rotate3 = new RotateAnimation(0, 360, width / 2, height / 2);
        rotate3.setInterpolator(new LinearInterpolator());
        rotate3.setRepeatCount(Animation.INFINITE);
        rotate3.setDuration(20000);

        ImageView ringImage4 = new ImageView(context);
        ringImage4.setLayoutParams(ringParam);
        ringLayout.addView(ringImage4);
        RotateAnimation rotate4 = new RotateAnimation(360, 0, width / 2, height / 2);
        rotate4.setInterpolator(new LinearInterpolator());
        rotate4.setRepeatCount(Animation.INFINITE);
        rotate4.setDuration(15000);

        // The fifth ring stays still
        ImageView ringImage5 = new ImageView(context);
        ringImage5.setLayoutParams(ringParam);

        ringLayout.addView(ringImage5);

        ImageView ringImage6 = new ImageView(context);
        ringImage6.setLayoutParams(ringParam);
        ringLayout.addView(ringImage6);
        RotateAnimation rotate6 = new RotateAnimation(0, 360, width / 2, height / 2);
        rotate6.setInterpolator(new LinearInterpolator());
        rotate6.setRepeatCount(Animation.INFINITE);
        rotate6.setDuration(5000);

        // Animations only start when the preference is set; it defaults to on, so the images stay
        // static only when it is explicitly off.
        if (MainActivity.preferences.getBoolean(AppState.animationStatusKey, true)) {

            ringImage1.startAnimation(rotate1);
            ringImage2.startAnimation(rotate2);
            ringImage3.startAnimation(rotate3);
            ringImage4.startAnimation(rotate4);
            ringImage6.startAnimation(rotate6);
        }
        ringLayout.setClickable(true);

        // Both gradient stops are the same theme colour, so the pressed oval appears as a solid
        // fill.
        int[] clickDrawableColor = new int[]{Color.parseColor(MainActivity.themeColor),
                Color.parseColor(MainActivity.themeColor)};
        int[] nonClickDrawableColor = new int[]{Color.parseColor("#00000000"), Color.parseColor("#00000000")};
        GradientDrawable clickDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, clickDrawableColor);
        clickDrawable.setShape(GradientDrawable.OVAL);
        clickDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        GradientDrawable nonClickableDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, nonClickDrawableColor);
        nonClickableDrawable.setCornerRadius(0.0f);
        nonClickableDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        StateListDrawable states = new StateListDrawable();
        // `StateListDrawable` uses the first matching state, so the empty catch-all set must come
        // last. Pressed shows the themed oval, and focused or any other state shows transparent.
        states.addState(new int[]{android.R.attr.state_pressed}, clickDrawable);
        states.addState(new int[]{android.R.attr.state_focused}, nonClickableDrawable);
        states.addState(new int[]{}, nonClickableDrawable);
        ringLayout.setBackgroundDrawable(states);

        // Each theme maps all six layers to matching drawables; an unrecognised theme leaves every
        // layer blank but still clickable.
        switch (MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME")) {
            case "GREEN_THEME": {
                ringImage1.setImageResource(R.drawable.cc_green_1);
                ringImage2.setImageResource(R.drawable.cc_green_2);
                ringImage3.setImageResource(R.drawable.cc_green_3);
                ringImage4.setImageResource(R.drawable.cc_green_4);
                ringImage5.setImageResource(R.drawable.cc_green_5);
                ringImage6.setImageResource(R.drawable.cc_green_6);
                break;
            }
            case "RED_THEME": {
                ringImage1.setImageResource(R.drawable.cc_red_1);
                ringImage2.setImageResource(R.drawable.cc_red_2);
                ringImage3.setImageResource(R.drawable.cc_red_3);
                ringImage4.setImageResource(R.drawable.cc_red_4);
                ringImage5.setImageResource(R.drawable.cc_red_5);
                ringImage6.setImageResource(R.drawable.cc_red_6);
                break;
            }
            case "BLUE_THEME": {
                ringImage1.setImageResource(R.drawable.cc_blue_1);
                ringImage2.setImageResource(R.drawable.cc_blue_2);
                ringImage3.setImageResource(R.drawable.cc_blue_3);
                ringImage4.setImageResource(R.drawable.cc_blue_4);
                ringImage5.setImageResource(R.drawable.cc_blue_5);
                ringImage6.setImageResource(R.drawable.cc_blue_6);
                break;
            }
            case "PINK_THEME": {
                ringImage1.setImageResource(R.drawable.cc_pink_1);
                ringImage2.setImageResource(R.drawable.cc_pink_2);
                ringImage3.setImageResource(R.drawable.cc_pink_3);
                ringImage4.setImageResource(R.drawable.cc_pink_4);
                ringImage5.setImageResource(R.drawable.cc_pink_5);
                ringImage6.setImageResource(R.drawable.cc_pink_6);
                break;
            }
            case "ORANGE_THEME": {
                ringImage1.setImageResource(R.drawable.cc_orange_1);
                ringImage2.setImageResource(R.drawable.cc_orange_2);
                ringImage3.setImageResource(R.drawable.cc_orange_3);
                ringImage4.setImageResource(R.drawable.cc_orange_4);
                ringImage5.setImageResource(R.drawable.cc_orange_5);
                ringImage6.setImageResource(R.drawable.cc_orange_6);
                break;
            }
            case "YELLOW_THEME": {
                ringImage1.setImageResource(R.drawable.cc_yellow_1);
                ringImage2.setImageResource(R.drawable.cc_yellow_2);
                ringImage3.setImageResource(R.drawable.cc_yellow_3);
                ringImage4.setImageResource(R.drawable.cc_yellow_4);
                ringImage5.setImageResource(R.drawable.cc_yellow_5);
                ringImage6.setImageResource(R.drawable.cc_yellow_6);
                break;
            }
        }

        // The ring itself is the settings entry point; the tiles around it handle app launches.
        ringLayout.setOnClickListener(view -> {
            context.startActivity(new Intent(context, SettingsActivity.class));
        });


        return ringLayout;
    }

    /**
     * Lays out two columns of three square tiles of side tileDim, with gaps of tileDim/5 between
     * rows, centred vertically. For h = 600: tileDim = 160, and the rows start at y 28, 220 and
     * 412, leaving 32 px gaps. The right column sits at x = w − tileDim − w/25 and the left at x =
     * w/25.
     */
    private static void addRotatingItems(Context context, RelativeLayout sLayout, int panelWidth, int panelHeight, List<TileInfo> activityPackageDetails) {

        int tileDim = panelHeight / 3 - (panelHeight / 15);
        int sidePadding = panelWidth / 25;
        int iconPadding = panelWidth / 45;

        // Each tile gets its own click and long-click listener instances; entries 0–2 fill the
        // right column from top to bottom.
        RelativeLayout rotatingElement0 = AppLaunchHelper.createAppIcon(context, tileDim, panelWidth - tileDim - sidePadding, panelHeight / 2 - tileDim * 3 / 2 - tileDim / 5, iconPadding, activityPackageDetails.get(0).getAppName(), activityPackageDetails.get(0).getPackageName(), activityPackageDetails.get(0).getTileNo());
        rotatingElement0.setOnClickListener(new AppClickListener());
        rotatingElement0.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement0);

        RelativeLayout rotatingElement1 = AppLaunchHelper.createAppIcon(context, tileDim, panelWidth - tileDim - sidePadding, panelHeight / 2 - tileDim / 2, iconPadding, activityPackageDetails.get(1).getAppName(), activityPackageDetails.get(1).getPackageName(), activityPackageDetails.get(1).getTileNo());
        rotatingElement1.setOnClickListener(new AppClickListener());
        rotatingElement1.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement1);

        RelativeLayout rotatingElement2 = AppLaunchHelper.createAppIcon(context, tileDim, panelWidth - tileDim - sidePadding, panelHeight / 2 + tileDim / 2 + tileDim / 5, iconPadding, activityPackageDetails.get(2).getAppName(), activityPackageDetails.get(2).getPackageName(), activityPackageDetails.get(2).getTileNo());
        rotatingElement2.setOnClickListener(new AppClickListener());
        rotatingElement2.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement2);

        // The left column mirrors the right at x = sidePadding and holds entries 3–5 from top to
        // bottom.
        RelativeLayout rotatingElement3 = AppLaunchHelper.createAppIcon(context, tileDim, sidePadding, panelHeight / 2 - tileDim * 3 / 2 - tileDim / 5, iconPadding, activityPackageDetails.get(3).getAppName(), activityPackageDetails.get(3).getPackageName(), activityPackageDetails.get(3).getTileNo());

        rotatingElement3.setOnClickListener(new AppClickListener());
        rotatingElement3.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement3);

        RelativeLayout rotatingElement4 = AppLaunchHelper.createAppIcon(context, tileDim, sidePadding, panelHeight / 2 - tileDim / 2, iconPadding, activityPackageDetails.get(4).getAppName(), activityPackageDetails.get(4).getPackageName(), activityPackageDetails.get(4).getTileNo());

        rotatingElement4.setOnClickListener(new AppClickListener());
        rotatingElement4.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement4);

        RelativeLayout rotatingElement5 = AppLaunchHelper.createAppIcon(context, tileDim, sidePadding, panelHeight / 2 + tileDim / 2 + tileDim / 5, iconPadding, activityPackageDetails.get(5).getAppName(), activityPackageDetails.get(5).getPackageName(), activityPackageDetails.get(5).getTileNo());

        rotatingElement5.setOnClickListener(new AppClickListener());
        rotatingElement5.setOnLongClickListener(new AppLongClickListener());

        sLayout.addView(rotatingElement5);

    }
}
