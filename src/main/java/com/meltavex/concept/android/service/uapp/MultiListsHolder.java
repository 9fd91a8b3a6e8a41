/*
 * Prints a count and a list of AppListHolder objects as nested JSON-like text, delegating each
 * inner list to AppListHolder.toString.
 */
package com.meltavex.concept.android.service.uapp;

import java.util.Iterator;
import java.util.List;

public class MultiListsHolder {

    private int count;
    private List lists;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\n");
        // The count field is printed as stored; it is not derived from the list size.
        stringBuilder.append("\"count\":").append(count).append(", ");
        stringBuilder.append("\"multi_list\":\n[");
        // A null list throws here, and the inner lists are appended with no comma between them.
        Iterator iterator = lists.iterator();
        while (iterator.hasNext()) {
            AppListHolder appListHolder = (AppListHolder) iterator.next();
            stringBuilder.append(appListHolder.toString());
        }
        stringBuilder.append("]\n}");
        return stringBuilder.toString();
    }
}
