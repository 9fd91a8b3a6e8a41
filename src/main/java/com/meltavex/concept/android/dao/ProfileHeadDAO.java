package com.meltavex.concept.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltavex.concept.android.model.ProfilePageHeadModel;
import com.meltavex.concept.android.model.ProfileUserHeadModel;
import com.meltavex.concept.android.model.ProfileUserHeadModel$ProfileUserHeadColumns;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Cached profile heads (the top part of a user's or page's profile), one row per id, in the table
 * the caller names: "profile_userhead" or "profile_pagehead". The head is kept as JSON of the
 * model's public fields.
 */
public class ProfileHeadDAO implements DAO {

    private static Uri uriOf(String tableName) {
        return ProfilePageHeadModel.getInstance().tableName.equals(tableName)
                ? ProfilePageHeadModel.getInstance().getUri() : ProfileUserHeadModel.getInstance().getUri();
    }

    public void clearProfileHead(Context context, String tableName) {
        context.getContentResolver().delete(uriOf(tableName), null, null);
    }

    public void insertProfileHead(ProfileModel profile, Context context, String tableName) {
        JsonObject data = new JsonObject();
        for (Field field : ProfileModel.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(profile);
                if (value instanceof String) {
                    data.put(field.getName(), (String) value);
                } else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
                    data.put(field.getName(), ((Number) value).longValue());
                } else if (value instanceof Boolean) {
                    data.put(field.getName(), ((Boolean) value).booleanValue());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        ContentValues values = new ContentValues();
        values.put(ProfileUserHeadModel$ProfileUserHeadColumns.UID, profile.uid);
        values.put(ProfileUserHeadModel$ProfileUserHeadColumns.DATA, data.toJsonString());
        values.put(ProfileUserHeadModel$ProfileUserHeadColumns.UPDATE_TIME, System.currentTimeMillis());
        context.getContentResolver().insert(uriOf(tableName), values);
    }

    /**
     * Returns null when nothing is cached for the id.
     */
    public JsonObject getProfileHead(Context context, String tableName, long id) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uriOf(tableName),
                    new String[]{ProfileUserHeadModel$ProfileUserHeadColumns.DATA},
                    ProfileUserHeadModel$ProfileUserHeadColumns.UID + " = ?",
                    new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                JsonValue value = JsonParser.parse(cursor.getString(0));
                return value instanceof JsonObject ? (JsonObject) value : null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
