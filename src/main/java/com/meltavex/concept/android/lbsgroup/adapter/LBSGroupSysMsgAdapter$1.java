/*
 * Handler that takes a message with what 0, reads its obj as a list of system-message models and
 * hands it to the adapter's setData; it ignores every other code.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;

import java.util.ArrayList;

class LBSGroupSysMsgAdapter$1 extends Handler {
    private LBSGroupSysMsgAdapter adapter;
    
    LBSGroupSysMsgAdapter$1(LBSGroupSysMsgAdapter param) {
        this.adapter = param;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The cast is unchecked, so a sender using code 0 must put an ArrayList of
                // LBSGroupSysMsgModel in obj.
                ArrayList<LBSGroupSysMsgModel> data = (ArrayList<LBSGroupSysMsgModel>) msg.obj;
                adapter.setData(data);
                break;
            default:
                break;
        }
    }
}
