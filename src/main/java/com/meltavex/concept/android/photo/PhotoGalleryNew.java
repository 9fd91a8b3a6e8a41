package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.R;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

/**
 * Gallery that pans a zoomed photo before letting a drag or fling change pages.
 */
public class PhotoGalleryNew extends Gallery {

    private static final int defaultOffset = 0;
    private RenrenPhotoImageView imageView;
    private TranslateStateListener translateStateListener;
    private MotionEvent motionEvent;

    static {
        Methods.scaleByDisplayHeight(20);
    }

    public PhotoGalleryNew(Context paramContext) {
        super(paramContext);
    }

    public PhotoGalleryNew(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public PhotoGalleryNew(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    private TranslateStateListener getTransStateListener() {
        return translateStateListener;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
    	if ((paramMotionEvent1 == null) || (paramMotionEvent2 == null))
    	{
    		return false;
    	}
    	// A mostly vertical fling animates the image with velocityY. A fresh listener per fling
    	// lets onScroll stop that animation.
    	if ((imageView != null) && (Math.abs(paramFloat1) < Math.abs(paramFloat2))) 
    	{
    		this.translateStateListener = new TranslateStateListener();
    		translateStateListener.setTranslating(true);
    		imageView.animateTranslate(0.0F, paramFloat2, 1000.0F, translateStateListener);
    		return true;
    	}
    	else
    	{
    		// Horizontal travel must exceed 40dp. Codes 21 and 22 are KEYCODE_DPAD_LEFT and
    		// KEYCODE_DPAD_RIGHT, so a rightward swipe shows the previous photo.
    		int i = (int)(paramMotionEvent2.getX() - paramMotionEvent1.getX());
    		if (i > RenrenPhotoActivity.dp40InPixels)
    	    	return onKeyDown(21, null);
    		if (i <= -RenrenPhotoActivity.dp40InPixels)
    	    	return onKeyDown(22, null);
    		return false;
    	}
    }

    @Override
    protected void onFocusChanged(boolean paramBoolean, int paramInt, Rect paramRect) {
        super.onFocusChanged(paramBoolean, paramInt, paramRect);
    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        double d1 = 800.0D;
        double d2 = 480.0D;
        // Screen size is cached in static fields on the first scroll. The fallback is 800x480.
        // Otherwise the long side is reduced by a system drawable's height, e.g. 854 - 38 = 816.
        if ((RenrenPhotoActivity.screenHeight == 0.0F) || (RenrenPhotoActivity.screenWidth == 0.0F))
        {
	      if ((Variables.screenLongSide != 0) && (Variables.screenShortSide != 0))
	      {
		  int i = getResources().getDrawable(android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
		  d2 = Variables.screenShortSide;
		  d1 = Variables.screenLongSide - i;	    
	      }
	      RenrenPhotoActivity.screenHeight = (float)d1;
	      RenrenPhotoActivity.screenWidth = (float)d2;
        }
        else
        {
          d1 = RenrenPhotoActivity.screenHeight;
          d2 = RenrenPhotoActivity.screenWidth;
        }    
        String str1 = "distanceX" + paramFloat1 + "distancey" + paramFloat2;
    
        View localView = getSelectedView();
        String str2 = "layout is :" + localView;
        if (localView == null)
          return true;
  	    ImageView localImageView = (ImageView)localView.findViewById(R.id.photo_content);
    	
        if ((localImageView != null) && ((localImageView instanceof RenrenPhotoImageView))) 
        { 
	      this.imageView = ((RenrenPhotoImageView)localImageView);
	      float[] arrayOfFloat = new float[9];
	      Matrix localMatrix = this.imageView.getImageMatrix();
	      localMatrix.getValues(arrayOfFloat);
	      // Displayed size is the current scale times the image size.
	      float f3 = this.imageView.getCurrentScale() * this.imageView.getImageWidth();
	      float f4 = this.imageView.getCurrentScale() * this.imageView.getImageHeight();
	      float f5 = f3;
	      float f6 = f4;
	      float f7 = (float)d2;
	      float f8 = (float)d1;
	      int f9 = Variables.screenShortSide;
	      int f10 = Variables.screenLongSide;
	      String str4 = "width" + f5 + ",height:" + f6 + ",sWidth" + f7 + ",sHeight" + f8 + ",vWidth" + f9 + ",vHeight" + f10;     
	      // The image fits the screen, so vertical drags move it and horizontal drags page.
	      if (((int)f3 <= d2) && ((int)f4 <= d1))
	      {
		      if ((Math.abs(paramFloat2) >= Math.abs(paramFloat1)))
		      {
		          this.imageView.translateCentered(0, -paramFloat2);
			      return true;
		      }
	      	  else
	      	  	return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);	    
	      }
	      else
	      {
	    	  String str5 = "PhotoGalleryNew onScroll----------------->3 distanceX " + paramFloat1 + "distanceY" + paramFloat2;
	    	  // Matrix entries 2 and 5 are the x and y translation, i.e. the image's left and top
	    	  // edges. f13 and f14 are its bottom and right edges.
	    	  float f11 = arrayOfFloat[2];
          	  float f12 = arrayOfFloat[5];
		      float f13 = f12 + f4;
		      float f14 = f11 + f3;
		      Rect localRect = new Rect();
		      this.imageView.getGlobalVisibleRect(localRect);
		      if (Math.abs(paramFloat2) >= Math.abs(paramFloat1)) 
		      {
		    	  // While a fling animation runs, the first drag only stops it.
		    	  if (translateStateListener == null)
		    		  this.imageView.translateCentered(0, -paramFloat2);
		    	  else 
		    	  {
		    		  if (translateStateListener.canTranslate())
		    		  {
		    			this.imageView.translateCentered(0, -paramFloat2);
		    		  }
		    		else
		    		{
		      	      translateStateListener.onTranslateBlocked();			    	  
		    		}
		    			  
		    	  }
   	        return true;
		      }		    
		      else if (paramFloat1 > 0.0F)
			  {
		          String str9 = "向左移动distanceX" + paramFloat1;
			      // A positive distanceX means the finger moves left. If the right edge is already
			      // on screen, the image is re-centred and the gallery pages.
			      if ((double)f14 <= d2) 
			      {
					  this.imageView.center(true, false);
			    	  return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
			      }
			      else if (localRect.left > 0)
			      	  return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
			      else
			      {
			          // Pans horizontally. Vertical movement is added only when the image is
			          // taller than the screen and the edge in that direction has not been
			          // reached.
			          if (f4 < f8)
			          	this.imageView.translateCentered(-paramFloat1, 0);
			          else if ((paramFloat2 > 0.0F) && ((double)f13 <= d1))
			        	this.imageView.translateCentered(-paramFloat1, 0);
	        		  else if ((paramFloat2 < 0.0F) && (f12 >= 0.0F))
	        		  	this.imageView.translateCentered(-paramFloat1, 0);
	        		  else
	        			this.imageView.translateCentered(-paramFloat1, -paramFloat2); 
	        		  return true;
			      }
		      }
		      else if (paramFloat1 < 0.0F)
	    	  {
				  String str10 = "向右移动distanceX" + paramFloat1;
	        	  // The finger moves right. If the left edge is already on screen, the gallery
	        	  // pages.
	        	  if (f11 >= 0.0F )
	        		  return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);	    			  
	        	  else
	        	  {
			          if (localRect.right < d2)
			          	return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
			          else
			          {
			        	  if (f4 < f8)
			        		this.imageView.translateCentered(-paramFloat1, 0);
			        	  else if ((paramFloat2 > 0.0F) && ((double)f13 <= d1))
			        		 this.imageView.translateCentered(-paramFloat1, 0);
			        	  else if ((paramFloat2 < 0.0F) && (f12 >= 0.0F))
			        		 this.imageView.translateCentered(-paramFloat1, 0);
			        	  else
			        		  this.imageView.translateCentered(-paramFloat1, -paramFloat2); 
			        	  return true;
			          }    			  
	        	  }
	    	  }
		      // Reached only when distanceX is zero.
		      return false;
	      }	        	 
        }
        else
        	return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);	  
    }

    public void setTransStateLisnter(TranslateStateListener paramTranslateStateListener) {
        this.translateStateListener = paramTranslateStateListener;
    }
}
