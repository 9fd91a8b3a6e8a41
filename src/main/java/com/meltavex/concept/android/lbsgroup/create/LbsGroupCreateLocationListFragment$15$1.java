/*
 * Merges one page of search results into the list on the fragment's handler. It skips results
 * whose pid matches an item already in the adapter, appends the rest to searchResults, then makes
 * searchResults the adapter's data and refreshes it.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

class LbsGroupCreateLocationListFragment$15$1 implements Runnable {
    private LbsGroupCreateLocationListFragment$15 parent;
    private ArrayList results;

    LbsGroupCreateLocationListFragment$15$1(LbsGroupCreateLocationListFragment$15 o, ArrayList arrayList) {
        this.parent = o;
        this.results = arrayList;
    }

    @Override
    public void run() {
        // Snapshot of the adapter's items taken once before the loop; each incoming result is
        // checked against it.
        Vector<PoiItemDataModel> listItems = this.parent.fragment.adapter.getItems();
        Iterator it = this.results.iterator();
        while (it.hasNext()) {
            PoiItemDataModel poiItem = (PoiItemDataModel) it.next();
            // Skip results whose pid is already shown in the list
            boolean isDupe = false;
            // Linear scan that stops at the first match. Items that are not PoiItemDataModel never
            // match.
            Iterator shownIt = listItems.iterator();
            while (true) {
                boolean isDupe2 = isDupe;
                if (!shownIt.hasNext()) {
                    isDupe = isDupe2;
                    break;
                }
                Object shownItem = shownIt.next();
                if ((shownItem instanceof PoiItemDataModel)) {
                    PoiItemDataModel tempPoiItem = (PoiItemDataModel) shownItem;
                    // A null pid on either side never counts as a match. Example: shown pids "a"
                    // and null, results "a", "b" and null: only "b" and the null-pid result are
                    // appended.
                    if (!(tempPoiItem.pid == null || poiItem.pid == null || !tempPoiItem.pid.equals(poiItem.pid))) {
                        isDupe = true;
                        break;
                    }
                }
                isDupe = isDupe2;
            }
            if (!isDupe) {
                this.parent.fragment.searchResults.add(poiItem);
            }
        }
        // The adapter is given searchResults as a whole, so items it held before this call are
        // dropped unless they are in searchResults.
        this.parent.fragment.adapter.setItems(this.parent.fragment.searchResults);
        this.parent.fragment.adapter.notifyDataSetChanged();
    }
}
