/*
 * Closes the screen. In select mode 1 it first returns the data holder as a RESULT_OK result. In
 * every other mode it simply finishes.
 */
package com.meltavex.concept.android.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.app.Activity;

class PhotosNew$12
implements View.OnClickListener {
    private PhotosNew owner;

    PhotosNew$12(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.dataHolder.selectMode == 1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // selectMode is reset to -1 before parceling, so the returned holder carries -1, not
            // 1.
            this.owner.dataHolder.selectMode = -1;
            bundle.putParcelable("pics_data_holder", this.owner.dataHolder);
            intent.putExtras(bundle);
            this.owner.setResult(Activity.RESULT_OK, intent);
        }
        this.owner.finish();
    }
}
