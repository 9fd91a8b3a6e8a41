/*
 * Handler that drives the cover editing states of the group header by message code. Code 8 enters
 * edit mode with a locally chosen cover, 9 leaves edit mode and clears the cover, and 10 applies
 * the fragment's coverModel. Each case returns on its own.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.img.recycling.LoadOptions;
import android.view.View;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;

class LbsGroupFeedFragment$40 extends Handler {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$40(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // Edit mode loads the cover from the local file path in coverToken, wrapped as a
                // file URI with a 1024 by 1024 target. It also removes header clicks, scrolls the
                // list to the top and disables it, and shows the bottom bar and info layout.
                this.fragment.coverView.setEditable(true);
                this.fragment.coverView.setSelectedCover(true);
                String uri = RecyclingUtils$Scheme.FILE.wrap(this.fragment.coverToken);
                LoadOptions options = new LoadOptions();
                options.setTargetSize(1024, 1024);
                this.fragment.coverView.loadImage(uri, options, null);
                this.fragment.coverView.setOnClickListener(null);
                this.fragment.bottomBar.setVisibility(View.VISIBLE);
                this.fragment.coverListView.setSelection(0);
                this.fragment.coverListView.setEnabled(false);
                this.fragment.infoLayout.setVisibility(View.VISIBLE);
                return;
            // Undoes case 8. It restores the header listener, clears the chosen cover, re-enables
            // the list and closes the progress dialog.
            case 9:
                this.fragment.bottomBar.setVisibility(View.GONE);
                this.fragment.infoLayout.setVisibility(View.GONE);
                this.fragment.coverView.setEditable(false);
                this.fragment.coverView.setOnClickListener(this.fragment.headerClickListener);
                this.fragment.coverView.clearCover();
                this.fragment.coverListView.setEnabled(true);
                this.fragment.hideProgress();
                return;
            case 10:
                // The cover takes the fragment's coverModel and leaves edit mode, and the header
                // click listener is restored before the progress dialog closes.
                this.fragment.coverView.setCoverInfo(this.fragment.coverModel);
                this.fragment.coverView.setEditable(false);
                this.fragment.coverView.setOnClickListener(this.fragment.headerClickListener);
                this.fragment.hideProgress();
                return;
            case 11:
                msg.getData().getLong("groupid");
                int progress = msg.arg1;
                return;
            default:
                return;
        }
    }
}
