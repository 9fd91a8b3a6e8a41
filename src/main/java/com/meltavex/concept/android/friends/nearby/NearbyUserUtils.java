/*
 * Static helpers that nearby-user screens use to put profile data into views: extracting photo
 * URLs from a profile reply, showing gender and age, and loading head and photo images. loadPhoto
 * tags each FeedImageView slot with its URL and tries the loader's fetchBitmap first. On a miss it
 * loads asynchronously and applies the bitmap only if the slot still carries the same tag when the
 * bitmap arrives.
 */
package com.meltavex.concept.android.friends.nearby;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.nearby.data.NewPhotoResponseData;
import com.meltavex.concept.android.friends.nearby.data.ProfileInfoResponseData;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.view.FeedImageView;

import java.util.ArrayList;

public final class NearbyUserUtils {

    /**
     * Returns one URL per new photo, tiny or large depending on the flag, in list order; a null
     * profile or photo list gives an empty list rather than null.
     */
    public static ArrayList getPhotoUrls(ProfileInfoResponseData dataObject, boolean tiny) {
        ArrayList arrayList;
        if (dataObject != null && dataObject.newPhotos != null) {
            arrayList = new ArrayList(dataObject.newPhotos.size());
            for (NewPhotoResponseData photo : (ArrayList<NewPhotoResponseData>) dataObject.newPhotos) {
                if (tiny) {
                    arrayList.add(photo.tinyUrl);
                } else {
                    arrayList.add(photo.largeUrl);
                }
            }
        } else {
            arrayList = new ArrayList();
        }
        return arrayList;
    }

    /**
     * -1 hides the icon, 1 shows the male drawable and any other value the female one; visibility
     * is changed only when it differs.
     */
    public static void setGenderIcon(ImageView imageView, int i) {
        if (i == -1) {
            if (imageView.getVisibility() == View.VISIBLE) {
                imageView.setVisibility(View.GONE);
            }
            return;
        }
        imageView.setImageResource(i == 1 ? R.drawable.common_male_icon : R.drawable.common_female_icon);
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void setAgeText(TextView textView, int i) {
        // Zero or negative ages clear the text; 23, for example, becomes "23" followed by the
        // suffix resource.
        if (i <= 0) {
            textView.setText("");
        } else {
            textView.setText(Integer.toString(i) + RenrenApplication.getApplication().getResources().getString(R.string.nearby_user_profile_age_suffix));
        }
    }

    public static void loadPhoto(ImageLoader imageLoader, final FeedImageView imageView, final int position,
                                 final String string) {
        // The tag is set before any load so that a late async result for a slot now showing
        // another URL can be recognised and dropped.
        imageView.setImageViewTag(position, string);
        ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(string, ImageLoader
                .enabled);
        // A bitmap returned here is set synchronously, and the async load is skipped.
        Bitmap bitmap = imageLoader.fetchBitmap(request);
        if (bitmap != null) {
            imageView.setImage(position, bitmap);
            return;
        }

        imageLoader.loadForView(imageView, request, new ImageLoader.TagResponse(string) {
            private void applyBitmap(final Bitmap bitmap, String tag) {
                if (tag.equals(imageView.getImageViewTag(position)) && bitmap != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImage(position, bitmap);
                        }
                    });
                }
            }

            @Override
            public final void onFailure() {
            }

            @Override
            protected final void onTaggedBitmap(final Bitmap bitmap, Object object) {
                // Drops the bitmap if the slot's tag has changed to another URL since the request;
                // otherwise posts to the application handler, which runs setImage.
                if (((String) object).equals(imageView.getImageViewTag(position)) && bitmap != null) {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImage(position, bitmap);
                        }
                    });
                }
            }
        });
    }

    public static void loadHeadImage(AutoAttachRecyclingImageView imageView, String headUrl) {
        loadHeadImageWithOptions(imageView, headUrl);
    }

    /**
     * A null or empty URL leaves the view untouched; otherwise the default head drawable shows
     * while loading and on failure.
     */
    public static void loadHeadImageWithOptions(AutoAttachRecyclingImageView imageView, String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            LoadOptions options = new LoadOptions();
            options.loadingResId = R.drawable.common_default_head;
            options.failResId = R.drawable.common_default_head;
            imageView.loadImage(headUrl, options, null);
        }
    }
}
