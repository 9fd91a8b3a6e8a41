/*
 * Shows a form for changing or first setting the account password, checks the entries locally with
 * checkEntries, and sends user.changePassword with MD5 digests instead of the typed text. start
 * packs the two flags into the arguments, createContentView reads them back to choose which fields
 * and title appear, and the title-bar button created in createRightView calls submit. The server
 * reply is moved onto the main thread through the application handler. Only a checked reply with
 * result 1 reaches onPasswordChanged, which stores the new digest, clears the login flag, logs out
 * if asked, and finishes the screen with RESULT_OK.
 */
package com.meltavex.concept.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.desktop.DesktopService;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 修改密码Fragment. From the settings the old password is asked for; after a login with an SMS
 * code (LoginStatusHelper's flag) the account has only that code, so a new password is set
 * without the old one, and with exitAfter the log-out that was asked for goes on afterwards.
 */
public class ChangePasswordFragment extends BaseFragment {
    /**
     * Argument keys written by start and read back in createContentView, so both sides must use
     * these same constants.
     */
    private static final String ARG_INIT_PASSWORD = "change_password_init";
    private static final String ARG_EXIT_AFTER = "change_password_exit_after";
    /**
     * Shortest new password accepted.
     */
    static final int MIN_LENGTH = 8;

    TextView initHint;
    EditText oldPassword;
    EditText newPassword;
    EditText newPassword2;
    /**
     * Copied from the arguments when the view is created; with no arguments both stay false, which
     * gives the ordinary form that asks for the old password.
     */
    private boolean initPassword;
    private boolean exitAfter;

    /**
     * Opens the screen; a positive requestCode opens it for a result.
     */
    public static void start(BaseActivity activity, boolean initPassword, boolean exitAfter,
            int requestCode) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_INIT_PASSWORD, initPassword);
        args.putBoolean(ARG_EXIT_AFTER, exitAfter);
        // The requestCode is passed on either way, but only a value above 0 makes the launch
        // expect a result, so 0 or -1 opens the screen without one.
        TerminalIndependenceActivity.launch(activity, ChangePasswordFragment.class, null, args, -1,
                true, requestCode > 0, requestCode);
    }

    /**
     * Null when the entries are acceptable, else the message to show: an old password is needed
     * unless one is being set for the first time; the new one needs MIN_LENGTH characters and
     * must be typed the same twice.
     */
    static Integer checkEntries(boolean initPassword, String oldPwd, String newPwd, String newPwd2) {
        // The checks run in this order and the first failure wins. With initPassword false and
        // every field empty, the old-password message is shown, not the new-password one.
        if (!initPassword && oldPwd.length() == 0) {
            return R.string.v5_7_register_change_password_hint_input_old_pwd;
        }
        if (newPwd.length() == 0) {
            return R.string.v5_7_register_change_password_hint_input_new_pwd;
        }
        // Worked case: "abcd123" has 7 characters and gets the less-than-8 message, while
        // "abcd1234" passes this check and goes on to the match check.
        if (newPwd.length() < MIN_LENGTH) {
            return R.string.v5_7_register_change_password_hint_less_than_8;
        }
        if (newPwd2.length() == 0) {
            return R.string.v5_7_register_change_password_hint_input_new_repwd;
        }
        // Example: "abcd1234" and "abcd1235" pass every length check but fail here with the
        // not-match message.
        if (!newPwd.equals(newPwd2)) {
            return R.string.v5_7_register_change_password_hint_not_match;
        }
        return null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A missing arguments bundle counts as false for both flags instead of failing.
        initPassword = arguments != null && arguments.getBoolean(ARG_INIT_PASSWORD, false);
        exitAfter = arguments != null && arguments.getBoolean(ARG_EXIT_AFTER, false);
        View content = inflater.inflate(R.layout.v5_7_register_change_password, container, false);
        initHint = (TextView) content.findViewById(R.id.register_change_password_init_pwd_hint);
        oldPassword = (EditText) content.findViewById(R.id.register_change_password_old_pwd);
        newPassword = (EditText) content.findViewById(R.id.register_change_password_new_pwd);
        newPassword2 = (EditText) content.findViewById(R.id.register_change_password_new_pwd2);
        // The first-time hint and the old-password field are never shown together: exactly one of
        // them is visible.
        initHint.setVisibility(initPassword ? View.VISIBLE : View.GONE);
        oldPassword.setVisibility(initPassword ? View.GONE : View.VISIBLE);
        setTitleRes(initPassword ? R.string.v5_7_register_change_password_title_new
                : R.string.v5_7_register_change_password_title);
        return content;
    }

    /**
     * The title bar's right button submits ("confirm and exit" when the log-out follows).
     */
    @Override
    public View createRightView(Context context, ViewGroup bar) {
        TextView submit = TitleBarUtils.createTitleTextView(context);
        submit.setText(exitAfter ? R.string.v5_7_register_change_password_confirm_and_exit
                : R.string.setting_change_password_right_text);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return submit;
    }

    final void submit() {
        // The text is not trimmed, so leading or trailing spaces count toward MIN_LENGTH and
        // toward the match of the two new entries.
        String oldPwd = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        Integer error = checkEntries(initPassword, oldPwd, newPwd, newPassword2.getText().toString());
        // When validation fails, only a toast appears and nothing is sent.
        if (error != null) {
            Methods.showResToast(error);
            return;
        }
        JsonObject params = ServiceProvider.buildCommonParams(true);
        params.put("method", "user.changePassword");
        // When a password is set for the first time, old_password is left out of the request
        // entirely.
        if (!initPassword) {
            params.put("old_password", Md5.toMd5(oldPwd));
        }
        params.put("new_password", Md5.toMd5(newPwd));
        // The digest is kept for the callback so that onPasswordChanged stores the same value the
        // server was sent, whatever the fields hold by then.
        final String newPwdMd5 = Md5.toMd5(newPwd);
        ServiceProvider.sendRequest(ServiceProvider.createRequest(ServiceProvider.apiBaseUrl
                + "/user/changePassword", params, new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue response) {
                // A reply that is not a JSON object is dropped without any message to the user.
                if (!(response instanceof JsonObject)) {
                    return;
                }
                final JsonObject obj = (JsonObject) response;
                // The rest runs on the application handler because it updates shared state and
                // finishes the activity.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Methods.checkResponse(request, obj) && obj.getNum("result") == 1) {
                            onPasswordChanged(newPwdMd5);
                        }
                    }
                });
            }
        }));
    }

    private void onPasswordChanged(String newPwdMd5) {
        // The stored password is the MD5 digest, in the same form the request used.
        Variables.password = newPwdMd5;
        LoginStatusHelper.clearLoginFlag();
        Methods.showResToast(R.string.v5_7_register_change_password_hint_success_changed);
        BaseActivity activity = getActivity();
        // The log-out starts before setResult and finish, on the activity captured just above.
        if (exitAfter) {
            DesktopService.getInstance().checkAndLogout(activity);
        }
        activity.setResult(BaseActivity.RESULT_OK);
        activity.finish();
    }
}
