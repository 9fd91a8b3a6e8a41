/*
 * RadioGroup subclass with the two standard constructors; setChildBackgrounds gives every current
 * child the idea_at_switch drawable, and onFinishInflate adds nothing beyond the default.
 */
package com.meltavex.concept.android.friends.at;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import com.meltavex.concept.android.R;

public class SegmentedRadioGroup extends RadioGroup
{
    public SegmentedRadioGroup(Context context)
    {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
	private void setChildBackgrounds()
    {

        // Covers only the children present at call time; with none, nothing changes.
        int lastIndex = super.getChildCount();
        if (lastIndex > 0)
        {

            for (int i = 0; i < lastIndex; i++)
            {
                super.getChildAt(i).setBackgroundResource(R.drawable.idea_at_switch);
            }
        }

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        

    }
}
