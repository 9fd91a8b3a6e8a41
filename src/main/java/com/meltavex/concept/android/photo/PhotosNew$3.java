/*
 * Runnable that builds and shows a password prompt: a non-cancellable dialog with an empty input
 * field, a lock icon, masked text entry and two buttons whose listeners are created here.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;
import android.text.InputType;

class PhotosNew$3 implements Runnable {
    final PhotosNew photosNew;

    PhotosNew$3(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    @Override
    public void run() {
        RenrenConceptDialog conceptDialog = new RenrenConceptDialog.Builder(this.photosNew).create();
        conceptDialog.setCancelable(false);
        conceptDialog.setMessage("请输入密码");
        conceptDialog.setInputField("", "", R.drawable.common_ic_lock);
        // text password input
        conceptDialog.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The positive listener receives the dialog itself as well as this runnable, while the
        // negative one receives only the runnable.
        conceptDialog.setPositiveButton("确定", new PhotosNew$3$1(this, conceptDialog));
        conceptDialog.setNegativeButton("取消", new PhotosNew$3$2(this));
        conceptDialog.show();
    }
}
