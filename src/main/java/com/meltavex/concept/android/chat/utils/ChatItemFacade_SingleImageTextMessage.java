/*
 * Binds a single-image chat message into a list row. It hides the side layouts, styles the bubble
 * as received or sent, picks an image source from the history record, and wires a long click to
 * the adapter's image menu. There are two load paths: loadImageWithFallback reads a local file
 * and, through the $4 response and $4$2, falls back to loadImage. loadImage fetches the full-size
 * URL over HTTP with the $2 response. Each path tags the image view with its source before
 * loading. Responses post their bitmap only while that tag still matches, and fitImageView sizes
 * the view to the bitmap's shape before it is shown.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Variables;

/**
 * 单图片消息
 */
public class ChatItemFacade_SingleImageTextMessage extends ChatItemFacade {

	private ImageLoader imageLoader;

	/**
	 * Set on each bind before any load starts, because the immediate-hit path and the $4$1
	 * runnable read its autoScroll flag and call scrollToBottom.
	 */
	ChatListAdapter adapter;

	private final static float smallLimit = 0.67f;

	/**
	 * Both sizes are 120 or 200 dp scaled by 0.67, plus 0.5 for rounding; at density 2 they come
	 * to 161.3 and 268.5 pixels. They are computed once when the class loads, so Variables.density
	 * must already be set by then.
	 */
	private static final float smallSize = 120f * Variables.density
			* smallLimit + 0.5f;

	private static final float largeSize = 200f * Variables.density
			* smallLimit + 0.5f;

	/**
	 * 按照图片的宽高比例计算显示大小，并设置为居中裁剪.
	 * 
	 * @param bitmap
	 *            原图
	 * @param view
	 *            图片
	 */
	private static void fitImageView(Bitmap bitmap, ImageView view) {

		// bitmap或view为空时不处理
		if (bitmap == null || view == null) {
			return;
		}
		float originalWidth = bitmap.getWidth();
		float originalHeight = bitmap.getHeight();

		float widthRatio = largeSize / originalWidth;
		float heightRatio = largeSize / originalHeight;
		float displayWidth, displayHeight;

		// A bitmap whose shape is wider or taller than 5:3 gets a fixed large-by-small box.
		// Otherwise the longer side becomes largeSize and the shorter side keeps the ratio.
		// Example at density 2: a 1000x400 bitmap gets 268x161. A 300x400 bitmap has widthRatio
		// 0.895 and heightRatio 0.671, so it gets height 268.5 and width 300*268.5/400 = 201.4,
		// which becomes 201x268.
		if (originalWidth / originalHeight > 1.6666666666666667) {
			displayWidth = largeSize;
			displayHeight = smallSize;
		} else if (originalHeight / originalWidth > 1.6666666666666667) {
			displayWidth = smallSize;
			displayHeight = largeSize;
		} else {
			if (widthRatio < heightRatio) {
				displayWidth = largeSize;
				displayHeight = originalHeight * largeSize / originalWidth;
			} else {
				displayHeight = largeSize;
				displayWidth = originalWidth * largeSize / originalHeight;
			}
		}

		// CENTER_CROP fills the computed box and crops whatever overflows on extreme shapes. The
		// layout params are cast to FrameLayout.LayoutParams, so the view's parent must be a
		// FrameLayout.
		view.setAdjustViewBounds(true);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		frameLayoutParams.height = (int) displayHeight;
		frameLayoutParams.width = (int) displayWidth;
		view.setLayoutParams(frameLayoutParams);

	}

	/**
	 * 从本地地址加载图片，失败时改用原图地址加载
	 * 
	 * @param imageView
	 * @param tagUrl
	 * @param fullSizeUrl
	 */

	private void loadImageWithFallback(final ImageView imageView,
			final String tagUrl, final String fullSizeUrl) {
		if (TextUtils.isEmpty(tagUrl)) {
			return;
		}
		// The tag is set before fetching so the $4 response and $4$2 can tell whether the view has
		// since been rebound.
		imageView.setTag(tagUrl);
		final ChatItemFacade_SingleImageTextMessage$3 request = new ChatItemFacade_SingleImageTextMessage$3(
				this, tagUrl);

		final ChatItemFacade_SingleImageTextMessage$4 response = new ChatItemFacade_SingleImageTextMessage$4(
				this, tagUrl, tagUrl, imageView, fullSizeUrl);
		Bitmap fullBitmap = null;
		// A bitmap returned at once is fitted, shown and scrolled like the async path. Otherwise
		// the view keeps its current image until the response posts.
		if ((fullBitmap = imageLoader.fetchBitmap(request)) != null) {
			fitImageView(fullBitmap, imageView);
			imageView.setImageBitmap(fullBitmap);
			if (adapter.autoScroll) {
				adapter.scrollToBottom();
			}

			return;
		} else {
			imageLoader.loadWithoutView(request, response);
			return;
		}

	}

