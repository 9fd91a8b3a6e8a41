package com.meltavex.concept.android.loginfree.register;

import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;

/**
 * Row holder filled by ViewMapUtil from the mapped layout. mCollegeName shows one school name.
 */
@ViewMapping(value = 2130903212)
public class InputSchoolFragment$ViewHolder {
    @ViewMapping(value = 2131493561)
    public TextView mCollegeName;
}
