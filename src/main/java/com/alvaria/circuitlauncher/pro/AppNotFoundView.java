/*
 * Builds, in code, a dark panel telling the user an app was not found, with two buttons. The panel
 * is a vertical stack: a padded block with a heading and a message, a horizontal row with no
 * children, then a centred row holding the buttons. "Bind App" opens BindAppActivity, and
 * "Install" opens the store page for the given package, then hides AppState.statusLayout if one is
 * set. The caller receives the root layout and decides where to place it.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppNotFoundView {
    public static LinearLayout buildAppNotFoundView(Context context, int width, int height, String packageName) {

        LinearLayout mainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLayoutParam);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // A flat, square-cornered dark fill used as the panel background.
        GradientDrawable mainLayoutShape = new GradientDrawable();
        mainLayoutShape.setCornerRadius(0f);
        mainLayoutShape.setColor(Color.parseColor("#151515"));
        mainLayout.setBackgroundDrawable(mainLayoutShape);

        LinearLayout layoutSingle = new LinearLayout(context);
        LinearLayout.LayoutParams layoutSingleParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutSingle.setLayoutParams(layoutSingleParam);
        layoutSingle.setPadding(20, 20, 20, 20);
        layoutSingle.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(layoutSingle);

        TextView textViewDialogHeading = new TextView(context);
        LinearLayout.LayoutParams headingParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewDialogHeading.setLayoutParams(headingParam);
        String appNotFound = context.getResources().getString(R.string.appnotfound);
        textViewDialogHeading.setText(appNotFound);
        textViewDialogHeading.setTextSize(18);
        textViewDialogHeading.setTextColor(Color.WHITE);
        textViewDialogHeading.setGravity(Gravity.LEFT);
        textViewDialogHeading.setPadding(7, 7, 7, 7);
        layoutSingle.addView(textViewDialogHeading);
        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParam.setMargins(0,20,0,10);
        buttonLayout.setLayoutParams(btnLayoutParam);
        buttonLayout.setGravity(Gravity.LEFT);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(buttonLayout);
        // The message is appended to layoutSingle, not to mainLayout, so it renders directly under
        // the heading even though it is created after buttonLayout.
        TextView textViewDialogMessage = new TextView(context);
        LinearLayout.LayoutParams msgParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewDialogMessage.setLayoutParams(msgParam);
        String appNotFoundMsg = context.getResources().getString(R.string.messageappnotfnd);
        textViewDialogMessage.setText(appNotFoundMsg);
        textViewDialogMessage.setTextSize(14);
        textViewDialogMessage.setTextColor(Color.GRAY);
        textViewDialogMessage.setGravity(Gravity.LEFT);
        textViewDialogMessage.setPadding(7, 7, 7, 7);
        layoutSingle.addView(textViewDialogMessage);
        LinearLayout buttonMainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonMainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonMainLayout.setLayoutParams(buttonMainLayoutParam);
        buttonMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonMainLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(buttonMainLayout);

        LinearLayout buttonInfo = new LinearLayout(context);
        LinearLayout.LayoutParams buttonInfoParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with the panel width; for width 1000, the top is 40, the bottom 50, and a
        // fixed 40 pixels separates this button from the install button on its right.
        buttonInfoParam.setMargins(0,width/25,40,width/20);
        buttonInfo.setLayoutParams(buttonInfoParam);
        buttonInfo.setOrientation(LinearLayout.HORIZONTAL);
        buttonInfo.setBackgroundResource(R.drawable.all_corner_white);
        buttonInfo.setGravity(Gravity.CENTER);
        buttonMainLayout.addView(buttonInfo);

        buttonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  context.startActivity(new Intent(context, BindAppActivity.class));
            }
        });

        TextView bindApp = new TextView(context);
        // Both button captions are width/3 + width/10 wide, 433 for width 1000, so the two buttons
        // are the same size.
        LinearLayout.LayoutParams bindParam = new LinearLayout.LayoutParams(width/3 + width/10,LinearLayout.LayoutParams.WRAP_CONTENT);
        bindApp.setLayoutParams(bindParam);
        String btnText = context.getResources().getString(R.string.bindApp);
        bindApp.setText(btnText);
        bindApp.setTextSize(16);
        bindApp.setTextColor(Color.WHITE);
        bindApp.setGravity(Gravity.CENTER);
        bindApp.setPadding(10, 10, 10, 10);
        buttonInfo.addView(bindApp);

        LinearLayout buttonInstall = new LinearLayout(context);
        LinearLayout.LayoutParams buttonInstallParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonInstallParam.setMargins(0,width/25,0,width/20);
        buttonInstall.setLayoutParams(buttonInstallParam);
        buttonInstall.setOrientation(LinearLayout.HORIZONTAL);
        buttonInstall.setBackgroundResource(R.drawable.all_corner_white);
        buttonInstall.setGravity(Gravity.CENTER);
        buttonMainLayout.addView(buttonInstall);

        buttonInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is reached through a market: URI built from packageName; if no
                // activity handles it, the exception is dropped and nothing opens.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+packageName)));
                } catch (Exception e){

                }
                // Runs whether or not the store launch succeeded, and only when a status layout is
                // registered.
                if(AppState.statusLayout!=null)
                    AppState.statusLayout.setVisibility(View.GONE);
            }
        });

        TextView installApp = new TextView(context);
        LinearLayout.LayoutParams installParam = new LinearLayout.LayoutParams(width/3 + width/10,LinearLayout.LayoutParams.WRAP_CONTENT);
        installApp.setLayoutParams(installParam);
        String installBtnText = context.getResources().getString(R.string.installapp);
        installApp.setText(installBtnText);
        installApp.setTextSize(16);
        installApp.setTextColor(Color.WHITE);
        installApp.setGravity(Gravity.CENTER);
        installApp.setPadding(10, 10, 10, 10);
        buttonInstall.addView(installApp);
        return mainLayout;
    }
}
