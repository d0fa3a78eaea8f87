/*
 * Records a tapped app view as the shared selection and launches the app whose package its tag
 * names.
 */
package com.alvaria.circuitlauncher.pro;

import android.view.View;

public class AppClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (view != null) {
            AppState.selectedView = view;
            // String.valueOf turns a missing tag into the text "null" rather than a null
            // reference.
            String packageName = String.valueOf(view.getTag(R.string.APP_PACKAGE_NAME));
            AppLaunchHelper.launchApp(MainActivity.appContext, packageName);
        }
    }
}
