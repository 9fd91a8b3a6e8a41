/*
 * Network callback for the emotion lookup that the image menu starts. It reads the response's
 * "html" field as a JSON string and takes its downloadAddress. It then posts a Runnable to the
 * activity's UI thread to open that address.
 */
package com.meltavex.concept.android.chat;

import android.text.TextUtils;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import org.json.JSONException;
import org.json.JSONObject;

class ChatListAdapter$Event$6$1 implements INetResponse {

    final ChatListAdapter$Event$6 outer;

    ChatListAdapter$Event$6$1(ChatListAdapter$Event$6 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Non-object responses, empty addresses and JSON parse errors all end without opening
        // anything; a parse error is only printed.
        if (jsonValue instanceof JsonObject) {
            JsonObject object = ((JsonObject) jsonValue);
            JSONObject jsonObject;
            try {
                String html = object.getString("html");
                jsonObject = new JSONObject(html.trim());
                String url = jsonObject.getString("downloadAddress");
                if (!TextUtils.isEmpty(url)) {
                    outer.event.adapter.activity
                            .runOnUiThread(new ChatListAdapter$Event$6$1$1(
                                    this, url));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
