/*
 * Base fragment that places a subclass's content view above a mini publisher bar, inside a
 * RelativeLayout it builds itself. createContentView gets the content from createContentView2 and
 * pins the publisher to the bottom. Unless hasBottomBar returns true, it also puts a 49dp spacer
 * under the content. shouldShowPublisher sets the starting visibility of publisher and spacer, and
 * loadData runs last. show2, hide, dismiss and showWithMode then switch both views together, and
 * the mode setters reach the publisher only after createContentView has inflated it.
 */
package com.meltavex.concept.android.ui.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.miniPublisher.MiniPublisherView;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;

public abstract class MiniPublishFragment extends BaseFragment {

	public MiniPublisherView publisher;
	protected View contentView;
	private String title;
	private RelativeLayout container;
	private int width;
	private int height;

	/**
	 * Spacer under the content, created only when hasBottomBar returns false; it is shown and
	 * hidden together with the publisher.
	 */
	private View bottomView = null;

	private void setBottomView(View v) {
		bottomView = v;
	}
	
	protected final boolean isPublisherVisible() {
		return publisher != null && publisher.getVisibility() == View.VISIBLE;
	}
	
	public final void show2() {
		if (publisher != null && publisher.getVisibility() == View.GONE) {
			publisher.setVisibility(View.VISIBLE);
		}

		if (bottomView != null && bottomView.getVisibility() == View.GONE) {
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as hide, but also closes the soft keyboard through the container, which exists only
	 * after createContentView has run.
	 */
	public final void dismiss() {
		if (publisher != null && publisher.getVisibility() == View.VISIBLE) {
			publisher.setVisibility(View.GONE);
		}

		if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
			bottomView.setVisibility(View.GONE);
		}
		if (container != null) {
			Methods.hideSoftInput(container);
		}
	}
	
	public final void hide(){
		if (publisher != null && publisher.getVisibility() == View.VISIBLE) {
			publisher.setVisibility(View.GONE);
		}

		if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
			bottomView.setVisibility(View.GONE);
		}	
	}

	public final MiniPublisherView getPublisher() {
		return publisher;
	}
	
	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = new RelativeLayout(inflater.getContext());
		this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Inflated without attaching; it is added to the container last, so it draws over the
		// content and the spacer.
		publisher = (MiniPublisherView) inflater.inflate(R.layout.profile_mini_publisher, this.container, false);

		// If the subclass returns null, this method returns null and none of the views below are
		// added or shown.
		contentView = createContentView2(inflater, container, savedInstanceState);
		if (contentView != null) {

			publisher.setId(100);

			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Without a bottom bar, the content is laid out ABOVE a 49dp spacer aligned to the
			// parent bottom; with one, the content fills the container and no spacer is made.
			if(!hasBottomBar()) {
			bottomView = new View(inflater.getContext());
			bottomView.setId(33);
			// Converts 49dp to pixels, rounded to nearest; e.g. at density 2.0 this gives
			// (int)(0.5 + 98) = 98 pixels.
			int h = (int) (0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources2()
					.getDisplayMetrics()));
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, h);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			bottomView.setLayoutParams(p);
			relativeLayoutParams.addRule(RelativeLayout.ABOVE, bottomView.getId());

			}
			contentView.setLayoutParams(relativeLayoutParams);

			RelativeLayout.LayoutParams miniPublisherParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			miniPublisherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			publisher.setLayoutParams(miniPublisherParams);

			this.container.addView(contentView);
			if(!hasBottomBar() && bottomView != null) {
				this.container.addView(bottomView);
			}
			this.container.addView(publisher);

			// Starting visibility of the publisher and the spacer both follow shouldShowPublisher.
			if (shouldShowPublisher()) {
				publisher.setVisibility(View.VISIBLE);
				if(bottomView != null) {
					bottomView.setVisibility(View.VISIBLE);
				}
			} else {
				publisher.setVisibility(View.GONE);
				if(bottomView != null) {
					bottomView.setVisibility(View.GONE);
				}
			}

			// Runs after all views are attached, so overrides can already use publisher and
			// contentView.
			loadData();

			return this.container;
		} else {
			return null;
		}
	}

	protected abstract View createContentView2(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState);

	@Override
	public void buildState() {

	}

	public final void setMode(MiniPublisherMode mpm) {
		if (publisher != null && mpm != null) {
			publisher.setMiniPublisherMode(mpm);
		}
	}

	public final void setLikeButtonMode(MiniPublisherMode mpm) {
		if (publisher != null && mpm != null) {
			publisher.setLikeBtn(mpm);
		}
	}

	/**
	 * Does nothing when mpm is null; otherwise shows both views before switching the mode.
	 */
	public final void showWithMode(MiniPublisherMode mpm) {
		if (publisher != null && mpm != null) {
			publisher.setVisibility(View.VISIBLE);
			if (bottomView != null) {
				bottomView.setVisibility(View.VISIBLE);
			}
			publisher.setMiniPublisherMode(mpm);
		}
	}

	public final void setPublisherEnabled(boolean enabled) {
		if (publisher != null) {
			publisher.setMiniPublisherEnabled(enabled);
		}
	}

	/**
	 * Returning true skips creating the spacer, so the content fills the full container height.
	 */
	protected boolean hasBottomBar() {
		return false;
	}
	
	protected abstract boolean shouldShowPublisher();

	@Override
	public void onResume() {
		super.onResume();

		MiniPublisherView.isSupported();
	}

	public void loadData() {
	}

	@Override
	public void onStop() {
		super.onStop();
		// Any sound still playing is stopped when the fragment is no longer visible.
		Methods.stopSoundIfPlaying();
	}

}
