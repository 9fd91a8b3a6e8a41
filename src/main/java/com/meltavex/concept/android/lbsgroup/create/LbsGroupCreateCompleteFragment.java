/*
 * Shows the screen that follows group creation. start puts the summary and user type into a bundle
 * and opens this fragment through TerminalIAcitvity. createContentView reads the summary back from
 * the arguments, shows it and makes the action button visible only for a non-empty summary; a tap
 * on that button calls goBack.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

public class LbsGroupCreateCompleteFragment extends BaseFragment {

    private View rootView;

    private TextView summaryText;

    private Button actionButton;

    private String summary = null;

    /**
     * Called from the type-choosing screen with cur_user_type and summary taken from the profile
     * activity's result.
     */
    public static void start(final Activity context, int userType, String summary) {
        Bundle bundle = new Bundle();
        bundle.putString("summary", summary);
        bundle.putInt("user_type", userType);
        TerminalIAcitvity.startFragment(context, LbsGroupCreateCompleteFragment.class, bundle);
    }

    /**
     * Applies the same summary and button rule as createContentView and assumes both views are
     * already found.
     */
    private void restoreState(Bundle bundle) {
        if (bundle != null) {
            summary = bundle.getString("summary");
            if (summary != null && !summary.equals("")) {
                summaryText.setText(summary);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }

    }

    BaseActivity activity;

    private void initViews() {
        summaryText = (TextView) rootView.findViewById(R.id.summary_text);
        actionButton = (Button) rootView.findViewById(R.id.action_button);
    }

    private void setListeners() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.goBack();
            }
        });
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // Inflated without a parent, so the layout's root parameters are not applied from a
        // container.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.lbs_group_create_complete_fragment, null);
        summaryText = (TextView) rootView.findViewById(R.id.summary_text);
        actionButton = (Button) rootView.findViewById(R.id.action_button);
        // With null arguments the summary text keeps its layout default and the button keeps its
        // layout visibility.
        Bundle bundle = this.arguments;
        if (bundle != null) {
            summary = bundle.getString("summary");
            // A null or empty summary hides the button with GONE, so it also takes no space.
            if (summary != null && !summary.equals("")) {
                summaryText.setText(summary);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
        // Closes this screen through the captured activity.
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.goBack();
            }
        });
        return rootView;
    }

    @Override
    public final String getTitleText() {
        return getActivity().getString(R.string.lbs_group_create_complete_title);
    }

}
