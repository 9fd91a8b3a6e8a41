/*
 * Runnable that fills the group header once group info is loaded. It posts the group update,
 * rebuilds the cover pages and their dots, hides the spinner, writes the title, number, address
 * and description, wires the barcode and location clicks, and loads the avatar.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.img.recycling.LoadOptions;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$37 implements Runnable {
    final LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$37(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadOptions options;
        this.fragment.postGroupUpdate();
        ArrayList<View> views = new ArrayList<View>();
        // INVISIBLE hides the bottom bar but keeps its layout space.
        this.fragment.bottomBar.setVisibility(View.INVISIBLE);
        views.add(this.fragment.headerView4);
        views.add(this.fragment.secondHeaderView);
        // At joinStatus 3 the second header page is removed, so the pager shows one page instead
        // of two.
        if (this.fragment.joinStatus == 3) {
            views.remove(this.fragment.secondHeaderView);
        }
        this.fragment.coverPagerAdapterImpl.setItems(views);
        this.fragment.coverPagerAdapterImpl.notifyDataSetChanged();
        // The dots are built after setItems and the refresh, so their count matches the pages: 1 or 2.
        this.fragment.buildIndicatorDots(this.fragment.indicatorLayout, this.fragment.coverPagerAdapterImpl.getCount());
        this.fragment.loadingProgressBar.setVisibility(View.GONE);
        this.fragment.groupTitleView.setText(this.fragment.groupInfo.groupName);
        this.fragment.groupSubtitleView.setText(this.fragment.groupInfo.groupNumber);
        this.fragment.coverArrowView.setOnClickListener(new LbsGroupFeedFragment$37$1(this));
        // The address and description get fixed label prefixes. A null poiName or description is
        // joined in as the text "null".
        this.fragment.secondHeaderTitleView.setText("群地址:" + this.fragment.groupInfo.poiName);
        this.fragment.secondHeaderTitleView.setOnClickListener(new LbsGroupFeedFragment$37$2(this));
        this.fragment.secondHeaderSubtitleView.setText("群介绍:" + this.fragment.groupInfo.description);
        // The avatar loads only when both an image URL and the avatar view exist. It is sized to
        // the group head dimension in pixels and shows the default head while loading and on
        // failure.
        if (this.fragment.groupInfo.imageUrl != null && this.fragment.groupAvatarView != null) {
            options = new LoadOptions();
            int headSize = this.fragment.getResources2().getDimensionPixelSize(R.dimen.groupprofile_head_size);
            options.setTargetSize(headSize, headSize);
            options.failResId = R.drawable.group_head_default;
            options.loadingResId = R.drawable.group_head_default;
            this.fragment.groupAvatarView.loadImage(this.fragment.groupInfo.imageUrl, options, null);
        }
    }
}
