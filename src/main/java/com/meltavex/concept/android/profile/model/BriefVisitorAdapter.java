/*
 * Adapter for a single row of visitor avatars, each a square image that opens the visitor's name
 * card when tapped. The constructor converts sizes to pixels from display metrics and derives how
 * many columns fit the screen width. setVisitors keeps at most that many visitors. getView
 * recycles item views through a ViewHolder stored as the view tag and loads each avatar with one
 * shared LoadOptions.
 */
package com.meltavex.concept.android.profile.model;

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
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public class BriefVisitorAdapter extends BaseAdapter {
    BaseActivity activity;
    private LoadOptions imageOptions;
    private int gridWidth;
    private int gridHeight;
    /**
     * The default is overwritten by the constructor's width-based calculation.
     */
    private int columnCount = 5;
    /**
     * Holds model ProfileVisitor objects; getView casts each entry back to that type.
     */
    private ArrayList visitors = new ArrayList();
    /**
     * Starts as 40 dp and holds pixels after the constructor scales it.
     */
    private int itemSize = 40;
    private int spacing;
    private long userId;

    @Override
    public int getCount() {
        return this.visitors.size();
    }

    @Override
    public Object getItem(int n) {
        return this.visitors.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder imageView;
        // A null convert view means a fresh inflate with a new holder cached in its tag; otherwise
        // the cached holder is reused.
        if (view == null) {
            imageView = new ViewHolder(this);
            view = View.inflate(this.activity, R.layout.profile_visitor_view, null);
            imageView.imageView = (AutoAttachRecyclingImageView) view.findViewById(R.id.visitor_item_picture);
            view.setTag(imageView);
        } else {
            imageView = (ViewHolder) view.getTag();
        }
        // Reset on every bind so a recycled view always matches itemSize.
        imageView.imageView.setLayoutParams(new LinearLayout.LayoutParams(this.itemSize, this.itemSize));
        final ProfileVisitor visitor = (ProfileVisitor) this.visitors.get(n);
        // Replaced on every bind so a recycled view opens the card of the visitor now at this
        // position.
        imageView.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NameCardDialog.start(activity, visitor.userId, visitor.name, 0);
            }
        });
        this.bindImage(imageView.imageView, visitor.headUrl);
        return view;
    }

    private BriefVisitorAdapter(BaseActivity baseActivity, long userId) {
        this.activity = baseActivity;
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.0, 40 × 2 + 0.5 =
        // 80.5, stored as 80.
        this.itemSize = (int) (this.itemSize * displayMetrics.density + 0.5);
        this.imageOptions = new LoadOptions();
        this.imageOptions.setTargetSize(this.itemSize, this.itemSize);
        this.imageOptions.loadingResId = R.drawable.common_default_head;
        int screenWidth = displayMetrics.widthPixels;
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, displayMetrics) + 0.5);
        int columnWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, displayMetrics) + 0.5);
        // Example at 1080 px width and density 3: margin is 90, column width 144, (1080 − 90) /
        // 144 = 6, minus 1 gives 5 columns and gridWidth 720. Below 126 dp of width the count is
        // zero or less.
        this.columnCount = (screenWidth - margin) / columnWidth - 1;
        this.gridWidth = this.columnCount * columnWidth;
        this.gridHeight = this.itemSize;
    }

    private void setSpacing(int n) {
    }

    private void bindImage(AutoAttachRecyclingImageView autoAttachRecyclingImageView, String downloadUrl) {
        autoAttachRecyclingImageView.loadImage(downloadUrl, this.imageOptions, null);
    }

    /**
     * A null list leaves the current items untouched. Otherwise the adapter keeps only the first
     * columnCount entries; with zero or fewer columns it keeps none. It does not call
     * notifyDataSetChanged itself.
     */
    private void setVisitors(ArrayList list) {
        if (list != null) {
            this.visitors.clear();
            if (list.size() > this.columnCount) {
                for (int i = 0; i < this.columnCount; ++i) {
                    this.visitors.add(list.get(i));
                }
            } else {
                this.visitors.addAll(list);
            }
        }
    }

    /**
     * Returns the row's width from the column calculation and its height equal to one avatar.
     */
    private int[] getImageSize() {
        return new int[]{this.gridWidth, this.gridHeight};
    }

    private int getColumnCount() {
        return this.columnCount;
    }

    /**
     * Repeats the constructor's column calculation against current display metrics; itemSize is
     * not recomputed.
     */
    private void updateColumns() {
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int margin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, displayMetrics) + 0.5);
        int columnWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, displayMetrics) + 0.5);
        this.columnCount = (screenWidth - margin) / columnWidth - 1;
        this.gridWidth = this.columnCount * columnWidth;
        this.gridHeight = this.itemSize;
    }

    /**
     * Caches the avatar view found in the inflated layout so recycled views skip findViewById.
     */
    class ViewHolder {
        AutoAttachRecyclingImageView imageView;
        private BriefVisitorAdapter adapter;

        private ViewHolder(BriefVisitorAdapter sharedAlbumAdapter) {
        }
    }

}
