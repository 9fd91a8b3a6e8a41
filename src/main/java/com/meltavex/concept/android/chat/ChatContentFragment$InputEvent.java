package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.activities.LbsGroupActivitiesFragment;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumMainFragment;

/**
 * The items of the chat screen's "more" panel (ChatPublisherComponent), in the panel's order:
 * emotions, picture, camera, secret picture, business card, location, group activities, group
 * album, group feed. Pictures from the gallery (request 108) and the camera (request 109) come back
 * as the chat image broadcast the fragment handles. The business card, location and group-feed
 * items have no picker in this app, so they stay without a listener.
 */
public final class ChatContentFragment$InputEvent {

    private final ChatContentFragment fragment;

    public View.OnClickListener emojiToggleListener;
    public View.OnClickListener cameraListener;
    public View.OnClickListener photoListener;
    public View.OnClickListener videoListener;
    public View.OnClickListener friendsListener;
    public View.OnClickListener poiListener;
    public View.OnClickListener groupActivitiesListener;
    public View.OnClickListener groupAlbumListener;
    public View.OnClickListener publishListener;

    ChatContentFragment$InputEvent(ChatContentFragment owner) {
        fragment = owner;
        emojiToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.chatEvent.emotionToggleListener.onClick(v);
            }
        };
        cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoUploadLogic(fragment.activity, 0, fragment).pickPhotoWithOptions(108, null, false);
            }
        };
        photoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoUploadLogic(fragment.activity, 0, fragment).takePicture(109, null, false);
            }
        };
        videoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhotoUploadLogic(fragment.activity, 0, fragment).pickPhotoWithOptions(108, null, false);
            }
        };
        groupActivitiesListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.room != null) {
                    LbsGroupActivitiesFragment.open(fragment.activity, fragment.room, true);
                }
            }
        };
        groupAlbumListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.room != null) {
                    LbsGroupAlbumMainFragment.open(fragment.activity, fragment.room,
                            StatisticsEnum.ClickTypeEnterGroupAlbum.chat);
                }
            }
        };
    }
}
