/*
 * Database request that reads the groups the current user has joined and sends them to the
 * fragment's UI handler. dbOperation queries LbsGroupDao with Variables.userId turned into a
 * string. onDbOperationFinishInUI casts its result to a List and sends it as a what-0 message with
 * arg1 1, which the UI handler turns into list rows.
 */
package com.meltavex.concept.android.lbsgroup;

import android.os.Message;

import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.utils.Variables;

import java.util.List;

class AllLBSGroupFragment$5$2 extends DBInUiRequest {
    private AllLBSGroupFragment$5 handler;
    
    AllLBSGroupFragment$5$2(AllLBSGroupFragment$5 handler, Object action) {
        // The action argument is ignored, and the base request always gets null.
        super(null);
        this.handler = handler;
    }

    private static List loadJoinedGroups() {
        return LbsGroupDao.getAllJoinedGroup("" + Variables.userId);
    }

    private void sendToUi(List list) {
        Message obtainMessage = this.handler.fragment.uiHandler.obtainMessage();
        obtainMessage.what = 0;
        obtainMessage.arg1 = 1;// 1表示Room
        obtainMessage.obj = list;
        this.handler.fragment.uiHandler.sendMessage(obtainMessage);
    }

    @Override
    public Object dbOperation(final Object o) {
        return LbsGroupDao.getAllJoinedGroup("" + Variables.userId);
    }

    @Override
    public void onDbOperationFinishInUI(final Object o, final Object result) {
        final List list = (List)result;
        final Message message = this.handler.fragment.uiHandler.obtainMessage();
        message.what = 0;
        message.arg1 = 1;// 1表示Room
        message.obj = list;
        this.handler.fragment.uiHandler.sendMessage(message);
    }
}
