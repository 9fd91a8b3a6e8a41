/*
 * Scroll listener that records the visible window on each onScroll call and acts on it when the
 * scroll state changes. onScroll saves the first visible index and the item count, and sets atEnd
 * when the window reaches the last item. onScrollStateChanged then works from those saved values,
 * so it always sees the window from the most recent onScroll. When scrolling settles it calls the
 * adapter once per visible item, and while atEnd holds it calls the end listener; both are set
 * through setters and are null-checked before use.
 */
package com.meltavex.concept.android.ui;

import android.os.Parcelable;
import android.widget.AbsListView;

import com.meltavex.concept.android.view.ScrollOverListView;

class SuiteHelper$MyScrollListener implements AbsListView.OnScrollListener {

        /**
         * 上次的滚动状态
         */
        private int lastScrollState = -1;
        /**
         * 当前的可见的第一项的索引
         */
        private int firstVisibleItem;
        /**
         * 当前可见的item数量
         */
        private int visibleItemCount;
        /**
         * 当前总共有多少个item
         */
        private int totalItemCount;
        /**
         * 是否滑动到结尾
         */
        private boolean atEnd;
        boolean isScrolling;
        private Parcelable savedState;
        /**
         * 所要监听的控件
         */
        private AbsListView listView;
        /**
         * 要监听的对应的adapter
         */
        private SuiteHelper$RenrenBaseAdapter adapter;
        /**
         * 滚动的监听接口，给调用者提供服务
         */
        private SuiteHelper$ScrollEndListener scrollEndListener;

        SuiteHelper$MyScrollListener(final AbsListView listView) {
        }

        private Parcelable getSavedState() {
            return null;
        }
        /**
         * 设置RenrenBaseAdapter
         * @param adapter
         */
        final void setAdapter(final SuiteHelper$RenrenBaseAdapter adapter) {
            this.adapter = adapter;
        }
        /**
         * 设置滑动末尾的事件监听Listener
         * @param scrollEndListener
         */
        final void setScrollEndListener(final SuiteHelper$ScrollEndListener scrollEndListener) {
            this.scrollEndListener = scrollEndListener;
        }
        @Override
        public void onScroll(final AbsListView absListView,
                final int firstVisibleItem, final int visibleItemCount,
                final int totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            this.visibleItemCount = visibleItemCount;
            // Reset on every call so atEnd reflects only the latest window; e.g. first 10 plus
            // visible 5 against a total of 15 sets it, while a total of 16 leaves it false.
            atEnd = false;

            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                atEnd = true;
            }

            // Only a ScrollOverListView gets the first visible index pushed into it; other list
            // types are left alone.
            if (absListView instanceof ScrollOverListView) {
                ((ScrollOverListView) absListView)
                        .setFirstItemIndex(firstVisibleItem);
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView absListView,
                final int scrollState) {
            isScrolling = (scrollState == SCROLL_STATE_FLING
                    || scrollState == SCROLL_STATE_TOUCH_SCROLL);
            // Settled means idle, or a non-scrolling state that follows directly after a fling.
            if ((scrollState == SCROLL_STATE_IDLE)
                    || (!isScrolling && lastScrollState == SCROLL_STATE_FLING)) {
                if (adapter != null) {
                    final SuiteHelper$RenrenBaseAdapter adapter = this.adapter;
                    // end is clamped to the adapter count: first 5, visible 4 and count 7 give end
                    // 7, so onItemScrolled runs twice.
                    int end = firstVisibleItem + visibleItemCount;
                    if (end > adapter.getCount()) {
                        end = adapter.getCount();
                    }
                    for (int i = firstVisibleItem; i < end; ++i) {
                        adapter.onItemScrolled();
                    }
                }
            }

            // This is not tied to settling: the end listener fires on any state change, including
            // the start of a touch scroll, while the last onScroll left atEnd true.
            if (atEnd) {
                if (scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                }
            }
            // Saved after the checks above, so the next call compares against this state.
            lastScrollState = scrollState;
        }
    }
