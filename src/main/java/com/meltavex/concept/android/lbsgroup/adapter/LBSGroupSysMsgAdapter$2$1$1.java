package com.meltavex.concept.android.lbsgroup.adapter;

/**
 * UI-thread runnable that re-enables both of the row holder's action buttons once the click's
 * request has received a response.
 */
class LBSGroupSysMsgAdapter$2$1$1 implements Runnable {
    private LBSGroupSysMsgAdapter$2$1 outer;
    
    LBSGroupSysMsgAdapter$2$1$1(LBSGroupSysMsgAdapter$2$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        outer.outer.holder.btnLeft.setEnabled(true);
        outer.outer.holder.btnRight.setEnabled(true);
    }
}
