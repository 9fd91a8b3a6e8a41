/*
 * Fills a themed bubble layout with a subject, time and location read from a message's history.
 * bindContent picks the bubble background and status picture by direction, recolours the text for
 * sent messages, and sets a fixed pattern of icon visibilities. sendCancelBroadcast sends an
 * intent with an activity id and subject under a fixed action string.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Methods;

public class ChatItemFacade_LBSGroupCancelActivity extends ChatItemFacade
{
  /**
   * Puts activityId and subject into the intent as the extras activityid and activitysubject, then
   * broadcasts it through the given context to any receiver registered for that action.
   */
  private static void sendCancelBroadcast(long activityId, String subject, Context context)
  {
    String logMsg = "sendCancleBroadCast " + activityId;
    Intent intent = new Intent("com.meltavex.lbsgroup.activity");
    intent.putExtra("activityid", activityId);
    intent.putExtra("activitysubject", subject);
    context.sendBroadcast(intent);
  }

  @Override
  protected final void bindContent(View view, ChatMessageModel model, ChatListAdapter adapter)
  {
    MessageHistory history = model.getHistory();
    View layout = view.findViewById(R.id.message_lbsgroup_cancel);
    // Clears any earlier click listener, so the bubble ignores taps.
    layout.setOnClickListener(null);
    if (model.isReceived())
      ThemeManager.getInstance().applyToView(layout.findViewById(R.id.lbsgroup_cancel_layout), "setBackgroundDrawable", R.drawable.chat_pop_left, Drawable.class);
    else
      ThemeManager.getInstance().applyToView(layout.findViewById(R.id.lbsgroup_cancel_layout), "setBackgroundDrawable", R.drawable.chat_pop_right, Drawable.class);
    String subject = history.data1;
    String time = history.data2;
    String location = history.data5;
    Methods.ignoreMessage("subject " + subject + " time " + time + " location " + location);
    TextView subjectText = (TextView)layout.findViewById(R.id.lbsgroup_cancle_subject_value);
    TextView timeText = (TextView)layout.findViewById(R.id.lbsgroup_cancel_time_value);
    TextView addressText = (TextView)layout.findViewById(R.id.lbsgroup_cancel_address_value);
    ImageView subjectIcon = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_subject_icon);
    ImageView locationIcon = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_location_icon);
    ImageView timeIcon = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_time_icon);
    ImageView timeIcon2 = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_time_icon2);
    ImageView addressIcon2 = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_address_icon2);
    // Sent messages get a themed text colour for all three values; for received messages the
    // colours are left unchanged.
    if (!model.isReceived())
    {
      int color = ThemeManager.getInstance().getResources().getColor2(R.color.timebox_day_title_textview_color);
      subjectText.setTextColor(color);
      timeText.setTextColor(color);
      addressText.setTextColor(color);
    }
    View canceledView = layout.findViewById(R.id.lbsgroup_cancel_canceled);
    ImageView statusPic = (ImageView)layout.findViewById(R.id.lbsgroup_cancel_activity_status_pic);
    // Only sent messages swap in the themed status drawable.
    if (!model.isReceived())
      ThemeManager.getInstance().applyToView(statusPic, "setImageDrawable", R.drawable.i_lbs_activity_and_group, Drawable.class);
    canceledView.setVisibility(View.VISIBLE);
    subjectText.setText(subject);
    // On every bind, whatever the direction, the subject and location icons are hidden and the
    // first time icon and second address icon are shown.
    subjectIcon.setVisibility(View.GONE);
    locationIcon.setVisibility(View.GONE);
    timeIcon.setVisibility(View.VISIBLE);
    timeText.setText(time);
    timeIcon2.setVisibility(View.GONE);
    addressIcon2.setVisibility(View.VISIBLE);
    addressText.setText(location);
    layout.setVisibility(View.VISIBLE);
    statusPic.setVisibility(View.VISIBLE);
    // An empty or null location is replaced with a fixed placeholder string, overriding the text
    // set just above.
    if (TextUtils.isEmpty(location))
      addressText.setText("\u65e0");
    else
      addressText.setText(location);
  }
}
