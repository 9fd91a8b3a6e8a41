/*
 * Abstract list adapter base that leaves item creation and per-item scroll handling to subclasses.
 * getView always returns a fresh view from newItemView and never reuses convertView; the scroll
 * listener calls onItemScrolled once for each visible item after scrolling settles.
 */
package com.meltavex.concept.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SuiteHelper$RenrenBaseAdapter extends BaseAdapter {

        private SuiteHelper$SuiteImp suiteImp = null;

        private SuiteHelper$RenrenBaseAdapter(final SuiteHelper$SuiteImp suiteImp) {
            this.suiteImp = suiteImp;
        }

        /**
         * 滑动停止后，对可见范围内的每一项调用一次
         */
        public abstract void onItemScrolled();

        /**
         * 新建一个item
         * @return 新建的view
         */
        public abstract View newItemView();

        /**
         * 每次都新建item的view；convertView不为空时询问suiteImp的状态
         */
        @Override
        public final View getView(int position, final View convertView,
                final ViewGroup parent) {
            final View theView = newItemView();
            // suiteImp is consulted only when a recycled view is offered.
            if (convertView != null && suiteImp != null) {
                suiteImp.isSuiteReady();
            }
            return theView;
        }
    }
