/*
 * Adapts one single-photo newsfeed item, held in the inherited item field, to the feed framework's
 * hooks. It builds a chat-share record, a xiang share model and a comment request, and it wires
 * listeners that open the photo comment page, the photo viewer, the publisher or a forward action.
 * onPrepare fills extraMap with menu actions, while bindContent and onHolderBound attach listeners
 * to holder views; those listeners read item fields when clicked. Index 0 of getThumbnailIds()
 * serves as the photo id in the chat record, comment request, comment page and forwards, so that
 * array must be non-empty. onStatusChanged handles voice status changes by updating item state on
 * the main thread, broadcasting the voice count and reporting a play.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.PhotoCommentModel;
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
import com.meltavex.concept.android.photo.PhotoCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

/**
 * 【公开照片动态item】
 * 含一张照片的单图
 */
public class NewsfeedUserPhotoPublicOne extends NewsfeedEvent implements VoiceStatusStatiticsListener {

    public NewsfeedUserPhotoPublicOne(NewsfeedItem newsfeedItem) {
        super(newsfeedItem);
    }

    public NewsfeedUserPhotoPublicOne(NewsfeedItem newsfeedItem, MiniPublishFragment miniPublishFragment) {
        super(newsfeedItem, miniPublishFragment);
    }

    /**
     * Builds a FEED_TO_TALK message carrying a FeedTalk snapshot of the item. getThumbnailIds(),
     * getImageUrls() and getTagIds() must each hold at least one element, or the index-0 reads
     * throw. feedId is getTime(), the same value used as the feed id in the voice-count broadcast.
     */
    @Override
    protected final MessageHistory getChatHistory() {
        MessageHistory messageHistory = new MessageHistory();
        messageHistory.type = MessageType.FEED_TO_TALK;
        messageHistory.feedTalk = new FeedTalk();
        messageHistory.feedTalk.type = Integer.toString(item.getType());
        messageHistory.data0 = FeedTalk.class.getName();
        messageHistory.feedTalk.feedId = Long.toString(item.getTime());
        messageHistory.feedTalk.userId = Long.toString(item.getActorId());
        messageHistory.feedTalk.sourceId = String.valueOf(item.getThumbnailIds()[0]);
        messageHistory.feedTalk.userName = item.getActorName();
        messageHistory.feedTalk.content = item.getImageUrls()[0];
        messageHistory.feedTalk.mainUrl = item.getTagIds()[0];
        messageHistory.feedTalk.mediaId = String.valueOf(item.getThumbnailIds()[0]);
        // isFoward is "0" here, whereas the share-album feed sets "1".
        messageHistory.feedTalk.isFoward = "0";
        messageHistory.feedTalk.goodId = item.getLikeGid();
        messageHistory.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        // isLike is the inverse of isExpanded(): an expanded item gives "0", any other gives "1".
        messageHistory.feedTalk.isLike = item.isExpanded() ? "0" : "1";
        return messageHistory;
    }

    /**
     * Unlike getChatHistory, this null-guards the image URL array. Voice info is attached only
     * when getVoiceId() is non-zero. The model is stamped with the current wall-clock time and
     * gets null as its fifth argument.
     */
    @Override
    public final XiangModel getXiangModel() {
        String name = item.getActorName();
        long id = item.getActorId();
        XiangPhotoInfo photo = new XiangPhotoInfo(item.getTagUrls(), item
                .getThumbnailIds(), item.getPendingImage(), item.getSourceId(), (item.getImageUrls() != null) ? item
                .getImageUrls()[0] : null, item.getImageWidths(), item.getImageHeights());
        XiangVoiceInfo voice = (item.getVoiceId() != 0) ? new XiangVoiceInfo(item.getVoiceId(),
                item.getVoiceUrl(),
                item.getVoiceLength(),
                item.getVoiceCount(),
                item.getVoiceSize(),
                item.getVoiceRate()) : null;
        return new XiangSharePhotoModel(System.currentTimeMillis(), name, id, photo, null, voice);
    }

