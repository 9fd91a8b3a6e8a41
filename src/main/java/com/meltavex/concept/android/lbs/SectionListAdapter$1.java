/*
 * Rebuilds the adapter's flat item list from its sections, in section order, and then tells the
 * list view the data changed. scanChildTags posts it to the adapter's handler, so it runs later on
 * that handler's thread rather than inside the call that changed a section.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.Iterator;
import java.util.Vector;

class SectionListAdapter$1
  implements Runnable
{
  private SectionListAdapter adapter;

  SectionListAdapter$1(SectionListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    // Clearing first means that each run reflects the current sections and never appends a second
    // copy.
    this.adapter.items.clear();
    Iterator iterator = this.adapter.sections.iterator();
    while (iterator.hasNext())
    {
      SectionListAdapter$ListSection section = (SectionListAdapter$ListSection)iterator.next();
      Vector vector = this.adapter.items;
      BaseActivity activity = this.adapter.activity2;
      section.appendTo(vector);
    }
    // Called after every section has appended its rows, so the view only ever sees the complete
    // list.
    this.adapter.notifyDataSetChanged();
  }
}
