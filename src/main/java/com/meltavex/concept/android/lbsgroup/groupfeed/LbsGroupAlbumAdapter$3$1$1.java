/*
 * Runs after a successful album delete: shows the success toast, then calls onShow on the
 * adapter's tab facade, reaching the adapter through the response handler and click listener that
 * created it.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class LbsGroupAlbumAdapter$3$1$1 implements Runnable {

    private LbsGroupAlbumAdapter$3$1 outer;

    LbsGroupAlbumAdapter$3$1$1(LbsGroupAlbumAdapter$3$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Methods.showToastId(R.string.album_delete_success, false);
        outer.outer.adapter.tabFacade.onShow();
    }
}
