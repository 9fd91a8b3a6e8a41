/*
 * Turns a list into a profile page whose top cover image can be pulled down to refresh, with a
 * tap-to-load-more row at the bottom. setHeaderView must supply the header holding the cover and
 * arrow before any touch arrives. dispatchTouchEvent grows the cover while a finger drags down. On
 * release, the Scroller in computeScroll shrinks it back and starts a refresh if the cover was
 * tall enough. onInterceptTouchEvent leaves mostly horizontal drags to children.
 * CoverListRefreshListener gets onRefreshStart and onLoadMore; the caller ends them with
 * resetRefreshDelayed and finishLoadMore.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.publisher.PublisherUtil;
import com.meltavex.concept.android.view.SplitLinearLayout;
import com.meltavex.concept.android.view.SplitViewAttrs;

import java.util.ArrayList;
import java.util.List;

public class ListViewForCover extends ListView {
	/**
	 * Finger position from the previous dispatched event; lastY is read before it is overwritten
	 * to work out isScrollingUp.
	 */
	private float lastX;
	private float lastY;
	/**
	 * Raw screen coordinates used only by onInterceptTouchEvent to compare horizontal and vertical
	 * movement between events; set to -1 when a gesture ends.
	 */
	private float lastRawX;
	private float lastRawY;

	private float initialY;

	/**
	 * Drives the spring-back of the cover after release; while it runs, computeScroll resizes the
	 * cover each frame.
	 */
	private Scroller scroller;

	/**
	 * Tallest the cover may be pulled, 245dp in pixels. A release that starts at or above
	 * headerMaxHeight - triggerHeight (245 - 50 = 195dp) starts a refresh.
	 */
	private final int headerMaxHeight;
	private final int triggerHeight;
	/**
	 * Extra pull beyond the cover's minHeight, 20dp in pixels, before the refresh arrow appears.
	 */
	private final int minPullDistance;

	private ListViewForCover.TouchTool touchTool;

	private View headerView;

	private CoverViewV2 coverView;

	/**
	 * True after release, so computeScroll also sets the cover's layout params and image matrix
	 * each frame; a drag with the header in view sets it back to false.
	 */
	private boolean adjustingHeader;

	private boolean isRefreshing = false;

	private boolean isPulling = false;

	private boolean isScrollingUp = false;

	/**
	 * Cover height and bottom taken at ACTION_DOWN: the target height for the spring-back and the
	 * lower bound for a pull.
	 */
	private int headerHeight;

	private int headerBottom;

	/**
	 * Angle the arrow was last rotated to, so each new RotateAnimation starts where the previous
	 * one ended.
	 */
	private float rotationAngle = 360.0F;

	RotateAnimation refreshAnimation;

	ImageView arrowImage;

	/**
	 * Y of the touch that started the current pull; the pull distance is measured from here.
	 */
	private float downY;

	/**
	 * Every header added through addHeaderView, kept so the footer sizing can add up their
	 * heights.
	 */
	private List headerViews = new ArrayList();

	private SplitLinearLayout footerLayout;

	/**
	 * Set when a load-more starts, from a footer tap or tryLoadMore; finishLoadMore clears it.
	 * While it is true, further load-more requests are ignored.
	 */
	public boolean isLoading;

	Context context;

	TextView footerText;

	ProgressBar footerProgress;

	private ViewGroup footerContainer;

	/**
	 * Whether the load-more row is shown; tryLoadMore does nothing while it is false.
	 */
	private boolean footerShown;

	private int contentOffset;

	private int unusedU;

	private static int scrollDuration = 200;

	private int scrollOffset;

	private int bottomOffset;

	private int pendingOffset;

	private int footerPadding;

	private int lastDistance;
	// set by the cover pager while it owns a horizontal drag
	private boolean pagerIntercept;
	public ListViewForCover.CoverListRefreshListener coverRefreshListener;

	public ListViewForCover(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		// The filler footer is added first, not selectable, so it sits above the load-more row;
		// onSizeChanged stretches its child to fill the space the headers leave.
		footerContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_footer_new, this, false);
		addFooterView(footerContainer, null, false);
		footerPadding = context.getResources().getDimensionPixelSize(R.dimen.profile_footerpadding);
		
		footerLayout = (SplitLinearLayout) LayoutInflater.from(context).inflate(R.layout.new_feed_footer_container, null);
		footerLayout.getFunctions().setSplitStyle(SplitViewAttrs.FOOTER_PRIMARY);
		footerLayout.getFunctions().setSecondaryAttrs(SplitViewAttrs.FOOTER_SECONDARY); 
		footerText = (TextView) footerLayout.findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) footerLayout.findViewById(R.id.footer_pb);
        // A tap starts loading only when nothing is loading yet, hides the label, shows the
        // spinner and notifies the listener if one is set.
        footerLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (!isLoading) {
                    isLoading = true;
                    footerText.setVisibility(View.INVISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    if(coverRefreshListener != null)
                    	coverRefreshListener.onLoadMore();
                }
            }
        });
        
        addFooterView(footerLayout);
        // The load-more row starts hidden; this path does not reach setBottomPosition, so it works
        // before an adapter exists.
        setHideFooter();
        
		scroller = new Scroller(this.context);
		headerMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 245,
				getResources().getDisplayMetrics());
		triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
				.getDisplayMetrics());
		minPullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
				.getDisplayMetrics());

		// Each row view moved to the scrap heap is handed to PublisherUtil.recycleViews.
		setRecyclerListener(new AbsListView.RecyclerListener() {
			public void onMovedToScrapHeap(View view) {
				PublisherUtil.recycleViews(view);
			}
		});
		ViewConfiguration.get(context).getScaledTouchSlop();

	}

    /**
     * Called by the cover pager: true while it has taken a horizontal drag, so the list leaves
     * that gesture alone; false once the drag ends.
     */
    public void setPagerIntercept(boolean intercept) {
        pagerIntercept = intercept;
    }

    // axis 1 measures the horizontal movement, any other value the vertical one
    private float getAxisDelta(MotionEvent event, int axis) {
        float delta;
        if (axis == 1) {
            delta = event.getRawX() - lastRawX;
            lastRawX = event.getRawX();
        } else {
            delta = event.getRawY() - lastRawY;
            lastRawY = event.getRawY();
        }
        return Math.abs(delta);
    }
	
	private void rotateArrow(int position) {
		// Each pixel of pull beyond the cover's minHeight turns the arrow 1.8 degrees back from
		// 360. Example: 100px beyond minHeight gives 360 - 180 = 180.
		float rotation = 360.0F - (position - coverView.minHeight) * 1.8F;
		// Pivot type 1 with 0.5/0.5 rotates about the arrow's own centre; fill after keeps the
		// arrow at the new angle once the animation ends.
		RotateAnimation animation = new RotateAnimation(rotationAngle, rotation, 1, 0.5F, 1, 0.5F);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		arrowImage.startAnimation(animation);
		rotationAngle = rotation;
	}

	private void initFooter(Context context) {
		footerContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listview_footer_new, this, false);
		addFooterView(footerContainer, null, false);
		footerPadding = context.getResources().getDimensionPixelSize(R.dimen.profile_footerpadding);
		
		footerLayout = (SplitLinearLayout) LayoutInflater.from(context).inflate(R.layout.new_feed_footer_container, null);
		footerLayout.getFunctions().setSplitStyle(SplitViewAttrs.FOOTER_PRIMARY);
		footerLayout.getFunctions().setSecondaryAttrs(SplitViewAttrs.FOOTER_SECONDARY); 
		footerText = (TextView) footerLayout.findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) footerLayout.findViewById(R.id.footer_pb);
        footerLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                if (!isLoading) {
                    isLoading = true;
                    footerText.setVisibility(View.INVISIBLE);
                    footerProgress.setVisibility(View.VISIBLE);
                    if(coverRefreshListener != null)
                    	coverRefreshListener.onLoadMore();
                }
            }
        });
        
        addFooterView(footerLayout);
        setHideFooter();
	}

	/**
	 * Showing goes through setBottomPosition, which throws if no adapter is set yet. Hiding resets
	 * the footer label and removes the spinner.
	 */
	private void setFooterState(boolean showView, int state) {
		if(showView)
			setBottomPosition(1);
		else{
			footerText.setText(context.getResources().getString(R.string.feed_addfeed_hiddenbymobile));
			footerProgress.setVisibility(View.GONE);
		}
		this.footerShown = showView;
	}

	/**
	 * Same test as tryLoadMore: the non-footer rows on screen number fewer than the list's
	 * non-footer items.
	 */
	private boolean hasHiddenItems() {
		int firstVisiblePosition = getFirstVisiblePosition();
		int footerViewsCount = getFooterViewsCount();
		int getLastVisiblePosition = getLastVisiblePosition();
		int getRealCount = getCount() - getFooterViewsCount();
		int lastVisiblePosition = getLastVisiblePosition - footerViewsCount - firstVisiblePosition + 1;
		return lastVisiblePosition < getRealCount;
	}

	/**
	 * Same sizing as onSizeChanged, but each visible header's top and bottom padding is added to
	 * its measured height.
	 */
	private void updateFooterHeight() {
		View footerView = footerContainer.getChildAt(0);
		if (footerView != null) {
			footerContainer.removeAllViews();
			int spec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST);
			int headerHeight = 0;
			for (int i = 0; i < headerViews.size(); i++) {
				View headerView = (View) headerViews.get(i);
				if (headerView.getVisibility() != GONE) {
					headerView.measure(spec, spec);
					headerHeight = headerHeight + headerView.getMeasuredHeight() + headerView.getPaddingTop();
					headerHeight = headerHeight + headerView.getPaddingBottom();
				}
			}

			headerHeight = headerHeight < 0 ? 0 : headerHeight;
			int footHeight = getHeight() - footerContainer.getPaddingTop() - footerContainer.getPaddingBottom()
					- headerHeight;

			spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			footerView.measure(spec, spec);
			int ch = Math.max(footHeight, footerView.getMeasuredHeight());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ch);
			params.gravity = Gravity.BOTTOM;
			footerView.setLayoutParams(params);
			footerContainer.addView(footerView);

		} else {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerContainer.getLayoutParams();
			if (params == null || params.width != 0 || params.height != 0) {
				footerContainer.setLayoutParams(new AbsListView.LayoutParams(0, 0));
			}
		}
	}

	public final void startRefresh() {
		// Guarded so repeated triggers during one refresh start the animation and call
		// onRefreshStart only once; isRefreshing stays set until resetRefreshDelayed.
		if (!isRefreshing) {
			isRefreshing = true;
			if(arrowImage.getVisibility()==View.GONE)
	        {
	            arrowImage.setVisibility(View.VISIBLE);
	            arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.pull_to_refresh_arrow));
	        } 
	        refreshAnimation = (RotateAnimation)AnimationUtils.loadAnimation(getContext(), R.anim.refresh_anim);
	        arrowImage.startAnimation(refreshAnimation);
	        
			if(coverRefreshListener != null)
				coverRefreshListener.onRefreshStart();
		}

	}

	/**
	 * Replaces the filler footer's child and keeps the old child's layout params, so the height
	 * set by onSizeChanged carries over. A BaseAdapter is then notified so the list lays out
	 * again.
	 */
	public final void setFooterContent(View view) {
		View view1 = footerContainer.getChildAt(0);
		if (view1 != null) {
			ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
			if (layoutParams != null) {
				view.setLayoutParams(layoutParams);
			}
		}
		footerContainer.removeAllViews();
		footerContainer.addView(view);
		ListAdapter listAdapter = getAdapter();
		if (listAdapter != null && (listAdapter instanceof BaseAdapter)) {
			((BaseAdapter) listAdapter).notifyDataSetChanged();
		}
	}

	public void addHeaderView(View view) {
		addHeaderView(view, null, true);
	}

	/**
	 * Records the header before passing it on; the one-argument overload goes through here, so
	 * each header is recorded once.
	 */
	public void addHeaderView(View headerView, Object object, boolean showHeader) {
		headerViews.add(headerView);
		super.addHeaderView(headerView, object, showHeader);
	}

	/**
	 * Does nothing unless startRefresh has created the animation. Otherwise, 500 ms later, it
	 * stops the spinning arrow, hides it and lets a new refresh start.
	 */
	public final void resetRefreshDelayed() {
		if (refreshAnimation != null) {
			postDelayed(new Runnable() {
				public final void run() {
					refreshAnimation.cancel();
					arrowImage.setImageDrawable(null);
		            arrowImage.setVisibility(View.GONE);
					isRefreshing = false;
				}
			}, 500);
		}
	}
	

	/**
	 * Starts a load only when the footer is shown, no load is running and not all items fit on
	 * screen. Example: first 0, last 9, 2 footers, 20 rows: 9 - 2 - 0 + 1 = 8 < 18, so it loads.
	 * It calls the listener without a null check, so one must be set.
	 */
	public final boolean tryLoadMore() {
		if (!this.footerShown || this.isLoading) {
			return false;
		} else {
			
			int first = getFirstVisiblePosition();
			int footer = getFooterViewsCount();
			int last = getLastVisiblePosition();
			int count = getCount() - getFooterViewsCount();
			boolean result = last - footer - first + 1 < count;
			
			if (result) {
				this.isLoading = true;
				this.footerText.setVisibility(View.INVISIBLE);
				this.footerProgress.setVisibility(View.VISIBLE);
				this.coverRefreshListener.onLoadMore();
			}

			return result;
		}
	}

	public void computeScroll() {
		// Each frame of the spring-back moves the cover's bottom edge to the Scroller's current y.
		if (scroller.computeScrollOffset()) {
			scroller.getCurrX();
			int y = scroller.getCurrY();
			// A frame at or above the trigger threshold starts the refresh. Below it, the arrow is
			// hidden unless a refresh is already running.
			if (y >= headerMaxHeight - triggerHeight) {
				startRefresh();
			}
			else if (!isRefreshing) {
				arrowImage.setImageDrawable(null);
				arrowImage.setVisibility(View.GONE);
			}
				
			coverView.layout(0, 0, coverView.getWidth(), y);
			invalidate();
			if (adjustingHeader) {
				coverView.setLayoutParams(new RelativeLayout.LayoutParams(coverView.getWidth(), y));
				coverView.setImageMatrix(coverView.getCoverMatrix(y));
			}
		}
	}

	/**
	 * Posted so the footer reset runs on the UI thread, after any pending work, whatever thread
	 * the caller is on.
	 */
	public final void finishLoadMore() {
		post(new Runnable() {
            public final void run() {
                ListViewForCover.this.isLoading = false;
                footerText.setVisibility(View.VISIBLE);
                footerText.setText(context.getResources().getString(R.string.feed_addfeed_hiddenbymobile));
                footerProgress.setVisibility(View.GONE);
            }
        });
	}

	public boolean dispatchTouchEvent(MotionEvent mv) {
		boolean state = true;
		int pointerIndex = mv.getAction();
		// While the spring-back runs, events go straight to the list's own touch handling and skip
		// the pull logic. During a refresh, or while the cover is editable, they are dispatched
		// normally.
		if (!this.scroller.isFinished()) {
			return super.onTouchEvent(mv);
		} else if (this.isRefreshing) {
			return super.dispatchTouchEvent(mv);
		} else if (this.coverView.isEditable()) {
			return super.dispatchTouchEvent(mv);
		} else {
			this.isScrollingUp = mv.getY() - this.lastY < 0.0F;
			
    		this.lastX = mv.getX();
            this.lastY = mv.getY();
            int top = 0;
            // The action is compared unmasked, so pointer-down and pointer-up events of extra
            // fingers fall to default.
            switch (pointerIndex) {
                case MotionEvent.ACTION_DOWN:
                	top = this.coverView.getLeft();
                    this.headerBottom = this.coverView.getBottom();
                    this.headerHeight = this.coverView.getHeight();
                    this.downY = this.lastY;
                    top = this.coverView.getLeft();
                    int bottom = this.coverView.getBottom();
                    // The damped pull starts from the cover's current bottom edge.
                    this.touchTool = new ListViewForCover.TouchTool(top, bottom, top, bottom + 200);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                	this.adjustingHeader = true;
                    // Animates the cover's bottom from where it is now back to the height taken at
                    // ACTION_DOWN over 200 ms; invalidate makes computeScroll run.
                    this.scroller.startScroll(this.coverView.getLeft(), this.coverView.getBottom(), 0 - this.coverView.getLeft(), this.headerHeight - this.coverView.getBottom(), 200);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Resizing happens only while the header is on screen and not scrolled up, so
                    // a normal list scroll never stretches the cover.
                    if (this.headerView.isShown() && this.headerView.getTop() >= 0) {
                        // The TouchTool is created here if no ACTION_DOWN has created one yet.
                        if (this.touchTool == null) {
                        	top = this.coverView.getLeft();
                            this.headerBottom = this.coverView.getBottom();
                            this.headerHeight = this.coverView.getHeight();
                            this.downY = this.lastY;
                            this.touchTool = new ListViewForCover.TouchTool(this.coverView.getLeft(), this.coverView.getBottom(), this.coverView.getLeft(), this.coverView.getBottom() + 200);
                        }

                        if (touchTool != null) {
    						int height = this.touchTool.dampedY(this.lastY - this.downY);
    						// Only heights between the height at touch-down and the maximum are
    						// applied. Smaller ones leave the cover alone and the list scrolls.
    						if (height >= headerBottom && height <= headerMaxHeight) {
    							this.isPulling = true;
    							if (!this.arrowImage.isShown() && height >= this.coverView.minHeight + this.minPullDistance) {
    								this.arrowImage.setVisibility(View.VISIBLE);
    								this.arrowImage.setImageDrawable(this.getResources().getDrawable(
    										R.drawable.pull_to_refresh_arrow));
    							}

    							this.coverView.setLayoutParams(new RelativeLayout.LayoutParams(this.coverView.getWidth(), height));
    							this.coverView.setImageMatrix(this.coverView.getCoverMatrix(height));
    							this.rotateArrow(height);
    						}
    					}
                    	this.adjustingHeader = false;
                        break;
                    }

                    // header scrolled out of view: keep a running pull, capped at the maximum height
                    int height = this.touchTool != null ? this.touchTool.dampedY(this.lastY - this.downY) : 0;
                    // The pull continues only if one was already running and the damped height
                    // still reaches the starting bottom. Otherwise the arrow is hidden and pulling
                    // ends.
                    if (this.isPulling && height >= this.headerBottom) {
                        if (height >= this.headerMaxHeight) {
                            height = this.headerMaxHeight;
                        }
                        this.coverView.setLayoutParams(new RelativeLayout.LayoutParams(this.coverView.getWidth(), height));
                        this.coverView.requestLayout();
                        this.coverView.setImageMatrix(this.coverView.getCoverMatrix(height));
                        this.rotateArrow(height);
                        if (this.isScrollingUp && !this.isPulling) {
                            return state;
                        }
                        break;
                    }
                    if (this.arrowImage.isShown()) {
                        this.arrowImage.setImageDrawable(null);
                        this.arrowImage.setVisibility(View.GONE);
                    }
                    this.isPulling = false;
                    break;
    			default:
    				
                	break;
            }

            // Every path that does not return early still reaches the list, so it keeps scrolling
            // and children still get taps.
            return super.dispatchTouchEvent(mv);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        final int action = MotionEventCompat.getActionMasked(motionEvent);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Starting points for the per-axis deltas measured on each ACTION_MOVE.
                lastRawX = (int) motionEvent.getRawX();
                lastRawY = (int) motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
            	if (pagerIntercept) {
            		return false;
            	}
            	// The vertical delta is read before the horizontal one; each call also advances
            	// its own stored position. The list may intercept only when vertical movement is
            	// larger, so ties and horizontal drags stay with the children.
            	if (getAxisDelta(motionEvent, 2) > getAxisDelta(motionEvent, 1)) {
            		return super.onInterceptTouchEvent(motionEvent);
            	} else {
                	return false;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                lastRawX = -1.0F;
                lastRawY = -1.0F;
                break;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
	}
	
	/**
	 * Sizes the filler footer's child to the list height minus its padding and the visible
	 * headers. Example: list 1000, headers 700, child 100 gives max(300, 100) = 300. With no
	 * child, the container shrinks to 0x0.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		View footerView = footerContainer.getChildAt(0);
		if (footerView != null) {
			footerContainer.removeAllViews();
			// The headers are measured with no real limit to get their natural heights.
			int spec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, MeasureSpec.AT_MOST);
			int headerHeight = 0;
			for (int i = 0; i < headerViews.size(); i++) {
				View headerView = (View) headerViews.get(i);
				if (headerView.getVisibility() != GONE) {
					headerView.measure(spec, spec);
					headerHeight = headerHeight + headerView.getMeasuredHeight();
				}
			}

			headerHeight = headerHeight < 0 ? 0 : headerHeight;
			int footHeight = getHeight() - footerContainer.getPaddingTop() - footerContainer.getPaddingBottom()
					- headerHeight;

			spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			footerView.measure(spec, spec);
			int ch = Math.max(footHeight, footerView.getMeasuredHeight());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ch);
			params.gravity = Gravity.BOTTOM;
			footerView.setLayoutParams(params);
			footerContainer.addView(footerView);

		} else {
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerContainer.getLayoutParams();
			if (params == null || params.width != 0 || params.height != 0) {
				footerContainer.setLayoutParams(new AbsListView.LayoutParams(0, 0));
			}
		}
	}

	/**
	 * Throws when there is no adapter yet. Zero or positive positions then return without effect,
	 * and negative ones throw.
	 */
	public void setBottomPosition(int position) {
		if (getAdapter() == null) {
            throw new NullPointerException("You must set adapter before setBottonPosition!");
        }
        if (position >= 0) {
            return;
        }
        throw new IllegalArgumentException("Bottom position must > 0");
	}

	// maps a finger movement to a damped position relative to the start point
	class TouchTool {
		private int offsetX;
		private int offsetY;
		private int startX;
		private int startY;

		public TouchTool(int x, int y, int ox, int oy) {
			this.startX = x;
			this.startY = y;
		}

		/**
		 * Moves one unit for every 2.5 units the finger moves, from the start point. Example:
		 * start 400, finger 250 down: 400 + 100 = 500.
		 */
		public final int dampedY(float f) {
			return (int) ((float) startY + f / 2.5F);
		}

		private int dampedX(float f) {
			return (int) ((float) startX + f / 2.5F);
		}
	}

	public void setCoverListRefreshListener(ListViewForCover.CoverListRefreshListener coverlistrefreshlistener) {
		coverRefreshListener = coverlistrefreshlistener;
	}

	/**
	 * Must be called before any touch event reaches the list: coverView and arrowImage are looked
	 * up here, and dispatchTouchEvent uses them without null checks.
	 */
	public void setHeaderView(View header) {
		this.headerView = header;
		this.coverView = (CoverViewV2)this.headerView.findViewById(R.id.header);
        this.arrowImage = (ImageView)this.headerView.findViewById(R.id.pull_to_refresh_image);
	}

	/**
	 * Hides the load-more row, marks it not shown, and pushes its content far out of view with a
	 * large negative top padding.
	 */
	public void setHideFooter() {
		footerLayout.setVisibility(GONE);
        footerText.setVisibility(View.INVISIBLE);
        footerProgress.setVisibility(View.GONE);
        setFooterState(false, 1);
        footerLayout.setPadding(0, -10000, 0, 0);
	}

	/**
	 * Needs an adapter already set, because setFooterState(true) goes through setBottomPosition.
	 */
	public void setShowFooter() {
		footerLayout.setVisibility(VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        setFooterState(true, 1);
        footerLayout.setPadding(footerPadding, footerPadding, footerPadding, footerPadding);
	}

	public static interface CoverListRefreshListener {

		public abstract void onLoadMore();

		public abstract void onRefreshStart();
	}
}
