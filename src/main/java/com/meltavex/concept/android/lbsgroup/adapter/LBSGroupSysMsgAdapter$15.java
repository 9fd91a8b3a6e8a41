/*
 * Click listener that shows the fragment's flipper view and disables both row buttons so the row
 * cannot be tapped again while the request is out. It then sends the model's group, user and
 * message ids, the value 2 and false to ServiceProvider.handleGroupSysMsg. The $15$1 callback
 * restores the buttons and hides the flipper.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.service.ServiceProvider;

class LBSGroupSysMsgAdapter$15 implements View.OnClickListener {
    final LBSGroupSysMsgAdapter adapter;
    final LBSGroupSysMsgAdapter.ViewHolder holder;
    final LBSGroupSysMsgModel model;
    
    LBSGroupSysMsgAdapter$15(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgAdapter.ViewHolder holder, 
            LBSGroupSysMsgModel model) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        adapter.fragment.showFlipperView();
        holder.btnLeft.setEnabled(false);
        holder.btnRight.setEnabled(false);
        ServiceProvider.handleGroupSysMsg(new LBSGroupSysMsgAdapter$15$1(this), 
                model.getGroupId(), 
                model.getUserId(), 
                2, 
                model.getMsgId(), 
                false);
    }
}
