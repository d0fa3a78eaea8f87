/*
 * Builds the view for one app tile and wires up its buttons. createAppTile takes its sizes from
 * MainActivity's static screen width and margin and its theme from MainActivity's preferences. It
 * resolves the bound package through AppLaunchHelper, then lays out a themed panel with an app
 * name label, a bind button and caption that open BindAppActivity, and an info button and caption
 * that open the system app details screen through openAppSettings. Three of the four click
 * handlers also hide the shared AppState.statusLayout when it is set.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TileFactory {
    /**
     * appTileHeight only sets the local margin, at one eighth of its value; the panel width and
     * height come from MainActivity.screenWidth. appLabelName is used only as a fallback label.
     * Returns the outer container for the caller to attach.
     */
    public static LinearLayout createAppTile(final Context context, final int appTileHeight, String appLabelName, final String targetPackageName){
        // Example: an appTileHeight of 400 gives a margin of 50, an icon size of 75 and an inner
        // glyph size of 25.
        final int margin = appTileHeight/8;
        LinearLayout innerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(MainActivity.screenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        innerContainer.setLayoutParams(tileParams);
        innerContainer.setOrientation(LinearLayout.VERTICAL);

        final RelativeLayout tileLayout = new RelativeLayout(context);
        // Panel height is the screen width minus margin minus margin/8, using integer division;
        // with screenWidth 700 and margin 50 that is 700 - 50 - 6 = 644.
        LinearLayout.LayoutParams tileActivityLayoutParams = new LinearLayout.LayoutParams(MainActivity.screenWidth, MainActivity.screenWidth - margin - (margin/8));

        tileLayout.setLayoutParams(tileActivityLayoutParams);
        innerContainer.addView(tileLayout);
        String selectedTheme = MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        // A theme string not listed here leaves the panel with no background resource.
        switch(selectedTheme) {
            case "GREEN_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_green);
                break;
            case "RED_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_red);
                break;
            case "BLUE_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_blue);
                break;
            case "PINK_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_pink);
                break;
            case "ORANGE_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_orange);
                break;
            case "YELLOW_THEME":
                tileLayout.setBackgroundResource(R.drawable.dialog_bg_img_yellow);
                break;
        }

        // These mix two values: MainActivity.margin is the shared one and margin is this tile's
        // local one. With MainActivity.margin 10 and margin 50, the bind button sits at (20, 60)
        // and the info button at (20, 170).
        final int firstStatusXLocal = MainActivity.margin * 2;
        final int firstStatusYLocal = margin + MainActivity.margin;
        final int secondStatusYLocal = ((MainActivity.margin * 2) + (margin * 3));


        final int iconHeight = (margin * 3) / 2;
        final int iconWidth = (margin * 3) / 2;

        // The font is loaded from assets on every call and is shared by this tile's three text
        // views.
        final Typeface typeFace=Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");

        final RelativeLayout changeAppLayout = new RelativeLayout(context);
        changeAppLayout.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
        changeAppLayout.setX(firstStatusXLocal);
        changeAppLayout.setY(firstStatusYLocal);
        tileLayout.addView(changeAppLayout);

        ImageView changeAppBg = new ImageView(context);
        RelativeLayout.LayoutParams changeAppImageLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        changeAppImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        changeAppBg.setLayoutParams(changeAppImageLayoutParams);
        changeAppBg.setBackgroundResource(R.drawable.app_icon_white);
        changeAppLayout.addView(changeAppBg);

        ImageView changeApp = new ImageView(context);
        // The glyph is a square half the local margin wide, centred inside the icon-sized white
        // background.
        RelativeLayout.LayoutParams changeAppImageParams = new RelativeLayout.LayoutParams(margin / 2, margin / 2);
        changeAppImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        changeApp.setLayoutParams(changeAppImageParams);
        changeApp.setPadding(MainActivity.margin, MainActivity.margin, MainActivity.margin, MainActivity.margin);
        changeApp.setBackgroundResource(R.drawable.bind_img);
        changeAppLayout.addView(changeApp);
        changeAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, BindAppActivity.class));

            }
        });

        // The same resolved package feeds both the label lookup and the settings screen opened by
        // the info handlers.
        final String targetPackage = AppLaunchHelper.getFirstInstalledPackage(context, targetPackageName);

        final TextView changeAppNameDetail = new TextView(context);
        // Label width is half the screen, minus a seventh of the screen, plus two shared margins;
        // with screenWidth 700 and MainActivity.margin 10 that is 350 - 100 + 20 = 270.
        changeAppNameDetail.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - (MainActivity.screenWidth/7) + MainActivity.margin * 2,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        PackageManager packageManager;
        try {
            packageManager = context.getPackageManager();
            // A package that is not installed throws NameNotFoundException, and the label then
            // falls back to the stored appLabelName.
            ApplicationInfo applicationInformation = packageManager.getApplicationInfo(targetPackage, 0);
            final String appLabel = context.getPackageManager().getApplicationLabel(applicationInformation).toString();
            changeAppNameDetail.setText(appLabel);
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            changeAppNameDetail.setText(appLabelName);
        }

        changeAppNameDetail.setTextSize(20.0f);
        changeAppNameDetail.setTypeface(typeFace);
        changeAppNameDetail.setTextColor(Color.WHITE);
        changeAppNameDetail.setPadding(0, 0, 0, 0);
        changeAppNameDetail.setGravity(Gravity.CENTER);
        // With screenWidth 700 and MainActivity.margin 10 the label starts at x = 330, one shared
        // margin below the panel's top edge.
        changeAppNameDetail.setX((MainActivity.screenWidth/2) - (MainActivity.margin * 2));
        // Long names are cut to a single line that ends in an ellipsis.
        changeAppNameDetail.setEllipsize(TextUtils.TruncateAt.END);
        changeAppNameDetail.setMaxLines(1);
        changeAppNameDetail.setY(MainActivity.margin);
        tileLayout.addView(changeAppNameDetail);

        // Drawn in white, with a fifth of the shared margin as its last argument and
        // MainActivity.appContext as its context.
        ChipIconView chipIconView = new ChipIconView(MainActivity.appContext,"#FFFFFF", MainActivity.margin/5);
        tileLayout.addView(chipIconView);

        final RelativeLayout appInfoLayout = new RelativeLayout(context);
        appInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
        appInfoLayout.setX(firstStatusXLocal);
        appInfoLayout.setY(secondStatusYLocal);
        tileLayout.addView(appInfoLayout);

        ImageView appInfoBg = new ImageView(context);
        RelativeLayout.LayoutParams appInfoImageLayoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        appInfoImageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        appInfoBg.setLayoutParams(appInfoImageLayoutParams);
        appInfoBg.setBackgroundResource(R.drawable.app_icon_white);
        appInfoLayout.addView(appInfoBg);

        ImageView appInfo = new ImageView(context);
        RelativeLayout.LayoutParams appInfoImageParams = new RelativeLayout.LayoutParams(margin / 2, margin / 2);
        appInfoImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        appInfo.setLayoutParams(appInfoImageParams);
        appInfo.setPadding(MainActivity.margin, MainActivity.margin, MainActivity.margin, MainActivity.margin);
        appInfo.setBackgroundResource(R.drawable.info_img);
        appInfoLayout.addView(appInfo);
        appInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen for the resolved package, then hides the shared status
                // layout if one is set.
                openAppSettings(targetPackage, context);
                if (AppState.statusLayout != null) {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });

        final TextView changeAppName = new TextView(context);
        changeAppName.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - (MainActivity.screenWidth/7) + MainActivity.margin * 2,
                iconHeight));
        changeAppName.setText(context.getResources().getString(R.string.changeApp));
        changeAppName.setTextSize(18.0f);
        changeAppName.setTypeface(typeFace);
        changeAppName.setTextColor(Color.WHITE);
        changeAppName.setGravity(Gravity.CENTER);
        changeAppName.setEllipsize(TextUtils.TruncateAt.END);
        changeAppName.setMaxLines(1);
        // Captions start half an icon width to the right of the icons; with the numbers above, x =
        // 20 + 75 + 37 = 132.
        changeAppName.setX(firstStatusXLocal + iconWidth + (iconWidth / 2));
        changeAppName.setY(firstStatusYLocal);
        tileLayout.addView(changeAppName);
        changeAppName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption repeats the bind button's action and also hides the status layout.
                context.startActivity(new Intent(context, BindAppActivity.class));
                if (AppState.statusLayout != null) {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });

        final TextView appInfoName= new TextView(context);
        appInfoName.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.screenWidth/2 - (MainActivity.screenWidth/7) + MainActivity.margin * 2,
                iconHeight));
        appInfoName.setText(context.getResources().getString(R.string.appInfo));
        appInfoName.setTextSize(18.0f);
        appInfoName.setTypeface(typeFace);
        appInfoName.setTextColor(Color.WHITE);
        appInfoName.setPadding(0, 0, 0, 0);
        appInfoName.setGravity(Gravity.CENTER);
        appInfoName.setEllipsize(TextUtils.TruncateAt.END);
        appInfoName.setMaxLines(1);
        appInfoName.setX(firstStatusXLocal + iconWidth + (iconWidth / 2));
        appInfoName.setY(secondStatusYLocal);
        tileLayout.addView(appInfoName);

        appInfoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings(targetPackage, context);
                if (AppState.statusLayout != null) {
                    AppState.statusLayout.setVisibility(View.GONE);
                }
            }
        });
        return innerContainer;
    }

    /**
     * Targets the system app details screen through a package URI such as
     * package:com.android.settings, started from the given context.
     */
    private static void openAppSettings(String packageName, Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
