/*
 * Rebuilds a LikeDataImpl from a Parcel by reading its fields in exactly the order
 * LikeDataImpl.writeToParcel writes them, and supplies typed arrays for Parcelable.Creator.
 */
package com.meltavex.concept.android.like;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LikeDataImpl 的 Parcel 创建器
 * @see LikeDataImpl
 */
final class LikeDataImpl$1 implements Parcelable.Creator<LikeDataImpl> {

		@Override
		public final LikeDataImpl createFromParcel(Parcel in) {
			LikeDataImpl data = new LikeDataImpl();
			data.name = in.readString();
			data.liked = in.readInt() == 1;
			data.count = in.readInt();
			data.time = in.readLong();
			data.uidCount = in.readInt();
			// The three arrays are in the parcel only when the written count was positive. They
			// are preallocated to that count because readStringArray and readLongArray fill an
			// existing array and require its length to match.
			if (data.uidCount > 0) {
				data.names = new String[data.uidCount];
				data.imageUrls = new String[data.uidCount];
				data.uids = new long[data.uidCount];
				
				in.readStringArray(data.names);
				in.readStringArray(data.imageUrls);
				in.readLongArray(data.uids);
			}
			return data;
		}

		@Override
		public final LikeDataImpl[] newArray(int size) {
			return new LikeDataImpl[size];
		}
	}
