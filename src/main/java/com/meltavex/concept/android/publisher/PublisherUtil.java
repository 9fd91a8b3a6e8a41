/*
 * Static helpers for rotating bitmaps and for freeing images held by ImageViews in a view tree,
 * recursing through ViewGroups. It also edits lists, where index errors are printed rather than
 * thrown.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

import java.util.Iterator;
import java.util.List;

public class PublisherUtil {

	private static final String TAG = "CommondUtil";

	
	/**
	 * Returns null or recycled input unchanged. The source is recycled only when createBitmap
	 * produced a different object, so callers must use the returned bitmap and drop the old
	 * reference.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {

		if (bitmap == null || bitmap.isRecycled()) {

			return bitmap;
		}

		Matrix matrix = new Matrix();

		matrix.setRotate(angle);

		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		if (!rotated.equals(bitmap)) {
			recycleBitmap(bitmap);
		}

		return rotated;
	}

	/**
	 * 释放图片资源
	 *
	 * @param bitmap
	 */
	private static void recycleBitmap(Bitmap bitmap) {

		if (bitmap != null && !bitmap.isRecycled()) {

			bitmap.recycle();

		}
	}

	/**
	 * 释放Drawable中的图片资源
	 *
	 * @param drawable
	 */
	private static void recycleDrawable(BitmapDrawable drawable) {
		if (drawable != null) {
			Bitmap bitmap = drawable.getBitmap();
			recycleBitmap(bitmap);
		}

	}

	/**
	 * 清除View树中所有RecyclingImageView的图片
	 *
	 * @param view
	 */
	public static void recycleViews(View view) {

		// Depth-first walk. Each RecyclingImageView leaf only has its drawable detached, and no
		// bitmap is recycled here.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = ((ViewGroup) view).getChildAt(i);
				recycleViews(v);
			}
		} else if (view instanceof RecyclingImageView) {
			((RecyclingImageView)view).setImageDrawable(null);
		}
	}

	/**
	 * 释放布局里所有ImageView的图片资源
	 *
	 * @param viewGroup
	 * @param isRecycleBackground true，释放背景图，false，不释放背景图
	 */
	private static void recycleViewGroup(ViewGroup viewGroup,
			boolean isRecycleBackground) {
		// Recurses into nested groups. Image content is always recycled, and backgrounds only when
		// isRecycleBackground is true.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View v = viewGroup.getChildAt(i);
			if (v instanceof ViewGroup) {
				recycleViewGroup(((ViewGroup) v), isRecycleBackground);
			} else if (v instanceof ImageView) {
				if (v != null) {
					recycleImageView(((ImageView) v));
				}
				if (isRecycleBackground) {
					if (v != null) {
						recycleBackground((ImageView) v);
					}
				}

			}
		}

	}

	/**
	 * 释放ImageView里的图片资源
	 *
	 * @param imageView
	 */
	private static void recycleImageView(ImageView imageView) {
		if (imageView != null) {
			// The cast requires a BitmapDrawable. Any other drawable type makes it throw
			// ClassCastException, while a null drawable passes through and is ignored.
			recycleDrawable((BitmapDrawable) imageView.getDrawable());
		}
	}

	/**
	 * 移除一个list集合里的某个值
	 *
	 * @param list
	 * @param position
	 */
	public static void removeItem(List list, int position) {
		try {
			// Because position is an int, remove(int) removes by index. An out-of-range index or
			// an unmodifiable list is printed and the list is left unchanged.
			list.remove(position);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 *设置列表中的指定位置的值
	 *
	 * @param list
	 * @param position
	 * @param bean
	 */
	public static void setItem(List list, int position, Object bean) {
		try {
			list.set(position, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 从list1中移除list2里没有的元素
	 *
	 * @param list1
	 * @param list2
	 */
	private static void retainItems(List list1, List list2) {
		if (list1 == null || list2 == null) {
			return;
		}
		// Membership uses list2.contains, i.e. equals. Example: list1 [a, b, c] with list2 [b]
		// leaves [b]. Removal goes through the iterator, so the loop does not throw
		// ConcurrentModificationException.
		Iterator iter = list1.iterator();

		while (iter.hasNext()) {
			if (!list2.contains(iter.next())) {
				iter.remove();
			}
		}

	}

	/**
	 * 释放ImageView里的背景图片资源
	 *
	 * @param imageView
	 */
	private static void recycleBackground(ImageView imageView) {
		if (imageView != null) {
			recycleDrawable((BitmapDrawable) imageView.getBackground());
		}
	}
}
