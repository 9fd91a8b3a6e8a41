/*
 * Presents a newsfeed entry for a batch photo upload on top of the NewsfeedEvent base, reading its
 * values from the wrapped item. onPrepare fills the shared extraMap with click listeners keyed by
 * label, while bindContent, onHolderBound and getSecondaryClickListener attach view handlers that
 * forward, open the mini publisher, open the album comment screen or open the photo viewer.
 * matchesEvent pairs two entries by type and a shared small URL. getXiangModel and getChatHistory
 * package the item for sharing and chat, and requestComment posts a comment through
 * ServiceProvider. The viewer and album comment handlers return early while the inherited
 * clickDisabled flag is set.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.comment.AlbumCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareAlbumModel;
import com.meltavex.concept.android.photo.AlbumCommentFragment;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * 用户上传多张照片
 */
public class NewsfeedUserPhotoPublicMore extends NewsfeedEvent {

    public NewsfeedUserPhotoPublicMore(NewsfeedItem item) {
        super(item);
    }
    
    public NewsfeedUserPhotoPublicMore(NewsfeedItem item, MiniPublishFragment quoteFragment) {
        super(item, quoteFragment);
    }

    @Override
    protected final boolean isTextOnly() {
        return true;
    }

    /**
     * Wraps the item's photo data in a share-album model stamped with the current wall-clock time;
     * the fifth photo argument is the first image URL, or null when that array is null or empty,
     * so an item without image URLs still yields a model.
     */
    @Override
    public final XiangModel getXiangModel() {
        String aUID = item.getActorName();
        long aID = item.getActorId();
        XiangPhotoInfo aPhotoInfo = new XiangPhotoInfo(item.getTagUrls(), item.getThumbnailIds(), item.getPendingImage(),
                item.getSourceId(), item.getImageUrls()!=null && item.getImageUrls().length > 0 ? item.getImageUrls()[0] : null, item.getImageWidths(), item.getImageHeights());

        return new XiangShareAlbumModel(System.currentTimeMillis(), aUID, aID, aPhotoInfo, null);
    }

    /**
     * Types must agree first; after that, one URL common to both small-URL arrays is enough, found
     * by comparing every real URL against every fake URL, so real {a,b} and fake {c,b} match on
     * the last comparison. A null array on either side, or no shared URL, returns false.
     */
    @Override
    protected final boolean matchesEvent(NewsfeedEvent other) {
        if(getFeedType() != other.getFeedType()) {
            Log.e("FakeFeedMatcher", getClass().getSimpleName() + " type match fail:real type = " + getFeedType() + ",fake type = " + other.getFeedType());
            return false;   //类型不同,必定不相等
        }

        String[] realUrls = getSmallUrls();
        String[] fakeUrls = other.getSmallUrls();

        if (realUrls != null && fakeUrls != null) {
            for (int i = 0; i < realUrls.length; i++) {
                for (int j = 0; j < fakeUrls.length; j++) {
                    if (realUrls[i].equals(fakeUrls[j])) {
                        Methods.trace("FakeFeedMatcher", "equal4Xiang return : true");
                        return true;
                    }
                    // Logged once for each unequal pair, so arrays of sizes n and m can log up to
                    // n*m lines before returning.
                    Log.e("FakeFeedMatcher", getClass().getSimpleName() + " url match fail:,real url" + realUrls[i] + ",fake url:" + fakeUrls[j]);
                }
            }
            Methods.trace("FakeFeedMatcher", "equal4Xiang return : false  其它原因");
        } else {
            Log.e("FakeFeedMatcher", getClass().getSimpleName() + " urls match fail:" + (realUrls == null ? "real urls == null," : "," ) + (fakeUrls == null ? "xiangUrls urls == null" : ""));
        }
        return false;
    }

