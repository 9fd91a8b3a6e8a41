package com.meltavex.concept.android.publisher;

/**
 * A photo of the recent-photo strip or of the selected photos.
 */
class InputPublisherFragment$RecentPhotoInfo extends InputPublisherFragment$PhotoInfoStructure {
    final InputPublisherFragment fragment;

    InputPublisherFragment$RecentPhotoInfo(InputPublisherFragment fragment) {
        this.fragment = fragment;
    }
}
