/*
 * Adapts a NewsfeedItem for a shared-blog feed entry to the NewsfeedEvent hooks. It builds the
 * chat-forwarding record, the Xiang model, the comment request, the body span and the action map
 * from the item's getters. onHolderBound and bindContent attach click listeners to the holder's
 * views. The toolbar strip, the body span and the cached item click listener all open
 * ShareBlogContentFragment with the same arguments, while the content layout opens
 * ShareBlogCommentFragment. Each navigation listener reads the inherited clickDisabled flag when
 * the click happens, not when it is bound.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;
import com.meltavex.concept.android.shareContent.ShareBlogContentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;

public class NewsfeedUserSharePageBlog extends NewsfeedEvent{
	/**
	 * Created on the first getItemClickListener call and returned unchanged after that, so the
	 * body span and any other caller share one listener instance.
	 */
	private OnClickListener clickListener;
	private NewsfeedUserSharePageBlog(NewsfeedItem item){
		super(item);
	}
	public NewsfeedUserSharePageBlog(NewsfeedItem item,
			MiniPublishFragment miniPublishFragment) {
		super(item, miniPublishFragment);
	}
	@Override
	protected final MessageHistory getChatHistory() {
		// Packs the entry into a FEED_TO_TALK message whose FeedTalk fields are strings, so
		// numeric getters go through Integer/Long.toString; feedId is filled from getTime().
		MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
		history.feedTalk = new FeedTalk();
		history.feedTalk.type = Integer.toString(item.getType());

		history.feedTalk.feedId = Long.toString(item.getTime());
		history.feedTalk.userId = Long.toString(item.getActorId());
		history.feedTalk.sourceId = Long.toString(item.getSourceId());
		history.feedTalk.userName = item.getActorName();
		// title and content take getPendingImage() and getPendingSummary(), the same pair passed
		// to ShareBlogContentFragment and shown by buildBodyText.
		history.feedTalk.title = item.getPendingImage();
		history.feedTalk.content = item.getPendingSummary();
		history.feedTalk.isFoward = "1";
		history.feedTalk.goodId = item.getLikeGid();
		// 赞的次数 int
		history.feedTalk.likeCount = Integer.toString(item
				.getLikeCount());
		// isLike is the inverse of isExpanded(): an expanded item gives "0", any other gives "1".
		history.feedTalk.isLike = !item.isExpanded() ? "1" : "0";
		return history;
	}

	@Override
	public final XiangModel getXiangModel() {
		// headUrl and uid come from getPoiAddress() and getModifyTime(), the same pair the comment
		// model receives in onHolderBound; the model is stamped with the current wall-clock time.
		String headUrl = item.getPoiAddress();
		long uid = item.getModifyTime();
		XiangModel model = new XiangShareBolgModel(
				System.currentTimeMillis(), headUrl, uid,
				item.getLastSeen(), item.getPendingImage(),
				item.getPendingSummary(), null);
		return model;
	}
	@Override
	public final void requestComment(Message msg, INetResponse response) {
		// The comment text is the String in msg.obj, both sent and passed to buildCommentLog;
		// getActorId() fills the first two id arguments, and the stat flag is always true here.
		ServiceProvider.addShareComment(item.getActorId(), item.getActorId(), item.getSourceId(),
				(String) msg.obj, response,
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
						0, true, 0), buildCommentLog((String) msg.obj));
	}
	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		
		// The quoted text sent to the content screen is "//" + name span + ":" + main content, so
		// name A and content B give "//A:B".
		holder.toolbarStrip
		.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clickDisabled) {
					ShareBlogContentFragment.startShareBlog(VarComponent.getActivity(), item.getActorId(),item.getActorName(), item.getSourceId(), item.getPendingImage(), item.getPendingSummary(), 
							DateFormat.formatRelativeTime(item.getPendingTime()), 0, "//" + getNameSpan() + ":" + getMainContent().toString(),item.getType() );
				}
			}
		});
		
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!clickDisabled){
					// The comment model is built inside onClick, so counts and content reflect the
					// item as it is at click time rather than at bind time.
					ShareBlogCommentModel model = new ShareBlogCommentModel(item.getTitle(), item.getActorName(), 0, false, getTimeSpan(), 
							item.getOriginPageId(), item.getCommentCount(), item.getDisplayCount(), 0, getPlainContent().toString(), item.getPoiAddress(), item.getModifyTime(), item
							.getPendingImage(), item.getPendingSummary(), item.getSourceId(), item. getActorId(), item.getCommentCount(), 0, ShareBlogCommentModel.TYPE_1, item.getType());
					// From here on item is the local returned by getItem(), shadowing the field
					// for the like-info call.
					NewsfeedItem item =getItem();
					model.setLikeInfo(item.getLikeGid(),item.isExpanded(),item.getLikeCount(),item.getActorId(),item.getTagTexts(),item.getLabelTexts(),item.getTagLongIds());
					ShareBlogCommentFragment.launch(VarComponent.getActivity(), model);
				}
			}
			
		};
		
		// The content area opens the comment screen, while the toolbar strip opens the content
		// screen.
		holder.contentLayout.setOnClickListener(listener);
		holder.contentLayout.setOnClickListener(listener);
	}
	@Override
	protected final boolean matchesEvent(NewsfeedEvent event) {
		// Returns true only when both events have the same feed type and their items report the
		// same getLastSeen(); on either mismatch a description string is built and matched stays
		// false.
		boolean matched = false;
		if (this.getFeedType() != event.getFeedType()) {
			String msg = this.getClass().getSimpleName()
					+ " type match fail:real type = " + this.getFeedType()
					+ ",fake type = " + event.getFeedType();
		}else{
		    if(item.getLastSeen() != event.getItem().getLastSeen()){
				String msg = this.getClass().getSimpleName()
						+ " SourceId match fail:real SourceId = " + item.getLastSeen()
						+ ",fake SourceId = " + event.getItem().getLastSeen();
		    }else{
		    	matched =true;
		    }
		}

		return matched;
	}
	@Override
	protected final View.OnClickListener getItemClickListener() {
		// Lazy creation: the anonymous listener is made once and its onClick still checks
		// clickDisabled on every click.
		if (clickListener == null) {
			clickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!clickDisabled) {
						ShareBlogContentFragment.startShareBlog(VarComponent.getActivity(), item.getActorId(),item.getActorName(), item.getSourceId(), item.getPendingImage(), item.getPendingSummary(), 
								DateFormat.formatRelativeTime(item.getPendingTime()), 0, "//" + getNameSpan() + ":" + getMainContent().toString(),item.getType() );
						
					}

				}
			};
		}
		return clickListener;
	}

	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.newsfeed_extra_share_other_blog));
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.quoteContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new mode object is created on each click of the quote area and handed to
				// publishWithMode with false.
				MiniPublisherMode mode = new MiniPublisherMode(true, 100,
						false, true, null, false, -1,
						-1);

				publishWithMode(mode, false);

			}
		});
		holder.repostLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repost passes 20 with the source id, actor id and two labels; the photo variant
				// passes 22 in the same order.
				forward(VarComponent.getActivity(), 20, item.getSourceId(),
						item.getActorId(), "分享日志", "分享");
			}
		});
	}
	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(item.getPendingImage());
		// One clickable span covers the whole appended text, from 0 to its length, in textColor
		// and routed to the cached item listener; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
		// either edge outside the span.
		text.setSpan(new TextViewClickableSpan(textColor, getItemClickListener()), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}
	@Override
	protected final void onPrepare() {
		// Collect and comment entries are always added; block and delete entries depend on the
		// read state and on whether the actor is the current user.
		extraMap.put(collectLabel, createChatListener());
		extraMap.put(commentLabel, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 20, item.getSourceId(),
						item.getActorId(), "收藏日志", "收藏");
			}
		});
		// Block is offered only for unread items whose cursor differs from
		// Variables.userId.
		if(!item.isRead() && !(item.getActorId() == Variables.userId)){
			extraMap.put(likeLabel, createUserBlockListener(getPageId(), item.getActorName()));
		}
		// Delete needs getActorId() equal to Variables.userId while block needs them to differ, so
		// one item never gets both.
		if (item.isEnabled() && item.getActorId() == Variables.userId){
			extraMap.put(shareLabel, createDeleteListener());
		}
	
	}
	

}
