package com.meltavex.concept.android.loginfree.register;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;

/**
 * Row views filled by ViewMapUtil. mCheckBox reflects fragment.checked for the row's position.
 */
@ViewMapping(value = 2130903314)
public class RecommendFriendFragment$ViewHolder {
    @ViewMapping(value = 2131493983)
    ImageView headImage;

    @ViewMapping(value = 2131493676)
    TextView name;

    @ViewMapping(value = 2131493984)
    TextView recommend;

    @ViewMapping(value = 2131493985)
    CheckBox mCheckBox;
}
