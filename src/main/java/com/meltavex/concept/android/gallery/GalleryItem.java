package com.meltavex.concept.android.gallery;

/**
 * One image of the MediaStore in the picker grid: its id (-1 when the row had no file path), file
 * path, thumbnail path, date taken, bucket (album) id and whether it is picked.
 */
public class GalleryItem {

	private int id;
	private String path;
	private String thumbnailPath;
	private long dateTaken;
	private String albumId;
	private boolean selected;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** The image file; also the key of the decoded bitmap in the memory cache. */
	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The MediaStore thumbnail file, or null when the store has none for this image. */
	public String getThumbnailPath() {
		return this.thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public long getDateTaken() {
		return this.dateTaken;
	}

	public void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public String getAlbumId() {
		return this.albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
