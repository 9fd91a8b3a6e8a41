/*
 * Submit handler for the title bar's confirm button. It checks the trimmed name and address, then
 * shows the flipper view and sends an addPoi request with the fragment's coordinates, deflect
 * flag, name, address and chosen type, with CheckInNewFragment$6$1 taking the reply. A failed
 * check stops before any request is made.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

class CheckInNewFragment$6 implements View.OnClickListener {
    final CheckInNewFragment owner;

    CheckInNewFragment$6(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String name = this.owner.nameEdit.getText().toString();
        String address = this.owner.addressEdit.getText().toString();
        // The trimmed length is tested, so a name of only spaces counts as empty and gets an
        // inline error on the name field.
        if (name.trim().length() == 0) {
            this.owner.nameEdit.requestFocus();
            this.owner.nameEdit.setError(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_9));
        } else if (name.trim().length() > 256) {
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_10) + 256 + RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_11), true);
        } else if (address.trim().length() > 256) {
			Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_12) + 256 + RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_11), true);
        } else {
		if (this.owner.hasFlipperView()) {
			this.owner.showFlipperView();
		}

            // With no type chosen, or after cancel or the negative button cleared it, an empty
            // type id is sent.
            String typeid = this.owner.selectedPoiType == null ? "" : this.owner.selectedPoiType;

            INetResponse responsePoiCategoryListener = new CheckInNewFragment$6$1(this);

            // The name is sent trimmed but the address goes as typed, with any leading or trailing
            // spaces kept.
            ServiceProvider.addPoi(this.owner.latitude, this.owner.longitude, this.owner.needDeflect, null, name.trim(), address, typeid, responsePoiCategoryListener, this.owner.hostActivity, false, false);
        }
    }
}
