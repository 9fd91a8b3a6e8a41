/*
 * Adapter that lays albums out two per row. setAlbums copies the fragment's list into its own
 * items and notifies the list, and getCount turns the album count into a row count. getView
 * inflates a row with createItemView only when no recycled view is given, then bindItemView fills
 * or hides the two cells from items at position*2 and position*2+1, using the ViewHolder stored as
 * the row's tag.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
class LbsGroupAlbumClassicFragment$MyAdatper extends BaseAdapter {

    /**
     * The adapter's own copy of the albums, ClassicAlbumInfo objects in display order; only
     * setAlbums replaces its contents.
     */
    private List items;
    /**
     * Per-cell view ids, index 0 left and 1 right, filled in the static block; all four arrays
     * keep that order.
     */
    private static final int[] layoutIds;
    private static final int[] imageIds;
    private static final int[] titleIds;
    private static final int[] countIds;

    Activity context;

    public LbsGroupAlbumClassicFragment$MyAdatper(Activity activity) {
        items = new ArrayList();
        this.context = activity;
    }

    private View createItemView() {
        View view = View.inflate(context, R.layout.lbsgroup_album_classic_item, null);
        LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder holder = new LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder(this,
                (byte) 0);

        for (int i = 0; i < 2; ++i) {
            holder.layouts[i] = (LinearLayout) view.findViewById(layoutIds[i]);
            // Cells start invisible, so a fresh row shows nothing until bindItemView makes its
            // filled cells visible.
            holder.layouts[i].setVisibility(View.INVISIBLE);
            holder.images[i] = (AutoAttachRecyclingImageView) view.findViewById(imageIds[i]);
            holder.titles[i] = (TextView) view.findViewById(titleIds[i]);
            holder.counts[i] = (TextView) view.findViewById(countIds[i]);
        }
        view.setTag(holder);
        return view;
    }

    public final void setAlbums(List items) {
        // Clearing and then adding copies the references, so later changes to the caller's list
        // appear only after the next setAlbums call.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count rounded up: 5 albums give ceil(2.5) = 3 rows, the last holding one album; 0
        // albums give 0 rows.
        return (int) Math.ceil(items.size() / 2.0);
    }

    @Override
    public Object getItem(int position) {
        return (ClassicAlbumInfo) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parnet) {
        View view = convertView;
        if (view == null) {
            view = createItemView();
        }
        bindItemView(view, position);
        return view;
    }

    private void bindItemView(View convertView, int position) {
        LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder holder = (LbsGroupAlbumClassicFragment$MyAdatper$ViewHolder) convertView.getTag();
        // m is how many albums remain from this row on; capped at 2, it is the number of filled
        // cells. With 5 albums, row 2 gives m = 1, so only the left cell shows.
        int m = items.size() - position * 2;
        int nuRows = m < 2 ? m : 2;

        for (int i = 0; i < 2; ++i) {
            if (i < nuRows) {
                ClassicAlbumInfo info = (ClassicAlbumInfo) items.get(position * 2 + i);
                holder.layouts[i].setVisibility(View.VISIBLE);
                holder.titles[i].setText(info.albumName);
                holder.counts[i].setText(context.getResources().getString(R.string.photo_number, info.photoCount));
                LoadOptions lo = new LoadOptions();
                lo.loadingResId = R.drawable.image_common_loading;
                lo.failResId = R.drawable.image_common_loading;
                // Target size is half of Variables.screenShortSide, since a row holds two cells.
                lo.setTargetSize(LbsGroupAlbumClassicFragment.imageSize, LbsGroupAlbumClassicFragment.imageSize);

                holder.images[i].loadImage(info.coverUrl, lo, null);
                // A new listener on each bind replaces the one left from the row's previous album.
                holder.layouts[i].setOnClickListener(new LbsGroupAlbumClassicFragment$MyAdatper$1(this, info));
            } else {
                // A recycled row may still show an old album in this cell, so each unused cell is
                // hidden on every bind.
                holder.layouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private ClassicAlbumInfo getAlbumInfo(int position) {
        return (ClassicAlbumInfo) items.get(position);
    }

    static {
        layoutIds = new int[] {R.id.left_layout, R.id.right_layout};
        imageIds = new int[] {R.id.left_image, R.id.right_image};
        titleIds = new int[] {R.id.left_title, R.id.right_title};
        countIds = new int[] {R.id.left_count, R.id.right_count};
    }

}
