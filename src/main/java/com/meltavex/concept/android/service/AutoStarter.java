/*
 * Reacts to each broadcast by checking connectivity: when connected it starts the news push
 * service if it is not running and broadcasts manul_send_queue so the local queue is sent; with no
 * active network it schedules the news load alarm. It also cancels a showing photo download
 * notification when no usable network exists. Once per app version it reports a client activation,
 * and the version is remembered only after the server answers result 1.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meltavex.concept.android.contact.PhotoDownLoadNotification;
import com.meltavex.concept.android.news.GetNewsListHelper;
import com.meltavex.concept.android.news.NewsPushService;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 监听网络状态，网络连接时开启 news_push_service
 */

public class AutoStarter extends BroadcastReceiver {
	private static final String LOG_TAG = "AutoStarterLog";
	SharedPreferences preferences;

	/**
	 * 监听启动的处理方法，判断网络状态，主要判定逻辑如下 1.无网络的情况，起定时任务
	 * 2.有网络的情况，启动服务，并尝试发送本地队列 3.版本变化且有网络时上报一次
	 */
	@Override
	public void onReceive(Context context, Intent intent) {


		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

		NetworkInfo[] allNet = cm.getAllNetworkInfo();

		boolean connected = activeNetwork != null
				&& activeNetwork.isAvailable();
		// An available active network is not enough: some entry of getAllNetworkInfo must be
		// CONNECTED, otherwise neither the service start nor the alarm happens.
		if (connected) {
			connected = false;
			for (NetworkInfo network : allNet) {
				if (network.getState() == NetworkInfo.State.CONNECTED) {
					connected = true;
					break;
				}
			}
			if(connected==true){
				Methods.trace(LOG_TAG,"@onReceive-------------NetWork 连接成功");
				if (!NewsPushService.serviceRunning) {
					context.startService(new Intent(context,
							NewsPushService.class));
				}
                context.sendBroadcast(new Intent("manul_send_queue"));
                
			}

			
		} else {
			Methods.trace(LOG_TAG,"@onReceive-------------NetWork disconnected");
			GetNewsListHelper.getInstance().startLoadNewsAlarm();

		}

		// A failover or unavailable active network, or none at all, counts as lost, so a pending
		// download notice is cancelled.
		if ((activeNetwork != null && (activeNetwork.isFailover() || !activeNetwork
				.isAvailable()))
				|| activeNetwork == null) {
			PhotoDownLoadNotification downloadNotification = PhotoDownLoadNotification
					.getInstance(context);
			if (downloadNotification.isShowing()) {
				downloadNotification.cancel();
			}
		}
		
		String version = Variables.versionName;
		
        // Variables.versionName is cached globally; the package manager is asked only when it is
        // empty.
        if (TextUtils.isEmpty(version)) {
            // 得到当前版本号
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (null != info) {
                    version = info.versionName;
                    Variables.versionName = version;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        final String Version = preferences.getString("auto_start_activity_version", null);

        // If the stored version is "a" and the current one "b", any non-null active network
        // triggers a report; the stored value changes only in the callback, so a failed report is
        // retried on the next broadcast.
        if ((TextUtils.isEmpty(Version) || !Version.equals(version)) && activeNetwork != null) {
            try {
				final String ver = version;
                INetResponse response = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest request, JsonValue response) {
                        // The response is cast to JsonObject; result must be 1 for the version to
                        // be saved through the preferences field set at the start of onReceive.
                        JsonObject resultObject = (JsonObject) response;
                        if ((int) resultObject.getNum("result") == 1) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("auto_start_activity_version", ver);
                            editor.commit();
                        }
                    }
                };
                ServiceProvider.activeClient(Variables.appChannel, 2, response, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
}
