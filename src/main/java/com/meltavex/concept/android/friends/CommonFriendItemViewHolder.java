/*
 * View holder for one friend row: bindViews looks up the avatar, name, description, content text,
 * buttons, check box and icon by id once, so adapters can refill a reused row, and clearAvatar
 * blanks the avatar image.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.R;

public class CommonFriendItemViewHolder {

    public RecyclingImageView avatar;
    public TextView nameText;
    public TextView infoText;
    public TextView timeText;
    public ImageButton moreButton;

    public Button actionButton;
    public CheckBox checkBox;
    public ImageView statusIcon;

    public CommonFriendItemViewHolder() {
    }


    /**
     * Does nothing until bindViews has set avatar; otherwise it drops the bitmap so a recycled row
     * stops showing the earlier image.
     */
    public final void clearAvatar() {
        if (avatar != null) {
            avatar.setImageBitmap(null);
        }
    }

    /**
     * Any id missing from the layout leaves its field null, so callers must check before use.
     */
    public final void bindViews(View convertView) {
        avatar = (RecyclingImageView) convertView.findViewById(R.id.common_friends_item_head);

        nameText = (TextView) convertView.findViewById(R.id.common_friends_item_name);

        infoText = (TextView) convertView.findViewById(R.id.common_friends_item_desc);

        timeText = (TextView) convertView.findViewById(R.id.common_friends_item_content);

        // Bound to the row's chat button id.
        moreButton = (ImageButton) convertView.findViewById(R.id.common_friends_item_chat_btn);

        actionButton = (Button) convertView.findViewById(R.id.common_friends_item_btn);

        checkBox = (CheckBox) convertView.findViewById(R.id.common_friends_item_checkbox);

        // Bound to the row's divider id.
        statusIcon = (ImageView) convertView.findViewById(R.id.common_friends_item_divider);
    }

}
