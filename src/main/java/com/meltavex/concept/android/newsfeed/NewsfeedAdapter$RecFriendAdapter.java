/*
 * Feeds the friend-recommendation gallery from a FeedRecModel array plus a separate count, turning
 * each position into a cell in getView. Position count - 1 is always a "more friends" cell,
 * whatever the array holds there; other positions past the array end bind as blank cells. Click
 * handlers ($1 for more, $2 for profile, $4 for add friend) are created on every bind and read
 * sourceId and owner from this adapter. setItems and setCount replace the data, and
 * register/unregister keep no observers, so this adapter sends no change notification.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.R;

import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

/**
 * 好友推荐的列表
 */
class NewsfeedAdapter$RecFriendAdapter implements NewsfeedAdapter$RecGalleryAdapter {
    /**
     * Number of gallery cells, independent of items.length; the last one, count - 1, is the more
     * cell.
     */
    private int count = 0;
    private FeedRecModel[] items;
    /**
     * Supplies the activity, resources and friendGalleryWidth used while binding, and the activity
     * the click handlers open screens from.
     */
    final NewsfeedAdapter owner;
    /**
     * Sent as a string in every statistics event logged by this gallery's click handlers.
     */
    long sourceId;

    NewsfeedAdapter$RecFriendAdapter(NewsfeedAdapter adapter, long sourceId, int count, FeedRecModel[] items) {
        this.owner = adapter;
        this.sourceId = sourceId;
        this.count = count;
        this.items = items;
    }