    /**
     * The action argument is not read, so every status change runs the same steps.
     */
    @Override
    public final void onStatusChanged(int action) {
        new StringBuilder("xyz, @onStartDownloadVoice, incCount=").append(1).toString();
        // The state change and broadcast are posted to mainHandler and run later on the main
        // thread. The play report below runs at once on the calling thread, so it can go out
        // before the broadcast.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setItemState(1);
                // The action string and extra keys must match the receiver that listens for them.
                // The feed id here is getTime() and the count is getVoiceCount().
                Intent intent = new Intent("UPDATE_FEED_VOICE_COUNT_ACTION");
                intent.putExtra("UPDATE_FEED_ID", item.getTime());
                intent.putExtra("UPDATE_FEED_VOICE_COUNT", item.getVoiceCount());
                VarComponent.getActivity().sendBroadcast(intent);
            }
        });
        // The first element of getAttachmentSizes() is the first id of the play report, with a
        // fixed count of 1. The report is skipped when that array is null or empty.
        long[] vids = item.getAttachmentSizes();
        if (vids != null && vids.length > 0) {
            ServiceProvider.reportVoicePlay(vids[0], item.getVoiceId(), 1, null);
        }
    }

    /**
     * msg.obj must be the comment text as a String, and msg.arg1 is passed on as the argument
     * after it. The photo id is getThumbnailIds()[0] and the owner is getActorId(). The stat flag
     * is true only when the item has no voice (getVoiceId() == 0).
     */
    @Override
    public final void requestComment(Message msg, INetResponse response) {
        ServiceProvider.addPhotoComment(0L, item.getThumbnailIds()[0], item.getActorId(), 0L,
                (String) msg.obj, msg.arg1, response, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                        0, item.getVoiceId() == 0, 0),
                buildCommentLog((String) msg.obj));
    }

    /**
     * A single listener is shared by tailLayout and itemView, so tapping either opens the photo
     * comment page. clickDisabled is checked when the click happens, not when the holder is bound.
     */
    @Override
    public final void onHolderBound(final NewsfeedHolder holder) {
        View.OnClickListener commentListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    PhotoCommentModel model = new PhotoCommentModel(item
                            .getTitle(), item.getActorName(), item.getActorId(),
                            0, Boolean
                            .valueOf(false), getTimeSpan(),
                            item.getOriginPageId(), item
                            .getCommentCount(), item
                            .getDisplayCount(),
                            0,
                            item.getImageUrls(), item.getTagUrls(),
                            item.getTagNames(), item.getThumbnailIds()[0],
                            null, item.getPendingImage(), item
                            .getPoiId(), item
                            .getPoiPid(), item
                            .getPoiName(), item
                            .getPoiAddress(), item
                            .getLongitude(), item
                            .getLatitude(), item.getSourceId(),
                            false,
                            item.getType()
                    );
                    // Owner voice info is set only when the voice id is non-zero and the URL is
                    // non-null and non-empty. This is stricter than getXiangModel, which checks
                    // only the id.
                    if (item.getVoiceId() != 0 && item.getVoiceUrl() != null
                            && !"".equals(item.getVoiceUrl())) {
                        model.setOwnerInfo(item.getVoiceId(),
                                item.getVoiceUrl(),
                                item.getVoiceLength(),
                                item.getVoiceCount(),
                                item.getVoiceSize(),
                                item.getVoiceRate());
                    }
                    // This local item shadows the field. The like info, indexes, extra info and
                    // tag ids below come from getItem().
                    NewsfeedItem item = getItem();
                    model.setLikeInfo(item.getLikeGid(), item.isExpanded(),
                            item.getLikeCount(), item.getActorId(), item
                            .getTagTexts(), item.getLabelTexts(),
                            item.getTagLongIds());
                    // setSelectedIndex receives getSingleImageWidth() and setPageIndex receives
                    // getSingleImageHeight(), as the comment page expects them from this feed.
                    model.setSelectedIndex(item.getSingleImageWidth());
                    model.setPageIndex(item.getSingleImageHeight());
                    model.setExtraInfo(item.getFooterText());
                    model.setTagIds(item.getPictureSizes());
                    PhotoCommentFragment.startFromModel(VarComponent.getActivity(), model);
                }
            }
        };
        holder.tailLayout.setOnClickListener(commentListener);
        holder.itemView.setOnClickListener(commentListener);
    }

    /**
     * Two events match when their feed types are equal, both photo URL arrays are non-null,
     * non-empty and of equal length, and every URL here appears somewhere in the other array.
     * Order is ignored: ["a","b"] matches ["b","a"]. Containment is checked from this side only,
     * so ["a","a"] also matches ["a","b"].
     */
    @Override
    protected final boolean matchesEvent(NewsfeedEvent xiangEvent) {
        int type = getFeedType();
        if (type != xiangEvent.getFeedType()) {
            String mismatchTip = getClass().getSimpleName() + " type match fail:real type = " + type + ",fake type = " + xiangEvent.getFeedType();
            return false;
        }
        String[] urls = getPhotoUrls();
        String[] xiangUrls = xiangEvent.getPhotoUrls();
        if (urls == null || xiangUrls == null || urls.length <= 0 || xiangUrls.length <= 0) {
            String invalidUrlTip = getClass().getSimpleName() + " urls match fail:real " +
                    "urls == " + ((urls == null) ? "null," : +urls.length) + "xiangUrls urls ==" + ((xiangUrls == null) ? " null" : +xiangUrls.length);
            return false;
        }
        if (urls.length != xiangUrls.length) {
            String countTip = getClass().getSimpleName() + " urls match fail: real urls == " +
                    ((urls == null) ? "null," : +urls.length) + ",xiangUrls urls ==" + ((xiangUrls == null) ? " null" : +xiangUrls.length);
            return false;
        }
        // For each URL here, the inner loop scans the whole other array until it finds an equal
        // entry. The first URL with no match returns false.
        for (int i = 0, len = urls.length; i < len; i++) {
            boolean matched = false;
            for (int j = 0; j < len; j++) {
                // urls[i] is the receiver of equals, so a null entry in this event's array throws.
                // A null in xiangUrls simply fails to match.
                if (urls[i].equals(xiangUrls[j])) {
                    matched = true;
                    break;
                }
                String diffTip = getClass().getSimpleName() + " url match fail: real url:" + urls[i] + ",fake url:" + xiangUrls[j];
            }
            if (!matched) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is built from fixed arguments and published with the second argument
                // true. The share-album feed uses different flags and passes false.
                MiniPublisherMode mode = new MiniPublisherMode(false, 100, true, true, null, false, -1, -1);
                publishWithMode(mode, true);
            }
        });
        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward type 2 passes the photo id getThumbnailIds()[0] and the actor id.
                forward(VarComponent.getActivity(), 2, item.getThumbnailIds()[0], item.getActorId(), "分享照片", "分享");
            }
        });
    }

    /**
     * The body text is the first element of getImageUrls(), and the array itself is not
     * null-checked. Empty text yields an empty builder. Non-empty text is parsed for links and
     * emotions, and the parsed builder replaces ssb.
     */
    @Override
    public final SpannableStringBuilder buildBodyText() {
        String content = item.getImageUrls()[0];
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            ssb.append(content);
            ssb = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), ssb.toString());
        }
        return ssb;
    }

    @Override
    protected final void onPrepare() {
        // collectLabel maps to the chat listener, and commentLabel maps to a type-2 forward of the
        // photo captioned for collecting.
        extraMap.put(collectLabel, createChatListener());
        extraMap.put(commentLabel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forward(VarComponent.getActivity(), 2, item.getThumbnailIds()[0], item.getActorId(), "收藏照片", "收藏");
            }
        });
        // The block listener is added only for unread items whose cursor differs from
        // Variables.userId.
        if (!item.isRead() && (item.getActorId() != Variables.userId)) {
            extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
        }
        // The delete listener needs both isEnabled() and the item being the user's own.
        if (item.isEnabled() && item.getActorId() == Variables.userId) {
            extraMap.put(shareLabel, createDeleteListener());
        }
    }

    @Override
    protected final boolean isTextOnly() {
        return true;
    }

    /**
     * A new listener is created on each call, unlike the share-album feed, which caches one. On
     * click, the tapped view's bitmap is stored on the application object before the photo viewer
     * launches.
     */
    @Override
    protected final View.OnClickListener getSecondaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickDisabled) {
                    ((RenrenApplication) VarComponent.getActivity().getApplication()).
                            setCachedBitmap(Methods.getBitmapFromImageView(v));
                    // The owner id is getModifyTime() when non-zero, otherwise getPageId(). The
                    // name is getModifyName() unless it is empty, in which case getActorName() is
                    // used. The photo is the first entry of getIdList().
                    RenrenPhotoActivity.launchPhotoWithTitle(VarComponent.getActivity(),
                            (item.getModifyTime() != 0L) ? item.getModifyTime() : getPageId(),
                            TextUtils.isEmpty(item.getModifyName()) ? item.getActorName() : item.getModifyName(),
                            getUserId(), getPageName(), getIdList()[0], 0, item.getOriginTitle(), v);
                }
            }
        };
    }

    @Override
    public final void onTick() {
        // Each tick records the same fixed action code through Methods.recordAction.
        Methods.recordAction("10912");
    }

    private NewsfeedHolder holder;
}
