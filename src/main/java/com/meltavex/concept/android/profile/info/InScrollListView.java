/*
 * Measures a ListView to the full height of all its rows so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InScrollListView extends ListView {  
	public InScrollListView(Context context, AttributeSet attrs) {  
	    super(context, attrs);  
	}  
	  
	@Override  
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	  // 以AT_MOST模式测量，使列表按全部条目的高度展开
	  int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	        MeasureSpec.AT_MOST);  
	    // Only the height spec is replaced; Integer.MAX_VALUE >> 2 keeps the size within the bits
	    // a MeasureSpec leaves beside its mode, and the width spec passes through.
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}
}
