/*
 * Value key for watermark bitmaps: two instances with equal type, size, city and label are equal
 * and have the same hash, and a null string matches only null.
 */
package com.meltavex.concept.android.ui.effect;

/**
 * The key of a cached watermark bitmap: its type, size, city and label.
 */
public class MaskData {
	public int type;
	public int width;
	public int height;
	public String city;
	public String label;

	public MaskData(int type, int width, int height, String city, String label) {
		this.type = type;
		this.width = width;
		this.height = height;
		this.city = city;
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof MaskData)) {
			return false;
		}
		MaskData other = (MaskData) o;
		return type == other.type && width == other.width && height == other.height
				&& (city == null ? other.city == null : city.equals(other.city))
				&& (label == null ? other.label == null : label.equals(other.label));
	}

	@Override
	public int hashCode() {
		// Combines the same five fields that equals compares, using the usual multiplier of 31,
		// with a null string adding 0. The fields are public and mutable, so a key changed after
		// it is put in a hash map no longer finds its entry.
		int h = type;
		h = 31 * h + width;
		h = 31 * h + height;
		h = 31 * h + (city == null ? 0 : city.hashCode());
		h = 31 * h + (label == null ? 0 : label.hashCode());
		return h;
	}

	@Override
	public String toString() {
		return "MaskData[type=" + type + ", " + width + "x" + height + ", city=" + city + ", label=" + label + "]";
	}
}
