/*
 * Draws up to nine photos from a message as a grid of square cells in one custom view, or as one
 * larger square when there is a single photo. setMessage recomputes the shared cell size from
 * contentWidth, then setImages sizes the layout params, lays out cell bounds and starts a load for
 * each URL. onMeasure lays the cells out again once the real size is known, and onDraw paints each
 * cell's drawable into its bounds. contentWidth, cellSize and the placeholder are static, so all
 * instances share them and the last writer wins.
 */
package com.meltavex.concept.android.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.orm.util.ReflectionUtils;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

public class ChatItemFacade_LBSGroupUploadPhoto_Image extends View {

	private static final int maxImageCount = 9;
	private static final int noImageCount = 0;
	private static BitmapDrawable placeholderDrawable;
	private static int contentWidth;


	private static int cellSize = Methods.dpToPx(79);
	private static final int spacing = Methods.dpToPx(2);
	private static final int padding = Methods.dpToPx(10);
	private static final int margin = Methods.dpToPx(6);
	private static final int chromeWidth = Methods.dpToPx(50);

	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Package-visible, like cellDrawables and imageUrls, so the load callback can check and update
	 * a cell. initLoader fills all nine slots.
	 */
	Rect[] cellBounds = new Rect[maxImageCount];

	BitmapDrawable[] cellDrawables = new BitmapDrawable[maxImageCount];
	private Rect fullBounds = new Rect();

	private ImageLoader imageLoader;
	String[] imageUrls;

	public ChatItemFacade_LBSGroupUploadPhoto_Image(Context context, AttributeSet attrs) {

		super(context, attrs);
		initLoader(context);

		contentWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() - Methods.dpToPx(84);
	}

	// Crops the bitmap around its center to the aspect ratio of newWidth x newHeight.
	public static Bitmap centerCrop(Bitmap bitmap, int newWidth, int newHeight) {
		// A null bitmap yields null. A zero target width or height returns the input uncropped.
		Bitmap output = null;

		if (bitmap != null) {
			if (newWidth != 0 && newHeight != 0) {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				int x = 0;
				int y = 0;

				// r is the target height/width ratio minus the source's. Example: a 400x200 bitmap
				// into a 100x100 cell gives r = 1 - 0.5 = 0.5 > 0, so nw = 200 and x = 100, which
				// keeps the middle 200x200. When r < 0, top and bottom are trimmed instead.
				float r = (float) newHeight / (float) newWidth - (float) h / (float) w;
				if (r > 0) {
					int nw = h * newWidth / newHeight;
					x = (w - nw) / 2;
					w = nw;
					output = Bitmap.createBitmap(bitmap, x, y, w, h);
				} else if (r < 0) {
					int nh = w * newHeight / newWidth;
					y = (h - nh) / 2;
					h = nh;
					output = Bitmap.createBitmap(bitmap, x, y, w, h);
				} else {
					output = bitmap;
				}
			} else {
				output = bitmap;
			}
		}
		return output;
	}

	private void layoutCells() {
		// Bounds need a measured size and at least one URL. Before that, only fullBounds is set
		// (when the size is known), and cellBounds keep their previous values.
		if ((measuredWidth <= 0) || (measuredHeight <= 0) || (imageUrls == null) || (imageUrls.length <= 0)) {
			if ((measuredWidth > 0) && (measuredHeight > 0)) {
				fullBounds.set(0, 0, measuredWidth, measuredHeight);
			}
			return;
		}

		// One photo spans three cells and two gaps and is square. Grid cells sit at x = column *
		// (cellSize + spacing) and y = padding + row * (cellSize + spacing).
		int width = cellSize * 3 + spacing * 2;
		int height = width;

		if (imageUrls.length == 1) {
			cellBounds[0].set(0, padding, width, height + padding);
		} else {
			// Cells are laid out in a 3-column grid; each case also fills all lower-indexed cells.
			switch (imageUrls.length) {
			case 9:
				cellBounds[8].set(cellSize * 2 + spacing * 2, padding + cellSize * 2 + spacing * 2, cellSize * 3
						+ spacing * 2, padding + cellSize * 3 + spacing * 2);
			case 8:
				cellBounds[7].set(cellSize + spacing, padding + cellSize * 2 + spacing * 2, cellSize * 2 + spacing,
						padding + cellSize * 3 + spacing * 2);
			case 7:
				cellBounds[6].set(0, padding + cellSize * 2 + spacing * 2, cellSize, padding + cellSize * 3 + spacing
						* 2);
			case 6:
				cellBounds[5].set(cellSize * 2 + spacing * 2, padding + cellSize + spacing, cellSize * 3 + spacing * 2,
						padding + cellSize * 2 + spacing);
			case 5:
				cellBounds[4].set(cellSize + spacing, padding + cellSize + spacing, cellSize * 2 + spacing, padding
						+ cellSize * 2 + spacing);
			case 4:
				cellBounds[3].set(0, padding + cellSize + spacing, cellSize, padding + cellSize * 2 + spacing);
			case 3:
				cellBounds[2].set(cellSize * 2 + spacing * 2, padding, cellSize * 3 + spacing * 2, padding + cellSize);
			case 2:
				cellBounds[1].set(cellSize + spacing, padding, cellSize * 2 + spacing, padding + cellSize);
			case 1:
				cellBounds[0].set(0, padding, cellSize, padding + cellSize);
			default:
				break;
			}
		}
	}

