/*
 * Key listener attached to both edit fields and the form view that hides the keyboard for both
 * fields when Back is pressed down. It returns false in every case, so the Back event still goes
 * on to its normal handling.
 */
package com.meltavex.concept.android.lbs;

import android.view.KeyEvent;
import android.view.View;

public class CheckInNewFragment$OnBackClickListener implements View.OnKeyListener {
    private CheckInNewFragment owner;

    public CheckInNewFragment$OnBackClickListener(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			LbsUtils.hideKeyboard(this.owner.hostActivity, this.owner.nameEdit);
			LbsUtils.hideKeyboard(this.owner.hostActivity, this.owner.addressEdit);
		}
        return false;
    }
}
