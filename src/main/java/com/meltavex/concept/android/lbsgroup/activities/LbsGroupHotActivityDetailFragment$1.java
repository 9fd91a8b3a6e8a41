/*
 * Looks up the Room for an activity id in the database and then, on the UI thread, opens the
 * activity detail page for it. openActivityDetail creates this request with the boxed id.
 * dbOperation turns the id into a string key for Room.getRoom. onDbOperationFinishInUI takes the
 * Room that comes back and calls openInTerminal or openInBaseActivity, depending on the stored
 * flag. When no Room is found, nothing opens.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.content.Context;

import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

final class LbsGroupHotActivityDetailFragment$1 extends DBInUiRequest {
private boolean openInTerminal; private Context context;
private ActivityDataWapper wapper;
private String source;
LbsGroupHotActivityDetailFragment$1(Long activityId, boolean openInTerminal, Context context, ActivityDataWapper wapper, String source) {
        super(activityId);
        this.openInTerminal = openInTerminal;
        this.context = context;
        this.wapper = wapper;
        this.source = source;
    }

    private static Room queryRoom(Long activityId) {

        return Room.getRoom(String.valueOf(activityId), null);
    }
    private void openRoom(Room room) {
        if (room != null) {
            if (openInTerminal) {
                LbsGroupHotActivityDetailFragment.openInTerminal(context, room, wapper,
                        source);
            } else {
                LbsGroupHotActivityDetailFragment.openInBaseActivity(context, room, wapper, source);
            }
        }
    }

@Override
public final Object dbOperation(Object room) {
        // The argument is cast to Long, so it must be the boxed activity id; String.valueOf turns
        // an id such as 42L into the key "42" for the room lookup.
        return Room.getRoom(String.valueOf((Long)room), null);
        }

@Override
public final void onDbOperationFinishInUI(Object arg, Object result) {
        Room room = (Room) result;
        if (room != null) {
        if (openInTerminal) {
        LbsGroupHotActivityDetailFragment.openInTerminal(context, room, wapper,
        source);
        } else {
        LbsGroupHotActivityDetailFragment.openInBaseActivity(context, room, wapper, source);
        }
        }
        }

}
