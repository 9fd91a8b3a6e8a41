package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;

/**
 * Views of one grid cell, bound from its layout by ViewMapUtil.mapViewHolder.
 */
@ViewMapping(id = 2130903092)
public class ChatSettingFragment$ViewHolder {

    @ViewMapping(id = 2131493155)
    ImageView image;
    @ViewMapping(id = 2131493156)
    ImageView deleteIcon;
    @ViewMapping(id = 2131493157)
    TextView userName;
}
