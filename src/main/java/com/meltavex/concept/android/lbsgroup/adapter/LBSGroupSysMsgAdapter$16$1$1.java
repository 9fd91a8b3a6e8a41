package com.meltavex.concept.android.lbsgroup.adapter;

/**
 * UI-thread runnable that re-enables both of the row holder's action buttons after a response to
 * the click has come back.
 */
class LBSGroupSysMsgAdapter$16$1$1 implements Runnable {
    private LBSGroupSysMsgAdapter$16$1 outer;
    
    LBSGroupSysMsgAdapter$16$1$1(LBSGroupSysMsgAdapter$16$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.outer.holder.btnLeft.setEnabled(true);
        outer.outer.holder.btnRight.setEnabled(true);
    }
}
