/*
 * Activity whose window holds only a mini publisher bar, aligned to the bottom of a full-screen
 * RelativeLayout, with the title bar removed. onCreate builds that layout inline;
 * buildPublisherLayout produces the same structure. getModeFromIntent reads a MiniPublisherMode
 * parcelable stored under the minipublish_mode extra.
 */
package com.meltavex.concept.android.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;

/**
 * 为其他页面提供迷你回复的Activity，
 * mini回复的布局为底部对齐
 * */

public class MinipublishActivity extends Activity {

	private String title;
    /**
     * Intent extra key under which a MiniPublisherMode parcelable is read.
     */
    private static final String EXTRA_MODE = "minipublish_mode";
	private MiniPublisherView publisher;
	
	private View buildPublisherLayout(){
		RelativeLayout container = new RelativeLayout(this);
		
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		RelativeLayout.LayoutParams miniPublisherParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		miniPublisherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		publisher = (MiniPublisherView)this.getLayoutInflater().inflate(R.layout.profile_mini_publisher, container, false);
		publisher.setLayoutParams(miniPublisherParams);
		
	    container.addView(publisher);
	    
		return container;
	}
	
    /**
     * Returns null when the intent is null or carries no extra under EXTRA_MODE.
     */
    private static MiniPublisherMode getModeFromIntent(final Intent intent) {
        return intent == null
            ? null
            : (MiniPublisherMode)intent.getParcelableExtra(EXTRA_MODE);
    }
	
	private static void applyMode(
			final MiniPublisherMode mode,
			final Activity activity) {
		return;
	}
	
	//返回成功结果并关闭Activity
	private void finishWithResult(){
		// Reports RESULT_OK with an empty Intent to the caller, then closes the activity.
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
	
	@Override
    protected void onCreate(final Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
         RelativeLayout container = new RelativeLayout(this);
		
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		RelativeLayout.LayoutParams miniPublisherParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		miniPublisherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Inflated without attaching, so the bottom-aligned params set next are the ones used; the
		// publisher is the container's only child.
		publisher = (MiniPublisherView)this.getLayoutInflater().inflate(R.layout.profile_mini_publisher, container, false);
		publisher.setLayoutParams(miniPublisherParams);
		
	    container.addView(publisher);
         setContentView(container);
	}
	
}
