/*
 * Background-thread handler that starts loads for the group list. For what 0 it shows the
 * placeholder on the UI thread and queues the stored-groups database request. For what 1 it shows
 * the placeholder and calls loadData for the network fetch, and it ignores other values. fragment
 * is read by the runnables and requests it creates.
 */
package com.meltavex.concept.android.lbsgroup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

class AllLBSGroupFragment$5 extends Handler {
    final AllLBSGroupFragment fragment;
    
    AllLBSGroupFragment$5(AllLBSGroupFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // 从数据库中获取
            case 0: {
                this.fragment.runOnUiThread2(new AllLBSGroupFragment$5$1(this));
                Log.d("MARK", "AllLBSGroupFragment - 收到消息！ type = 0, Refresh From DB.");
                DBEvent.sendDbRequest(new AllLBSGroupFragment$5$2(this, null));
                break;
            }
            // 从网络获取并存入数据库
            case 1: {
                this.fragment.runOnUiThread2(new AllLBSGroupFragment$5$3(this));
                Log.d("MARK", "AllLBSGroupFragment - 收到消息！ type = 1, Refresh From Network");
                this.fragment.loadData();
                break;
            }
            default: {
                break;
            }
        }
    }
}
