/*
 * Settings screen with two options, allow and deny, for the privacy setting that
 * ServiceProvider.getPrivacy and setPrivacy address with 1. createContentView wires both TextViews
 * to onClick and draws the check mark from controlState. When the fragment's animation starts,
 * loadPrivacyState queries the server, and the $2 callback stores the reply in controlState and
 * redraws. A tap sets controlState to 99 or 3 and loadData sends it, and the $1 callback redraws
 * only when the server reports result 1.
 */
package com.meltavex.concept.android.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

public class ApplyFriendsControlFragment extends BaseFragment implements
View.OnClickListener {
	private static final int REQUEST_CODE = 1;
	private TextView allowView, denyView;
	/**
	 * STATE_ALLOW and STATE_DENY must keep the same values as the literal cases 99 and 3 in
	 * showControlState.
	 */
	private static final int STATE_ALLOW = 99;
	private static final int STATE_DENY = 3;
	/**
	 * 0 matches neither case in showControlState, so until the server reply or a tap sets it, both
	 * options stay unmarked.
	 */
	int controlState = 0;
	private Drawable arrowDrawable;

	private void initViews(ViewGroup mContentView) {
		allowView = (TextView) mContentView.findViewById(R.id.text1);
		denyView = (TextView) mContentView.findViewById(R.id.text2);
		allowView.setOnClickListener(this);
		denyView.setOnClickListener(this);
		arrowDrawable = getActivity().getResources().getDrawable(
				R.drawable.common_check_icon_blue);
		arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
				arrowDrawable.getMinimumHeight());
		showControlState();
	}

	// Sends the chosen state; the response refreshes the check marks on success.
	private void loadData() {
		ApplyFriendsControlFragment$1 reponse = new ApplyFriendsControlFragment$1(this);
		// getPrivacy in loadPrivacyState passes the same first argument, 1.
		ServiceProvider.setPrivacy(
				1, controlState, reponse);
	}

	// Puts the check mark next to the option matching the current state.
	final void showControlState() {
		// Each case sets both views, so switching from one option to the other also clears the
		// previous mark.
		switch (controlState) {
		case 3:
			allowView.setCompoundDrawables(null, null, null, null);
			denyView.setCompoundDrawables(null, null, arrowDrawable, null);
			break;
		case 99:
			allowView
					.setCompoundDrawables(null, null, arrowDrawable, null);
			denyView.setCompoundDrawables(null, null, null, null);
			break;
		default:
			break;
		}
	}

	// Requests the current state from the server.
	private void loadPrivacyState() {
		ApplyFriendsControlFragment$2 netResponse = new ApplyFriendsControlFragment$2(this);
		ServiceProvider.getPrivacy(1, netResponse);
	}

	@Override
	protected final View createContentView(LayoutInflater mInflater,
			ViewGroup contentContainer, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) mInflater.inflate(
				R.layout.frag_apply_fridens_control, contentContainer, false);
		allowView = (TextView) contentView.findViewById(R.id.text1);
		denyView = (TextView) contentView.findViewById(R.id.text2);
		allowView.setOnClickListener(this);
		denyView.setOnClickListener(this);
		arrowDrawable = getActivity().getResources().getDrawable(
				R.drawable.common_check_icon_blue);
		// setCompoundDrawables draws with the drawable's existing bounds, so they are fixed here
		// to its minimum size; with the default empty bounds the mark would not show.
		arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
				arrowDrawable.getMinimumHeight());
		showControlState();
		return contentView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		// The state is fetched when the animation starts, not at view creation, and the $2
		// callback then stores and draws it.
		loadPrivacyState();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text1:
			// controlState is set before loadData so that the request carries the new value; for
			// example, tapping text1 sends 99.
			controlState = STATE_ALLOW;
			loadData();
			break;
		case R.id.text2:
			controlState = STATE_DENY;
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.setting_sq);
	}
}
