/*
 * On a long press, records the view as the shared selection and shows a tile for the app named in
 * its tags inside the shared status overlay, which must already be set.
 */
package com.alvaria.circuitlauncher.pro;

import android.view.View;
import android.widget.RelativeLayout;

public class AppLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View view) {
        if (view != null) {
            AppState.selectedView = view;
            String packageName = String.valueOf(view.getTag(R.string.APP_PACKAGE_NAME));
            String appName = String.valueOf(view.getTag(R.string.APP_NAME));
            // The overlay's first child must be a RelativeLayout; it is cleared first so only one
            // tile shows.
            RelativeLayout statusLayout = (RelativeLayout) AppState.statusLayout.getChildAt(0);
            statusLayout.removeAllViews();
            statusLayout.addView(TileFactory.createAppTile(MainActivity.appContext, MainActivity.screenWidth, appName, packageName));
            AppState.statusLayout.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
