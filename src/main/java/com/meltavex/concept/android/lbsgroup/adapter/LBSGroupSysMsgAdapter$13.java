/*
 * Database request that lowers the cached member count of the model's group by one. dbOperation
 * first selects the Room rows with that groupid and reads the count from the first one, then
 * writes that count minus one to every row with the groupid; the UI-finish callback is empty.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

import java.util.List;

class LBSGroupSysMsgAdapter$13 extends SampleDBUIRequest {
    private LBSGroupSysMsgModel model;
    private LBSGroupSysMsgAdapter adapter;
    
    LBSGroupSysMsgAdapter$13(LBSGroupSysMsgAdapter adapter, LBSGroupSysMsgModel model) {
        this.model = model;
    }
    
    @Override
    public void dbOperation() {
        Room room = null;
        List<Room> rooms = new Select()
                .from(Room.class)
                .where("groupid = ?", model.getGroupId())
                .execute();
        // Only the first match is used; a null or empty result leaves room null.
        if (rooms != null && rooms.size() > 0) {
            room = rooms.get(0);
        }
        // Stops without writing when no room is cached or its count is 1 or less, so for example 5
        // becomes 4 but 1 stays 1.
        if (room == null || room.groupMemberCount <= 1) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - room is null!");
            return;
        }
        
        // one member fewer in the cached room
        new Update(Room.class)
        .set("groupmembercount = ?", room.groupMemberCount - 1)
        .where("groupid = ?", model.getGroupId())
        .execute();
    }

    @Override
    public void onDbOperationFinishInUI() {
        
    }

}
