/*
 * On a package broadcast it zeroes the multi_list_last_sync value, and when a user id is set it
 * deletes that user's external files directory and notifies whichever static download listeners
 * are registered. For an added package the emotion component is told true with the intent's data
 * string and the file at pendingApkPath is deleted; for a removed package it is told false. The
 * listeners and the path are static fields, so they are shared by every receiver instance.
 */
package com.meltavex.concept.android.service;

import com.meltavex.concept.android.setting.SkinListAdapter;
import com.meltavex.concept.android.ui.emotion.common.EmotionComponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.concept.android.setting.EmotionListAdapter$EmotionDownloadApkListener;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.FileUtils;

import java.io.File;

/**
 * @file PackageChangedReceiver
 *
 * 应用安装/卸载时通知表情、皮肤下载的listener
 */
public final class PackageChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "PackageChangedReceiver";

    public static EmotionComponent.EmotionDownloadApkListener emotionComponentListener;
    public static EmotionListAdapter$EmotionDownloadApkListener emotionListListener;
    public static SkinListAdapter.EmotionDownloadApkListener skinListListener;

    public static String pendingApkPath;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // touch the synchronization tag
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing 0 clears the stored sync time in the "setting" preferences.
        editor.putLong("multi_list_last_sync", 0);
        editor.commit();

        if (Variables.userId != 0) {
            // With no user (id 0), no files are removed and no listener is told.
            File dir = context.getExternalFilesDir("/" + Variables.userId + "/");
            if (null != dir) {
                FileUtils.deleteDir(dir);
            }

            // getAction is dereferenced directly, so the intent must carry an action.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {

                if (emotionComponentListener != null)
                    emotionComponentListener.onDownloadFinished(true, intent.getDataString());
                if (emotionListListener != null)
                    emotionListListener.onDownloadComplete();

                if(skinListListener!= null)
                skinListListener.onDownloadComplete();
                if (pendingApkPath != null) {
                    try {
                        // Deletion failures, including exceptions, are ignored.
                        File f = new File(pendingApkPath);
                        f.delete();
                    } catch (Exception ex) {
                    }
                }
            }

            if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                if (emotionComponentListener != null)
                    emotionComponentListener.onDownloadFinished(false, intent.getDataString());
                if (emotionListListener != null)
                    emotionListListener.onDownloadComplete();

                if(skinListListener!= null)
                    skinListListener.onDownloadComplete();
            }
        }
    }
}
