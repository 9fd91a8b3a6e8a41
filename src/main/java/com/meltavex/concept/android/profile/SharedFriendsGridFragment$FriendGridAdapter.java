/*
 * Grid adapter that fills each cell from a FriendItem. getTitle2 supplies the shown name,
 * getLetterIndex the letter label and getTitle the avatar image URL. getUserId and the name go to
 * a click listener that opens a name card dialog. The constructor hands activity and user id to
 * ProfileAbstractGridAdapter, whose activity field that listener reads.
 */
package com.meltavex.concept.android.profile;

import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.ui.base.BaseActivity;

/** 共同好友表格View的adapter */
class SharedFriendsGridFragment$FriendGridAdapter extends ProfileAbstractGridAdapter {
        private SharedFriendsGridFragment fragment;

        public SharedFriendsGridFragment$FriendGridAdapter(SharedFriendsGridFragment fragment, BaseActivity activity,
                long userId) {
            super(activity, userId);
        }

        /**
         * Same binding as bindItem, but for a FriendItem that is already typed.
         */
        private void bindFriend(FriendItem friend, LinearLayout mLlFriendCard, AutoAttachRecyclingImageView ivUserHead, TextView tvFriendName,
                TextView tvFriendLetter) {
            final String name = friend.getTitle2();
            final long id = friend.getUserId();
            final String url = friend.getTitle();
            String letter = friend.getLetterIndex();
            tvFriendName.setText(name);
            tvFriendLetter.setText(letter);
            loadImage(ivUserHead, url);
            mLlFriendCard.setOnClickListener(new SharedFriendsGridFragment$FriendGridAdapter$1(this, id, name));
        }

        @Override
        public final int getExtraHeight() {
            // Converts 5 dp to pixels with the application's display metrics, for example 10 px on
            // a screen with a density factor of 2.0.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    5.0f, RenrenApplication.getApplication().getResources()
                            .getDisplayMetrics());
        }

        @Override
        public final void bindItem(Object item, LinearLayout mLlFriendCard, AutoAttachRecyclingImageView ivUserHead,
                TextView tvFriendName, TextView tvFriendLetter) {
            // The item is cast to FriendItem on each read, so any other item type throws
            // ClassCastException.
            final String name = ((FriendItem) item).getTitle2();
            final long id = ((FriendItem) item).getUserId();
            final String url = ((FriendItem) item).getTitle();
            String letter = ((FriendItem) item).getLetterIndex();
            tvFriendName.setText(name);
            tvFriendLetter.setText(letter);
            loadImage(ivUserHead, url);
            // A new listener is made on each bind, so a recycled card always opens the friend it
            // shows now.
            mLlFriendCard.setOnClickListener(new SharedFriendsGridFragment$FriendGridAdapter$1(this, id, name));
        }
    }
