/*
 * Like state shared by listeners and updaters: ids, a count, the liked flag, and parallel arrays
 * of user ids, names and head URLs that LikeClickListener keeps index-aligned.
 */
package com.meltavex.concept.android.like;

public interface LikeData {
    public String getLikeId();

    public void setCount(int count);

    public void setTargetId(long targetId);

    public void setLikeKey(String likeKey);

    public void setLiked(boolean flag);

    public void setUserIds(long[] userids);

    public void setNames(String[] names);

    public void setHeadUrls(String[] urls);

    public boolean isLiked();

    public int getCount();

    public long getTargetId();

    public String[] getNames();

    public long[] getUserIds();

    public String[] getHeadUrls();
}
