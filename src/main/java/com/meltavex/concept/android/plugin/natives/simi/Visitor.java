/*
 * Holds one visitor's id, head picture URL, visit time and name, and flattens them to a Parcel so
 * a list of them can cross the Simi binder.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recent visitor of the user's profile, sent from the app to the Simi service.
 */
public class Visitor implements Parcelable {
	public long uid;
	public String headUrl;
	public long visitTime;
	public String name;

	public Visitor(long uid, String headUrl, long visitTime, String name) {
		this.uid = uid;
		this.headUrl = headUrl;
		this.visitTime = visitTime;
		this.name = name;
	}

	/**
	 * Reads uid, headUrl, visitTime and name in the order writeToParcel writes them; changing one
	 * side alone scrambles the fields.
	 */
	private Visitor(Parcel in) {
		this(in.readLong(), in.readString(), in.readLong(), in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(uid);
		dest.writeString(headUrl);
		dest.writeLong(visitTime);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<Visitor> CREATOR = new Parcelable.Creator<Visitor>() {
		@Override
		public Visitor createFromParcel(Parcel in) {
			return new Visitor(in);
		}

		@Override
		public Visitor[] newArray(int size) {
			return new Visitor[size];
		}
	};
}
