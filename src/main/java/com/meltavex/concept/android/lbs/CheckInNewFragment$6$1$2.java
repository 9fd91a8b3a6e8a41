/*
 * Failure path of the addPoi request: on the UI thread it hides the flipper view if it is showing,
 * leaving the typed name and address in place.
 */
package com.meltavex.concept.android.lbs;

class CheckInNewFragment$6$1$2 implements Runnable {
    private CheckInNewFragment$6$1 outer;

    CheckInNewFragment$6$1$2(CheckInNewFragment$6$1 owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        if (this.outer.outer.owner.isFlipperShowing()) {
            this.outer.outer.owner.hideFlipperView();
        }
    }
}
