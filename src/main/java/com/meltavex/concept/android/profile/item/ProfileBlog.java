/*
 * Newsfeed event for a blog entry shown on a profile, wiring its views to the listener classes
 * ProfileBlog$1 to $7. onHolderBound and bindContent attach click handlers to the holder's tail,
 * item, left text, quote and repost views. buildBodyText makes the title text a clickable span.
 * onPrepare fills extraMap with comment and delete actions. Delete replies are handled by
 * ProfileBlog$8.
 */
package com.meltavex.concept.android.profile.item;

import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedHolder;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.newsfeed.xiang.XiangShareBolgModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.MiniPublishFragment;
import com.meltavex.concept.android.utils.TextViewClickableSpan;
import com.meltavex.concept.net.INetResponse;

public class ProfileBlog extends NewsfeedEvent {

	private ProfileBlog(NewsfeedItem item) {
		super(item);
	}

	public ProfileBlog(NewsfeedItem item, MiniPublishFragment fragment) {
		super(item, fragment);
	}

	// Lets the listener classes reach the inherited publishing and delete calls
	static void publishWithLegacyModeOf(ProfileBlog blog, MiniPublisherMode mode, boolean z) {
		blog.publishWithMode(mode, false);
	}

	static void deleteBlogOf(ProfileBlog blog) {
		// The request names the blog by its source id, while ProfileBlog$8 reports the deletion by
		// getTime().
		ProfileBlog$8 res = new ProfileBlog$8(blog);
		ServiceProvider.deleteBlog(blog.item.getSourceId(), res, false);
	}

	static void publishWithModeOf(ProfileBlog blog, MiniPublisherMode mode, boolean z) {
		blog.publishWithMode(mode, false);
	}

	@Override
	public final void requestComment(Message message, INetResponse response) {
		// Sends message.obj as the comment text, with message.arg1, for the blog keyed by
		// item.getTime() and its actor. message.obj must not be null, since toString is called on
		// it twice.
		ServiceProvider.addBlogComment(item.getTime(), item.getActorId(), 0L,
				message.obj.toString(), message.arg1, response,
				false, this.buildCommentLog(message.obj.toString()));
	}

	@Override
	public final void onHolderBound(NewsfeedHolder holder) {
		ProfileBlog$2 blogClickListener = new ProfileBlog$2(this);
        // One ProfileBlog$2 instance serves both the tail layout and the whole item view.
        holder.tailLayout.setOnClickListener(blogClickListener);
        holder.itemView.setOnClickListener(blogClickListener);

        ProfileBlog$3 titleClickListener = new ProfileBlog$3(this);
        holder.leftText.setOnClickListener(titleClickListener);
	}

	@Override
	protected final void bindContent(NewsfeedHolder holder) {
		ProfileBlog$4 quoteClickListener = new ProfileBlog$4(this);
    	holder.quoteContainer.setOnClickListener(quoteClickListener);
        holder.repostLayout.setOnClickListener(new ProfileBlog$5(this));
	}
	
	@Override
	public final SpannableStringBuilder buildBodyText() {
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append("");
		// start and end bracket exactly the text appended between them, so the clickable span
		// covers the item's getPendingImage() text; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
		// inserted at either edge outside the span.
		int start = text.length();
		text.append(item.getPendingImage());
		int end = text.length();
		ProfileBlog$1 titleClickListener = new ProfileBlog$1(this);
		text.setSpan(new TextViewClickableSpan(textColor, titleClickListener), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	@Override
	protected final void onPrepare() {
		extraMap.put(commentLabel, new ProfileBlog$6(this));
		// The delete action is added only for enabled items; the comment action is always added.
		if (item.isEnabled()) {
			extraMap.put(shareLabel, new ProfileBlog$7(this));
		}
	}

	private void deleteBlog() {
		// Sends the same request as deleteBlogOf, for this instance.
		ProfileBlog$8 res = new ProfileBlog$8(this);
		ServiceProvider.deleteBlog(item.getSourceId(), res, false);
	}

	@Override
	public final XiangModel getXiangModel() {
		// The actor name and actor id go in the second and third positions, after the current time
		// in milliseconds.
		final String pendingUrl = item.getActorName();
		final long cursor = item.getActorId();
		final XiangShareBolgModel model = new XiangShareBolgModel(
				System.currentTimeMillis(), pendingUrl, cursor, item.getSourceId(),
				item.getPendingImage(), item.getPendingSummary(), null);
		return model;
	}
}
