/*
 * This is the base for profile strips that show one row of square image thumbnails followed by a
 * "more" button inside an EqualSpaceLayout. The constructor sizes the row from the screen width
 * and builds the load options that every image shares. setItems rebuilds the row's child views
 * from a list. Subclasses supply each item's click listener and image URL and the more button's
 * listener, and may replace the default image and the loading step.
 */
package com.meltavex.concept.android.profile.innerlist;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.ui.EqualSpaceLayout;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.view.CustomImageView;

import java.util.ArrayList;

public abstract class CustomAdapter {

    private EqualSpaceLayout layout;
    private ArrayList items;
    private LoadOptions loadOptions;
    private boolean hasMore;

    private int columnCount;
    private int contentWidth;
    private ViewGroup.LayoutParams itemParams;
    private int itemSize;
    private int itemSpacing;
    public BaseActivity activity;
    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    public abstract View.OnClickListener getItemClickListener(Object object);

    public abstract View.OnClickListener getMoreClickListener();

    public abstract String getItemUrl(Object obj);

    public int getDefaultImageResId() {
        return R.drawable.common_default_image_unload;
    }

    /**
     * Subclass overrides of getDefaultImageResId run from this constructor, before the subclass
     * constructor body, so they must not depend on subclass fields.
     */
    public CustomAdapter(EqualSpaceLayout layout, BaseActivity activity) {
        items = new ArrayList();
        hasMore = true;
        columnCount = 0;
        contentWidth = 0;
        itemSize = 0;
        itemSpacing = 10;

        this.layout = layout;
        this.activity = activity;
        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();

        // The row width is the screen width minus 40dp, each item is a 40dp square and the gap is
        // 5dp, all rounded to pixels. At density 2.0 on a 720px screen the content width is 640,
        // the item 80 and the spacing 10, so columnCount is 640 / 90 = 7.
        int padding = 40;
        int screenWidth = dm.widthPixels;
        int screenWithoutPaddings = screenWidth
                - (int) ((float) padding * dm.density + 0.5D);
        itemSize = (int) ((float) 40 * dm.density + 0.5D);
        itemSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                this.activity.getResources().getDisplayMetrics()) + 0.5);
        contentWidth = screenWithoutPaddings;
        columnCount = contentWidth / (itemSize + itemSpacing);
        // One LayoutParams object is reused for every thumbnail view.
        itemParams = new ViewGroup.LayoutParams(itemSize, itemSize);

        loadOptions = new LoadOptions();
        // Images are requested at the item's pixel size, and the default image serves as both the
        // loading and the failure placeholder.
        loadOptions.setTargetSize(itemSize, itemSize);
        loadOptions.loadingResId = getDefaultImageResId();
        loadOptions.failResId = getDefaultImageResId();
    }

    private void renderItems() {
        int imageSize = items.size() >= columnCount - 1 ? columnCount - 1
                : items.size();
        for (int i = 0; i < imageSize; i++) {
            AutoAttachRecyclingImageView image = new AutoAttachRecyclingImageView(
                    activity);
            image.setLayoutParams(itemParams);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setVisibility(View.VISIBLE);

            Object item = items.get(i);
            layout.addView(image);
            image.setOnClickListener(getItemClickListener(item));
            loadImage(image, getItemUrl(item));
        }

        CustomImageView more = new CustomImageView(activity);
        more.setBackgroundDrawable(activity.getResources().getDrawable(
                R.drawable.common_image_default_bg_s));
        ThemeManager.getInstance().applyToView(more, "setImageDrawable",
                R.drawable.common_home_item_camera_icon, Drawable.class);
        more.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
        more.setOnClickListener(getMoreClickListener());
        ViewGroup.LayoutParams moreParams = new ViewGroup.LayoutParams(
                itemSize, itemSize);
        more.setLayoutParams(moreParams);
        layout.addView(more);
        layout.requestLayout();
        layout.invalidate();
    }
    
    private void computeLayout() {
    	DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        int padding = 40;
        int screenWidth = dm.widthPixels;
        int screenWithoutPaddings = screenWidth
                - (int) ((float) padding * dm.density + 0.5D);
        itemSize = (int) ((float) 40 * dm.density + 0.5D);
        itemSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, activity.getResources().getDisplayMetrics()) + 0.5);
        contentWidth = screenWithoutPaddings;
        columnCount = contentWidth / (itemSize + itemSpacing);
        itemParams = new ViewGroup.LayoutParams(itemSize, itemSize);

        loadOptions = new LoadOptions();
        loadOptions.setTargetSize(itemSize, itemSize);
        loadOptions.loadingResId = getDefaultImageResId();
        loadOptions.failResId = getDefaultImageResId();
	}

	public void loadImage(AutoAttachRecyclingImageView imageview, String imageUrl) {
        // The shared options are passed, with null as the third argument. Subclasses may override
        // this method to skip loading.
        imageview.loadImage(imageUrl, loadOptions, null);
    }

    public final void setItems(ArrayList items) {
        // The caller's list itself is kept, not a copy, and the views change only when setItems is
        // called again.
        this.items = items;
        if (this.items != null && this.items.size() != 0) {
            // All children are removed before rebuilding, so repeated calls do not stack up rows.
            layout.removeAllViews();
            // At most columnCount - 1 thumbnails are shown, leaving the last column for the more
            // button. With columnCount 7 and 10 items, 6 thumbnails plus the button make 7 views.
            // With columnCount 1 or less, only the button is added.
            int imageSize = this.items.size() >= columnCount - 1 ? columnCount - 1
                    : this.items.size();
            for (int i = 0; i < imageSize; i++) {
                AutoAttachRecyclingImageView image = new AutoAttachRecyclingImageView(
                        activity);
                image.setLayoutParams(itemParams);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setVisibility(View.VISIBLE);

                Object item = this.items.get(i);
                layout.addView(image);
                image.setOnClickListener(getItemClickListener(item));
                loadImage(image, getItemUrl(item));
            }

            CustomImageView more = new CustomImageView(activity);
            more.setBackgroundDrawable(activity.getResources().getDrawable(
                    R.drawable.common_image_default_bg_s));
            // The camera icon is applied through the theme manager, which is given the
            // setImageDrawable method name and its Drawable parameter type.
            ThemeManager.getInstance().applyToView(more, "setImageDrawable",
                    R.drawable.common_home_item_camera_icon, Drawable.class);
            // The padding insets the icon inside its item-sized square.
            more.setPadding(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
            more.setOnClickListener(getMoreClickListener());
            ViewGroup.LayoutParams moreParams = new ViewGroup.LayoutParams(
                    itemSize, itemSize);
            more.setLayoutParams(moreParams);
            layout.addView(more);
            layout.requestLayout();
            layout.invalidate();
        } else {
            // A null or empty list leaves the layout with no children at all, not even the more
            // button.
            layout.removeAllViews();
            layout.postInvalidate();
        }
    }

    /**
     * Subclasses use these values as the layout's width and height, which makes the strip exactly
     * one item tall.
     */
    public final int[] getSizes() {
        return (new int[] { contentWidth, itemSize });
    }

    public final boolean isHasMore() {
        return hasMore;
    }

}
