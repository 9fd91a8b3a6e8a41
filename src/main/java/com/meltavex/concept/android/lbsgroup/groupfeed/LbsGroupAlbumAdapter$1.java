/*
 * Runs the single Delete entry of the item menu built by showItemMenu: a tap on row 0 of the names
 * list opens the delete confirmation for the album id captured at construction.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupAlbumAdapter$1 implements AdapterView.OnItemClickListener {

    private String[] names;
    private LbsGroupAlbumAdapter adapter;
    /**
     * Album id passed in by showItemMenu; the click's own position parameter shadows it, so
     * this.position is needed below.
     */
    private int position;

    LbsGroupAlbumAdapter$1(LbsGroupAlbumAdapter adapter,
                           String[] strings, int i) {
        this.adapter = adapter;
        names = strings;
        position = i;
    }

    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        if (position < names.length) {
            switch (position) {
                case 0: {
                    adapter.confirmDelete(this.position);
                    break;
                }
            }
        }
    }
}
