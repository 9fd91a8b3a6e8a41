/*
 * Caches one row's child views so NewFriendsAdapter can rebind a reused row without searching its
 * layout again, and clears the avatar image before each rebind.
 */
package com.meltavex.concept.android.friends;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class NewFriendsAdapter$ViewHolder {
    Button actionButton;
    RecyclingImageView avatar;
    CheckBox checkBox;
    ImageView divider;
    TextView infoText;
    TextView nameText;
    TextView statusText;
    private NewFriendsAdapter adapter;

    private NewFriendsAdapter$ViewHolder(NewFriendsAdapter adapter) {
    }

    NewFriendsAdapter$ViewHolder(NewFriendsAdapter adapter, byte b) {
        this(adapter);
    }

    /**
     * A null avatar is skipped; otherwise the bitmap is cleared so a reused row shows no previous
     * image until the next load sets one.
     */
    final void recycle() {
        if (this.avatar != null) {
            this.avatar.setImageBitmap(null);
        }
    }
}
