/*
 * Holds the four views of one group-list row, each field bound by ViewMapUtil through its
 * @ViewMapping id in the row layout named on the class; the adapter fills them in bindView.
 */
package com.meltavex.concept.android.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.utils.ViewMapping;

@ViewMapping(id = R.layout.friendchat_grouplist_list_item)
public class AllGroupFragment$ViewHolder
{

	/**
	 * 头像
	 */
	@ViewMapping(id = R.id.group_head)
	GroupChatPortraitView groupHead;

	/**
	 * 群名称
	 */
	@ViewMapping(id = R.id.group_name)
	TextView groupName;
	/**
	 * 点击群的时候产生的view
	 */
	@ViewMapping(id = R.id.group_item_layout)
	LinearLayout groupItemLayout;

	/**
	 * 群人数
	 */
	@ViewMapping(id = R.id.group_count)
	TextView groupCount;
}
