package com.meltavex.concept.newnet;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Hands the body to onSuccess/onFailure as a String (UTF-8 unless the entity names a charset).
 * Returns null for a missing body or when reading fails.
 */
public abstract class StringHttpResponseHandler extends HttpResponseHandler {
    @Override
    protected final Object parseResponse(int statusCode, HttpEntity entity) {
        if (entity == null) {
            return null;
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
