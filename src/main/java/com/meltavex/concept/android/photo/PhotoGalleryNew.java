/*
 * Extends Gallery so that a drag on the selected photo either pans a zoomed RenrenPhotoImageView
 * or pages the gallery. onScroll decides per event by comparing the image's scaled size and matrix
 * translation with the screen size, which it caches in static fields of RenrenPhotoActivity on
 * first use. Vertical flings are handed to the image view as an animated translation, and
 * horizontal flings page by one item. A TranslateStateListener can block vertical panning while it
 * reports that translation is not allowed.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.R;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

public class PhotoGalleryNew extends Gallery {

    private static final int defaultOffset = 0;
    /**
     * The last photo view seen by onScroll; onFling animates only after a scroll has set it.
     */
    private RenrenPhotoImageView imageView;
    private TranslateStateListener translateStateListener;
    private MotionEvent motionEvent;

    static {
        Methods.scaleByDisplayHeight(20);
    }

    public PhotoGalleryNew(Context context) {
        super(context);
    }

    public PhotoGalleryNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGalleryNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TranslateStateListener getTransStateListener() {
        return translateStateListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	if ((e1 == null) || (e2 == null))
    	{
    		return false;
    	}
    	// Vertical flings (|velocityY| above |velocityX|) go to animateTranslate with a fresh
    	// listener, which replaces any listener given to setTransStateLisnter.
    	if ((imageView != null) && (Math.abs(velocityX) < Math.abs(velocityY))) 
    	{
    		this.translateStateListener = new TranslateStateListener();
    		translateStateListener.setTranslating(true);
    		imageView.animateTranslate(0.0F, velocityY, 1000.0F, translateStateListener);
    		return true;
    	}
    	else
    	{
    		// A horizontal fling pages only if the finger travelled more than dp40InPixels: moving
    		// right goes to the previous item via DPAD_LEFT, and moving left goes to the next one;
    		// shorter flings return false.
    		int deltaX = (int)(e2.getX() - e1.getX());
    		if (deltaX > RenrenPhotoActivity.dp40InPixels)
    	    	return onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
    		if (deltaX <= -RenrenPhotoActivity.dp40InPixels)
    	    	return onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
    		return false;
    	}
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Falls back to 480x800 when no size is known; when the screen sides are known, the height
        // is the long side minus the height of a status-bar icon drawable. The result is cached in
        // RenrenPhotoActivity, so later calls skip this step.
        double screenHeight = 800.0D;
        double screenWidth = 480.0D;
        if ((RenrenPhotoActivity.screenHeight == 0.0F) || (RenrenPhotoActivity.screenWidth == 0.0F))
        {
	      if ((Variables.screenLongSide != 0) && (Variables.screenShortSide != 0))
	      {
		  int iconHeight = getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		  screenWidth = Variables.screenShortSide;
		  screenHeight = Variables.screenLongSide - iconHeight;	    
	      }
	      RenrenPhotoActivity.screenHeight = (float)screenHeight;
	      RenrenPhotoActivity.screenWidth = (float)screenWidth;
        }
        else
        {
          screenHeight = RenrenPhotoActivity.screenHeight;
          screenWidth = RenrenPhotoActivity.screenWidth;
        }    
        String str1 = "distanceX" + distanceX + "distancey" + distanceY;
    
        View selectedView = getSelectedView();
        String str2 = "layout is :" + selectedView;
        if (selectedView == null)
          return true;
  	    ImageView contentView = (ImageView)selectedView.findViewById(R.id.photo_content);
    	
        if ((contentView != null) && ((contentView instanceof RenrenPhotoImageView))) 
        { 
	      this.imageView = ((RenrenPhotoImageView)contentView);
	      float[] matrixValues = new float[9];
	      Matrix matrix = this.imageView.getImageMatrix();
	      matrix.getValues(matrixValues);
	      float scaledWidth = this.imageView.getCurrentScale() * this.imageView.getImageWidth();
	      float scaledHeight = this.imageView.getCurrentScale() * this.imageView.getImageHeight();
	      float width = scaledWidth;
	      float height = scaledHeight;
	      float sWidth = (float)screenWidth;
	      float sHeight = (float)screenHeight;
	      int vWidth = Variables.screenShortSide;
	      int vHeight = Variables.screenLongSide;
	      String str4 = "width" + width + ",height:" + height + ",sWidth" + sWidth + ",sHeight" + sHeight + ",vWidth" + vWidth + ",vHeight" + vHeight;     
	      // An image that fits in both dimensions is never panned sideways: vertical drags move it
	      // up or down, and horizontal drags page the gallery.
	      if (((int)scaledWidth <= screenWidth) && ((int)scaledHeight <= screenHeight))
	      {
		      if ((Math.abs(distanceY) >= Math.abs(distanceX)))
		      {
		          this.imageView.translateCentered(0, -distanceY);
			      return true;
		      }
	      	  else
	      	  	return super.onScroll(e1, e2, distanceX, distanceY);	    
	      }
	      else
	      {
	    	  String str5 = "PhotoGalleryNew onScroll----------------->3 distanceX " + distanceX + "distanceY" + distanceY;
	    	  // Matrix entries 2 and 5 are the x and y translation, iconHeight.e. the image's left and top
	    	  // edges. imageBottom and imageRight are its bottom and right edges.
	    	  float imageLeft = matrixValues[Matrix.MTRANS_X];
          	  float imageTop = matrixValues[Matrix.MTRANS_Y];
		      float imageBottom = imageTop + scaledHeight;
		      float imageRight = imageLeft + scaledWidth;
		      Rect visibleRect = new Rect();
		      this.imageView.getGlobalVisibleRect(visibleRect);
		      // Vertical-dominant drags pan vertically unless a listener exists and reports that
		      // it cannot translate; in that case the listener is told the pan was blocked.
		      if (Math.abs(distanceY) >= Math.abs(distanceX)) 
		      {
		    	  if (translateStateListener == null)
		    		  this.imageView.translateCentered(0, -distanceY);
		    	  else 
		    	  {
		    		  if (translateStateListener.canTranslate())
		    		  {
		    			this.imageView.translateCentered(0, -distanceY);
		    		  }
		    		else
		    		{
		      	      translateStateListener.onTranslateBlocked();			    	  
		    		}
		    			  
		    	  }
   	        return true;
		      }		    
		      else if (distanceX > 0.0F)
			  {
		          // distanceX > 0 means the finger moves left. If the image's right edge is
		          // already on screen, the image is recentred horizontally and the gallery pages;
		          // if the view's visible rect starts right of 0, the gallery is mid-scroll and
		          // keeps scrolling.
		          String str9 = "向左移动distanceX" + distanceX;
			      if ((double)imageRight <= screenWidth) 
			      {
					  this.imageView.center(true, false);
			    	  return super.onScroll(e1, e2, distanceX, distanceY);
			      }
			      else if (visibleRect.left > 0)
			      	  return super.onScroll(e1, e2, distanceX, distanceY);
			      else
			      {
			          // Otherwise the image pans, dropping vertical motion when it is shorter than
			          // the screen or already at the edge it would move toward; e.g. height 1200
			          // on an 800 screen with top -400 gives bottom 800, so an upward drag
			          // (distanceY > 0) moves it only sideways.
			          if (scaledHeight < sHeight)
			          	this.imageView.translateCentered(-distanceX, 0);
			          else if ((distanceY > 0.0F) && ((double)imageBottom <= screenHeight))
			        	this.imageView.translateCentered(-distanceX, 0);
	        		  else if ((distanceY < 0.0F) && (imageTop >= 0.0F))
	        		  	this.imageView.translateCentered(-distanceX, 0);
	        		  else
	        			this.imageView.translateCentered(-distanceX, -distanceY); 
	        		  return true;
			      }
		      }
		      else if (distanceX < 0.0F)
	    	  {
				  String str10 = "向右移动distanceX" + distanceX;
	        	  // Mirror case for distanceX < 0: if the left edge is at or right of 0, or the
	        	  // view does not reach the right screen edge, the gallery scrolls; otherwise the
	        	  // image pans with the same vertical edge locking.
	        	  if (imageLeft >= 0.0F )
	        		  return super.onScroll(e1, e2, distanceX, distanceY);	    			  
	        	  else
	        	  {
			          if (visibleRect.right < screenWidth)
			          	return super.onScroll(e1, e2, distanceX, distanceY);
			          else
			          {
			        	  if (scaledHeight < sHeight)
			        		this.imageView.translateCentered(-distanceX, 0);
			        	  else if ((distanceY > 0.0F) && ((double)imageBottom <= screenHeight))
			        		 this.imageView.translateCentered(-distanceX, 0);
			        	  else if ((distanceY < 0.0F) && (imageTop >= 0.0F))
			        		 this.imageView.translateCentered(-distanceX, 0);
			        	  else
			        		  this.imageView.translateCentered(-distanceX, -distanceY); 
			        	  return true;
			          }    			  
	        	  }
	    	  }
		      return false;
	      }	        	 
        }
        else
        	return super.onScroll(e1, e2, distanceX, distanceY);	  
    }

    /**
     * Passing null lets vertical panning go ahead without any check.
     */
    public void setTransStateLisnter(TranslateStateListener listener) {
        this.translateStateListener = listener;
    }
}
