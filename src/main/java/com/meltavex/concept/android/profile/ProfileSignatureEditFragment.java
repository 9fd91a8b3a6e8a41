/*
 * Shows a profile's signature in an edit box and, on 完成, sends the new text to the server through
 * ServiceProvider.updateInfo. The stored text may be HTML, so both the box and hasNoChanges work
 * on its plain-text form. content stays the baseline until a save succeeds. Leaving with back or
 * the title-bar button asks for confirmation only when the text differs. On a result of 1, the
 * fragment updates content, broadcasts the change inside the app and goes back; any other result
 * shows a failure toast and keeps the screen open.
 */
package com.meltavex.concept.android.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * Edits the text signature of a profile. On success the new text is broadcast under
 * "com.concept.android.mobile.profile.signature" with the extras "uid" and "content", which
 * UserFragment and ProfileSubInfoFragment listen for.
 */
public class ProfileSignatureEditFragment extends BaseFragment {

    public static final String SIGNATURE_ACTION = "com.concept.android.mobile.profile.signature";

    /** The updateInfo flag of the signature field; the other fields use the bits up to 4096. */
    private static final int UPDATE_SIGNATURE_TYPE = 8192;

    private EditText signatureText;
    private long uid;
    /**
     * The signature as last saved, possibly holding HTML; never null after onCreate.
     */
    private String content;
    private RenrenConceptProgressDialog progressDialog;

    /**
     * Passes uid and content as arguments, which onCreate reads back.
     */
    public static void open(BaseActivity activity, long uid, String content) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("content", content);
        activity.navigateTo(ProfileSignatureEditFragment.class, bundle, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new RenrenConceptProgressDialog(getActivity());
        Bundle bundle = arguments;
        if (bundle != null) {
            uid = bundle.getLong("uid");
            content = bundle.getString("content");
        }
        // A missing argument becomes "" so Html.fromHtml and the comparisons always get a string.
        if (content == null) {
            content = "";
        }
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_signature_edit, null);
        signatureText = (EditText) view.findViewById(R.id.signature_edit_text);
        // The stored signature may hold HTML; the box shows its plain text.
        signatureText.setText(Html.fromHtml(content).toString());
        // Puts the cursor after the last character.
        signatureText.setSelection(signatureText.getText().length());
        return view;
    }

    @Override
    public final View createTitleView(final Context context, final ViewGroup container) {
        View backBtn = TitleBarUtils.createBackView(context);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Unchanged text leaves without asking; otherwise the dialog decides.
                if (hasNoChanges()) {
                    getActivity().goBack();
                } else {
                    showCancelDialog();
                }
            }
        });
        return backBtn;
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        View view = TitleBarUtils.createTextButton(context, "完成");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSignature();
            }
        });
        return view;
    }

    @Override
    public final void bindTitleBar(ViewGroup viewGroup) {
    }

    @Override
    public final String getTitleText() {
        return "个性签名";
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Consumes back only when there are unsaved edits; otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !hasNoChanges()) {
            hideKeyboard();
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Compares the box with the plain text of content, not with content itself: for content
     * "<b>hi</b>", a box holding "hi" counts as unchanged.
     */
    final boolean hasNoChanges() {
        return signatureText.getText().toString()
                .equals(Html.fromHtml(content).toString());
    }

    private void sendSignature() {
        // Saving unchanged text sends nothing and just leaves the screen.
        if (hasNoChanges()) {
            Methods.showToast("本次没有修改", false);
            hideKeyboard();
            getActivity().goBack();
            return;
        }
        // Captured now so the reply stores and broadcasts the text that was sent, even if the box
        // changes while waiting.
        final String newContent = signatureText.getText().toString();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("update_user_sign", newContent);
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue value) {
                final JsonObject jo = (JsonObject) value;
                // The reply's UI work (dialog, toasts, navigation) is posted to the application
                // handler rather than run inside the callback.
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // When checkResponse rejects the reply, only the progress dialog is closed
                        // here.
                        if (Methods.checkResponse(request, jo)) {
                            if ((int) jo.getNum("result") == 1) {
                                // Updating content makes hasNoChanges true, so the back paths no
                                // longer ask for confirmation.
                                content = newContent;
                                notifySignatureChanged(newContent);
                                Methods.showToast("修改完成", false);
                                hideKeyboard();
                                getActivity().goBack();
                            } else {
                                Methods.showToast("修改失败", false);
                            }
                        }
                    }
                });
            }
        };
        // Shown before the request starts; dismissProgress in the reply closes it whatever the
        // result.
        showProgress();
        ServiceProvider.updateInfo(UPDATE_SIGNATURE_TYPE, params, response);
    }

    private void notifySignatureChanged(String newContent) {
        Intent intent = new Intent(SIGNATURE_ACTION);
        intent.putExtra("uid", uid);
        intent.putExtra("content", newContent);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(RenrenApplication.getApplication().getPackageName());
        RenrenApplication.getApplication().sendBroadcast(intent);
    }

    final void hideKeyboard() {
        // Only a focused view gives a window token to close the keyboard from; with none, nothing
        // happens.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 是 leaves without saving; 否 keeps the edits on screen.
     */
    final void showCancelDialog() {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(getActivity());
        builder.setMessage("是否取消编辑")
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().goBack();
                    }
                })
                .setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).create().show();
    }

    private void showProgress() {
        // The guards keep repeated calls from showing or dismissing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("处理中，请稍后...");
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
