/*
 * Layout that slides down into place to show and slides back up to hide, taking 350 ms each way,
 * and swaps the arrow image in a companion view. isTouchInsideView lets a caller decide whether a
 * touch should close it: touches inside this layout or inside the ignore-region view count as
 * inside. The animations are built in onFinishInflate, and setIgnoreRegionView supplies both the
 * ignore region and the arrow.
 */
package com.meltavex.concept.android.newsfeed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;

public class NewsfeedSortPopupWindow extends LinearLayout{

	private View ignoreRegionView;
	
	private ImageView arrowImage;
	
	private TranslateAnimation showAnimation;
	
	private TranslateAnimation hideAnimation;

	public NewsfeedSortPopupWindow(Context context) {
		super(context);
	}

	public NewsfeedSortPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsfeedSortPopupWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	 
	/*
	 * 显示弹窗动画
	 */
	public final void show() {
		// The animation objects come from onFinishInflate, so this expects the layout to have been
		// inflated from XML.
		this.setVisibility(View.VISIBLE);
		this.startAnimation(this.showAnimation);
		
		if (arrowImage != null) {
			arrowImage.setImageResource(R.drawable.compose_arrow_up);
		}
	}
	
	/*
	 * 判断点击范围，能否区域隐藏
	 */
	public final boolean isTouchInsideView(MotionEvent event) {
		boolean flag = false;
		final Rect innerRect = new Rect();
		int[] leftTopPosition = new int[2];
		
		getLocationOnScreen(leftTopPosition);
		innerRect.left = leftTopPosition[0];
		innerRect.top = leftTopPosition[1];
		innerRect.right = leftTopPosition[0] + getWidth();
		innerRect.bottom = leftTopPosition[1] + getHeight();
		// Raw event coordinates are screen-based, matching getLocationOnScreen, so the test holds
		// wherever the view sits in the hierarchy.
		if (innerRect.contains((int) event.getRawX(), (int) event.getRawY())) {
			flag = true;
		} else {
			if (ignoreRegionView != null) {
				ignoreRegionView.getLocationOnScreen(leftTopPosition);
				innerRect.left = leftTopPosition[0];
				innerRect.top = leftTopPosition[1];
				innerRect.right = leftTopPosition[0] + ignoreRegionView.getWidth();
				innerRect.bottom = leftTopPosition[1] + ignoreRegionView.getHeight();
			}
			
			// With no ignore region set, innerRect still holds this view's bounds, so this repeats
			// the first test and stays false.
			if (innerRect.contains((int) event.getRawX(), (int) event.getRawY())) {
				flag = true;
			}
		}
		
		return flag;
	}
	
	/*
	 * 隐藏弹窗动画
	 */
	public final void hide() {
		this.startAnimation(this.hideAnimation);
		this.setVisibility(View.GONE);
		if (arrowImage != null) {
			arrowImage.setImageResource(R.drawable.compose_arrow_normal);
		}
	}	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Moves from one full height above the resting place (Y at -1.0 of its own height) down to
		// it.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(350);
        // The reverse path, from the resting place up to one full height above it.
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(350);
	}

	/**
	 * 点击 新新鲜事列表切换区 框框 以外 ，弹出框应该消失
	 * @param view 该弹出框 之上的 view，不触发 无效点击
	 */
	public void setIgnoreRegionView(View view) {
		ignoreRegionView = view;
		// A null view throws NullPointerException here. If the view has no btn_refresh_arrow
		// child, arrowImage is null and show and hide skip the arrow.
		arrowImage = (ImageView) ignoreRegionView.findViewById(R.id.btn_refresh_arrow);
	}


}
