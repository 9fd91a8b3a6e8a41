/*
 * Runnable posted by the search response that appends newly parsed places to the fragment's
 * poiData, skipping any whose pid matches an item already in the adapter, then hands the adapter a
 * new Vector built from poiData and redraws it.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class CheckInListFragment$15$1 implements Runnable {
    private CheckInListFragment$15 outer;
    private ArrayList results;

    CheckInListFragment$15$1(CheckInListFragment$15 response, ArrayList resultList) {
        outer = response;
        results = resultList;
    }

    public void run() {
        Vector loadedPois = outer.fragment.adapter.getItems();
        Iterator resultIterator = results.iterator();
        do {
            if (!resultIterator.hasNext()) {
                break;
            }
            Object result = (PoiItemDataModel) resultIterator.next();
            PoiItemDataModel item = (PoiItemDataModel) result;
            boolean isNew = true;
            // Compared against the adapter's items read once before the loop, not against poiData
            // as it grows; entries that are not PoiItemDataModel are ignored.
            Iterator loadedIterator = loadedPois.iterator();
            do {
                if (!loadedIterator.hasNext()) {
                    break;
                }
                Object loaded = loadedIterator.next();
                if (loaded instanceof PoiItemDataModel) {
                    PoiItemDataModel loadedItem = (PoiItemDataModel) loaded;
                    // Items with a null pid never match, so they are always added: with A and B
                    // loaded, results A, C and a null-pid item add C and the null-pid item.
                    if (loadedItem.pid != null && item.pid != null && loadedItem.pid.equals(item.pid)) {
                        isNew = false;
                    }
                }
            } while (true);
            if (isNew) {
                outer.fragment.poiData.add(result);
            }
        } while (true);
        outer.fragment.adapter.setItems(new Vector(outer.fragment.poiData));
        outer.fragment.adapter.notifyDataSetChanged();
    }
}
