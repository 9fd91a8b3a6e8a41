/*
 * Shared base for comment-page models: content, author, styled text, time, status and flags, plus
 * like info, with Parcelable support. Like fields are filled either by setLikeInfo or through the
 * LikeData wrapper from getLikeData, and both keep extraCount equal to the number of like user
 * ids. writeToParcel and readFromParcel must keep the same field order. The three like arrays
 * appear in the parcel only when extraCount is positive. Booleans travel as the ints 1 and 0.
 */
package com.meltavex.concept.android.comment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.meltavex.concept.android.like.LikeData;

public class BaseCommentModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BaseCommentModel$1();
    public String content;
    /**
     * Set from the constructor's creatorId parameter, which subclasses pass as 0.
     */
    private int contentType;
    public SpannableString styledContent;
    private Boolean anonymous;
    public String authorName;
    public long createTime;
    public int status;
    public int flags;
    private int sourceType;
    public int ownerType;
    /**
     * Number of like user ids; writeToParcel and readFromParcel use it to decide whether the like
     * arrays are in the parcel.
     */
    int extraCount;
    String likeId;
    boolean liked;
    int likeCount;
    long likeTime;
    String[] likeUserNames;
    String[] likeUserUrls;
    long[] likeUserIds;

    public final LikeData getLikeData() {
        return new BaseCommentModel$LikeDataWrapper(this, (byte) 0);
    }

    protected BaseCommentModel() {
    }

    /**
     * ownerGender is stored as ownerType and creatorId as contentType. A null styled text becomes
     * an empty SpannableString.
     */
    public BaseCommentModel(String content, String creatorName, int creatorId, Boolean anonymous, SpannableString content2,
            long timestamp, int status, int flags, int sourceType, int ownerGender) {
        this.content = content;
        this.authorName = creatorName;
        this.contentType = creatorId;
        this.anonymous = anonymous;
        if (content2 != null) {
            styledContent = content2;
        } else {
            this.styledContent = new SpannableString("");
        }

        this.status = status;
        this.sourceType = sourceType;
        this.ownerType = ownerGender;
        this.flags = flags;
        this.createTime = timestamp;
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    /**
     * Only exactly 1 reads as true; any other int, such as 2, gives false.
     */
    public static boolean readBoolean(Parcel in) {
        return in.readInt() == 1;
    }

    /**
     * extraCount comes from userIds alone. With two ids and null names, extraCount is 2 and all
     * three arrays are still written.
     */
    public final void setLikeInfo(String id, boolean isLiked, int count, long targetId, String[] names,
            String[] headUrls, long[] userIds) {
        this.likeId = id;
        this.liked = isLiked;
        this.likeCount = count;
        this.likeTime = targetId;
        this.likeUserNames = names;
        this.likeUserUrls = headUrls;
        this.likeUserIds = userIds;
        this.extraCount = userIds == null ? 0 : userIds.length;

        if (names != null) {
            int count2 = this.extraCount;
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a change to one method needs the
     * same change in the other. When extraCount is 0 the like arrays keep their current values,
     * which stay null on a model made by the creator.
     */
    public void readFromParcel(Parcel source) {
        this.content = source.readString();
        this.authorName = source.readString();
        this.contentType = source.readInt();
        this.anonymous = Boolean.valueOf(readBoolean(source));
        this.styledContent = (SpannableString) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        this.createTime = source.readLong();
        this.status = source.readInt();
        this.flags = source.readInt();
        this.likeId = source.readString();
        this.liked = readBoolean(source);
        this.likeCount = source.readInt();
        this.likeTime = source.readLong();
        this.sourceType = source.readInt();
        this.ownerType = source.readInt();
        this.extraCount = source.readInt();

        if (this.extraCount > 0) {
            this.likeUserNames = source.createStringArray();
            this.likeUserUrls = source.createStringArray();
            this.likeUserIds = source.createLongArray();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(authorName);
        dest.writeInt(contentType);
        // A null anonymous is written as false. readFromParcel always sets it; the no-argument
        // constructor does not.
        writeBoolean(dest, Boolean.TRUE.equals(anonymous));
        TextUtils.writeToParcel(styledContent, dest, flags);
        dest.writeLong(createTime);
        dest.writeInt(status);
        // The flags parameter shadows the field, so this.flags is needed to write the stored value
        // rather than the parcel flags.
        dest.writeInt(this.flags);
        dest.writeString(likeId);
        writeBoolean(dest, liked);
        dest.writeInt(likeCount);
        dest.writeLong(likeTime);
        dest.writeInt(sourceType);
        dest.writeInt(ownerType);
        dest.writeInt(extraCount);

        // The wrapper's setUserIds sets extraCount as setLikeInfo does, so arrays set through it
        // are written too.
        if (extraCount > 0) {
            dest.writeStringArray(likeUserNames);
            dest.writeStringArray(likeUserUrls);
            dest.writeLongArray(likeUserIds);
        }
    }
}
