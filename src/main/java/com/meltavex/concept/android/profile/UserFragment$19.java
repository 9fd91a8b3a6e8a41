/*
 * Click listener for the head image. On the viewer's own profile it starts a photo upload through
 * the activity and stops any sound that is playing. On another user's profile it opens
 * ChatImageViewActivity with both the normal and the large head URL.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.chat.ChatImageViewActivity;
import com.meltavex.concept.android.utils.Methods;

class UserFragment$19   implements View.OnClickListener {
    private UserFragment fragment;

    UserFragment$19(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isSelf) {
            fragment.activity.uploadStringPhoto(5, "");
            Methods.stopSoundIfPlaying();
        } else {
            ChatImageViewActivity.launchHidingTitle(fragment.activity,
                    fragment.model.headUrl, fragment.model.headLargeUrl, true);
        }
    }
}
