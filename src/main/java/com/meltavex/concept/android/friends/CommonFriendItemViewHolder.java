package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

/**
 * Views for one friend row. Every field is null until bindViews runs.
 */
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
     * Clears the old bitmap of a recycled row. It does nothing before bindViews.
     */
    public final void clearAvatar() {
        if (avatar != null) {
            avatar.setImageBitmap(null);
        }
    }

    /**
     * An id missing from the layout leaves that field null, so optional views need null checks.
     */
    public final void bindViews(View convertView) {
        avatar = (RecyclingImageView) convertView.findViewById(2131494400);

        nameText = (TextView) convertView.findViewById(2131494401);

        infoText = (TextView) convertView.findViewById(2131494402);

        timeText = (TextView) convertView.findViewById(2131494403);

        moreButton = (ImageButton) convertView.findViewById(2131494404);

        actionButton = (Button) convertView.findViewById(2131494405);

        checkBox = (CheckBox) convertView.findViewById(2131494399);

        statusIcon = (ImageView) convertView.findViewById(2131494406);
    }

}
