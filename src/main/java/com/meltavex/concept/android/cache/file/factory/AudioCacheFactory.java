package com.meltavex.concept.android.cache.file.factory;

import android.content.Context;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.cache.file.FileCacheProvider;

import java.io.File;

/**
 * The audio file cache (recorded and downloaded voice clips) in the app's cache directory.
 */
public class AudioCacheFactory {
    private static AudioCacheFactory instance;
    private final FileCacheProvider provider;

    private AudioCacheFactory(Context context) {
        provider = new FileCacheProvider(new File(context.getCacheDir(), "audio"), ".amr");
    }

    public static synchronized AudioCacheFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AudioCacheFactory(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The provider of the app's instance (the recorder and the player ask before anything made one).
     */
    public static synchronized FileCacheProvider getProvider() {
        return getInstance(RenrenApplication.getApplication()).provider;
    }

    /**
     * Deletes the cached clips.
     */
    public void clearCache() {
        provider.clear();
    }

    /**
     * Closes any clip being written and deletes all clips.
     */
    public void clearFiles() {
        provider.close();
        provider.clear();
    }
}
