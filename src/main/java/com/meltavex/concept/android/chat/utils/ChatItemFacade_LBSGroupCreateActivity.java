/*
 * Binds a chat bubble that shows a group activity's title, start time and summary, all read from
 * the message history's data fields, and wires two taps. Tapping the card shows a spinner, builds
 * an activity record from data0, data1, data2, data5 and the room's group id, and requests its
 * detail. The response dismisses the spinner and, on success, copies state and user_state into the
 * record and opens the detail screen. Tapping the arrow image opens the room's activity list. Sent
 * and received messages differ only in background, some icons and text color.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.lbsgroup.activities.LbsGroupActivitiesFragment;
import com.meltavex.concept.android.lbsgroup.activities.LbsGroupHotActivityDetailFragment;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Logger;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.RotateProgressDialog;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import android.app.ProgressDialog;

public class ChatItemFacade_LBSGroupCreateActivity extends ChatItemFacade {
    /**
     * Replaced by a new Logger on every bind; the click handler reads the field when tapped, so it
     * holds whichever bind ran last.
     */
    Logger logger;
    /**
     * Reassigned on each card tap; the response callback dismisses its own captured copy, not this
     * field.
     */
    RotateProgressDialog progressDialog;

    @Override
    protected final void bindContent(View view, final ChatMessageModel chatMessageModel, final ChatListAdapter chatListAdapter) {
        final MessageHistory history = chatMessageModel.getHistory();
        this.logger = new Logger(this);
        View itemView = view.findViewById(R.id.chat_item_view);
        if (chatMessageModel.isReceived()) {
            // Received and sent cards get different themed backgrounds, applied through
            // ThemeManager by setter name, drawable id and parameter type.
            ThemeManager.getInstance().applyToView(itemView.findViewById(R.id.chat_item_container), "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(itemView.findViewById(R.id.chat_item_container), "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg_mine, Drawable.class);
        }
        // Read once at bind time; the click handler works from these captured copies rather than
        // rereading the history.
        final String data0 = history.data0;
        final String data1 = history.data1;
        final String data2 = history.data2;
        final String data5 = history.data5;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // The dialog is kept in a local as well as the field, so a later tap that replaces
                // the field still leaves this response dismissing the dialog it showed.
                final RotateProgressDialog dialog = ChatItemFacade_LBSGroupCreateActivity.this.progressDialog = new RotateProgressDialog(chatListAdapter.activity);
                ChatItemFacade_LBSGroupCreateActivity.this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                ChatItemFacade_LBSGroupCreateActivity.this.progressDialog.setIndeterminate(false);
                // Cancelable lets the user close the spinner, but the request still runs, so a
                // later successful response can still open the detail screen.
                ChatItemFacade_LBSGroupCreateActivity.this.progressDialog.setCancelable(true);
                ChatItemFacade_LBSGroupCreateActivity.this.progressDialog.show();
                final Room room = chatMessageModel.getHistory().room;
                Logger logger = ChatItemFacade_LBSGroupCreateActivity.this.logger;
                logger.log(room.toString());
                logger.log(room.groupId);
                final ActivityDataWapper activityDataWapper = new ActivityDataWapper();
                // data0 and the room's groupId must be decimal long strings, or Long.valueOf
                // throws NumberFormatException after the spinner is already showing.
                activityDataWapper.activityId = Long.valueOf(data0);
                activityDataWapper.subject = data1;
                activityDataWapper.beginTime = data2;
                activityDataWapper.summary = data5;
                activityDataWapper.groupId = Long.valueOf(room.groupId);
                INetResponse iNetResponse = new INetResponse() {
                    @Override
                    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        Methods.ignoreMessage("return " + jsonValue.toString());
                        // The spinner is dismissed before the outcome is checked, so it closes on
                        // success and failure alike.
                        dialog.dismiss();
                        if (Methods.checkResponse(iNetRequest, (JsonObject) jsonValue)) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            // Only on a passing response are state and user_state copied into the
                            // record, which then goes to the detail screen with the room id parsed
                            // as a long.
                            activityDataWapper.state = (int) jsonObject.getNum("state");
                            activityDataWapper.userState = (int) jsonObject.getNum("user_state");
                            // Opening the detail screen goes through runOnUiThread, which runs it
                            // at once when the caller is already on the UI thread.
                            chatListAdapter.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LbsGroupHotActivityDetailFragment.openActivityDetail(chatListAdapter.activity, Long.valueOf(room.roomId).longValue(), activityDataWapper, true, "ggad-chatpop");
                                }
                            });
                            return;
                        }
                        JsonObject jsonObject2 = (JsonObject) jsonValue;
                        // Of failed responses only error_code 2001 gives feedback, the
                        // already-closed toast; any other failure ends quietly with the spinner
                        // gone.
                        if (((int) jsonObject2.getNum("error_code")) == 2001) {
                            Methods.showToastId(R.string.activity_item_already_close, false);
                        }
                    }
                };
                // The activity id is narrowed from long to int by a cast, which keeps only its low
                // 32 bits.
                ServiceProvider.getGroupActivityDetail(activityDataWapper.groupId, (int) activityDataWapper.activityId, 1, iNetResponse);
            }
        });
        TextView titleView = (TextView) itemView.findViewById(R.id.activity_rip_item_title);
        TextView subtitleView = (TextView) itemView.findViewById(R.id.activity_rip_item_subtitle);
        TextView summaryView = (TextView) itemView.findViewById(R.id.activity_rip_item_comment_or_notice_summary);
        ((ImageView) itemView.findViewById(R.id.activity_rip_jump_to_more_comments)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                Room room = chatMessageModel.getHistory().room;
                // The room is read from the history at tap time, not at bind time.
                LbsGroupActivitiesFragment.open(chatListAdapter.activity, room, true);
            }
        });
        View commentArea = itemView.findViewById(R.id.activity_rip_item_comment_area);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.activity_rip_item_imageview0);
        ImageView expandIcon = (ImageView) itemView.findViewById(R.id.activity_rip_item_imageview_expand);
        ImageView locationIcon = (ImageView) itemView.findViewById(R.id.activity_rip_item_loc_icon);
        ImageView commentIcon = (ImageView) itemView.findViewById(R.id.activity_rip_item_comment_icon);
        ImageView closeImage = (ImageView) itemView.findViewById(R.id.activity_rip_item_close_img);
        ImageView canceledImage = (ImageView) itemView.findViewById(R.id.chat_item_lbsgroup_activity_layout_canceled_img);
        // Only sent messages override the themed icons and switch all three texts to the common
        // feed title color; received ones keep whatever the views already have.
        if (!chatMessageModel.isReceived()) {
            ThemeManager.getInstance().applyToView(expandIcon, "setImageDrawable", R.drawable.chat_ui_create_group_activity_expand_normal, Drawable.class);
            ThemeManager.getInstance().applyToView(commentIcon, "setImageDrawable", R.drawable.chat_group_activity_location_icon, Drawable.class);
            ThemeManager.getInstance().applyToView(imageView, "setImageDrawable", R.drawable.chat_group_activity_comment_icon, Drawable.class);
            int textColor = ThemeManager.getInstance().getResources().getColor2(R.color.common_feed_title);
            titleView.setTextColor(textColor);
            subtitleView.setTextColor(textColor);
            summaryView.setTextColor(textColor);
        }
        // Each optional part's visibility is set on every bind, so the result does not depend on
        // the view's earlier state; the location, close and canceled images always end up hidden.
        commentArea.setVisibility(View.VISIBLE);
        titleView.setText(data1);
        imageView.setVisibility(View.VISIBLE);
        expandIcon.setVisibility(View.VISIBLE);
        locationIcon.setVisibility(View.GONE);
        subtitleView.setText(data2);
        commentIcon.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.GONE);
        canceledImage.setVisibility(View.GONE);
        // A null or empty data5 shows a fixed placeholder text instead of a blank summary.
        if (TextUtils.isEmpty(data5)) {
            summaryView.setText("无");
        } else {
            summaryView.setText(data5);
        }
        itemView.setVisibility(View.VISIBLE);
    }
}
