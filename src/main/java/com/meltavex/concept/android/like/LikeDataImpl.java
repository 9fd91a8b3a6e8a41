/*
 * Holds one like record and moves it across Parcels and between LikeData instances. The record is
 * a key, a liked flag, a count, a target id, and parallel arrays of user names, head image urls
 * and user ids. The copy constructor and copyFrom route through LikeHelper.copy. uidCount follows
 * the uid array length, so writeToParcel and the creator agree on whether the arrays follow the
 * scalar fields.
 */
package com.meltavex.concept.android.like;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 点赞对象数据实现
 * @see LikeData
 */
public class LikeDataImpl implements Parcelable,LikeData {
	/**
	 * 点赞标识
	 */
	String name;
	/**
	 * 是否赞过
	 */
	boolean liked;
	/**
	 * 赞数
	 */
	int count;
	/**
	 * 所属对象id
	 */
	long time;
	/* 赞的用户数组数据信息 */
	String[] names;
	String[] imageUrls;
	long[] uids;
	/**
	 * Set together with uids (0 when uids is null). It decides whether writeToParcel writes the
	 * three arrays and how large the creator allocates them.
	 */
	int uidCount;
	
	
	
	public LikeDataImpl() {
	
	}
	
	/**
	 * A null source leaves every field at its default. Otherwise all fields are taken from
	 * likeData, and the arrays are shared by reference because LikeHelper.copy passes them through
	 * the setters.
	 */
	public LikeDataImpl(LikeData likeData) {
		if (likeData != null) {
            LikeHelper.copy(likeData, this);
        }
	}

	private LikeDataImpl(boolean liked, int count, String likeId,long targetId, String[] names, String[] headUrls, long[] userIds) {
		this.liked = liked;
		this.count = count;
		this.name = likeId;
		this.time = targetId;
		this.names = names;
		this.imageUrls = headUrls;
		this.uids = userIds;
		this.uidCount = (userIds == null ? 0 : userIds.length);
	}
	
	public final void copyFrom(LikeData other) {
		LikeHelper.copy(other, this);
	}
	
	private void copyTo(LikeData other) {
		LikeHelper.copy(this, other);
	}
	
	@Override
	public final String getLikeId() {
		return name;
	}

	@Override
	public final String[] getNames() {
		return names;
	}

	@Override
	public final long[] getUserIds() {
		return uids;
	}

	@Override
	public final String[] getHeadUrls() {
		return imageUrls;
	}

	@Override
	public final boolean isLiked() {
		return liked;
	}
	
	@Override
	public final void setLiked(boolean newLiked) {
		liked = newLiked;
	}

	@Override
	public final int getCount() {
		return count;
	}
	
	@Override
	public final void setCount(int newCount) {
		this.count = newCount;
	}
	
	@Override
	public final long getTargetId() {
		return time;
	}
	
	@Override
	public final void setTargetId(long targetId) {
		this.time = targetId;
	}

	@Override
	public final void setLikeKey(String name) {
		this.name = name;
	}

	@Override
	public final void setNames(String[] names) {
		this.names = names;
	}

	@Override
	public final void setUserIds(long[] uids) {
		// names and imageUrls are expected to hold as many entries as uids, because the creator
		// reads all three arrays into buffers sized by this count.
		this.uidCount = (uids == null ? 0 : uids.length);
		this.uids = uids;
	}

	@Override
	public final void setHeadUrls(String[] imageUrls) {
		this.imageUrls = imageUrls;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(liked ? 1 : 0);
		dest.writeInt(count);
		dest.writeLong(time);
		dest.writeInt(uidCount);
		// This order is the wire format read back by LikeDataImpl$1. A change on either side needs
		// the same change on the other.
		if (uidCount > 0) {
			dest.writeStringArray(names);
			dest.writeStringArray(imageUrls);
			dest.writeLongArray(uids);
		}
	}

	public static final Parcelable.Creator<LikeDataImpl> CREATOR = new LikeDataImpl$1();
	
}
