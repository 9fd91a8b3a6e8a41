/*
 * Response handler for the cover upload. On a valid response it builds a CoverModel from the JSON,
 * caches the cropped local file, updates and saves the profile, and posts message 10. Otherwise it
 * shows the server's error_msg and posts message 9.
 */
package com.meltavex.concept.android.profile;

import android.text.TextUtils;

import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UserFragment$27  implements INetResponse {

    private UserFragment fragment;

    UserFragment$27(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        JsonObject jsonObject = (JsonObject) response;
        if (Methods.checkResponse(request, jsonObject)) {
            fragment.coverModel = new CoverModel(jsonObject);
            if (!TextUtils.isEmpty(fragment.coverPath)) {
                // 将本地的裁剪图片存入缓存中
                RecyclingUtils.saveOuterImageToCache(fragment.coverPath, fragment.coverModel.imgLarge);
            }
            // 设置一下封面选中页面
            fragment.coverView.setSelectedCover(false);
            // The toString form of coverModel is kept in coverInfo, which the handler checks
            // before it shows the cover menu button. saveProfile then stores it.
            fragment.model.coverInfo = fragment.coverModel.toString();
            fragment.dataHelper.saveProfile(fragment.activity, fragment.model);
            fragment.uiHandler.sendEmptyMessage(10);
        } else {
            // The response can be null when it fails, so the toast is skipped then, but 9 is still
            // sent to leave edit mode.
            if (jsonObject != null) {
                Methods.showToast(jsonObject.getString("error_msg"), false);
            }
            fragment.uiHandler.sendEmptyMessage(9);
        }
    }
}
