/*
 * Holds the four views of one group row. The ViewMapping annotations tie the class to the row
 * layout and each field to its view id, and the adapter reads the fields when binding a room.
 */
package com.meltavex.concept.android.lbsgroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.utils.ViewMapping;

@ViewMapping(value = R.layout.lbsgroup_alllbsgroup_listview_item)
public class AllLBSGroupFragment$ViewHolder
{
    @ViewMapping(value = R.id.group_layout)
    LinearLayout groupItemLayout;
    @ViewMapping(value = R.id.group_head)
    ImageView groupHead;
    @ViewMapping(value = R.id.group_name)
    TextView groupName;
    @ViewMapping(value = R.id.group_mem_count)
    TextView groupMemCount;
}
