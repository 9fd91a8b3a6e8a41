/*
 * Callback for the update-info request. For a JSON object that passes Methods.checkResponse, it
 * stores the version, the download url and an update flag on the fragment, then hands
 * VersionInfoFragment$1$1 to runOnUiThread2. A failing object goes to VersionInfoFragment$1$2
 * instead, and responses that are not JSON objects are ignored.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class VersionInfoFragment$1 implements INetResponse {
   final VersionInfoFragment fragment;

   VersionInfoFragment$1(VersionInfoFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(INetRequest request, JsonValue response) {
      String log = "getUpdateInfo reponse = " + response.toJsonString();
      if(response instanceof JsonObject) {
         JsonObject json = (JsonObject)response;
         if(Methods.checkResponse(request, json)) {
            int type = (int)(json.getNum("type"));
            this.fragment.latestVersion = json.getString("version");
            String introUrl = json.getString("introUrl");
            this.fragment.downloadUrl = json.getString("url");
            // Only type 1 or 2 counts as an update. For example, type 0 leaves hasUpdate false, so
            // the screen reports the version as current.
            if(type != 1 && type != 2) {
               this.fragment.hasUpdate = false;
            } else {
               this.fragment.hasUpdate = true;
            }

            this.fragment.runOnUiThread2(new VersionInfoFragment$1$1(this));
         } else {
            this.fragment.runOnUiThread2(new VersionInfoFragment$1$2(this, json));
         }
      }

   }
}