    /**
     * collectLabel and commentLabel are set on every call, while likeLabel and shareLabel depend
     * on read state, ownership and isEnabled.
     */
    @Override
    protected final void onPrepare() {
    	extraMap.put(collectLabel, createChatListener());
    	
    	extraMap.put(commentLabel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Uses forward code 8 with the album collect strings, the same code the repost
			    // button in bindContent passes with the share strings.
			    forward(VarComponent.getActivity(), 8, item.getSourceId(), item.getActorId(), 
			            "收藏相册", "收藏");
			}
		});
    	
    	// The like listener is registered only for unread items whose cursor differs from
    	// Variables.userId; other items get no listener under likeLabel.
    	if(!item.isRead() && item.getActorId() != Variables.userId) {
    		extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));	
    	}
    	
    	// The owner test here is the opposite of the one for likeLabel, so an item gets at most
    	// one of likeLabel and shareLabel.
    	if (item.isEnabled() && item.getActorId() == Variables.userId) {
    		extraMap.put(shareLabel, createDeleteListener());
    	}
    }
    
    /**
     * Builds a feed-to-talk chat message whose FeedTalk fields are all strings, so numeric ids and
     * counts go through toString; data0 records the FeedTalk class name.
     */
    @Override
    protected final MessageHistory getChatHistory(){
        MessageHistory aMessage = new MessageHistory();
        aMessage.type = MessageType.FEED_TO_TALK;
        aMessage.feedTalk = new FeedTalk();
        aMessage.feedTalk.type = Integer.toString(item.getType());
        aMessage.data0 = FeedTalk.class.getName();
        // The item's time serves as the feed id.
        aMessage.feedTalk.feedId = Long.toString(item.getTime());
        aMessage.feedTalk.userId = Long.toString(item.getActorId());
        aMessage.feedTalk.sourceId = Long.toString(item.getSourceId());
        aMessage.feedTalk.userName = item.getActorName();
        aMessage.feedTalk.title = item.getPendingImage();
        // Reads element 0 of getTagIds and getThumbnailIds, so both arrays need at least one entry
        // or this line and the next throw.
        aMessage.feedTalk.mainUrl = item.getTagIds()[0];
        aMessage.feedTalk.mediaId = String.valueOf(item.getThumbnailIds()[0]);
        aMessage.feedTalk.content = VarComponent.getResources().getString(R.string.feed2talk_dialog_hint_2, item.getAlbumCount());
        aMessage.feedTalk.isFoward = "0";
        aMessage.feedTalk.goodId = item.getLikeGid();
        aMessage.feedTalk.likeCount = Integer.toString(item.getLikeCount());
        // isLike is "0" when the item is expanded and "1" otherwise.
        aMessage.feedTalk.isLike = item.isExpanded() ? "0" : "1";

        return aMessage;
    }

    /**
     * Takes the first image URL entry as text, falling back to the second when the first is null
     * or empty; for example {"", "hi"} gives "hi". With both empty or no array, an empty builder
     * is returned and no parsing runs.
     */
    @Override
    public final SpannableStringBuilder buildBodyText() {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String content = null;

        if (item.getImageUrls() != null && item.getImageUrls().length > 0) {
            content = item.getImageUrls()[0];
        }

        if (TextUtils.isEmpty(content)) {
            if (item.getImageUrls() != null && item.getImageUrls().length > 1) {
                content = item.getImageUrls()[1];
            }
        }

        if (!TextUtils.isEmpty(content)) {
            builder.append(content);
            // Replaces the builder with the parser's result for links and emotions, using the
            // secondary activity as context.
            builder = LinkAndEmotionParserUtil.getInstance().parseText(VarComponent.getSecondaryActivity(), builder.toString());
        }

        return builder;
    }

    @Override
    protected final void bindContent(NewsfeedHolder holder) {
        holder.quoteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, true,
                        true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });

        holder.repostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forward(VarComponent.getActivity(), 8, item.getSourceId(), item.getActorId(), 
                        "分享相册", "分享");
            }
        });
    }
    
    /**
     * The clicked view's bitmap is cached on the application object before the photo activity is
     * launched.
     */
    @Override
    protected final View.OnClickListener getSecondaryClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickDisabled) {
                    return;
                }

                ((RenrenApplication) VarComponent.getActivity().getApplication()).setCachedBitmap(Methods.getBitmapFromImageView(v));
                // A nonzero modify time is passed in place of the page id and a non-empty modify
                // name in place of the actor name; only the first entry of getIdList is sent.
                RenrenPhotoActivity.launchPhotoWithModel(VarComponent.getActivity(), item.getModifyTime()!= 0 ? item.getModifyTime() : getPageId(),
                		TextUtils.isEmpty(item.getModifyName()) ? item.getActorName() : item.getModifyName(),
                        getUserId(),
                        getPageName(), getIdList()[0], 0, item.getOriginTitle(), v);
            }
        };
    }
    
    /**
     * Posts msg.obj as the comment text and msg.arg1 alongside it, against the item's source and
     * actor ids, and the same text feeds buildCommentLog; msg.obj must be a String or the cast
     * throws.
     */
    @Override
    public final void requestComment(Message msg,INetResponse listener) {

    	ServiceProvider.addPhotoComment(item.getSourceId(), 0,item.getActorId(), 0,
                (String)msg.obj, msg.arg1, listener, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
                        0, true, 0), buildCommentLog((String)msg.obj));
    }
    
    @Override
    public final void onHolderBound(NewsfeedHolder holder) {
        // One listener is shared by the tail layout and the whole item view, so tapping either
        // opens the album comment screen.
        View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(clickDisabled) {
					return ;
				}
				
				AlbumCommentModel model = new AlbumCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, item.getPendingImage(), item.getTagUrls(), item.getImageUrls(),
						item.getPhotoCount(), item.getPoiId(), item.getPoiPid(), item.getPoiName(),
						item.getPoiAddress(), item.getLongitude(), item.getLatitude(),
						item.getActorId(), item.getSourceId(), null, item.getThumbnailIds(), item.hasAudio(), false,
				        item.getType(), item.getImageWidths(), item.getImageHeights());
				// This local variable shadows the field for the rest of the handler, so like info
				// and paging values come from getItem() while the model above was built from the
				// field.
				NewsfeedItem item = getItem();
				model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(), item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
				// Page index, total, cursor and tag ids are filled from the single-image width,
				// single-image height, footer text and picture sizes respectively.
				model.setPageIndex(item.getSingleImageWidth());
				model.setTotal(item.getSingleImageHeight());
				model.setCursor(item.getFooterText());
				model.setTagIds(item.getPictureSizes());
				AlbumCommentFragment.show(VarComponent.getActivity(), model);
			}
		};
		
		holder.tailLayout.setOnClickListener(listener);
		holder.itemView.setOnClickListener(listener);
    }
}
