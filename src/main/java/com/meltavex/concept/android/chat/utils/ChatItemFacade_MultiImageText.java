/*
 * Binds a chat item that lists two to four linked articles, each with a title and a cover image.
 * bindContent sizes the cover area from the screen width and copies each article's URL, title,
 * digest and cover into fields. It then loads the covers through loadImage and shows or hides the
 * third and fourth rows by article count. The click listeners $1 to $4 read the URL and title
 * fields when clicked, so they act on the latest bind.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.utils.Variables;

public class ChatItemFacade_MultiImageText extends ChatItemFacade {

	private ImageLoader imageLoader;

	/**
	 * Package-visible for the click listeners. The third and fourth values are assigned only when
	 * the model has that many articles; otherwise they keep values from an earlier bind while
	 * their rows are hidden.
	 */
	String firstUrl;
	String secondUrl;
	String thirdUrl;
	String fourthUrl;

	String firstTitle;
	String secondTitle;
	String thirdTitle;
	String fourthTitle;

	private String firstDigest;
	private String secondDigest;
	private String thirdDigest;
	private String fourthDigest;

	private String firstCover;
	private String secondCover;
	private String thirdCover;
	private String fourthCover;

	/**
	 * Returns the listener $5, which does nothing on click.
	 */
	private View.OnClickListener newClickListener() {
		return new ChatItemFacade_MultiImageText$5(this);
	}

	/**
	 * An empty URL clears the view and its tag. A cached bitmap is shown at once; otherwise
	 * Variables.cachedBitmap shows until the load completes.
	 */
	private void loadImage(final ImageView imageView, final String url) {

		if (!TextUtils.isEmpty(url)) {
			// The tag is set first so that a pending $6 response can check this view still expects
			// this URL.
			imageView.setTag(url);

			final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
			ChatItemFacade_MultiImageText$6 response = new ChatItemFacade_MultiImageText$6(this, url, url, imageView);

			Bitmap thumbnail = imageLoader.fetchBitmap(request);
			if (thumbnail != null) {
				imageView.setImageBitmap(thumbnail);

			} else {
				imageView.setImageBitmap(Variables.cachedBitmap);
				imageLoader.loadWithoutView(request, response);
			}
		} else {
			// Clearing the tag also makes any pending $6 response for this view drop its result.
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		}
	}

	@Override
	public final void bindContent(View baseView, final ChatMessageModel model, final ChatListAdapter adapter) {

		View contentView = baseView.findViewById(R.id.multi_image_text_view_layout);

		final TextView title1 = (TextView) contentView.findViewById(R.id.title_tv1);
		final TextView title2 = (TextView) contentView.findViewById(R.id.title_tv2);
		final TextView title3 = (TextView) contentView.findViewById(R.id.title_tv3);
		final TextView title4 = (TextView) contentView.findViewById(R.id.title_tv4);
		final ImageView sideImageView1 = (ImageView) contentView.findViewById(R.id.side_image1);
		final ImageView sideImageView2 = (ImageView) contentView.findViewById(R.id.side_image2);
		final ImageView sideImageView3 = (ImageView) contentView.findViewById(R.id.side_image3);
		final ImageView sideImageView4 = (ImageView) contentView.findViewById(R.id.side_image4);
		final View img_top_divider = contentView.findViewById(R.id.img_top_divider);
		final View img_top_divider2 = contentView.findViewById(R.id.img_top_divider2);
		final FrameLayout image_layout = (FrameLayout) contentView.findViewById(R.id.image_layout);
		final LinearLayout title_layout2 = (LinearLayout) contentView.findViewById(R.id.title_layout2);
		final LinearLayout title_layout3 = (LinearLayout) contentView.findViewById(R.id.title_layout3);
		final LinearLayout title_layout4 = (LinearLayout) contentView.findViewById(R.id.title_layout4);

		contentView.setVisibility(View.VISIBLE);


		int displayW, displayH;
		// Example: a 1080 px wide screen at density 3 gives displayW = 1080 - 90 = 990 and
		// displayH = (990 - 78) * 160 / 265 = 550, truncated by integer division.
		displayW = ((WindowManager) adapter.getActivity().getSystemService("window")).getDefaultDisplay().getWidth();
		displayW -= (int) (30 * Variables.density);
		displayH = displayW - (int) (26 * Variables.density);
		displayH = displayH * 160 / 265;
		// Only the cover area's width and height change; its other layout params are kept.
		ViewGroup.LayoutParams layoutParams = image_layout.getLayoutParams();
		layoutParams.width = displayW;
		layoutParams.height = displayH;
		image_layout.setLayoutParams(layoutParams);

		// Fetched again on every bind and kept in the field that loadImage reads.
		imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);



		// The first two articles are read without a count check; the size checks below cover only
		// the third and fourth.
		firstUrl = model.newsItems.get(0).urlNode.getValue();
		secondUrl = model.newsItems.get(1).urlNode.getValue();

		firstTitle = model.newsItems.get(0).title.getValue();
		secondTitle = model.newsItems.get(1).title.getValue();
		firstDigest = model.newsItems.get(0).digest.getValue();
		secondDigest = model.newsItems.get(1).digest.getValue();

		firstCover = model.newsItems.get(0).cover.getValue();
		secondCover = model.newsItems.get(1).cover.getValue();

		title1.setText(firstTitle);
		title2.setText(secondTitle);

		loadImage(sideImageView1, firstCover);
		loadImage(sideImageView2, secondCover);

		// Exactly two articles hide both dividers and rows three and four, three show row three,
		// and four or more show both rows. Articles past the fourth are ignored.
		if (model.newsItems.size() == 2) {
			img_top_divider.setVisibility(View.GONE);
			img_top_divider2.setVisibility(View.GONE);

			title_layout3.setVisibility(View.GONE);
			title_layout4.setVisibility(View.GONE);

		} else if (model.newsItems.size() == 3) {
			thirdUrl = model.newsItems.get(2).urlNode.getValue();
			thirdTitle = model.newsItems.get(2).title.getValue();
			thirdDigest = model.newsItems.get(2).digest.getValue();
			thirdCover = model.newsItems.get(2).cover.getValue();

			title3.setText(thirdTitle);
			loadImage(sideImageView3, thirdCover);

			img_top_divider.setVisibility(View.VISIBLE);
			title_layout3.setVisibility(View.VISIBLE);
			img_top_divider2.setVisibility(View.GONE);
			title_layout4.setVisibility(View.GONE);

		} else if (model.newsItems.size() >= 4) {
			thirdUrl = model.newsItems.get(2).urlNode.getValue();
			fourthUrl = model.newsItems.get(3).urlNode.getValue();

			thirdTitle = model.newsItems.get(2).title.getValue();
			fourthTitle = model.newsItems.get(3).title.getValue();

			thirdDigest = model.newsItems.get(2).digest.getValue();
			fourthDigest = model.newsItems.get(3).digest.getValue();

			thirdCover = model.newsItems.get(2).cover.getValue();
			fourthCover = model.newsItems.get(3).cover.getValue();

			title3.setText(thirdTitle);
			title4.setText(fourthTitle);

			loadImage(sideImageView3, thirdCover);
			loadImage(sideImageView4, fourthCover);

			img_top_divider.setVisibility(View.VISIBLE);
			img_top_divider2.setVisibility(View.VISIBLE);
			title_layout3.setVisibility(View.VISIBLE);
			title_layout4.setVisibility(View.VISIBLE);
		}

		// The first article opens from its cover image and the others from their title rows. The
		// listeners are replaced on every bind.
		sideImageView1.setOnClickListener(new ChatItemFacade_MultiImageText$1(this, adapter));
		title_layout2.setOnClickListener(new ChatItemFacade_MultiImageText$2(this, adapter));
		title_layout3.setOnClickListener(new ChatItemFacade_MultiImageText$3(this, adapter));
		title_layout4.setOnClickListener(new ChatItemFacade_MultiImageText$4(this, adapter));
	}
}
