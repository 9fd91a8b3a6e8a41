/*
 * Single-method callback that BaseFragment stores in its public onShowListener field.
 */
package com.meltavex.concept.android.ui.base.fragment;

public interface BaseFragment$OnShowListener {
	
	public abstract void onShow();
}
