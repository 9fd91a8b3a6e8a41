/*
 * Adapter for a single row of shared-friend avatars. setFriends keeps at most columnCount entries
 * and refreshes the adapter, and getView recycles item views through a ViewHolder tag. Each avatar
 * opens that friend's name card only when the clickable flag is false. The constructor also builds
 * a separate listener that opens the shared-friends grid for userId; getClickListener returns it,
 * and getView never attaches it. columnCount is 5 until updateColumns recalculates it.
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
import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.profile.SharedFriendsGridFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class StrangerSharedFAdapter extends BaseAdapter {
    private int gridWidth;
    private int gridHeight;
    private int columnCount;
    private ArrayList friends = new ArrayList();
    Context context;
    long userId;
    private LoadOptions imageOptions;
    private int itemSize = 40;
    /**
     * When true, avatars get no click listener at all.
     */
    private boolean clickable = false;
    /**
     * Opens the shared-friends grid for userId; it is handed out by getClickListener rather than
     * set on items.
     */
    private View.OnClickListener itemClickListener;

    @Override
    public int getCount() {
        return this.friends.size();
    }

    @Override
    public Object getItem(int n) {
        return this.friends.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder(this);
            view = View.inflate(this.context, R.layout.profile_visitor_view, null);
            holder.imageView = (AutoAttachRecyclingImageView) view.findViewById(R.id.visitor_item_picture);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled view matches itemSize.
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize, this.itemSize));
        final StrangerSharedFriend friend = (StrangerSharedFriend) this.friends.get(n);
        // Cleared first so that, when no listener is set below, the view keeps none from an
        // earlier bind.
        holder.imageView.setOnClickListener(null);
        this.bindImage(holder.imageView, friend.headUrl);
        if (!this.clickable) {
            holder.imageView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the adapter's context as given, which need not be an activity.
                        NameCardDialog.start(context, friend.userId, friend.name, 0);
                    }
                }
            );
        }
        return view;
    }

    public StrangerSharedFAdapter(Context context, long userId, boolean bl) {
        this.columnCount = 5;
        this.context = context;
        this.userId = userId;
        this.clickable = bl;
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        // Example: at density 3.0, 48 × 3 + 0.5 = 144.5, stored as 144 pixels.
        this.itemSize = (int) (48.0f * displayMetrics.density + 0.5);
        this.itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is checked at click time; with a non-activity context the tap does
                // nothing.
                if (StrangerSharedFAdapter.this.context instanceof BaseActivity) {
                    SharedFriendsGridFragment.open((BaseActivity) StrangerSharedFAdapter.this.context, StrangerSharedFAdapter.this.userId);
                }
            }
        };
        this.imageOptions = new LoadOptions();
        this.imageOptions.setTargetSize(this.itemSize, this.itemSize);
        this.imageOptions.loadingResId = R.drawable.common_default_head;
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

    /**
     * Recomputes columns from current metrics. Example at 1080 px and density 3: (1080 − 90) / 144
     * − 1 = 5, and gridWidth is 720.
     */
    private void updateColumns() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, displayMetrics) + 0.5);
        int columnWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, displayMetrics) + 0.5);
        this.columnCount = (screenWidth - margin) / columnWidth - 1;
        this.gridWidth = this.columnCount * columnWidth;
        this.gridHeight = this.itemSize;
    }

    private View.OnClickListener getClickListener() {
        return this.itemClickListener;
    }

    /**
     * A null list changes nothing and skips the refresh.
     */
    public final void setFriends(ArrayList list) {
        if (list != null) {
            this.friends.clear();
            // With 5 columns, 7 friends show 5; with zero or fewer columns, none are kept.
            int shownCount = list.size() > this.columnCount ? this.columnCount : list.size();
            for (int i = 0; i < shownCount; ++i) {
                this.friends.add(list.get(i));
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Caches the avatar view of an inflated item layout.
     */
    class ViewHolder {
        AutoAttachRecyclingImageView imageView;
        private StrangerSharedFAdapter adapter;

        private ViewHolder(StrangerSharedFAdapter sharedUserAdapter) {
        }
    }

}
