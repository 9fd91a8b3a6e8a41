/*
 * Checkbox listener for one row that writes the new state into the fragment's checked array. It
 * acts only when the button's Integer tag equals the position the listener was created for, so a
 * recycled checkbox tagged for another row cannot overwrite that row's entry.
 */
package com.meltavex.concept.android.loginfree.register;

import android.widget.CompoundButton;

import com.meltavex.concept.android.log.L;

class RecommendFriendFragment$FriendsAdapter$1 implements CompoundButton.OnCheckedChangeListener {
    private RecommendFriendFragment$FriendsAdapter adapter;
    private int position;

    RecommendFriendFragment$FriendsAdapter$1(RecommendFriendFragment$FriendsAdapter ad, int pos) {
        adapter = ad;
        position = pos;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getTag() != null && buttonView.getTag() instanceof Integer) {
            Integer pos = (Integer) buttonView.getTag();
            L.logMessage("set (%s) checked %d : %b", buttonView.getTag(), pos,
                    buttonView.isChecked());
            if (pos == position) {
                adapter.fragment.checked[pos] = buttonView.isChecked();
            }
        }
    }
}
