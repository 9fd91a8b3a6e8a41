/*
 * Slides a view vertically to open the school picker, then slides it back. slideOut stores the
 * offset, animates from 0 to it over 400 ms and launches CompleteSchoolActivity when the animation
 * ends; slideBack animates from the stored offset back to 0, so it relies on an earlier slideOut.
 * FillAfter holds the view at its end position between the two calls.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CompleteSchoolAnimationUtils {
	/**滑动过程中，上下滑动的距离*/
	private static int slideOffset=0;
	
	public static void slideBack(final View view) {
	
		// If no slideOut ran first, the offset is 0 and the view does not move.
		TranslateAnimation finishAnimation=new TranslateAnimation(0, 0, slideOffset, 0);
		finishAnimation.setDuration(400);
		finishAnimation.setFillEnabled(true);
		finishAnimation.setFillAfter(true);
		finishAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public  void onAnimationEnd(Animation animation) {
				
			}
		});
		view.startAnimation(finishAnimation);	
	}
	
	public static void slideOut(final View view,final Activity activity,int offset,final int requestCode) {
		slideOffset=offset;
		TranslateAnimation finishAnimation=new TranslateAnimation(0, 0, 0, offset);
		finishAnimation.setDuration(400);
		finishAnimation.setFillEnabled(true);
		finishAnimation.setFillAfter(true);
		finishAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public  void onAnimationEnd(Animation animation) {
				// The picker is opened only once the slide finishes, with the caller's request
				// code.
				CompleteSchoolActivity.launchForResult(activity,requestCode);
				
			}
		});
		view.startAnimation(finishAnimation);	
	}
	
}
