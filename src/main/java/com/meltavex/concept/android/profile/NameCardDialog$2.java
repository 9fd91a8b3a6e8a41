/*
 * Runnable posted by NameCardDialog.onCardDataLoaded that copies loaded card data into the
 * dialog's views and then starts the reveal. A null or empty string, or a null cover, leaves what
 * onCreate already showed. When a content view exists, its button listeners and icon are attached
 * again, and then NameCardDialog.onLoadFailed adds the card body and slides it open.
 */
package com.meltavex.concept.android.profile;

import android.text.TextUtils;

class NameCardDialog$2 implements Runnable {
    private final String name;
    private final String subname;
    private final String avatarUrl;
    private final CoverModel coverModel;
    private final NameCardDialog dialog;

     NameCardDialog$2(NameCardDialog nameCardDialog,
                                 String str, String str2, String str3, CoverModel coverModel) {
        this.dialog = nameCardDialog;
        this.name = str;
        this.subname = str2;
        this.avatarUrl = str3;
        this.coverModel = coverModel;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.name)) {
            this.dialog.nameView.setText(this.name);
        }
        if (!TextUtils.isEmpty(this.subname)) {
            this.dialog.setSubtitle(this.subname);
        }
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            this.dialog.loadAvatar(this.dialog.avatarView, this.avatarUrl);
        }
        if (this.coverModel != null) {
            this.dialog.coverView.setCoverInfo(this.coverModel);
        }
        if (this.dialog.contentView != null) {
            // Puts back the content view's default listeners, replacing any that addTextAction or
            // addIconAction set in the meantime.
            this.dialog.leftButton.setOnClickListener(this.dialog.contentView.getPrimaryClickListener());
            this.dialog.rightButton.setOnClickListener(this.dialog.contentView.getProfileClickListener());
            this.dialog.contentView.setActionIcon(this.dialog.leftButton);
            this.dialog.contentView.onHide();
        }
        // Runs even without a content view; onLoadFailed then does nothing, because cardContent
        // was never created.
        this.dialog.onLoadFailed();
    }
}
