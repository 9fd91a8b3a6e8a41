/*
 * Static wrapper over SharedPrefHelper for one string stored under a fixed key; hasLoginFlag
 * treats null or empty as absent, so saving an empty string reads back as not set.
 */
package com.meltavex.concept.android.loginfree.register;

import android.text.TextUtils;

import com.meltavex.concept.android.utils.SharedPrefHelper;

/**
 * 写入或读取是否经历过验证码登录
 */
public final class LoginStatusHelper {
    private static String loginFlagKey = "has_login_with_verify_code";

    public static void saveLoginFlag(String flag) {
        SharedPrefHelper.writeString(loginFlagKey, flag);
    }

    public static boolean hasLoginFlag() {
        return !TextUtils.isEmpty(SharedPrefHelper.readStoredString(loginFlagKey));
    }

    public static String getLoginFlag() {
        return SharedPrefHelper.readStoredString(loginFlagKey);
    }

    public static void clearLoginFlag() {
        SharedPrefHelper.removePref(loginFlagKey);
    }
}