	static void callFitImageView(ChatItemFacade_SingleImageTextMessage message,
			Bitmap bitmap, ImageView view) {
		fitImageView(bitmap, view);
	}

	/**
	 * 从网络地址加载图片
	 * 
	 * @param imageView
	 * @param fullSizeUrl
	 */

	public final void loadImage(final ImageView imageView,
			final String fullSizeUrl) {

		// An empty URL returns before tagging, leaving the view's tag and image as they were.
		if (TextUtils.isEmpty(fullSizeUrl)) {
			return;
		}
		imageView.setTag(fullSizeUrl);
		final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(
				fullSizeUrl, true);
		final ChatItemFacade_SingleImageTextMessage$2 response = new ChatItemFacade_SingleImageTextMessage$2(
				this, fullSizeUrl, fullSizeUrl, imageView);
		Bitmap fullBitmap = null;
		// Unlike loadImageWithFallback, a bitmap returned at once here does not trigger
		// scrollToBottom.
		if ((fullBitmap = imageLoader.fetchBitmap(request)) != null) {
			fitImageView(fullBitmap, imageView);
			imageView.setImageBitmap(fullBitmap);
			return;
		} else {
			imageLoader.loadWithoutView(request, response);
			return;
		}
	}

	@Override
	protected final void bindContent(View convertView,
			final ChatMessageModel model, ChatListAdapter adapter) {

		View leftLayout = convertView.findViewById(R.id.left_layout);
		leftLayout.setVisibility(View.GONE);
		View rightLayout = convertView.findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);

		final View bubleLayout = convertView.findViewById(R.id.bubble_layout);
		// Padding is converted from dp to pixels with rounding; at density 2, 9 dp gives 18. Left
		// and right swap between the two branches, so the 10 dp inset is on the left of received
		// bubbles and on the right of sent ones.
		int bottom = (int) (9 * Variables.density + 0.5f);
		int top = (int) (5 * Variables.density + 0.5f);
		int left = (int) (10 * Variables.density + 0.5f);
		int right = (int) (5 * Variables.density + 0.5f);

		if (model.isReceived()) {
			ThemeManager.getInstance().applyToView(bubleLayout,
					"setBackgroundDrawable", R.drawable.chat_bubble_received,
					Drawable.class);
			bubleLayout.setPadding(left, top, right, bottom);
		} else {
			ThemeManager.getInstance().applyToView(bubleLayout,
					"setBackgroundDrawable", R.drawable.chatting_bubble_sent,
					Drawable.class);
			bubleLayout.setPadding(right, top, left, bottom);
		}

		ImageView imageView = 
			(ImageView) convertView.findViewById(R.id.single_image_message_imageview);

		bubleLayout.setVisibility(View.VISIBLE);
		this.adapter = adapter;
		imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
		imageView.setBackgroundResource(0);

		// 原图地址
		String fullSizeUrl = model.getHistory().data0;
		// 缩略图地址
		String smallUrl = model.getHistory().data1;
		// 本地地址
		String filePath = model.getHistory().data2;
		// The local file takes priority, with the full-size URL as its fallback. The network is
		// used only when both URLs are non-empty, and it loads the full-size image. With neither,
		// the image view's tag and image are cleared.
		if (!TextUtils.isEmpty(filePath)) {// 有本地地址，走这边
			loadImageWithFallback(imageView, filePath, fullSizeUrl);
		} else if (!TextUtils.isEmpty(smallUrl) && !TextUtils.isEmpty(fullSizeUrl)) {// 缩略图和原图地址都有，加载原图
			loadImage(imageView, fullSizeUrl);
		} else {
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		}

		// Both listeners are replaced on each bind, so a recycled row acts on its current
		// message's model.
		bubleLayout.setOnClickListener(new ChatItemFacade_SingleImageTextMessage$1(this));

		bubleLayout
				.setOnLongClickListener(new ChatItemFacade_SingleImageTextMessage$OnImageLongClickImpl(
						this, adapter, model));

	}

}
