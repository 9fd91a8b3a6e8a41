/*
 * Lets the user bind a phone number from a screen with phone and password inputs and a title-bar
 * button. A click on that button reads and checks both inputs. It then shows the loading flipper
 * and sends the phone and the MD5 of the password to verifyMobileBind. On an accepted response it
 * opens BoundPhoneFinishFragment, passing the phone and raw password in a Bundle. phone and
 * password sit in static fields, so they are shared by every instance and read later, after the
 * asynchronous reply.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoundPhoneFragment extends BaseFragment implements View.OnClickListener{
    private TextView submitButton;
    /**
     * Static: written by submitPhoneBinding and read by openFinishPage after the network reply,
     * and shared with any other instance of this fragment.
     */
    private static String phone = "";
    private static String password = "";
    EditText phoneInput;
    private EditText passwordInput;
    private FrameLayout rootView;

    /**
     * Posted to the UI thread because it is also called from the network callback. It shows the
     * flipper only if one exists and hides it only if it is showing.
     */
    private void setLoadingState(final boolean mIsLoading) {
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                if (mIsLoading) {
                    if (hasFlipperView()) {
                        showFlipperView();
                    }
                } else {
                    if (isFlipperShowing()) {
                        hideFlipperView();
                    }
                }
            }
        });
    }
    private void bindViews(ViewGroup vg) {
        phoneInput = (EditText) vg.findViewById(R.id.et_phone_number);
        passwordInput = (EditText) vg.findViewById(R.id.et_phone_pwd);
        // Runs on every edit. At exactly 11 characters it adds the arrow icon on the right; at any
        // other length only the left icon remains.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.login_input);
                    // setCompoundDrawables uses the bounds as given, so each drawable needs its
                    // bounds set before it is attached.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    Drawable arrowDrawable = getActivity().getResources().getDrawable(R.drawable.ic_popview_arrow);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

                    phoneInput.setCompoundDrawables(drawable, null, arrowDrawable, null);
                } else {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.login_input);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    phoneInput.setCompoundDrawables(drawable, null, null, null);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addPhoneInputWatcher() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.login_input);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                    Drawable arrowDrawable = getActivity().getResources().getDrawable(R.drawable.ic_popview_arrow);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());

                    phoneInput.setCompoundDrawables(drawable, null, arrowDrawable, null);
                } else {
                    Drawable drawable = getActivity().getResources().getDrawable(R.drawable.login_input);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    phoneInput.setCompoundDrawables(drawable, null, null, null);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitPhoneBinding() {
        // Copies the inputs into the static fields, which the finish page's Bundle later reads.
        phone = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        boolean phoneValid = false;
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            // The anchored pattern accepts "12345678901" (a 1 then ten digits). It rejects
            // "02345678901" and the ten-character "1234567890".
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(phone);
            // Because of the anchors, find succeeds at most once, and the loop only sets the flag.
            while (matcher.find()) {
                phoneValid = true;
            }
            if (!phoneValid) {
                // A bad format and an empty field get different toast messages. Both leave
                // phoneValid false, so no request is sent.
                Methods.showToast(getResources2().getString(R.string.source_des_error), false);
            }
        } else {
            Methods.showToast(getResources2().getString(R.string.source_des_null), false);
        }
        if (phoneValid) {
            setLoadingState(true);
            ServiceProvider.verifyMobileBind(new INetResponse() {
                @Override
                public void onResponse(INetRequest request, JsonValue response) {
                    JsonObject responseObj = (JsonObject) response;
                    // Loading is turned off before the response is checked, so a failed reply also
                    // removes the flipper.
                    setLoadingState(false);
                    // Only a response that passes checkResponse and is non-null leads to
                    // navigation. Otherwise this callback does nothing more.
                    boolean isOK = Methods.checkResponse(request, responseObj);
                    if (isOK && responseObj != null) {
                        runOnUiThread2(new Runnable() {
                            @Override
                            public void run() {
                                getActivity();
                                openFinishPage();
                            }
                        });
                    }

                }
            }, phone, Md5.toMd5(password));
        }
    }

    private boolean isPhoneInputValid() {
        boolean phoneValid = false;
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(phone);
            while (matcher.find()) {
                phoneValid = true;
            }
            if (!phoneValid) {
                Methods.showToast(getResources2().getString(R.string.source_des_error), false);
            }
        } else {
            Methods.showToast(getResources2().getString(R.string.source_des_null), false);
        }
        return phoneValid;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a FrameLayout, as the cast requires. attachFlipperView runs after
        // bindViews on the same root.
        rootView = (FrameLayout) inflater.inflate(R.layout.bound_phone_view, container, false);
        bindViews(rootView);
        attachFlipperView(rootView);
        return rootView;
    }

    @Override
    public String getTitleText() {
        return getResources2().getString(R.string.sharemobile_title);
    }


    @Override
    public void onPause() {
        // Hides the keyboard before pausing so it does not stay open over the next screen.
        Methods.hideSoftInput(rootView);
        super.onPause();
    }

    @Override
    public View createRightView(Context context, ViewGroup container) {
        // Built once and reused on later calls. Its clicks are routed to onClick, which compares
        // against this same instance.
        if (submitButton == null) {
            submitButton = TitleBarUtils.createTextButton(context, getResources2().getString(R.string.source_des_bind));
            submitButton.setOnClickListener(this);
        }
        return submitButton;
    }

    public void openFinishPage() {
        Bundle bundle = new Bundle();
        // The finish page receives the phone and the raw password under the keys "phone" and
        // "password".
        bundle.putString("phone", phone);
        bundle.putString("password", password);
        Methods.hideSoftInput(rootView);
        getActivity().navigateTo(BoundPhoneFinishFragment.class, bundle, null);
    }

    @Override
    public void onClick(View v) {
        // Any other view that uses this listener is ignored.
        if (v == submitButton) {
            Methods.hideSoftInput(rootView);
            submitPhoneBinding();
        }
    }
}
