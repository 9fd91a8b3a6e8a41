/*
 * Pager adapter that builds one page per album entry, each a frame holding a zoomable photo view
 * with a loading indicator on top. instantiateItem creates a page and starts its large-image load,
 * and destroyItem removes it. setPrimaryItem stores the frame of the shown page, which the owner's
 * touch and gesture code read through getPrimaryView. setAlbumInfos replaces the whole entry list.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.photo.RenrenPhotoImageView;

import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public class LbsGroupPhotoNew$MyAdapter extends PagerAdapter {
    private LbsGroupPhotoNew owner;
    /**
     * The adapter's own list, so later changes to a list passed to setAlbumInfos do not alter the
     * page count.
     */
    private List albumInfos = new ArrayList();
    private Context context;
    private View primaryView;

    public LbsGroupPhotoNew$MyAdapter(LbsGroupPhotoNew lbsGroupPhotoNew, Context context) {
        this.owner = lbsGroupPhotoNew;
        this.context = context;
    }

    private void bindImage(int i, RenrenPhotoImageView renrenPhotoImageView, View view) {
        // When this entry's mainUrl matches the owner's imageUrl, the owner's preview bitmap is
        // shown at once while the large version loads; a preview whose bitmap is not valid is
        // skipped.
        if (this.owner.imageUrl != null && this.owner.imageUrl.equals(((AlbumInfo) this.albumInfos.get(i)).mainUrl)) {
            RecyclingBitmapDrawable previewDrawable = this.owner.getPreviewDrawable();
            if (previewDrawable != null && previewDrawable.isBitmapValid()) {
                renrenPhotoImageView.setImageDrawable(previewDrawable);
            }
        }
        this.owner.onHideInfo();
        LoadOptions loadOptions = new LoadOptions();
        loadOptions.failResId = R.drawable.v5_9_photo_load_error;
        loadOptions.resetCrop();
        // Loads largeUrl, not mainUrl; on failure the view shows the error drawable set above.
        renrenPhotoImageView.loadImage(((AlbumInfo) this.albumInfos.get(i)).largeUrl, loadOptions, new LbsGroupPhotoNew$MyAdapter$1(this, view));
    }

    public final View getPrimaryView() {
        return this.primaryView;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        new StringBuilder("instantiateItem,position =").append(position).toString();
        FrameLayout frameLayout = new FrameLayout(this.context);
        View inflate = View.inflate(this.context, R.layout.v4_5_6_load_progressbar, null);
        RenrenPhotoImageView renrenPhotoImageView = new RenrenPhotoImageView(this.context);
        renrenPhotoImageView.setMinimumWidth((int) this.owner.screenWidth);
        renrenPhotoImageView.setMinimumHeight((int) this.owner.screenHeight);
        // The loading view starts shown and only the load listener changes it.
        inflate.setVisibility(View.VISIBLE);
        // The photo view is added first so it is child 0, the index the touch and gesture
        // listeners read; the loading view is drawn over it.
        frameLayout.addView(renrenPhotoImageView);
        frameLayout.addView(inflate);
        bindImage(position, renrenPhotoImageView, inflate);
        ((ViewPager) container).addView(frameLayout);
        return frameLayout;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        new StringBuilder("destroyItem,position =").append(position).toString();
        ((ViewPager) container).removeView((View) object);
    }

    public final void setAlbumInfos(List newCurrentInfos) {
        this.albumInfos.clear();
        this.albumInfos.addAll(newCurrentInfos);
        // notifyDataSetChanged must follow the list change so the pager reads the new count from
        // getCount.
        notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager passes the frame returned by instantiateItem for the current page.
        this.primaryView = (View) object;
    }

    @Override
    public final int getCount() {
        return this.albumInfos.size();
    }
}
