/*
 * Player listener that, when a recording is deleted, clears the fragment's sound data and then
 * refreshes the sound UI, in that order, so the refresh sees no recording.
 */
package com.meltavex.concept.android.publisher;

import com.meltavex.concept.android.soundUGCPublisher.Sound_Pic_Data;

class InputPublisherFragment$37 implements PublisherPlayerView$PlayerListener {
    private InputPublisherFragment fragment;

    InputPublisherFragment$37(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public final void onRecordDeleted() {
        this.fragment.setSoundData((Sound_Pic_Data) null);
        this.fragment.refreshSoundUi();
    }
}
