/*
 * Runnable posted to the application handler that hides the fragment's flipper view, opened when
 * the click started, but only if it is still showing.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

class LBSGroupSysMsgAdapter$15$1$3 implements Runnable {
    private LBSGroupSysMsgAdapter$15$1 outer;
    
    LBSGroupSysMsgAdapter$15$1$3(LBSGroupSysMsgAdapter$15$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        if (outer.outer.adapter.fragment.isFlipperShowing()) {
            outer.outer.adapter.fragment.hideFlipperView();
        }
    }
}
