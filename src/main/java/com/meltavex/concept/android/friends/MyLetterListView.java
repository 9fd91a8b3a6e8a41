/*
 * Draws a vertical strip of letters in equal-height cells and turns a touch on the strip into the
 * index of the letter under the finger, reporting it to an OnTouchingLetterChangedListener only
 * when it changes. onSizeChanged decides whether the strip is active from where the view's bottom
 * lands on screen; while it is inactive, it draws no letters and leaves touches unhandled.
 * setChars must supply letters before anything is drawn or reported.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Variables;

public class MyLetterListView extends View {
	private MyLetterListView$OnTouchingLetterChangedListener listener;	

	private Context context;

	private boolean lettersVisible = false;
	
	private char[] letters = null;
	
	/**
	 * Last index reported, so a finger resting on one letter notifies only once; it is -1 when no
	 * finger is down.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	private int paintColor = getResources().getColor(R.color.common_text_color);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyLetterListView(Context context) {
		super(context);

	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Reports the event as unhandled while the strip is inactive.
		if(!lettersVisible){
			return false;
		}
		if(letters == null || letters.length == 0){
			return true;
		}
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final MyLetterListView$OnTouchingLetterChangedListener listener = this.listener;
		
		// Rounds to the nearest index by adding 0.5 before truncating: with a 260 px view and 26
		// letters, y = 104 gives 10.9, so index 10, and y = 106 gives 11.1, so index 11.
		final int selectIndex = (int) (y / getHeight() * letters.length + 0.5);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.letter_left_click);
			if (oldSelectedIndex != selectIndex && listener != null) {
				if ((selectIndex >0)&&(selectIndex < letters.length-1)) {
					
					listener.onTouchingLetterChanged(letters[selectIndex]);
					selectedIndex = selectIndex;					
					invalidate();       
				}

			}

			break;

		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != selectIndex && listener != null) {
				if ((selectIndex >0)&&(selectIndex < letters.length-1)) {
					
					listener.onTouchingLetterChanged(letters[selectIndex]);
					selectedIndex = selectIndex;
					invalidate();
				}

			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting or cancelling restores the default background and resets selectedIndex, so
			// the next press notifies even on the same letter.
			setBackgroundResource(R.drawable.letter_left_default);
			selectedIndex = -1;
			invalidate();
			break;
		}

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!lettersVisible){
			return;
		}
		if(letters == null || letters.length == 0){
			return;
		}
		final int height = getHeight();
		final int width = getWidth();
		// Integer division: with a height of 265 and 26 letters, each cell is 10 px and 5 px stay
		// unused at the bottom.
		final int singleHeight = height / letters.length;
		int staticOffset = 0;
		for (int i = 0; i < letters.length; i++) {
            paint.setColor(paintColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            	// Portrait text is scaled by density and the baseline is lifted 10 px; landscape
            	// uses a fixed 8 px size and lowers the baseline 6 px.
            	paint.setTextSize(10 * Variables.density);
            	staticOffset = 10;
            	if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            		paint.setTextSize(8);
            		staticOffset = -6;
            	}
            float xPos = width / 2 - paint.measureText(String.valueOf(letters[i])) / 2.0f;
            
            float yPos = singleHeight * i + singleHeight / 2;
            canvas.drawText(String.valueOf(letters[i]), xPos, yPos - staticOffset,
                    paint);
            paint.reset();// 重置画笔
        }

	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Rect rect = new Rect();
		this.getGlobalVisibleRect(rect);
		// In portrait the strip is active only if its visible bottom comes within 200 dp of the
		// long screen side: with density 2 and a 1280 px side, the bottom must reach 880 px.
		if (this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			if ((rect.bottom)<(Variables.screenLongSide - 200*Variables.density))
				lettersVisible = false;
			else
				lettersVisible = true;
		} else {
			if ((rect.bottom)<(Variables.screenShortSide - 100*Variables.density))
				lettersVisible = false;
			else
				lettersVisible = true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);		
	}

	/**
	 * Null or empty input is ignored and keeps the previous letters; otherwise the chars are
	 * copied, so later changes to the caller's array do not affect drawing.
	 */
	public void setChars(char[] chars) {
		if(chars == null || chars.length == 0){
			return;
		}
		letters = new char[chars.length];
		for(int i =0;i<chars.length;i++){
			letters[i] = chars[i];
		}
		invalidate();
	}
	
	public void setOnTouchingLetterChangedListener(
			MyLetterListView$OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}
	
	public void setPaintColor(int color){
		this.paintColor = color;
	}
	
}
