/*
 * Click listener that opens the group chat for the model's group by passing the adapter's context,
 * the group id and the model's user name to the adapter's gotoGroupChat.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

class LBSGroupSysMsgAdapter$11 implements View.OnClickListener {
    private LBSGroupSysMsgAdapter adapter;
    private LBSGroupSysMsgModel model;
    
    LBSGroupSysMsgAdapter$11(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        adapter.gotoGroupChat(adapter.context, model.getGroupId(), model.getUserName());
    }
}
