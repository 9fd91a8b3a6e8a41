/*
 * Adapts a NewsfeedItem to the LikeData interface, so the like components read and write like
 * state directly on the item. Each getter and setter forwards to one item field. Liked state lives
 * in the expanded flag, target id in the actor id, like key in the like gid, user ids in the tag
 * ids, names in the tag texts and head URLs in the label texts. Nothing is cached here, so changes
 * show at once to anything else reading the item.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.like.LikeData;

public class NewsfeedAdapter$FeedLikeDataImpl implements LikeData {
    private NewsfeedItem item;
    
    public NewsfeedAdapter$FeedLikeDataImpl(final NewsfeedItem item) {
        super();
        this.item = item;
    }
    
    @Override
    public final String getLikeId() {
        return this.item.getLikeGid();
    }
    
    @Override
    public final void setCount(final int expandState) {
        this.item.setLikeCount(expandState);
    }
    
    @Override
    public final void setTargetId(final long cursor) {
        this.item.setActorId(cursor);
    }
    
    @Override
    public final void setLikeKey(final String audioUrl) {
        this.item.setLikeGid(audioUrl);
    }
    
    @Override
    public final void setLiked(final boolean expanded) {
        // Writing liked state overwrites the item's expanded flag, so any other reader of that
        // flag sees the like state.
        this.item.setExpanded(expanded);
    }
    
    @Override
    public final void setUserIds(final long[] tagLongIds) {
        this.item.setTagLongIds(tagLongIds);
    }
    
    @Override
    public final void setNames(final String[] tagTexts) {
        this.item.setTagTexts(tagTexts);
    }
    
    @Override
    public final void setHeadUrls(final String[] labelTexts) {
        this.item.setLabelTexts(labelTexts);
    }
    
    @Override
    public final boolean isLiked() {
        return this.item.isExpanded();
    }
    
    @Override
    public final int getCount() {
        return this.item.getLikeCount();
    }
    
    @Override
    public final long getTargetId() {
        return this.item.getActorId();
    }
    
    @Override
    public final String[] getNames() {
        return this.item.getTagTexts();
    }
    
    @Override
    public final long[] getUserIds() {
        return this.item.getTagLongIds();
    }
    
    @Override
    public final String[] getHeadUrls() {
        return this.item.getLabelTexts();
    }
}
