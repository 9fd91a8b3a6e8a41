/*
 * Value object for one emotion: id, label, icon path and raw image bytes. Equality and hash code
 * depend only on the id, so instances with the same id match in sets and maps whatever their other
 * fields.
 */
package com.meltavex.concept.android.ui.emotion;

/**
 * 表情数据
 */
public class Emotion {

	private String id = "";
	private String label;
	private String iconPath;
	private String imagePath;

	private byte[] imageData;

	public Emotion(String id) {
		this.id = id;
	}

	private void setId(String id) {
		this.id = id;
	}

	private void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	private String getImagePath() {
		return imagePath;
	}

	/**
	 * 获取icon路径
	 * 
	 * @return iconPath
	 */
	public final String getIconPath() {
		return iconPath;
	}

	/**
	 * 设置icon路径
	 */
	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * 设置图片
	 * 
	 * @param bytes
	 *            图片byte数组
	 */
	public final void setImageData(byte[] bytes) {
		this.imageData = bytes;
	}

	/**
	 * Emotion id
	 * 
	 * @return id
	 */
	public final String getId() {
		return id;
	}

	/**
	 * 设置名称
	 */
	public final void setLabel(String name) {
		this.label = name;
	}

	/**
	 * 获取名称
	 * 
	 * @return label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * 获取图片数据
	 * 
	 * @return imageData
	 */
	public final byte[] getImageData() {
		// Returns the stored array itself, so changes to it show in this Emotion.
		return this.imageData;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Emotion) {
			// hashCode throws for a null id, and so does equals when the other Emotion's id is
			// null, so the id given to the constructor must be non-null.
			return ((Emotion) obj).id.equals(id);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
