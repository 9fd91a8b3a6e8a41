/*
 * Row holder whose annotations give ViewMapUtil the layout to inflate and the view that fills
 * mCollegeName.
 */
package com.meltavex.concept.android.loginfree.register;

import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.android.R;

@ViewMapping(value = R.layout.select_college_item)
public class InputSchoolFragment$ViewHolder {
    @ViewMapping(value = R.id.college_name)
    public TextView mCollegeName;
}
