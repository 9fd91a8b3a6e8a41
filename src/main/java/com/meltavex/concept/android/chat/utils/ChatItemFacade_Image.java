/*
 * Binds an image chat message into a list row and loads its picture. bindContent themes and pads
 * the bubble by direction, then loads a local file through loadChatImage or the big image URL
 * through loadImageWithSize. Each loader tags the ImageView with its path and shows at once any
 * bitmap that fetchBitmap returns. Otherwise it loads asynchronously, with a response that applies
 * results only while the tag still matches. A failed local load retries with the big URL through
 * showImage.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.Variables;

public class ChatItemFacade_Image extends ChatItemFacade {

	/**
	 * Shorter side, in pixels, used for elongated images: 120 dp scaled by 0.67, plus 0.5. At
	 * density 2 this is 161.3.
	 */
	private static final float minSize = 0.5F + Variables.density * 120
			* 0.67F;

	/**
	 * Longer side in pixels: 200 dp times 0.67, plus 0.5. At density 2 this is 268.5.
	 */
	private static final float maxSize = 0.5F + Variables.density * 200
			* 0.67F;

	/**
	 * Refreshed on every bind and used by showImage and both load methods, so those need
	 * bindContent to have run first.
	 */
	private ImageLoader imageLoader;

	ChatListAdapter adapter;

	public ChatItemFacade_Image() {
		super();
	}

	@Override
	protected final void bindContent(View contentView, ChatMessageModel msg,
			ChatListAdapter adapter) {
		
		View container = contentView.findViewById(R.id.chat_item_image_container);

		MessageHistory history = msg.getHistory();
		
		if (msg.isReceived()) {
			ThemeManager.getInstance().applyToView(
					container,
					"setBackgroundDrawable",
					R.drawable.chat_pop_left, Drawable.class);
			// Received bubbles put the wider left padding on the left; sent bubbles swap left and
			// right, so the wider side ends up on the right.
			container.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		} else {
			ThemeManager.getInstance().applyToView(
					container,
					"setBackgroundDrawable",
					R.drawable.chat_pop_right, Drawable.class);
			container.setPadding(paddingRight, paddingTop, paddingLeft,
					paddingBottom);
		}

		ImageView imageView = (ImageView) contentView
				.findViewById(R.id.chat_item_image);
		container.setVisibility(View.VISIBLE);
		this.adapter = adapter;
		imageView.setBackgroundResource(0);
		this.imageLoader = ImageLoaderManager.getInstanceForContext(3,
				adapter.activity);

		String bigImageUrl = history.data0;
		String smallImageUrl = history.data1;
		String localImagePath = history.data2;

		// A local path wins even when URLs exist. Without one, both URLs must be non-empty, or
		// nothing is loaded and the view's tag and image are cleared.
		if(!TextUtils.isEmpty(localImagePath)){
			loadChatImage(imageView, localImagePath, bigImageUrl);
		} else if (!TextUtils.isEmpty(smallImageUrl) && !TextUtils.isEmpty(bigImageUrl)) {
			loadImageWithSize(imageView, bigImageUrl, history.num0, history.num1);
		} else {
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		}

		container.setOnClickListener(new ChatItemFacade_Image$1(this, adapter,
				msg));

		container
				.setOnLongClickListener(new ChatItemFacade_Image$OnImageLongClickImpl(this, adapter, msg));

	}

	public final void showImage(ImageView imageView, String path) {
		// Passes zero width and height; the final size still comes from the bitmap through
		// applyBitmapSize.
		loadImageWithSize(imageView, path, 0, 0);
	}

	/**
	 * Computed once at class initialisation from Variables.density and rounded to the nearest
	 * pixel. At density 2, bottom is 18, top 10, left 20 and right 10.
	 */
	private static int paddingBottom = (int) (9F * Variables.density + 0.5f);
	private static int paddingTop = (int) (5F * Variables.density + 0.5f);
	private static int paddingLeft = (int) (10F * Variables.density + 0.5f);
	private static int paddingRight = (int) (5F * Variables.density + 0.5f);

	// Images elongated beyond 5:3 get fixed min/max sides; others scale their longer side to maxSize.
	void applyBitmapSize(Bitmap bitmap, ImageView imageView) {
		if (bitmap == null || imageView == null)
			return;
		int height = 0;
		int width = 0;
		float icon_height;
		float icon_width;
		height = bitmap.getHeight();
		width = bitmap.getWidth();

		float h_per = maxSize / height;
		float w_per = maxSize / width;
		// Example at density 2: a 300x400 bitmap has ratios 0.75 and 1.33, neither above 5/3, and
		// h_per is less than w_per. So height is 268.5 and width 201.4, truncated to 201 by 268
		// px. A 600x300 bitmap has a ratio of 2, which gives 268 wide by 161 high.
		if (!((float) width / height > (5.0 / 3))) {
			if (!((float) height / width > (5.0 / 3))) {
				if (h_per < w_per) {
					icon_height = maxSize;
					icon_width = maxSize * width / height;
				} else {
					icon_width = maxSize;
					icon_height = maxSize * height / width;
				}
			} else {
				icon_width = minSize;
				icon_height = maxSize;
			}
		} else {
			icon_height = minSize;
			icon_width = maxSize;
		}

		Pair size = Pair.create(icon_width, icon_height);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The view must sit in a FrameLayout; any other layout params type makes this cast throw.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
				.getLayoutParams();
		layoutParams.width = (int) (((Float) size.first).floatValue());
		layoutParams.height = (int) (((Float) size.second).floatValue());
		imageView.setLayoutParams(layoutParams);

	}

	private static Pair calculateImageSize(int width, int height) {
		float h_per = maxSize / height;
		float w_per = maxSize / width;
		float icon_height;
		float icon_width;
		if (!((float) width / height > (5.0 / 3))) {
			if (!((float) height / width > (5.0 / 3))) {
				if (h_per < w_per) {
					icon_height = maxSize;
					icon_width = maxSize * width / height;
				} else {
					icon_width = maxSize;
					icon_height = maxSize * height / width;
				}
			} else {
				icon_width = minSize;
				icon_height = maxSize;
			}
		} else {
			icon_height = minSize;
			icon_width = maxSize;
		}
		return Pair.create(icon_width, icon_height);
	}

	private void loadImageWithSize(final ImageView imageView,
			final String url, final int width, final int height) {
			if (TextUtils.isEmpty(url)) {
				return;
			}
			
			// The tag records the path this view now expects. Responses and the fallback retry
			// compare it with their own tag before touching the view.
			imageView.setTag(url);

			ImageLoader.HttpImageRequest req = new ImageLoader.HttpImageRequest(url,
					true);
			ChatItemFacade_Image$2 response = new ChatItemFacade_Image$2(this, url, url, imageView);
			
			// A bitmap returned here is applied at once and no asynchronous load starts; otherwise
			// a placeholder shows until the response arrives.
			Bitmap fetchBitmap = imageLoader.fetchBitmap(req);
			if (fetchBitmap != null) {
				applyBitmapSize(fetchBitmap, imageView);
				imageView.setImageBitmap(fetchBitmap);
				return;
			} else {
				imageView.setImageResource(R.drawable.common_default_pic_auto);
			}

			imageLoader.loadWithoutView(req, response);
		
	}

	private void loadChatImage(final ImageView imageView, final String localPath,
			final String bigImageUrl) {
		if (TextUtils.isEmpty(localPath)) {
			return;
		}
		
	    // Tagging with the local path lets the fallback retry in ChatItemFacade_Image$4$2 stop if
	    // another bind has since retagged the view.
	    imageView.setTag(localPath);
	    
		ChatItemFacade_Image$3 request = new ChatItemFacade_Image$3(this, localPath);
		
		// Falls back to loading bigImageUrl when the local image cannot be read
		ChatItemFacade_Image$4 response = new ChatItemFacade_Image$4(this, localPath, localPath, imageView, bigImageUrl);
		
		// On an immediate result the image is sized and shown and the list scrolled, just as
		// ChatItemFacade_Image$4$1 does for late results.
		Bitmap fetchBitmap = imageLoader.fetchBitmap(request);
		if (fetchBitmap != null) {
			applyBitmapSize(fetchBitmap, imageView);
			imageView.setImageBitmap(fetchBitmap);
			if (adapter.autoScroll) {
				adapter.scrollToBottom();
			}
			return;
		}
			
		imageLoader.loadWithoutView(request, response);
		
	}

}
