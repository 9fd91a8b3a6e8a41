/*
 * Pager adapter that turns a list of drawable ids into full-size image pages for the guide popup.
 * setImageIds only stores the ids; loadImages builds one ImageView per id and refreshes the pager,
 * so new ids take effect only after loadImages.
 */
package com.meltavex.concept.android.ui.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the guide popup of BaseActivity.showGuidePages: one full-size image a page.
 */
class BaseActivity$GuidePageAdapter extends PagerAdapter {

    private final BaseActivity activity;
    private int[] imageIds = new int[0];
    private final List<ImageView> pages = new ArrayList<ImageView>();

    BaseActivity$GuidePageAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public final void setImageIds(int[] ids) {
        // Null becomes an empty array, which gives a pager with no pages.
        imageIds = ids == null ? new int[0] : ids;
    }

    /** Builds one page a image id and shows them from the first. */
    public final void loadImages() {
        pages.clear();
        for (int id : imageIds) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageResource(id);
            pages.add(image);
        }
        // Together with POSITION_NONE below, this makes the pager drop all its pages and create
        // them again.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = pages.get(position);
        // Pages are built in advance and reused, so a page is added only when it is not already in
        // a parent.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as gone on a data change, so a reloaded set of ids replaces
        // all pages.
        return POSITION_NONE;
    }
}
