/*
 * Binds member images to views. setStateIcon maps a numeric code to a male or female member
 * drawable, or hides the icon. loadImage and loadFeedImage first try ImageLoader's cache
 * synchronously; on a miss they ask it to load without a view and pass a TagResponse that posts
 * the bitmap to the main handler. Before loading, the URL is stored as the view's tag, or for feed
 * images as a per-position tag. Each callback compares against that tag, so a bitmap that arrives
 * after the view was reused for another URL is dropped.
 */
package com.meltavex.concept.android.lbsgroup.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.FeedImageView;
import com.meltavex.concept.android.R;

public final class FreshmanMembersUtils {
    /**
     * -1 hides the icon; 1 selects the male drawable; any other value, including 0, falls through
     * to the female drawable and makes the icon visible.
     */
    public static void setStateIcon(ImageView stateIcon, int verifyIcon) {
        if (verifyIcon == -1) {
            if (stateIcon.getVisibility() == View.VISIBLE) {
                stateIcon.setVisibility(View.GONE);
            }
            return;
        }
        int iconResId = R.drawable.v6_0_freshman_group_member_female;
        if (verifyIcon == 1) {
            iconResId = R.drawable.v6_0_freshman_group_member_male;
        }
        stateIcon.setImageResource(iconResId);
        if (stateIcon.getVisibility() != View.VISIBLE) {
            stateIcon.setVisibility(View.VISIBLE);
        }
    }

    public static void loadImage(ImageLoader mImageLoader,
            final ImageView view, final String url, boolean setDefault,
            int defaultImage) {
        // A null or empty URL returns before the tag is set, so the view keeps whatever tag and
        // image it had.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view != null) {
            // The tag records which URL this view now wants; callbacks from earlier requests for
            // other URLs fail the tag comparison below.
            view.setTag(url);
        }
        HttpImageRequest imageRequest = new HttpImageRequest(url,
                ImageLoader.enabled);
        final TagResponse tagResponse = new TagResponse(url) {
            @Override
            public final void onFailure() {
                Log.d("getPhotoFromServer", "Failed");
            }

            @Override
            protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                String key = (String) tag;
                if (key.equals(url) && view != null && key.equals(view.getTag())
                        && bitmap != null) {
                    // The view change moves to the main handler, and the runnable checks the tag
                    // once more because the view may be rebound between post and run.
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // 只在视图仍对应该地址时显示
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        };

        Bitmap imageCache = mImageLoader.fetchBitmap(imageRequest);
        if (imageCache != null) {
            if (view != null) {
                view.setImageBitmap(imageCache);
            }
        } else {
            boolean isLazyLoading = mImageLoader.loadWithoutView(imageRequest,
                    tagResponse);
            // A default goes in only when asked for, only when the loader did not report lazy
            // loading, and only when Variables.cachedBitmap is non-null, even for case 2, which
            // does not use that bitmap.
            if (setDefault && view != null && !isLazyLoading
                    && Variables.cachedBitmap != null) {
                // 1 uses the shared cached bitmap, 2 decodes the group head placeholder resource
                // on each call, and any other value leaves the view unchanged.
                switch (defaultImage) {
                case 1:
                    view.setImageBitmap(Variables.cachedBitmap);
                    break;
                case 2:
                    view.setImageBitmap(BitmapFactory.decodeResource(RenrenApplication.getApplication().getResources(), R.drawable.v6_0_1_freshman_group_head_default));
                    break;
                default:
                    break;
                }
            }
        }
    }

    private static void loadImage(ImageLoader mImageLoader,
            final ImageView view, String url, int defaultImage) {
        // Passes setDefault false, so the defaultImage argument never takes effect through this
        // overload.
        loadImage(mImageLoader, view, url, false, defaultImage);
    }

    private static void loadFeedImage(ImageLoader mImageLoader,
            final FeedImageView view, final int position, String url) {
        view.setImageViewTag(position, url);
        HttpImageRequest imageRequest = new HttpImageRequest(url,
                ImageLoader.enabled);
        TagResponse tagResponse = new TagResponse(url) {
            @Override
            public final void onFailure() {
            }

            @Override
            protected final void onTaggedBitmap(final Bitmap bitmap, Object tag) {
                // The bitmap is applied only if the tag stored for this position still equals the
                // requested URL.
                if (((String) tag).equals(view.getImageViewTag(position))
                        && bitmap != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImage(position, bitmap);
                        }
                    });
                }
            }
        };

        Bitmap imageCache = mImageLoader.fetchBitmap(imageRequest);
        if (imageCache != null) {
            view.setImage(position, imageCache);
        } else {
            mImageLoader.loadWithoutView(imageRequest, tagResponse);
        }
    }
}
