/*
 * Runs on the UI thread after the category request returns and fills the POI type text: the picker
 * title plus a click handler when categories exist, otherwise an error string from resources.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.R;

class CheckInNewFragment$1$1 implements Runnable {
    final CheckInNewFragment$1 outer;

    CheckInNewFragment$1$1(CheckInNewFragment$1 owner) {
        this.outer = owner;
    }

    @Override
    public void run() {
        // If either the list or the text view is null nothing changes, so the text set in
        // onAnimationStart stays.
        if (this.outer.owner.poiTypes != null && this.outer.owner.poiTypeText != null) {
            if (this.outer.owner.poiTypes.size() > 0) {
                this.outer.owner.poiTypeText.setText(CheckInNewFragment.poiTypeTitle);

                // The handler is attached only in this branch, so the picker can open only when
                // poiTypes holds at least one entry, which the dialog handlers need for
                // poiTypes.get(0).
                this.outer.owner.poiTypeText.setOnClickListener(new CheckInNewFragment$1$1$1(this));
            } else {
                String errorTipToDisplay = RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_5);
                this.outer.owner.poiTypeText.setText(errorTipToDisplay);
            }
        }
    }
}
