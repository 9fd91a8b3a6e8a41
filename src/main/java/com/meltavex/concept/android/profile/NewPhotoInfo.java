package com.meltavex.concept.android.profile;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class NewPhotoInfo implements Serializable {

    /**
     * Parsed photos are appended and never cleared, so repeated parse calls accumulate.
     */
    public ArrayList photos = new ArrayList();

    /**
     * Set before parsePhotos to read only user_head_url from each element.
     */
    public boolean isUserHead = false;
    /** Set by the group card once a member_list arrived; its member heads are then the photos. */
    public boolean hasMembers = false;

    /** The heads (user_head_url) of a group's members, appended as photos. */
    public final void setMembers(JsonArray members) {
        isUserHead = true;
        parsePhotos(members);
    }

    public final void parsePhotos(JsonArray jsonArray) {
        // A null or empty array adds nothing.
        if (jsonArray != null && jsonArray.size() != 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Every element must be a JsonObject, or the cast throws.
                JsonObject jsonObject = (JsonObject) jsonArray.get(i);
                NewPhoto photo = new NewPhoto();
                if(isUserHead){
                    photo.setUserHeadFromJson(jsonObject);
                }else{
                    photo.fillFromJson(jsonObject);
                }
                this.photos.add(photo);
            }
        }
    }
}
