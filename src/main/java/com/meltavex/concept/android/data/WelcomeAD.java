/*
 * Fetches a daily list of splash ads from the ads strategies endpoint, keeps it as JSON in a
 * private SharedPreferences file named after the class, pre-downloads each picture, and shows
 * today's entry with a timed countdown. update() calls requestData, and its response passes
 * through parseADData, saveADData and startDownload. show() later reads the store through
 * getTodayAD and runs startADThread, which posts showAD and ticks the listener. The same
 * preferences file holds the ad JSON, last_url and last_check_time. The volatile isBreak flag is
 * shared between callers of breakShow and the ticking thread.
 */
package com.meltavex.concept.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WelcomeAD {
    /**
     * Upper bound in milliseconds for a stored show_time; show() clamps to it.
     */
    private static final long MAX_SHOW_DURATION = 300000;

    /**
     * Lower bound in milliseconds; a show_time of 100 becomes 200 in show().
     */
    private static final long MIN_SHOW_DURATION = 200;

    /**
     * Volatile so that a value set by breakShow on another thread is seen by the countdown loop in
     * startADThread; show() resets it to false on each call.
     */
    static volatile boolean isBreak = false;

    /**
     * Stops the countdown after its current 50 ms sleep and keeps onShowEnd from being called.
     */
    public static void breakShow() {
        isBreak = true;
    }

    /**
     * Writes an empty string instead of removing the key; loadData treats an empty string as no
     * data and returns null.
     */
    private static void clearADData() {
        RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(), Context.MODE_PRIVATE).edit()
                .putString(WelcomeAD.class.getSimpleName(), "").commit();
    }

    /**
     * Builds one "key=value" entry per key and cuts each value to its first 50 characters, so a
     * 70-character value is signed by its first 50 characters. It must run after every other
     * parameter is put, because keys added later are not covered by the sig.
     */
    private static String getSig(final JsonObject jo) {
        final String[] param = jo.getKeys();
        final Vector<String> digest = new Vector<String>();
        for (int i = 0; i < param.length; i++) {
            // values longer than 50 characters are cut before signing
            String value = jo.getValue(param[i]).toString();
            if (value.length() > 50) {
                value = value.substring(0, 50);
            }
            digest.add(param[i] + "=" + value);
        }
        final String[] str = new String[digest.size()];
        digest.copyInto(str);
        return ServiceProvider.md5Sign(str, ServiceProvider.secretKey);
    }

    /**
     * Compares each entry's datetime with today's date, formatted as yyyyMMdd in the default
     * locale, and takes the first match. If that entry's picture is not cached yet, it starts
     * downloading all stored pictures and returns null, so the ad can only appear on a later call.
     */
    private static WelcomeADData getTodayAD() {
        final String dateFormat = "yyyyMMdd";
        final String curDate = new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(System
                .currentTimeMillis()));

        final WelcomeADData[] datas = loadData();
        if (datas != null) {
            for (WelcomeADData data : datas) {
                if (!TextUtils.isEmpty(data.datetime) && data.datetime.equals(curDate)) {
                    if (RecyclingUtils.hasCachedFile(data.pic_url)) {
                        return data;
                    } else {
                        startDownload(RenrenApplication.instance);
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the WebView user-agent string through a non-public WebSettings constructor opened by
     * reflection. Any exception, including one thrown while reading the string, falls back to the
     * http.agent system property.
     */
    private static String getUA(final Context context) {
        String userAgent;
        try {
            final Constructor<WebSettings> WebSettingsClass = WebSettings.class.getDeclaredConstructor(Context.class,
                    WebView.class);
            WebSettingsClass.setAccessible(true);
            try {
                userAgent = WebSettingsClass.newInstance(context, null).getUserAgentString();
            } finally {
                WebSettingsClass.setAccessible(false);
            }

        } catch (final Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }

    /**
     * Compares the current strategies URL with the one saved last time. When they differ, it saves
     * the new URL and clears the stored ad JSON, so ads fetched from another endpoint are not
     * shown.
     */
    private static boolean isUrlChange() {
        boolean isUrlChanged = false;
        final String curUrl = ServiceProvider.apiBaseUrl + "/ads/getStrategies";
        final String lastUrl = RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(),
                Context.MODE_PRIVATE).getString("last_url", "");
        if (!curUrl.equals(lastUrl)) {
            isUrlChanged = true;
            RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(),
                    Context.MODE_PRIVATE).edit().putString("last_url", curUrl).commit();
            clearADData();
        }
        return isUrlChanged;
    }

    /**
     * 返回null表示没有数据。
     */
    static WelcomeADData[] loadData() {
        // Returns null when the key is absent, when it was cleared to "" by clearADData, or when
        // the text does not parse.
        final String jsonStr = RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(),
                Context.MODE_PRIVATE).getString(WelcomeAD.class.getSimpleName(), null);
        if (!TextUtils.isEmpty(jsonStr)) {
            final JsonObject jobj = JsonObject.parse(jsonStr);
            if (jobj != null) {
                return parseADData(jobj);
            }
        }
        return null;
    }

    /**
     * Copies each daily_list entry into a new WelcomeADData by matching every declared field name
     * with the same JSON key. String fields get the value's text; other fields get the raw value.
     * Keys missing from the entry leave the field at its default. It returns null when daily_list
     * is absent or empty.
     */
    static WelcomeADData[] parseADData(final JsonObject jsonObj) {
        WelcomeADData[] dataArr = null;
        try {
            // The count value is read but not used; the array length comes from daily_list itself.
            jsonObj.getNum("count");
            final JsonArray jarr_daily_list = jsonObj.getJsonArray("daily_list");
            if (jarr_daily_list != null) {
                final int len_daily_list = jarr_daily_list.size();
                if (len_daily_list != 0) {
                    dataArr = new WelcomeADData[len_daily_list];
                    for (int index = 0; index < len_daily_list; index++) {
                        // Each entry is converted to org.json so that opt() can return null for
                        // missing keys.
                        final JSONObject jobj_daily = new JSONObject(jarr_daily_list.get(index).toJsonString());
                        final Field[] fieldArr_daily = WelcomeADData.class.getDeclaredFields();
                        final int len_fieldArr_daily = fieldArr_daily.length;
                        final WelcomeADData dobj_daily = WelcomeADData.class.newInstance();
                        for (int i_fa_daily = 0; i_fa_daily < len_fieldArr_daily; i_fa_daily++) {
                            final Field field = fieldArr_daily[i_fa_daily];
                            field.setAccessible(true);
                            final Object obj = jobj_daily.opt(field.getName());
                            if (obj != null) {
                                if (field.getType().equals(String.class)) {
                                    field.set(dobj_daily, obj.toString());
                                } else {
                                    field.set(dobj_daily, obj);
                                }
                            }
                        }
                        dataArr[index] = dobj_daily;
                    }
                }
            }
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return dataArr;
    }

    /**
     * Builds the signed request parameters and sends them to the strategies endpoint. A valid
     * response is parsed, saved and then downloaded.
     */
    private static void requestData(final Context ctx) {
        final JsonObject jo = ServiceProvider.buildCommonParams(false);
        jo.putString("v", "1.0");
        jo.putLong("access_type", Methods.getNetworkType(ctx));
        jo.putLong("mobile_operator", Methods.getCarrierType(ctx));
        // The ua value has the form "<app name> <version>; Android <release>; <lang>-<country>;
        // <model>;##<WebView UA>".
        final StringBuilder ua = new StringBuilder();
        ua.append("Renren ").append(Variables.versionName);
        ua.append("; ");
        ua.append("Android ").append(Build.VERSION.RELEASE);
        ua.append("; ");
        ua.append(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        ua.append("; ");
        ua.append(Build.MODEL).append(";");
        ua.append("#").append("#").append(getUA(ctx));
        jo.putString("ua", ua.toString());
        String mac = Variables.macAddress;
        // An empty MAC, or the literal "000000", is sent as "-1".
        if (TextUtils.isEmpty(mac) || mac.equals("000000")) {
            mac = "-1";
        }
        mac = mac.toUpperCase();
        jo.putString("mac_address", mac);

        jo.putString("adzone_id", "100000000112");
        jo.putLong("screen_width", Variables.screenShortSide);
        jo.putLong("screen_length", Variables.screenLongSide);
        jo.putLong("slot_id", 1);
        jo.putString("gz", "compression");
        // The signature is added last, over all parameters put above.
        jo.putString("sig", getSig(jo));

        final String url = ServiceProvider.apiBaseUrl + "/ads/getStrategies";
        // Called before sending so that a changed endpoint clears the old cached ads.
        isUrlChange();

        ServiceProvider.sendRequest(ServiceProvider.createRequest(url, jo, new INetResponse() {
            @Override
            public void onResponse(final INetRequest req, final JsonValue res) {
                // The response is cast to JsonObject without a type check; nothing is saved unless
                // Methods.checkResponse accepts it and parsing yields a non-null array.
                if (req != null && res != null) {
                    final JsonObject jo = (JsonObject) res;
                    if (Methods.checkResponse(req, jo)) {
                        final WelcomeADData[] data = WelcomeAD.parseADData(jo);
                        if (data != null) {
                            WelcomeAD.saveADData(data);
                            WelcomeAD.startDownload(ctx);
                        }
                    }
                }
            }
        }));
        // The check time is written right after sending, not in the callback, so it advances even
        // when the response fails.
        RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(),
                Context.MODE_PRIVATE).edit().putLong("last_check_time", System.currentTimeMillis()).commit();
    }

    /**
     * Writes {"count": n, "daily_list": [...]} with every declared field, isFileDownloaded
     * included, which is the shape parseADData reads back. A null or empty array writes nothing
     * and leaves the earlier data in place.
     */
    static void saveADData(final WelcomeADData[] dataArr) {
        if (dataArr != null) {
            final int len_dataArr = dataArr.length;
            if (len_dataArr != 0) {
                try {
                    final JSONObject jobj = new JSONObject();
                    jobj.put("count", len_dataArr);
                    final JSONArray jarr_daily = new JSONArray();
                    for (int index = 0; index < len_dataArr; index++) {
                        final WelcomeADData data = dataArr[index];
                        final JSONObject jobj_daily = new JSONObject();
                        final Field[] fieldArr_daily = WelcomeADData.class.getDeclaredFields();
                        final int len_fieldArr_daily = fieldArr_daily.length;
                        for (int i_fa_daily = 0; i_fa_daily < len_fieldArr_daily; i_fa_daily++) {
                            final Field field = fieldArr_daily[i_fa_daily];
                            field.setAccessible(true);
                            jobj_daily.put(field.getName(), field.get(data));
                        }
                        jarr_daily.put(jobj_daily);
                    }
                    jobj.put("daily_list", jarr_daily);
                    RenrenApplication.instance.getSharedPreferences(WelcomeAD.class.getSimpleName(),
                            Context.MODE_PRIVATE).edit().putString(WelcomeAD.class.getSimpleName(), jobj.toString())
                            .commit();
                } catch (final IllegalAccessException e) {
                    e.printStackTrace();
                } catch (final IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (final JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 显示今日的广告
     * 
     * @return 如果返回-1表示今日没有广告或广告无效，其他的值表示广告显示时间
     */
    public static long show(final Context context, final ImageView view, final WelcomeADListener listener) {
        // Stays -1 when the endpoint changed (the cache was just cleared), when there is no
        // network, when there is no cached ad for today, or when pic_url is empty or show_time is
        // not positive.
        long duration = -1;
        isBreak = false;
        if (!isUrlChange()) {
            try {
                if (Methods.isNetworkAvailable(context, false)) {
                    final WelcomeADData data = getTodayAD();
                    if (data != null && !TextUtils.isEmpty(data.pic_url) && data.show_time > 0) {
                        duration = data.show_time;
                        // Clamps to [200, 300000] ms: 3000 stays 3000, 500000 becomes 300000.
                        duration = Math.max(MIN_SHOW_DURATION, Math.min(MAX_SHOW_DURATION, duration));

                        startADThread(context, view, data.pic_url, duration, listener);
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    /**
     * Views of type AutoAttachRecyclingImageView load the URL themselves, posted to the
     * application handler. Other views get the bitmap from a shared ImageLoader, and
     * setImageBitmap is posted to the handler only when the bitmap is non-null. Load failures are
     * ignored in both paths.
     */
    static void showAD(final Context context, final ImageView view, final String url) {
        if (view instanceof AutoAttachRecyclingImageView) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ((AutoAttachRecyclingImageView) view).loadImage(url, null, new BaseImageLoadingListener() {
                        @Override
                        public void onLoadFailed(final String imageUri, final RecyclingImageView view,
                                final LoadOptions options, final FailReason failReason) {
                        }

                    });
                }
            });
        }
        else {
            final HttpImageRequest req = new HttpImageRequest(url, false);
            final ImageLoader sl = ImageLoaderManager.getInstanceForContext(2, context);
            sl.load(req, new TagResponse(url) {
                @Override
                public void onFailure() {
                }

                @Override
                protected void onTaggedBitmap(final Bitmap bitmap, final Object arg1) {
                    if (bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }

                private void showBitmap(final Bitmap bitmap) {
                    if (bitmap != null) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs the countdown on a new thread, so both listener callbacks arrive on that thread, not on
     * the handler's thread.
     */
    private static void startADThread(final Context context, final ImageView view, final String url,
            final long duration, final WelcomeADListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showAD(context, view, url);
                    }
                });
                // Each pass sleeps 50 ms, then subtracts 50 and calls onShowTick. A duration of
                // 230 gives five ticks (180, 130, 80, 30, -20) before the loop ends. An
                // interrupted sleep skips the subtraction and the tick, and the loop continues.
                int tick = 50;
                long time = duration;
                while (!isBreak && 0 < time) {
                    try {
                        Thread.sleep(tick);
                        time -= tick;
                        if (listener != null) {
                            listener.onShowTick();
                        }
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // onShowEnd fires only when the time ran out; after breakShow, no end callback is
                // made.
                if (!isBreak && listener != null) {
                    listener.onShowEnd();
                }
            }
        }).start();
    }

    /**
     * 下载广告图片
     */
    static void startDownload(final Context context) {
        // Loads each entry's picture without a view and off the main thread. Each callback reloads
        // the stored array, sets isFileDownloaded at its own index and saves again, so it writes
        // over the latest stored state rather than the array read here.
        final WelcomeADData[] dataArr = loadData();
        int index = 0;
        for (final WelcomeADData data : dataArr) {
            // The index is copied into a final local so that each callback updates the entry it
            // was started for.
            final int i = index;
            if (data != null && !TextUtils.isEmpty(data.pic_url)) {
                final LoadOptions options = new LoadOptions();
                options.resetCrop();
                options.requireMainThread = false;
                RecyclingImageLoader.displayImage(null, data.pic_url, options, new BaseImageLoadingListener() {
                    @Override
                    public void onLoadComplete(final String imageUri, final RecyclingImageView view,
                            final LoadOptions options, final RecyclingBitmapDrawable bd) {
                        super.onLoadComplete(imageUri, view, options, bd);
                        final WelcomeADData[] dataArr = loadData();
                        // The bound check skips the update when the stored list has become shorter
                        // since the download began, for example after a new response was saved.
                        if (dataArr != null && i < dataArr.length) {
                            dataArr[i].isFileDownloaded = true;
                            saveADData(dataArr);
                        }
                    }

                    @Override
                    public void onLoadFailed(final String imageUri, final RecyclingImageView view,
                            final LoadOptions options, final FailReason failReason) {
                        super.onLoadFailed(imageUri, view, options, failReason);
                        final WelcomeADData[] dataArr = loadData();
                        if (dataArr != null && i < dataArr.length) {
                            dataArr[i].isFileDownloaded = false;
                            saveADData(dataArr);
                        }
                    }
                });
            }
            index++;
        }
    }

    /**
     * With -1 as the interval, the check in update(long) holds for every elapsed time, so this
     * call always sends a request.
     */
    public static void update() {
        update(-1);
    }

    private static void update(final long interval) {
        final long lastCheckTime = RenrenApplication.instance.getSharedPreferences(
                WelcomeAD.class.getSimpleName(), Context.MODE_PRIVATE).getLong("last_check_time", -1);
        final long nowTime = System.currentTimeMillis();
        // A negative difference means the clock went back or the last check time lies in the
        // future. That case also sends a request; if no check time was ever stored, the default of
        // -1 makes the difference large.
        if (nowTime - lastCheckTime < 0 || nowTime - lastCheckTime > interval) {
            requestData(RenrenApplication.instance);
        }
    }

}
