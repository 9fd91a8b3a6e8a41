/*
 * Screen where the user types a reason for applying to join a group and submits it.
 * createContentView reads group_id, group_type and click_type from the arguments and binds the
 * input, word-counter and hint views. The entry animation starts the hint request, and the
 * title-bar confirm button checks the reason and sends the join request. Package-visible fields
 * are shared with the listener and runnable classes, and the static ...Of methods give them access
 * to private steps. The progress flipper is shown before sending and is hidden through
 * hideFlipperOnUiThread once the response arrives.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeApplyToGroup;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;

/**
 * TextWatcher is implemented only to refresh the word counter; the before and on callbacks are
 * empty.
 */
public class LbsGroupJoinReasonFragment extends BaseFragment implements TextWatcher {

    FrameLayout rootView;

    EditText reasonInput;

    private TextView wordCountView;

    private TextView titleBarView;

    /**
     * 小字提示
     */
    TextView hintView;

    private String wordCountText = null;

    /**
     * Null until the first confirm click, which sets it to the whitespace-stripped input just
     * before sendJoinRequest reads it.
     */
    String reason = null;

    BaseActivity activity;

    /**
     * Stays 0 when the arguments carry no group_id, because Bundle.getLong defaults to 0.
     */
    long groupId;
    /**
     * 群组类型
     */
    private int groupType;
    /**
     * 入口的点击类型
     */
    StatisticsEnum.ClickTypeApplyToGroup clickType;

    /**
    启动函数
    */
    public static void launch(Context context, Bundle extras) {
        // Any other kind of context is silently ignored, so nothing opens.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.navigateTo(LbsGroupJoinReasonFragment.class, extras, null);
        }
    }

    // Entry points for the listener classes to submit the request and hide the progress view.
    static void sendJoinRequestOf(LbsGroupJoinReasonFragment fragment) {
        fragment.sendJoinRequest();
    }

    static void hideFlipperViewOf(LbsGroupJoinReasonFragment fragment) {
        fragment.hideFlipperOnUiThread();
    }

    private void restoreState(Bundle savedState) {
        if (savedState != null) {
            groupId = savedState.getLong("group_id");
            groupType = savedState.getInt("group_type");
            if (!TextUtils.isEmpty(savedState.getString("click_type"))) {
                clickType = StatisticsEnum.ClickTypeApplyToGroup.valueOf(savedState
                        .getString("click_type"));
            }
        }
    }

    private void loadData() {
        reasonInput = (EditText) rootView.findViewById(R.id.ll_apply_reason_input);
        reasonInput.addTextChangedListener(this);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_apply_reason_word_count);
        hintView = (TextView) rootView.findViewById(R.id.ll_apply_reason_hint);
        if (groupType == 3) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * The response is handled by $2, which writes the hint text or an error message into hintView.
     */
    private void requestApplyHint() {
        ServiceProvider.getApplyGroupHint(new LbsGroupJoinReasonFragment$2(this), false);
    }

    private void sendJoinRequest() {
        final LbsGroupJoinReasonFragment$3 joinResponse = new LbsGroupJoinReasonFragment$3(this);
        // With no click_type argument, the request is tagged with the homepage tracking name.
        if (clickType == null) {
            ServiceProvider.applyToJoinGroup(joinResponse, groupId, reason,
                    StatisticsEnum.ClickTypeApplyToGroup.homepage.trackingName, false);
        } else {
            ServiceProvider.applyToJoinGroup(joinResponse, groupId, reason, clickType.trackingName, false);
        }

    }

    private void hideFlipperOnUiThread() {
        // The hide is posted instead of run directly, because the join callbacks that call this
        // may run off the UI thread.
        runOnUiThread2(new LbsGroupJoinReasonFragment$4(this));
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept for $3$1, which calls goBack on it after a successful join with code 1.
        activity = getActivity();
        rootView = (FrameLayout) getActivity().getLayoutInflater().inflate(
                R.layout.lbs_group_join_reason_activity, null);
        Bundle extras = this.arguments;
        if (extras != null) {
            groupId = extras.getLong("group_id");
            groupType = extras.getInt("group_type");
            if (!TextUtils.isEmpty(extras.getString("click_type"))) {
                // Enum.valueOf throws IllegalArgumentException if the string names no
                // ClickTypeApplyToGroup constant.
                clickType = StatisticsEnum.ClickTypeApplyToGroup.valueOf(extras.getString("click_type"));
            }
        }
        reasonInput = (EditText) rootView.findViewById(R.id.ll_apply_reason_input);
        reasonInput.addTextChangedListener(this);

        wordCountView = (TextView) rootView.findViewById(R.id.tv_apply_reason_word_count);

        hintView = (TextView) rootView.findViewById(R.id.ll_apply_reason_hint);
        // For group type 3 the hint line is hidden, although the hint request still runs and still
        // sets its text.
        if (groupType == 3) {
            hintView.setVisibility(View.GONE);
        }
        // Registers the progress flipper that the confirm click shows and hideFlipperOnUiThread
        // dismisses.
        attachFlipperView(rootView);
        return rootView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // The hint request is sent each time this animation callback fires, before the superclass
        // handles it.
        requestApplyHint();
        super.onAnimationStart(animation);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts raw characters, including spaces and newlines, so "a b" shows "3/100" even though
        // the confirm check counts it as 2.
        wordCountText = s.toString().length() + "/100";
        wordCountView.setText(wordCountText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
   

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.lbs_group_join_reason_activity_title);
	}

	@Override
	public final View createRightView(Context context, ViewGroup container) {
		// The button and its click listener are built once and reused on later calls.
		if(titleBarView==null){
			titleBarView= TitleBarUtils.createTextButton(context, getResources2().getString(R.string.go_confirm));
			titleBarView.setOnClickListener(new LbsGroupJoinReasonFragment$1(this));
		}
		
		return titleBarView;
	}

	@Override
	public final void onLowMemory() {
        super.onLowMemory();
        // Null if the content view has not been created yet.
        if (reasonInput != null) {
            reasonInput.clearFocus();
            Methods.hideSoftInput(reasonInput);

        }

    }
}
