/*
 * Runnable that shows the fragment's flipper view when built with true and hides it when built
 * with false. Each action runs only if the view exists or is currently showing.
 */
package com.meltavex.concept.android.profile;

class UserFragment$31 implements Runnable {

    private boolean visible;
    private UserFragment fragment;

    UserFragment$31(UserFragment fragment, boolean initShow) {
        this.fragment = fragment;
        this.visible = initShow;
    }

    @Override
    public void run() {
        if (visible) {
            if (fragment.hasFlipperView()) {
                fragment.showFlipperView();
            }
        } else {
            if (fragment.isFlipperShowing()) {
                fragment.hideFlipperView();
            }
        }
    }
}