	public static void setContentWidth(int width) {
		contentWidth = width;
	}

	/**
	 * Crops to the bounds of the cell, so layoutCells must have run first; zero-sized bounds make
	 * centerCrop return the bitmap uncropped. Until the load finishes, the slot shows the
	 * placeholder.
	 */
	private void loadImage(final int index, final String imageUrl) {
		int cw = 0;
		final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(imageUrl, true);
		// A single photo is requested at three cells square to match its larger bounds; grid
		// photos are requested at one cell.
		if (imageUrls.length == 1) {
			cw = cellSize * 3;
			request.setSize(cw, cw);
		} else {
			request.setSize(cellSize, cellSize);
		}

		// A non-null result is used at once. Otherwise the placeholder shows, and the $1 response
		// fills the cell later only if the URL it carries still matches this index.
		Bitmap bmp = imageLoader.fetchBitmap(request);
		if (bmp != null) {
			bmp = centerCrop(bmp, (cellBounds[index].right - cellBounds[index].left),
					(cellBounds[index].bottom - cellBounds[index].top));
			cellDrawables[index] = new BitmapDrawable(getContext().getResources(), bmp);
		} else {
			cellDrawables[index] = placeholderDrawable;
			ChatItemFacade_LBSGroupUploadPhoto_Image$1 response = new ChatItemFacade_LBSGroupUploadPhoto_Image$1(this,
					imageUrl, index);

			imageLoader.loadWithoutView(request, response);
		}

		postInvalidate();
	}

	private void initLoader(Context context) {
		imageLoader = ImageLoaderManager.getInstanceForContext(1, getContext());

		if (placeholderDrawable == null) {
			placeholderDrawable = new BitmapDrawable(context.getResources(),
					BitmapFactory.decodeResource(context.getResources(), R.drawable.talk_share_lbs_default));
		}

		// Every slot gets a drawable and a non-null Rect, so layoutCells can call set and onDraw
		// never meets null.
		for (int i = 0; i < maxImageCount; i++) {
			cellDrawables[i] = placeholderDrawable;
			cellBounds[i] = new Rect();
		}
	}

	private void setImages(ArrayList list) {
		// A null or empty list leaves a zero-length array, and the next onDraw then hides the
		// view.
		if ((list == null) || (list.size() == noImageCount)) {
			imageUrls = new String[0];

			layoutCells();
			postInvalidate();
			return;
		}
		setVisibility(View.VISIBLE);
		int count;
		if (list.size() > maxImageCount) {
			count = maxImageCount;
		} else {
			count = list.size();
		}

		if (count == 1) {
			int width = cellSize * 3;
			int height = width;
			setLayoutParams(new LinearLayout.LayoutParams(contentWidth, height + padding + margin + 2 * spacing));
		} else {
			// Rows are count divided by three, rounded up. Example: 5 photos give r = 2, so height
			// = 2 * cellSize + padding + margin + spacing.
			int r = count <= 3 ? 1 : count <= 6 ? 2 : 3;
			setLayoutParams(new LinearLayout.LayoutParams(contentWidth, cellSize * r + padding + margin + spacing
					* (r - 1)));
		}

		// The array and its bounds are rebuilt only when the count changes. With the same count,
		// bounds from the last layout are used for cropping until onMeasure runs again.
		if ((imageUrls == null) || (imageUrls.length != count)) {
			imageUrls = new String[count];
			layoutCells();
		}

		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = (String) list.get(i);
			loadImage(i, imageUrls[i]);
		}

	}

	private static void computeCellSize(int width) {
		// This is the width left for three cells after chromeWidth and two gaps. The division is
		// done in integers before Math.round, so the remainder is dropped: cw = 292 gives 97.
		int cw = (width - chromeWidth - spacing * 2);
		cellSize = Math.round(cw / 3);
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		if ((imageUrls == null) || (imageUrls.length <= 0) || (cellBounds == null)) {
			this.setVisibility(View.GONE);
			return;
		}

		// Only the first imageUrls.length slots are drawn. Later slots can still hold drawables
		// from a longer earlier message.
		for (int i = 0; i < imageUrls.length; i++) {
			cellDrawables[i].setBounds(cellBounds[i]);
			cellDrawables[i].draw(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();

		layoutCells();
	}

	public void setMessage(FeedDataModel message) {
		assert message != null;

		if (contentWidth >= 0) {
			computeCellSize(contentWidth);
			setImages(message.getPhotoUrls());
		}
	}

	public void setMessage(MessageHistory message) {
		assert message != null;

		if (contentWidth >= 0) {
			computeCellSize(contentWidth);
			setImages(ReflectionUtils.getArrayListFromString(message.data4));
		}
	}
}
