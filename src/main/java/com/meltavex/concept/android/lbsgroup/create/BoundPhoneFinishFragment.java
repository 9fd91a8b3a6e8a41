package com.meltavex.concept.android.lbsgroup.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;

/**
 * Shown once BoundPhoneFragment has bound the phone (argument "phone"): says so, and its button
 * goes back to the qualification screen, which now finds the phone bound.
 */
public class BoundPhoneFinishFragment extends BaseFragment implements View.OnClickListener {
	private Button doneButton;

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = this.arguments;
		String phone = args == null ? null : args.getString("phone");
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(getActivity());
		String text = getActivity().getResources().getString(R.string.bound_phone_finish);
		message.setText(phone == null ? text : text + " " + phone);
		root.addView(message);
		doneButton = new Button(getActivity());
		doneButton.setText(R.string.bound_phone_finish_back);
		doneButton.setOnClickListener(this);
		root.addView(doneButton);
		return root;
	}

	@Override
	public void onClick(View v) {
		if (v == doneButton) {
			// Pops this screen and the binding form: the qualification screen under them, in the
			// same activity (the desktop when binding ran there), asks the server again on resume.
			getActivity().goBack();
			getActivity().goBack();
		}
	}
}
