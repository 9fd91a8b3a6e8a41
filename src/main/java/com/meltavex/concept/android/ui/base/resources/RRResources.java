/*
 * Resolves drawables, colors and strings either from the app's own resources or from an installed
 * skin package. setPackageName builds a Context for the skin package, and each getter maps the
 * app's resource id to its entry name and looks up that name and type in the skin package. If the
 * skin lacks the resource, the app's own resource with the original id is returned. Until a skin
 * context exists, the first lookup sets themeContext to baseContext, and the app's resources are
 * used directly.
 */
package com.meltavex.concept.android.ui.base.resources;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class RRResources {

    private static final String DEFAULT_PACKAGE = "default";
    private Context baseContext;
    private Context themeContext;
    private String packageName = DEFAULT_PACKAGE;

    public RRResources(Context context) {
        baseContext = context;
    }


    /**
     * Maps an app resource id to the skin package's id, e.g. an app drawable named "bg" becomes
     * the skin's id for drawable "bg"; the result 0 means not found and sends callers to the
     * fallback.
     */
    private int getResourceId(int resId, String type) {

        // Reference comparison: only the DEFAULT_PACKAGE constant itself leaves the id unchanged.
        if (packageName != DEFAULT_PACKAGE) {
            String name = getResourceName(resId);

            if (!TextUtils.isEmpty(name) && themeContext != null) {
                resId = themeContext.getResources().getIdentifier(name, type, packageName);
            } else {
                resId = 0;
            }
        }

        return resId;
    }


    private void createThemeContext() {
        try {
            // CONTEXT_IGNORE_SECURITY lets a context for another installed package be created; on
            // failure themeContext keeps its previous value.
            themeContext = baseContext.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            String exceptionDesc = "构造远程上下文出错 " + e;
            e.printStackTrace();
        }
    }

    /**
     * 设置皮肤包的上下文
     */
    private void setThemeContext(Context themeContext) {
        this.themeContext = themeContext;
    }


    private void setPackageNameField(String packageName) {
        this.packageName = packageName;
    }


    /**
     * 返回当前程序是不是使用默认的皮肤(baseContext)
     *
     * @return 使用默认的皮肤：return true
     * 否则：return false
     */
    private boolean isUsingBaseContext() {
        // Reference equality, true once a getter has substituted baseContext for a missing skin
        // context.
        return themeContext == baseContext;
    }

    /**
     * 得到当前主题的ColorStateList
     */
    private ColorStateList getColorStateList2(int resourceId) {
        if (themeContext == null)
            themeContext = baseContext;
        if (themeContext == baseContext) {
            if (baseContext != null) {
                return baseContext.getResources().getColorStateList(resourceId);
            }
        } else {
            int id = 0;
            id = getResourceId(resourceId, "drawable");

            if (id != 0)
                return themeContext.getResources().getColorStateList(id);
        }
        return baseContext.getResources().getColorStateList(resourceId);
    }

    /**
     * 根据resId直接得到该资源对应的resName
     */
    private String getResourceName(int resId) {
        String resName = null;

        try {
            if (baseContext == null) {
                return resName;
            }
            // Returns the bare entry name without package or type; any lookup failure leaves null.
            resName = baseContext.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resName;
    }

    /**
     * 根据id从皮肤包中获取图片
     */
    public final Drawable getDrawable2(int id) {

        // Lazily falls back to the app context, after which the branch below reads the app's own
        // resources.
        if (themeContext == null) {
            themeContext = baseContext;
        }


        if (themeContext == baseContext) {
            if (baseContext != null) {
                return baseContext.getResources().getDrawable(id);
            }
        } else {
            //皮肤包
            int resId = getResourceId(id, "drawable");

            if (resId != 0) {
                return themeContext.getResources().getDrawable(resId);
            }
        }

        //如果当前皮肤没有该资源，则取默认资源
        return baseContext.getResources().getDrawable(id);

    }


    /**
     * 设置上下文包名
     */
    public final void setPackageName(String packageName) {
        // packageName is updated before the context is built, so if the package is missing it
        // holds the new name while themeContext keeps the old value.
        this.packageName = packageName;
        try {
            themeContext = baseContext.createPackageContext(this.packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            String exceptionDesc = "构造远程上下文出错 " + e;
            e.printStackTrace();
        }
    }


    /**
     * 从皮肤包中获取颜色值
     */
    public final int getColor2(int id) {
        if (themeContext == null) {
            themeContext = baseContext;
        }

        if (themeContext == baseContext) {
            if (baseContext != null) {
                return baseContext.getResources().getColor(id);
            }
        } else {
            // 皮肤包
            int resId = getResourceId(id, "color");

            if (resId != 0) {
                return themeContext.getResources().getColor(resId);
            }
        }
        // 如果当前皮肤没有该资源，则取默认资源
        return baseContext.getResources().getColor(id);

    }

    /**
     * 从皮肤包中获取String
     */
    public final String getString3(int id) {

        if (themeContext == null) {
            themeContext = baseContext;
        }

        if (themeContext == baseContext) {
            if (baseContext != null) {
                return baseContext.getResources().getString(id);
            }
        } else {
            //皮肤包中
            int resId = getResourceId(id, "string");

            if (resId != 0) {
                return themeContext.getResources().getString(resId);
            }
        }
        // 如果当前皮肤没有该资源，则取默认资源
        return baseContext.getResources().getString(id);

    }


}
