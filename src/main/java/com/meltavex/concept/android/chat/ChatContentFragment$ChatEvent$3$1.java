/*
 * Delayed step of the keyboard toggle that swaps the emotion panel for the bottom panel. For a
 * fresh-man group room whose guide is not yet marked shown, the flag is set only when
 * showGuidePage returns true, so it stays false when that call returns false.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.R;
import android.view.View;

class ChatContentFragment$ChatEvent$3$1 implements Runnable {
    private ChatContentFragment$ChatEvent$3 outer;

    ChatContentFragment$ChatEvent$3$1(ChatContentFragment$ChatEvent$3 listener) {
        this.outer = listener;
    }

    public void run() {
        this.outer.event.fragment.emotionPanel.setVisibility(View.GONE);
        this.outer.event.fragment.bottomPanel.setVisibility(View.VISIBLE);
        if (this.outer.event.fragment.room != null && this.outer.event.fragment.room.roomType == RoomType.FRESH_MAN_GROUP && !SettingManager.getInstance().isFreshManGuideShown() && this.outer.event.fragment.getActivity().showGuidePage(R.drawable.guide_lbsgroup_plugin)) {
            SettingManager.getInstance().setFreshManGuideShown(true);
        }

    }
}
