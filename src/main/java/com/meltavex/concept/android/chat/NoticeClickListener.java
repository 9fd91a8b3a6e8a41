/*
 * Handles a tap on a notice bar built through ChatContentFragment$7: it logs a statistics event
 * with the value "4" and opens the group activities screen for the fragment's room.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.activities.LbsGroupActivitiesFragment;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class NoticeClickListener implements View.OnClickListener
{
    private ChatContentFragment$7 owner;
    NoticeClickListener(ChatContentFragment$7 owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
            StatisticsManager.logGActivity(String.valueOf(4));
            LbsGroupActivitiesFragment.open(owner.fragment.getActivity(), owner.fragment.room, false);
    }
}
