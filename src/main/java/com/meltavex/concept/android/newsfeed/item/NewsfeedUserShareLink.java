/*
 * Turns a newsfeed item that shares a web link into a feed entry. It builds the chat-share record,
 * the Xiang model, the comment request, the duplicate check, the row's view binding and its
 * overflow-menu entries. The link URL is kept in item.getCommentText() and serves as the share
 * URL, the match key and the target the click handlers open. bindViews fills the toolbar strip,
 * onHolderBound makes row taps open the share-link comment screen, and both listener getters hand
 * out one cached URL-opening listener. Every click handler returns early while clickDisabled is
 * set.
 */
package com.meltavex.concept.android.newsfeed.item;

import android.content.Context;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.newsfeed.NewsFeedImageController;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangPhotoInfo;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareLinkModel;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;

public class NewsfeedUserShareLink extends NewsfeedEvent {

	/**
	 * Returned by getItemClickListener. On its first call it is set to the same object as
	 * shareClickListener, so both getters return one instance.
	 */
	private View.OnClickListener moreClickListener;
	/**
	 * Lazily created listener that opens the link URL. Whichever of getShareClickListener or
	 * getItemClickListener runs first creates it, and the other reuses it.
	 */
	private View.OnClickListener shareClickListener;

	public NewsfeedUserShareLink(NewsfeedItem event) {
		super(event);
	}

	public NewsfeedUserShareLink(NewsfeedItem event, MiniPublishFragment handler) {
		super(event, handler);
	}

