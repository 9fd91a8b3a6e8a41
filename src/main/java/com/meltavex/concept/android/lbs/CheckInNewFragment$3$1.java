/*
 * Posted when the category picker is cancelled; on the UI thread it puts the picker title back
 * into the type text.
 */
package com.meltavex.concept.android.lbs;

class CheckInNewFragment$3$1 implements Runnable {
    private CheckInNewFragment$3 outer;

    CheckInNewFragment$3$1(CheckInNewFragment$3 owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        this.outer.owner.poiTypeText.setText(CheckInNewFragment.poiTypeTitle);
    }
}
