/*
 * Contract for a profile card body: build its view, fetch data asynchronously, report its content
 * height, and supply title-bar click listeners and an action icon.
 */
package com.meltavex.concept.android.profile.card;

import android.view.View;
import android.widget.ImageButton;

public interface CardContentView
{
	// 构造view
	
	public View createView();
	
	// 请求,加载数据并向OnGetDataBackListener listener回调
	
	public void loadData();
	
	public void onHide();
	
	public void attachListener();
	
	public int measureHeight();
	
	// 各种按钮的interface
	
	public View.OnClickListener getPrimaryClickListener();
	
	public View.OnClickListener getProfileClickListener();

	public void setActionIcon(ImageButton btn);
	
	
}
