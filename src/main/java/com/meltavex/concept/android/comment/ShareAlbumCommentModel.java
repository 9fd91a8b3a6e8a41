/*
 * Carries a shared photo album through the comment and feed screens and across Parcel boundaries.
 * The public constructor passes the share fields to ShareCommentModel and stores the album's tags,
 * thumbnails, ids, view count, privacy flag, photo sizes and layout ids; selection, page position,
 * extra text and photo ids come later through setters. CREATOR rebuilds an instance with the
 * protected empty constructor and readFromParcel. That method must read the fields in exactly the
 * order writeToParcel writes them, after the superclass's own fields.
 */
package com.meltavex.concept.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class ShareAlbumCommentModel extends ShareCommentModel {
	public String description = "";
	private String[] tagNames;

	private int selectedIndex;
	private int pageIndex;
	private String extraInfo;
	private String[] thumbUrls;
	private int sortOrder;
	private long uid;
	private long sourceId;
	private long ownerId;
	private long albumId;
	private int viewCount;
	private long[] photoIds;
	public int[] photoSizes;
	public int[] layoutIds;

	public boolean privateFlag;

	public ShareAlbumCommentModel(String sourceName, String sourceUrl,
			int creatorId, Boolean like, SpannableString nfc, long authorId,
			int likeId, int likeCount, int privacy, String sourceTag,
			String authorName, String description, String[] tagNames,
			String[] thumbUrls, int sortOrder, long uid,
			long sourceId, long ownerId, long albumId, int viewCount,
			boolean privateFlag, int owner, int[] photoSizes, int[] layoutIds) {
		super(sourceName, sourceUrl, 0, like, nfc, authorId, likeId, likeCount,
				0, sourceTag, authorName, owner);
		// A null or empty description is stored as "", so getDescription returns non-null for
		// models built here.
		this.description = TextUtils.isEmpty(description) ? "" : description;
		this.tagNames = tagNames;
		this.thumbUrls = thumbUrls;
		// sortOrder starts at 0 whatever argument is passed; only readFromParcel gives it another
		// value.
		this.sortOrder = 0;
		this.uid = uid;
		this.sourceId = sourceId;
		this.ownerId = ownerId;
		this.albumId = albumId;
		this.viewCount = viewCount;
		this.privateFlag = privateFlag;
		this.photoSizes = photoSizes;
		this.layoutIds = layoutIds;
	}

	/**
	 * Leaves every field at its default, apart from description, which starts as "", for CREATOR
	 * to fill through readFromParcel.
	 */
	protected ShareAlbumCommentModel() {
	}

	private int getSortOrder() {
		return sortOrder;
	}

	private int getSelectedIndex() {
		return selectedIndex;
	}

	private int getPageIndex() {
		return pageIndex;
	}

	public final String getDescription() {
		return description;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public final void setPhotoIds(long[] photoIds) {
		this.photoIds = photoIds;
	}

	public final void setTagNames(String[] tagNames) {
		this.tagNames = tagNames;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	@Override
	public final void readFromParcel(Parcel src) {
		super.readFromParcel(src);
		this.description = src.readString();
		int count = src.readInt();
		// A count of -1 means no array was written, so nothing is read and tagNames keeps its old
		// value, which is null on an instance from CREATOR. A positive count sizes the array that
		// readStringArray fills, and it must match the length the writer recorded.
		if (count > 0) {
			this.tagNames = new String[count];
			src.readStringArray(this.tagNames);
		}
		this.selectedIndex = src.readInt();
		this.pageIndex = src.readInt();
		this.extraInfo = src.readString();
		count = src.readInt();
		if (count > 0) {
			this.thumbUrls = new String[count];
			src.readStringArray(this.thumbUrls);
		}
		this.sortOrder = src.readInt();
		this.uid = src.readLong();
		this.sourceId = src.readLong();
		this.ownerId = src.readLong();
		this.albumId = src.readLong();
		this.viewCount = src.readInt();
		this.privateFlag = readBoolean(src);
		// These arrays carry their own length, so a null written by writeLongArray or
		// writeIntArray comes back as null.
		this.photoIds = src.createLongArray();
		this.photoSizes = src.createIntArray();
		this.layoutIds = src.createIntArray();
	}

	public final String[] getTagNames() {
		return tagNames;
	}

	public final String[] getThumbUrls() {
		return thumbUrls;
	}

	public final long getUid() {
		return uid;
	}

	@Override
	public int describeContents() {
		return super.describeContents();
	}

	public final long getSourceId() {
		return sourceId;
	}

	public final long getOwnerId() {
		return ownerId;
	}

	public final long getAlbumId() {
		return albumId;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final long[] getPhotoIds() {
		return photoIds;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(description);
		// Writes the length before the array, or -1 for null or empty. For example, {"a","b"} goes
		// out as 2 followed by the array, and an empty array goes out as -1 alone; the reader then
		// leaves the field null rather than empty.
		if (tagNames != null && tagNames.length > 0) {
			dest.writeInt(tagNames.length);
			dest.writeStringArray(tagNames);
		} else {
			dest.writeInt(-1);
		}
		dest.writeInt(selectedIndex);
		dest.writeInt(pageIndex);
		dest.writeString(extraInfo);
		if (thumbUrls != null && thumbUrls.length > 0) {
			dest.writeInt(thumbUrls.length);
			dest.writeStringArray(thumbUrls);
		} else {
			dest.writeInt(-1);
		}
		dest.writeInt(sortOrder);
		dest.writeLong(uid);
		dest.writeLong(sourceId);
		dest.writeLong(ownerId);
		dest.writeLong(albumId);
		dest.writeInt(viewCount);
		writeBoolean(dest, privateFlag);
		dest.writeLongArray(photoIds);
		dest.writeIntArray(photoSizes);
		dest.writeIntArray(layoutIds);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		private ShareAlbumCommentModel[] newModelArray(int size) {
			return new ShareAlbumCommentModel[size];
		}

		@Override
		public Object[] newArray(int size) {
			return newModelArray(size);
		}

		private ShareAlbumCommentModel readModel(Parcel parcel) {
			// Uses the empty constructor so that readFromParcel sets the fields from the parcel,
			// starting with the superclass's.
			ShareAlbumCommentModel model = new ShareAlbumCommentModel();
			model.readFromParcel(parcel);
			return model;
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return readModel(source);
		}
	};

	/*
	 * Feed-side extras copied in after construction by the newsfeed album items. They are kept in
	 * memory only (readFromParcel/writeToParcel do not carry them).
	 */
	private int photoCount;
	private int photoTotal;
	private String footerText;
	private long[] thumbnailIds;

	public final void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	public final int getPhotoCount() {
		return photoCount;
	}

	public final void setPhotoTotal(int photoTotal) {
		this.photoTotal = photoTotal;
	}

	public final int getPhotoTotal() {
		return photoTotal;
	}

	public final void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public final String getFooterText() {
		return footerText;
	}

	public final void setThumbnailIds(long[] thumbnailIds) {
		this.thumbnailIds = thumbnailIds;
	}

	public final long[] getThumbnailIds() {
		return thumbnailIds;
	}
}
