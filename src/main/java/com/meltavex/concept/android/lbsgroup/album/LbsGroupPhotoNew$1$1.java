/*
 * Reacts to the server's answer to a photo deletion. On success it removes the current photo from
 * the owner's list, then either schedules a view refresh or closes the screen when nothing is
 * left.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Handles the delete request result. Only result == 1 counts as success; any other value toasts
 * the server's error_msg and changes nothing, and a reply that isn't a JSON object changes nothing.
 */
class LbsGroupPhotoNew$1$1 implements INetResponse {
    final LbsGroupPhotoNew$1 handler;

    LbsGroupPhotoNew$1$1(LbsGroupPhotoNew$1 lbsGroupPhotoNew$1) {
        this.handler = lbsGroupPhotoNew$1;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (!(jsonValue instanceof JsonObject)) {
            return;
        }
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (((int) jsonObject.getNum("result")) == 1) {
            // Marks the owner's data as changed before the list is edited.
            this.handler.owner.needsRefresh = true;
            Methods.showToast("删除成功", true);
            this.handler.owner.albumInfos.remove(this.handler.owner.currentIndex);
            // The index is clamped after the removal. Deleting index 4 from five photos leaves
            // size 4, so the index moves to 3; deleting the only photo gives -1.
            if (this.handler.owner.currentIndex >= this.handler.owner.albumInfos.size()) {
                this.handler.owner.currentIndex = this.handler.owner.albumInfos.size() - 1;
            }
            if (this.handler.owner.currentIndex >= 0) {
                // The list edits above happen on this callback's thread, while the view update is
                // handed to runOnUiThread.
                this.handler.owner.runOnUiThread(new LbsGroupPhotoNew$1$1$1(this));
            } else {
                // An index of -1 means the list is now empty, so a notice says so and the screen
                // finishes.
                Methods.showToast("删除成功,当前相册已为空", false);
                this.handler.owner.finish();
            }
        } else {
            Methods.showToast(jsonObject.getString("error_msg"), true);
        }
    }
}
