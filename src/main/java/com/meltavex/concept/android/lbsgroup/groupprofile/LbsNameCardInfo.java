/*
 * Holds a group's GroupInfo and a NewPhotoInfo, and can fill the photo info from a group's member
 * list. loadMembers requests the members for a group id, logs the request and response, and hands
 * member_list to photoInfo as user-head photos.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.profile.CoverModel;
import com.meltavex.concept.android.profile.NewPhotoInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Logger;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LbsNameCardInfo {
    private CoverModel coverModel;
    public GroupInfo groupInfo = new GroupInfo();
    public NewPhotoInfo photoInfo = new NewPhotoInfo();
    Logger logger = new Logger(this);
    public final void setCover(CoverModel coverModel) {

    }

    /**
     * Only a JsonObject response that passes checkResponse and contains member_list changes
     * photoInfo; any other response leaves it untouched.
     */
    private void loadMembers(long groupId) {
        ServiceProvider.getGroupMembers(new INetResponse() {

            @Override
            public final void onResponse(
                    final INetRequest request,
                    final JsonValue response) {
                 logger.log(" request " + request.toString() +
                 "        getMembers " + response.toString());
                if (response instanceof JsonObject) {
                    final JsonObject object = (JsonObject) response;
                    if (Methods.checkResponse(request, object)) {
                        JsonArray jsonArray = object.getJsonArray("member_list");
                        if(jsonArray != null){
                            // isUserHead is set before parsePhotos runs on the list.
                            photoInfo.isUserHead = true;
                            photoInfo.parsePhotos(jsonArray);
                        }
                    }
                }

            }

        }, groupId ,false );
    }
}
