/*
 * Rebuilds BaseCommentModel instances from a Parcel for the Parcelable framework. createFromParcel
 * starts from an empty model and lets readFromParcel fill it in the same order writeToParcel
 * wrote. The result is always a base instance, even when a subclass was written.
 */
package com.meltavex.concept.android.comment;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseCommentModel$1 implements Parcelable.Creator {
    BaseCommentModel$1() {
    }

    private static BaseCommentModel parseFromParcel(Parcel in) {
        BaseCommentModel model = new BaseCommentModel();
        model.readFromParcel(in);
        return model;
    }

    private static BaseCommentModel[] createArray(int size) {
        return new BaseCommentModel[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        BaseCommentModel baseCommentModel = new BaseCommentModel();
        baseCommentModel.readFromParcel(source);
        return baseCommentModel;
    }

    @Override
    public final Object[] newArray(int size) {
        return new BaseCommentModel[size];
    }
}
