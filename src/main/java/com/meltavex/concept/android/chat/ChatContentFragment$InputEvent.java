package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.ILocateCallback;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.activities.LbsGroupActivitiesFragment;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupAlbumMainFragment;
import com.meltavex.concept.android.utils.Methods;

/**
 * The items of the chat screen's "more" panel (ChatPublisherComponent), in the panel's order:
 * emotions, picture, camera, secret picture, business card, location, group activities, group
 * album, group feed. Pictures from the gallery (request 108) and the camera (request 109) come back
 * as the chat image broadcast the fragment handles, once the activity holds the PhotoUploadLogic
 * that started them. The location item locates the phone and opens ChatPoiActivity to send it. The
 * business card and group-feed items have no picker in this app, so they stay without a listener.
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
                fragment.showEmotionPanel();
            }
        };
        cameraListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic().pickPhotoWithOptions(108, null, false);
            }
        };
        photoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic().takePicture(109, null, false);
            }
        };
        videoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logic().pickPhotoWithOptions(108, null, false);
            }
        };
        poiListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseLocationImpl locator = new BaseLocationImpl(fragment.activity);
                locator.enableLocate(true);
                locator.locate(true, new ILocateCallback() {
                    public void onLocaliztionStart() {
                    }

                    public void onLocalizeError(int code) {
                        Methods.showResToast(R.string.lbs_common_location_failed);
                    }

                    public void onLocalizeCompleted(double lng, double lat, boolean expired) {
                        ChatPoiActivity.start(fragment.activity, lng, lat,
                                fragment.activity.getString(R.string.ChatContentFragment_publisher_poi_item), true);
                    }
                });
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

    /** The gallery's and camera's results reach only the activity's own PhotoUploadLogic. */
    private PhotoUploadLogic logic() {
        return fragment.activity.photoUploadLogic = new PhotoUploadLogic(fragment.activity, 0, fragment);
    }
}
