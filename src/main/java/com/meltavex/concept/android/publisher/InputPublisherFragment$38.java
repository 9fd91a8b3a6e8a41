/*
 * Recorder listener that stores the closed recording only when at least one recent photo exists,
 * naming it after the first recent photo's id; e.g. id 42 gives the name "42". With no recent
 * photos the recording is dropped. In both cases the sound UI is refreshed.
 */
package com.meltavex.concept.android.publisher;

import android.text.TextUtils;

import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

class InputPublisherFragment$38 implements PublisherRecorderView.RecorderCloseListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$38(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public final void onRecordClosed(Sound_Pic_Data sound_Pic_Data) {
        if (this.fragment.recentPhotoDisplayList.size() > 0) {
            String imageId = Long.toString(((InputPublisherFragment$RecentPhotoInfo) this.fragment.recentPhotoDisplayList.get(0)).id);
            if (!TextUtils.isEmpty(imageId)) {
                sound_Pic_Data.setName(imageId);
            }
            this.fragment.setSoundData(sound_Pic_Data);
        }
        this.fragment.refreshSoundUi();
    }
}
