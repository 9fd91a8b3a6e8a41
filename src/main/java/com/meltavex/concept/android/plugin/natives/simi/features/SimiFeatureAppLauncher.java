/*
 * Voice command node that launches an installed app named in the recognized text. respond reads
 * the shared SimiVariables.recognizedText, strips the leading keyword and hands the rest to
 * startAppForName. That method searches installed package labels, resolves the matching package's
 * launcher activity and starts it from the application context after playing a hint sound.
 * Keywords and replies are rebuilt by reset, which the constructor calls.
 */
package com.meltavex.concept.android.plugin.natives.simi.features;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.SemanticTranslator$SemanticNode;
import com.meltavex.concept.android.plugin.natives.simi.SimiVariables;
import com.meltavex.concept.android.plugin.natives.simi.VoiceTTS;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiSoundPlayer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import com.meltavex.concept.android.R;

/**
 * Simi启动已安装app的能力
 */
public class SimiFeatureAppLauncher implements SemanticTranslator$SemanticNode {
    private Handler handler = null;
    private List keywords = null;
    private List commands = null;
    private String keyword;
    private VoiceTTS tts;
    private SimiSoundPlayer soundPlayer;

    public SimiFeatureAppLauncher(Handler handler, VoiceTTS tts) {
        this.handler = handler;
        Context context = SimiVariables.appContext;
        soundPlayer = new SimiSoundPlayer(SimiVariables.appContext);
        reset();
    }

    @Override
    public final void reset() {
        // reset assigns new lists instead of clearing the old ones, so a list already returned by
        // getKeywords or getReplies keeps its old contents.
        keywords = new LinkedList();
        commands = new LinkedList();
        keywords.add("打开");
        commands.add("给我_拍个照");
        commands.add("给我_拍照");
    }

    private void startAppForName(String appName) {
        // 获取用于对安装包进行管理的接口
        PackageManager pm = RenrenApplication.getApplication()
                .getPackageManager();

        // 获取系统中安装的所有软件信息
        List<PackageInfo> list = pm.getInstalledPackages(0);
        PackageInfo packageInfo = null;
        String packageName = null;
        // The first package whose label contains appName as a substring wins; matching is
        // case-sensitive, and an empty appName matches the first package listed.
        for (int i = 0; i < list.size(); i++) {
            packageInfo = list.get(i);
            SimiFeatureAppLauncher$AppInfo appInfo = new SimiFeatureAppLauncher$AppInfo();
            appInfo.appName = packageInfo.applicationInfo.loadLabel(pm)
                    .toString();
            appInfo.packageName = packageInfo.packageName;
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            appInfo.logName();
            if (appInfo.appName.contains(appName)) {
                packageName = appInfo.packageName;
                break;
            }
        }

        if (null != packageName) {
            // 用于获取手机内所有应用程序的action为main，category为lAUNCHER的Activity列表,包名
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // packageInfo still refers to the matched package here because the loop broke on it.
            intent.setPackage(packageInfo.packageName);
            List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
            Iterator iter = apps.iterator();
            ResolveInfo resolveInfo = null;
            // Only the first launcher activity is used; when the package has none, nothing is
            // launched.
            while (iter.hasNext()) {
                resolveInfo = (ResolveInfo) iter.next();
                break;
            }

            if (null != resolveInfo) {
                String className = resolveInfo.activityInfo.name;// 获得该应用程序的启动Activity的name
                Intent playIntent = new Intent(Intent.ACTION_MAIN);
                playIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The activity is started from the application context, not from an Activity, and
                // that requires FLAG_ACTIVITY_NEW_TASK.
                playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName(packageName, className);
                playIntent.setComponent(cn);
                // 开始执行的声音
                soundPlayer.playMedia(R.raw.vc_0_0_1_simi_app_launch_hint);
                RenrenApplication.getApplication().startActivity(playIntent);
            }
        }
    }

    /**
     * The recText argument is replaced by SimiVariables.recognizedText, and its first two
     * characters, the length of the single keyword, are dropped; e.g. a 5-character text leaves 3
     * characters as the app name. A text shorter than two characters throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public final void respond(String recText) {
        handler.sendMessage(HandlerMessageBuilder.build(1, 11, 0));
        handler.sendMessage(HandlerMessageBuilder.build(19, 0, 0));
        // 重新获取识别到的文字字符串
        recText = SimiVariables.recognizedText;
        // 取得第三个字符到最后一个字符的字符串
        recText = recText.substring(2, recText.length());

        // 开始查找app
        startAppForName(recText);
    }

    @Override
    public final List getKeywords() {
        return keywords;
    }

    @Override
    public final List getReplies() {
        return commands;
    }
}
