/*
 * Click handler for the sort control: it logs a filter statistic, hides sortIconB, sets the
 * pagecontent tab's visibility from the plugin setting, and then opens or closes sortPopup.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;
import android.widget.LinearLayout;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.R;

class NewsfeedContentFragment$23 implements View.OnClickListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$23(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.logFilter();
        this.fragment.sortIconB.setVisibility(View.GONE);
        // The pagecontent visibility is reset on every click, whether the popup opens or closes,
        // so a changed plugin setting shows up on the next tap.
        if (SettingManager.getInstance().isPluginEnabled()) {
            ((LinearLayout) this.fragment.tabViews.get("pagecontent")).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) this.fragment.tabViews.get("pagecontent")).setVisibility(View.GONE);
        }
        // When the popup is not visible, it is opened, and the pagecontent bubble is shown only
        // for an unread count above 0. When the popup is visible, it is hidden.
        if (this.fragment.sortPopup.getVisibility() != View.VISIBLE) {
            if (SettingManager.getInstance().getUnreadCount() > 0) {
                ((LinearLayout) this.fragment.tabViews.get("pagecontent")).findViewById(R.id.img_bubble).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) this.fragment.tabViews.get("pagecontent")).findViewById(R.id.img_bubble).setVisibility(View.GONE);
            }
            this.fragment.sortPopup.show();
            return;
        }
        this.fragment.sortPopup.hide();
    }
}
