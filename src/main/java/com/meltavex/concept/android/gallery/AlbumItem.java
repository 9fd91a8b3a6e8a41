package com.meltavex.concept.android.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One MediaStore bucket (album) of the picker: its id, name, folder and cover image, how many
 * photos it holds and which of them are picked. GalleryActivity hands the list to AlbumActivity
 * under "album_list".
 */
public class AlbumItem implements Parcelable {

	private final String bucketId;
	private final String bucketName;
	private final String dirPath;
	private final int coverId;
	private final String coverPath;
	private int photoCount;
	private int selectedCount;
	private final Set<String> selectedIds = new LinkedHashSet<String>();
	/** The picked ids as parceled; filled by prepareForTransfer. */
	private ArrayList<String> selectedIdList = new ArrayList<String>();

	public AlbumItem(String bucketId, String bucketName, String dirPath, int coverId, String coverPath) {
		this.bucketId = bucketId;
		this.bucketName = bucketName;
		this.dirPath = dirPath;
		this.coverId = coverId;
		this.coverPath = coverPath;
	}

	public String getBucketId() {
		return this.bucketId;
	}

	public String getBucketName() {
		return this.bucketName;
	}

	public int getCoverId() {
		return this.coverId;
	}

	public int getPhotoCount() {
		return this.photoCount;
	}

	/** The picked photos of this album, as parceled. */
	public ArrayList<String> getSelectedIdList() {
		return this.selectedIdList;
	}

	public void increasePhotoCount() {
		this.photoCount++;
	}

	public void increaseSelectedCount() {
		this.selectedCount++;
	}

	public void decreaseSelectedCount() {
		if (this.selectedCount > 0) {
			this.selectedCount--;
		}
	}

	/** In single-photo mode an album holds at most the one picked photo. */
	public void setSingleSelected() {
		this.selectedCount = 1;
	}

	public void clearSingleSelected() {
		this.selectedCount = 0;
	}

	public void addSelectedId(String id) {
		this.selectedIds.add(id);
	}

	public void removeSelectedId(String id) {
		this.selectedIds.remove(id);
	}

	/** Copies the picked ids into the list that goes into the parcel. */
	public void prepareForTransfer() {
		this.selectedIdList = new ArrayList<String>(this.selectedIds);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.bucketId);
		dest.writeString(this.bucketName);
		dest.writeString(this.dirPath);
		dest.writeInt(this.coverId);
		dest.writeString(this.coverPath);
		dest.writeInt(this.photoCount);
		dest.writeInt(this.selectedCount);
		dest.writeStringList(this.selectedIdList);
	}

	private AlbumItem(Parcel in) {
		this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
		this.photoCount = in.readInt();
		this.selectedCount = in.readInt();
		in.readStringList(this.selectedIdList);
		this.selectedIds.addAll(this.selectedIdList);
	}

	public static final Parcelable.Creator<AlbumItem> CREATOR = new Parcelable.Creator<AlbumItem>() {
		@Override
		public AlbumItem createFromParcel(Parcel in) {
			return new AlbumItem(in);
		}

		@Override
		public AlbumItem[] newArray(int size) {
			return new AlbumItem[size];
		}
	};
}
