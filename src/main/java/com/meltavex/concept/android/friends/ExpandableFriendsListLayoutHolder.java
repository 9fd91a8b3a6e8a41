/*
 * Finds the friends screen's views in a container with one bindViews call, and keeps the
 * RelativeLayout params of the group header and the sticky header. The list view and scroll
 * listener change those params to slide the headers. bindViews does not set firstNameAdapter, so
 * it must be assigned before updateHeaderForIndex runs.
 */
package com.meltavex.concept.android.friends;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;

public class ExpandableFriendsListLayoutHolder {
    TextView countView;
    ImageView clearIcon;
    GridView firstNameGrid;
    TextView titleView;
    LinearLayout headerLayout;
    TextView firstNameText;
    RelativeLayout.LayoutParams headerLayoutParams,stickyHeaderParams;
    LinearLayout stickyHeaderLayout;
    LinearLayout firstNameContainer;

    RelativeLayout rootLayout;

	private ImageView iconView;
    ExpandableFirstNameAdapter firstNameAdapter;
    MyLetterListView letterListView;//字母
    /**
     * Must run before any scroll or touch handling, because the list view and listener use these
     * fields without null checks.
     */
    final void bindViews(ViewGroup container) {
        rootLayout = (RelativeLayout)container.findViewById(R.id.root_layout);

        headerLayout = (LinearLayout)container.findViewById(R.id.header_layout);
        titleView = (TextView)container.findViewById(R.id.title);
        countView = (TextView)container.findViewById(R.id.count);
        container.findViewById(R.id.header_icon);
        stickyHeaderLayout = (LinearLayout)container.findViewById(R.id.sticky_header_layout);
        firstNameContainer = (LinearLayout)container.findViewById(R.id.sticky_header_first_name_separator);
        clearIcon = (ImageView)container.findViewById(R.id.sticky_header_first_name_clear_icon);
        firstNameGrid = (GridView)container.findViewById(R.id.sticky_header_first_name_grid);
        firstNameText = (TextView)container.findViewById(R.id.sticky_header_first_name_text);
        letterListView = (MyLetterListView)container.findViewById(R.id.letter_list_view);

        // Both headers' parents must be RelativeLayouts for these casts. The stored objects are
        // the views' own params, so setMargins on them moves the headers after the next layout
        // pass.
        headerLayoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        stickyHeaderParams = (RelativeLayout.LayoutParams) stickyHeaderLayout.getLayoutParams();
    }
}
