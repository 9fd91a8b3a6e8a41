/*
 * Reacts to grid scroll-state changes. It shows or hides the bottom bar and tracks the first
 * visible position. It cancels pending HTTP requests while scrolling and rebinds visible cells
 * when the grid comes to rest. After each state change it may request the earlier page (loadPage
 * 0) or the later page (loadPage 1).
 */
package com.meltavex.concept.android.photo;

import android.util.TypedValue;
import android.widget.AbsListView;

import com.meltavex.concept.net.http.HttpProviderWrapper;

class PhotosNew$19
implements AbsListView.OnScrollListener {
    private PhotosNew owner;

    PhotosNew$19(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * threshold is 10dp in pixels, for example 20 px at density 2.0; the first child counts as at
     * the top when its top is within that distance of zero.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 10dp in pixels
        int threshold = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.owner.getResources().getDisplayMetrics());
        switch (scrollState) {
            // At rest, loadingFlag clears, and the bottom bar slides in if the grid sits at
            // position 0 within the threshold and initialized is false.
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                this.owner.loadingFlag = false;
                if (!this.owner.initialized && view.getFirstVisiblePosition() == 0 && Math.abs(view.getChildAt(0).getTop()) <= threshold) {
                    this.owner.bottomBar.startAnimation(this.owner.showAnimation);
                    this.owner.initialized = true;
                }
                this.owner.scrollPosition = view.getFirstVisiblePosition();
                int childCount = view.getChildCount();
                if (this.owner.imageAdapter != null) {
                    // Each visible child is rebound with its absolute position; with first visible
                    // 20, the child at index 3 binds position 23.
                    for (int index = 0; index < childCount; ++index) {
                        this.owner.imageAdapter.bindPosition(view.getChildAt(index), this.owner.scrollPosition + index);
                    }
                }
                break;
            }
            // A touch scroll cancels every pending HTTP request through HttpProviderWrapper, hides
            // the bar if initialized says it is shown, and sets loadingFlag.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                HttpProviderWrapper.getInstance().cancelAll();
                if (this.owner.initialized) {
                    this.owner.bottomBar.startAnimation(this.owner.hideAnimation);
                    this.owner.initialized = false;
                }
                this.owner.loadingFlag = true;
                break;
            }
            // A fling records the first visible position, cancels requests, and hides the bar. It
            // then shows the bar again when the grid is at position 0 within the threshold.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
                this.owner.scrollPosition = view.getFirstVisiblePosition();
                HttpProviderWrapper.getInstance().cancelAll();
                if (this.owner.initialized) {
                    this.owner.bottomBar.startAnimation(this.owner.hideAnimation);
                    this.owner.initialized = false;
                }
                if (this.owner.scrollPosition == 0 && Math.abs(view.getChildAt(0).getTop()) <= threshold) {
                    if (!this.owner.initialized) {
                        this.owner.bottomBar.startAnimation(this.owner.showAnimation);
                        this.owner.initialized = true;
                    }
                }
                this.owner.loadingFlag = true;
                break;
            }
            default: {
                break;
            }
        }
        // Requests the earlier page (argument 0) near the head within the first 16 positions; a
        // firstPage of 0 blocks it.
        if (this.owner.hasPageBefore(view.getFirstVisiblePosition()) && this.owner.dataHolder.firstPage != 0 && PhotosNew.isPageAfterFirst(this.owner.dataHolder.firstPage) && view.getFirstVisiblePosition() < 16) {
            this.owner.loadPage(0);
        }
        // The later page loads only when isLastPage accepts the last visible position, lastPage is
        // non-zero and hasMorePages(lastPage) is true.
        if (!this.owner.isLastPage(view.getLastVisiblePosition()) || this.owner.dataHolder.lastPage == 0 || !this.owner.hasMorePages(this.owner.dataHolder.lastPage)) return;
        this.owner.loadPage(1);
    }
}
