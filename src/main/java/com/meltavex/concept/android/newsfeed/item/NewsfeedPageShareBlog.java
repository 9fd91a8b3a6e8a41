/*
 * Builds the newsfeed entry for a shared blog post on top of NewsfeedEvent, in the same way the
 * album entry does. onPrepare registers the menu actions, bindContent wires the quote box and the
 * repost row, and onHolderBound sends taps on the tail or the row to the blog comment screen. The
 * body is the blog title with the whole text clickable, and it opens the blog content screen
 * through a cached listener. getXiangModel and getChatHistory copy the title and summary into a
 * Xiang model and a chat message.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;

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
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.android.R;

public class NewsfeedPageShareBlog extends NewsfeedEvent {
	
	private NewsfeedPageShareBlog(NewsfeedItem item) {
		super(item);
	}
	
	public NewsfeedPageShareBlog(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}
	@Override
	protected final boolean isForwardable(){
		return true;
	}
	@Override
	protected final SpannableStringBuilder buildExtraSpan(Context context) {
		return new SpannableStringBuilder(context.getString(R.string.vc_0_0_1_newsfeed_share_blog));
	}
	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		holder.quoteContainer.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                MiniPublisherMode mode = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
                publishWithMode(mode, false);
            }
        });
		holder.repostLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view){
				// The forward call uses type code 20 here, where the album entry uses 136; the
				// menu's collect action below uses the same code.
				forward(VarComponent.getActivity(), 20, item.getSourceId(), item.getActorId(), "分享日志", "分享");
			}
		});
	}
	@Override
	public final  SpannableStringBuilder buildBodyText(){
		SpannableStringBuilder sbuilder = new SpannableStringBuilder();
		// Unlike the album entry, the title is added without brackets.
		sbuilder.append(item.getPendingImage());
		// The span covers the whole text from 0 to its length, so an empty title gives a
		// zero-length span with nothing to tap.
		sbuilder.setSpan(new TextViewClickableSpan(textColor, getItemClickListener()), 0, sbuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sbuilder;
	}
	
	@Override
	protected final void onPrepare(){
		extraMap.put(collectLabel, createChatListener());
		extraMap.put(commentLabel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				forward(VarComponent.getActivity(), 20, item.getSourceId(), item.getActorId(), "收藏日志", "收藏");
			}
		});
		// Skipped for read items and when the cursor equals Variables.userId.
		if(!item.isRead() && item.getActorId() != Variables.userId) {
			extraMap.put(this.likeLabel, this.createUserBlockListener(this.getPageId(), item.getActorName()));
		}
		if (item.isEnabled() && item.getActorId() == Variables.userId) {
			// Delete appears only for enabled items whose actor is the current user, which is
			// exactly when the block action above is left out.
			extraMap.put(this.shareLabel, this.createDeleteListener());
		}
	}
	@Override
	protected final View.OnClickListener getItemClickListener() {
		// The listener is built on first use and then reused, so buildBodyText and any other
		// caller share one instance.
		if (contentClickListener == null) {
			contentClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!clickDisabled) {
						// The last text argument quotes the entry: for name "Ann" and content
						// "nice" it is "//Ann:nice"; the pending time is passed already formatted
						// as relative time.
						ShareBlogContentFragment.startShareBlog(VarComponent.getActivity(), item.getActorId(), item.getActorName(), item.getSourceId(), item.getPendingImage(), item.getPendingSummary(), DateFormat.formatRelativeTime(item.getPendingTime()), 0, "//" + getNameSpan() + ":" + getMainContent().toString(), item.getType());
					}
				}
			};
		}
		return contentClickListener;
	}
	private View.OnClickListener contentClickListener;
	@Override
	public final void requestComment(Message message, INetResponse response) {
		ServiceProvider.addShareComment(
				item.getActorId(),
				item.getActorId(),
				item.getSourceId(),
				(String) message.obj,
				response,
				Methods.buildStatParamsWithFlag(VarComponent.getActivity(),
						0, true, 0), buildCommentLog((String) message.obj));
	}
	
	@Override
	public final void onHolderBound(NewsfeedHolder viewHolder){
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!clickDisabled) {
					if (item.isCached()) {
						StatisticsManager.logHorizNews();

					}
					// Built at click time so the counts and title reflect the item as it is when
					// tapped; getCommentCount is passed in two argument positions.
					ShareBlogCommentModel mBlogCommentModel = new ShareBlogCommentModel(
							item.getTitle(),
							item.getActorName(),
							0,
							false,
							getTimeSpan(),
							item.getOriginPageId(),
							item.getCommentCount(),
							item.getDisplayCount(),
							0,
							getPlainContent()
									.toString(),
							item.getModifyName(),
							item.getModifyTime(),
							item.getPendingImage(),
							item.getPendingSummary(),
							item.getSourceId(),
							item.getActorId(), // user id
							item.getCommentCount(),
							0,
							ShareBlogCommentModel.TYPE_1, item.getType());
					// Like info is read from getItem(), not from the `item` field used for the
					// constructor arguments.
					NewsfeedItem model = getItem();
					mBlogCommentModel.setLikeInfo(model.getLikeGid(),
							model.isExpanded(), model.getLikeCount(),
							model.getActorId(), model.getTagTexts(),
							model.getLabelTexts(), model.getTagLongIds());
					ShareBlogCommentFragment.launch(VarComponent.getActivity(), mBlogCommentModel);
				}
			}
		};
		viewHolder.tailLayout.setOnClickListener(listener);
		// The row and the tail share one listener instance.
		viewHolder.itemView.setOnClickListener(listener);
	}
	
	@Override
	public final XiangModel getXiangModel() {
		String name = item.getModifyName();
		long time = item.getModifyTime();
		// The first argument is the current time in milliseconds, taken on each call.
		return new XiangShareBolgModel(
				System.currentTimeMillis(), name, time, item.getLastSeen(),item.getPendingImage(), item.getPendingSummary(),null);
	}
		
	@Override
	protected final MessageHistory getChatHistory() {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
		history.feedTalk = new FeedTalk();
		history.feedTalk.type = Integer.toString(item.getType());
		// feedId is the item's time, written as a decimal string like the other ids.
		history.feedTalk.feedId = Long.toString(item.getTime());
		history.feedTalk.userId = Long.toString(item.getActorId());
		history.feedTalk.sourceId = Long.toString(item.getSourceId());
		history.feedTalk.userName = item.getActorName();
		history.feedTalk.title = item.getPendingImage(); // blog title
		history.feedTalk.content = item.getPendingSummary(); // blog content
		history.feedTalk.isFoward = "1";
		history.feedTalk.goodId = item.getLikeGid();
		history.feedTalk.likeCount = Integer.toString(item.getLikeCount());
		// isLike is "0" when isExpanded() is true and "1" otherwise, matching the album entry;
		// isFoward is always "1".
		history.feedTalk.isLike = item.isExpanded() ? "0" : "1";
		return history;
	}
}
