/*
 * Plain holder for one installed app's label, package name and version, filled in field by field
 * by the caller.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

/**
 * 记录app的信息
 */
public class SimiFeatureAppLauncher$AppInfo {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;

    /**
     * versionName is not set here and stays null until assigned.
     */
    public SimiFeatureAppLauncher$AppInfo() {
        this.appName = "";
        this.packageName = "";
        this.versionCode = 0;
    }
    
    public final void logName() {
        final String tag = "Name:";
        final String name = appName;
        String line = tag + name;
    }
}
