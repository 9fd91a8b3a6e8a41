/*
 * Plays the comment audio indicator. An idle drawable and a shared array of animation frames are
 * loaded once when the class loads and reused by every instance. setState shows the idle image for
 * 1 or the first frame for 2, and resetState posts a step that advances to the next frame.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

public class TerminalCommentAudioButton extends BaseAudioButton {
	private static Drawable idleDrawable;
	
	static Drawable[] frameDrawables;
	
	private String label;
	
	public TerminalCommentAudioButton(Context context) {
		super(context);
	}
	
	public TerminalCommentAudioButton(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setState(1);
	}
	
	static {
		// Runs when the class loads, so RenrenApplication.getApplication() must already be set by then.
		idleDrawable = RenrenApplication.getApplication().getResources()
				.getDrawable(R.drawable.v5_0_1_photo_play_ic);
		frameDrawables = AudioButtonDrawableFactory.getInstance().getDrawables(AudioButtonDrawableFactory.DrawableType.AudioTerminalComment);
	}
	
	@Override
	protected final void resetState() {
		post(new Runnable() {
			public void run() {
				// Advances the frame index with wraparound, so with three frames it goes 0, 1, 2,
				// 0. A single frame keeps it at 0.
				if (state < frameDrawables.length - 1) {
	                state++;
	            }else{
	                state=0;
	            }
	            if(frameDrawables.length==1){
	                state=0;
	            }
	            setImageDrawable(frameDrawables[state]);
			}
		});
	}

	@Override
	protected final void setState(int paramInt) {
		switch (paramInt) {
		case 2: // playing
			setImageDrawable(frameDrawables[0]);
			break;
		case 1: // idle
			setImageDrawable(idleDrawable);
			break;
		}
	}
}
