/*
 * Response handler for the version activation request. Only a JSON object whose result is 1 stores
 * the reported version in preferences. Any other reply keeps the version check in WelcomeScreen
 * failing, so the report is sent again on a later start.
 */
package com.meltavex.concept.android.ui;

import android.content.SharedPreferences;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class WelcomeScreen$7 implements INetResponse {
    private WelcomeScreen screen;
    private String version;

    WelcomeScreen$7(WelcomeScreen screen, String version) {
        this.screen = screen;
        this.version = version;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if(jsonValue instanceof JsonObject) {
           if((int)((JsonObject)jsonValue).getNum("result") == 1) {
              SharedPreferences.Editor editor = screen.prefs.edit();
              editor.putString("welcome_screeen_activity_version", this.version);
              editor.commit();
           }
        }
     }
}
