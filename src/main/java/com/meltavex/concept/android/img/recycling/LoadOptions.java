/*
 * Mutable, chainable settings for one image load: placeholder and failure resource ids, a
 * size-based cache key, threading flags and a crop type. The copy constructor copies every field,
 * so a template can be adjusted for each call. The size setters replace cacheKey with a key built
 * by ImageLoaderUtils.
 */
package com.meltavex.concept.android.img.recycling;

import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;

import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoaderUtils;
import com.meltavex.concept.android.utils.Methods;

public class LoadOptions {
    public int loadingResId;
    public int failResId;
    /**
     * Defaults to a key for the screen size; setTargetSize and resetCrop overwrite it.
     */
    public String cacheKey = ImageLoaderUtils.getScreenSizeKey();
    public boolean synchronous = false;
    public boolean memoryCacheEnabled = true;
    /**
     * When true, displayImage refuses calls from other threads and returns null.
     */
    public boolean requireMainThread = true;
    private boolean offlineMode = false;
    public ImageLoaderUtils$CropType cropType = ImageLoaderUtils$CropType.CROP_NOTHING;

    public LoadOptions(){}

    public LoadOptions(LoadOptions other){
        this.loadingResId = other.loadingResId;
        this.failResId = other.failResId ;
        this.cacheKey = other.cacheKey ;
        this.cropType = other.cropType;
        this.synchronous = other.synchronous ;
        this.memoryCacheEnabled = other.memoryCacheEnabled ;
        this.requireMainThread = other.requireMainThread ;
        this.offlineMode = other.offlineMode;
    }

    public static LoadOptions create(){
        return new LoadOptions();
    }

    public final LoadOptions setTargetSize(int width,int height){
        cacheKey = ImageLoaderUtils.buildSizeKey(width,height);
        return this;
    }

    public final LoadOptions setOfflineMode(boolean on){
        // Offline mode is set only when it is requested and Wi-Fi is not connected. For example,
        // on=true with Wi-Fi up leaves it false.
        if (!on || Methods.isWifiConnected(RenrenApplication.getApplication())) {
            offlineMode = false;
        } else {
            offlineMode = true;
        }
        return this;
    }

    public final boolean isOfflineMode() {
        return offlineMode;
    }

    public final LoadOptions resetCrop() {
        cacheKey = ImageLoaderUtils.buildSizeKey(0, 0);
        return this;
    }

    public final boolean hasDefaultCrop() {
        // True only when cacheKey equals the key built for size 0x0, which is the key resetCrop
        // assigns.
        return (!TextUtils.isEmpty(cacheKey) && cacheKey.equals(ImageLoaderUtils.buildSizeKey(0, 0)));
    }

}
