/*
 * Renders a named, typed list of app entries as JSON-like text, appending each AppHolder's own
 * string form inside brackets.
 */
package com.meltavex.concept.android.service.uapp;

import java.util.Iterator;
import java.util.List;

public class AppListHolder {
    private String listName;
    private List list;
    private int listType;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\n");
        stringBuilder.append("\"list_name\": ").append(listName).append(", ");
        stringBuilder.append("\"list_type\": ").append(listType).append(", ");
        stringBuilder.append("\"list\":\n[");
        // Every element must be an AppHolder or the cast throws, and a null list throws here;
        // entries are appended back to back with no separator.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AppHolder appHolder = (AppHolder) iterator.next();
            stringBuilder.append(appHolder.toString());
        }
        stringBuilder.append("]\n}\n");
        return stringBuilder.toString();
    }
}
