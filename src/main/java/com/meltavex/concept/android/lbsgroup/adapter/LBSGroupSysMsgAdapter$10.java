/*
 * Database request whose dbOperation rewrites the cached Room rows whose groupid matches the
 * model's group. It sets the current user from Variables as the group owner's name and id and sets
 * usertype to 1; the UI-finish callback does nothing.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.utils.Variables;

class LBSGroupSysMsgAdapter$10 extends SampleDBUIRequest {
    private LBSGroupSysMsgModel model;
    private LBSGroupSysMsgAdapter adapter;
    
    LBSGroupSysMsgAdapter$10(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        this.model = model;
    }
    
    @Override
    public void dbOperation() {
        // The three values bind to the three placeholders in order: userName, then userId, then 1;
        // rows of other groups stay unchanged.
        new Update(Room.class)
        .set("groupownername = ?, groupownerid = ?, usertype = ?",
                Variables.userName, Variables.userId, 1)
        .where("groupid = ?", model.getGroupId())
        .execute();
    }

    @Override
    public void onDbOperationFinishInUI() {
        
    }

}
