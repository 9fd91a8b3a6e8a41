/*
 * Rebuilds NearbyUserData objects from a parcel. It reads the fields in the same order
 * writeToParcel writes them and allocates typed arrays when the system asks for them.
 */
package com.meltavex.concept.android.friends.nearby.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.android.base.RenrenApplication;

final class NearbyUserDataCreator implements Parcelable.Creator
{
    /**
     * Performs the same read sequence as createFromParcel, field by field.
     */
    private static NearbyUserData readFromParcel(Parcel parcel)
    {
    	NearbyUserData nearbyuserdata = new NearbyUserData();
    	nearbyuserdata.id = parcel.readLong();
    	nearbyuserdata.headUrl = parcel.readString();
    	nearbyuserdata.name = parcel.readString();
    	nearbyuserdata.gender = parcel.readInt();
    	nearbyuserdata.age = parcel.readInt();
    	nearbyuserdata.school = parcel.readString();
    	nearbyuserdata.commonCount = parcel.readInt();
    	nearbyuserdata.weight = parcel.readDouble();
    	nearbyuserdata.type = parcel.readString();
    	nearbyuserdata.distance = parcel.readString();
    	
    	// The application's class loader is passed so the list elements written by writeList can
    	// be rebuilt.
    	nearbyuserdata.commonIds = parcel.readArrayList(RenrenApplication.getApplication().getClassLoader());
 
        return nearbyuserdata;
    }

    private static NearbyUserData[] createArray(int i)
    {
        return new NearbyUserData[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
    	// Reads the values back in write order: the long id, two strings, two ints, a string, an
    	// int, a double, two strings, and then the list. Any mismatch shifts every later value.
    	NearbyUserData nearbyuserdata = new NearbyUserData();
    	nearbyuserdata.id = parcel.readLong();
    	nearbyuserdata.headUrl = parcel.readString();
    	nearbyuserdata.name = parcel.readString();
    	nearbyuserdata.gender = parcel.readInt();
    	nearbyuserdata.age = parcel.readInt();
    	nearbyuserdata.school = parcel.readString();
    	nearbyuserdata.commonCount = parcel.readInt();
    	nearbyuserdata.weight = parcel.readDouble();
    	nearbyuserdata.type = parcel.readString();
    	nearbyuserdata.distance = parcel.readString();
    	
    	nearbyuserdata.commonIds = parcel.readArrayList(RenrenApplication.getApplication().getClassLoader());
 
        return nearbyuserdata;
    }

    @Override
    public final Object[] newArray(int i)
    {
        // Must return an array of the concrete type so the framework can fill it with rebuilt
        // objects.
        return new NearbyUserData[i];
    }
}