    /**
     * 获取每个gallery里的view。
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a fresh view is inflated and given a holder; a recycled view already carries its
        // holder in the tag read below.
        if (view == null) {
            view = View.inflate(this.owner.activity, R.layout.v5_7_rec_friend_layout, null);
            NewsfeedAdapter$RecFriendAdapter$RecHolder newHolder = new NewsfeedAdapter$RecFriendAdapter$RecHolder(this);
            newHolder.avatar = (RecyclingImageView) view.findViewById(R.id.newsfeed_rec_item_avatar);
            newHolder.actionButton = (Button) view.findViewById(R.id.newsfeed_rec_item_add);
            newHolder.nameView = (TextView) view.findViewById(R.id.newsfeed_rec_item_name);
            newHolder.subtitleView = (TextView) view.findViewById(R.id.newsfeed_rec_item_subtitle);
            newHolder.moreView = (TextView) view.findViewById(R.id.newsfeed_rec_item_more);
            view.setTag(newHolder);
        }

        // Applied on every bind, recycled or not, so each cell takes the owner's current
        // friendGalleryWidth; -1 is MATCH_PARENT for the height.
        view.setLayoutParams(new Gallery.LayoutParams(this.owner.friendGalleryWidth, -1));
        // With count 7 and 5 items, positions 0 to 4 get models, position 5 gets null and is
        // blanked, and position 6 is the more cell.
        FeedRecModel model = position < this.items.length ? this.items[position] : null;
        NewsfeedAdapter$RecFriendAdapter$RecHolder holder = (NewsfeedAdapter$RecFriendAdapter$RecHolder) view.getTag();
        // For example, with count 6 only position 5 becomes the more cell.
        boolean isLast = position == this.count - 1;
        // Drop handlers from the previous bind before setting the ones for this position.
        holder.avatar.setOnClickListener(null);
        holder.nameView.setOnClickListener(null);
        holder.moreView.setOnClickListener(null);
        holder.actionButton.setOnClickListener(null);
        // 8 is View.GONE and 0 is View.VISIBLE: the more cell shows only the avatar and moreView,
        // while a person cell hides moreView.
        holder.nameView.setVisibility(isLast ? 8 : 0);
        holder.subtitleView.setVisibility(isLast ? 8 : 0);
        holder.moreView.setVisibility(isLast ? 0 : 8);
        holder.actionButton.setVisibility(isLast ? 8 : 0);
        // The more cell shows the default head image, and one listener serves both the avatar and
        // the text.
        if (isLast) {
            holder.moreView.setText(this.owner.resources.getString(R.string.more_friend));
            holder.avatar.setImageResource(R.drawable.common_default_head);
            NewsfeedAdapter$RecFriendAdapter$1 moreListener = new NewsfeedAdapter$RecFriendAdapter$1(this);
            holder.avatar.setOnClickListener(moreListener);
            holder.moreView.setOnClickListener(moreListener);
        }
        else if (model != null) {

            // 头像加载
            NewsfeedAdapter adapter = this.owner;
            NewsfeedAdapter.loadImage(holder.avatar, model.getTag(), true);

            // 加载用户名以及网络
            holder.nameView.setText(model.getUserName());
            holder.subtitleView.setText(model.getNetwork());

            // 如果是好友则，显示已发送，否则显示加好友
            holder.actionButton.setText(model.isFriend() ? this.owner.resources.getString(R.string.friend_request_sent) : this.owner.resources.getString(R.string.friend_add_but));
            // 同上
            holder.actionButton.setTextColor(model.isFriend() ? this.owner.resources.getColor(R.color.friend_action_button_done_text) : this.owner.resources.getColor(R.color.friend_action_button_text));

            // Listeners are attached only for a positive user id and a non-empty name; otherwise
            // the cell shows its data, but its views keep no click listeners, since they were
            // cleared above.
            if (model.getUserId() > 0L && !TextUtils.isEmpty(model.getUserName())) {

                // 监听用户头像和用户名的逻辑
                NewsfeedAdapter$RecFriendAdapter$2 profileListener = new NewsfeedAdapter$RecFriendAdapter$2(this, model);
                holder.avatar.setOnClickListener(profileListener);
                holder.nameView.setOnClickListener(profileListener);

                // 加好友的网络请求
                NewsfeedAdapter$RecFriendAdapter$3 addFriendResponse = new NewsfeedAdapter$RecFriendAdapter$3(this);
                // Each bind makes a new listener holding this model and holder, so after
                // rebinding, a tap acts on the model bound last.
                holder.actionButton.setOnClickListener(new NewsfeedAdapter$RecFriendAdapter$4(this, model, holder, addFriendResponse));

                // setOnClickListener makes the button clickable again, so an already-sent model
                // has to turn clicking off after the listener is set.
                if (model.isFriend()) {
                    // 已发送逻辑
                    holder.actionButton.setClickable(false);
                }

            }
        }
        else {
            // A non-last position without a model: text and image are cleared so a recycled cell
            // keeps nothing from its previous item.
            holder.nameView.setText(null);
            holder.subtitleView.setText(null);
            holder.actionButton.setText(null);
            holder.avatar.setImageDrawable(null);
        }
        return view;
    }

    /**
     * 绑定某条rec对应的view
     */
    private void bindView(View view, FeedRecModel model, int position) {
        // Binds under the same rules as getView, but the view must already hold a holder tag, and
        // neither layout params nor old listeners are reset here.
        NewsfeedAdapter$RecFriendAdapter$RecHolder holder = (NewsfeedAdapter$RecFriendAdapter$RecHolder) view.getTag();
        boolean isLast = position == this.count - 1;
        holder.nameView.setVisibility(isLast ? 8 : 0);
        holder.subtitleView.setVisibility(isLast ? 8 : 0);
        holder.moreView.setVisibility(isLast ? 0 : 8);
        holder.actionButton.setVisibility(isLast ? 8 : 0);
        if (isLast) {
            holder.moreView.setText(this.owner.resources.getString(R.string.more_friend));
            holder.avatar.setImageResource(R.drawable.common_default_head);
            NewsfeedAdapter$RecFriendAdapter$1 moreListener = new NewsfeedAdapter$RecFriendAdapter$1(this);
            holder.avatar.setOnClickListener(moreListener);
            holder.moreView.setOnClickListener(moreListener);
        } else if (model != null) {
            NewsfeedAdapter adapter = this.owner;
            NewsfeedAdapter.loadImage(holder.avatar, model.getTag(), true);
            holder.nameView.setText(model.getUserName());
            holder.subtitleView.setText(model.getNetwork());
            holder.actionButton.setText(model.isFriend() ? this.owner.resources.getString(R.string.friend_request_sent) : this.owner.resources.getString(R.string.friend_add_but));
            holder.actionButton.setTextColor(model.isFriend() ? this.owner.resources.getColor(R.color.friend_action_button_done_text) : this.owner.resources.getColor(R.color.friend_action_button_text));
            if (model.getUserId() > 0L && !TextUtils.isEmpty(model.getUserName())) {

                if (model.isFriend()) {
                    // 已发送逻辑
                    holder.actionButton.setClickable(false);
                }

                NewsfeedAdapter$RecFriendAdapter$2 profileListener = new NewsfeedAdapter$RecFriendAdapter$2(this, model);
                holder.avatar.setOnClickListener(profileListener);
                holder.nameView.setOnClickListener(profileListener);
                NewsfeedAdapter$RecFriendAdapter$3 addFriendResponse = new NewsfeedAdapter$RecFriendAdapter$3(this);
                holder.actionButton.setOnClickListener(new NewsfeedAdapter$RecFriendAdapter$4(this, model, holder, addFriendResponse));
            }
        }

    }

    /**
     * Only the array is replaced; count is not derived from it, so changing the number of cells
     * takes setCount as well.
     */
    @Override
    public final void setItems(FeedRecModel[] items) {
        this.items = items;
    }

    @Override
    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // Reports count, not items.length, so the gallery asks for the more cell too.
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the array end give null, matching the blank cells getView draws.
        return position < this.items.length ? this.items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, in line with hasStableIds returning false.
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
