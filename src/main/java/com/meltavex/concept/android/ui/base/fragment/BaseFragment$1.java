/*
 * Runnable that BaseFragment posts 600 ms after onStart. It calls onAnimationStart(null) only on
 * its first run, marking the fragment initialized.
 */
package com.meltavex.concept.android.ui.base.fragment;

class BaseFragment$1 implements Runnable {
    private BaseFragment fragment;

    BaseFragment$1(BaseFragment superclass) {
        fragment = superclass;
    }

    @Override
    public void run() {
        if (!this.fragment.initialized) {
            this.fragment.initialized = true;
            this.fragment.onAnimationStart(null);
        }
    }
}
