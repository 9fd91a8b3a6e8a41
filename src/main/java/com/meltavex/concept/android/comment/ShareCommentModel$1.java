/*
 * Parcelable creator for ShareCommentModel. Each instance comes from the protected no-argument
 * constructor and is filled by readFromParcel, which reads the base fields first and then the
 * title and owner name.
 */
package com.meltavex.concept.android.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareCommentModel$1 implements Parcelable.Creator {
    private static ShareCommentModel fromParcel(Parcel parcel) {
        ShareCommentModel mShareCommentModel = new ShareCommentModel();
        mShareCommentModel.readFromParcel(parcel);
        return mShareCommentModel;
    }

    private static ShareCommentModel[] newArrayOf(int size) {
        return new ShareCommentModel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        ShareCommentModel mShareCommentModel = new ShareCommentModel();
        mShareCommentModel.readFromParcel(parcel);
        return mShareCommentModel;
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size whose slots are all null, as the creator contract
        // expects.
        return new ShareCommentModel[size];
    }
}
