/*
 * Wraps the default SharedPreferences with static read, write and remove helpers. Most are bound
 * to the application returned by getApplication(), and a few private ones take an explicit
 * Context. Every write builds a fresh editor and calls commit, which saves synchronously on the
 * calling thread, so each call is its own disk write. readMap and writeMap form a pair: a Map is
 * serialized with Java object streams, Base64-encoded with the DEFAULT flag and stored as one
 * string, then read back the same way. Failures in that pair only print a stack trace; the read
 * then returns its default and the write stores nothing.
 */
package com.meltavex.concept.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltavex.concept.android.base.RenrenApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class SharedPrefHelper {
    /**
     * Defaults to 0 when the key is absent; a value of another type under the same key makes
     * getInt throw ClassCastException.
     */
    private static int readIntFromContext(String key, Context context) {
        return readIntWithContext(key,0,context);
    }

    /**
     * Returns null, not an empty string, when the key is missing.
     */
    public static String readStoredString(String key) {
        return readStringWithContext(key, null, RenrenApplication.getApplication());
    }

    /**
     * Any failure is caught and also yields defaultReturn: bad Base64, bytes that are not a
     * serialized object, an unknown class, or a stored object that is not a Map.
     */
    public static Map readMap(SharedPreferences sp, String key, Map defaultReturn) {
        ByteArrayInputStream input = null;
        ObjectInputStream ois = null;
        try {
            // "NO" is passed as the getString default, so a missing key comes back as that marker
            // and returns defaultReturn without decoding anything.
            String result = sp.getString(key, "NO");
            if ("NO".equals(result)) {
                return defaultReturn;
            }
            // Must use the same DEFAULT flag that writeMap encodes with.
            byte[] bytes = android.util.Base64.decode(result, android.util.Base64.DEFAULT);
            input = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(input);
            return (Map) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This block runs even after the early return above, because finally also runs when
            // try returns.
            try {
                if (input != null) {
                    input.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
        }
        return defaultReturn;
    }

    /**
     * The map and every key and value in it must be Serializable; otherwise writeObject throws,
     * the exception is caught, and nothing is put or committed.
     */
    public static void writeMap(SharedPreferences.Editor editor, String key, Map values) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(values);
            // DEFAULT encoding inserts line breaks into long output, and the DEFAULT decode in
            // readMap accepts them.
            String mapStr = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
            editor.putString(key, mapStr);
            // Also saves any other edits already pending on the editor the caller passed in.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
            }
        }
    }

    /**
     * Like the other writers below, it commits at once and drops the boolean that commit returns.
     */
    public static void writeInt(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).edit().putInt(key, value).commit();
    }

    private static void writeIntWithContext(String key, int value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    private static void writeLong(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).edit().putLong(key, value).commit();
    }

    public static void writeString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).edit().putString(key, value).commit();
    }

    private static void writeStringWithContext(String key, String value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
    
    public static void writeBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).edit().putBoolean(key, value).commit();
    }

    /**
     * The caller's default comes back both when the key is missing and when that value was stored.
     */
    public static int readInt(String key, int default_) {
        return readIntWithContext(key, default_, RenrenApplication.getApplication());
    }

    private static int readIntWithContext(String key, int default_, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, default_);
    }

    private static long readLong(String key, long default_) {
        return PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).getLong(key, default_);
    }

    private static String readStringFromContext(String key, Context context) {
        return readStringWithContext(key, null, context);
    }

    public static String readString(String key, String default_) {
        return readStringWithContext(key, default_, RenrenApplication.getApplication());
    }

    private static String readStringWithContext(String key, String default_, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, default_);
    }

    /**
     * Removing an absent key still commits and changes nothing.
     */
    public static void removePref(String key) {
        PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).edit().remove(key).commit();
    }

    private static void removePrefWithContext(String key, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }
    
    public static boolean readBoolean(String key, boolean default_) {
        return PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getApplication()).getBoolean(key, default_);
    }

    /**
     * Uses 0 as the default, so a stored 0 and a missing key give the same result.
     */
    private static int readIntDefault(String key) {
        return readInt(key, 0);
    }
}
