/*
 * Gives the card frame a click handler with an empty body, set on it by NameCardDialog.onCreate.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

class NameCardDialog$1 implements View.OnClickListener {
    private NameCardDialog dialog;

     NameCardDialog$1(NameCardDialog nameCardDialog) {
    }

    @Override
    public void onClick(View v) {
        // 空实现：只消费点击事件，不传给下层的背景
    }
}
