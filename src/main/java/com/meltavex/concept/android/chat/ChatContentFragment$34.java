/*
 * Reads the member count of a fresh-man group from a server reply and writes it to the open chat's
 * room. Only a non-empty array reply is used, and only its first element is read. Any other reply
 * ends the call, and an object reply is first passed to Methods.checkResponse. The room is updated
 * and saved through a queued database request.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Members of a fresh-man group: the reply is an array whose first element holds the member count
 * and the member list. The count is stored with the room.
 */
final class ChatContentFragment$34 implements INetResponse {

    private final ChatContentFragment owner;

    ChatContentFragment$34(ChatContentFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onResponse(INetRequest request, JsonValue value) {
        // An empty array and any reply that is not an array stop here, so objects[0] below always
        // exists.
        if (!(value instanceof JsonArray) || ((JsonArray) value).size() == 0) {
            if (value instanceof JsonObject) {
                Methods.checkResponse(request, (JsonObject) value);
            }
            return;
        }
        final JsonArray array = (JsonArray) value;
        // All elements are copied into a JsonObject array, but only the first one is read.
        JsonObject[] objects = new JsonObject[array.size()];
        array.copyInto(objects);
        // The number is cast to int, so a fractional value is truncated, for example 12.0 becomes
        // 12.
        final int count = (int) objects[0].getNum("count");
        // A fragment without a room has nowhere to store the count, so the reply is dropped.
        if (owner.room == null) {
            return;
        }
        // The write and save run as a DBEvent request rather than on the thread that delivered the
        // response.
        DBEvent.sendDbRequest(new NoArgDBRequest() {
            @Override
            public void dbOperation() {
                owner.room.groupMemberCount = count;
                owner.room.save();
            }
        });
    }
}
