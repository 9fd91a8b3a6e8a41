package com.meltavex.concept.android.profile;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.meltavex.concept.android.profile.view.IconPagerAdapter;
import com.meltavex.concept.android.R;

/**
 * Adapter for the header cover pager; through IconPagerAdapter it also supplies page icons.
 * Subclasses hold the pages and give the current position.
 */
public abstract class BaseProfileFragmentV2$CoverPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private static int iconRes = R.drawable.a_test_indicator;
        private BaseProfileFragmentV2 fragment;

        public BaseProfileFragmentV2$CoverPagerAdapter(BaseProfileFragmentV2 fragment) {
        }

        @Override
        public final int getIconResId() {
            return R.drawable.a_test_indicator;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }

        @Override
        public int getCount() {
            return 0;
        }


}
