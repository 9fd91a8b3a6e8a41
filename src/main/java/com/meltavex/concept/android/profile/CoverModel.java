/*
 * Holds one profile cover: photo and user ids, two image addresses, the ratios that place the
 * visible crop window inside the image, a thumbnail width and a "special" string. It can be filled
 * from an org.json JSONObject, whose typed getters throw JSONException when a key is missing or
 * mistyped. It can also be filled from the project JsonObject through parseFields or
 * parseCoverFields. toString writes the same keys parseFields reads, so its output can be fed back
 * through the private string constructor. CoverViewV2.toCoverModel fills the ratio fields directly
 * when saving a dragged position.
 */
package com.meltavex.concept.android.profile;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封面模型
 * 
 */
public class CoverModel {
    // 封面照片id
    private static String PHOTO_ID_KEY = "photo_id";
    // 用户id
    private static String USER_ID_KEY = "user_id";
    // 封面大图地址
    private static String IMG_XLARGE_KEY = "img_xlarge";
    // 封面小图地址
    private static String IMG_LARGE_KEY = "img_large";
    // 显示区域x方向缩放比例
    private static String X_SCALE_KEY = "x_scale";
    // 显示区域y方向缩放比例
    private static String Y_SCALE_KEY = "y_scale";
    // 显示区域高度缩放比例
    private static String HEIGHT_SCALE_KEY = "height_scale";
    // 显示区域宽度缩放比例
    private static String WIDTH_SCALE_KEY = "width_scale";
    // 缩略图最终宽度
    private static String THUMB_WIDTH_KEY = "thumb_width";
    private static String SPECIAL_KEY = "special";

    // 封面照片id
    private long photoId;
    // 用户id
    private int userId;
    // 封面大图地址
    private String imgXlarge;
    // 封面小图地址
    public String imgLarge;
    // 显示区域x方向缩放比例
    public double xScale;
    // 显示区域y方向缩放比例
    public double yScale;
    // 显示区域高度缩放比例
    public double heightScale;
    // 显示区域宽度缩放比例
    public double widthScale;

    // 缩略图最终宽度
    public double thumbWidth;
    private String special;
    private String extraText;

    public CoverModel() {
    }

    /**
     * Parses a JSON string in the format toString emits; a null or empty string leaves every field
     * at its default (0, 0.0 or null).
     */
    private CoverModel(String albumTopic) {
        if (!TextUtils.isEmpty(albumTopic)) {
            JsonObject topic = JsonObject.parseObject(albumTopic);
            parseFields(topic);
        }
    }

    /**
     * Each getter here throws JSONException if its key is absent, so a partial object aborts
     * construction; a null object yields an all-default model instead.
     */
    public CoverModel(JSONObject json) throws JSONException {
        if (json != null) {
            photoId = json.getLong(PHOTO_ID_KEY);
            userId = json.getInt(USER_ID_KEY);
            imgXlarge = json.getString(IMG_XLARGE_KEY);
            imgLarge = json.getString(IMG_LARGE_KEY);
            xScale = json.getDouble(X_SCALE_KEY);
            yScale = json.getDouble(Y_SCALE_KEY);
            heightScale = json.getDouble(HEIGHT_SCALE_KEY);
            widthScale = json.getDouble(WIDTH_SCALE_KEY);
            thumbWidth = json.getDouble(THUMB_WIDTH_KEY);
            special = json.getString(SPECIAL_KEY);
        }
    }

    public CoverModel(JsonObject topic) {
        parseFields(topic);
    }

    /**
     * Shared by the JsonObject and string constructors; reads exactly the keys toString writes, so
     * the two stay in step.
     */
    private void parseFields(JsonObject topic) {
        if (topic != null) {
            photoId = topic.getLong(PHOTO_ID_KEY);
            // The id is read as a long and narrowed, so only its low 32 bits are kept.
            userId = (int) topic.getLong(USER_ID_KEY);
            imgXlarge = topic.getString(IMG_XLARGE_KEY);
            imgLarge = topic.getString(IMG_LARGE_KEY);
            xScale = topic.getDouble(X_SCALE_KEY);
            yScale = topic.getDouble(Y_SCALE_KEY);
            heightScale = topic.getDouble(HEIGHT_SCALE_KEY);
            widthScale = topic.getDouble(WIDTH_SCALE_KEY);
            thumbWidth = topic.getDouble(THUMB_WIDTH_KEY);
            special = topic.getString(SPECIAL_KEY);
        }
    }
    
    /**
     * Same as parseFields except the photo id is read from cover_id rather than photo_id, and the
     * literal keys are used instead of the constants.
     */
    public final void parseCoverFields(final JsonObject object) {
        if (object != null) {
            photoId = object.getLong("cover_id");
            userId = (int) object.getLong("user_id");
            imgXlarge = object.getString("img_xlarge");
            imgLarge = object.getString("img_large");
            xScale = object.getDouble("x_scale");
            yScale = object.getDouble("y_scale");
            heightScale = object.getDouble("height_scale");
            widthScale = object.getDouble("width_scale");
            thumbWidth = object.getDouble("thumb_width");
            special = object.getString("special");
        }
    }

    /**
     * Serializes every field except extraText under the key constants, with userId widened to a
     * long; the result round-trips through the string constructor.
     */
    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.putLong(PHOTO_ID_KEY, photoId);
        json.putLong(USER_ID_KEY, userId);
        json.putString(IMG_XLARGE_KEY, imgXlarge);
        json.putString(IMG_LARGE_KEY, imgLarge);
        json.putDouble(X_SCALE_KEY, xScale);
        json.putDouble(Y_SCALE_KEY, yScale);
        json.putDouble(HEIGHT_SCALE_KEY, heightScale);
        json.putDouble(WIDTH_SCALE_KEY, widthScale);
        json.putDouble(THUMB_WIDTH_KEY, thumbWidth);
        json.putString(SPECIAL_KEY, special);

        String str = json.toJsonString();

        return str;
    }

}
