/*
 * Audio button for newsfeed comments that shows a static default drawable at rest and steps
 * through a shared frame array while animating. setState picks between the default image and the
 * first frame. resetState moves state on by one frame through a posted Runnable, wrapping to 0.
 */
package com.meltavex.concept.android.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;

public class NewsfeedCommentAudioButton extends BaseAudioButton {
	private String caption;
	/**
	 * Loaded once when the class loads, from the application's resources, and shared by all
	 * instances.
	 */
	private static Drawable defaultDrawable = RenrenApplication.getApplication().getResources().getDrawable(R.drawable.default_comment_animation_right);

	static Drawable[] drawables = AudioButtonDrawableFactory.getInstance().getDrawables(AudioButtonDrawableFactory.DrawableType.AudioNewsfeedComment);

	public NewsfeedCommentAudioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Buttons created from XML start on the default drawable.
		setState(1);
	}

	public NewsfeedCommentAudioButton(Context context) {
		super(context);
	}

	@Override
	protected final void resetState() {
		post(new Runnable() {
			@Override
			public void run() {
				// Cycles 0,1,…,n-1,0; e.g. with 3 frames the state goes 0→1→2→0, and with a single
				// frame it stays at 0.
				if (state < (drawables.length - 1)) {
					state += 1;
				} else {
					state = 0;
				}
				
				if (drawables.length == 1) {
					state = 0;
				}

				setImageDrawable(drawables[state]);
			}
		});
	}

	@Override
	protected final void setState(int state) {
		switch (state) {
		case -1:
			break;
		case 0:
			break;
		case 1:
			setImageDrawable(defaultDrawable);
			break;
		case 2:
			setImageDrawable(drawables[0]);
			break;
		}
	}
}
