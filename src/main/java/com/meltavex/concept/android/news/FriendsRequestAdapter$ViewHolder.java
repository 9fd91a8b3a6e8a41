/*
 * Caches one inflated row's views. getView stores the holder as the row's tag, so recycled rows
 * are rebound without repeated findViewById lookups.
 */
package com.meltavex.concept.android.news;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class FriendsRequestAdapter$ViewHolder {
    ImageView avatar;
    ImageView arrow;
    Button addButton;
    /**
     * In the pending state, getView gives this button, not addButton, the accept or add label and
     * the click listener.
     */
    Button ignoreButton;
    Button doneButton;
    CheckBox checkBox;
    TextView nameView;
    TextView commonFriendsView;
    TextView statusView;
    private FriendsRequestAdapter adapter;

    private FriendsRequestAdapter$ViewHolder(FriendsRequestAdapter adapter) {
    }

    FriendsRequestAdapter$ViewHolder(FriendsRequestAdapter adapter, byte marker) {
        this(adapter);
    }

    final void reset() {
    }
}
