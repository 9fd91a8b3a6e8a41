/*
 * Key listener on the fragment's overlay. The back key, while the overlay is visible, calls
 * shutdown() on the HttpProviderWrapper singleton, hides the overlay and consumes the key. Any
 * other key, or back with the overlay hidden, returns false so the key is handled elsewhere.
 */
package com.meltavex.concept.android.ui.base.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.meltavex.concept.net.http.HttpProviderWrapper;

class BaseFragment$3 implements View.OnKeyListener {
    private BaseFragment fragment;

    BaseFragment$3(BaseFragment superclass) {
        fragment = superclass;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return false;
            case KeyEvent.KEYCODE_BACK: {
                if (this.fragment.isFlipperShowing()) {
                    HttpProviderWrapper.getInstance().shutdown();
                    this.fragment.hideFlipperView();
                    return true;
                }
                return false;
            }
        }
    }
}
