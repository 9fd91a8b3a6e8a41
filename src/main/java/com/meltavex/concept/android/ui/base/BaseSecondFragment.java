/*
 * Fragment base on top of MiniPublishFragment that reports no publisher and a bottom bar. onStop
 * only calls the superclass.
 */
package com.meltavex.concept.android.ui.base;

public abstract class BaseSecondFragment extends MiniPublishFragment {
	
    private static String LOG_TAG = "BaseSecondFragment";
	
	@Override
	protected boolean shouldShowPublisher() {
		return false;
	}
	
    @Override
    protected boolean hasBottomBar() {
        return true;
    }
    
	@Override
    public void onStop() {
        super.onStop();
    }
}
