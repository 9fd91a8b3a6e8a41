/*
 * Runs on its own thread and turns the fragment's recentPhotoCursor into at most twenty
 * RecentPhotoInfo entries, skipping rows without a file path and ids already in photoIdList. Once
 * reading stops it closes the cursor, then posts the collected list to the UI thread, which swaps
 * it into recentPhotoInfos and refreshes recentPhotoAdapter.
 */
package com.meltavex.concept.android.publisher;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the recent photos found by setupViews (the media-store cursor of the last minutes) into
 * the recent-photo strip, then closes the cursor.
 */
class InputPublisherFragment$43 extends Thread {
    /**
     * Counts only photos that were added; skipped rows do not count, so 30 new rows give 20
     * entries.
     */
    private static final int MAX_RECENT_PHOTOS = 20;

    private InputPublisherFragment fragment;

    InputPublisherFragment$43(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void run() {
        Cursor cursor = this.fragment.recentPhotoCursor;
        // A missing or already closed cursor leaves the current strip untouched.
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        // Kept local until the end, so recentPhotoInfos is only changed inside the UI-thread
        // runnable.
        final List<InputPublisherFragment$RecentPhotoInfo> found = new ArrayList<InputPublisherFragment$RecentPhotoInfo>();
        try {
            int idIndex = cursor.getColumnIndex("_id");
            int pathIndex = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(pathIndex);
                    if (path == null) {
                        // In a do-while, continue still runs the loop condition, so the cursor
                        // advances past the pathless row.
                        continue;
                    }
                    InputPublisherFragment$RecentPhotoInfo info = new InputPublisherFragment$RecentPhotoInfo(this.fragment);
                    // photoIdList holds ids as decimal strings, so id 42 is matched as "42".
                    info.id = cursor.getLong(idIndex);
                    info.path = path;
                    // photos already chosen stay out of the strip
                    if (!this.fragment.photoIdList.contains(Long.toString(info.id))) {
                        found.add(info);
                    }
                } while (found.size() < MAX_RECENT_PHOTOS && cursor.moveToNext());
            }
        } catch (RuntimeException e) {
            // a cursor closed under us leaves the strip as it is
            return;
        } finally {
            // Runs on the normal path, at the cap and after the caught exception; the isClosed
            // check avoids closing a cursor twice.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Without an activity there is no UI thread to post to, and the list is dropped.
        if (this.fragment.activity == null) {
            return;
        }
        this.fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the strip's contents rather than appending to them.
                fragment.recentPhotoInfos.clear();
                fragment.recentPhotoInfos.addAll(found);
                if (fragment.recentPhotoAdapter != null) {
                    fragment.recentPhotoAdapter.setItems(fragment.recentPhotoInfos);
                    fragment.recentPhotoAdapter.notifyDataSetChanged();
                }
                // For example, when every recent photo is already chosen, the hint is hidden.
                if (fragment.recentPhotoInfos.size() == 0) {
                    fragment.hideRecentPhotoHint();
                }
            }
        });
    }
}
