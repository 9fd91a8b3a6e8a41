package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

/**
 * Click listener that opens a user profile by reading the model's user id and name when tapped and
 * handing them, with the adapter's context, to the adapter's gotoUserProfilePage.
 */
class LBSGroupSysMsgAdapter$19 implements View.OnClickListener {
    private LBSGroupSysMsgAdapter adapter;
    private LBSGroupSysMsgModel model;
    
    LBSGroupSysMsgAdapter$19(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        long userId = model.getUserId();
        String userName = model.getUserName();
        adapter.gotoUserProfilePage(adapter.context, userId, userName);
    }
}
