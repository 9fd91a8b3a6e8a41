/*
 * Fragment screen for editing a group's description. createContentView inflates the layout, wraps
 * it in a frame with the loading flipper, and fills the editor from the arguments bundle. As the
 * user types, afterTextChanged updates the character count and copies the text into
 * groupDescription. The title bar confirm button, built in createRightView, passes the fragment to
 * the click handler and the response classes, which read and write its package-visible fields
 * directly. A static listener receives the new text after a successful update.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;

public class LbsGroupEditIntroduceFragment extends BaseFragment implements
		TextWatcher {

	View rootView;
	EditText introduceEdit;
	private TextView countView;
	private TextView confirmView;
	private String countText = null;
	BaseActivity activity;
	String groupName = null;
	String groupDescription = null;
	/**
	 * Text loaded from the arguments. The confirm handler compares the cleaned input against it to
	 * skip unchanged edits.
	 */
	String originalDescription = null;
	long groupId = 0;
	/**
	 * resultCode and resultSummary are written by the response handler from the reply's code and
	 * summary fields.
	 */
	int resultCode = 0;
	String resultSummary = null;
	String errorMessage = null;
	/**
	 * This field is static, so one listener is shared by every instance and stays set until
	 * replaced. It may be null.
	 */
	static LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener groupIntroduceListener = null;

	/**
	 * Does nothing unless the context is a BaseActivity.
	 */
	public static void launch(Context context, Bundle args) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(
					LbsGroupEditIntroduceFragment.class, args, null);
		}
	}
	
	/**
	 * Replaces the shared listener. Passing null stops notifications.
	 */
	public static void setIntroduceEditListener(LbsGroupEditIntroduceFragment$OnGroupIntroduceEditListener listener){
		LbsGroupEditIntroduceFragment.groupIntroduceListener = listener;
	}

	private void restoreState(Bundle args) {
		if (args != null) {
			groupId = args.getLong("group_id");
			groupName = args.getString("group_name");
			groupDescription = args.getString("group_description");
			originalDescription = groupDescription;
			introduceEdit.setText(groupDescription);
			introduceEdit.setSelection(groupDescription.length());
			introduceEdit.clearFocus();
			countText = Integer
					.toString(groupDescription.toString().length());
			countView.setText(countText
					+ getResources2().getString(R.string.group_remaining));
		}
	}

	private void bindIntroduceViews() {
		introduceEdit = (EditText) rootView
				.findViewById(R.id.group_profile_intro_content_edit);
		introduceEdit.addTextChangedListener(this);

		countView = (TextView) rootView
				.findViewById(R.id.group_profile_intro_content_info);
	}

	private void sendProfileUpdate() {
		if (!Methods.isNetworkAvailable(activity, true)) {
			scheduleRetry();
		} else {
			ServiceProvider.updateGroupProfile(
					new LbsGroupEditIntroduceFragment$2(this), groupId,
					groupName, groupDescription, false);
		}
	}

	/**
	 * Hides the loading view on the UI thread if it is still showing.
	 */
	final void scheduleRetry() {
		this.runOnUiThread2(new LbsGroupEditIntroduceFragment$3(this));
	}

	@Override
	public final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// activity is kept because the click and response classes use it for the network check,
		// the broadcast and goBack.
		activity = getActivity();
		LayoutInflater layoutInflater = getActivity()
				.getLayoutInflater();
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		rootView = layoutInflater.inflate(
				R.layout.layout_ui_easy_introduce, null);

		introduceEdit = (EditText) rootView
				.findViewById(R.id.group_profile_intro_content_edit);
		introduceEdit.addTextChangedListener(this);

		countView = (TextView) rootView
				.findViewById(R.id.group_profile_intro_content_info);

		Bundle args = this.arguments;
		if (args != null) {
			groupId = args.getLong("group_id");
			groupName = args.getString("group_name");
			// A bundle must carry group_description, because its length is read two lines below.
			groupDescription = args.getString("group_description");
			originalDescription = groupDescription;
			// The watcher is already registered, so setText also fires afterTextChanged, which
			// sets the count and groupDescription.
			introduceEdit.setText(groupDescription);
			// Puts the cursor at the end of the loaded text and leaves the editor without input
			// focus.
			introduceEdit.setSelection(groupDescription.length());
			introduceEdit.clearFocus();
			// The count shown is the text length followed by the remaining-string resource, for
			// example 42 plus that suffix. afterTextChanged rewrites it on each edit.
			countText = Integer
					.toString(groupDescription.toString().length());
			countView.setText(countText
					+ getResources2().getString(R.string.group_remaining));
		}

		frameLayout.addView(rootView);
		// attachFlipperView adds the loading view that the confirm handler shows and scheduleRetry
		// hides.
		attachFlipperView(frameLayout);
		return frameLayout;
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		// The null check covers a low-memory call before createContentView has run.
		if (introduceEdit != null) {
			introduceEdit.clearFocus();
			Methods.hideSoftInput(introduceEdit);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		countText = Integer.toString(s.toString().length());
		countView.setText(countText
				+ getResources2().getString(R.string.group_remaining));
		// groupDescription follows each edit, so it holds the raw text until the confirm handler
		// cleans it.
		groupDescription = introduceEdit.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.group_introduce_edit);
	}

	@Override
	public final View createRightView(Context context, ViewGroup parent) {
		// The button is built once and reused, so repeated title bar requests keep a single button
		// and click listener.
		if (confirmView == null) {
			confirmView = TitleBarUtils.createTextButton(context, "确定");
			confirmView.setOnClickListener(new LbsGroupEditIntroduceFragment$1(this));
		}
		return confirmView;
	}
}
