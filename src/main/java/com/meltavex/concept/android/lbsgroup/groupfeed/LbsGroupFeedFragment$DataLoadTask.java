/*
 * AsyncTask that queues one database request for the group, chosen by the first Integer given to
 * execute. For the store path, it first brings the fragment's notifyType, visibleType, joinStatus
 * and notifyEnabled in line with groupInfo, because the queued request reads some of them from the
 * fragment. doInBackground only hands requests to DBEvent.sendDbRequest and returns null.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.AsyncTask;

import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;

class LbsGroupFeedFragment$DataLoadTask extends AsyncTask {

	final LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$DataLoadTask(LbsGroupFeedFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private void finishTask(Void result) {
        if (!this.isCancelled()) {
            this.cancel(true);
            super.onPostExecute(result);
        }
    }
	
	// 3 loads the group from the local database, 4 stores the current group info into it
	private Void runTask(Integer... params) {
        // A cancelled task queues nothing and still returns null.
        if (!this.isCancelled()) {
            // Only params[0] is read; an empty argument list throws
            // ArrayIndexOutOfBoundsException, and any code other than 3 or 4 does nothing.
            switch (params[0]) {
                case 3:
                    DBEvent.sendDbRequest(new LbsGroupFeedFragment$DataLoadTask$1(this, null));
                    break;
                case 4:
                    // These copies must happen before $DataLoadTask$2 is queued, since that
                    // request reads notifyEnabled and viewMode from the fragment, not from
                    // groupInfo.
                    fragment.notifyType = fragment.groupInfo.notifyType;
                    fragment.visibleType = fragment.groupInfo.visibleState;
                    fragment.joinStatus = fragment.groupInfo.groupType;
                    // notifyType 1 turns notifications on and 2 turns them off; any other value
                    // leaves notifyEnabled as it was, so 0 keeps the previous setting.
                    switch (fragment.notifyType) {
                        case 1: {
                            fragment.notifyEnabled = true;
                            break;
                        }
                        case 2: {
                            fragment.notifyEnabled = false;
                            break;
                        }
                        default:
                            break;
                    }
                    DBEvent.sendDbRequest(new LbsGroupFeedFragment$DataLoadTask$2(this));
                    break;
                default:
                    break;
            }
        }
        return null;
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return this.runTask((Integer[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.finishTask((Void) result);
	}

}
