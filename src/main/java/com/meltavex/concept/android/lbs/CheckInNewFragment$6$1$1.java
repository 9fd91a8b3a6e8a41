/*
 * Runs on the UI thread after a successful addPoi reply. It packs the new place's coordinates,
 * name, address, id and deflect flag into an Intent, shows a toast, hides the flipper view, and
 * forwards the Intent to the host as the result for CheckInNewFragment.requestCode with code -1,
 * the value of Activity.RESULT_OK. It then hides the keyboard for both edit fields.
 */
package com.meltavex.concept.android.lbs;

import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

class CheckInNewFragment$6$1$1 implements Runnable {
    private CheckInNewFragment$6$1 outer;
    private CheckInNewFragment$AddPoiResult addPoiResult;

    CheckInNewFragment$6$1$1(CheckInNewFragment$6$1 owner, CheckInNewFragment$AddPoiResult addPoiResult) {
        this.outer = owner;
        this.addPoiResult = addPoiResult;
    }

    @Override
    public void run() {
        // CheckInNewFragment$6$1 hands fromJson a non-null object, so the result here is non-null;
        // when the reply lacks base_info the name, address and pid extras are null.
        if (null != this.addPoiResult) {
            Intent intent = new Intent();
            intent.putExtra("lat_gps", this.addPoiResult.latGps);
            intent.putExtra("lon_gps", this.addPoiResult.lonGps);
            intent.putExtra("poi_name", this.addPoiResult.poiName);
            intent.putExtra("address", this.addPoiResult.poiAddress);
            intent.putExtra("pid", this.addPoiResult.pid);
            // Key d is the same key open() uses for the deflect flag in the fragment arguments.
            intent.putExtra("d", this.addPoiResult.needDeflect);
            Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_13), true);
            if (this.outer.outer.owner.isFlipperShowing()) {
                this.outer.outer.owner.hideFlipperView();
            }
            this.outer.outer.owner.getView().setTag(R.id.use_animation, Boolean.valueOf(false));
            // Only a BaseActivity host receives the Intent; any other host still gets the toast,
            // the hidden flipper and the hidden keyboards.
            if ((this.outer.outer.owner.hostActivity instanceof BaseActivity)) {
                ((BaseActivity) this.outer.outer.owner.hostActivity).forwardActivityResult(CheckInNewFragment.requestCode, -1, intent);
            }
            LbsUtils.hideKeyboard(this.outer.outer.owner.hostActivity, this.outer.outer.owner.nameEdit);
            LbsUtils.hideKeyboard(this.outer.outer.owner.hostActivity, this.outer.outer.owner.addressEdit);
        }
    }
}