	/**
	 * Creates the listener on first call and returns the cached one afterwards, so repeated
	 * binding never allocates a new listener.
	 */
	private View.OnClickListener getShareClickListener()
	{
		if (this.shareClickListener == null)
		{
			this.shareClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (clickDisabled)
					{
						return;
					}
					// The comment-text field holds the shared URL here, not a comment;
					// getChatHistory and matchesEvent read the same value.
					Methods.openWebLink(item.getCommentText(), VarComponent.getActivity());
				}
			};
		}
		return this.shareClickListener;
	}

	@Override
    protected final MessageHistory getChatHistory()
	{
        // Packs the item into a FEED_TO_TALK message whose FeedTalk payload carries ids as decimal
        // strings; feedId comes from the item's time value.
        MessageHistory history = new MessageHistory();
		history.type = MessageType.FEED_TO_TALK;
        history.feedTalk = new FeedTalk();
        history.feedTalk.type = Integer.toString(this.item.getType());
        history.data0 = FeedTalk.class.getName();
        history.feedTalk.feedId = Long.toString(this.item.getTime());
        history.feedTalk.userId = Long.toString(this.item.getActorId());
        history.feedTalk.sourceId = Long.toString(this.item.getSourceId());
        history.feedTalk.userName = this.item.getActorName();
        history.feedTalk.title = this.item.getPendingImage();
        // mainUrl takes the first tag name only when the array is non-null and non-empty. For
        // example, {"a","b"} gives "a", while null or an empty array gives null.
        if (this.item.getTagNames() != null && this.item.getTagNames().length > 0)
        {
            history.feedTalk.mainUrl = this.item.getTagNames()[0];
        }
        else
        {
            history.feedTalk.mainUrl = null;
        }
        // Both shareUrl and the link-open handlers use the comment-text value, so a chat recipient
        // gets the same URL the feed opens.
        history.feedTalk.shareUrl = this.item.getCommentText();
        history.feedTalk.content = this.item.getPendingImage();
        history.feedTalk.isFoward = "1";
        history.feedTalk.goodId = this.item.getLikeGid();
        history.feedTalk.likeCount = Integer.toString(this.item.getLikeCount());
        // The flag is inverted from isExpanded: true gives "0" and false gives "1".
        history.feedTalk.isLike = this.item.isExpanded() ? "0" : "1";
        return history;
	}

	@Override
    public final boolean canRepost()
	{
		// This entry type cannot be reposted, opened in detail or forwarded; the two overrides
		// below also return false.
		return false;
	}

	@Override
    public final boolean canOpenDetail()
	{
		return false;
	}

	@Override
    public final boolean canForward()
	{
		return false;
	}

	@Override
    public final XiangModel getXiangModel()
	{
		// Photo info is built only when display URLs exist; otherwise the model gets null for it.
		String[] imageUrls = this.getDisplayUrls();
		XiangPhotoInfo xiangPhotoInfo = null;
		if (imageUrls != null)
		{
			xiangPhotoInfo = new XiangPhotoInfo(imageUrls);
		}
		// The model's time is the current clock, not the item's time. Title, summary and link come
		// from the pending image text, the pending summary and the link URL.
		return new XiangShareLinkModel(System.currentTimeMillis(), null, this.item.getPendingImage(), this.item.getPendingSummary(), this.item.getCommentText(), xiangPhotoInfo);
	}

	@Override
    public final void requestComment(Message msg, INetResponse iNetResponse)
	{
		// The actor id fills both user-id arguments. msg.obj must hold the comment text as a
		// String, because it is cast once for the request and once for the log.
		ServiceProvider.addShareComment(this.item.getActorId(), this.item.getActorId(), this.item.getSourceId(), (String) msg.obj, iNetResponse, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, true, 0), buildCommentLog((String) msg.obj));
	}

	@Override
    protected final boolean matchesEvent(NewsfeedEvent newsFeed)
	{
		// Two events match only when their feed types are equal and isContentMatch accepts their
		// link URLs; a type mismatch returns false before the content is compared.
		boolean matched = true;
		if (this.getFeedType() != newsFeed.getFeedType())
		{
			String name = this.getClass().getSimpleName() + " type match fail:real type = " + this.getFeedType() + ",fake type = " + newsFeed.getFeedType();
			matched = false;
		}
		else if (isContentMatch(this.item.getCommentText(), newsFeed.getItem().getCommentText()))
		{
			matched = true;
		}
		else
		{
			matched = false;
		}
		return matched;
	}

	@Override
    public final void onHolderBound(NewsfeedHolder holder)
	{
	    // A single listener serves both the tail layout and the whole row. The model is built
	    // inside onClick, so it reflects the item's state at tap time rather than at bind time.
	    View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (NewsfeedUserShareLink.this.clickDisabled)
                {
                    return;
                }
                ShareLinkCommentModel model = new ShareLinkCommentModel(NewsfeedUserShareLink.this.item.getTitle(),
                        NewsfeedUserShareLink.this.item.getActorName(), 0,
                        false, NewsfeedUserShareLink.this.getTimeSpan(),
                        NewsfeedUserShareLink.this.item.getOriginPageId(), NewsfeedUserShareLink.this.item.getCommentCount(),
                        NewsfeedUserShareLink.this.item.getDisplayCount(), 0, NewsfeedUserShareLink.this.getPlainContent(),
                        NewsfeedUserShareLink.this.item.getShareComment(),
                        NewsfeedUserShareLink.this.item.getPendingImage(), NewsfeedUserShareLink.this.item.getTagNames(),
                        NewsfeedUserShareLink.this.item.getPendingSummary(), NewsfeedUserShareLink.this.item.getActorId(),
                        NewsfeedUserShareLink.this.item.getSourceId(), NewsfeedUserShareLink.this.item.getCommentText(),
                        0, false, NewsfeedUserShareLink.this.item.getType());
                NewsfeedItem item = NewsfeedUserShareLink.this.getItem();
                // Like state (gid, expanded flag, count) and the tag and label arrays are attached
                // after construction, taken from getItem().
                model.setLikeInfo(item.getLikeGid(), item.isExpanded(), item.getLikeCount(), item.getActorId(),
                        item.getTagTexts(), item.getLabelTexts(), item.getTagLongIds());
                ShareLinkCommentFragment.startShareLink(VarComponent.getActivity(), model);
            }
        };
        holder.tailLayout.setOnClickListener(clickListener);
        holder.itemView.setOnClickListener(clickListener);
	}

	@Override
    protected final View.OnClickListener getItemClickListener()
	{
		// Reuses shareClickListener, creating it with the same body as getShareClickListener when
		// absent. Whichever getter is called first, both end up returning one object.
		if (this.moreClickListener == null) {
            if (this.shareClickListener == null) {
                this.shareClickListener = new View.OnClickListener()
                {

                    @Override
                    public void onClick(View view)
                    {
                        if (clickDisabled)
                        {
                            return;
                        }
                        Methods.openWebLink(item.getCommentText(), VarComponent.getActivity());
                    }
                };
            }
            this.moreClickListener = this.shareClickListener;
        }
		return this.moreClickListener;
	}

	@Override
    public final void bindViews(NewsfeedHolder holder, Context context)
	{
		// The superclass binding runs first, so the toolbar-strip settings below override anything
		// it set on these views.
		super.bindViews(holder, context);
		holder.toolbarStrip.setVisibility(View.VISIBLE);
		// The title span goes into timeView as spannable text. Its own click listener is cleared
		// and CustomLinkMovementMethod is installed so that taps reach the link spans inside the
		// text.
		if (!TextUtils.isEmpty(this.item.getTitleSpan()))
		{
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setOnClickListener(null);
			holder.timeView.setText(this.item.getTitleSpan(), TextView.BufferType.SPANNABLE);
			holder.timeView.setMovementMethod(CustomLinkMovementMethod.getInstance());
		}
		else
		{
			holder.timeView.setVisibility(View.GONE);
		}
		// Image mode 1 always hides the thumbnail. In any other mode, the first display URL is
		// loaded as a square of share_link_image_size pixels, with waiting and failed drawables.
		if (NewsFeedImageController.getInstance().getCurrentImageMode() != 1)
		{
			String[] imageUrls = this.getDisplayUrls();
			if (imageUrls != null && imageUrls.length > 0)
			{
				holder.toolbarImage.setVisibility(View.VISIBLE);
				int size = context.getResources().getDimensionPixelSize(R.dimen.share_link_image_size);
				LoadOptions options = new LoadOptions();
				options.setTargetSize(size, size);
				options.failResId = R.drawable.imageloader_failed;
				options.loadingResId = R.drawable.imageloader_waiting;
				holder.toolbarImage.loadImage(imageUrls[0], options, null);
			}
			else
			{
				holder.toolbarImage.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.toolbarImage.setVisibility(View.GONE);
		}
		// The body span is shown in toolbarText, and the view is hidden when the span is null or
		// empty.
		if (!TextUtils.isEmpty(this.item.getBodySpan()))
		{
			holder.toolbarText.setVisibility(View.VISIBLE);
			holder.toolbarText.setText(this.item.getBodySpan());
		}
		else
		{
			holder.toolbarText.setVisibility(View.GONE);
		}
	}

	@Override
    protected final SpannableStringBuilder buildExtraSpan(Context context)
	{
		// The extra span holds only the share_link string resource.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append(context.getString(R.string.share_link));
		return spannableStringBuilder;
	}

	@Override
    protected final void bindContent(NewsfeedHolder holder)
	{
		// The repost button opens comment input with type 6, the source and actor ids, the link
		// URL and a fixed label.
		holder.repostLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                openCommentInput(VarComponent.getActivity(), 6, NewsfeedUserShareLink.this.item.getSourceId(),
                        NewsfeedUserShareLink.this.item.getActorId(), NewsfeedUserShareLink.this.item.getCommentText(), "\u5206\u4eab");
			}
		});
		holder.quoteContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    // The quote container publishes through a MiniPublisherMode built from fixed
			    // arguments.
			    MiniPublisherMode model = new MiniPublisherMode(true, 100, false, true, null, false, -1, -1);
				publishWithMode(model, false);
			}
		});
	}

	@Override
    public final SpannableStringBuilder buildBodyText()
	{
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// The body is the pending image text run through the link and emotion parser. When that
		// text is empty, an empty builder is returned and the parser is skipped.
		if (!TextUtils.isEmpty(this.item.getPendingImage()))
		{
			spannableStringBuilder.append(this.item.getPendingImage());
			spannableStringBuilder = LinkAndEmotionParserUtil.getInstance().parseSpannable(VarComponent.getSecondaryActivity(), spannableStringBuilder);
		}
		return spannableStringBuilder;
	}

	@Override
    protected final void onPrepare() {
		// Fills extraMap. The collect label opens chat sharing and the comment label opens comment
		// input, using the same arguments as the repost button but a different fixed label.
		this.extraMap.put(collectLabel, createChatListener());
		this.extraMap.put(commentLabel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                openCommentInput(VarComponent.getActivity(), 6, NewsfeedUserShareLink.this.item.getSourceId(),
                        NewsfeedUserShareLink.this.item.getActorId(), NewsfeedUserShareLink.this.item.getCommentText(), "\u6536\u85cf");
			}
		});
		// The block entry is added only for unread items whose cursor differs from
		// Variables.userId.
		if (!this.item.isRead() && this.item.getActorId() != Variables.userId) {
			// The block entry goes under likeLabel with this event's page id and the actor's name.
			this.extraMap.put(likeLabel, createUserBlockListener(this.getPageId(), this.item.getActorName()));
		}
        // The delete entry goes under shareLabel only for enabled items posted by the current
        // user. Because the block entry requires a different actor id, no item gets both.
        if (this.item.isEnabled() && this.item.getActorId() == Variables.userId)
        {
            this.extraMap.put(shareLabel, createDeleteListener());
        }
	}
}
