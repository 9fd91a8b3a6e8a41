/*
 * Serializes a model to a JSONObject by reflection over its public fields annotated with JsonKey.
 * int and long fields are written unless they equal their JsonDefaultValue. Non-null Strings are
 * written as they are, nested JSONModel values are written recursively, and long[], int[] and
 * String[] become JSON arrays. Any reflection or JSON error is printed, and whatever was built up
 * to that point is returned. XiangModel.fillFields does the reverse mapping with the same
 * annotations.
 */
package com.meltavex.concept.android.newsfeed.xiang;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JSONModel
{
    public final JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // getFields returns only public fields, inherited ones included, so a subclass such as
            // XiangPublishPhotoModel also writes the XiangModel fields; non-public fields are
            // ignored.
            Field[] fields = this.getClass().getFields();
            for (Field field : fields)
            {
                JsonKey jsonKey = field.getAnnotation(JsonKey.class);
                if (jsonKey != null)
                {
                    String jsonKeyName = jsonKey.value();
                    Class<?> fieldType = field.getType();
                    // Primitive types other than int and long, such as boolean or double, match
                    // neither branch and are not written.
                    if (fieldType.isPrimitive())
                    {
                        JsonDefaultValue jsonDefaultValue = field.getAnnotation(JsonDefaultValue.class);
                        if (fieldType.equals(int.class))
                        {
                            int defaultInt = field.getInt(this);
                            // A value equal to the declared default is left out. For a field with
                            // default 0, a value of 0 writes nothing and a value of 5 writes the
                            // key with 5. The int is widened to long for the comparison.
                            if (jsonDefaultValue == null || jsonDefaultValue.defaultValue() != defaultInt)
                            {
                                jsonObject.put(jsonKeyName, defaultInt);
                            }
                        }
                        else if (fieldType.equals(long.class))
                        {
                            long defaultLong = field.getLong(this);
                            if (jsonDefaultValue == null || jsonDefaultValue.defaultValue() != defaultLong)
                            {
                                jsonObject.put(jsonKeyName, defaultLong);
                            }
                        }
                    }
                    else if (fieldType.equals(String.class))
                    {
                        String stringValueObj = (String)field.get(this);
                        if (stringValueObj != null)
                        {
                            jsonObject.put(jsonKeyName, stringValueObj);
                        }
                    }
                    else
                    {
                        // Null fields of any other type are left out of the output.
                        Object fieldValue = field.get(this);
                        if (fieldValue != null)
                        {
                            if (fieldValue instanceof JSONModel)
                            {
                                jsonObject.put(jsonKeyName, ((JSONModel)fieldValue).toJson());
                            }
                            else
                            {
                                // A value that is neither a JSONModel nor a long[], int[] or
                                // String[] is written as an empty array.
                                JSONArray jsonAry = new JSONArray();
                                if (fieldType.equals(long[].class))
                                {
                                    long[] fieldLongAry = (long[])fieldValue;
                                    for (long value1 : fieldLongAry)
                                    {
                                        jsonAry.put(value1);
                                    }
                                }
                                else if (fieldType.equals(int[].class))
                                {
                                    int[] fieldIntAry = (int[])fieldValue;
                                    for (int value2 : fieldIntAry)
                                    {
                                        jsonAry.put(value2);
                                    }
                                }
                                else if (fieldType.equals(String[].class))
                                {
                                    String[] fieldStrAry = (String[])fieldValue;
                                    for (String value3 : fieldStrAry)
                                    {
                                        jsonAry.put(value3);
                                    }
                                }
                                jsonObject.put(jsonKeyName, jsonAry);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // One failure ends the whole loop, and keys already put stay in the result, so the
            // returned object can be partial.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
