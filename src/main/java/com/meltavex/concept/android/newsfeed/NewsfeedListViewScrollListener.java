/*
 * Tracks the feed list's scroll state and speed, and while the user drags forward slowly it asks a
 * NewsfeedAdapter to prefetch images from the last visible row. onScrollStateChanged records
 * whether a drag or a fling is in progress. On idle it also sets NewsfeedAdapter.PREFETCH_COUNT
 * and the speed limit from the network type, and onScroll tests against that limit. The tips popup
 * is dismissed once the top visible row reaches index 9.
 */
package com.meltavex.concept.android.newsfeed;

import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.ui.ListViewScrollListener;

public class NewsfeedListViewScrollListener extends ListViewScrollListener implements OnScrollListener
{
    //记录最后一次滚动的时间
    private long lastScrollTime = 0;
    //记录最新一次滚动时的列表头可视Item的Position位置
    private int lastFirstVisibleItem = 0;
    //滚动速度
    private float scrollSpeed = 0;  
    /** 预取门限 */
    private static final int DEFAULT_PREFETCH = 5;
    /** 列表滚动速度门限（如果列表滚动时元素速度大于该值则不加载） */
    private float speedLimit = 0;
    /**
     * isTouchScrolling turns true on SCROLL_STATE_TOUCH_SCROLL and isFlinging on
     * SCROLL_STATE_FLING. Both are cleared only on SCROLL_STATE_IDLE, so a drag that follows a
     * fling with no idle state in between still counts as flinging.
     */
    private boolean isTouchScrolling = false;
    private boolean isFlinging = false;
    /*
     * 提示气泡
     */
    private TipsPopWindow tipsPopWindow;
    
    /**
     * Kept as the raw BaseAdapter so onScroll can check for NewsfeedAdapter before prefetching.
     */
    private BaseAdapter adapter2;
    
    private float touchDownX;
    private float touchThreshold;
    private float touchMoveX;
    private float touchDownY;
    private float touchMoveY;
    private int pendingPosition;
    

	public NewsfeedListViewScrollListener(BaseAdapter adapter, TipsPopWindow tipsPopWindow) {
		super(adapter);
		this.tipsPopWindow = tipsPopWindow;
		 this.adapter2=adapter;
		 // Stores 5 in pendingOffset, which is inherited from ListViewScrollListener.
		 pendingOffset = DEFAULT_PREFETCH;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Once the top visible row index reaches 9, the popup is dismissed and the reference
		// dropped, so this runs at most once per listener.
		if (tipsPopWindow != null && firstVisibleItem >= 9) {
			tipsPopWindow.dismiss();
			tipsPopWindow = null;
		}
		// With no first child nothing is laid out, so speed tracking is skipped.
		if (view.getChildAt(0) != null) {

			// 判断是否发生滚动
			int lastVisibleItem=firstVisibleItem + visibleItemCount - 1;
			// Speed is measured only when the top row changes, so scrolling within one row is not
			// counted.
			if (lastFirstVisibleItem != firstVisibleItem) {	
				long currentScrollTime = System.currentTimeMillis();
				// Row changes per second from the gap since the last change: 250 ms gives 4.0. The
				// first change measures from time 0 and gives a speed near zero; a zero gap gives
				// float Infinity, which never passes the limit.
				scrollSpeed = 1000.0f / (currentScrollTime - lastScrollTime);

				// speedLimit starts at 0, which no positive speed meets, so there is no prefetch
				// before the first idle state. After that, Wi-Fi allows up to 2.0, meaning gaps of
				// 500 ms or more, and other networks allow up to 3.0, meaning gaps of about 334 ms
				// or more.
				if (isTouchScrolling && !isFlinging && scrollSpeed <= speedLimit) {
					// Only forward scrolling, where the top index grew, prefetches.
					if (lastFirstVisibleItem< firstVisibleItem) {
                        if(adapter2 instanceof NewsfeedAdapter ){
                        	NewsfeedAdapter orignAdapter=(NewsfeedAdapter) adapter2;
                            orignAdapter.prefetchImages(lastVisibleItem);
                        }            
					}
				}
				
				// Updated after the check so the next speed is measured from this change.
				lastFirstVisibleItem = firstVisibleItem;
				lastScrollTime = currentScrollTime;
				
				String mesg = "Speed: " +  scrollSpeed + " elements/second";		
			}
		}
	}
		
	
	
	@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
		
    	super.onScrollStateChanged(view, scrollState);
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
		/*	
		     滚动完毕
		     判断网络环境，设置滚动预取数量；
		 */	
			isTouchScrolling = false;
			isFlinging = false;
			
			// Each idle state re-reads the network type. PREFETCH_COUNT is static, so the new
			// value applies to every NewsfeedAdapter.
			if (NewsFeedImageController.getInstance().detectNetworkState() == ConnectivityManager.TYPE_WIFI) {
				NewsfeedAdapter.PREFETCH_COUNT = 5;
				speedLimit = 2.0f;
			} else {
				NewsfeedAdapter.PREFETCH_COUNT = 3;
				speedLimit = 3.0f;
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			isTouchScrolling = true;
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			isFlinging = true;
			break;
		}		
	}
}
