package com.meltavex.concept.android.lbsgroup.adapter;

/**
 * Runnable posted to the application handler that hides the fragment's flipper view, shown when
 * the click began, if it is still showing.
 */
class LBSGroupSysMsgAdapter$16$1$3 implements Runnable {
    private LBSGroupSysMsgAdapter$16$1 outer;
    
    LBSGroupSysMsgAdapter$16$1$3(LBSGroupSysMsgAdapter$16$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        if (outer.outer.adapter.fragment.isFlipperShowing()) {
            outer.outer.adapter.fragment.hideFlipperView();
        }
    }
}
