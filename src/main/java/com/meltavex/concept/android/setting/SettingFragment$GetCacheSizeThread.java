/*
 * Counts the app's cache size in the background. It always counts the internal cache, and adds the
 * external cache only when external storage is writable and both directories are known. It formats
 * the total into the fragment's cacheSizeText and posts a refresh message to the fragment's
 * handler, which updates the label on the main thread.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.R;

class SettingFragment$GetCacheSizeThread extends Thread {
    private SettingFragment fragment;
    
    SettingFragment$GetCacheSizeThread(SettingFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // If cacheDir is null, the total stays 0, so the label shows "0.00B".
        long totalSize = 0l;
        if((SettingFragment.isExternalStorageMounted()) && (fragment.cacheDir != null) && (fragment.externalCacheDir != null)) {
            totalSize = SettingFragment.getPathSize(String.valueOf(fragment.cacheDir.getAbsolutePath()) + "/") + SettingFragment.getPathSize(String.valueOf(fragment.externalCacheDir.getAbsolutePath()) + "/");
        } else if(fragment.cacheDir != null) {
            totalSize = 0 + SettingFragment.getPathSize(String.valueOf(fragment.cacheDir.getAbsolutePath()) + "/");
        }

        fragment.cacheSizeText = SettingFragment.formatSize(totalSize);
        if(fragment.handler != null) {
            fragment.handler.sendEmptyMessage(R.id.id_refresh_cache_size_text);
        }
    }
}
