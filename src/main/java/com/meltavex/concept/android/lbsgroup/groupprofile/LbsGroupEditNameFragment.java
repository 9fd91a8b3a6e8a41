/*
 * Fragment screen for renaming a group. createContentView inflates the layout, wraps it in a frame
 * with the loading flipper, and fills the editor from the arguments bundle. The save button, built
 * in createRightView, passes the fragment to the click handler, which cleans the name, and to the
 * response classes, which read and write its package-visible fields. The description from the
 * arguments is passed along with the name in the update request. A static listener receives the
 * new name after a successful rename.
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

public class LbsGroupEditNameFragment extends BaseFragment implements
		TextWatcher {

	View rootView;
	EditText nameEdit;
	private TextView confirmView;
	String groupName = null;
	String groupDescription = null;
	/**
	 * Holds the name with spaces stripped and trimmed. The click handler sets it, then copies it
	 * into groupName.
	 */
	String trimmedName = null;
	/**
	 * Name from the arguments. An edit that cleans down to this value goes back without sending a
	 * request.
	 */
	String originalName = null;
	long groupId = 0;
	int resultCode = 0;
	String resultSummary = null;
	String errorMessage = null;
	BaseActivity activity;
	/**
	 * This field is static, so it is shared by all instances until replaced. It may be null.
	 */
	static LbsGroupEditNameFragment$OnGroupNameEditListener nameEditListener = null;

	/**
	 * Removes every space character and trims the result.
	 */
	private static String stripSpaces(final String s) {
		char[] str = s.toCharArray();
		char[] buffer = new char[str.length];
		int i, j = 0;
		for (i = 0; i < str.length; i++) {
			if (str[i] != ' ') {
				buffer[j] = str[i];
				j++;
			}
		}
		String newstr = String.valueOf(buffer);
		newstr = newstr.trim();
		return newstr;
	}

	/**
	 * Does nothing unless the context is a BaseActivity.
	 */
	public static void launch(Context context, Bundle args) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(
					LbsGroupEditNameFragment.class, args, null);
		}
	}

	/**
	 * Replaces the shared listener. Passing null stops notifications.
	 */
	public static void setNameEditListener(LbsGroupEditNameFragment$OnGroupNameEditListener listener) {
		LbsGroupEditNameFragment.nameEditListener = listener;
	}

	private void restoreState(Bundle args) {
		if (args != null) {
			groupId = args.getLong("group_id");
			groupName = args.getString("group_name");
			originalName = groupName;
			groupDescription = args.getString("group_description");
			nameEdit.setText(groupName);
			nameEdit.setSelection(groupName.length());
			nameEdit.clearFocus();
		}
	}

	private void bindNameEdit() {
		nameEdit = (EditText) rootView
				.findViewById(R.id.group_profile_name_content_edit);
		nameEdit.addTextChangedListener(this);
	}

	private void sendProfileUpdate() {
		if (!Methods.isNetworkAvailable(activity, true)) {
			runOnUiThread2(new LbsGroupEditNameFragment$2(this));
		} else {
			ServiceProvider.updateGroupProfile(
					new LbsGroupEditNameFragment$3(this), groupId, groupName,
					groupDescription, false);
		}
	}

	private void scheduleRetry() {
		runOnUiThread2(new LbsGroupEditNameFragment$4(this));
	}

	@Override
	public final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// activity is kept for the network check, the broadcast and goBack done by the click and
		// response classes.
		activity = getActivity();
		LayoutInflater layoutInflater = getActivity()
				.getLayoutInflater();
		FrameLayout frameLayout = new FrameLayout(activity);
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		rootView = layoutInflater.inflate(
				R.layout.layout_ui_easy_name, null);
		nameEdit = (EditText) rootView
				.findViewById(R.id.group_profile_name_content_edit);
		// The watcher methods here are empty, so groupName changes only when the save handler
		// runs.
		nameEdit.addTextChangedListener(this);
		Bundle args = this.arguments;
		if (args != null) {
			groupId = args.getLong("group_id");
			// A bundle must carry group_name, because its length is read for the cursor position
			// below.
			groupName = args.getString("group_name");
			originalName = groupName;
			groupDescription = args.getString("group_description");
			nameEdit.setText(groupName);
			nameEdit.setSelection(groupName.length());
			nameEdit.clearFocus();
		}
		frameLayout.addView(rootView);
		// attachFlipperView adds the loading view that the save handler shows and the posted
		// runnables hide.
		attachFlipperView(frameLayout);
		return frameLayout;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		// The null check covers a low-memory call before createContentView has run.
		if (nameEdit != null) {
			nameEdit.clearFocus();
			Methods.hideSoftInput(nameEdit);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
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
		return getActivity().getString(R.string.group_name_edit);
	}

	@Override
	public final View createRightView(Context context, ViewGroup parent) {
		// The button is built once and reused, keeping a single button and click listener.
		if (confirmView == null) {
			confirmView = TitleBarUtils.createTextButton(context, this.getResources2()
					.getString(R.string.group_modify_save_button));
			confirmView.setOnClickListener(new LbsGroupEditNameFragment$1(this));
		}
		return confirmView;
	}
}
