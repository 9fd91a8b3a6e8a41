package com.meltavex.concept.android.lbsgroup.activities;

import java.io.Serializable;

/**
 * One group activity as the activity lists, the detail page and the chat notices pass it around,
 * filled from a group_activity_list entry (activity_id, group_id, subject, summary, location,
 * poi_id, begin_time, state, user_state, remind_time).
 */
public class ActivityDataWapper implements Serializable {
	private static final long serialVersionUID = 1L;

	public long activityId;
	public long groupId;
	public String subject;
	public String summary;
	public String location;
	public String poiId;
	public String beginTime;
	public int state;
	public int userState;
	public int remindTime;
	/**
	 * How many joined, shown on the list row; the activity list replies do not carry it, so it
	 * stays 0 unless a caller sets it.
	 */
	public int joinCount;
}
