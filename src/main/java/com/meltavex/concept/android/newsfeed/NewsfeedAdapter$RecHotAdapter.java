/*
 * Feeds the hot-feed gallery the way the friend gallery works: an items array with a separate
 * count, where position count - 1 is a "more" cell with a fixed picture and title. Other positions
 * with a model show the image named by getRemark, the title and the user name, plus a badge when
 * getAudio is non-null. A photo click opens the picture through $2 only for models with a positive
 * timestamp, and the more cell's listener $1 only logs the click.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.R;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

/**
 * 校内热点的列表。
 */
class NewsfeedAdapter$RecHotAdapter implements NewsfeedAdapter$RecGalleryAdapter {
    /**
     * Total gallery cells including the trailing more cell; not tied to items.length.
     */
    private int count = 0;
    private FeedRecModel[] items;
    final NewsfeedAdapter owner;
    /**
     * Sent as a string in each statistics event logged by this gallery's listeners.
     */
    long sourceId;

    NewsfeedAdapter$RecHotAdapter(NewsfeedAdapter adapter, long sourceId, int count, FeedRecModel[] items) {
        this.owner = adapter;
        this.sourceId = sourceId;
        this.count = count;
        this.items = items;
    }

    /**
     * 获取每个gallery的view。
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A view is inflated and given a holder only when new; recycled views reuse the holder in
        // their tag.
        if (view == null) {
            view = View.inflate(this.owner.activity, R.layout.v5_7_rec_hot_image_layout, null);
            NewsfeedAdapter$RecHotAdapter$RecHolder newHolder = new NewsfeedAdapter$RecHotAdapter$RecHolder(this);
            newHolder.photo = (RecyclingImageView) view.findViewById(R.id.newsfeed_rec_item_photo);
            newHolder.titleView = (TextView) view.findViewById(R.id.newsfeed_rec_item_title);
            newHolder.subtitleView = (TextView) view.findViewById(R.id.newsfeed_rec_item_subtitle);
            newHolder.badge = (ImageView) view.findViewById(R.id.newsfeed_rec_hot_item_music_img);
            view.setTag(newHolder);
        }

        // Reapplied on every bind; the width comes from owner.hotGalleryWidth, and -1 is
        // MATCH_PARENT for the height.
        view.setLayoutParams(new Gallery.LayoutParams(this.owner.hotGalleryWidth, -1));
        FeedRecModel model = position < this.items.length ? this.items[position] : null;
        NewsfeedAdapter$RecHotAdapter$RecHolder holder = (NewsfeedAdapter$RecHotAdapter$RecHolder) view.getTag();
        boolean isLast = position == this.count - 1;
        // Null-safe: a position past the array end has no model, so its badge stays hidden.
        boolean hasAudio = model != null && model.getAudio() != null;
        // 8 is View.GONE and 0 is View.VISIBLE; titleView is never hidden, since on the last cell
        // it carries the more text.
        holder.subtitleView.setVisibility(isLast ? 8 : 0);
        holder.badge.setVisibility(hasAudio ? 0 : 8);
        if (isLast) {
            holder.photo.setImageResource(R.drawable.v5_7_rec_feed_more_pic);
            // Hides the badge even when the item at the last position has audio, because the more
            // cell takes its place.
            holder.badge.setVisibility(View.GONE);
            holder.titleView.setText(this.owner.resources.getString(R.string.more_hot_feed));
            NewsfeedAdapter$RecHotAdapter$1 moreListener = new NewsfeedAdapter$RecHotAdapter$1(this);
            holder.photo.setOnClickListener(moreListener);
            holder.titleView.setOnClickListener(moreListener);
        }
        else if (model != null) {
            NewsfeedAdapter adapter = this.owner;
            NewsfeedAdapter.loadImage(holder.photo, model.getRemark(), true);
            holder.titleView.setText(model.getTitle());
            holder.subtitleView.setText(model.getUserName());
            // Removes a more listener left on a recycled view, since the title gets no listener of
            // its own here.
            holder.titleView.setOnClickListener(null);

            // For example, a model with timestamp 0 leaves the photo without a listener, also
            // clearing one a recycled view may carry.
            if (model.getTimestamp() > 0L) {
                holder.photo.setOnClickListener(new NewsfeedAdapter$RecHotAdapter$2(this, model));
            } else {
                holder.photo.setOnClickListener(null);
            }
        }
        return view;
    }

    private void bindView(View view, FeedRecModel model, int position) {
        // Binds a view that already holds a holder tag; unlike getView it sets no layout params
        // and leaves existing title and photo listeners in place when it sets none.
        NewsfeedAdapter$RecHotAdapter$RecHolder holder = (NewsfeedAdapter$RecHotAdapter$RecHolder) view.getTag();
        boolean isLast = position == this.count - 1;
        boolean hasAudio = model != null && model.getAudio() != null;
        holder.subtitleView.setVisibility(isLast ? 8 : 0);
        holder.badge.setVisibility(hasAudio ? 0 : 8);
        if (isLast) {
            holder.photo.setImageResource(R.drawable.v5_7_rec_feed_more_pic);
            holder.badge.setVisibility(View.GONE);
            holder.titleView.setText(this.owner.resources.getString(R.string.more_hot_feed));
            NewsfeedAdapter$RecHotAdapter$1 moreListener = new NewsfeedAdapter$RecHotAdapter$1(this);
            holder.photo.setOnClickListener(moreListener);
            holder.titleView.setOnClickListener(moreListener);
        } else if (model != null) {
            NewsfeedAdapter adapter = this.owner;
            NewsfeedAdapter.loadImage(holder.photo, model.getRemark(), true);
            holder.titleView.setText(model.getTitle());
            holder.subtitleView.setText(model.getUserName());
            if (model.getTimestamp() > 0L) {
                holder.photo.setOnClickListener(new NewsfeedAdapter$RecHotAdapter$2(this, model));
            }
        }

    }

    @Override
    public final void setItems(FeedRecModel[] items) {
        // Only the array is replaced; count stays as it was until setCount.
        this.items = items;
    }

    @Override
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // Reports count, more cell included, not items.length.
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the array end give null.
        return position < this.items.length ? this.items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /** Every gallery cell uses the same layout. */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Stays false even when count is 0.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
