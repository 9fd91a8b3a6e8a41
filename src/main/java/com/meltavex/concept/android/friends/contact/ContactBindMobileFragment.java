/*
 * Runs a two-step flow tied together by codePhoneNumber: requestVerifyCode checks the typed
 * number, disables its button during the request, and records the number only on a checked reply.
 * bindMobile refuses to run until that number is set, checks the code, and sends only the code,
 * reporting the recorded number on success. Both replies are posted to the application handler
 * before touching views, and each re-enables its button whatever the outcome. Only a reply with
 * result equal to 1 finishes the hosting activity with RESULT_OK.
 */
package com.meltavex.concept.android.friends.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Binds a mobile number to the account before contact matching: the number gets an SMS code
 * (getVerifyCode) and the code binds it (bindMobile). On success the screen closes with
 * RESULT_OK and the number under "phone_number", which ContactMatchFragment.onActivityResult
 * reads.
 */
public class ContactBindMobileFragment extends BaseFragment {

    private BaseActivity activity;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private Button submitButton;
    /** The number the last code was sent to; the bind result reports this one. */
    private String codePhoneNumber;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept because finishWithResult is called on it later, from inside a network callback.
        activity = getActivity();
        // attachToRoot is false, so the view only takes layout params from the container and is
        // returned unattached.
        View view = inflater.inflate(R.layout.contact_bind_mobile, container, false);
        phoneInput = (EditText) view.findViewById(R.id.bind_mobile_phone_input);
        codeInput = (EditText) view.findViewById(R.id.bind_mobile_code_input);
        getCodeButton = (Button) view.findViewById(R.id.bind_mobile_get_code_button);
        submitButton = (Button) view.findViewById(R.id.bind_mobile_submit_button);
        getCodeButton.setText("获取验证码");
        submitButton.setText("绑定");
        // The device's own number, when the phone reports one, is offered as the default.
        String deviceNumber = Variables.getPhoneNumber();
        if (!TextUtils.isEmpty(deviceNumber)) {
            phoneInput.setText(deviceNumber);
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindMobile();
            }
        });
        return view;
    }

    @Override
    public final String getTitleText() {
        return "绑定手机号";
    }

    private void requestVerifyCode() {
        final String phoneNumber = phoneInput.getText().toString().trim();
        // A number that is empty after trimming, or that Methods.isDigitsOnly rejects, stops here
        // with a toast and no request.
        if (TextUtils.isEmpty(phoneNumber) || !Methods.isDigitsOnly(phoneNumber)) {
            Methods.showToast("请输入正确的手机号", false);
            return;
        }
        // Disabled so a second request cannot start while one is pending; the reply handler
        // enables it again on any outcome.
        getCodeButton.setEnabled(false);
        ServiceProvider.getVerifyCode(phoneNumber, new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getCodeButton.setEnabled(true);
                        if (value instanceof JsonObject
                                && Methods.checkResponse(request, (JsonObject) value)) {
                            // Set only on a checked reply, so a failed request leaves any earlier
                            // number in place and bindMobile still refuses until one succeeds.
                            codePhoneNumber = phoneNumber;
                            Methods.showToast("验证码已发送", false);
                        }
                    }
                });
            }
        }, false);
    }

    private void bindMobile() {
        final String code = codeInput.getText().toString().trim();
        // Without a successful code request nothing is sent, whatever the code field holds.
        if (codePhoneNumber == null) {
            Methods.showToast("请先获取验证码", false);
            return;
        }
        if (TextUtils.isEmpty(code) || !Methods.isDigitsOnly(code)) {
            Methods.showToast("请输入正确的验证码", false);
            return;
        }
        submitButton.setEnabled(false);
        // The recorded number, not the current text of phoneInput, is what gets reported, so
        // editing the field after the code was sent does not change the result.
        final String phoneNumber = codePhoneNumber;
        ServiceProvider.bindMobile(new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(true);
                        // All three checks must pass; a non-object reply, a failed checkResponse
                        // or a result other than 1 shows the failure toast and leaves the screen
                        // open for another try.
                        if (value instanceof JsonObject
                                && Methods.checkResponse(request, (JsonObject) value)
                                && ((JsonObject) value).getNum("result") == 1) {
                            Intent data = new Intent();
                            data.putExtra("phone_number", phoneNumber);
                            // Hands RESULT_OK and the bound number back to the screen that opened
                            // this one, which reads it under "phone_number".
                            activity.finishWithResult(Activity.RESULT_OK, data);
                        } else {
                            Methods.showToast("绑定失败", false);
                        }
                    }
                });
            }
        }, code, false);
    }
}
