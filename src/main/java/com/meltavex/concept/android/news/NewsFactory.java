/*
 * Converts news items to and from the JSON tree types of the json utility package. toJsonObject
 * splits a NewsItem's comma-separated id, name and head-URL strings into JSON arrays.
 * parseNewsItem reads such an object back, joining each array into a comma-separated string with
 * arrayToString. The source's name and URL travel under the keys "thumb_url" and
 * "comment_content". Required keys are read directly, while the source, source type, source
 * content, recipient, group and album keys are read only when containsKey finds them.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class NewsFactory {
    private String rawData;

    /**
     * Adds each comma-separated piece as a string element, so "a,b" gives ["a","b"]; input must be
     * non-null. Java's split drops trailing empty pieces, so "a,b," also gives two elements.
     */
    private static JsonArray splitToJsonArray(String input) {
        JsonArray output = new JsonArray();
        String[] Arraylist = input.split(",");
        for (int i = 0; i < Arraylist.length; i++) {
            output.add(Arraylist[i]);
        }
        return output;
    }

    /**
     * Writes "id" as a one-element number array and the user ids as a number array, so every user
     * id must parse as a long. The news_source object is always written, empty when the item has
     * no source, and a null item gives an empty object. The keys mirror those parseNewsItem reads,
     * including the spelling "sufix".
     */
    private static JsonObject toJsonObject(NewsItem item) {
        JsonObject obj = new JsonObject();
        if (item != null) {
            obj.put("id", toJsonNumArray(String.valueOf(item.getId())));
            obj.put("type", item.getType());
            obj.put("user_id", toJsonNumArray(item.getUserIds()));
            obj.put("user_name", splitToJsonArray(item.getUserNames()));
            obj.put("head_url", splitToJsonArray(item.getHeadUrls()));
            obj.put("time", item.getTime());
            obj.put("source_id", item.getSourceId());
            obj.put("owner_id", item.getOwnerId());
            obj.put("owner_name", item.getOwnerName());
            obj.put("prefix", item.getPrefix());
            obj.put("title", item.getTitle());
            obj.put("sufix", item.getSuffix());
            obj.put("brief", item.getBrief());
            obj.put("latest", item.getLatest());
            obj.put("user_count", item.getUserCount());
            obj.put("source_type", item.getSourceType());
            obj.put("source_content", item.getSourceContent());
            obj.put("to_id", item.getToId());
            obj.put("to_name", item.getToName());
            obj.put("group_id", item.getGroupId());
            obj.put("album_id", item.getAlbumId());

            JsonObject source = new JsonObject();
            if (item.getSource() != null) {
                source.put("thumb_url", item.getSource().getName());
                source.put("comment_content", item.getSource().getUrl());
            }
            obj.put("news_source", source);
        }

        return obj;
    }

    /**
     * Parses each comma-separated piece with Long.parseLong, so "3,7" gives [3,7], while a
     * non-numeric piece, an empty string or a space around a number throws NumberFormatException.
     */
    private static JsonArray toJsonNumArray(String input) {
        JsonArray output = new JsonArray();
        String[] Arraylist = input.split(",");
        for (int i = 0; i < Arraylist.length; i++) {
            output.add(new JsonNum(Long.parseLong(Arraylist[i])));
        }
        return output;
    }

    /**
     * Joins each element's toString() with commas and then drops the final comma. An empty array
     * gives "", and a one-element array has no comma.
     */
    public static String arrayToString(JsonArray mJsonArray) {
        StringBuffer output = new StringBuffer("");
        for (int i = 0; i < mJsonArray.size(); i++) {
            output.append(mJsonArray.get(i)).append(",");
        }
        if (mJsonArray.size() > 0) {
            output.deleteCharAt(output.length() - 1);
        }
        return output.toString();
    }
    /**
     * The id may be a plain number or an array, and from an array only the first element is used;
     * any other JSON kind makes the JsonNum cast throw ClassCastException.
     */
    public static NewsItem parseNewsItem(JsonObject obj) {
        NewsItem item = new NewsItem();

        JsonValue id = obj.get("id");
        if (id instanceof JsonArray){
            item.setId(Long.parseLong(((JsonArray) id).get(0).toString()));
        } else {
            item.setId(Long.parseLong(((JsonNum) id).stringValue()));
        }
        // type, latest and user_count are narrowed to int by a cast, so values outside
        // the int range wrap.
        item.setType((int) obj.getLong("type"));
        item.setUserIds(arrayToString(obj.getJsonArray("user_id")));
        item.setUserNames(arrayToString(obj.getJsonArray("user_name")));
        item.setHeadUrls(arrayToString(obj.getJsonArray("head_url")));
        item.setTime(obj.getLong("time"));
        item.setSourceId(obj.getLong("source_id"));
        item.setOwnerId(obj.getLong("owner_id"));
        item.setOwnerName(obj.getString("owner_name"));
        item.setPrefix(obj.getString("prefix"));
        item.setTitle(obj.getString("title"));
        item.setSuffix(obj.getString("sufix"));
        item.setBrief(obj.getString("brief"));
        item.setLatest((int) obj.getLong("latest"));
        item.setUserCount((int) obj.getLong("user_count"));
        if (obj.containsKey("news_source")) {
            JsonObject source = obj.getJsonObject("news_source");
            NewsSource newsource = new NewsSource();
            if (source.containsKey("thumb_url")) {
                newsource.setName(source.getString("thumb_url"));
            }
            if (source.containsKey("comment_content")) {
                newsource.setUrl(source.getString("comment_content"));
            }
            item.setSource(newsource);
        }
        if (obj.containsKey("source_type")) {
            item.setSourceType(obj.getString("source_type"));
        }
        if (obj.containsKey("source_content")) {
            item.setSourceContent(obj.getString("source_content"));
        }
        if (obj.containsKey("to_id")) {
            item.setToId(obj.getLong("to_id"));
        }
        if (obj.containsKey("to_name")) {
            item.setToName(obj.getString("to_name"));
        }
        if (obj.containsKey("group_id")) {
            item.setGroupId(obj.getLong("group_id"));
        }
        if (obj.containsKey("album_id")) {
            item.setAlbumId(obj.getLong("album_id"));
        }
        return item;
    }
    /**
     * Reads the id as parseNewsItem does, but takes the last element of an array and returns 0 for
     * an empty one. For the one-element arrays that toJsonObject writes, both methods agree.
     */
    public static long getNewsId(JsonObject obj) {
        long id = 0;
        JsonValue jsonValue = obj.get("id");
        if (jsonValue instanceof JsonArray) {
            int size = ((JsonArray) jsonValue).size();
            if (size > 0){
                id = Long.parseLong(((JsonArray) jsonValue).get(size - 1).toString());
            }
        } else {
            id = Long.parseLong(((JsonNum) jsonValue).stringValue());
        }
        return id;
    }
}
