package com.meltavex.concept.android.publisher;

/**
 * One photo shown in the publisher's photo strips: its media-store id, file, and the editor
 * data (filter, exif, coordinates) that go with it when it is posted.
 */
class InputPublisherFragment$PhotoInfoStructure {
    /** Media-store image id; also the key of the thumbnail cache. */
    long id;
    long photoId;
    String path;
    String filter;
    String exif;
    String lat;
    String lon;
    String lonLatSource;
}
