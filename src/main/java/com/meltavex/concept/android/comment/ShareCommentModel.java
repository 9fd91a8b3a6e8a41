/*
 * Parcelable comment model for shared items that adds a share title and an owner name to the
 * BaseCommentModel fields. Both strings are written after the base fields and read back in the
 * same order. Write and read must therefore change together, or every later field would be
 * misread.
 */
package com.meltavex.concept.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

public class ShareCommentModel extends BaseCommentModel {
	public String shareTitle;
	public String ownerName = "";

    /**
     * Used by the parcel creator, which fills every field from the parcel afterwards.
     */
    protected ShareCommentModel() {

    }
	public ShareCommentModel(String userName, String content, int commentId,
			Boolean isPermitDeleteComment, SpannableString summary, long time,
			int gap, int userId, int type, String title, String ownerName, int extraCount) {
		super(userName, content, commentId, isPermitDeleteComment, summary,
				time, gap, userId, type, extraCount);
		this.shareTitle = title;
		// A null or empty owner name is stored as "", so this constructor never leaves the field
		// null.
		this.ownerName = TextUtils.isEmpty(ownerName) ? "" : ownerName;
	}

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        this.shareTitle = parcel.readString();
        this.ownerName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.shareTitle);
        dest.writeString(this.ownerName);
    }

    public static final Parcelable.Creator CREATOR = new ShareCommentModel$1();
}
