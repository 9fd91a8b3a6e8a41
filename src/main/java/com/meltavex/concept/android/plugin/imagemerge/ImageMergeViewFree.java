/*
 * A custom view that stacks bmpCount images on a fixed 480x600 off-screen bitmap and lets the user
 * move the top image with one finger and scale or rotate it with two. init turns the source images
 * into 120x120 copies, wraps each in a Bmp with a layer equal to its index, and draws them by
 * layer. onTouchEvent brings the touched image to the top layer on a press. On each move it clears
 * the off-screen canvas, redraws the lower layers unchanged, then changes and draws the top one.
 * onDraw only copies that off-screen bitmap to the screen, so every change must be drawn into
 * canvas first.
 */
package com.meltavex.concept.android.plugin.imagemerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ImageMergeViewFree extends View{
	
	/**
	 * Layers run from 0 to bmpCount-1, and layer bmpCount-1 is the one drawn last and the only one
	 * touch gestures change.
	 */
	private int bmpCount = 4;
	private ArrayList bitmaps = new ArrayList(); 
	private ArrayList sourceBitmaps = new ArrayList();
	/**
	 * Every drawing step writes into this bitmap through canvas; the view never draws the items
	 * directly.
	 */
	private Bitmap canvasBitmap = Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888);
	private Bmp selectedItem = null;
	private Canvas canvas = new Canvas(canvasBitmap);
	private float touchX = 0f;
	private float touchY = 0f;
	private Bmp items[] = new Bmp[bmpCount];
	private float offsetX = 0f;
	private float offsetY = 0f;
	private boolean dragging = true;
	private Paint paint;
	private float mappedFirst[] = new float[2];
	private float mappedSecond[] = new float[2];
	private Bmp[] bmpItems;
	private int pointerState = 0;
	/**
	 * Two-finger scaling compares this with the current finger distance; it is re-seeded from the
	 * event whenever needsInit is set.
	 */
	private   float  lastDistance = 480;
	private   float  currentDistance = 480;
	private   float  unusedX;
	private   float  unusedY;
	private   float  previousWidth;
	private   float  previousHeight;
	private   float  lastAngle = 0;
	private   float  currentAngle = 0;

	private   Bitmap originalBitmap;
	/**
	 * Set after a secondary finger lifts, so that the next two-finger move starts from fresh
	 * distance and angle values instead of stale ones.
	 */
	private   boolean needsInit  = true;
	private   float  unusedPoint[];
	
	public ImageMergeViewFree(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ImageMergeViewFree(Context context){
		super(context);
		init();
	}
	
	public ImageMergeViewFree( Context context, ArrayList bitmaps){
		super(context);
		this.sourceBitmaps=bitmaps;
		init();		
	}
		
	private void init(){
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
		int bitmapCount = bmpCount;
		bmpItems = new Bmp[bitmapCount];
		// The constructors without a list leave it empty; a list shorter than bmpCount is filled up
		// with the bundled sample images.
		for(int i=sourceBitmaps.size(); i<bitmapCount; i++)
			sourceBitmaps.add(BitmapFactory.decodeResource(getResources(), ImageMergeActivity.sampleImages[i]));
		if(bitmaps != null && bitmaps.size() == 0)
			// 添加传递进来的图片，调整大小之后添加进来
			for(int i=0; i<bitmapCount; i++){
				// These 120x120 copies are what gets drawn and hit-tested, while sourceBitmaps
				// keeps the originals that later rescaling starts from.
				bitmaps.add(i, Bitmap.createScaledBitmap((Bitmap) sourceBitmaps.get(i), 120, 120, false));
			}
		
		// bmpItems 用来存储处理过的bitmap
		for(int j = 0; j<bitmapCount; j++){
			bmpItems[j] = new Bmp((Bitmap) bitmaps.get(j), j, j*50f, j*50f);
			bmpItems[j].width = bmpItems[j].getBitmap().getWidth();
			bmpItems[j].height = bmpItems[j].getBitmap().getWidth();
			bmpItems[j].index = j;
		}
		
		items = bmpItems;
		
		clearCanvas();
		
		for(int i=0; i < bitmapCount; i++){
			selectedItem = Bmp.getByLayer(items, i);
			// Moves each image so the point given by getPosition becomes its centre; with index j
			// that puts the items on a diagonal 50 pixels apart.
			selectedItem.matrix.preTranslate(selectedItem.getPosition(1)-selectedItem.getWidth()/2,selectedItem.getPosition(2)-selectedItem.getHeight()/2);
			canvas.drawBitmap(selectedItem.bitmap, selectedItem.matrix, paint);
		}
			
	}
	
	/**
	 * Recycling frees the pixel memory right away; the bitmap must not be drawn again after this.
	 */
	private static void recycleBitmap(Bitmap bitmap){
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}

	/**
	 * Scans from the top layer down and takes the first image whose half-width and half-height box
	 * holds the touch. Every layer above it drops by one and it takes the top; with 4 items,
	 * touching layer 1 turns layers 2 and 3 into 1 and 2.
	 */
	private void selectTopmost(MotionEvent event){
		for(int k = bmpCount-1; k >= 0; k--) { 
			mappedFirst = mapToLocal(new float[]{event.getX(), event.getY()}, Bmp.getByLayer(items, k).centerX, Bmp.getByLayer(items, k).centerY, Bmp.getByLayer(items, k).matrix);
			if(Math.abs(Bmp.getByLayer(items, k).getPosition(1) - mappedFirst[0])<Bmp.getByLayer(items, k).width/2 && Math.abs(Bmp.getByLayer(items, k).getPosition(2) - mappedFirst[1])<Bmp.getByLayer(items, k).height/2){
				Bmp touched = Bmp.getByLayer(items, k);
				for(Bmp item : items){
					if(item.getLayer() > Bmp.getByLayer(items, k).getLayer())
						item.layer--;
				}
				touched.setLayer(bmpCount-1);
				dragging=true;
				return;
			}
		}
	}
	private boolean isInside(float x, float y){
		
		RectF rectf = new RectF(0,0,x,y);
		Rect rect = new Rect();
        getDrawingRect(rect);
        
        return rect.contains((int)x,(int)y);
        		
	}
	
	/**
	 * Rewrites only the translation so that local point (x,y) lands on (toX,toY) and scale and
	 * rotation stay as they are. With an identity matrix, (60,60) to (200,150) gives a translation
	 * of (140,90), which is also returned.
	 */
	private static float[] alignMatrixOrigin(float x,float y,float toX,float toY,Matrix toAlign){
		float result[] = new float[2];
		float align[] = new float[9];
		toAlign.getValues(align);
		align[2] = toX-align[0]*x-align[1]*y;	
		align[5] = toY-align[3]*x-align[4]*y;
		toAlign.setValues(align);
		result[0] = align[2];
		result[1] = align[5];
		return result;
		
	}
	
	/**
	 * Undoes the rotation about (a,b) by applying the transpose of the matrix's 2x2 part and
	 * ignoring its translation. This inverts the matrix here because the view only ever adds
	 * rotations and translations to it.
	 */
	private static float[] mapToLocal(float point[], float a, float b, Matrix matrix){
		float mappedPoint[] = new float[2];
		float mapping[] = new float[9];
		matrix.getValues(mapping);	
		mappedPoint[0] = mapping[0]*(point[0]-a)-mapping[1]*(point[1]-b)+a;
		mappedPoint[1] = -mapping[3]*(point[0]-a)+mapping[4]*(point[1]-b)+b;
		return mappedPoint;		
	}	
	
	/**
	 * Needs at least two pointers, since it reads pointer indices 0 and 1.
	 */
	private static float spacing(MotionEvent event) {
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   return FloatMath.sqrt(x * x + y * y);
	} 

	private static void setMatrixTranslation(float rawX, float rawY, float toX, float toY, Matrix toAlign){
		float align[] = new float[9];
		toAlign.getValues(align);
		align[2] = toX-rawX;	
		align[5] = toY-rawY;

		toAlign.setValues(align);
		
	}

	/**
	 * Gives the angle of the line between the two fingers in degrees, from 0 to 180. For dx=30 and
	 * dy=40 the distance is 50 and acos(0.6) is about 53.1; for dx=-30 and dy=40, acos(-0.6) is
	 * about 126.9; a vertical line gives 90.
	 */
	private float rotationAngle(MotionEvent event) {
	   float angle = 0;

	   if((event.getX(0) - event.getX(1))* (event.getY(0) - event.getY(1))>0){
	    float cosine = Math.abs(event.getX(0) - event.getX(1))
	      / spacing(event);
	    angle = (float) Math.acos(cosine);
	    angle = (float) (angle / Math.PI * 180);
	   }
	   else if((event.getX(0) - event.getX(1))* (event.getY(0) - event.getY(1))<0){
	    float cosine = (-Math.abs(event.getX(0) - event.getX(1)))
	      / spacing(event);
	    angle = (float) Math.acos(cosine);
	    angle = (float) (angle / Math.PI * 180);
	   }

	   else if((event.getX(0) - event.getX(1))==0){
	    angle = 90;
	   }
	   else if((event.getY(0) - event.getY(1))!=0){
	    angle = 45;
	   }
	   return angle;
	}
	
    /**
     * Clearing the cache before building forces the returned bitmap to show the current state
     * instead of an older cached one.
     */
    private Bitmap captureBitmap(){
    	setDrawingCacheEnabled(true);
    	destroyDrawingCache();
    	buildDrawingCache();
    	return getDrawingCache();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	
        super.onDraw(canvas);
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
    }

    @Override    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * CLEAR mode sets every pixel of the off-screen bitmap to transparent before the layers are
     * redrawn.
     */
    private void clearCanvas(){
		Paint p = new Paint();
		Xfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
		Xfermode normalMode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
		p.setXfermode(clearMode);
		canvas.drawPaint(p);
		p.setXfermode(normalMode);
		invalidate();
    }
    // 处理触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	
    	// 非主指抬起
    	if(event.getAction()==MotionEvent.ACTION_POINTER_UP||event.getAction()==MotionEvent.ACTION_POINTER_2_UP){
    		// A finger was lifted, so the next two-finger move must re-seed lastDistance and
    		// lastAngle, or the first frame would jump.
    		needsInit = true;
    		if(pointerState>0)
    			pointerState--;//减少
    	}
    	
        // 触摸事件 , 只有第一指头！
    	if(event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1) 
    	{ 
    		for(int k = bmpCount-1; k >= 0; k--) { 
    			mappedFirst = mapToLocal(new float[]{event.getX(), event.getY()}, Bmp.getByLayer(items, k).centerX, Bmp.getByLayer(items, k).centerY, Bmp.getByLayer(items, k).matrix);
    			// 逐层判断触点是否落在图片内，width、height 初始是bitmap的宽高
    			if(Math.abs(Bmp.getByLayer(items, k).getPosition(1) - mappedFirst[0])<Bmp.getByLayer(items, k).width/2 && Math.abs(Bmp.getByLayer(items, k).getPosition(2) - mappedFirst[1])<Bmp.getByLayer(items, k).height/2){
    				Bmp touched = Bmp.getByLayer(items, k);
    				for(Bmp item : items){
    					if(item.getLayer() > Bmp.getByLayer(items, k).getLayer())
    						item.layer--;
    				}
    				// Same hit test as selectTopmost, but breaking out here lets the offsets below
    				// be set from the new top item.
    				touched.setLayer(bmpCount-1);
    				dragging=true;
    				break;
    			}
    		}
    		touchX = event.getX();
    		touchY = event.getY();
    		// Keeps the gap between the top item and the finger so the image does not snap its
    		// centre onto the touch point when dragging starts.
    		offsetX = Bmp.getByLayer(items, bmpCount-1).getPosition(1) - event.getX();
		offsetY = Bmp.getByLayer(items, bmpCount-1).getPosition(2) - event.getY();
    		dragging=true;
    	}
    	
    	
    	//单指触摸移动中
	if(event.getAction() == MotionEvent.ACTION_MOVE && dragging && event.getPointerCount() == 1) { 
		touchX = event.getX();
		touchY = event.getY();
		clearCanvas();
		// Lower layers are redrawn unchanged in layer order so the moved top image ends up above
		// all of them.
		for(int i=0; i < bmpCount -1; i++){
			selectedItem = Bmp.getByLayer(items, i);
			canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
		}
		selectedItem = Bmp.getByLayer(items, bmpCount-1);
		mappedFirst = mapToLocal(new float[]{touchX, touchY}, selectedItem.centerX, selectedItem.centerY, selectedItem.matrix);

		if(Math.abs(touchX - selectedItem.getPosition(1))<selectedItem.getWidth()/2 && Math.abs(touchY - selectedItem.getPosition(2))<selectedItem.getHeight()/2){
			// 在父view里面，是否显示图片
			if(isInside(touchX, touchY)){
				// Puts the bitmap's centre at the finger plus the offset from the press; centerX
				// and centerY are updated to match because later hit tests and rotations use them
				// as the pivot.
				alignMatrixOrigin(selectedItem.width / 2, selectedItem.height / 2, touchX+offsetX, touchY+offsetY, selectedItem.matrix);
				canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
				selectedItem.centerX = touchX+offsetX;
				selectedItem.centerY = touchY+offsetY;
			}else{
				canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
			}
		}else{ //触点不在图形范围内
			canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
		}
	}
	
	//双指触控(想要  双指触控的时候，拥有对图片的角度，大小的调整操作)
	if(event.getPointerCount()>=2 && event.getAction() == MotionEvent.ACTION_MOVE) {
		pointerState = 2;
		clearCanvas();
		for(int i=0; i<bmpCount-1; i++){
			selectedItem = Bmp.getByLayer(items, i);
			canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
		}
		selectedItem = Bmp.getByLayer(items, bmpCount-1);
		mappedFirst = mapToLocal(new float[]{event.getX(0), event.getY(0)}, selectedItem.centerX, selectedItem.centerY, selectedItem.matrix);
		mappedSecond = mapToLocal(new float[]{event.getX(1), event.getY(1)}, selectedItem.centerX, selectedItem.centerY, selectedItem.matrix);
	
		if(Math.abs(mappedFirst[0] - Bmp.getByLayer(items, bmpCount-1).getPosition(1))<Bmp.getByLayer(items, bmpCount-1).width/2 && Math.abs(mappedFirst[1] - Bmp.getByLayer(items, bmpCount-1).getPosition(2))<Bmp.getByLayer(items, bmpCount-1).height/2){
                    if(Math.abs(mappedSecond[0] - Bmp.getByLayer(items, bmpCount-1).getPosition(1))<Bmp.getByLayer(items, bmpCount-1).width/2 && Math.abs(mappedSecond[1] - Bmp.getByLayer(items, bmpCount-1).getPosition(2))<Bmp.getByLayer(items, bmpCount-1).height/2){
		}
	}
	if(needsInit){
    		lastDistance = spacing(event);
    		lastAngle = rotationAngle(event);
    		needsInit = false;
    	}
    	currentDistance = spacing(event);
    	currentAngle = rotationAngle(event);
    	// Kept so that a scale that leaves the allowed range can be undone below.
    	previousWidth = selectedItem.width;
    	previousHeight = selectedItem.height;
    	
	if(currentDistance - lastDistance != 0){
		// The factor is 1 plus the change over the new distance. Going from 200 to 220 gives about
		// 1.091, so a width of 120 becomes about 130.9.
		selectedItem.width *= 1 + (currentDistance - lastDistance)/currentDistance;
		selectedItem.height *= 1 + (currentDistance - lastDistance)/currentDistance;
			
		// The source bitmap is the base for every rescale, so only a scaled copy is recycled.
		if(selectedItem.bitmap != this.sourceBitmaps.get(selectedItem.index))
			recycleBitmap(selectedItem.bitmap);	

		originalBitmap = (Bitmap) this.sourceBitmaps.get(selectedItem.index);
		// 缩放超出范围时恢复原尺寸
		if(selectedItem.width > 300 || selectedItem.height > 300 || selectedItem.width < 100 || selectedItem.height < 100){
			selectedItem.width = previousWidth;
			selectedItem.height = previousHeight;
		}
		
		// Scaling from the original each time, and not from the last copy, avoids quality loss
		// building up over many small steps.
		selectedItem.bitmap = Bitmap.createScaledBitmap(originalBitmap,(int) selectedItem.width, (int) selectedItem.height, false);
		
		alignMatrixOrigin(selectedItem.width / 2, selectedItem.height / 2, selectedItem.centerX, selectedItem.centerY, selectedItem.matrix);
	}
	// rotationAngle jumps between near 0 and near 180 as the finger line crosses horizontal.
	// Skipping angles near those ends and changes of 15 degrees or more keeps that jump from
	// spinning the image.
	if(Math.abs(currentAngle)>bmpCount-1&&Math.abs(currentAngle)<177&&Math.abs(currentAngle - lastAngle) < 15) {
		// 只要进入这个方法，就会按照角度旋转
		selectedItem.matrix.postRotate(currentAngle - lastAngle);
		// Rotation moves the centre, so the translation is reset to keep the image centred on
		// centerX and centerY.
		alignMatrixOrigin(selectedItem.width/2, selectedItem.height/2, selectedItem.centerX, selectedItem.centerY, selectedItem.matrix);
	}
	
	lastAngle = currentAngle;
	lastDistance = currentDistance;
    		canvas.drawBitmap(selectedItem.getBitmap(), selectedItem.matrix, paint);
    	}
    	
    	// Ending the gesture clears the drag offsets, and single-finger moves are ignored until
    	// the next press.
    	if(event.getAction() == MotionEvent.ACTION_UP) {  	 
    		offsetX = 0f;
    		offsetY = 0f;
    		dragging = false;
    	}       	    	
    	invalidate();
    	// Returning true keeps the view getting the rest of the gesture's events.
    	return true;    	
    }
    
    // 清除矩阵的平移
    public void setToO(Matrix matrix){
    	// Only the translation entries are zeroed, so any rotation or scale in the matrix is kept.
    	float align[] = new float[9];
		matrix.getValues(align);
		align[2] = 0;
		align[5] = 0;
		matrix.setValues(align);
    }
    
}
