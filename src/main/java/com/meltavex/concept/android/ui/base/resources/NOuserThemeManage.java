/*
 * Reads the bundled asset theme_json.json into a single string, parses it as a JSON object and
 * walks its "theme_res" array without acting on any entry. The single instance is created lazily
 * and held statically, and a Context must be set before loadThemeJson, because the asset is opened
 * through it. Apart from the constructor, every member is private.
 */
package com.meltavex.concept.android.ui.base.resources;

import android.content.Context;
import android.content.res.AssetManager;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NOuserThemeManage {
    private static final String themeJsonFile = "theme_json.json";
    private Context context;
    private String themeName;
    private static NOuserThemeManage instance;


    public NOuserThemeManage() {
    }


    private static NOuserThemeManage getInstance() {

        if (instance == null) {
            instance = new NOuserThemeManage();
        }
        return instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context;
    }


    private void loadThemeJson() {

        // context must already be set, or this dereference fails.
        AssetManager am = context.getAssets();
        InputStream is = null;
        StringBuffer sb = new StringBuffer();
        try {
            is = am.open(themeJsonFile);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            // readLine drops line breaks, so the lines are joined with no separator before
            // parsing.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error, whatever was read so far is still handed to the parser below.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        // The cast assumes the top-level JSON value is an object.
        JsonObject myJsonObject = (JsonObject) JsonParser.parse(sb.toString());
        if (myJsonObject != null) {
            JsonArray jsonArray = myJsonObject.getJsonArray("theme_res");

            // The null check sits in the loop condition, so a missing "theme_res" array simply
            // means no iterations.
            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                // 目前不处理各主题资源项
            }
        }
    }


}
