/*
 * Exposes a BaseCommentModel's like state through the LikeData interface by reading and writing
 * the model's package-private like fields directly. Changes made through it show up in the model
 * itself and in its parcel. getLikeData creates a new wrapper on each call.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.like.LikeData;

class BaseCommentModel$LikeDataWrapper implements LikeData {
    private BaseCommentModel model;

    private BaseCommentModel$LikeDataWrapper(BaseCommentModel model2) {
        this.model = model2;
    }

    /**
     * The byte argument is ignored; this overload only gives getLikeData a package-visible
     * constructor.
     */
    BaseCommentModel$LikeDataWrapper(BaseCommentModel model2, byte b) {
        this(model2);
    }

    @Override
    public final String getLikeId() {
        return this.model.likeId;
    }

    @Override
    public final void setCount(int count) {
        this.model.likeCount = count;
    }

    @Override
    public final void setTargetId(long time) {
        // The target id lives in the model's likeTime field, which setLikeInfo also fills from its
        // targetId argument.
        this.model.likeTime = time;
    }

    @Override
    public final void setLikeKey(String key) {
        this.model.likeId = key;
    }

    @Override
    public final void setLiked(boolean liked) {
        this.model.liked = liked;
    }

    @Override
    public final void setUserIds(long[] ids) {
        // extraCount decides whether the like arrays are parcelled; it follows userIds as in setLikeInfo.
        this.model.likeUserIds = ids;
        // Three ids give extraCount 3; null gives 0. Names and head URLs set separately do not
        // change the count.
        this.model.extraCount = ids == null ? 0 : ids.length;
    }

    @Override
    public final void setNames(String[] names) {
        this.model.likeUserNames = names;
    }

    @Override
    public final void setHeadUrls(String[] urls) {
        this.model.likeUserUrls = urls;
    }

    @Override
    public final boolean isLiked() {
        return this.model.liked;
    }

    @Override
    public final int getCount() {
        return this.model.likeCount;
    }

    @Override
    public final long getTargetId() {
        return this.model.likeTime;
    }

    @Override
    public final String[] getNames() {
        return this.model.likeUserNames;
    }

    @Override
    public final long[] getUserIds() {
        return this.model.likeUserIds;
    }

    @Override
    public final String[] getHeadUrls() {
        return this.model.likeUserUrls;
    }
}
