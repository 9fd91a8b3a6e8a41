/*
 * Opens the group activities screen for the fragment's room when the activity notice bar is
 * tapped. The fragment is reached through the ActivityNoticeResponse that built this listener, and
 * the room is read at tap time.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.lbsgroup.activities.LbsGroupActivitiesFragment;

class ActivityNoticeClickListener implements View.OnClickListener
{

    private ActivityNoticeResponse owner;

    ActivityNoticeClickListener(ActivityNoticeResponse owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        LbsGroupActivitiesFragment.open(owner.fragment.getActivity(), owner.fragment.room, false);
    }

   

}
