/*
 * Grid adapter over five parallel lists (photo ids, image URLs, media types, owner ids, counters)
 * that must stay the same length and order, because one position indexes all of them. setData
 * replaces, prepends or appends batches and notifies the grid. getView reuses or inflates a cell,
 * and bindItemView wires clicks, sizes the image square to columnWidth, toggles the gif and voice
 * badges and starts an async image load.
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.meltavex.concept.android.R;

class PhotosNew$ImageAdapter extends BaseAdapter {
    private List counters;
    private List imageUrls;
    private List mediaTypes;
    private List ownerIds;
    private List photoIds;
    private PhotosNew photosNew;

    public PhotosNew$ImageAdapter(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    private void bindItemView(View view, long photoId, String url, String mediaType, List ownerIds, List counters, int position) {
        this.photosNew.bindPhotoClick(view, photoId);
        view.setTag(url);
        RecyclingImageView imageView = (RecyclingImageView) view.findViewById(R.id.photos_item_img);
        this.photosNew.bindPhotoClick(imageView, photoId);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.photosNew.columnWidth, this.photosNew.columnWidth));
        View ownerView = (ImageView) view.findViewById(R.id.photos_item_img_voice);
        View mediaView = (ImageView) view.findViewById(R.id.photos_item_img_gif);
        // Badges are first hidden and then shown only if this position qualifies, because cells
        // are reused and may still show a badge from an earlier position.
        if (mediaView.getVisibility() == View.VISIBLE) {
            mediaView.setVisibility(View.GONE);
        }
        // The gif badge shows when RenrenPhotoAdapter.getMediaType maps this item's media type
        // string to 1.
        if (RenrenPhotoAdapter.getMediaType(mediaType) == 1) {
            mediaView.setVisibility(View.VISIBLE);
        }
        if (ownerView.getVisibility() == View.VISIBLE) {
            ownerView.setVisibility(View.GONE);
        }
        // The voice badge depends on PhotosNew.isValidAt over the owner and counter lists at this
        // position, not on the media type.
        if (PhotosNew.isValidAt(ownerIds, counters, position)) {
            ownerView.setVisibility(View.VISIBLE);
        }
        LoadOptions options = new LoadOptions();
        options.failResId = R.drawable.group_bg_album_image;
        // The load target matches the forced square cell size, so decoded bitmaps are sized to
        // columnWidth by columnWidth.
        options.setTargetSize(this.photosNew.columnWidth, this.photosNew.columnWidth);
        RecyclingImageLoader.displayImage(imageView, url, options, new PhotosNew$ImageAdapter$1(this));
    }

    /**
     * Rebinds an existing view to a position without going through getView; the position must be
     * below getCount().
     */
    public final void bindPosition(View view, int position) {
        bindItemView(view, ((Long) this.photoIds.get(position)).longValue(), (String) this.imageUrls.get(position), (String) this.mediaTypes.get(position), this.ownerIds, this.counters, position);
    }

    /**
     * Mode -1 replaces all five lists with synchronized copies of the inputs, 0 inserts the batch
     * at the front, 1 appends it, and any other value changes nothing but still notifies. Modes 0
     * and 1 need a prior -1 call, since until then the lists are null. Example: ids [5, 6] with a
     * mode 0 batch [3, 4] become [3, 4, 5, 6].
     */
    public final void setData(List photoIds, List imageUrls, List mediaTypes, List ownerIds, List counters, int mode) {
        switch (mode) {
            case -1:
                // Copying into new ArrayLists means later changes to the caller's lists do not
                // reach the adapter.
                this.photoIds = Collections.synchronizedList(new ArrayList(photoIds));
                this.imageUrls = Collections.synchronizedList(new ArrayList(imageUrls));
                this.ownerIds = Collections.synchronizedList(new ArrayList(ownerIds));
                this.counters = Collections.synchronizedList(new ArrayList(counters));
                this.mediaTypes = Collections.synchronizedList(new ArrayList(mediaTypes));
                break;
            case 0:
                this.photoIds.addAll(0, photoIds);
                this.imageUrls.addAll(0, imageUrls);
                this.ownerIds.addAll(0, ownerIds);
                this.counters.addAll(0, counters);
                this.mediaTypes.addAll(0, mediaTypes);
                break;
            case 1:
                this.photoIds.addAll(photoIds);
                this.imageUrls.addAll(imageUrls);
                this.ownerIds.addAll(ownerIds);
                this.counters.addAll(counters);
                this.mediaTypes.addAll(mediaTypes);
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until the first setData call creates the lists.
        return this.photoIds == null ? 0 : this.photoIds.size();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = this.photosNew.inflater.inflate(R.layout.v5_0_1_photos_item, null);
        } else {
            view = convertView;
        }
        view.setClickable(true);
        bindItemView(view, ((Long) this.photoIds.get(position)).longValue(), (String) this.imageUrls.get(position), (String) this.mediaTypes.get(position), this.ownerIds, this.counters, position);
        return view;
    }
}
