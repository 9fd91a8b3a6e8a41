/*
 * Collects static helpers that the rest of the app calls directly; apart from a few static fields
 * it keeps no state of its own. The main path is server-response checking. unpackResult and
 * checkResponse pass a parsed JsonObject to handleError, which returns true only when no
 * error_code is present. Otherwise handleError posts a toast through showToastOptional and, for
 * code 102, tears down the activity stack. Session helpers copy the default account from the
 * account DAO into the shared Variables and ServiceProvider statics and start TalkManager, and the
 * cookie, crash-report and isSelf helpers later read those same statics. Other groups cover bitmap
 * encoding and decoding with out-of-memory fallbacks, stream and file copying, network and
 * orientation checks, a per-action counter kept in the action_logs preferences under one lock, and
 * small string and number formatting routines.
 */
package com.meltavex.concept.android.utils;

import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.cache.file.factory.AudioCacheFactory;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.model.AudioModel;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.webview.InnerWebViewFragment;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.meltavex.concept.android.R;
import android.view.Gravity;
import android.content.pm.ActivityInfo;

public class Methods {
    private static char cachedChar;
    /**
     * Tag for the Log.e lines that writeCrashReport emits when package info or a Build field
     * cannot be read.
     */
    private static final String logTag = "socialapp";
    private static boolean reportPending = false;
    /**
     * Monitor shared by every action_logs helper, so that read, increment and commit run as one
     * step; without it two threads could read the same count and one increment would be lost.
     */
    private static String actionLogLock = "lock";
    /**
     * Gate for the session-failure redirect in handleError; true means the next code 102 may start
     * the teardown, false means one is already under way.
     */
    public static boolean sessionKickAllowed = true;
    /**
     * Compiled once and used by indexAfterColon: text must begin with 回复, then one or more
     * non-colon characters, a half-width or full-width colon, then one or more non-colon
     * characters.
     */
    private static Pattern replyPattern = Pattern.compile("^回复[^:：]+[:：][^:：]+");
    /**
     * Compiled once and used by isBracketEmoticon: a bracketed "left--right" token with no
     * brackets on either side, such as "[smile--1]"; the ^ and $ anchors make find behave as a
     * whole-string match.
     */
    private static Pattern emoticonPattern = Pattern.compile("^\\[[^\\[\\]]+--[^\\[\\]]+\\]$");

    /**
     * Selects which range rule checkDateValue applies to its value.
     */
    public enum DataCheckType {
        Type_Year,
        Type_Month,
        Type_Day
    }

    /**
     * Clamps one date field independently of the others: a year below 1900 becomes 1900 and has no
     * upper bound, while a month outside 1..12 or a day outside 1..31 becomes 1. A day is not
     * checked against its month, so 31 passes even for February; for example, (1850, Type_Year)
     * gives 1900 and (13, Type_Month) gives 1.
     */
    public static int checkDateValue(int value, DataCheckType type) {
        switch (type) {
            case Type_Year:
                if (value < 1900) {
                    value = 1900;
                }
                break;
            case Type_Month:
                if (value > 0 && value <= 12) {
                    break;
                }
                value = 1;
                break;
            case Type_Day:
                if (value > 0 && value <= 31) {
                    break;
                }
                value = 1;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * True only for an active connection of ConnectivityManager type 0 (mobile) whose subtype is
     * 1, 2 or 4 in TelephonyManager's network-type numbering. Wi-Fi, no connection, and every
     * other mobile subtype give false.
     */
    public static boolean is2GNetwork(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info != null && info.getType() == 0) {
            int subtype = info.getSubtype();
            if (subtype == 1 || subtype == 2 || subtype == 4) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null instead of throwing when compression fails or memory runs out, so callers must
     * check the result. quality is passed straight to Bitmap.compress, which expects 0..100.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, int quality) {
        byte[] data = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            data = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        closeQuietlyStream(stream);
        return data;
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the 80 quality value here; unlike the JPEG
     * helper this one does not catch failures.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);
        return stream.toByteArray();
    }

    /**
     * Always asks handleError to show its toast. The request argument plays no part, so the result
     * depends only on the object's error_code.
     */
    public static boolean checkResponse(INetRequest request, JsonObject object) {
        return handleError(object, true);
    }

    /**
     * Null-tolerant close that swallows any exception, so it can run in finally blocks even after
     * the stream was already closed or its close failed.
     */
    public static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Output-stream twin of closeQuietly, with the same null check and swallowed exceptions.
     */
    public static void closeQuietlyStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the bitmap as JPEG into the caller's stream; the caller keeps ownership and must
     * close the stream.
     */
    private static void compressJpeg(OutputStream stream, Bitmap bitmap, int quality) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Scales by the density cached in Variables and adds 0.5 so the int cast rounds to nearest for
     * positive values; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(int value) {
        return (int) (value * Variables.density + 0.5);
    }

    /**
     * Same rounding as dpToPx, but multiplies by Variables.scaledDensity instead of density.
     */
    public static int scaleByDisplayHeight(int value) {
        return (int) (value * Variables.scaledDensity + 0.5);
    }

    /**
     * Reads scaledDensity from the given context's display metrics rather than from Variables; for
     * example, 30 px at scaledDensity 2.0 gives 15 + 0.5, which truncates to 15.
     */
    private static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Inverse of pxToSp, using the same context-based scaledDensity and half-up rounding.
     */
    private static int spToPx(Context context, float sp) {
        return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5F);
    }

    /**
     * Stores the list as one JSON array string under key in the default preferences and commits
     * synchronously. Elements are added with JSONArray.put, so each is stored as whatever JSON
     * value that call produces for it.
     */
    public static void saveStringList(Context context, String key, ArrayList list, boolean flag) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removing the old key first means the put below replaces it within the same editor
        // transaction.
        if (prefs.getString(key, null) != null) {
            editor.remove(key);
        }

        JSONArray array = new JSONArray();

        for (int i = 0; i < list.size(); ++i) {
            array.put(list.get(i));
        }

        // An empty list stores null, which SharedPreferences treats as removing the key, so
        // loadStringList later returns an empty list.
        if (!list.isEmpty()) {
            editor.putString(key, array.toString());
        } else {
            editor.putString(key, null);
        }

