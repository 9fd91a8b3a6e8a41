/*
 * Registration starts here from a phone number. Input other than 11 digits is refused with a
 * toast. Otherwise getVerifyCode is sent and the reply is handled on the main thread. A number the
 * server reports as registered leads back to WelcomeActivity and this screen closes. Any other
 * checked reply saves the number in Variables and shared preferences, then opens
 * RecommendFriendsFragment with the contacts choice.
 */
package com.meltavex.concept.android.loginfree.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.RecommendFriendsFragment;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 注册_输入手机号Fragment: the first registration step. The number is checked (11 digits), the
 * server sends the code (the initial password) by SMS, and the recommend screen opens with the
 * code field; "use my contacts" decides whether the contacts are uploaded there. A number that
 * already has an account goes back to the login screen with the number filled in.
 */
public class InputPhoneFragment extends BaseFragment {
    /**
     * Extra read by WelcomeActivity to fill in the account field.
     */
    static final String PHONE_NUMBER_EXTRA_KEY = "phone_number_from_inputPhoneFragment";

    EditText phoneInput;
    CheckBox useContactsBox;
    Button nextButton;

    /**
     * True for an 11-digit number, the only form the registration accepts.
     */
    static boolean isValidNumber(String number) {
        // Examples: "12345678901" passes; "1234567890" (10 characters), "1234567890a" and null all
        // fail.
        return number != null && number.length() == 11 && Methods.isDigitsOnly(number);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.v5_7_register_input_phone, container, false);
        phoneInput = (EditText) content.findViewById(R.id.register_input_phone_number);
        useContactsBox = (CheckBox) content.findViewById(R.id.register_input_phone_allow_use_contacts);
        nextButton = (Button) content.findViewById(R.id.register_input_phone_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setTitleRes(R.string.v5_7_register_input_phone_title);
        return content;
    }

    final void next() {
        // The value is trimmed, so surrounding spaces neither break the 11-digit check nor reach
        // the server.
        final String number = phoneInput.getText().toString().trim();
        if (!isValidNumber(number)) {
            Methods.showResToast(R.string.v5_7_register_input_phone_errmsg_11digit);
            return;
        }
        // The checkbox is read when the button is pressed, so toggling it while the request is
        // pending has no effect on the next screen.
        final boolean useContacts = useContactsBox.isChecked();
        ServiceProvider.getVerifyCode(number, new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue response) {
                if (!(response instanceof JsonObject)) {
                    return;
                }
                final JsonObject obj = (JsonObject) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply that fails checkResponse ends the flow here and leaves the user
                        // on this screen.
                        if (!Methods.checkResponse(request, obj)) {
                            return;
                        }
                        // A registered value of 1 is the only case that turns back to login. The
                        // number rides along under PHONE_NUMBER_EXTRA_KEY.
                        if (obj.getNum("registered") == 1) {
                            Methods.showResToast(R.string.toast_phone_number_already_registered);
                            Intent login = new Intent(getActivity(), WelcomeActivity.class);
                            login.putExtra(PHONE_NUMBER_EXTRA_KEY, number);
                            getActivity().startActivity(login);
                            // Finishing this screen means that going back from the login screen
                            // does not return to phone entry.
                            getActivity().finish();
                            return;
                        }
                        // The number is saved in memory and under "register_phone" before the next
                        // screen opens, so later steps can read it from either place.
                        Variables.phoneNumber = number;
                        SharedPrefHelper.writeString("register_phone", number);
                        Bundle args = new Bundle();
                        // These are the keys the recommend screen reads; the value 2 is passed on
                        // as it stands.
                        args.putInt("where", 2);
                        args.putBoolean("isChecked", useContacts);
                        TerminalIndependenceActivity.startActivityWithExtras(getActivity(),
                                RecommendFriendsFragment.class, args, true, false, -1);
                    }
                });
            }
        }, false);
    }
}
