/*
 * Presents a shared-photo newsfeed entry. It supplies the header and body text, and it wires click
 * handlers that open the photo viewer, the comment screen, the forward flow and the mini
 * publisher. It also packages the item's data for chat, for the Xiang model and for comment
 * requests. Nearly every method reads the inherited item, so the same NewsfeedItem fields feed the
 * view bindings, the SharePhotoCommentModel built on each tap and the chat MessageHistory.
 * onPrepare fills the inherited extraMap with action listeners chosen from the read state and from
 * whether the current user is the actor.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.SharePhotoCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.music.ugc.VoiceStatusStatiticsListener;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangSharePhotoModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangVoiceInfo;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * Acts both as a feed event, driven through the NewsfeedEvent hooks, and as a voice status
 * listener that receives tick and status callbacks for the attached audio.
 */
public class NewsfeedUserSharePhoto extends NewsfeedEvent implements VoiceStatusStatiticsListener {

    public NewsfeedUserSharePhoto(NewsfeedItem item) {
        super(item);
    }

    /**
     * Takes the publishing fragment as well, which the base class keeps for publishWithMode calls
     * such as the one made from the quote container.
     */
    public NewsfeedUserSharePhoto(NewsfeedItem item, MiniPublishFragment fragment) {
        super(item, fragment);
    }

