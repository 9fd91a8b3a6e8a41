/*
 * Newsfeed event for group status entries. onPrepare puts a delete action in extraMap under
 * shareLabel when the current user may delete the entry. That action confirms first and then calls
 * deleteGroupDoing. On code 1 it shows a toast and broadcasts the deleted source id; on any other
 * code it shows the server's summary. Clicks on the tail, the left text and the item view build a
 * StatusCommentModel and open the group comment screen, unless clickDisabled is set. The body text
 * comes from the forward status when present, and otherwise from getPendingImage.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Intent;
import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

public class GroupFeedStatus extends NewsfeedEvent {
    private GroupFeedStatus(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public GroupFeedStatus(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem, miniPublishFragment);
    }

    private View.OnClickListener createGroupFeedDeleteListener() {
        return new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The "code" and "summary" fields are read only after checkResponse passes. A
                // response that is not a JsonObject, or that fails the check, shows nothing.
                final INetResponse iNetResponse = new INetResponse() {
                    @Override // com.meltavex.concept.net.INetResponse
                    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                        if (jsonValue instanceof JsonObject) {
                            JsonObject jsonObject = (JsonObject) jsonValue;
                            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                                long code = jsonObject.getNum("code");
                                String summary = jsonObject.getString("summary");
                                // Only code 1 counts as success; every other code shows the
                                // summary text as a toast.
                                if (code == 1) {
                                    Methods.showToast(RenrenApplication.getApplication().getString(R.string.NewsfeedEvent_java_2), false);
                                    Intent intent = new Intent("group_feed_delete_action");
                                    intent.putExtra("deleted_item_id", GroupFeedStatus.this.item.getSourceId());
                                    RenrenApplication.getApplication().sendBroadcast(intent);
                                    // Returning here keeps the summary toast from also showing
                                    // after a success.
                                    return;
                                }
                                Methods.showToast(summary, false);
                            }
                        }
                    }
                };
                RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(VarComponent.getSecondaryActivity());
                builder.setMessage(R.string.group_feed_delete_dialog_message);
                builder.setPositiveButton(R.string.newsfeed_contact_dailog_ok, new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                        // Unlike the photo delete, this request takes the response handler as its
                        // first argument, followed by the group id and the source id.
                        ServiceProvider.deleteGroupDoing(iNetResponse, GroupFeedStatus.this.item.getGroupId(), GroupFeedStatus.this.item.getSourceId(), false);
                    }
                }).setNegativeButton(R.string.newsfeed_contact_dailog_no, new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View view2) {
                    }
                }).setCancelable(false).create().show();
            }
        };
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final void requestComment(Message message, INetResponse iNetResponse) {
        // message.obj must hold a String, or the cast throws.
        ServiceProvider.requestGroupStatusComment(this.item.getGroupId(), this.item.getSourceId(), 3, this.item.getActorId(), (String) message.obj, 0L, iNetResponse, false);
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final void onHolderBound(NewsfeedHolder newsfeedHolder) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // While clickDisabled is set, all three views ignore taps.
                if (GroupFeedStatus.this.clickDisabled) {
                    return;
                }
                // The model takes its coordinates and place details from the item, and its last
                // two arguments are empty strings.
                StatusCommentModel statusCommentModel = new StatusCommentModel(GroupFeedStatus.this.item.getTitle(), GroupFeedStatus.this.item.getActorName(), 0, false, GroupFeedStatus.this.getTimeSpan(), GroupFeedStatus.this.item.getOriginPageId(), GroupFeedStatus.this.item.getCommentCount(), GroupFeedStatus.this.item.getDisplayCount(), 0, GroupFeedStatus.this.item.getPendingImage(), GroupFeedStatus.this.item.getModifyName(), GroupFeedStatus.this.item.getForwardStatus(), GroupFeedStatus.this.item.getPoiName(), GroupFeedStatus.this.item.getPoiAddress(), GroupFeedStatus.this.item.getPoiPid(), GroupFeedStatus.this.item.getActorId(), GroupFeedStatus.this.item.getModifyTime(), GroupFeedStatus.this.item.getSourceId(), GroupFeedStatus.this.item.getPoiId(), GroupFeedStatus.this.item.getLongitude(), GroupFeedStatus.this.item.getLatitude(), 0, StatusCommentModel.DEFAULT_TYPE, GroupFeedStatus.this.item.getType(), "", "");
                NewsfeedItem item = GroupFeedStatus.this.getItem();
                statusCommentModel.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(), item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                // Launched on the secondary activity with the group id only; the photo feed also
                // passes the source id.
                GroupFeedCommentFragment.launch(VarComponent.getSecondaryActivity(), statusCommentModel, GroupFeedStatus.this.item.getGroupId());
            }
        };
        newsfeedHolder.tailLayout.setOnClickListener(onClickListener);
        // The left text shares the listener here, which the photo feed does not do.
        newsfeedHolder.leftText.setOnClickListener(onClickListener);
        newsfeedHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final void bindViews(NewsfeedHolder newsfeedHolder, Context context) {
        // The base binding runs first, so the highlight color set below overrides the color it
        // gave the comment text.
        super.bindViews(newsfeedHolder, context);
        if (!TextUtils.isEmpty(this.item.getForwardStatus())) {
            // The comment text turns to highlightColor only when a forward status exists.
            newsfeedHolder.commentText.setTextColor(this.highlightColor);
        }
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final void bindContent(NewsfeedHolder newsfeedHolder) {
        newsfeedHolder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The third argument is false here, where the photo feed passes true.
                MiniPublisherMode miniPublisherMode = new MiniPublisherMode(false, 100, false, true, null, false, -1, -1);
                miniPublisherMode.disableSend(false);
                GroupFeedStatus.this.publishWithMode(miniPublisherMode, true);
            }
        });
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    public final SpannableStringBuilder buildBodyText() {
        SpannableStringBuilder parseText;
        // An empty or null forward status falls back to the text from getPendingImage.
        if (TextUtils.isEmpty(this.item.getForwardStatus())) {
            parseText = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getPendingImage());
        } else {
            parseText = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), this.item.getForwardStatus());
        }
        return parseText;
    }

    @Override // com.meltavex.concept.android.newsfeed.NewsfeedEvent
    protected final void onPrepare() {
        // This is the same permission rule as the photo feed. Viewers who are not the trigger user
        // or the actor, on an item that is not completed, get extraMap cleared. Allowed viewers
        // get the delete action only when the group id is not -1.
        if (Variables.userId != this.item.getTriggerDelay() && Variables.userId != this.item.getActorId() && !this.item.isCompleted()) {
            this.extraMap.clear();
        } else if (this.item.getGroupId() != -1) {
            this.extraMap.put(shareLabel, createGroupFeedDeleteListener());
        }
    }
}
