/*
 * Wraps an installed app's ApplicationInfo and the ResolveInfo of its launch activity, with a
 * label and activity name that are filled in only on request. refreshLabel resolves the label
 * through the package manager, or falls back to the package name when the APK path is gone or no
 * label loads. loadActivityName copies the activity class name. getLabel and getActivityName
 * return null until their loader has run.
 */
package com.alvaria.circuitlauncher.pro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

public class AppInfo {
    private final ApplicationInfo appInfo;
    private final ResolveInfo resolveInfo;
    /**
     * Captured once at construction from sourceDir; refreshLabel checks whether this path still
     * exists.
     */
    private final File sourceFile;
    private String label;
    private String customName;
    private boolean  sourceExists;
    private String alternateName;
    private String activityName;
    private final Context context;

    public AppInfo(Context context , ApplicationInfo info, ResolveInfo resolveInfo) {
        this.context = context;
        this.appInfo = info;
        this.resolveInfo = resolveInfo;
        sourceFile = new File(info.sourceDir);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public ApplicationInfo getAppInfo(){
        return  appInfo;
    }


    public String getPackageName() {
        return getAppInfo().packageName;
    }


    public String getLabel() {
        return label;
    }

    public void refreshLabel() {
        try {
            // sourceExists starts false, so the first call always resolves; once the source file
            // has been found, later calls return without reloading.
            if ((label == null && alternateName == null) || !sourceExists) {
                if (!sourceFile.exists()) {
                    sourceExists = false;
                    label = appInfo.packageName;
                } else {
                    sourceExists = true;
                    CharSequence labelSequence =
                            resolveInfo.activityInfo.loadLabel(context.getPackageManager());
                    label = (labelSequence != null) ? labelSequence.toString() : appInfo.packageName;
                }
            }
        } catch (Exception e){
        }
    }

    public String getActivityName() {
        return activityName;
    }

    public void loadActivityName() {
        activityName = resolveInfo.activityInfo.name;
    }
}
