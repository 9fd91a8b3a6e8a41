/*
 * Holder for one cell of the initial-letter grid that keeps its container layout and label view
 * between getView calls.
 */
package com.meltavex.concept.android.friends;

import android.widget.LinearLayout;
import android.widget.TextView;

class CommonFirstNameAdapter$NameViewHolder
{
  LinearLayout container;
  TextView nameText;

  CommonFirstNameAdapter$NameViewHolder(CommonFirstNameAdapter adapter)
  {
  }
}
