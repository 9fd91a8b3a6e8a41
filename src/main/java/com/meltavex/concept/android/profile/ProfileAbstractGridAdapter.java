/*
 * Lays out a flat item list as rows of four equal cells, each with an image, title and subtitle,
 * sized from the screen width when the adapter is constructed. The constructor derives spacing,
 * cell width, image size and row height, and builds shared layout params and image load options.
 * Subclasses supply getExtraHeight for additional row height and bindItem to fill one cell.
 * setItems replaces the list and refreshes, and getView maps each row position to up to four
 * consecutive items, hiding and clearing cells past the end of the list.
 */
package com.meltavex.concept.android.profile;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.ArrayList;

public abstract class ProfileAbstractGridAdapter extends BaseAdapter {
    /**
     * Resource ids for the four columns of the row layout; index i in every array belongs to
     * column i.
     */
    private static int[] itemLayoutIds = { R.id.columnone, R.id.columntwo, R.id.columnthree, R.id.columnfour };
    private static int[] imageIds = { R.id.headone, R.id.headtwo, R.id.headthree, R.id.headfour };

    private static int[] titleIds = { R.id.profile_album_name_left, R.id.profile_album_name_right,
            R.id.namethree, R.id.namefour };

    private static int[] subtitleIds = { R.id.timeone, R.id.timetwo, R.id.timethree, R.id.timefour };

    private ArrayList items = new ArrayList();
    private LinearLayout.LayoutParams cellParams, imageParams;

    private LoadOptions loadOptions;
    public BaseActivity activity;

    protected int gap;
    private int spacing;
    private int baseHeight = 0;
    private int cellWidth = 0;
    private int imageSize = 0;
    private long ownerId;

    /**
     * getCellHeight, and so the subclass getExtraHeight, runs while this superclass constructor
     * runs, before any subclass field initializers; the row height is fixed into cellParams here.
     */
    public ProfileAbstractGridAdapter(BaseActivity activity, long userId) {
    	
        this.activity = activity;
        Resources resources = RenrenApplication.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = resources.getDisplayMetrics().widthPixels;
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        // Example at 1080 px wide and density 3: spacing 6, gap 30, cellWidth (1080 - 60) / 4 +
        // 0.5 = 255, imageSize 225, baseHeight 225 + 120 + 24 = 369.
        cellWidth = (int) ((width - spacing * 5 * 2) / 4f + 0.5);
        imageSize = cellWidth - gap;
        baseHeight = imageSize + gap * 4 + spacing * 4;
        
        loadOptions = new LoadOptions();
        // Images are decoded to the square image size, with the same default drawable shown while
        // loading and on failure.
        loadOptions.setTargetSize((int) (imageSize + 0.5), (int) (imageSize + 0.5));
        loadOptions.loadingResId = R.drawable.common_default_item;
        loadOptions.failResId = R.drawable.common_default_item;
        
        cellParams = new LinearLayout.LayoutParams(cellWidth, getCellHeight());
        imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // One imageParams instance is shared by every image view, each placed 2 × spacing below
        // the top of its cell.
        imageParams.setMargins(0, spacing * 2, 0, 0);
    }
    
    /**
     * The outer edges of the first and last columns get no margin, so adjacent cells sit 2 ×
     * spacing apart; at spacing 6 the margins total 36 px beside 1020 px of cells.
     */
    private int getLeftMargin(int index) {
        return index == 0 ? 0 : spacing;
    }
    
    private int getRightMargin(int index) {
        return index == 3 ? 0 : spacing;
    }

