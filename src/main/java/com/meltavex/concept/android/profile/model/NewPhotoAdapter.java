/*
 * Adapter for a single row of photo thumbnails. setPhotos copies at most columnCount photos, keeps
 * their large URLs in a parallel list and refreshes the adapter. getView recycles item views
 * through a ViewHolder tag, sizes each thumbnail as a 48 dp square and loads its main URL. Tapping
 * a thumbnail opens the photo screen only when clickable is false and the context is a
 * BaseActivity. columnCount stays 5 until updateColumns runs, because the constructor does not
 * compute it.
 */
package com.meltavex.concept.android.profile.model;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.profile.NewPhoto;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.List;

public class NewPhotoAdapter extends BaseAdapter {

    Context context;
    long userId;
    String ownerName;
    private LoadOptions imageOptions;
    private View.OnClickListener clickListener;
    private int gridWidth;
    private int gridHeight;
    /**
     * Stays 5 after construction; only updateColumns replaces it.
     */
    private int columnCount = 5;
    private ArrayList photos = new ArrayList();
    /**
     * Parallel to photos: the same index holds that photo's largeUrl.
     */
    private ArrayList photoUrls = new ArrayList();
    private int itemSize = 40;
    /**
     * When true, thumbnail taps do nothing, because the click handler acts only when this is
     * false.
     */
    boolean clickable = false;

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public Object getItem(int n) {
        return this.photos.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        Methods.ignoreMessage("getView " + n);
        ViewHolder imageView;
        if (view == null) {
            imageView = new ViewHolder(this);
            view = View.inflate(this.context, R.layout.profile_visitor_view, null);
            imageView.imageView = (AutoAttachRecyclingImageView) view.findViewById(R.id.visitor_item_picture);
            view.setTag(imageView);
        } else {
            imageView = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled view matches itemSize.
        imageView.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize, this.itemSize));
        final NewPhoto photo = (NewPhoto) this.photos.get(n);
        // Replaced on every bind so a recycled view opens the photo now at this position.
        imageView.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both conditions must hold; otherwise the tap is consumed with no action.
                if (!clickable && NewPhotoAdapter.this.context instanceof BaseActivity) {
                    RenrenPhotoActivity.launchPhoto(
                            (BaseActivity) context, userId, ownerName, -1L, "", photo.photoId, 0, null);
                }
            }
        });
        this.bindImage(imageView.imageView, photo.mainUrl);
        return view;
    }
    public NewPhotoAdapter(Context context, long userId, String ownerName, boolean clickable) {
        this.context = context;
        this.userId = userId;
        this.ownerName = ownerName;
        this.clickable = clickable;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Example: at density 2.0, 48 × 2 + 0.5 = 96.5, stored as 96 pixels.
        this.itemSize = (int) (48.0f * displayMetrics.density + 0.5);
        this.imageOptions = new LoadOptions();
        this.imageOptions.setTargetSize(this.itemSize, this.itemSize);
        this.imageOptions.loadingResId = R.drawable.feed_photo_more_icon;
    }

    private void setClickListener(View.OnClickListener onClickListener) {
    }

    private void bindImage(AutoAttachRecyclingImageView autoAttachRecyclingImageView, String downloadUrl) {
        autoAttachRecyclingImageView.loadImage(downloadUrl, this.imageOptions, null);
    }

    private int[] getImageSize() {
        return new int[]{this.gridWidth, this.gridHeight};
    }

    private int getColumnCount() {
        return this.columnCount;
    }

    private void updateColumns() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, displayMetrics) + 0.5);
        int columnWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, displayMetrics) + 0.5);
        // Example at 1080 px width and density 3: (1080 − 90) / 144 = 6, minus 1 gives 5 columns
        // and gridWidth 720.
        this.columnCount = (screenWidth - margin) / columnWidth - 1;
        this.gridWidth = this.columnCount * columnWidth;
        this.gridHeight = this.itemSize;
    }

    /**
     * A null list changes nothing and skips the refresh.
     */
    public final void setPhotos(List list) {
        if (list != null) {
            Methods.ignoreMessage("setItems " + list.toString() + "  " + list.size());
            this.photos.clear();
            this.photoUrls.clear();
            // With 5 columns, a list of 8 shows 5 photos and a list of 3 shows all 3.
            int shownCount = list.size() > this.columnCount ? this.columnCount : list.size();
            for (int i = 0; i < shownCount; ++i) {
                NewPhoto newPhoto = (NewPhoto) list.get(i);
                this.photos.add(newPhoto);
                this.photoUrls.add(newPhoto.largeUrl);
            }
            // Refreshes the view only after both lists have been rebuilt, so they stay the same
            // length.
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the thumbnail view of an inflated item layout.
     */
    class ViewHolder {
        AutoAttachRecyclingImageView imageView;
        private NewPhotoAdapter adapter;

        ViewHolder(NewPhotoAdapter addFriendAdapter) {
        }
    }

}
