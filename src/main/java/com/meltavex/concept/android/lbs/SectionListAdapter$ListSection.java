/*
 * Holds one titled group of feed entries with an optional footer view. appendTo adds this group's
 * rows to the adapter's flat list: a freshly inflated title view, then the items, then the footer.
 * The methods that add items, replace items or change the header or footer visibility each call
 * scanChildTags, which schedules a rebuild of the whole list. clearItems does not call it, so its
 * effect shows up only at the next rebuild.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.lbs.parser.LbsFeedData;

import java.util.Iterator;
import java.util.Vector;
import com.meltavex.concept.android.R;

class SectionListAdapter$ListSection
{
    private SectionListAdapter adapter;
    private String title;
    private View footer;
    /**
     * Both header and footer are shown by default. A null title or a null footer is never shown,
     * whatever its flag says.
     */
    private boolean footerVisible = true;
    private boolean headerVisible = true;
    private Vector items;

    /**
     * A null array leaves the section empty. Otherwise the entries are added in array order.
     */
    public SectionListAdapter$ListSection(String title, LbsFeedData[] datas, View footer, SectionListAdapter adapter)
    {
        this.title = title;
        this.footer = footer;
        this.adapter = adapter;
        this.items = new Vector();
        if (datas != null)
            for (int i = 0; i < datas.length; i++)
                this.items.add(datas[i]);
    }

    /**
     * Keeps the given vector itself rather than copying it, so later changes to that vector show
     * up at the next rebuild.
     */
    private void setItems(Vector items)
    {
        this.items = items;
        this.adapter.scanChildTags();
    }

    /**
     * Example: 3 items with a title and a visible header and a visible footer gives 3 + 1 + 1 = 5.
     * A null item list counts as 0.
     */
    private int totalCount()
    {
        int i = 0;
        if (this.items == null)
            i = 0;
        else
            i = this.items.size();
        if ((this.title != null) && (this.headerVisible))
            i++;
        if ((this.footer != null) && (this.footerVisible))
            i++;
        return i;
    }

    public final Vector getItems()
    {
        return this.items;
    }

    /**
     * The title view is inflated again on every call and only when the section has items. An empty
     * section with a footer therefore adds just the footer.
     */
    public final void appendTo(Vector target)
    {
        if ((this.title != null) && (this.headerVisible) && (this.items.size() != 0))
        {
            LinearLayout layout = (LinearLayout)this.adapter.activity2.getLayoutInflater().inflate(R.layout.v5_0_1_places_sub_title, null);
            ((TextView)layout.findViewById(R.id.poi_sub_titile_text)).setText(this.title);
            target.add(layout);
        }
        if ((this.items != null) && (this.items.size() != 0))
        {
            Iterator iterator = this.items.iterator();
            while (iterator.hasNext())
            {
                Object item = iterator.next();
                target.add(item);
            }
        }
        if ((this.footer != null) && (this.footerVisible))
            target.add(this.footer);
    }

    public final void setFooterVisible(boolean visible)
    {
        this.footerVisible = visible;
        this.adapter.scanChildTags();
    }

    /**
     * Appends after the existing items, and a null array changes nothing but still schedules a
     * rebuild.
     */
    public final void addItems(LbsFeedData[] datas)
    {
        if (datas != null)
            for (int i = 0; i < datas.length; i++)
                this.items.add(datas[i]);
        this.adapter.scanChildTags();
    }

    /**
     * Does not schedule a rebuild, so the flat list keeps the old entries until some other change
     * triggers one.
     */
    public final void clearItems()
    {
        this.items.clear();
    }

    public final void setHeaderVisible(boolean visible)
    {
        this.headerVisible = visible;
        this.adapter.scanChildTags();
    }
}
