/*
 * Main-thread handler for the settings screen. When a message with the refresh-cache-size id
 * arrives, it sets the cache row to the clear-data label followed by the formatted size in
 * parentheses, then stops the size thread. Any other message code is ignored.
 */
package com.meltavex.concept.android.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.meltavex.concept.android.R;

final class SettingFragment$1 extends Handler {
    private SettingFragment fragment;
    
    SettingFragment$1(SettingFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }
    
    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case R.id.id_refresh_cache_size_text: {
                fragment.cacheSizeView.setText(String.valueOf(fragment.getActivity().getResources().getString(R.string.setting_clear_data)) + " (" + fragment.cacheSizeText + ")");
                fragment.stopCacheSizeThread();
                return;
            }
        }
    }
}
