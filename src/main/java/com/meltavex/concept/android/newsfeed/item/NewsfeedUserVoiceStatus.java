/*
 * Handles a voice-status feed item: it reports voice plays, posts comments, renders body text and
 * wires the item's click targets. When the listener reports a status change, onStatusChanged posts
 * a UI update through mainHandler that sets the item state and broadcasts the item's voice count,
 * then reports the play to the service. onHolderBound makes the tail layout and the whole item
 * open the voice comment screen unless clickDisabled is set. bindContent opens the mini publisher
 * from the quote area. onPrepare adds menu entries to extraMap depending on whether the item's
 * actor id equals Variables.userId.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.meltavex.concept.android.comment.VoiceStatusCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.VoiceStatusCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedUserVoiceStatus extends NewsfeedEvent implements VoiceStatusStatiticsListener
{

    private String voiceText;

    private NewsfeedHolder holder;

    /**
     * Builds the event with no publisher fragment; only code inside this class can call it.
     */
    private NewsfeedUserVoiceStatus(NewsfeedItem newsfeedItem)
    {
        super(newsfeedItem);
    }

    /**
     * Passes the publisher fragment to the base event together with the item.
     */
    public NewsfeedUserVoiceStatus(NewsfeedItem newsfeedItem, MiniPublishFragment publisherBase)
    {
        super(newsfeedItem, publisherBase);
    }

    @Override
    public final void onTick()
    {
        // Records one fixed action code on every tick callback.
        Methods.recordAction("10911");
    }

    @Override
    public final void onStatusChanged(int status)
    {
        // Each status change reports a single play, because incCount is fixed at 1.
        final int incCount = 1;
        new StringBuilder("dev, @onStartDownloadVoice, incCount=" + incCount).toString();
        // The state change and broadcast are posted to mainHandler, but the service report below
        // runs at once on the calling thread, so it can run before the broadcast is sent.
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                setItemState(1);
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                // Receivers identify the feed by item.getTime() under UPDATE_FEED_ID, and read the
                // item's current voice count as it is, not incremented.
                intent.putExtra("UPDATE_FEED_ID", item.getTime());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getVoiceCount());
                VarComponent.getActivity().sendBroadcast(intent);
            }
        });
        ServiceProvider.reportVoicePlay(item.getActorId(), item.getVoiceId(), incCount, null);
    }

    @Override
    public final void requestComment(Message message, INetResponse iNetResponse)
    {
        // message.obj must hold the comment text as a String; it is cast twice, for the comment
        // body and for buildCommentLog, so any other type throws ClassCastException before the
        // request is made.
        ServiceProvider.createVoiceComment(item.getVoiceId(), item.getActorId(), 0L, (String)message.obj,
                iNetResponse, false,
                Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, false, 0), buildCommentLog((String)message.obj));
    }

    @Override
    public final SpannableStringBuilder buildBodyText()
    {
        // The body is item.getPendingImage() parsed for links and emotions, with the secondary
        // activity as context.
        return LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(),
                item.getPendingImage());
    }

    @Override
    public final void onHolderBound(NewsfeedHolder newsfeedHolder)
    {
        // One listener instance is shared by the tail layout and the whole item view, so both open
        // the same comment screen.
        View.OnClickListener onClickListener = new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // XiangModel.buildEvent sets clickDisabled to true on the events it builds, so
                // taps on those items do nothing here.
                if (!clickDisabled)
                {
                    // The comment model is rebuilt on every click from the item's values at that
                    // moment.
                    VoiceStatusCommentModel commentModel = new VoiceStatusCommentModel(
                            item.getTitle(), item.getActorName(), 0, false, getTimeSpan(),
                            item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0,
                            item.getActorId(), item.getSourceId(), 1, item.getVoiceId(),
                            item.getVoiceUrl(), item.getVoiceLength(), item.getVoiceCount(),
                            item.getVoiceSize(), item.getVoiceRate(), item.getPendingImage(),
                            item.getType());
                    NewsfeedItem item = getItem();
                    commentModel
                            .setLikeInfo(item.getLikeGid(),
                                    item.isExpanded(),
                                    item.getLikeCount(),
                                    item.getActorId(),
                                    item.getTagTexts(),
                                    item.getLabelTexts(),
                                    item.getTagLongIds());
                    // The comment screen is launched from the main activity held by VarComponent.
                    VoiceStatusCommentFragment.launch(VarComponent.getActivity(), commentModel);
                }
            }
        };
        newsfeedHolder.tailLayout.setOnClickListener(onClickListener);
        newsfeedHolder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    protected final void bindContent(NewsfeedHolder newsfeedHolder)
    {
        newsfeedHolder.quoteContainer.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // A new mode object is created on each tap, so no publisher mode carries over
                // between taps.
                MiniPublisherMode miniPublisherMode = new MiniPublisherMode(false, 100, false, true, null, false, -1, -1);
                publishWithMode(miniPublisherMode, true);
            }
        });
    }

    @Override
    protected final void onPrepare()
    {
        // The like entry is added only for unread items whose cursor differs from
        // Variables.userId. Items filled by XiangModel.fillNewsfeedItem take their cursor
        // from that same variable, so they skip this while it is unchanged.
        if (!item.isRead() && item.getActorId() != Variables.userId)
        {
            // The entry under likeLabel is a user-block listener built from the page id and the
            // actor name.
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // Only enabled items whose actor id equals Variables.userId get the delete entry. The
        // first condition requires the ids to differ and this one requires them to match, so an
        // item gets at most one of the two entries.
        if (item.isEnabled() && item.getActorId() == Variables.userId)
        {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }
}
