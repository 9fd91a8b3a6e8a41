/*
 * Callbacks a card content view uses to hand loaded profile data and title-bar actions back to its
 * host; UserContentView's host is its dialog.
 */
package com.meltavex.concept.android.profile.card;

import android.view.View;

import com.meltavex.concept.android.profile.CoverModel;

//用户资料卡：需要向外回调

public interface CardContentView$OnGetDataBackListener
{
	public void addIconAction(int imgId, View.OnClickListener listener);
	public void addTextAction(int imgId, View.OnClickListener listener);
	public void onCardDataLoaded(String name, String info, String headurl, CoverModel photoCover);
    public void onCoverLoaded(CoverModel cover); 
}
