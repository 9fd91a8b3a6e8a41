/*
 * Click listener placed on the POI type text after categories load; each click opens the category
 * picker through showPoiTypeDialog with case 0.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

class CheckInNewFragment$1$1$1 implements View.OnClickListener {
    private CheckInNewFragment$1$1 outer;

    CheckInNewFragment$1$1$1(CheckInNewFragment$1$1 owner) {
        this.outer = owner;
    }

    @Override
    public void onClick(View v) {
         this.outer.outer.owner.showPoiTypeDialog(0);
    }
}
