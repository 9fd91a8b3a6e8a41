package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.R;

/**
 * Runnable that, after a successful response, gives the left button the finished style and
 * background, sets its text to allowed and hides the right button, leaving a single result button
 * in the row.
 */
class LBSGroupSysMsgAdapter$2$1$2 implements Runnable {
    private LBSGroupSysMsgAdapter$2$1 outer;
    
    LBSGroupSysMsgAdapter$2$1$2(LBSGroupSysMsgAdapter$2$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.outer.holder.btnLeft.setTextAppearance(outer.outer.adapter.context, R.style.lbsgroup_msg_right_button_yes_click);
        outer.outer.holder.btnLeft.setBackgroundResource(R.drawable.lbsgroup_msg_btn_unable);
        outer.outer.holder.btnLeft.setText(R.string.allowed);
        outer.outer.holder.btnRight.setVisibility(View.GONE);
    }
}