    @Override
    protected final SpannableStringBuilder buildExtraSpan(Context context) {
        // Header suffix is a fixed string resource, so it is the same for every shared photo
        // whatever the item holds.
        return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_photo));
    }

    @Override
    public final SpannableStringBuilder buildBodyText() {
        // Starts from an empty builder, so an item with no image URL array, or an empty first
        // entry, yields empty body text rather than null.
        SpannableStringBuilder temp = new SpannableStringBuilder();
        if (item.getImageUrls() != null && !TextUtils.isEmpty(item.getImageUrls()[0])) {
            temp.append(item.getImageUrls()[0]);
            // Replaces the plain builder with the parser's output, which is built from the first
            // image-URL entry only; any later entries never reach the body.
            temp = LinkAndEmotionParserUtil.getInstance().parseText(
                    VarComponent.getSecondaryActivity(), temp.toString());
        }
        return temp;
    }

    @Override
    protected final boolean isTextOnly() {
        // Always true, so the base class treats this event as text-only whatever images the item
        // carries.
        return true;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        // Repost area starts the forward flow with mode 2, the item's source and actor ids, and
        // the two fixed labels.
        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(), 2, item.getSourceId(), item
                        .getActorId(), "分享照片", "分享");
            }
        });
        holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mini publisher with a mode built from constant arguments, so the quote
                // tap behaves the same for every item.
                MiniPublisherMode mode = new MiniPublisherMode(false, 100, false,
                        true, null, false, -1, -1);
                publishWithMode(mode, true);
            }
        });
    }

    @Override
    public final void bindViews(NewsfeedHolder holder, Context context) {
        // Runs the base binding first, so the highlight colour set next overrides whatever colour
        // it gave the comment text.
        super.bindViews(holder, context);
        holder.commentText.setTextColor(this.highlightColor);
    }

    @Override
    protected final boolean matchesEvent(NewsfeedEvent event) {
        // Checks run from cheapest to most specific, and the first mismatch returns false, so only
        // an event equal on all five checks counts as the same.
        if (getFeedType() != event.getFeedType()) {
            String cycleInfo = this.getClass().getSimpleName()
                    + " type match fail:real type = " + this.getFeedType()
                    + ",fake type = " + event.getFeedType();
            return false;
        }
        // The cycleInfo strings built in these branches are local and are never passed on, so only
        // the boolean reaches the caller.
        if (this.item.getLastSeen() != event.getItem().getLastSeen()) {
            String cycleInfo = this.getClass().getSimpleName()
                    + " SourceId match fail:real SourceId = " + this.item.getLastSeen()
                    + ",fake SourceId = " + event.getItem().getLastSeen();
            return false;
        }
        if (this.item.getModifyTime() != event.getItem().getModifyTime()) {
            String cycleInfo = this.getClass().getSimpleName()
                    + " FromId match fail:real FromId() = " + this.item.getModifyTime()
                    + ",fake FromId() = " + event.getItem().getModifyTime();
            return false;
        }
        // A null or empty id list on either side is a mismatch, even when both sides are empty.
        if (getIdList() == null || event.getIdList() == null
                || getIdList().length <= 0
                || event.getIdList().length <= 0) {
            String cycleInfo = this.getClass().getSimpleName()
                    + " urls match fail:real MediaIdOfAttachement == "
                    + (this.getIdList() == null ? "null," : (this
                            .getIdList().length + ","))
                    + 
                    "fake MediaIdOfAttachement =="
                    + (event.getIdList() == null ? "null" : event
                            .getIdList().length);
            return false;
        }
        // Compares only the first id. For example, two events with the same type and times but id
        // lists [5, 9] and [5, 3] still match.
        if (getIdList()[0] != event.getIdList()[0]) {
            String cycleInfo = this.getClass().getSimpleName()
                    + " url fail:real url = " + getIdList()[0]
                    + ",fake url = " + event.getIdList()[0];
            return false;
        }
        return true;
    }

    @Override
    protected final void onPrepare() {
        // Chat and collect listeners are registered unconditionally, and the remaining two depend
        // on the state checked below.
        extraMap.put(collectLabel, createChatListener());
        extraMap.put(commentLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(), 2, item.getSourceId(), item.getActorId(), "收藏照片", "收藏");
            }
        });

        // Block listener is offered only for unread items posted by someone other than the
        // logged-in user.
        if (!item.isRead() && item.getActorId() != Variables.userId) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // Delete listener is offered only when the item is enabled and the logged-in user is its
        // actor. Together with the check above, at most one of the two conditional entries applies
        // to a given actor.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    public final XiangModel getXiangModel() {
        String shareTime = item.getModifyName();
        long shareTimeStampe = item.getModifyTime();

        //处理发照片的数据
        String[] xiangPhotoUrls = getDisplayUrls();
        // Photo info is assembled straight from the item's arrays and scalars. When the image-URL
        // array is null, photo_url stays null and the constructor receives null.
        long[] xiangPhotoIDS = item.getThumbnailIds();
        String fromWhere = item.getPendingImage();
        long image = item.getLastSeen();
        String photo_url = null;
        if (item.getImageUrls() != null) {
            photo_url = item.getImageUrls()[0];
        }
        int[] image_width = item.getImageWidths();
        int[] image_height = item.getImageHeights();
        XiangPhotoInfo photoInfo = new XiangPhotoInfo(xiangPhotoUrls, xiangPhotoIDS, fromWhere, image, photo_url, image_width, image_height);

        //处理发起人语音
        XiangVoiceInfo voiceInfo = null;
        // Voice info is attached only when getVoiceId is non-zero, and otherwise the model gets
        // null for it.
        if (item.getVoiceId() != 0L) {
            long publisher_audio_length = item.getVoiceId();
            String publisher_audio_title = item.getVoiceUrl();
            int publisher_audio_bitrate = item.getVoiceLength();
            int publisher_audio_file_size = item.getVoiceCount();
            int publisher_audio_channels = item.getVoiceSize();
            int publisher_audio_sample_rate = item.getVoiceRate();

            voiceInfo = new XiangVoiceInfo(publisher_audio_length, publisher_audio_title,
                    publisher_audio_bitrate, publisher_audio_file_size, publisher_audio_channels,
                    publisher_audio_sample_rate);
        }

        // The first argument is the current clock time at the call, so two calls on the same item
        // produce models that differ in that field.
        return new XiangSharePhotoModel(System.currentTimeMillis(), shareTime, shareTimeStampe, photoInfo, null, voiceInfo);
    }

    @Override
    protected final MessageHistory getChatHistory() {
        // Builds a FEED_TO_TALK message whose payload is a FeedTalk filled with string forms of
        // the item fields. data0 records the FeedTalk class name next to the payload.
        MessageHistory history = new MessageHistory();
        history.type = MessageType.FEED_TO_TALK;
        history.feedTalk = new FeedTalk();
        history.feedTalk.type = Integer.toString(item
                .getType());
        history.data0 = FeedTalk.class.getName();
        history.feedTalk.feedId = Long.toString(item
                .getTime());
        history.feedTalk.userId = Long.toString(item
                .getActorId());
        history.feedTalk.sourceId = Long.toString(item
                .getSourceId());
        history.feedTalk.userName = item
                .getActorName();
        // Element 0 of the image-URL, tag-id, tag-URL and thumbnail-id arrays is read directly, so
        // each array must be non-null and non-empty before this runs.
        history.feedTalk.content = item
                .getImageUrls()[0];
        // Takes the first tag URL when the first tag id is empty, and otherwise takes the tag id
        // itself.
        history.feedTalk.mainUrl = TextUtils.isEmpty(item.getTagIds()[0]) ?
                item.getTagUrls()[0] : item.getTagIds()[0];
        history.feedTalk.mediaId = String.valueOf(item
                .getThumbnailIds()[0]);
        history.feedTalk.isFoward = "1";
        history.feedTalk.goodId = item.getLikeGid();
        history.feedTalk.likeCount = Integer.toString(item
                .getLikeCount());
        // Writes "0" when the item is expanded and "1" when it is not.
        history.feedTalk.isLike = (item.isExpanded()) ? "0"
                : "1";
        return history;
    }

    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        // Image tap handler. Unless clicks are disabled, it caches the tapped view's bitmap on the
        // application and then opens the photo viewer with a comment model built from the item.
        final View.OnClickListener popupListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!clickDisabled) {
                    RenrenApplication app = (RenrenApplication) VarComponent.getActivity()
                            .getApplication();
                    app.setCachedBitmap(Methods.getBitmapFromImageView(view));
                    SharePhotoCommentModel sharePhotoCommentModel = new SharePhotoCommentModel(
                            item.getTitle(), item.getActorName(), 0, false,
                            getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                            item.getDisplayCount(), 0, getPlainContent(), getSubtitleSpan().toString(),
                            item.getImageUrls()[0], item.getTagUrls()[0],
                            item.getPendingImage(), item.getActorId(), item.getSourceId(),
                            item.getModifyTime(), item.getThumbnailIds()[0],
                            item.getLastSeen(), item.getPoiId(), item.getPoiPid(),
                            item.getPoiName(), item.getPoiAddress(),
                            item.getLongitude(), item.getLatitude(), 0, false, item.getType());

                    // 处理音频相关
                    if (item.getVoiceId() != 0 && item.getVoiceUrl() != null && !"".equals(item.getVoiceUrl())) {
                        sharePhotoCommentModel.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(),
                                item.getVoiceLength(), item.getVoiceCount(), item.getVoiceSize(),
                                item.getVoiceRate());
                    }
                    // From here on, the calls read from getItem() through a local that shadows the
                    // item field; the constructor and audio check above read the field.
                    NewsfeedItem item = getItem();
                    sharePhotoCommentModel.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(),
                            item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                    sharePhotoCommentModel.setImgLargeWidth(item.getSingleImageWidth());
                    sharePhotoCommentModel.setImgLargeHeight(item.getSingleImageHeight());
                    sharePhotoCommentModel.setFooterText(item.getFooterText());
                    sharePhotoCommentModel.setPictureSizes(item.getPictureSizes());
                    // Passes the tapped view along with the model, and the cached bitmap is set
                    // before this call so the viewer can find it.
                    RenrenPhotoActivity.launchPhotoWithComment(VarComponent.getActivity(),
                            item.getModifyTime(),
                            item.getModifyName(), 0L, "", item.getThumbnailIds()[0], 0, view, sharePhotoCommentModel);
                }
            }
        };
        // Bound to image slot 0 only.
        holder.flipImage.setImageViewOnClickListener(0, popupListener);
        View.OnClickListener whole = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickDisabled) {
                    // Same model as the image handler, but this path opens the comment fragment
                    // and does not cache a bitmap.
                    SharePhotoCommentModel model = new SharePhotoCommentModel(
                            item.getTitle(), item.getActorName(), 0, false,
                            getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                            item.getDisplayCount(), 0, getPlainContent(), getSubtitleSpan().toString(),
                            item.getImageUrls()[0], item.getTagUrls()[0],
                            item.getPendingImage(), item.getActorId(), item.getSourceId(),
                            item.getModifyTime(), item.getThumbnailIds()[0],
                            item.getLastSeen(), item.getPoiId(), item.getPoiPid(),
                            item.getPoiName(), item.getPoiAddress(),
                            item.getLongitude(), item.getLatitude(), 0, false, item.getType());
                    // 处理音频相关
                    if (item.getVoiceId() != 0 && item.getVoiceUrl() != null && !"".equals(item.getVoiceUrl())) {
                        model.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(),
                                item.getVoiceLength(), item.getVoiceCount(), item.getVoiceSize(),
                                item.getVoiceRate());
                    }
                    NewsfeedItem item = getItem();
                    model.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(),
                            item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                    model.setImgLargeWidth(item.getSingleImageWidth());
                    model.setImgLargeHeight(item.getSingleImageHeight());
                    model.setFooterText(item.getFooterText());
                    model.setPictureSizes(item.getPictureSizes());
                    SharePhotoCommentFragment.launchFromModel(VarComponent.getActivity(), model);
                }
            }
        };
        // One listener instance serves both the tail area and the whole card, so taps on either
        // open the same comment screen.
        holder.tailLayout.setOnClickListener(whole);
        holder.itemView.setOnClickListener(whole);
    }

    @Override
    protected final View.OnClickListener getSecondaryClickListener() {
        // Repeats the image-tap behaviour of popupListener. A new listener is created on each
        // call, and each click rebuilds the model from the item's current values.
        return new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (!clickDisabled) {
                    RenrenApplication app = (RenrenApplication) VarComponent.getActivity()
                            .getApplication();
                    app.setCachedBitmap(Methods.getBitmapFromImageView(view));
                    SharePhotoCommentModel sharePhotoCommentModel = new SharePhotoCommentModel(
                            item.getTitle(), item.getActorName(), 0, false,
                            getTimeSpan(), item.getOriginPageId(), item.getCommentCount(),
                            item.getDisplayCount(), 0, getPlainContent(), getSubtitleSpan().toString(),
                            item.getImageUrls()[0], item.getTagUrls()[0],
                            item.getPendingImage(), item.getActorId(), item.getSourceId(),
                            item.getModifyTime(), item.getThumbnailIds()[0],
                            item.getLastSeen(), item.getPoiId(), item.getPoiPid(),
                            item.getPoiName(), item.getPoiAddress(),
                            item.getLongitude(), item.getLatitude(), 0, false, item.getType());

                    // 处理音频相关
                    if (item.getVoiceId() != 0 && item.getVoiceUrl() != null && !"".equals(item.getVoiceUrl())) {
                        sharePhotoCommentModel.setAudioInfo(item.getVoiceId(), item.getVoiceUrl(),
                                item.getVoiceLength(), item.getVoiceCount(), item.getVoiceSize(),
                                item.getVoiceRate());
                    }
                    NewsfeedItem item = getItem();
                    sharePhotoCommentModel.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(),
                            item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                    sharePhotoCommentModel.setImgLargeWidth(item.getSingleImageWidth());
                    sharePhotoCommentModel.setImgLargeHeight(item.getSingleImageHeight());
                    sharePhotoCommentModel.setFooterText(item.getFooterText());
                    sharePhotoCommentModel.setPictureSizes(item.getPictureSizes());
                    RenrenPhotoActivity.launchPhotoWithComment(VarComponent.getActivity(),
                            item.getModifyTime(),
                            item.getModifyName(), 0L, "", item.getThumbnailIds()[0], 0, view, sharePhotoCommentModel);
                }
            }
        };
    }

    @Override
    public final void onTick() {
        // Records the same fixed action code on every tick.
        Methods.recordAction("10912");
    }

    @Override
    public final void onStatusChanged(int percentage) {
        // Each status change counts as one play.
        int incCount = 1;

        String voiceLog = "devlog, @onStartDownloadVoice, incCount=" + incCount;
        // Posted to the main handler so the broadcast goes out from the main thread. The count
        // extra carries getVoiceCount and the feed id carries getTime.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                intent.putExtra("UPDATE_FEED_ID", item.getTime());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getVoiceCount());
                VarComponent.getActivity().sendBroadcast(intent);
            }
        });

        // The play is reported only when the attachment-size array has at least one element, and
        // its first element is sent together with the voice id and the count of 1.
        long audioIds[] = item.getAttachmentSizes();
        if (audioIds != null && audioIds.length > 0) {
            ServiceProvider.reportVoicePlay(audioIds[0], item.getVoiceId(),
                    incCount, null);
        }
    }

    @Override
    public final void requestComment(Message msg, INetResponse response) {
        // msg.obj is cast to String, so callers must put the comment text there. The actor id
        // fills both the first two arguments, and the stat flag is true when the item has no
        // voice.
        ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(),
                (String) msg.obj, response, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                        0, item.getVoiceId() == 0, 0), buildCommentLog((String) msg.obj));
    }
}