    /**
     * A new params object is built per call so each column gets its own margins while copying the
     * shared cell size.
     */
    private LinearLayout.LayoutParams getCellParams(int index) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(cellParams.width, cellParams.height);
        p.setMargins(getLeftMargin(index), 0, getRightMargin(index), 0);
        return p;
    }
    
    /**
     * Recomputes the same metrics, load options and layout params as the constructor from the
     * current display width.
     */
    private void initLayout() {
    	Resources resources = RenrenApplication.getApplication().getResources();
    	DisplayMetrics dm = resources.getDisplayMetrics();
     
    	int width = resources.getDisplayMetrics().widthPixels;
     
    	spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm);
    	gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
    	cellWidth = (int) ((width - spacing * 5 * 2) / 4f + 0.5);
    	imageSize = cellWidth - gap;
    	baseHeight = imageSize + gap * 4 + spacing * 4;
     
    	loadOptions = new LoadOptions(); 
    	loadOptions.setTargetSize((int) (imageSize + 0.5), (int) (imageSize + 0.5));
    	loadOptions.loadingResId = R.drawable.common_default_item;
    	loadOptions.failResId = R.drawable.common_default_item; 
     
    	cellParams = new LinearLayout.LayoutParams(cellWidth, getCellHeight());
    	imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
    	imageParams.setMargins(0, spacing * 2, 0, 0);
    }

    public abstract int getExtraHeight();

    /**
     * Subclasses call this from bindItem to load a url into a cell image with the shared options.
     */
    public final void loadImage(AutoAttachRecyclingImageView v, String url) {
        v.loadImage(url, loadOptions, null);
    }

    /**
     * Called from getView only for cells that have an item; hidden cells are not passed here.
     */
    public abstract void bindItem(Object item, LinearLayout item_layout, AutoAttachRecyclingImageView v, TextView title, TextView subtitle);

    /**
     * The elements are copied into the adapter's own list, so later changes to photos do not reach
     * the grid until setItems is called again.
     */
    public final void setItems(ArrayList photos) {
        items.clear();
        items.addAll(photos);
        notifyDataSetChanged();
    }
    
    public final int getCellHeight() {
        return baseHeight + getExtraHeight();
    }

    @Override
    public int getCount() {
        // One row per four items, rounded up: 9 items give 3 rows, and an empty list gives 0.
        return (int) Math.ceil((double)items.size() / 4);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileAbstractGridAdapter$ViewHolder h = null;
        // Only a freshly inflated row looks up its views and stores the holder as its tag;
        // recycled rows reuse the tagged holder.
        if (convertView == null) {
            h = new ProfileAbstractGridAdapter$ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.profile_album_cover_item, null);
            
            for (int i = 0; i < 4; i++) {
                h.itemLayouts[i] = (LinearLayout) convertView.findViewById(itemLayoutIds[i]);
                h.images[i] = (AutoAttachRecyclingImageView) convertView.findViewById(imageIds[i]);
                
                h.itemLayouts[i].setLayoutParams(getCellParams(i));
                h.images[i].setLayoutParams(imageParams);
                h.titleViews[i] = (TextView) convertView.findViewById(titleIds[i]);
                h.subtitleViews[i] = (TextView) convertView.findViewById(subtitleIds[i]);
                
            }
            convertView.setTag(h);
        } else {
            h = (ProfileAbstractGridAdapter$ViewHolder) convertView.getTag();
        }
        
        // Row p covers items 4p to 4p + 3; for the last row of 9 items, start is 8 and end becomes
        // 1.
        int start = position * 4;
        int end = items.size() - start;
        if (end >= 4) {
            end = 4;
        }
        for (int i = 0; i < end; i++) {  // 构建每一栏的内容
        	
            Object item = items.get(start + i);
            h.itemLayouts[i].setVisibility(View.VISIBLE);
            h.itemLayouts[i].setLayoutParams(getCellParams(i));
            h.images[i].setLayoutParams(imageParams);
            bindItem(item, h.itemLayouts[i], h.images[i], h.titleViews[i], h.subtitleViews[i]);
        }
        // Empty cells are made INVISIBLE rather than GONE so the others keep their width and
        // column, and their text and bitmap are cleared because a recycled row still shows its
        // previous items.
        for (int i = end; i < 4; i++) {   // 对空栏目进行视图处理
            h.itemLayouts[i].setLayoutParams(getCellParams(i));
            h.itemLayouts[i].setVisibility(View.INVISIBLE);
            h.titleViews[i].setText("");
            h.subtitleViews[i].setText("");
            h.images[i].setImageBitmap(null);
        }
        return convertView;
    }
}
