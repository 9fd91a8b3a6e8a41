/*
 * Hands every caller one shared ImageLoaderImpl backed by a SoftBitmapCache; the mode and context
 * arguments are ignored, so all callers share one loader and its cache.
 */
package com.meltavex.concept.android.img;

import android.content.Context;

public class ImageLoaderManager {

    private static int modeDefault = 1;
    private static int modeAlternate = 2;
    private static int modeThird = 3;

    private static final ImageLoader sharedLoader = new ImageLoaderImpl(new SoftBitmapCache());

    public static ImageLoader getInstance(){
        return getInstanceForContext(modeDefault,null);
    }

    public static ImageLoader getInstanceForContext(int mode, Context context){
        return getSharedLoader();
    }

	public static void setLoggingEnabled(boolean enable){
        if(sharedLoader!=null){
            // The flag is passed to setPaused on the shared loader.
            sharedLoader.setPaused(enable);
        }
	}

    private static ImageLoaderImpl createLoader() {
        return new ImageLoaderImpl(new SoftBitmapCache());
    }

    private static ImageLoader getSharedLoader() {
        return sharedLoader;
    }
}
