/*
 * Draws a vertical A to Z index and, on a touch or drag, jumps a ListView to the row for the
 * touched letter. Drawing and touch mapping both use fixed 29-pixel rows. The list's adapter must
 * implement SectionIndexer, and setListView must run before any touch.
 */
package com.meltavex.concept.android.friends;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class SideBar extends View {
	private char[] letters;
	private ListView listView;
	private int itemHeight;
	private SectionIndexer indexer = null;

	public SideBar(Context context) {
		super(context);
		this.initLetters();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initLetters();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initLetters();
	}

	private void initLetters() {

		letters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
				'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
				'V', 'W', 'X', 'Y', 'Z' };
		this.setBackgroundColor(0x44FFFFFF);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(0xFFA6A9AA);
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.CENTER);
		// Letter i has its baseline at 29*(i+1), e.g. 'A' at 29 and 'Z' at 754, with a text size
		// of 20 that is not scaled for screen density.
		float widthCenter = getMeasuredWidth() / 2;
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(String.valueOf(letters[i]), widthCenter,
					29 + i * 29, paint);
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int y = (int) event.getY();
		// Touch band i covers y from 29*i to 29*i+28, e.g. y=100 gives index 3 ('D'); values past
		// the 26 letters clamp to 'Z' and values below zero clamp to 'A'.
		int index = y / 29;
		if (index >= letters.length) {
			index = letters.length - 1;
		} else if (index < 0) {
			index = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			// The indexer is cached, and it is read again here if the adapter was not yet set when
			// setListView ran.
			if (indexer == null) {
				indexer = (SectionIndexer) listView.getAdapter();
			}
			// The letter's char code is passed as the section, e.g. 'D' as 68, so the adapter must
			// treat sections as character codes; -1 means there is no row for that letter.
			int position = indexer.getPositionForSection(letters[index]);
			if (position == -1) {
				return true;
			}
			int viewType = listView.getAdapter().getItemViewType(position);
			// Only rows of view type 1 are selected.
			if (viewType == 1) {
				listView.setSelection(position);
			}
		}
		// The event is always consumed so that later MOVE events keep arriving.
		return true;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
		indexer = (SectionIndexer) listView.getAdapter();
	}
}
