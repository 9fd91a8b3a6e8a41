/*
 * Opens an action dialog listing four options. Each option's position is handed back through
 * PhotosNew$13$1 as a uiHandler message code.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

class PhotosNew$13
implements View.OnClickListener {
    final PhotosNew owner;

    PhotosNew$13(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Item order matters: feed-to-talk is 0, favorites 1, view source owner 2, return top 3,
        // and those indexes become the handler message codes.
        String[] items = new String[]{this.owner.getString(R.string.vc_0_0_1_newsfeed_feed_to_talk), this.owner.getString(R.string.photo_user_action_favorites), this.owner.getString(R.string.share_blog_view_source_owner), this.owner.getString(R.string.menu_return_top)};
        new RenrenConceptDialog.Builder(this.owner).setItems(items, new PhotosNew$13$1(this)).create().show();
    }
}
