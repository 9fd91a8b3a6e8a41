/*
 * Fills one row's grid with photo tiles for a single time album. bind copies the photos and
 * remembers the album and its name, getCount caps the tiles at two rows, and getView decides per
 * slot between a photo, the "more" tile or the empty-state tile. Column count, tile width,
 * context, room and manage rights all come from the outer list adapter.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.lbsgroup.album.parser.TimeAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * gridview的adapter
 */
class LbsGroupAlbumAdapter$GridAdapter extends BaseAdapter {

    /**
     * Own copy of the bound album's photos, refilled on every bind.
     */
    private List albums = new ArrayList();

    /**
     * Two rows' worth of tiles: with 4 columns this is 8.
     */
    private int maxCount;

    TimeAlbumInfo timeAlbum;
    String date;
    final LbsGroupAlbumAdapter adapter;

    LbsGroupAlbumAdapter$GridAdapter(LbsGroupAlbumAdapter adapter) {
        this.adapter = adapter;
        // Read once here, so the outer columns value must be set before grid adapters are created.
        maxCount = adapter.columns * 2;
    }

    /**
     * Clears before adding, so a recycled row never keeps photos from the album it showed before.
     */
    public final void bind(TimeAlbumInfo timeAlbum) {
        albums.clear();
        albums.addAll(timeAlbum.photos);
        date = timeAlbum.albumName;
        this.timeAlbum = timeAlbum;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = albums.size();
        // An empty album still reports one slot for the placeholder tile; otherwise the count is
        // capped, e.g. 10 photos with a cap of 8 gives 8 slots.
        return count <= 0 ? 1 : Math.min(count, maxCount);
    }

    private AlbumInfo getAlbum(int position) {
        return (AlbumInfo) albums.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled tile when one is given; new tiles are square at the outer adapter's
        // item width.
        View view = convertView;
        if (view == null) {
            view = new AutoAttachRecyclingImageView(adapter.context);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    adapter.itemWidth, adapter.itemWidth));
        }
        AutoAttachRecyclingImageView iv = (AutoAttachRecyclingImageView) view;
        // A recycled tile may carry a listener from its previous slot, so it is cleared before
        // each slot decides its own.
        iv.setOnClickListener(null);
        iv.setClickable(false);
        // The last of the maxCount slots is kept for the "more" tile: with a cap of 8 and 10
        // photos, slots 0 to 6 show photos and slot 7 shows more; with 3 photos, all three show.
        if (position < albums.size() && position < maxCount - 1) {
            final AlbumInfo album = getAlbum(position);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LoadOptions op = new LoadOptions();
            op.loadingResId = R.drawable.common_default_image;
            op.failResId = R.drawable.common_default_image;
            op.setTargetSize(adapter.itemWidth, adapter.itemWidth);
            op.failResId = R.drawable.common_default_image;
            // The later assignment wins, so the loading placeholder is the white default image.
            op.loadingResId = R.drawable.common_default_image_white;
            iv.loadImage(album.mainUrl, op, null);
            // Photos open the viewer only when the outer adapter is manageable.
            if (adapter.isManageable()) {
                iv.setOnClickListener(new LbsGroupAlbumAdapter$GridAdapter$1(this, album, op));
            }
        } else {
            iv.setScaleType(ImageView.ScaleType.CENTER);
            // Empty album: the slot shows the empty button and, if manageable, shares to the room
            // on tap.
            if (albums.size() == 0) {
                if (adapter.isManageable()) {
                    iv.setOnClickListener(new LbsGroupAlbumAdapter$GridAdapter$2(this));
                }

                iv.loadImageUrl(RecyclingUtils$Scheme.DRAWABLE
                        .wrap(String.valueOf(R.drawable.empty_btn)));
            } else {
                // Reached only with at least maxCount photos, so at least one photo is hidden and
                // this tile always opens the full photo list.
                iv.loadImageUrl(RecyclingUtils$Scheme.DRAWABLE
                        .wrap(String.valueOf(R.drawable.common_more_btn)));
                iv.setOnClickListener(new LbsGroupAlbumAdapter$GridAdapter$3(this));
            }
        }
        return view;
    }

}
