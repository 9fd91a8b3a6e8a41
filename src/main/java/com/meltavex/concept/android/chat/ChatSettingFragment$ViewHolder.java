/*
 * Holder for one grid cell, filled by ViewMapUtil from the annotated layout: the avatar image, the
 * delete icon used in delete mode, and the name text.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.android.R;

@ViewMapping(id = R.layout.group_select_grid_item_layout)
public class ChatSettingFragment$ViewHolder {

    @ViewMapping(id = R.id.group_selected_item_image_view)
    ImageView image;
    @ViewMapping(id = R.id.group_delete_item_image_view)
    ImageView deleteIcon;
    @ViewMapping(id = R.id.group_selected_item_name)
    TextView userName;
}
