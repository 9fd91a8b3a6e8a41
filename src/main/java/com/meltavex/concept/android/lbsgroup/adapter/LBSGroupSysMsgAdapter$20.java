package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

/**
 * Thread that calls the adapter's requestGroupJoin for the model's group with true and two
 * 255000000L values. When started with start(), that call runs on this thread instead of the
 * caller's.
 */
class LBSGroupSysMsgAdapter$20 extends Thread {
    private LBSGroupSysMsgAdapter adapter;
    private LBSGroupSysMsgModel model;
    
    LBSGroupSysMsgAdapter$20(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        super();
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public void run() {
        adapter.requestGroupJoin(model.getGroupId(), true, 255000000L, 255000000L);
    }
}
