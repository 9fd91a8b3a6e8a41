/*
 * Posted by the picker's negative button to put the picker title back into the type text on the UI
 * thread.
 */
package com.meltavex.concept.android.lbs;

class CheckInNewFragment$2$1 implements Runnable {
    private CheckInNewFragment$2 outer;

    CheckInNewFragment$2$1(CheckInNewFragment$2 owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        this.outer.owner.poiTypeText.setText(CheckInNewFragment.poiTypeTitle);
    }
}
