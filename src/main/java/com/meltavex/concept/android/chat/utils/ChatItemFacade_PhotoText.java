/*
 * Binds a photo-text feed message into a chat row: bubble background by direction, title, sub
 * text, optional app link, thumbnail and click handlers. The thumbnail comes from a local file
 * when one is recorded and otherwise from the low-resolution URL. Both loaders set the view's tag
 * to their source before loading, and the asynchronous responses compare against that tag, so late
 * results for a recycled row's earlier message are dropped. A local failure falls through to
 * loadHttpImage with the low-resolution URL.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.LocalImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_PhotoText extends ChatItemFacade_FeedPhoto {

	@Override 
	public final void bindFeedContent(View convertView, FeedDataModel model,
			ChatListAdapter adapter) {
		View photoText = convertView.findViewById(R.id.photo_text_content);
		photoText.setVisibility(View.VISIBLE);
		LinearLayout frame = (LinearLayout)convertView.findViewById(R.id.bubble_body);
		// Received messages get the other-party bubble and sent ones the self bubble; ThemeManager
		// applies the drawable by method name and parameter type.
		if(model.message.isReceived()) {
			ThemeManager.getInstance().applyToView(frame, "setBackgroundDrawable", R.drawable.chat_other_bubble_bg,
					android.graphics.drawable.Drawable.class);
		}else {
			ThemeManager.getInstance().applyToView(frame, "setBackgroundDrawable", R.drawable.chat_self_bubble_bg,
					android.graphics.drawable.Drawable.class);
		}

		TextView textView = (TextView) photoText.findViewById(R.id.feed_text_title);
		TextView from_friend = (TextView) photoText.findViewById(R.id.feed_text_detail);
		TextView feed_link = (TextView) photoText.findViewById(R.id.feed_link);
		View messageHot = photoText.findViewById(R.id.message_hot);
		View layoutHot = photoText.findViewById(R.id.chat_head_image_container);

		if(model.isShowPreview()) {
			layoutHot.setVisibility(View.GONE);
			messageHot.setVisibility(View.VISIBLE);
		} else {
			layoutHot.setVisibility(View.VISIBLE);
			messageHot.setVisibility(View.GONE);
		}

		textView.setText(model.getAppTitle());
		bindSubText(from_friend, model, adapter);
		ImageView feedImage = (ImageView)photoText.findViewById(R.id.photo_text_pic);
		// The loader is looked up again on every bind and stored in the inherited field that
		// loadHttpImage and loadLocalImage read, so it must be assigned before either is called.
		imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
		// With both a local path and a low-res URL set, the local file is tried first and the URL
		// is used only if that load fails. With neither set, the image view is not touched.
		if (!TextUtils.isEmpty(model.getExtraData1())) {
			loadLocalImage(feedImage, model.getExtraData1(), model.getLowResUrl());
		}else if (!TextUtils.isEmpty(model.getLowResUrl())) {
			loadHttpImage(feedImage, model.getLowResUrl());

		}
		if(model.isShowLink()) {
			feed_link.setVisibility(View.VISIBLE);
			// The link text is a string resource format filled in with the app name.
			feed_link.setText(RenrenApplication.getApplication().getString(R.string.chat_feed_app_url_format, 
					model.getAppName()));				
		}
		else
		{
			feed_link.setVisibility(View.GONE);
		}
		from_friend.setClickable(false);
		View message_hot = photoText.findViewById(R.id.bubble_body);
		message_hot.setOnLongClickListener(createLongClickListener(model, adapter));
		message_hot.setOnClickListener(createClickListener(model, adapter));
		// The link's click listener is attached only while the link is visible.
		if(model.isShowLink()) {
			feed_link.setOnClickListener(getClickListener());
		}

	}

	@Override
	public final View.OnClickListener getClickListener() {
		// A new listener instance is created on each call.
		return new ChatItemFacade_PhotoText$4(this);
	}
	
	@Override
	public final View.OnClickListener createClickListener(final FeedDataModel model,
			final ChatListAdapter adapter) {
		return new ChatItemFacade_PhotoText$3(this, model);
	}

	@Override
	protected final View.OnLongClickListener createLongClickListener(
			FeedDataModel model, ChatListAdapter adapter) {
		// Long clicks go to a ChatItemFacade_Feed$OnCommonLongClickImpl built from the adapter and
		// model.
		return new ChatItemFacade_Feed$OnCommonLongClickImpl(adapter, model);
	}

	/**
	 * Public because the local-image fallback runnable calls it. The loader cache is checked
	 * first: a hit is set on the view at once, a miss starts an asynchronous load whose response
	 * rechecks the tag.
	 */
	public final void loadHttpImage(ImageView imageView, String url) {
		// An empty URL returns before the tag is set, so the view keeps its previous tag and
		// image.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag must be set before loading, since the response compares against it.
		imageView.setTag(url);
		ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
		
		ChatItemFacade_PhotoText$2 response = new ChatItemFacade_PhotoText$2(this, url, url, imageView);
		
		Bitmap b = this.imageLoader.fetchBitmap(request);
		if (b != null) {
			imageView.setImageBitmap(b);
		} else {
			this.imageLoader.load(request, response);
		}
	}
	
	// Falls back to the remote image when the local file cannot be loaded.
	private void loadLocalImage(ImageView imageView, String path, String fallbackUrl) {
		// An empty path returns before the tag is set, leaving the view as it was.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		imageView.setTag(path);
		ImageLoader.LocalImageRequest request = new ImageLoader.LocalImageRequest(
				path);
		// The path serves as both the response tag and the expected value; fallbackUrl is kept for
		// the retry on failure.
		ChatItemFacade_PhotoText$1 response = new ChatItemFacade_PhotoText$1(this, path,
				path, imageView, fallbackUrl);

		Bitmap b = this.imageLoader.fetchBitmap(request);
		if (b != null) {
			imageView.setImageBitmap(b);
		} else {
			this.imageLoader.load(request, response);
		}
	}
}
