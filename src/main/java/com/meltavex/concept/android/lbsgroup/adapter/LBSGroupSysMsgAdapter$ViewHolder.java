package com.meltavex.concept.android.lbsgroup.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.utils.ViewMapping;

/**
 * Each field is bound to the view with the annotated id, so the ids must match the row layout.
 */
@ViewMapping(id=2130903348)
public class LBSGroupSysMsgAdapter$ViewHolder {
	@ViewMapping(id=2131494184)
	  Button btnLeft;
	  @ViewMapping(id=2131494185)
	  Button btnRight;
	  @ViewMapping(id=2131494178)
	  LinearLayout itemLayout;
	  @ViewMapping(id=2131494180)
	  ImageView headImg;
	  @ViewMapping(id=2131494183)
	  TextView msgContentTV;
	  @ViewMapping(id=2131494181)
	  TextView title;
	  @ViewMapping(id=2131494182)
	  TextView time;
	
}
