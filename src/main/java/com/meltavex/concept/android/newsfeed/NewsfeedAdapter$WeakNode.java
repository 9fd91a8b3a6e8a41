/*
 * Wraps a WeakReference and a pinned flag and stamps each node with its creation time in
 * milliseconds. equals compares only those timestamps, so two nodes made in the same millisecond
 * count as equal.
 */
package com.meltavex.concept.android.newsfeed;

import java.lang.ref.WeakReference;

class NewsfeedAdapter$WeakNode {
    private NewsfeedAdapter owner;
    WeakReference ref;
    boolean pinned;
    private long createdAt;

    private NewsfeedAdapter$WeakNode(NewsfeedAdapter adapter) {
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * The byte parameter only picks this package-visible constructor, which forwards to the
     * private one that sets the timestamp.
     */
    NewsfeedAdapter$WeakNode(NewsfeedAdapter adapter, byte unused) {
        this(adapter);
    }

    @Override
    public boolean equals(Object other) {
        return other != null && ((NewsfeedAdapter$WeakNode) other).createdAt == this.createdAt;
    }
}
