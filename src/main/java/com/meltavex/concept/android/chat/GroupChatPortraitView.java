/*
 * Lays out up to four member heads in one view. setUrls or setImageResource decide how many cells
 * are shown and request a layout. onMeasure and onLayout then size and place only those cells
 * through cellBounds, both using the same count. The four image views are created once in the
 * constructor and afterwards are only shown, hidden or refilled.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

import java.util.List;

/**
 * The head of a group chat made of its members' heads: one head fills the view, two sit side by
 * side, three or four share a 2x2 grid (more are left out). {@link #setImageResource} shows one
 * fixed picture instead.
 */
public class GroupChatPortraitView extends ViewGroup {

    /**
     * Fixes the size of the cell array; setUrls shows at most this many, e.g. six URLs show four.
     */
    private static final int MAX_HEADS = 4;
    private static final int GAP_DP = 1;

    private final RecyclingImageView[] cells = new RecyclingImageView[MAX_HEADS];
    private int shown;

    public GroupChatPortraitView(Context context) {
        this(context, null);
    }

    public GroupChatPortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_HEADS; i++) {
            cells[i] = new RecyclingImageView(context);
            cells[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            cells[i].setVisibility(View.GONE);
            addView(cells[i]);
        }
    }

    public void setUrls(List urls) {
        // A null list shows nothing; shown is the count that onMeasure and onLayout iterate over.
        shown = urls == null ? 0 : Math.min(urls.size(), MAX_HEADS);
        for (int i = 0; i < MAX_HEADS; i++) {
            if (i < shown && urls.get(i) != null) {
                cells[i].setVisibility(View.VISIBLE);
                RecyclingImageLoader.displayImage(cells[i], String.valueOf(urls.get(i)), null, null);
            } else {
                cells[i].setImageDrawable(null);
                // A null URL inside the shown range keeps its cell visible but blank, so the other
                // heads keep their grid positions.
                cells[i].setVisibility(i < shown ? View.VISIBLE : View.GONE);
            }
        }
        requestLayout();
    }

    public void setImageResource(int resId) {
        shown = 1;
        cells[0].setVisibility(View.VISIBLE);
        cells[0].setImageResource(resId);
        for (int i = 1; i < MAX_HEADS; i++) {
            cells[i].setVisibility(View.GONE);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height limit the view becomes square, taking its width as its height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        setMeasuredDimension(width, height);
        for (int i = 0; i < shown; i++) {
            int[] cell = cellBounds(i, width, height);
            cells[i].measure(MeasureSpec.makeMeasureSpec(cell[2] - cell[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell[3] - cell[1], MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < shown; i++) {
            int[] cell = cellBounds(i, r - l, b - t);
            cells[i].layout(cell[0], cell[1], cell[2], cell[3]);
        }
    }

    /** left, top, right, bottom of head i among the shown ones. */
    private int[] cellBounds(int i, int width, int height) {
        // The gap is one dp converted to pixels, e.g. 3 at density 3.
        int gap = (int) (GAP_DP * getResources().getDisplayMetrics().density);
        if (shown <= 1) {
            return new int[] { 0, 0, width, height };
        }
        // Worked for a 100x100 view at density 1: the gap is 1 and both halves are 49, so the
        // right column runs from 50 to 99.
        int halfW = (width - gap) / 2;
        int halfH = (height - gap) / 2;
        int left = (i % 2 == 0) ? 0 : halfW + gap;
        if (shown == 2) {
            return new int[] { left, 0, left + halfW, height };
        }
        int top = (i < 2) ? 0 : halfH + gap;
        // With three heads the third spans the whole bottom row, e.g. from 0,50 to 100,99 in the
        // 100x100 case.
        if (shown == 3 && i == 2) {
            return new int[] { 0, top, width, top + halfH };
        }
        return new int[] { left, top, left + halfW, top + halfH };
    }
}
