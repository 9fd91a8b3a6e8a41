/*
 * Applies load results to the group list on the looper of the thread that constructs the fragment.
 * A what-0 message carries the List of rooms in obj: a non-null list replaces the adapter rows,
 * while a null one keeps the old rows. arg1 and other what values are not used.
 */
package com.meltavex.concept.android.lbsgroup;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;

import java.util.List;

class AllLBSGroupFragment$1 extends Handler
{
    private AllLBSGroupFragment fragment;
    
    AllLBSGroupFragment$1(AllLBSGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0: {
                final List list = (List)msg.obj;
                Log.d("MARK", "AllLBSGroupFragment - lbsgroupList = " + list);
                if (list != null) {
                    this.fragment.adapter.setRooms(list);
                }
                this.fragment.showPlaceholderContent();
                // The count is checked after the update, so a null list over existing rows still
                // counts those rows.
                if (this.fragment.adapter.getCount() == 0) {
                    this.fragment.mListView.setFooterDividersEnabled(false);
                    // 显示"什么都没有"
                    ErrorMessageUtils.showErrorType(true, 4);
                }
                else {
                    // 隐藏"什么都没有"
                    ErrorMessageUtils.showNoContent(false);
                }
                this.fragment.mListView.refreshComplete();
                break;
            }
            default: {
                break;
            }
        }
    }
}
