/*
 * Forwards each LikeData call to a wrapped instance so subclasses can add behavior around it. When
 * no data is wrapped, setters do nothing and getters return null, false or 0. The target id
 * methods are the exception: they dereference the wrapped data directly, so they need it to be
 * set.
 */
package com.meltavex.concept.android.like;

public abstract class AbsLikeDataWrapper implements LikeData {
    private LikeData data;

    /**
     * Leaves data null, so every null-guarded method falls back to its empty result.
     */
    protected AbsLikeDataWrapper() {
    }

    public AbsLikeDataWrapper(LikeData data) {
        setData(data);
    }

    private void setData(LikeData data) {
        this.data = data;
    }

    @Override
    public final String getLikeId() {
        if (data == null) {
            return null;
        } else {
            return data.getLikeId();
        }
    }

    @Override
    public final void setCount(int count) {
        if (data != null) {
            data.setCount(count);
        }
    }

    @Override
    public final void setTargetId(long targetId) {
        data.setTargetId(targetId);
    }

    @Override
    public final void setLikeKey(String likeKey) {
        if (data != null) {
            data.setLikeKey(likeKey);
        }
    }

    /**
     * The only LikeData method here that is not final, so subclasses can react to like changes; an
     * override should call super to keep the wrapped data in step.
     */
    @Override
    public void setLiked(boolean flag) {
        if (data != null) {
            data.setLiked(flag);
        }
    }

    @Override
    public final void setUserIds(long userids[]) {
        if (data != null) {
            data.setUserIds(userids);
        }
    }

    @Override
    public final void setNames(String names[]) {
        if (data != null) {
            data.setNames(names);
        }
    }

    @Override
    public final void setHeadUrls(String[] urls) {
        if (data != null) {
            data.setHeadUrls(urls);
        }
    }

    @Override
    public final boolean isLiked() {
        return data == null ? false : data.isLiked();
    }

    @Override
    public final int getCount() {
        return data == null ? 0 : data.getCount();
    }

    @Override
    public final long getTargetId() {
        return data.getTargetId();
    }

    @Override
    public final String[] getNames() {
        return data == null ? null : data.getNames();
    }

    @Override
    public final long[] getUserIds() {
        return data == null ? null : data.getUserIds();
    }

    @Override
    public final String[] getHeadUrls() {
        return data == null ? null : data.getHeadUrls();
    }

}
