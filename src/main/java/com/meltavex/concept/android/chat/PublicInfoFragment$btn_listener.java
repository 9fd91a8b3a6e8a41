/*
 * Click listener for the fragment's action button; it keeps a reference to the fragment so that
 * onClick can read the button's current label.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class PublicInfoFragment$btn_listener implements View.OnClickListener {
    private PublicInfoFragment fragment;

    PublicInfoFragment$btn_listener(PublicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((String) fragment.actionButton.getText()).equals("取消下载");
    }
}
