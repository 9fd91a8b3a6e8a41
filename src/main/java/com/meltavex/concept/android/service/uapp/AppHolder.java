/*
 * Holds one app's id, name, package name, icon address and download address, and toString writes
 * them as a brace-wrapped line of quoted keys.
 */
package com.meltavex.concept.android.service.uapp;

/**
 * One app of an app-center list (see AppListHolder), written out in the same JSON-like form.
 */
public class AppHolder {
    private long appId;
    private String appName;
    private String packageName;
    private String iconUrl;
    private String downloadUrl;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        // Each value is appended as-is, without quotes, so a null field prints as null.
        stringBuilder.append("\"app_id\": ").append(appId).append(", ");
        stringBuilder.append("\"app_name\": ").append(appName).append(", ");
        stringBuilder.append("\"package_name\": ").append(packageName).append(", ");
        stringBuilder.append("\"icon_url\": ").append(iconUrl).append(", ");
        stringBuilder.append("\"download_url\": ").append(downloadUrl);
        // Each record ends with a newline, so records joined together fall on separate lines.
        stringBuilder.append("}\n");
        return stringBuilder.toString();
    }
}
