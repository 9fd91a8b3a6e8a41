/*
 * Rebuilds CalendarData objects from a Parcel as CalendarData.CREATOR. newArray and
 * createFromParcel each delegate to a private static helper.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群活动的构造器
 *
 */
final class CalendarDataCreator implements Parcelable.Creator {

    private static CalendarData[] createArray(int size) {
        return new CalendarData[size];
    }

    private static CalendarData readFromParcel(Parcel in) {
        // Fields are read in the order writeToParcel writes them: the two ids, the remind time,
        // then the three strings.
        CalendarData data = new CalendarData();
        data.groupId = in.readLong();
        data.activityId = in.readLong();
        data.remindTime = in.readLong();
        data.title = in.readString();
        data.content = in.readString();
        data.groupName = in.readString();
        return data;
    }

    @Override
    public final Object[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

}
