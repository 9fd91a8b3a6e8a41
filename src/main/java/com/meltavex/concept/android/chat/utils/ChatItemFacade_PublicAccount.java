/*
 * Binds a public-account feed message into the photo-text layout. Unlike the photo-text binding,
 * it always shows the message_hot view and hides the head image container. It uses the user name
 * as the title and loads the main URL through the inherited loadImage. The long-click and click
 * handlers go on the whole photo_text_content view rather than on the bubble body.
 */
package com.meltavex.concept.android.chat.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoaderManager;

public class ChatItemFacade_PublicAccount extends ChatItemFacade_FeedPhoto {	
	@Override 
	public final void bindFeedContent(View convertView, FeedDataModel model,
			ChatListAdapter adapter) {
		View photoText = convertView.findViewById(R.id.photo_text_content);
		photoText.setVisibility(View.VISIBLE);
		TextView textView = (TextView) photoText.findViewById(R.id.feed_text_title);
		TextView from_friend = (TextView) photoText.findViewById(R.id.feed_text_detail);
		View messageHot = photoText.findViewById(R.id.message_hot);
		View layoutHot = photoText.findViewById(R.id.chat_head_image_container);
		layoutHot.setVisibility(View.GONE);
		messageHot.setVisibility(View.VISIBLE);
		textView.setText(model.getUserName());
		bindSubText(from_friend, model, adapter);
		ImageView feedImage = (ImageView)photoText.findViewById(R.id.photo_text_pic);
		// The inherited loader field is refreshed on every bind, before the image load.
		imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
		loadImage(feedImage, model.getMainUrl());

		from_friend.setClickable(false);
		View message_hot = photoText.findViewById(R.id.photo_text_content);
		// Long clicks use ChatItemFacade_Feed$OnFeedLongClickImpl, not the common handler that the
		// photo-text binding uses.
		message_hot.setOnLongClickListener(new ChatItemFacade_Feed$OnFeedLongClickImpl(adapter, model));
		message_hot.setOnClickListener(createClickListener(model, adapter));

	}

	@Override
	public final View.OnClickListener createClickListener(final FeedDataModel model,
			final ChatListAdapter adapter) {
		return new ChatItemFacade_PublicAccount$1(this, model, adapter);
	}


}
