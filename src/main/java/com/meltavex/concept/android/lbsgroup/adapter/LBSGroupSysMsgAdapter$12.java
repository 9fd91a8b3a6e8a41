/*
 * Click listener that opens the profile page of the model's group through the adapter's static
 * gotoGroupProfilePage, starting from the adapter's context; the group is the one bound at
 * construction.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

class LBSGroupSysMsgAdapter$12 implements View.OnClickListener {
    private LBSGroupSysMsgAdapter adapter;
    private LBSGroupSysMsgModel model;
    
    LBSGroupSysMsgAdapter$12(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public void onClick(View v) {
        LBSGroupSysMsgAdapter.gotoGroupProfilePage(adapter.context, model.getGroupId());
    }
}
