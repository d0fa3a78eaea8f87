/*
 * Builds, in code, a themed action card for one app, with its label as the title and two actions:
 * uninstall, and open the system app-details screen. packageName arrives as "##"-separated parts;
 * the title lookup uses the last part and both actions use parts[1]. Geometry comes from width
 * alone, with width/40 serving as the margin and width/8 as the row unit, so the card matches the
 * layout of AnimationDialog. The theme is read from MainActivity.preferences, and taps report back
 * through AppState's settingsChanged flag and status layout.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppRowFactory {

    public static LinearLayout buildAppRow(Context context, int width, int height, String appName, String packageName) {

        // For "a##com.example.app", parts is ["a", "com.example.app"]; the uninstall handlers read
        // parts[1] without a length check, so packageName needs at least one "##" for them to
        // work.
        final String [] parts  = packageName.split("##");

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(linearLayoutParam);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // For width 800, actionHeight is 100 and the margin unit width/40 is 20; the container
        // height is 800 - 100 - 1 = 699.
        int actionHeight = width / 8;
        RelativeLayout chipContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(width,width - actionHeight-actionHeight/64);
        chipContainer.setLayoutParams(containerParam);
        mainLayout.addView(chipContainer);
        String theme = MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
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
        // With width 800, these give uninstallX 40, uninstallY 120, infoY 340 and size 150, so the
        // two rows do not overlap.
        int uninstallX = 2*(width / 40);
        int uninstallY = (width / 40)+actionHeight;
        int infoY = (2*(width / 40))+(3*actionHeight);
        int size = (3*actionHeight)/2;
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/digital-7.ttf");
        RelativeLayout uninstall = new RelativeLayout(context);
        RelativeLayout.LayoutParams uninstallContainerParam = new RelativeLayout.LayoutParams(size,size);
        uninstall.setLayoutParams(uninstallContainerParam);
        uninstall.setX(uninstallX);
        uninstall.setY(uninstallY);
        chipContainer.addView(uninstall);

        ImageView uninstallBG = new ImageView(context);
        RelativeLayout.LayoutParams uninstallBGParam = new RelativeLayout.LayoutParams(size,size);
        uninstallBGParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        uninstallBG.setLayoutParams(uninstallBGParam);
        uninstallBG.setBackgroundResource(R.drawable.app_icon_white);
        uninstall.addView(uninstallBG);

        ImageView uninstallIcon = new ImageView(context);
        RelativeLayout.LayoutParams uninstallIconParam = new RelativeLayout.LayoutParams(actionHeight/2,actionHeight/2);
        uninstallIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        uninstallIcon.setLayoutParams(uninstallIconParam);
        uninstallIcon.setPadding((width / 40),(width / 40),(width / 40),(width / 40));
        uninstallIcon.setBackgroundResource(R.drawable.uninstall);
        uninstall.addView(uninstallIcon);

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_UNINSTALL_PACKAGE is only built on API 14 and above, and the intent is
                // started through MainActivity.appContext rather than the context passed in.
                Uri packageURI = Uri.parse("package:"+parts[1]);

                Intent uninstallIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
                }

                MainActivity.appContext.startActivity(uninstallIntent);
                // Set after launching the uninstall screen, whether or not the user goes through
                // with it.
                AppState.settingsChanged=true;
                if(AppState.statusLayout!=null)
                    AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        TextView titleText = new TextView(context);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(width/2 - width/7 + 2*(width / 40),LinearLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleParam);
        String title = appName;
        try {
            // The lookup uses the package after the "##" prefix. If it fails, the title falls back
            // to the appName argument.
            ApplicationInfo applicationInformation = context.getPackageManager().getApplicationInfo(parts[parts.length - 1], 0);
            title = context.getPackageManager().getApplicationLabel(applicationInformation).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the title keeps the appName passed in.
            e.printStackTrace();
        }
        titleText.setText(title);
        titleText.setTextSize(20);
        titleText.setTypeface(type);
        titleText.setTextColor(Color.WHITE);
        titleText.setPadding(0, 0, 0, 0);
        titleText.setGravity(Gravity.CENTER);
        titleText.setX(width/2 - 2*(width / 40));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setMaxLines(1);
        titleText.setY(width / 40);
        chipContainer.addView(titleText);
        // The chip decoration is drawn in white with a stroke-like parameter of width/200, 4 for
        // width 800.
        ChipIconView chipIconView = new ChipIconView(context,"#FFFFFF",(width / 40)/5);
        chipContainer.addView(chipIconView);

        RelativeLayout info = new RelativeLayout(context);
        RelativeLayout.LayoutParams infoContainerParam = new RelativeLayout.LayoutParams(size,size);
        info.setLayoutParams(infoContainerParam);
        info.setX(uninstallX);
        info.setY(infoY);
        chipContainer.addView(info);

        ImageView infoBG = new ImageView(context);
        RelativeLayout.LayoutParams infoBGParam = new RelativeLayout.LayoutParams(size,size);
        infoBGParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        infoBG.setLayoutParams(infoBGParam);
        infoBG.setBackgroundResource(R.drawable.app_icon_white);
        info.addView(infoBG);

        ImageView infoIcon = new ImageView(context);
        RelativeLayout.LayoutParams infoIconParam = new RelativeLayout.LayoutParams(actionHeight/2,actionHeight/2);
        infoIconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        infoIcon.setLayoutParams(infoIconParam);
        infoIcon.setPadding((width / 40),(width / 40),(width / 40),(width / 40));
        infoIcon.setBackgroundResource(R.drawable.info_img);
        info.addView(infoIcon);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing when there is no "##" part. Unlike the info label's handler, it
                // leaves AppState.statusLayout visible.
                if(parts.length>1)
                    openAppSettings(parts[1],context);
            }
        });

        TextView uninstallLabel = new TextView(context);
        LinearLayout.LayoutParams uninstallLabelParam = new LinearLayout.LayoutParams(width/2 - width/7 + 2*(width / 40),size);
        uninstallLabel.setLayoutParams(uninstallLabelParam);
        uninstallLabel.setText(context.getResources().getString(R.string.uninstallApp));
        uninstallLabel.setTextSize(18);
        uninstallLabel.setTypeface(type);
        uninstallLabel.setTextColor(Color.WHITE);
        uninstallLabel.setGravity(Gravity.CENTER);
        uninstallLabel.setEllipsize(TextUtils.TruncateAt.END);
        uninstallLabel.setMaxLines(1);
        uninstallLabel.setX(uninstallX+size+(size/2));
        uninstallLabel.setY(uninstallY);
        chipContainer.addView(uninstallLabel);
        // Same behaviour as the uninstall icon, so the caption is tappable too.
        uninstallLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:"+parts[1]);

                Intent uninstallIntent = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageURI);
                }
                MainActivity.appContext.startActivity(uninstallIntent);
                AppState.settingsChanged=true;
                if(AppState.statusLayout!=null)
                    AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        TextView infoLabel = new TextView(context);
        // Same width as the other captions, width/2 - width/7 + width/20, only written in a
        // different order.
        LinearLayout.LayoutParams infoLabelParam = new LinearLayout.LayoutParams(2*(width / 40)+(width/2 - width/7),size);
        infoLabel.setLayoutParams(infoLabelParam);
        infoLabel.setText(context.getResources().getString(R.string.appInfo));
        infoLabel.setTextSize(18);
        infoLabel.setTypeface(type);
        infoLabel.setTextColor(Color.WHITE);
        infoLabel.setPadding(0, 0, 0, 0);
        infoLabel.setGravity(Gravity.CENTER);
        infoLabel.setEllipsize(TextUtils.TruncateAt.END);
        infoLabel.setMaxLines(1);
        infoLabel.setX(uninstallX+size+(size/2));
        infoLabel.setY(infoY);
        chipContainer.addView(infoLabel);
        // Opens settings only when parts[1] exists, but hides the status layout in either case.
        infoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parts.length>1)
                    openAppSettings(parts[1],context);
                if(AppState.statusLayout!=null)
                    AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        return mainLayout;
    }

    /**
     * Opens the system details screen for the given package through the supplied context, so the
     * caller's context must be able to start activities.
     */
    private static void openAppSettings(String appPackage, Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + appPackage));
        context.startActivity(intent);
    }
}