        editor.commit();
    }

    /**
     * Reads what saveStringList wrote. A missing key gives an empty list, and malformed JSON is
     * logged and also gives an empty list, because the JSONArray constructor throws before any
     * element is added.
     */
    public static ArrayList<String> loadStringList(Context context, String key) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        ArrayList<String> list = new ArrayList<>();
        if (value != null) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    // optString converts each element to a string instead of throwing on
                    // non-string entries.
                    list.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Stops the singleton SoundPlayer unconditionally; stopSoundIfPlaying first checks the current
     * audio state.
     */
    private static void stopSoundPlayer() {
        SoundPlayer.getInstance().stop();
    }

    /**
     * Hands orientation back to the system after applyRotationOrientation locked it; a null
     * activity is ignored.
     */
    public static void unlockOrientation(Activity activity) {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    private static void traceInternal(Object src, String tag) {
    }

    /**
     * Returns a Pair of (Boolean success, JsonObject). A value that is null or not a JsonObject
     * gives (false, null) and shows no toast.
     */
    public static Pair unpackResult(JsonValue value) {
        Pair result;
        if (value != null && value instanceof JsonObject) {
            JsonObject object = (JsonObject) value;
            // For error codes -97 and -99 this toast is followed by the one handleError posts for
            // the same codes. Both reuse the single toast in Variables.toast, so the second text
            // replaces the first.
            if (isSessionExpired(object)) {
                showDefaultNetError();
            }
            result = new Pair<>(checkResponse(null, object), object);
        } else {
            result = new Pair<>(false, null);
        }
        return result;
    }

    /**
     * Builds a plain-text report and appends it to a file in the crash directory. The report holds
     * the stack trace, each cause in turn, the app's version name and code, and every declared
     * field of android.os.Build. When neither the external nor the cache directory can be created,
     * nothing is written.
     */
    public static void writeCrashReport(Context context, Throwable t) {
        // External storage is tried first, and the app cache directory is used only when external
        // storage is unmounted or its directory cannot be created.
        File crashDir = getCrashLogDir();
        if (crashDir == null) {
            crashDir = getCrashLogDirFromCache(context);
        }
        if (crashDir == null) {
            return;
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        try {
            // A missing package is only logged, so the report is still written without version
            // lines.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            if (pi != null) {
                printWriter.append("\r\n" + pi.versionName);
                printWriter.append("\r\nversionCode=" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Error while collect package info", e);
        }
        // Reads every static field of Build by reflection; a field that cannot be read is logged
        // and skipped, and the rest are still appended.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                printWriter.append("\r\n" + field.getName() + ": " + field.get(null));
            } catch (Exception e) {
                Log.e(logTag, "Error while collect crash info", e);
            }
        }
        String info = writer.toString();
        printWriter.close();
        FileWriter fileWriter = null;
        try {
            // The writer opens in append mode and the file name resolves to the second, so two
            // crashes in the same second for the same user go into one file.
            String fileName = buildCrashFileName();
            File file = new File(crashDir, fileName);
            fileWriter = new FileWriter(file, true);
            fileWriter.write(info);
            fileWriter.flush();
            fileWriter.close();
        } catch (Exception e) {
            Log.e(logTag, "an error occured while writing report file...", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Name shape: crash-<yyyy_MM_dd_HH_mm_ss>-<Variables.userId>-.txt. loadAccountSession
     * fills cacheTimestamp from the default account's uid.
     */
    private static String buildCrashFileName() {
        long currentTime = System.currentTimeMillis();
        // SimpleDateFormat uses the device's default locale and time zone, and Variables.userId is
        // whatever the session helpers last stored, which may still be its initial value before
        // login.
        return "crash-" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(Long.valueOf(currentTime)) + "-" + Variables.userId + "-.txt";
    }

    /**
     * Returns null when decoding fails, when data is null (the NullPointerException lands in the
     * Exception handler) or when memory runs out; tag plays no part. The recycle calls only act on
     * a non-null bitmap, and bitmap is still null at that point.
     */
    public static Bitmap decodeBitmap(Object tag, byte[] data) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            recycleBitmap(bitmap);
            e.getMessage();
        } catch (OutOfMemoryError e) {
            recycleBitmap(bitmap);
            e.getMessage();
        }
        return bitmap;
    }

    /**
     * Skips null and already-recycled bitmaps, so it can be called more than once on the same
     * bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns 1 when the active connection is ConnectivityManager type 1 (Wi-Fi), and 2 for any
     * other type or when there is no active connection.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info == null) {
            return 2;
        }
        return info.getType() == 1 ? 1 : 2;
    }

    /**
     * First decodes only the image bounds to estimate the memory cost, then decodes for real, with
     * sampling when the estimate is too large. Any exception or out-of-memory error falls through
     * to a garbage collection and a placeholder drawable resource, so the caller always gets a
     * bitmap unless the placeholder itself fails.
     */
    private static Bitmap decodeSampledBitmap(byte[] data) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // Estimated bytes are width × height × 4 (one ARGB_8888 pixel). For example, 2000 ×
            // 1500 gives 3,000,000 pixels, or 12,000,000 bytes.
            float size = ((float) opts.outHeight) * ((float) opts.outWidth);
            size *= 4.0f;
            opts.inJustDecodeBounds = false;
            // Downsample images whose ARGB size exceeds 5 MB
            if (size > 5242880.0f) {
                // Continuing the example, 12,000,000 / 5,242,880 ≈ 2.29, and ceil gives an
                // inSampleSize of 3. BitmapFactory may apply the nearest lower power of two as the
                // final factor.
                opts.inSampleSize = (int) Math.ceil(size / 5242880.0f);
                return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // Passing null makes this recycle call do nothing; the gc request runs before the
        // placeholder decode to free memory left by the failed attempt.
        recycleBitmap((Bitmap) null);
        System.gc();
        return BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(), R.drawable.v5_0_1_photo_load_error);
    }

    /**
     * Returns null when decoding fails or memory runs out instead of propagating the error.
     */
    private static Bitmap decodeResourceBitmap(Context context, int id) {
        Bitmap bit = null;
        try {
            return BitmapFactory.decodeResource(context.getResources(), id);
        } catch (Exception e) {
            recycleBitmap(bit);
            e.getMessage();
            return bit;
        } catch (OutOfMemoryError e) {
            recycleBitmap(bit);
            e.getMessage();
            return bit;
        }
    }

    /**
     * Fixes the width at Variables.dp106Px, scales the height by the same factor, and caps the
     * height at three times that width. A zero width or height gives a square instead of dividing
     * by zero.
     */
    private static Pair scaledSize(int originalWidth, int originalHeight) {
        if (originalWidth == 0 || originalHeight == 0) {
            return Pair.create(Integer.valueOf(Variables.dp106Px), Integer.valueOf(Variables.dp106Px));
        }
        // If dp106Px were 200: a 400 × 300 image gives 300 × 0.5 + 0.5 = 150.5, so height 150; a
        // 100 × 1000 image gives 2000, which the cap reduces to 600.
        int scaledHeight = (int) (((float) originalHeight) * (((float) Variables.dp106Px) * 1.0f / ((float) originalWidth)) + 0.5f);
        return Pair.create(Integer.valueOf(Variables.dp106Px), Integer.valueOf(scaledHeight > Variables.dp106Px * 3 ? Variables.dp106Px * 3 : scaledHeight));
    }

    /**
     * Fits an image into a box of maxSize by aspect ratio. Images smaller than maxSize on both
     * sides keep their size; very wide or very tall images (ratio above 3 or below 0.333) are
     * clipped to maxSize on the long side. A zero dimension gives a maxSize square.
     */
    private static Pair fitSize(int maxSize, int originalWidth, int originalHeight) {
        if (originalWidth == 0 || originalHeight == 0) {
            return Pair.create(Integer.valueOf(maxSize), Integer.valueOf(maxSize));
        }
        float sizeRato = ((float) originalWidth) / ((float) originalHeight);
        // With maxSize 200, an image of 150 × 50 is returned as is, because both sides are already
        // below the limit.
        if (originalWidth < maxSize && originalHeight < maxSize) {
            return Pair.create(Integer.valueOf(originalWidth), Integer.valueOf(originalHeight));
        }
        // Wider than 3:1. With maxSize 200, 900 × 100 gives (200, 100), and 900 × 300 gives (200,
        // 200) because its height reaches the limit.
        if (sizeRato > 3.0f) {
            return originalHeight < maxSize ? Pair.create(Integer.valueOf(maxSize), Integer.valueOf(originalHeight)) : Pair.create(Integer.valueOf(maxSize), Integer.valueOf(maxSize));
        } else if (sizeRato <= 3.0f && sizeRato >= 1.0f) {
            // Ratio 1..3 keeps the proportion with width at maxSize: 400 × 200 has ratio 2, so
            // height = 200 / 2 + 0.5 → 100.
            return Pair.create(Integer.valueOf(maxSize), Integer.valueOf((int) (((float) maxSize) / sizeRato + 0.5f)));
        } else {
            if (sizeRato < 1.0f && sizeRato >= 0.333f) {
                // Portrait ratio 0.333..1 keeps the proportion with height at maxSize: 200 × 400
                // has ratio 0.5, so width = 200 × 0.5 + 0.5 → 100.
                return Pair.create(Integer.valueOf((int) ((((float) maxSize) * sizeRato) + 0.5f)), Integer.valueOf(maxSize));
            }
            // Taller than 3:1. With maxSize 200, 100 × 900 keeps width 100 and height 200, and 300
            // × 1200 becomes 200 × 200.
            return originalWidth < maxSize ? Pair.create(Integer.valueOf(originalWidth), Integer.valueOf(maxSize)) : Pair.create(Integer.valueOf(maxSize), Integer.valueOf(maxSize));
        }
    }

    /**
     * A null object counts as not matching rather than throwing.
     */
    private static boolean isErrorCode1(JsonObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        if (jsonObject.getNum("error_code") == 1) {
            return true;
        }
        return false;
    }

    /**
     * Compares the code after narrowing it to int, the same way handleError reads error_code.
     */
    private static boolean isErrorCode20401(JsonObject jsonObject) {
        if (((int) jsonObject.getNum("error_code")) == 20401) {
            return true;
        }
        return false;
    }

    /**
     * Renders the full trace, causes included, into a string and prints it to standard error as
     * one write.
     */
    public static void printStackTraceToStdErr(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        System.err.println(writer);
        writer.toString();
    }

    public static void trace(Object src, String tag) {
    }

    public static void traceDetailed(Object src, String tag, String msg) {
    }

    /**
     * Recycles each live bitmap in the list but leaves the list itself and its null or recycled
     * entries unchanged.
     */
    private static void recycleBitmaps(List<Bitmap> list) {
        if (list != null && list.size() > 0) {
            for (int ii = 0; ii < list.size(); ii++) {
                Bitmap bitmap = list.get(ii);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Replaces any existing value under key; a null string is stored as "" so the key is always
     * present afterwards.
     */
    private static void putString(JSONObject o, String key, String s) {
        if (o.has(key)) {
            o.remove(key);
        }
        try {
            if (s == null) {
                o.put(key, "");
            } else {
                o.put(key, s);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing value under key with the int; a JSONException is only logged.
     */
    private static void putInt2(JSONObject o, String key, int i) {
        if (o.has(key)) {
            o.remove(key);
        }
        try {
            o.put(key, i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Values within ±0.000001 of zero are stored as exactly 0.0; for example, 5e-7 becomes 0.0
     * while 0.001 is kept.
     */
    private static void putDouble(JSONObject o, String key, double d) {
        if (o.has(key)) {
            o.remove(key);
        }
        try {
            if (d >= -1.0E-6d && d <= 1.0E-6d) {
                o.put(key, 0.0d);
            } else {
                o.put(key, d);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the literal "0.0" when the key is missing or the value cannot be read as a string;
     * the failure is only logged.
     */
    private static String getStringOrZero(JSONObject o, String key) {
        String result = "0.0";
        try {
            result = o.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be converted to a long; the failure is
     * only logged.
     */
    private static long getLongOrZero(JSONObject o, String key) {
        long result = 0;
        try {
            result = o.getLong(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Half-open range check: 600000000 is included and 700000000 is not.
     */
    public static boolean isLegacyUserId(long userId) {
        return userId >= 600000000L && userId < 700000000L;
    }

    /**
     * True when PackageManager can parse package info from the archive at the path; a null result
     * or any exception gives false.
     */
    public static boolean isValidPackageArchive(Context context, String archivePath) {
        boolean z = true;
        try {
            if (context.getPackageManager().getPackageArchiveInfo(archivePath, 1) == null) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Points to socialapp_log/crash under external storage and creates the directories when
     * missing. Returns null when storage is not mounted or the directories cannot be created.
     */
    public static File getCrashLogDir() {
        File crashDir = null;
        if (Environment.getExternalStorageState().equals("mounted")) {
            File logDir = new File(Environment.getExternalStorageDirectory(), "socialapp_log");
            if (logDir != null) {
                crashDir = new File(logDir, "crash");
            }
        }
        if (crashDir == null || (!crashDir.exists() && !crashDir.mkdirs())) {
            return null;
        }
        return crashDir;
    }

    /**
     * Same layout under the app's internal cache directory, used as the fallback by
     * writeCrashReport; returns null when mkdirs fails.
     */
    public static File getCrashLogDirFromCache(Context ctx) {
        File logDir = new File(ctx.getCacheDir(), "socialapp_log");
        File crashDir = new File(logDir, "crash");
        if (!crashDir.exists() && !crashDir.mkdirs()) {
            return null;
        }
        return crashDir;
    }

    /**
     * Reads the stream to its end in 100 KB chunks. Returns null for a null stream, on any read
     * error, or when memory runs out; partial data is dropped in those cases.
     */
    public static byte[] readStreamBytes(InputStream inStream) {
        byte[] data = null;
        if (inStream != null) {
            ByteArrayOutputStream os = null;
            try {
                os = new ByteArrayOutputStream();
                byte[] buffer = new byte[102400];
                while (true) {
                    int read = inStream.read(buffer);
                    if (-1 == read) {
                        break;
                    }
                    os.write(buffer, 0, read);
                }
                data = os.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                // The input stream is always closed here, so the caller gives up ownership of it
                // by calling this method.
                closeQuietly(inStream);
                closeQuietlyStream(os);
            }
        }
        return data;
    }

    /**
     * Never returns null: a missing or unreadable file gives whatever bytes were read before the
     * failure, which is an empty array when opening failed.
     */
    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(path));
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Closing here and again in finally is harmless, because closeQuietly ignores the
            // second close.
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return out.toByteArray();
    }

    /**
     * Copies the file byte for byte and returns true only when the whole copy finished. A missing
     * or unreadable source, or any I/O error, returns false.
     */
    public static boolean copyFile(String fromPath, String toPath, boolean replace) {
        boolean result = false;
        File toFile = new File(toPath);
        // The destination is deleted before the source is checked, so a failed copy leaves no file
        // at toPath.
        if (toFile.exists()) {
            toFile.delete();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            File fromFile = new File(fromPath);
            if (!fromFile.exists()) {
                String message = "saveImageCacheTo failed, fromFile don't exist, fromFilePath:" + fromPath;
            } else {
                if (fromFile.canRead()) {
                    in = new FileInputStream(fromPath);
                    out = new FileOutputStream(toPath);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = in.read(buffer);
                        // A read of 0 or -1 both end the loop, so only positive counts are
                        // written.
                        if (read <= 0) {
                            break;
                        }
                        out.write(buffer, 0, read);
                    }
                    in.close();
                    out.close();
                    return true;
                }
                String message = "saveImageCacheTo failed, fromFile don't read, fromFilePath:" + fromPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietlyStream(out);
        }
        return result;
    }

    public static final String getPathFromUri(Activity activity, Uri uri) {
        String path;
        if (uri.toString().startsWith("file://")) {
            path = uri.getPath();
        } else {
            Cursor managedQuery = activity.managedQuery(uri, new String[]{"_data"}, null, null, null);
            if (managedQuery == null) {
                return null;
            }
            // startManagingCursor ties the cursor's lifecycle to the activity, so it is not closed
            // here.
            activity.startManagingCursor(managedQuery);
            managedQuery.moveToFirst();
            int column = managedQuery.getColumnIndex("_data");
            path = column < 0 ? null : managedQuery.getString(column);
        }
        return path;
    }

    /**
     * Returns a string such as ",0,1": the first flag is 0 when a network is available and 1
     * otherwise, and the second is 1 on Wi-Fi and 2 otherwise. type does not affect the output.
     */
    public static String buildStatParams(Context context, int type) {
        return "," + (isNetworkAvailable(context, false) ? "0" : "1") + "," + (isWifiConnected(context) ? "1" : "2");
    }

    public static String buildStatParamsWithFlag(Context context, int type, boolean isDayFlow, int flowAmount) {
        // Extends buildStatParams with a flow flag and amount; for example, Wi-Fi, isDayFlow true
        // and 250 give ",0,1,0:250".
        return "," + (isNetworkAvailable(context, false) ? "0" : "1") + "," + (isWifiConnected(context) ? "1" : "2") + "," + (isDayFlow ? "0" : "1") + ":" + flowAmount;
    }

    /**
     * Wraps every occurrence of each key in an img tag whose src is the key itself. Keys are
     * applied in array order, so a later key that occurs inside an earlier tag is replaced there
     * too.
     */
    private static String replaceWithImgTags(String[] keys, String text) {
        for (int i = 0; i < keys.length; i++) {
            text = text.replace(keys[i], "<img src=\"" + keys[i] + "\">");
        }
        return text;
    }

    /**
     * Same wrapping, using the keys of Variables.extraParams, which loadEmoticons fills. Null text
     * becomes "", and with no map loaded the text is returned unchanged.
     */
    private static String replaceEmoticonsWithImgTags(String text) {
        if (text == null) {
            text = "";
        }
        if (Variables.extraParams != null) {
            String[] keys = new String[Variables.extraParams.size()];
            Variables.extraParams.keySet().toArray(keys);
            if (text != null) {
                for (int i = 0; i < keys.length; i++) {
                    text = text.replace(keys[i], "<img src=\"" + keys[i] + "\">");
                }
            }
        }
        return text;
    }

    /**
     * Every slot holds the same value reference, so a mutable value changed through one index
     * appears at all of them.
     */
    public static final List fillList(int size, Object value) {
        ArrayList list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(value);
        }
        return list;
    }

    /**
     * Copies into a new ArrayList, so the result can grow and shrink, unlike Arrays.asList, and is
     * wrapped for synchronized access; a null array gives null. Iterating still needs a lock on
     * the returned list.
     */
    public static final List toSynchronizedList(int[] values) {
        return values == null ? null : Collections.synchronizedList(new ArrayList<>(Arrays.asList(boxInts(values))));
    }

    public static final List toSynchronizedList(long[] values) {
        return values == null ? null : Collections.synchronizedList(new ArrayList<>(Arrays.asList(boxLongs(values))));
    }

    public static final List toSynchronizedList(Object[] values) {
        return values == null ? null : Collections.synchronizedList(new ArrayList<>(Arrays.asList(values)));
    }

    public static final List toSynchronizedList(String[] values) {
        return values == null ? null : Collections.synchronizedList(new ArrayList<>(Arrays.asList(values)));
    }

    private static List toSynchronizedList(boolean[] values) {
        return values == null ? null : Collections.synchronizedList(new ArrayList<>(Arrays.asList(boxBooleans(values))));
    }

    /**
     * Empty synchronized list with the given initial capacity; a negative capacity makes ArrayList
     * throw.
     */
    public static final List newSynchronizedList(int capacity) {
        return Collections.synchronizedList(new ArrayList<>(capacity));
    }

    /**
     * Boxes each element into a new array of the same length; null gives null so the list helpers
     * can pass null through.
     */
    private static Boolean[] boxBooleans(boolean[] values) {
        Boolean[] result;
        if (values == null) {
            result = null;
        } else {
            int length = values.length;
            result = new Boolean[length];
            for (int i = 0; i < length; i++) {
                result[i] = values[i];
            }
        }
        return result;
    }

    /**
     * Same element-by-element boxing for int arrays, with the same null pass-through.
     */
    private static Integer[] boxInts(int[] values) {
        Integer[] result;
        if (values == null) {
            result = null;
        } else {
            int length = values.length;
            result = new Integer[length];
            for (int i = 0; i < length; i++) {
                result[i] = values[i];
            }
        }
        return result;
    }

    /**
     * Same element-by-element boxing for long arrays, with the same null pass-through.
     */
    private static Long[] boxLongs(long[] values) {
        Long[] result;
        if (values == null) {
            result = null;
        } else {
            int length = values.length;
            result = new Long[length];
            for (int i = 0; i < length; i++) {
                result[i] = values[i];
            }
        }
        return result;
    }

    /**
     * Posts to the application's handler so the flipper views change on the thread that handler
     * serves. On success the flipper is shown only if the fragment has one; on failure it is
     * hidden only if it is showing.
     */
    public static void refreshFragment(BaseFragment baseFragment, boolean isSuccess) {
        final boolean z = isSuccess;
        final BaseFragment baseFragment2 = baseFragment;
        RenrenApplication.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                if (z) {
                    if (baseFragment2.hasFlipperView()) {
                        baseFragment2.showFlipperView();
                    }
                } else if (baseFragment2.isFlipperShowing()) {
                    baseFragment2.hideFlipperView();
                }
            }
        });
    }

    public static void doNothing() {
    }

    /**
     * Restores the session from the first account marked isdefault "1". It fills Variables and
     * ServiceProvider and initialises TalkManager, then returns true. It returns false when no
     * account is stored or none is the default, and stops at the first default it finds.
     */
    public static boolean loadAccountSession(Context context) {
        AccountDAO dao;
        try {
            dao = (AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
            dao = null;
        }
        JsonObject users = dao.getUserInfo(context);
        String[] arrayNames = users.getKeys();
        if (arrayNames.length <= 0) {
            return false;
        }
        for (int i = 0; i < arrayNames.length; i++) {
            JsonObject item = users.getJsonObject(arrayNames[i]);
            // item.getString must return non-null here, because equals is called on its result.
            if (item.getString("isdefault").equals("1")) {
                Variables.userId = item.getNum("uid");
                Variables.account = item.getString("account");
                Variables.password = item.getString("pwd");
                Variables.ticket = item.getString("ticket");
                Variables.webTicket = item.getString("web_ticket");
                Variables.userName = item.getString("name");
                ServiceProvider.sessionKey = item.getString("sessionkey");
                ServiceProvider.secretKey = item.getString("srt_key");
                // A missing session key becomes "" before TalkManager.init, so the talk layer
                // never receives null from this path.
                if (ServiceProvider.sessionKey == null) {
                    ServiceProvider.sessionKey = "";
                }
                TalkManager.INSTANCE.init(RenrenApplication.getApplication(), ServiceProvider.sessionKey, Variables.userId, ServiceProvider.secretKey);
                return true;
            }
        }
        return false;
    }

    /**
     * Broader restore than loadAccountSession: it also keeps the full account map in
     * Variables.userInfo and copies the avatar and VIP fields. It does not stop at the first
     * default, so if several accounts are marked default, the last one wins and TalkManager.init
     * runs once for each.
     */
    public static void restoreSessionData(Context context) {
        // deviceInfo is cleared even when the DAO lookup fails afterwards.
        Variables.deviceInfo = "";
        try {
            Variables.userInfo = ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(context);
            String[] arrayNames = Variables.userInfo.getKeys();
            for (int i = 0; i < arrayNames.length; i++) {
                JsonObject item = Variables.userInfo.getJsonObject(arrayNames[i]);
                if ("1".equals(item.getString("isdefault"))) {
                    Variables.userId = item.getNum("uid");
                    Variables.account = item.getString("account");
                    Variables.password = item.getString("pwd");
                    Variables.ticket = item.getString("ticket");
                    Variables.webTicket = item.getString("web_ticket");
                    Variables.userName = item.getString("name");
                    Variables.headUrl = item.getString("head_url");
                    Variables.vipIconUrl = item.getString("vip_icon_url");
                    Variables.vipUrl = item.getString("vip_url");
                    // Unlike loadAccountSession, a missing sessionkey is not replaced with ""
                    // before TalkManager.init.
                    ServiceProvider.sessionKey = item.getString("sessionkey");
                    ServiceProvider.secretKey = item.getString("srt_key");
                    TalkManager.INSTANCE.init(RenrenApplication.getApplication(), ServiceProvider.sessionKey, Variables.userId, ServiceProvider.secretKey);
                }
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the web ticket as cookie t and the ticket as cookie mt for the .socialapp.example
     * domain, then syncs. CookieSyncManager.createInstance must run before getInstance, which
     * throws without it.
     */
    public static void setWebCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String tCookie = "t=" + Variables.webTicket;
        cookieManager.setCookie(".socialapp.example", tCookie);
        String mtCookie = "mt=" + Variables.ticket;
        cookieManager.setCookie(".socialapp.example", mtCookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not added to
     * the span; a null listener adds no span at all.
     */
    public static void setClickableSpan(SpannableString ss, int color, int start, int end, View.OnClickListener l) {
        if (l != null) {
            ss.setSpan(new TextViewClickableSpan(color, l), start, end, 33);
        }
    }

    /**
     * Same as setClickableSpan with the span starting at index 0.
     */
    public static void setClickableSpanFromStart(SpannableString ss, int color, int end, View.OnClickListener l) {
        if (l != null) {
            ss.setSpan(new TextViewClickableSpan(color, l), 0, end, 33);
        }
    }

    /**
     * Uses the view's window token, so the view must be attached to a window for the hide to take
     * effect.
     */
    public static void hideSoftInput(View v) {
        if (RenrenApplication.getApplication() != null) {
            ((InputMethodManager) RenrenApplication.getApplication().getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method to show the keyboard for the view; nothing happens before the
     * application instance exists.
     */
    public static void showSoftInput(View v) {
        if (RenrenApplication.getApplication() != null) {
            ((InputMethodManager) RenrenApplication.getApplication().getSystemService("input_method")).showSoftInput(v, 0);
        }
    }

    /**
     * Each child TextView is centred with 5 px horizontal padding and the desktop_counter style.
     * The in and out animations are loaded by numeric resource id rather than an R constant.
     */
    private static void setupFadeSwitcher(TextSwitcher vs, final Activity ctx) {
        vs.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public final View makeView() {
                TextView t = new TextView(ctx);
                t.setPadding(5, 0, 5, 0);
                t.setGravity(Gravity.CENTER);
                t.setTextAppearance(ctx, R.style.desktop_counter);
                return t;
            }
        });
        Animation in = AnimationUtils.loadAnimation(ctx, 17432576);
        Animation out = AnimationUtils.loadAnimation(ctx, 17432577);
        vs.setInAnimation(in);
        vs.setOutAnimation(out);
    }

    /**
     * Releases any orientation lock; delay does not change what happens.
     */
    private static void resetOrientation(Activity act, boolean delay) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Null or empty URLs are ignored. If showing the in-app web view throws, the error is logged
     * and a toast is shown instead of crashing.
     */
    public static void openInnerWebView(String url, Context ctx) {
        try {
            if (url != null && !url.equals("")) {
                InnerWebViewFragment.show(ctx, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.error_open_url_failue), false, true);
        }
    }

    public static void openWebLink(String url, Context ctx) {
        // Delegates to the in-app web view; the external browser path is openInBrowser.
        openInnerWebView(url, ctx);
    }

    /**
     * A null response counts as expired, and so do codes -97 and -99.
     */
    public static boolean isSessionExpired(JsonObject jsonObject) {
        if (jsonObject == null) {
            return true;
        }
        long errorCode = jsonObject.getNum("error_code");
        return errorCode == -97 || errorCode == -99;
    }

    /**
     * Returns true only when the response has no error_code key; every code, including 0, returns
     * false. showErrorMsg only decides whether the toast is posted, and the 102 redirect runs
     * either way.
     */
    public static boolean handleError(JsonObject jsonObject, boolean showErrorMsg) {
        if (jsonObject == null) {
            showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.methods_noerror_null_response), false, showErrorMsg);
            return false;
        } else if (!jsonObject.containsKey("error_code")) {
            return true;
        } else {
            // getNum returns a long and is narrowed to int for the switch, so every case label
            // must fit in an int.
            int errorCode = (int) jsonObject.getNum("error_code");
            String errorMsg = jsonObject.getString("error_msg");
            switch (errorCode) {
                case -99:
                case -97:
                    showToastOptional(RenrenApplication.getApplication().getString(R.string.network_exception), false, showErrorMsg);
                    return false;
                // Codes -90, -9000, 10003 and 10006 fail silently: no toast, only false.
                case -90:
                    return false;
                case -9000:
                    return false;
                case 1:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_5), false, showErrorMsg);
                    return false;
                case 3:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_6), false, showErrorMsg);
                    return false;
                case 4:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_4), false, showErrorMsg);
                    return false;
                case 5:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_7), false, showErrorMsg);
                    return false;
                case 6:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_8), false, showErrorMsg);
                    return false;
                case 10:
                    // Code 10, like the default case, shows the server's own error_msg instead of
                    // a local string.
                    showToastOptional(errorMsg, false, showErrorMsg);
                    return false;
                case 100:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_9), false, showErrorMsg);
                    return false;
                case 101:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_10), false, showErrorMsg);
                    return false;
                case 102:
                    // Session invalid: close every activity and send the user back to the desktop once
                    if (sessionKickAllowed) {
                        // Cleared before the teardown so a burst of 102 responses triggers only
                        // one redirect; it is set back to true inside the posted runnable, after
                        // the desktop has been started, or at once when no activity is left.
                        sessionKickAllowed = false;
                        showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_11), false, showErrorMsg);
                        // Pops from the top and finishes all but the bottom activity: with four on
                        // the stack, three are finished here and the fourth is handled below.
                        int size = Variables.activityStack.size();
                        for (int i = 0; i < size - 1; i++) {
                            ((BaseActivity) Variables.activityStack.pop()).finish();
                        }
                        if (!Variables.activityStack.empty()) {
                            // The last activity is popped too and used as the context to start the
                            // desktop. FLAG_ACTIVITY_CLEAR_TOP clears anything left above an
                            // existing desktop instance before this activity finishes itself.
                            final Activity activity = (Activity) Variables.activityStack.pop();
                            if (activity != null) {
                                final Activity activity2 = activity;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(activity2, NewDesktopActivity.class);
                                        intent.putExtra("is_session_key_failure", true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity2.startActivity(intent);
                                        activity2.finish();
                                        sessionKickAllowed = true;
                                    }
                                });
                            }
                        } else {
                            sessionKickAllowed = true;
                        }
                    }
                    return false;
                case 103:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_12), false, showErrorMsg);
                    return false;
                case 104:
                    // 104 is the only code here that uses the long toast duration.
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_13), true, showErrorMsg);
                    return false;
                case 105:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_14), false, showErrorMsg);
                    return false;
                case 200:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.NewsfeedAdapter_java_4), false, showErrorMsg);
                    return false;
                case 452:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_15), false, showErrorMsg);
                    return false;
                case 10000:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_16), false, showErrorMsg);
                    return false;
                case 10001:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_17), false, showErrorMsg);
                    return false;
                case 10002:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_18), false, showErrorMsg);
                    return false;
                case 10003:
                    return false;
                case 10004:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_20), false, showErrorMsg);
                    return false;
                case 10005:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_21), false, showErrorMsg);
                    return false;
                case 10006:
                    return false;
                case 10110:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_password), false, showErrorMsg);
                    return false;
                case 10111:
                case 10141:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_no_account), false, showErrorMsg);
                    return false;
                case 10112:
                case 10142:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_format), false, showErrorMsg);
                    return false;
                case 10113:
                case 10143:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_58), false, showErrorMsg);
                    return false;
                case 10114:
                case 10144:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_bounded_other), false, showErrorMsg);
                    return false;
                case 10115:
                case 10145:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_num_registra), false, showErrorMsg);
                    return false;
                case 10116:
                case 10146:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_num_bounded), false, showErrorMsg);
                    return false;
                case 10122:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_num_or_id), false, showErrorMsg);
                    return false;
                case 10123:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_much_frequency), false, showErrorMsg);
                    return false;
                case 10124:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_much_quantity), false, showErrorMsg);
                    return false;
                case 10125:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_sms), false, showErrorMsg);
                    return false;
                case 10126:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_unknow), false, showErrorMsg);
                    return false;
                case 10132:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_params), false, showErrorMsg);
                    return false;
                case 10133:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_no_send_verify), false, showErrorMsg);
                    return false;
                case 10134:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_verify), false, showErrorMsg);
                    return false;
                case 10135:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_verify_too_much), false, showErrorMsg);
                    return false;
                case 10136:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.bound_phone_error_unknow_verify), false, showErrorMsg);
                    return false;
                case 10201:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_22), false, showErrorMsg);
                    return false;
                case 10202:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_23), false, showErrorMsg);
                    return false;
                case 10204:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_24), false, showErrorMsg);
                    return false;
                case 10205:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_25), false, showErrorMsg);
                    return false;
                case 10206:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_26), false, showErrorMsg);
                    return false;
                case 10207:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_27), false, showErrorMsg);
                    return false;
                case 10403:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_28), false, showErrorMsg);
                    return false;
                case 20001:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.no_content_or_delete), false, showErrorMsg);
                    return false;
                case 20002:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_29), false, showErrorMsg);
                    return false;
                case 20003:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_3), false, showErrorMsg);
                    return false;
                case 20004:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_30), false, showErrorMsg);
                    return false;
                case 20006:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_31), false, showErrorMsg);
                    return false;
                case 20007:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_32), false, showErrorMsg);
                    return false;
                case 20008:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_33), false, showErrorMsg);
                    return false;
                case 20100:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_34), false, showErrorMsg);
                    return false;
                case 20101:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_35), false, showErrorMsg);
                    return false;
                case 20102:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_36), false, showErrorMsg);
                    return false;
                case 20103:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_37), false, showErrorMsg);
                    return false;
                case 20105:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_2), false, showErrorMsg);
                    return false;
                case 20106:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_38), false, showErrorMsg);
                    return false;
                case 20107:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_39), false, showErrorMsg);
                    return false;
                case 20109:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_40), false, showErrorMsg);
                    return false;
                case 20110:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_41), false, showErrorMsg);
                    return false;
                case 20200:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_42), false, showErrorMsg);
                    return false;
                case 20201:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_43), false, showErrorMsg);
                    return false;
                case 20202:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_44), false, showErrorMsg);
                    return false;
                case 20203:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_45), false, showErrorMsg);
                    return false;
                case 20300:
                    // Shares its message with 20006; paired codes such as 10111/10141 likewise
                    // share one string each.
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_31), false, showErrorMsg);
                    return false;
                case 20301:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_46), false, showErrorMsg);
                    return false;
                case 20400:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_47), false, showErrorMsg);
                    return false;
                case 20401:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_48), false, showErrorMsg);
                    return false;
                case 20500:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_49), false, showErrorMsg);
                    return false;
                case 20501:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_50), false, showErrorMsg);
                    return false;
                case 20502:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_51), false, showErrorMsg);
                    return false;
                case 20503:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_52), false, showErrorMsg);
                    return false;
                case 20504:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_53), false, showErrorMsg);
                    return false;
                case 20601:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_54), false, showErrorMsg);
                    return false;
                case 20701:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_1), false, showErrorMsg);
                    return false;
                case 20901:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_55), false, showErrorMsg);
                    return false;
                case 21101:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_56), false, showErrorMsg);
                    return false;
                case 21102:
                    showToastOptional(RenrenApplication.getApplication().getResources().getString(R.string.Methods_java_57), false, showErrorMsg);
                    return false;
                default:
                    // Unlisted codes show error_msg from the server; if that is null,
                    // showToastOptional cancels any visible toast instead.
                    showToastOptional(errorMsg, false, showErrorMsg);
                    return false;
            }
        }
    }

    /**
     * Stops playback whenever the current audio state is anything but FINISHED.
     */
    public static void stopSoundIfPlaying() {
        if (SoundPlayer$State.FINISHED != AudioModel.getCurrentState()) {
            stopSoundPlayer();
        }
    }

    /**
     * True when there is an active, available network. Otherwise it optionally shows a
     * network-error toast, throttled through the MY_PREF preferences, and returns false.
     */
    public static boolean isNetworkAvailable(Context ctx, boolean isShowToast) {
        NetworkInfo netinfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
        if (netinfo != null && netinfo.isAvailable()) {
            return true;
        }
        SharedPreferences pref = RenrenApplication.getApplication().getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // The stored time defaults to -1, so the first failure always toasts. Toasts at t and
        // t+500 ms show only once, while a third at t+1001 ms shows again.
        if (isShowToast && now - pref.getLong("last_net_error_toast_time", -1) > 1000L) {
            showToast(ctx.getResources().getString(R.string.network_exception), false);
            pref.edit().putLong("last_net_error_toast_time", now).commit();
        }
        return false;
    }

    /**
     * True only when the active connection's type is 1 (Wi-Fi).
     */
    public static boolean isWifiConnected(Context ctx) {
        NetworkInfo netinfo = ((ConnectivityManager) ctx.getSystemService("connectivity")).getActiveNetworkInfo();
        if (netinfo == null || netinfo.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Reuses the network_exception string that handleError shows for -97 and -99.
     */
    public static void showDefaultNetError() {
        showToast(RenrenApplication.getApplication().getResources().getString(R.string.network_exception), false);
    }

    /**
     * HTML-escapes the text; null passes through as null.
     */
    private static String htmlEncodeSafe(String data) {
        return data != null ? TextUtils.htmlEncode(data) : null;
    }

    /**
     * Strips HTML markup through Html.fromHtml; null passes through as null.
     */
    private static String htmlToPlainText(String html) {
        return html != null ? Html.fromHtml(html).toString() : null;
    }

    /**
     * Ignores null text, so the cancel path in showToastOptional is reached only by calling it
     * directly with null.
     */
    public static void showToast(CharSequence text, boolean long_) {
        if (text != null) {
            text.toString();
            showToastOptional(text, long_, true);
        }
    }

    /**
     * All toasts share one Toast object kept in Variables.toast, so a new message replaces the one
     * on screen instead of queueing behind it. The work is posted to the application handler, so
     * callers on any thread can use it; showToast false makes the call a no-op.
     */
    public static void showToastOptional(final CharSequence text, final boolean long_, boolean showToast) {
        if (showToast) {
            RenrenApplication.getHandler().post(new Runnable() {
                @Override
                public final void run() {
                    // The toast is created lazily on first use with an empty text; if the
                    // application is not yet available, nothing is shown.
                    if (Variables.toast == null && RenrenApplication.getApplication() != null) {
                        Variables.toast = Toast.makeText(RenrenApplication.getApplication().getApplicationContext(), "", Toast.LENGTH_LONG);
                    }
                    if (Variables.toast != null) {
                        // Null text cancels whatever toast is showing.
                        if (text == null) {
                            Variables.toast.cancel();
                            return;
                        }
                        Variables.toast.setText(text);
                        // 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
                        Variables.toast.setDuration(!long_ ? 0 : 1);
                        Variables.toast.show();
                    }
                }
            });
        }
    }

    public static void showToastId(int msg, boolean long_) {
        // Unlike showToastRes there is no check for a missing application instance before the
        // string lookup.
        showToastOptional(RenrenApplication.getApplication().getString(msg), long_, true);
    }

    public static void showToastRes(int resId, boolean long_) {
        if (RenrenApplication.getApplication() != null) {
            showToast(RenrenApplication.getApplication().getResources().getString(resId), long_);
        }
    }

    public static void showResToast(int resId) {
        showToastRes(resId, false);
    }

    /**
     * Locks the activity to its current rotation: display rotation 1 gives 90°, which becomes
     * SCREEN_ORIENTATION_LANDSCAPE. Call unlockOrientation or releaseOrientation to let it rotate
     * again.
     */
    public static void applyRotationOrientation(Activity activity) {
        if (activity != null) {
            int angle = getRotationAngle(activity);
            switch (angle) {
                case 0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                case 90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                case 180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    return;
                case 270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    return;
                default:
                    return;
            }
        }
    }

    @TargetApi(9)
    private static void applyRotationOrientationLegacy(Activity activity) {
        int angle = getRotationAngle(activity);
        switch (angle) {
            case 0:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return;
            case 90:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                return;
            case 180:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                return;
            case 270:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                return;
            default:
                return;
        }
    }

    /**
     * Converts Display.getRotation's 0..3 into degrees; a null activity or an unknown value gives
     * 0.
     */
    private static int getRotationAngle(Activity activity) {
        int angle = 0;
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case 0:
                    angle = 0;
                    break;
                case 1:
                    angle = 90;
                    break;
                case 2:
                    angle = 180;
                    break;
                case 3:
                    angle = 270;
                    break;
            }
        }
        return angle;
    }

    /**
     * Increments the count for action under the shared lock, starting at 1 for a new key; commit
     * writes synchronously.
     */
    private static void recordActionLocal(String action, Context context) {
        synchronized (actionLogLock) {
            SharedPreferences sp = context.getSharedPreferences("action_logs", Context.MODE_PRIVATE);
            if (sp.contains(action)) {
                int num = sp.getInt(action, 0) + 1;
                sp.edit().putInt(action, num).commit();
            } else {
                sp.edit().putInt(action, 1).commit();
            }
        }
    }

    /**
     * Same counter logic as recordActionLocal, using the application context instead of a
     * caller-supplied one.
     */
    public static void recordAction(String action) {
        synchronized (actionLogLock) {
            SharedPreferences sp = RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
            if (sp.contains(action)) {
                int num = sp.getInt(action, 0) + 1;
                sp.edit().putInt(action, num).commit();
            } else {
                sp.edit().putInt(action, 1).commit();
            }
        }
    }

    /**
     * Adds number instead of 1, so a first call stores number itself. Java monitors are reentrant,
     * so the inner block on the same lock acquires nothing new.
     */
    public static void recordActionBy(String action, int number) {
        SharedPreferences sp = RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        synchronized (actionLogLock) {
            synchronized (actionLogLock) {
                if (sp.contains(action)) {
                    sp.edit().putInt(action, sp.getInt(action, 0) + number).commit();
                } else {
                    sp.edit().putInt(action, number).commit();
                }
            }
        }
    }

    /**
     * True when the application is not yet available, when the file holds no entries, or when
     * reading it throws.
     */
    private static boolean isActionLogEmpty() {
        if (RenrenApplication.getApplication() == null) {
            return true;
        }
        SharedPreferences sp = RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        boolean isEmpty = true;
        try {
            if (sp.getAll().size() != 0) {
                isEmpty = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    /**
     * Clears every counter under the lock, so no increment can land between a read of the logs and
     * their reset.
     */
    private static void clearActionLogs() {
        SharedPreferences sp = RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        synchronized (actionLogLock) {
            sp.edit().clear().commit();
        }
    }

    /**
     * Serialises all counters as a JSON object such as {"share":3,"like":1}. Keys are written
     * without escaping, so they must not contain quotes or backslashes.
     */
    private static String buildActionLogJson() {
        SharedPreferences sp = RenrenApplication.getApplication().getSharedPreferences("action_logs", Context.MODE_PRIVATE);
        StringBuffer log = new StringBuffer("{");
        synchronized (actionLogLock) {
            for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
                log.append("\"").append(entry.getKey()).append("\"");
                log.append(":").append(entry.getValue()).append(",");
            }
        }
        // Removes the trailing comma after the last entry before the closing brace is added.
        log.deleteCharAt(log.length() - 1);
        return log.append("}").toString();
    }

    /**
     * Returns the view's own bitmap, not a copy, so recycling it also breaks the ImageView; other
     * views and drawable types give null.
     */
    public static final Bitmap getBitmapFromImageView(View view) {
        if (view != null && (view instanceof ImageView)) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return null;
    }

    /**
     * Same release as unlockOrientation, but a null activity throws here.
     */
    public static void releaseOrientation(Activity act) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Rebuilds the emoticon map in Variables.extraParams from the content provider, mapping the
     * emotion text to a drawable of its image blob. replaceEmoticonsWithImgTags reads these keys.
     */
    private static void loadEmoticons(Context ctx) {
        Variables.extraParams.clear();
        Cursor cursor = ctx.getContentResolver().query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int emotionId = cursor.getColumnIndexOrThrow("emotion");
                int imgId = cursor.getColumnIndexOrThrow("img");
                do {
                    Bitmap bitmap = decodeBitmap(ctx, cursor.getBlob(imgId));
                    Variables.extraParams.put(cursor.getString(emotionId), new BitmapDrawable(bitmap));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure stops the loop and keeps the entries added so far; finally still closes
            // the cursor.
            return;
        } finally {
            cursor.close();
        }
    }

    /**
     * Parses the string Build.VERSION.SDK; a parse failure gives false rather than an exception.
     */
    public static boolean isSdkVersionAtLeast(int api) {
        boolean isGreater = false;
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= api) {
                isGreater = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGreater;
    }

    public static boolean isSdkVersion7OrLater() {
        return isSdkVersionAtLeast(7);
    }

    /**
     * Creates the sync manager first, for the same reason as in setWebCookies, then removes every
     * cookie in the WebView store.
     */
    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Intent.FLAG_ACTIVITY_NEW_TASK is the flag which a non-activity context needs in order to
     * start an activity. If no app handles the URL, startActivity throws.
     */
    public static void openInBrowser(String url, Context context) {
        // An empty URL or null context returns silently without starting anything.
        if (TextUtils.isEmpty(url) || context == null) {
            String str = "invalid parameter, url:" + url;
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Counts below 10000 are shown as is. Counts from 10000 up to 99999 are shown in units of ten
     * thousand with one truncated decimal, and 100000..990000 as whole units. Anything else,
     * negatives included, gives "99w+".
     */
    public static String formatCount(int count) {
        String result;
        if (count >= 0 && count < 10000) {
            result = String.valueOf(count);
        } else if (count >= 10000 && count < 100000) {
            // 12345 gives 12 thousands, decimal 2, ten-thousands 1, so "1.2w"; 50000 gives decimal
            // 0, so "5w".
            int thousands = count / 1000;
            int decimal = thousands % 10;
            int tenThousands = thousands / 10;
            result = decimal == 0 ? tenThousands + "w" : tenThousands + "." + decimal + "w";
        } else {
            // 345678 / 10000 = 34, so "34w"; 990001 gives "99w+".
            result = count >= 100000 && count <= 990000 ? String.valueOf(count / 10000) + "w" : "99w+";
        }
        return result;
    }

    public static void resetNewsfeedPage() {
        // Resets a static scroll position, so the next newsfeed view starts at the top.
        NewsfeedContentFragment.scrollPosition = 0;
    }

    /**
     * Requires mounted external storage and compares the free space in whole MiB against 10.
     */
    public static boolean hasEnoughStorage(int minAvailableSize) {
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = stat.getBlockSize();
        // The block size is a long, so the multiplication runs in long and cannot overflow int:
        // 5000 blocks × 4096 bytes = 20,480,000, and / 1,048,576 gives 19, so true.
        return 10L <= stat.getAvailableBlocks() * blockSize / 1048576L;
    }

    /**
     * Empty or null text gives false; otherwise only ASCII 0-9 count as digits.
     */
    public static boolean isDigitsOnly(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return Pattern.compile("[0-9]*").matcher(text).matches();
    }

    /**
     * Needs at least one character, so "" gives false, and every character must be whitespace;
     * null makes Pattern.matches throw.
     */
    public static boolean isBlank(CharSequence input) {
        return Pattern.matches("[\\n\\r\\s]+", input);
    }

    /**
     * Needs at least four dash-separated parts: "a-b-c-d" gives "c", while "a-b-c" gives the
     * default "0".
     */
    public static String getThirdSegment(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split("-");
            if (array.length > 3) {
                return array[2];
            }
        }
        return "0";
    }

    /**
     * Needs at least three parts: "a-b-c" gives "b", while "a-b" gives "0".
     */
    public static String getSecondSegment(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] array = url.split("-");
            if (array.length > 2) {
                return array[1];
            }
        }
        return "0";
    }

    /**
     * Trims before matching, so " [smile--1] " counts; empty or null text gives false.
     */
    public static boolean isBracketEmoticon(String text) {
        return TextUtils.isEmpty(text) ? false : emoticonPattern.matcher(text.trim()).find();
    }

    /**
     * Returns the index just after the last colon in text that matches replyPattern, or 0 when it
     * does not match or nothing follows the colon.
     */
    public static int indexAfterColon(String text) {
        int result = 0;
        if (!TextUtils.isEmpty(text) && replyPattern.matcher(text).find()) {
            // 58 is ':' and 65306 is the full-width '：'. For "回复Tom：hi" there is no ':', so the
            // search for '：' finds index 5 and the result is 6, the start of "hi".
            result = text.lastIndexOf(58);
            if (result <= 0) {
                result = text.lastIndexOf(65306);
            }
            result++;
            if (result >= text.length()) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Any parse failure gives 0, which cannot be told apart from a parsed "0".
     */
    private static long parseLongSafe(String data) {
        long result = 0;
        try {
            result = Long.parseLong(data);
        } catch (Exception e) {
            e.printStackTrace();
            String str = "===string 2 long error=" + data;
        }
        return result;
    }

    /**
     * True if any character falls between U+4E00 and U+9FA5, the CJK Unified Ideographs range
     * written as 一-龥; stops at the first match.
     */
    public static boolean containsChinese(String str) {
        boolean isChinese = false;
        for (int index = 0; index < str.length(); index++) {
            if (String.valueOf(str.charAt(index)).matches("[一-龥]")) {
                isChinese = true;
                break;
            }
        }
        return isChinese;
    }

    public static boolean isOnMainThread() {
        // Identity comparison with the thread that RenrenApplication recorded as its main thread.
        return RenrenApplication.getMainThread() == Thread.currentThread();
    }

    /**
     * Only logged-in users need a refresh: either more than 3600000 ms (one hour) have passed
     * since the last login, or no web ticket is held.
     */
    public static boolean needsWebTicketRefresh() {
        if (SettingManager.getInstance().isLoggedIn()) {
            long lastTime = SettingManager.getInstance().getLastLoginTime();
            if (System.currentTimeMillis() - lastTime > 3600000L || TextUtils.isEmpty(Variables.webTicket)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to the audio cache factory's clearCache; clearAudioFiles calls its clearFiles
     * instead.
     */
    public static void clearAudioCache(Context context) {
        AudioCacheFactory.getInstance(context).clearCache();
    }

    public static void clearAudioFiles(Context context) {
        AudioCacheFactory.getInstance(context).clearFiles();
    }

    /**
     * Deletes the Socialapp/advertisement directory under the storage root given by FileTools.
     */
    public static void clearAdCache(Context context) {
        FileTools.getInstance(context);
        String path = FileTools.getStorageRoot() + "/Socialapp/advertisement";
        FileTools.getInstance(context).deleteFile(path);
    }

    /**
     * Looks for this package's process name with importance 100
     * (RunningAppProcessInfo.IMPORTANCE_FOREGROUND); a null process list gives false.
     */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> it = appProcesses.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = it.next();
            if (appProcess.processName.equals("com.meltavex.concept.android") && appProcess.importance == 100) {
                return true;
            }
        }
        return false;
    }

    public static String echoString(String input) {
        return input;
    }

    public static String echoText(String input) {
        return input;
    }

    /**
     * Maps the SIM subscriber id prefix to a type number: two prefixes give 1, one gives 2 and one
     * gives 3. A null subscriber id becomes "", which, like any other unmatched prefix, also gives
     * 1.
     */
    public static int getCarrierType(Context context) {
        String imsi;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService("phone");
        int cariierType = 0;
        if (telManager.getSubscriberId() == null) {
            imsi = "";
        } else {
            imsi = telManager.getSubscriberId();
        }
        if (imsi.startsWith("46000") || imsi.startsWith("46602")) {
            cariierType = 1;
        } else if (imsi.startsWith("46001")) {
            cariierType = 2;
        } else if (imsi.startsWith("46003")) {
            cariierType = 3;
        } else {
            cariierType = 1;
        }
        return cariierType;
    }

    public static void ignoreMessage(String str) {
    }

    public static void noopDebug(String str) {
    }

    /**
     * True for a failed request (negative codes: no network, timeout), which every screen treats
     * the same way.
     */
    public static boolean hasCommonError(JsonObject json) {
        // A missing key counts as no error; zero and positive codes return false here but still
        // fail handleError.
        return json != null && json.containsKey("error_code") && json.getNum("error_code") < 0;
    }

    public static void handleCommonError() {
        // Shows the shared network_exception toast.
        showDefaultNetError();
    }

    /**
     * True when a saved account is marked as the default one (so the session can be restored).
     */
    public static boolean hasLoginSession(Context context) {
        try {
            // Unlike loadAccountSession it null-checks the map and each item, so it only reports
            // and never writes session state.
            JsonObject users = ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).getUserInfo(context);
            String[] names = users == null ? null : users.getKeys();
            if (names != null) {
                for (String name : names) {
                    JsonObject item = users.getJsonObject(name);
                    if (item != null && "1".equals(item.getString("isdefault"))) {
                        return true;
                    }
                }
            }
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the soft keyboard from whatever window has it.
     */
    public static void hideInputMethod() {
        if (RenrenApplication.getApplication() != null) {
            InputMethodManager imm = (InputMethodManager) RenrenApplication.getApplication().getSystemService("input_method");
            if (imm.isActive()) {
                // HIDE_IMPLICIT_ONLY toggles the keyboard away only if it was not shown
                // explicitly, and isActive() guards against toggling when no view is using the
                // input method.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }
    }

    /**
     * False when the activity has no focused view; otherwise asks whether that view is the input
     * method's active target.
     */
    public static boolean isSoftInputActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
        View focus = activity.getCurrentFocus();
        return focus != null && imm.isActive(focus);
    }

    /**
     * Gives the edit text the focus with the caret at the end of its text.
     */
    public static void setupEditText(android.widget.EditText editText) {
        // Both focusable flags are set before requestFocus, which fails on a view that cannot take
        // focus; the caret then goes to the end of the current text.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Hidden views use GONE, so they also give up their layout space; a null view is ignored.
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void keepScreenOn(Activity activity) {
        // The flag lasts until releaseScreenOn clears it or the window goes away.
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void releaseScreenOn(Activity activity) {
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static boolean isAttached(BaseFragment fragment) {
        // A fragment counts as attached only while getActivity returns non-null.
        return fragment != null && fragment.getActivity() != null;
    }

    /**
     * True for the logged-in user's own id.
     */
    public static boolean isSelf(long userId) {
        // Compares with Variables.userId, which the session helpers set; before a restore it still
        // holds its initial value.
        return userId == Variables.userId;
    }

    /**
     * Records the action and logs its arguments.
     */
    public static void recordActionWithArgs(String key, String args) {
        // trace has an empty body, so the lasting effect is recordAction adding 1 to the key's
        // count in action_logs.
        trace(key, args);
        recordAction(key);
    }
}
