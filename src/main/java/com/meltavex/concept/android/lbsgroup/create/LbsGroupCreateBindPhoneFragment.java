/*
 * Collects a phone number, checks it locally and asks the server to send a verification code to
 * it; on success it opens LbsGroupCreateVerifyPhoneFragment with the number. A tap on the
 * title-bar "next" button hides the keyboard, validates the input and calls requestVerifyCode. The
 * server response goes to handleVerifyCodeResponse, which moves to the UI thread to navigate or
 * show a toast. createContentView must run before any other method here, because it builds the
 * input field and progress dialog that they use.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.EditTextWithClearButton;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LbsGroupCreateBindPhoneFragment extends BaseFragment {

    private Activity activity;
    ProgressDialog progressDialog;
    private SharedPreferences preferences;
    View rootView;
    EditTextWithClearButton phoneInput;

    /**
     * Stored as a field so the same Runnable can be posted to the UI thread each time. It relies
     * on progressDialog having been built in createContentView.
     */
    private Runnable showDialogTask = new Runnable() {
        @Override
		public void run() {
            progressDialog.show();
        }
    };

    private Runnable dismissDialogTask = new Runnable() {
        @Override
		public void run() {
            // The dismiss call is made only while the dialog is showing, so posting this task
            // repeatedly is harmless.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public final String getTitleText() {
        return "验证手机号";
    }

    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The activity is cached here so that hideKeyboard can reach the input method service.
    	activity = getActivity();
    	rootView = getActivity().getLayoutInflater().inflate(R.layout.lbsgroup_create_bind_phone, null);
    	phoneInput = (EditTextWithClearButton) rootView.findViewById(R.id.phone_input);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources2().getString(R.string.root_default_loading_message));
        // The dialog cannot be closed with back or by touching outside it, so only
        // dismissDialogTask closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void buildState() {
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        TextView textView = TitleBarUtils.createTextButton(context, "下一步");
        textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The keyboard is hidden on every tap, including taps where validation fails and
				// no request is sent.
				Methods.hideSoftInput(rootView);
                if (isPhoneNumberValid()) {
                	requestVerifyCode();
                }
			}
        });
        return textView;
    }

    private static void loadData() {
    	
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources2().getString(R.string.root_default_loading_message));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }
    
    @Override
    public final void onResume() {
        super.onResume();

        // The keyboard is shown after a 200 ms delay rather than at once, giving the resumed
        // window time to take focus. SHOW_IMPLICIT is only a request, and the input method may
        // ignore it.
        phoneInput.requestFocus();
        phoneInput.postDelayed(new Runnable() {
            @Override
			public void run() {
            	((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
    
    // Accepts only an 11-digit number starting with '1'; otherwise shows an error toast.
    private boolean isPhoneNumberValid() {
        boolean valid = true;
        String phoneNumber = getPhoneNumber();
        // Worked case: " 13812345678 " trims to 11 digits starting with '1', so it passes.
        // "+8613812345678" fails both the length check and the digit check, so the user sees the
        // illegal-phone toast and the method returns false.
        if(phoneNumber != null && phoneNumber.length() == 11 &&
        		phoneNumber.charAt(0) == '1'  && Methods.isDigitsOnly(phoneNumber)) {
        	valid = true;
        } else {
        	Methods.showResToast(R.string.auth_get_passwd_error_illegal_phone);
        	valid = false;
        }
        return valid;
    }
    
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed using the window token of whichever view currently has focus in
        // the activity.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    final String getPhoneNumber() {
    	// Trimming means leading and trailing spaces do not count toward the 11-digit length rule.
    	return phoneInput.getText().toString().trim();
    }
    private void goToVerifyPhone() {
        Bundle args = new Bundle();
        // The number is read from the input again at navigation time, not taken from the request.
        // Text edited while the request was pending is therefore what gets passed on.
        args.putString("input_phone_phone_number_arg_name", getPhoneNumber());
        TerminalIAcitvity.startFragment(getActivity(), LbsGroupCreateVerifyPhoneFragment.class, args);
    }
    
    private void handleVerifyCodeResponse(INetRequest request, final JsonValue jsonValue) {
        if (!(jsonValue instanceof JsonObject)) {
            // A response that is not a JSON object is only traced, and the user sees nothing.
            Methods.traceDetailed(this, "onGetVerifyCodeReturn", "failed getVerifyCode");
        } else {
            final JsonObject result = (JsonObject) jsonValue;
            Methods.traceDetailed(this, "onGetVerifyCodeReturn", "web service return: " + jsonValue.toJsonString());
            if (Methods.checkResponse(request, result)) {
                // The success check and navigation are posted to the UI thread, because this
                // method runs from the network callback.
                runOnUiThread2(new Runnable() {
                    @Override
					public void run() {
                        // Only a numeric result of exactly 1 counts as success; any other value
                        // shows the code-failed toast.
                        if (result.getNum("result") == 1) {
                            goToVerifyPhone();
                        } else {
                        	Methods.traceDetailed(this, "onGetVerifyCodeReturn", " 获取验证码失败, 服务器返回：" + result.toString());
                        	Methods.showResToast(R.string.auth_get_volidate_code_failed);
                        }
                    }
                });
            } else if (Methods.isSessionExpired((JsonObject) jsonValue)) {
                Methods.showDefaultNetError();
            }
        }
    }

    private void showProgressDialog() {
    	runOnUiThread2(showDialogTask);
    }

    private void dismissProgressDialog() {
    	runOnUiThread2(dismissDialogTask);
    }
    private void requestVerifyCode() {
        INetResponse netResponse = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, final JsonValue jsonValue) {
                handleVerifyCodeResponse(request, jsonValue);
            }
        };
        Methods.traceDetailed(this, "getVerifyCode", Long.toString(System.currentTimeMillis()) + "begin getVerifyCode, api_base = " + ServiceProvider.apiBase);
        // The server's reply comes back through netResponse to handleVerifyCodeResponse.
        ServiceProvider.getVerifyCode(getPhoneNumber(), netResponse, false);
    }
}
