/*
 * Turns stored launcher tile entries into app launches, icons and tile views, and also offers a
 * few device-status lookups. An entry holds one or more alternatives joined by "|", and each
 * alternative is either a plain package name or "activity##package". launchApp tries exact
 * launcher activities first, then each package's default launch intent through startTarget, and
 * shows a not-found view in AppState.statusLayout when nothing starts. Icons come from
 * MainActivity.activityCategories, then from bundled drawables named after the package with dots
 * as underscores, then from the system. Tile views carry their entry and slot number as view tags,
 * and commitDroppedApp also writes these to TileDatabase.
 */
package com.alvaria.circuitlauncher.pro;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper handling app actions
 */
public class AppLaunchHelper {

    /**
     * Orders apps by custom name using the default-locale Collator, so case and accents follow
     * locale rules rather than raw char codes; getLauncherApps sorts with it.
     */
    public static final Comparator<AppInfo> labelComparator = new Comparator<AppInfo>() {
        private final Collator collator = Collator.getInstance();
        @Override
        public int compare(AppInfo l, AppInfo r) {
            return compareLabels(l, r);
        }

        public final int compareLabels(AppInfo l, AppInfo r) {
            return collator.compare(l.getCustomName(), r.getCustomName());
        }
    };

    /**
    * Save the rating step to state
    */
    public static void saveRatingState(int lastIndex, int state, SharedPreferences preferences) {
        // State 0 records progress; states 1, 2 and 4 restart the count toward a target of 25;
        // state 3 marks rating as done. Any other state writes nothing.
        if (state == 0) {
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", lastIndex).apply();
        } else if (state == 1) {
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 25).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (state == 2) {
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 25).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        } else if (state == 3) {
            preferences.edit().putBoolean("IS_RATING_DONE", true).apply();
        } else if (state == 4) {
            preferences.edit().putInt("APP_RATER_TARGET_INDEX", 25).apply();
            preferences.edit().putInt("APP_RATER_RUNNING_INDEX", 0).apply();
        }
    }

    /**
     * Returns true as soon as the system reports any active network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
    * Start new activity
    */
    public static void launchApp(Context context, String packageName) {
        // Example: "com.a.Main##com.a" is one entry and takes the activity path; "com.b|com.c" is
        // two alternatives and takes the multi-entry path. A plain single entry goes to
        // launchPackage.
        String[] pNames = packageName.split("\\|");
        if(pNames.length == 1) {
            if (pNames[0].contains("##")) {
                // An exact launcher activity wins; failing that, the package half is opened
                // through its default launch intent, and the fallback view appears only when both
                // fail.
                if (tryLaunchActivityShortcut(context, pNames[0])) {
                    return;
                }

                if (tryLaunchCandidates(context, pNames[0], true)) return;

                showFallbackView(context);
            }   else launchPackage(context, pNames[0]);
        } else if(pNames.length > 1){
            boolean launched = false;
            // Only "##" entries can match here, because a plain entry splits into one part. Plain
            // alternatives are left to tryLaunchCandidates below, which walks all alternatives in
            // order.
            for(int i = 0; i < pNames.length; i++) {
                if (tryLaunchActivityShortcut(context, pNames[i])) {
                    launched = true;
                    break;
                }
            }
            if(!launched) {
                if (!tryLaunchCandidates(context, packageName, false)) showFallbackView(context);
            }
        }
    }

    /**
     * Opens the package's default launch intent, choosing the first installed alternative when
     * several are given. It shows the fallback view when no launch intent exists or the start
     * throws.
     */
    private static void launchPackage(Context context, String packageName){
        String[] pNames = packageName.split("\\|");
        if(pNames.length > 1) {
            for (int i=0; i < pNames.length; i++) {
                if (isPackageInstalled(pNames[i], context)) {
                    packageName = pNames[i];
                    break;
                }
            }
        }
        boolean otherLaunched = startTarget(context, context.getPackageManager(), null, packageName, "OPEN_FOR_PACKAGE");
        if (!otherLaunched) {
            showFallbackView(context);
        }
    }

    /**
     * The status layout's first child must be a RelativeLayout. Its contents are replaced by the
     * not-found view, built with an empty string argument, and the status layout is then made
     * visible.
     */
    private static void showFallbackView(Context context) {
        RelativeLayout layout = (RelativeLayout) AppState.statusLayout.getChildAt(0);
        layout.removeAllViews();
        layout.addView(AppNotFoundView.buildAppNotFoundView(context, MainActivity.screenWidth, MainActivity.screenHeight, ""));
        AppState.statusLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Expects "activity##package". Returns true once the pair is listed among launcher activities,
     * whether or not startTarget then manages to start it, so callers stop trying further
     * alternatives at that point.
     */
    private static boolean tryLaunchActivityShortcut(Context context, String forceActivity) {
        String[] pNames = forceActivity.split("##");
        if (pNames.length == 2 && isLauncherActivity(context, pNames[0], pNames[1])) {
            startTarget(context, context.getPackageManager(), pNames[0], pNames[1], "OPEN_FOR_ACTIVITY");
            return true;
        }
        return false;
    }

    /**
     * With isSingle false, splits on "|" and recurses on each alternative, stopping at the first
     * that starts. With isSingle true, the argument is one entry, and an entry with more than one
     * "##" is skipped.
     */
    public static boolean tryLaunchCandidates(Context context, String packageName, boolean isSingle) {
        if ( ! isSingle) {
            String[] pNames = packageName.split("\\|");
            for (int i = 0; i < pNames.length; i++) {
                if(tryLaunchCandidates(context, pNames[i], true)) return true;
            }
        } else {
            // Only the package half (after "##", or the whole plain entry) is used here. The
            // activity half is ignored, and the package's default launch intent is started.
            String[] pNames = packageName.split("##");
            if (pNames.length <= 2 && isPackageInstalled(pNames[pNames.length - 1], context)) {
                startTarget(context, context.getPackageManager(), null, pNames[pNames.length - 1], "OPEN_FOR_PACKAGE");
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every MAIN/LAUNCHER activity on the device and requires both the class name and the
     * package to match, so an activity not declared as a launcher entry is rejected.
     */
    public static boolean isLauncherActivity(Context context, String activity, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> matches = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : matches) {
            if (resolveInfo.activityInfo.name.equals(activity) && resolveInfo.activityInfo.packageName.equals(packageName)) return true;
        }
        return false;
    }

    /**
     * Package mode needs only packageName and ignores activity; activity mode builds an explicit
     * component. Returns true only when startActivity returns without throwing; a missing launch
     * intent, a thrown exception or an unknown launchType all give false.
     */
    public static boolean startTarget(Context context, PackageManager packageManager, String activity, String packageName, String launchType) {
        if ("OPEN_FOR_PACKAGE".equals(launchType)) {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                try {
                    // Starting an activity from a non-Activity Context requires a new task.
                    // setFlags also replaces any flags the launch intent already carried.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // Only this case shows a toast; other exceptions are only logged.
                    Toast.makeText(context, context.getResources().getString(R.string.appnotfound), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("OPEN_FOR_ACTIVITY".equals(launchType)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activity));
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds one AppInfo per launcher activity, so a package with two launcher activities yields
     * two entries. A package that disappears between the query and getApplicationInfo throws
     * NameNotFoundException and is silently dropped.
     */
    public static ArrayList<AppInfo> getLauncherApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packageNames = pm.queryIntentActivities(mainIntent, 0);
        ArrayList<AppInfo> applications = new ArrayList<>();
        for (ResolveInfo packageName : packageNames) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName.activityInfo.packageName, PackageManager.GET_META_DATA);
                AppInfo info = new AppInfo(context, applicationInfo, packageName);
                info.refreshLabel();
                info.loadActivityName();
                // Apps with an empty label all get the same fixed custom name, so they share one
                // sort key and end up next to each other after sorting.
                if (info.getLabel().isEmpty()) {
                    info.setCustomName("zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss");
                } else {
                    info.setCustomName(info.getLabel());
                }
                applications.add(info);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Collections.sort(applications, labelComparator);
        return applications;
    }

    /**
     * Applies a drop to the tile stored in AppState.selectedView. Its SEQ_NUM tag must already be
     * set, because it is unboxed to int. The view's icon and tags are updated first, then the same
     * slot is written to TileDatabase. selectedView is cleared in every case, so a later drop
     * cannot reuse it.
     */
    public static void commitDroppedApp(Context context, String packageName, String activityName) {
        if (null != AppState.selectedView) {
            int seqNum = (int) AppState.selectedView.getTag(R.string.SEQ_NUM);
            bindAppTags(context, (RelativeLayout) AppState.selectedView, activityName, packageName, seqNum);
            TileDatabase td = new TileDatabase(context);
            td.open();
            td.updateTile(seqNum, activityName, packageName);
            td.close();
        }
        AppState.selectedView = null;
    }

    /**
     * Child 0 must be the icon ImageView, which matches the order in which createAppIcon adds its
     * children. Unlike setAppTags, this writes all three tags even when they are null.
     */
    public static void bindAppTags(Context context, RelativeLayout layout, String appName, String packageName, int seqNum) {
        if (null != layout) {
            ImageView iconImg = (ImageView) layout.getChildAt(0);
            loadIcon(context, iconImg, packageName);
            layout.setTag(R.string.APP_NAME, appName);
            layout.setTag(R.string.APP_PACKAGE_NAME, packageName);
            layout.setTag(R.string.SEQ_NUM, seqNum);
        }
    }

    /**
     * The first alternative with a category mapping wins, and its mapped name is loaded as a
     * package icon. With no mapping, a single "##" entry takes the activity icon path. A single
     * plain entry uses its own package name with dots as underscores, e.g. "com.example.app"
     * becomes drawable "com_example_app".
     */
    public static void loadIcon(Context context, ImageView iconImg, String packageName){
        String[] pNames = packageName.split("\\|");
        String iconName = "";
        for (int i=0; i < pNames.length; i++) {
            if (null != MainActivity.activityCategories.get(pNames[i])) {
                iconName = MainActivity.activityCategories.get(pNames[i]);
                loadPackageIcon(context, iconImg, iconName);
                break;
            }
        }
        if (iconName.isEmpty()) {
            if(pNames.length == 1){
                if ( pNames[0].contains("##")) {
                    loadActivityIcon(context, iconImg, pNames[0]);
                } else {
                    iconName = pNames[0].replace(".", "_");
                    loadPackageIcon(context, iconImg, iconName);
                }
            } else if(pNames.length > 1){
                // Every alternative is loaded into the same view in turn, so the image left
                // showing comes from the last entry.
                for (int i=0; i < pNames.length; i++) {
                    loadMappedIcon(context, iconImg, pNames[i]);
                }
            }
        }
    }

    /**
     * Expects "activity##package". The package half selects the mapping or drawable name, and the
     * activity half is used only for the system fallback. Example: "com.x.Main##com.x" looks for
     * drawable "com_x", then the icon resolved for component com.x/com.x.Main, then arrow_back.
     */
    private static void loadActivityIcon(Context context, ImageView iconImg, String forceActivity) {
        String[] pNames = forceActivity.split("##");
        String launchTarget = pNames[1];
        if (null != MainActivity.activityCategories.get(pNames[1])) {
            launchTarget = MainActivity.activityCategories.get(pNames[1]);
        }
        launchTarget = launchTarget.toLowerCase().replace(".", "_");

        String imageTarget = "@drawable/" + launchTarget;
        int rId = context.getResources().getIdentifier(imageTarget, null, context.getPackageName());
        // getIdentifier returns 0 when no resource by that name exists.
        if (0 == rId) {
            // Custom icon missing - go fetch system provided
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pNames[1], pNames[0]));
            PackageManager pm = context.getPackageManager();

            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if(null != resolveInfo) {
                Drawable dr = resolveInfo.loadIcon(context.getPackageManager());
                if (dr != null) {
                    iconImg.setImageDrawable(dr);
                } else {
                    iconImg.setImageResource(R.drawable.arrow_back);
                }
            } else {
                iconImg.setImageResource(R.drawable.arrow_back);
            }
        } else {
            iconImg.setImageResource(rId);
        }
    }

    private static void loadMappedIcon(Context context, ImageView iconImg, String forceActivity) {
        // Takes the category mapping for the full string, else the package: the half after "##",
        // or the whole plain entry.
        String[] pNames = forceActivity.split("##");
        String launchTarget;
        if (null != MainActivity.activityCategories.get(forceActivity)) {
            launchTarget = MainActivity.activityCategories.get(forceActivity);
        } else {
            launchTarget = pNames[pNames.length - 1].replace(".", "_");
        }
        // A mapped value is passed on as is, with no dot replacement, so the mapping must already
        // hold a drawable-style name.
        loadPackageIcon(context, iconImg, launchTarget);
    }

    /**
     * Example: "com_x_app" first looks for drawable "com_x_app". If that is missing, underscores
     * turn back into dots and the icon of package "com.x.app" is requested, with arrow_back used
     * if no such package is installed.
     */
    private static void loadPackageIcon(Context context, ImageView iconImg, String iconName) {
        String imageTarget = "@drawable/" + iconName.toLowerCase();
        int rId = context.getResources().getIdentifier(imageTarget, null, context.getPackageName());
        if (0 == rId) {
            // Custom icon missing - go fetch system provided
            try {
                Drawable dr = context.getPackageManager().getApplicationIcon(iconName.replace("_", "."));
                iconImg.setImageDrawable(dr);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                iconImg.setImageResource(R.drawable.arrow_back);
            }
        } else {
            iconImg.setImageResource(rId);
        }
    }

    /**
     * Any installed package counts, whether or not it has a launcher activity.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Example: iconDimension 90 gives a 60x60 icon centred in a 90x90 box, with the padding
     * applied inside the icon. The frame is added after the icon, so it is drawn on top of it.
     */
    public static RelativeLayout createAppIcon(Context context, int iconDimension, int x, int y, int padding, String activityName, String packageName, int seqNum) {
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramiconOb = new RelativeLayout.LayoutParams(iconDimension, iconDimension);
        layout.setLayoutParams(paramiconOb);
        layout.setX(x);
        layout.setY(y);

        ImageView appIcon = new ImageView(context);
        RelativeLayout.LayoutParams paramAppIcon = new RelativeLayout.LayoutParams(iconDimension *2 / 3, iconDimension *2 / 3);
        paramAppIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        appIcon.setLayoutParams(paramAppIcon);
        appIcon.setPadding(padding, padding, padding, padding);
        layout.addView(appIcon);
        AppLaunchHelper.loadIcon(context, appIcon, packageName);

        ImageView iconFrame = new ImageView(context);
        RelativeLayout.LayoutParams paramIconFrame = new RelativeLayout.LayoutParams(iconDimension, iconDimension);
        paramIconFrame.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconFrame.setLayoutParams(paramIconFrame);
        // Green is the default frame; the theme switch below replaces it, and an unknown theme
        // keeps green.
        iconFrame.setBackgroundResource(R.drawable.app_icon_bg_green);
        layout.addView(iconFrame);

        setAppTags(layout, activityName, packageName, seqNum);

        String runningTheme = MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        switch (runningTheme) {
            case "GREEN_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_green);
                break;
            case "RED_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_red);
                break;
            case "BLUE_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_blue);
                break;
            case "PINK_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_pink);
                break;
            case "ORANGE_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_orange);
                break;
            case "YELLOW_THEME":
                iconFrame.setBackgroundResource(R.drawable.app_icon_bg_yellow);
                break;
            default:
        }
        return layout;
    }

    /**
     * A null name or a seqNum of -1 means "leave as is", so any existing tag survives.
     */
    public static void setAppTags(RelativeLayout layout, String activityName, String packageName, int seqNum) {
        if(null != activityName) layout.setTag(R.string.APP_NAME, activityName);
        if(null != packageName) layout.setTag(R.string.APP_PACKAGE_NAME, packageName);
        if(-1 != seqNum) layout.setTag(R.string.SEQ_NUM, seqNum);
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    /**
     * Only WIFI_STATE_ENABLED counts; the enabling, disabling and unknown states all report
     * "Disabled".
     */
    public static String getWifiStatus(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = manager.getWifiState();
        String wifi = "";
        if (WifiManager.WIFI_STATE_ENABLED == wifiState) {
            wifi = "Enabled";
        } else {
            wifi = "Disabled";
        }
        return wifi;
    }

    /**
     * A null default adapter means the device has no Bluetooth.
     */
    public static String getBluetoothStatus() {
        String btStatus = "";
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt != null) {
            if (bt.isEnabled()) {
                btStatus = "Enabled";
            } else {
                btStatus = "Disabled";
            }
        } else {
            btStatus = "device not support";
        }
        return btStatus;
    }

    /**
     * Reads this app's own versionCode by a fixed package name and returns 0 if that lookup fails.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo("com.alvaria.circuitlauncher.pro", 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Shouldn't happen - use safe defaults below.
        }
        return 0;
    }

    /**
     * The same LayoutParams instance sizes both the container and the image. An unknown theme
     * leaves the image empty, unlike createAppIcon, which keeps a green default.
     */
    public static RelativeLayout createSearchButton(final Context context, int width, int height, int x, int y) {
        RelativeLayout layoutSearch = new RelativeLayout(context);
        RelativeLayout.LayoutParams paramiconOb = new RelativeLayout.LayoutParams(width, height);
        layoutSearch.setLayoutParams(paramiconOb);
        layoutSearch.setX(x);
        layoutSearch.setY(y);
        ImageView search = new ImageView(context);
        search.setLayoutParams(paramiconOb);
        layoutSearch.addView(search);
        String runningTheme = MainActivity.preferences.getString("RUNNING_THEME_COLOR", "GREEN_THEME");
        switch (runningTheme) {
            case "GREEN_THEME":
                search.setImageResource(R.drawable.search_green);
                break;
            case "RED_THEME":
                search.setImageResource(R.drawable.search_red);
                break;
            case "BLUE_THEME":
                search.setImageResource(R.drawable.search_blue);
                break;
            case "PINK_THEME":
                search.setImageResource(R.drawable.search_pink);
                break;
            case "ORANGE_THEME":
                search.setImageResource(R.drawable.search_orange);
                break;
            case "YELLOW_THEME":
                search.setImageResource(R.drawable.search_yellow);
                break;
            default:
        }
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Package mode ignores the empty activity string. If the search package has no
                // launch intent, startTarget returns false and nothing visible happens.
                startTarget(context, context.getPackageManager(), "", "com.google.android.googlequicksearchbox", "OPEN_FOR_PACKAGE");
            }
        });
        return layoutSearch;
    }

    /**
     * Returns the first installed package among the alternatives, "##" and plain entries alike.
     * The result defaults to the settings package.
     */
    public static String getFirstInstalledPackage(Context context, String packageName) {
        // Example: "a.Main##com.x|com.y" checks package com.x, then com.y, and returns
        // "com.android.settings" if neither is installed.
        String defLaunch = "com.android.settings";
        String[] pNames = packageName.split("\\|");
        for (int i=0; i < pNames.length; i++) {
            if (null != pNames[i] && pNames[i].contains("##")) {
                String[] fTarget = pNames[i].split("##");
                if (isPackageInstalled(fTarget[1], context)) {
                    defLaunch = fTarget[1];
                    break;
                }
                continue;
            }
            if (isPackageInstalled(pNames[i], context)) {
                defLaunch = pNames[i];
                break;
            }
        }
        if (null == defLaunch) defLaunch = "com.android.settings";
        return defLaunch;
    }
}
