/*
 * Base class for locally built feed entries. It maps a JSON object carrying xiang_type to one of
 * eight concrete model classes and turns a model into a NewsfeedEvent for display. fromJson picks
 * the class by type, creates it with its public no-argument constructor, fills the annotated
 * fields through fillFields, then lets the model take its time from the request. buildEvent fills
 * a new NewsfeedItem with the current user's identity and the model's fields, asks the subclass
 * for its event and disables clicks on that event. toJson, inherited from JSONModel, writes the
 * same annotated fields back.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import android.util.Pair;

import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.newsfeed.NewsfeedItem;
import com.meltavex.concept.android.newsfeed.NewsfeedType;
import com.meltavex.concept.android.queue.BaseRequestModel;
import com.meltavex.concept.android.utils.Variables;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class XiangModel extends JSONModel implements NewsfeedType
{
    /**
     * These are the xiang_type values. fromJson maps each one to a concrete class, and any other
     * value gives null.
     */
    public static final int XIANG_PUBISH_STATUS = 1;
    public static final int XIANG_PUBISH_PHOTO = 2;
    public static final int XIANG_PUBISH_MORE_PHOTO = 3;
    public static final int XIANG_SHARE_LINK = 4;
    public static final int XIANG_SHARE_VIDEO = 5;
    public static final int XIANG_SHARE_PHOTO = 6;
    public static final int XIANG_SHARE_ALBUM = 7;
    public static final int XIANG_SHARE_BLOG = 8;
    /**
     * Stored as long for JSON. The constructor takes an int type, and fromJson narrows the stored
     * value back to int.
     */
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("xiang_type")
    public long mType;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("publish_time")
    public long mTime;
    @JsonDefaultValue(defaultValue = 0)
    @JsonKey("from_id")
    public long mFromId;
    @JsonKey("from_name")
    public String mFromName;
    @JsonKey("location_info")
    public XiangLocationInfo mLocationInfo;

    public XiangModel()
    {

    }

    protected XiangModel(int type, long time, String fromName, long fromId, XiangLocationInfo locationInfo)
    {
        mTime = time;
        mFromId = fromId;
        mFromName = fromName;
        mLocationInfo = locationInfo;
        mType = type;
    }

    /**
     * Returns a raw Pair of two parallel arrays, widths first and heights second, each with
     * urls.length entries; index i holds the size ImageUtil gives for urls[i]. For example, two
     * urls give two arrays of two entries each. Callers cast first and second to int[].
     */
    protected static Pair getImageSizes(String[] urls)
    {
        int count = urls.length;
        int[] widths = new int[count];
        int[] heights = new int[count];

        for (int i = 0; i < count; i++)
        {
            Pair<Integer, Integer> sz = ImageUtil.getImageSize(urls[i]);
            widths[i] = sz.first.intValue();
            heights[i] = sz.second.intValue();
        }
        return Pair.create(widths, heights);
    }

    public static XiangModel fromJson(JSONObject jo, BaseRequestModel request)
    {
        XiangModel model = null;
        // A null object or a missing xiang_type gives null without throwing.
        if (jo != null && jo.has("xiang_type"))
        {
            try
            {
                // The type is read as long and cast to int, so a value outside int range wraps. A
                // type with no matching case leaves model null.
                int type = (int)jo.getLong("xiang_type");
                switch (type)
                {
                    // Every case follows the same steps. A failure in construction, filling or
                    // setTimeFromRequest is printed and gives null for this item instead of
                    // throwing.
                    case XIANG_PUBISH_STATUS:
                        try
                        {
                            Constructor<?> constructor = XiangPublishStatusModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            // setTimeFromRequest runs after filling, so the request's update time
                            // replaces publish_time from the JSON unless a subclass overrides it,
                            // as XiangPublishPhotoModel does.
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_PUBISH_PHOTO:
                        try
                        {
                            Constructor<?> constructor = XiangPublishPhotoModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_PUBISH_MORE_PHOTO:
                        try
                        {
                            Constructor<?> constructor = XiangPublishPhotoMoreModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_SHARE_LINK:
                        try
                        {
                            Constructor<?> constructor = XiangShareLinkModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_SHARE_VIDEO:
                        try
                        {
                            Constructor<?> constructor = XiangShareVideoModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_SHARE_PHOTO:
                        try
                        {
                            Constructor<?> constructor = XiangSharePhotoModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_SHARE_ALBUM:
                        try
                        {
                            Constructor<?> constructor = XiangShareAlbumModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    case XIANG_SHARE_BLOG:
                        try
                        {
                            Constructor<?> constructor = XiangShareBolgModel.class.getConstructor();
                            model = (XiangModel)fillFields(constructor != null ? constructor.newInstance() : null, jo);
                            model.setTimeFromRequest(request);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            model = null;
                        }
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e)
            {
                // Reached when xiang_type cannot be read as a number.
                e.printStackTrace();
            }
        }
        return model;
    }

    /**
     * Copies values from jo into the public JsonKey fields of obj. Keys absent from jo leave the
     * constructor values in place. The first error stops filling and is rethrown, so no partly
     * filled obj is returned.
     */
    private static Object fillFields(Object obj, JSONObject jo)
    {
        if (obj != null)
        {
            try
            {
                // Only public fields are filled, which matches the fields toJson writes.
                Field[] fields = obj.getClass().getFields();
                for (Field field : fields)
                {
                    JsonKey jsonKey = field.getAnnotation(JsonKey.class);
                    if (jsonKey != null)
                    {
                        String jsonKeyName = jsonKey.value();
                        if (jo.has(jsonKeyName))
                        {
                            Class<?> fieldType = field.getType();
                            // getLong and getInt throw when the value cannot be read as a number,
                            // which stops the fill.
                            if (fieldType.equals(long.class))
                            {
                                field.set(obj, jo.getLong(jsonKeyName));
                            }
                            else if (fieldType.equals(int.class))
                            {
                                field.set(obj, jo.getInt(jsonKeyName));
                            }
                            else if (fieldType.equals(String.class))
                            {
                                field.set(obj, jo.getString(jsonKeyName));
                            }
                            else if (fieldType.equals(long[].class))
                            {
                                // Each array is copied element by element into a new array of the
                                // same length; an element of the wrong type throws and stops the
                                // fill.
                                JSONArray ja = jo.getJSONArray(jsonKeyName);
                                if (ja != null)
                                {
                                    int length = ja.length();
                                    long[] longAry = new long[length];
                                    for (int i = 0; i < length; i++)
                                    {
                                        longAry[i] = ja.getLong(i);
                                    }
                                    field.set(obj, longAry);
                                }
                            }
                            else if (fieldType.equals(int[].class))
                            {
                                JSONArray ja = jo.getJSONArray(jsonKeyName);
                                if (ja != null)
                                {
                                    int length = ja.length();
                                    int[] intAry = new int[length];
                                    for (int i = 0; i < length; i++)
                                    {
                                        intAry[i] = ja.getInt(i);
                                    }
                                    field.set(obj, intAry);
                                }
                            }
                            else if (fieldType.equals(String[].class))
                            {
                                JSONArray ja = jo.getJSONArray(jsonKeyName);
                                if (ja != null)
                                {
                                    int length = ja.length();
                                    String[] strAry = new String[length];
                                    for (int i = 0; i < length; i++)
                                    {
                                        strAry[i] = ja.getString(i);
                                    }
                                    field.set(obj, strAry);
                                }
                            }
                            else
                            {
                                // Any other field type is treated as a nested model. It needs a
                                // public no-argument constructor and is filled recursively from
                                // the nested JSON object; for example, location_info becomes an
                                // XiangLocationInfo filled from that object's keys.
                                Constructor<?> constructor = fieldType.getConstructor();
                                Object subObj = fillFields(constructor != null ? constructor.newInstance() : null,
                                        jo.getJSONObject(jsonKeyName));
                                if (subObj != null)
                                {
                                    field.set(obj, subObj);
                                }
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Rethrowing as RuntimeException lets the catch in each fromJson case set model to
                // null.
                throw new RuntimeException(e);
            }
        }
        return obj;
    }

    protected void fillNewsfeedItem(NewsfeedItem newsfeedItem)
    {
        // The cursor comes from Variables.userId, which event classes such as
        // NewsfeedUserVoiceStatus.onPrepare compare against.
        newsfeedItem.setActorId(Variables.userId);
        // The name and head image also come from the current user, while mTime, mFromId and
        // mFromName are copied into the pending time and modify fields.
        newsfeedItem.setActorName(Variables.userName);
        newsfeedItem.setContentUrl(Variables.headUrl);
        newsfeedItem.setPendingTime(mTime);
        newsfeedItem.setModifyTime(mFromId);
        newsfeedItem.setModifyName(mFromName);
        // With no location info, the item's POI and coordinate fields keep the values NewsfeedItem
        // starts with.
        if (mLocationInfo != null)
        {
            newsfeedItem.setPoiId(mLocationInfo.mIdByPoi);
            newsfeedItem.setPoiPid(mLocationInfo.mPidByPoi);
            newsfeedItem.setPoiName(mLocationInfo.mNameByPoi);
            newsfeedItem.setLongitude(mLocationInfo.mLongitude);
            newsfeedItem.setLatitude(mLocationInfo.mLatitude);
        }
    }

    /**
     * The request must not be null; this version replaces mTime with the request's update time.
     */
    public void setTimeFromRequest(BaseRequestModel baseRequestModel)
    {
        mTime = baseRequestModel.getUpdateTime();
    }

    /**
     * Subclasses return their concrete event for the item that fillNewsfeedItem has already
     * filled.
     */
    protected abstract NewsfeedEvent createEvent(NewsfeedItem newsfeedItem);

    public final NewsfeedEvent buildEvent()
    {
        NewsfeedItem newsfeedItem = new NewsfeedItem();
        fillNewsfeedItem(newsfeedItem);
        NewsfeedEvent event = createEvent(newsfeedItem);
        // Click handlers that check clickDisabled, such as the one in NewsfeedUserVoiceStatus,
        // ignore taps on events built here.
        event.clickDisabled = true;
        return event;
    }

}
