/*
 * Runnable posted by NameCardDialog.onCoverLoaded that passes a non-null cover to
 * coverView.setCoverInfo on the handler's thread; a null cover changes nothing.
 */
package com.meltavex.concept.android.profile;

class NameCardDialog$7 implements Runnable {
    private final CoverModel coverModel;
    private final NameCardDialog dialog;

     NameCardDialog$7(NameCardDialog nameCardDialog, CoverModel coverModel) {
        this.dialog = nameCardDialog;
        this.coverModel = coverModel;
    }

    @Override
    public void run() {
        if (this.coverModel != null) {
            this.dialog.coverView.setCoverInfo(this.coverModel);
        }
    }
}
