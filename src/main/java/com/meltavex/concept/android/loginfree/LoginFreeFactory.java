/*
 * Builds LoginFreeItem objects from server JSON, each static method reading a different set of
 * keys into a new item. Items from createFromJson and createPhoneItem keep origin 0, while the
 * detail and origin builders set it, which decides isAlternateSource. createDetailItem also
 * unpacks the photo list into parallel arrays, and createPhoneItem can return null.
 */
package com.meltavex.concept.android.loginfree;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

public class LoginFreeFactory {

    /**
     * 从json中创建item对象
     * 
     * @param arrayItem
     * @return
     */
    public static LoginFreeItem createFromJson(JsonObject arrayItem) {

        // Only name, avatar, gender and id are read; added stays false.
        LoginFreeItem loginFreeItem = new LoginFreeItem();
        loginFreeItem.setUserName(arrayItem.getString("user_name"));
        loginFreeItem.setHeadUrl(arrayItem.getString("head_url"));
        loginFreeItem.setGender(arrayItem.getString("gender"));
        loginFreeItem.setUserId(arrayItem.getNum("user_id"));
        return loginFreeItem;
    }

    /**
     * 构造资料并设置相应的源，同时标记为已添加
     * 
     * @param arrayItem
     * @param origin
     * @return
     */
    private static LoginFreeItem createWithOrigin(JsonObject arrayItem, int origin) {

        LoginFreeItem finderItem = new LoginFreeItem();
        finderItem.setUserId(arrayItem.getNum("user_id"));
        finderItem.setUserName(arrayItem.getString("user_name"));
        finderItem.setHeadUrl(arrayItem.getString("head_url"));
        // Widened to long; any nonzero origin makes isAlternateSource true.
        finderItem.setOrigin((long) origin);
        finderItem.setAdded(true);
        return finderItem;
    }

    public static LoginFreeItem createDetailItem(JsonObject json) {

        LoginFreeItem item = new LoginFreeItem();
        item.setUserId(json.getNum("user_id"));
        item.setUserName(json.getString("user_name"));
        item.setHeadUrl(json.getString("head_url"));
        item.setOrigin(json.getNum("origin"));
        // The status text is set only when a status object exists, so getStatus can return null.
        JsonObject obj = json.getJsonObject("status");
        if (obj != null)
            item.setStatus(obj.getString("content"));
        JsonArray phoArray = json.getJsonArray("photo_list");
        int count = 0;
        // Without photo_list, photoCount keeps its default 0 and the image arrays stay null; an
        // empty list sets the count to 0 and also leaves them null.
        if (phoArray != null) {
            count = phoArray.size();
            item.setPhotoCount(count);
        }
        if (count > 0 && phoArray != null) {
            // The four arrays are parallel: index i of each describes the same photo, so with
            // three photos captions[2] belongs to mainImages[2].
            JsonObject arrayItem[] = new JsonObject[count];
            phoArray.copyInto(arrayItem);
            String mainImages[] = new String[arrayItem.length];
            String headImages[] = new String[arrayItem.length];
            String largeImages[] = new String[arrayItem.length];
            String captions[] = new String[arrayItem.length];
            for (int i = 0; i < arrayItem.length; i++) {
                mainImages[i] = arrayItem[i].getString("img_main");
                headImages[i] = arrayItem[i].getString("img_head");
                largeImages[i] = arrayItem[i].getString("img_large");
                captions[i] = arrayItem[i].getString("caption");

            }
            item.setHeadImages(headImages);
            item.setMainImages(mainImages);
            item.setLargeImages(largeImages);
            item.setCaptions(captions);
        }
        return item;
    }

    public static LoginFreeItem createPhoneItem(JsonObject arrayItem) {

        // Callers must handle null: the fully built item is discarded when TextUtils.isEmpty
        // reports a null or empty user_name.
        LoginFreeItem item = new LoginFreeItem();
        item.setUserId(arrayItem.getNum("user_id"));
        item.setUserName(arrayItem.getString("user_name"));
        item.setHeadUrl(arrayItem.getString("head_url"));
        item.setPhoneNumber(arrayItem.getString("phone_number"));

        // 用户名为空的时候不返回
        if (TextUtils.isEmpty(item.getUserName()))
            return null;
        return item;
    }
}
