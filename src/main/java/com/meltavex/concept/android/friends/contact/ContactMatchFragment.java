/*
 * Runs the screen where the user turns on matching of phone contacts to friends, in steps: opt in,
 * fetch the bound mobile number from the server, upload the device contacts, then open the match
 * results. Three flags decide the step: bound and synced are persisted through SettingManager, and
 * phoneNumber comes from the server or from the bind screen. The fourth input, unverifiedPhone,
 * comes from Variables. updateState turns these inputs into a State value, refreshLayout paints
 * the views for that State, and both button listeners read the same State at click time to choose
 * their action. Network and contact work runs off the main thread, and every view change is posted
 * back through RenrenApplication's handler. The screen starts in LOADING_STATE when its view is
 * built, and the real state is worked out only when onAnimationStart fires.
 */
package com.meltavex.concept.android.friends.contact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.contact.Contact;
import com.meltavex.concept.android.contact.ContactManager;
import com.meltavex.concept.android.contact.ContactObserveService;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class ContactMatchFragment extends BaseFragment {
    /**
     * LOADING_STATE is set only while the view is being built, and updateState never returns it;
     * updateState chooses among the other four from the flags.
     */
    enum State {
        LOADING_STATE, INITIAL_STATE,
        BIND_NOT_SYNCHORNIZE_STATE,
        PHONE_NOT_VERIFY_STATE,
        BIND_TO_CHECK_STATE;
    }

    /**
     * Mobile number the server reports as bound, or the one handed back by the bind screen; a
     * non-empty value is what updateState treats as a bound phone.
     */
    String            phoneNumber;
    /**
     * Host activity captured in onCreate; later code uses it to build the progress dialog, start
     * the observe service, read contacts and navigate, so it must be set before the view is
     * created.
     */
    BaseActivity      activity;

    /**
     * Container handed to attachFlipperView for the loading overlay; onResume also passes it to
     * hide the soft keyboard.
     */
    private FrameLayout  flipperContainer;

    private ImageView statusIcon;
    private TextView  titleText;
    private View      phoneRow;
    private ImageView phoneIcon;
    private TextView  phoneText;
    private Button    primaryButton;
    private Button    secondaryButton;

    // 是否开启过联系人匹配
    private boolean     bound        = false;

    /**
     * Phone number from Variables, read once in onCreate; when it is non-empty but no bound number
     * is known, the screen asks the user to verify it.
     */
    private String      unverifiedPhone;
    // 是否已同步联系人
    private boolean     synced       = false;
    /**
     * Modal "syncing" dialog built in createContentView; it cannot be dismissed by touching
     * outside, so only the sync callbacks close it.
     */
    ProgressDialog      progressDialog;

    /**
     * Current step; it drives both refreshLayout and the two click listeners, so the view and the
     * actions only agree if refreshLayout runs after each change.
     */
    State               state        = State.INITIAL_STATE;

    public static void open(BaseActivity activity) {
        // Opened for a result: the bind screen's phone number comes back through onActivityResult.
        activity.navigateForResult(ContactMatchFragment.class, null, null, 0);
    }

    // 设置开启状态
    private void setBound(boolean bound) {
        // The field and the stored setting are written together so that onCreate on a later visit
        // reads back the same flag.
        this.bound = bound;
        SettingManager.getInstance().setContactMatchOpened(this.bound);
    }

    // 设置同步状态
    private void setSynced(boolean synced) {
        // Persisted the same way as bound; onCreate restores it, and updateState needs it to
        // choose between the sync step and the check step.
        this.synced = synced;
        SettingManager.getInstance().setContactSynced(this.synced);
    }

    private void bindViews(ViewGroup contentView) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在同步……");
        progressDialog.setCanceledOnTouchOutside(false);

        flipperContainer = (FrameLayout) contentView
                .findViewById(R.id.flipper_holder);

        statusIcon = (ImageView) contentView.findViewById(R.id.status_icon);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        phoneRow = contentView.findViewById(R.id.phone_row);
        phoneIcon = (ImageView) contentView.findViewById(R.id.phone_icon);
        phoneText = (TextView) contentView.findViewById(R.id.phone_text);
        primaryButton = (Button) contentView
                .findViewById(R.id.primary_button);
        secondaryButton = (Button) contentView
                .findViewById(R.id.secondary_button);

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                case INITIAL_STATE:
                    new RenrenConceptDialog.Builder(getActivity())
                            .setMessage(R.string.contact_match_hint)
                            .setPositiveButton(
                                    R.string.button_ok,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            setBound(true);
                                            requestPhoneNumber();
                                            StatisticsManager.logSquare("2");
                                        }

                                    })
                            .setNegativeButton(R.string.cancel,
                                    null).create().show();
                    break;
                case BIND_NOT_SYNCHORNIZE_STATE:
                    if (getActivity() != null && progressDialog != null) {
                        progressDialog.show();
                    }
                    Log.i("contactmatch", "synchronizeContact ");
                    final long time = System.currentTimeMillis();
                    new Thread() {
                        public void run() {
                            Contact[] contacts = ContactManager.getInstance(
                                    activity).getContacts();
                            if (contacts == null || contacts.length == 0) {
                                RenrenApplication.getHandler().post(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.i("contactmatch",
                                                "synchronizeContact onSyncFail");
                                        if (getActivity() != null && progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                        Methods.showToast(
                                                "该手机号码没有联系人，暂时无法匹配",
                                                true);
                                    }

                                });
                                return;
                            }
                            ServiceProvider.syncContactsWithResult(contacts,
                                    new INetResponse() {
                                        @Override
                                        public final void onResponse(
                                                INetRequest req, JsonValue data) {
                                            Log.i("contactmatch",
                                                    "synchronizeContact response = "
                                                            + data.toJsonString());
                                            if(data instanceof JsonObject) {
                                            JsonObject result = (JsonObject) data;
                                            if (Methods.checkResponse(req,
                                                    result)) {
                                                int rst = (int) result
                                                        .getNumber("result");
                                                if (rst == 1) {
                                                    RenrenApplication
                                                            .getHandler()
                                                            .post(
                                                                    new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            Log.i("contactmatch",
                                                                                    "synchronizeContact onSyncSuccess");
                                                                            setSynced(true);
                                                                            if (getActivity() != null && progressDialog != null) {
                                                                                progressDialog.dismiss();
                                                                            }
                                                                            updateState();
                                                                            refreshLayout();
                                                                        }

                                                                    });
                                                } else {
                                                    RenrenApplication
                                                            .getHandler()
                                                            .post(
                                                                    new Runnable() {

                                                                        @Override
                                                                        public void run() {
                                                                            Log.i("contactmatch",
                                                                                    "synchronizeContact onSyncFail");
                                                                            if (getActivity() != null && progressDialog != null) {
                                                                                progressDialog.dismiss();
                                                                            }
                                                                        }

                                                                    });
                                                }
                                            } else {
                                                RenrenApplication
                                                        .getHandler()
                                                        .post(
                                                                new Runnable() {

                                                                    @Override
                                                                    public void run() {
                                                                        Log.i("contactmatch",
                                                                                "synchronizeContact onSyncFail");
                                                                        if (getActivity() != null && progressDialog != null) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                    }

                                                                });
                                                Methods.showToast(result
                                                        .getString("error_msg"),
                                                        true);
                                            }
                                            }
                                            Log.i(
                                                    "contactmatch",
                                                    "synchronizeContact time = "
                                                            + (System
                                                                    .currentTimeMillis() - time));
                                        }
                                    }, false, 583);
                        };

                    }.start();
                    break;
                case PHONE_NOT_VERIFY_STATE:
                    activity.navigateTo(
                            ContactBindMobileFragment.class, null, null);
                    break;
                case BIND_TO_CHECK_STATE:
                    activity.navigateTo(
                            GetFriendsFragment.class, null, null);
                    break;
                }
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                case BIND_NOT_SYNCHORNIZE_STATE:
                    showRetryDialog();
                    break;
                case BIND_TO_CHECK_STATE:
                    showRetryDialog();
                    break;
                }
            }
        });

        attachFlipperView(flipperContainer);
    }

    /**
     * Stores whether the contact observer should run, and starts ContactObserveService only when
     * enabling; with false this method only records the flag.
     */
    private void updateSyncService(boolean flag) {
        SettingManager.getInstance().setContactObserveEnabled(flag);
        if (flag) {
            activity.startService(new Intent(activity,
                    ContactObserveService.class));
        }
    }

    private void loadSettings() {
        bound = SettingManager.getInstance().isContactMatchOpened();
        synced = SettingManager.getInstance().isContactSynced();
        unverifiedPhone = Variables.getPhoneNumber();
    }

    // 根据开启、绑定和同步情况确定当前状态
    final void updateState() {
        if (bound) {
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (synced) {
                    state = State.BIND_TO_CHECK_STATE;
                    // Contacts are already uploaded, so the observer is enabled and started to
                    // follow later address-book changes.
                    updateSyncService(true);
                } else {
                    // This branch leaves the observe setting as it was; the observer is only
                    // switched on once a sync succeeds or the bind screen returns.
                    state = State.BIND_NOT_SYNCHORNIZE_STATE;
                }
            } else {
                if (!TextUtils.isEmpty(unverifiedPhone)) {
                    state = State.PHONE_NOT_VERIFY_STATE;
                } else {
                    state = State.INITIAL_STATE;
                }
                // Without a bound number there is nothing to match against, so the observer flag
                // is turned off in both sub-cases.
                updateSyncService(false);
            }
        } else {
            state = State.INITIAL_STATE;
            updateSyncService(false);
        }
    }

    /**
     * Touches views, so it must run on the main thread; the network callbacks post to the handler
     * before calling it.
     */
    final void refreshLayout() {
        switch (state) {
        case INITIAL_STATE:
            Log.i("contactmatch", "notifyLayout INITIAL_STATE");
            // Bound but with neither a bound nor an unverified number means the user opted in
            // without a phone, so the bind screen is opened; the initial layout is still painted
            // underneath.
            if (bound) {
                activity.navigateTo(
                        ContactBindMobileFragment.class, null, null);
            }
            statusIcon.setImageResource(R.drawable.match_contact_unavailable);
            titleText.setText(R.string.contact_match_title_without_mobile);
            // GONE here because the initial step has no number to show.
            phoneRow.setVisibility(View.GONE);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.enable_match);
            secondaryButton.setVisibility(View.GONE);
            break;
        case BIND_NOT_SYNCHORNIZE_STATE:
            Log.i("contactmatch", "notifyLayout BIND_NOT_SYNCHORNIZE_STATE");
            statusIcon.setImageResource(R.drawable.match_contact_available);
            titleText.setText(R.string.contact_match_title_with_mobile);
            // The phone row's visibility only changes when a number exists, so otherwise it keeps
            // whatever the previous state set.
            if (!TextUtils.isEmpty(phoneNumber)) { // 已绑定手机
                phoneRow.setVisibility(View.VISIBLE);
                phoneIcon.setImageResource(R.drawable.match_contact_check_icon);
                phoneText.setText(phoneNumber);
            }
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(R.string.enable_match_sync);
            // The secondary button turns matching off, through showRetryDialog.
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.disable_match);
            break;
        case PHONE_NOT_VERIFY_STATE:
            Log.i("contactmatch", "notifyLayout PHONE_NOT_VERIFY_STATE");
            statusIcon
                    .setImageResource(R.drawable.match_contact_send_check_mobile);
            titleText.setText(R.string.contact_match_title_check_mobile);
            // The number shown here is the unverified one from Variables, with a different icon
            // from the bound-number states.
            if (!TextUtils.isEmpty(unverifiedPhone)) {
                phoneRow.setVisibility(View.VISIBLE);
                phoneIcon
                        .setImageResource(R.drawable.match_contact_unverified_mobile_icon);
                phoneText.setText(unverifiedPhone);
            }
            primaryButton.setVisibility(View.VISIBLE);
            // The primary button opens the bind screen so the user can change or verify the
            // number.
            primaryButton.setText(R.string.modify_mobile);
            secondaryButton.setVisibility(View.GONE);
            break;
        case BIND_TO_CHECK_STATE:
            Log.i("contactmatch", "notifyLayout BIND_TO_CHECK_STATE");
            statusIcon.setImageResource(R.drawable.match_contact_available);
            titleText.setText(R.string.contact_match_title_with_mobile);
            if (!TextUtils.isEmpty(phoneNumber)) { // 已绑定手机
                phoneRow.setVisibility(View.VISIBLE);
                phoneIcon.setImageResource(R.drawable.match_contact_check_icon);
                phoneText.setText(phoneNumber);
            }
            primaryButton.setVisibility(View.VISIBLE);
            // Once synced, the primary button opens the match results.
            primaryButton.setText(R.string.check_match);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string.disable_match);
            break;
        // Both buttons are hidden so nothing can be clicked before the real state is known; the
        // click listeners have no case for this state anyway.
        case LOADING_STATE:
            Log.i("contactmatch", "notifyLayout LOADING_STATE");
            statusIcon.setImageResource(R.drawable.match_contact_unavailable);
            titleText.setText(R.string.contact_match_title_without_mobile);
            phoneRow.setVisibility(View.GONE);
            primaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.GONE);
            break;
        }
    }

    private void showSyncConfirmDialog() {
        new RenrenConceptDialog.Builder(getActivity())
                .setMessage(R.string.contact_match_hint)
                .setPositiveButton(R.string.button_ok,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setBound(true);
                                requestPhoneNumber();
                                StatisticsManager.logSquare("2");
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        null).create().show();
    }

    /**
     * Despite its name, confirming this dialog turns matching off: it clears both persisted flags,
     * and updateState then gives INITIAL_STATE and disables the observer. Cancel does nothing.
     */
    private void showRetryDialog() {
        new RenrenConceptDialog.Builder(getActivity())
                .setMessage(R.string.disable_match_content)
                .setPositiveButton(R.string.button_ok,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                setBound(false);
                                setSynced(false);
                                updateState();
                                refreshLayout();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        null).create().show();
    }


    /**
     * Shows the loading overlay, if there is one, and asks the server for the bound mobile. The
     * callback runs off the main thread, so only the phoneNumber field is written there, and the
     * state and view update is posted to the handler.
     */
    final void requestPhoneNumber() {
        if (hasFlipperView()) {
            showFlipperView();
        }
        ServiceProvider.getBindMobile(new INetResponse() {
            @Override
            public final void onResponse(INetRequest req, JsonValue data) {
                Log.i("contactmatch",
                        "getBindPhoneNumber response = " + data.toJsonString());
                JsonObject result = (JsonObject) data;
                if (Methods.checkResponse(req, result)) {
                    String mobile = result.getString("mobile");
                    // An empty or missing mobile keeps any number already held. If none was held,
                    // updateState falls back to PHONE_NOT_VERIFY_STATE or INITIAL_STATE.
                    if (!TextUtils.isEmpty(mobile)) {
                        phoneNumber = mobile;
                    }
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // The overlay is hidden only if it is still showing; another path may
                            // already have closed it.
                            if (hasFlipperView() && isFlipperShowing()) {
                                hideFlipperView();
                            }
                            updateState();
                            refreshLayout();
                        }

                    });
                } else {
                    // On a failed response the state is not recomputed, so the screen keeps its
                    // current state (LOADING_STATE on first entry) and the user only sees the
                    // network error.
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {

                            if (hasFlipperView() && isFlipperShowing()) {
                                hideFlipperView();
                            }
                            Methods.showDefaultNetError();
                        }

                    });
                }
            }
        }, false);
    }

    /**
     * Uploads the device contacts. The progress dialog is shown first, then the contacts are read
     * and sent on a new thread, and each outcome is posted back to onSyncSuccess or onSyncFail on
     * the main thread.
     */
    private void synchronizeContacts() {
        if (getActivity() != null && progressDialog != null) {
            progressDialog.show();
        }
        Log.i("contactmatch", "synchronizeContact ");
        // Start time, used by the elapsed-time log at the end of the response callback.
        final long time = System.currentTimeMillis();
        new Thread() {
            public void run() {
                Contact[] contacts = ContactManager.getInstance(activity)
                        .getContacts();
                // With no contacts to upload, the server is not called; the dialog is closed and
                // the user is told there is nothing to match.
                if (contacts == null || contacts.length == 0) {
                    RenrenApplication.getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            onSyncFail();
                            Methods.showToast("该手机号码没有联系人，暂时无法匹配", true);
                        }

                    });

                    return;
                }
                // The two trailing arguments are passed through to ServiceProvider unchanged.
                ServiceProvider.syncContactsWithResult(contacts,
                        new INetResponse() {
                            @Override
                            public final void onResponse(INetRequest req,
                                    JsonValue data) {
                                Log.i("contactmatch",
                                        "synchronizeContact response = "
                                                + data.toJsonString());
                                // Only a JSON object response is examined; any other response
                                // posts no outcome.
                                if(data instanceof JsonObject) {
                                JsonObject result = (JsonObject) data;
                                if (Methods.checkResponse(req, result)) {
                                    // The server's result code is read as a number and cast to
                                    // int; only 1 counts as success.
                                    int rst = (int) result.getNumber("result");
                                    if (rst == 1) {
                                        RenrenApplication.getHandler().post(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        onSyncSuccess();
                                                    }

                                                });
                                    } else {
                                        // A valid response with any other result code closes the
                                        // dialog without a message, so the button still offers the
                                        // sync for another try.
                                        RenrenApplication.getHandler().post(
                                                new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        onSyncFail();
                                                    }

                                                });
                                    }
                                } else {
                                    RenrenApplication.getHandler().post(new Runnable() {

                                        @Override
                                        public void run() {

                                            onSyncFail();
                                        }

                                    });
                                    // When checkResponse rejects the reply, the server's error_msg
                                    // is shown, in addition to closing the dialog.
                                    Methods.showToast(
                                            result.getString("error_msg"), true);
                                }
                                }
                                // Logged on every path through the callback, success or failure,
                                // as milliseconds since the sync began.
                                Log.i(
                                        "contactmatch",
                                        "synchronizeContact time = "
                                                + (System.currentTimeMillis() - time));
                            }
                        }, false, 583);
            };

        }.start();

    }

    private void showProgressDialog() {
        if (getActivity() != null && progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Marks contacts as synced before recomputing. With bound true and a phone number held,
     * updateState then gives BIND_TO_CHECK_STATE and starts the observer.
     */
    private void onSyncSuccess() {
        Log.i("contactmatch", "synchronizeContact onSyncSuccess");
        setSynced(true);
        if (getActivity() != null && progressDialog != null) {
            progressDialog.dismiss();
        }
        updateState();
        refreshLayout();
    }

    /**
     * Only closes the dialog; the state is left at BIND_NOT_SYNCHORNIZE_STATE so the same button
     * retries the sync.
     */
    private void onSyncFail() {
        Log.i("contactmatch", "synchronizeContact onSyncFail");
        if (getActivity() != null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the view: it inflates the layout, builds the progress dialog, looks up the widgets,
     * wires both buttons and attaches the loading overlay. It ends in LOADING_STATE because the
     * persisted flags have not yet been turned into a state.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.match_contact_fragment, container, false);
        // Uses the activity field, so onCreate must already have run.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("正在同步……");
        progressDialog.setCanceledOnTouchOutside(false);

        flipperContainer = (FrameLayout) contentView
                .findViewById(R.id.flipper_holder);

        statusIcon = (ImageView) contentView.findViewById(R.id.status_icon);
        titleText = (TextView) contentView.findViewById(R.id.title_text);
        phoneRow = contentView.findViewById(R.id.phone_row);
        phoneIcon = (ImageView) contentView.findViewById(R.id.phone_icon);
        phoneText = (TextView) contentView.findViewById(R.id.phone_text);
        primaryButton = (Button) contentView
                .findViewById(R.id.primary_button);
        secondaryButton = (Button) contentView
                .findViewById(R.id.secondary_button);

        // Each click reads the state at that moment, so the same button opts in, syncs, opens the
        // bind screen or opens the results, depending on the step.
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                // Opting in needs a confirmation. OK persists bound=true, then fetches the bound
                // number to move on; Cancel leaves everything unchanged.
                case INITIAL_STATE:
                    new RenrenConceptDialog.Builder(getActivity())
                            .setMessage(R.string.contact_match_hint)
                            .setPositiveButton(
                                    R.string.button_ok,
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            setBound(true);
                                            requestPhoneNumber();
                                            // Statistics event; the code passes "2" as a fixed
                                            // argument.
                                            StatisticsManager.logSquare("2");
                                        }

                                    })
                            .setNegativeButton(R.string.cancel,
                                    null).create().show();
                    break;
                case BIND_NOT_SYNCHORNIZE_STATE:
                    // The progress dialog and the upload start here; the state changes only when
                    // the upload result comes back.
                    synchronizeContacts();
                    break;
                case PHONE_NOT_VERIFY_STATE:
                    // A number exists but is not verified, so the user is sent to the bind screen
                    // to confirm or change it.
                    activity.navigateTo(
                            ContactBindMobileFragment.class, null, null);
                    break;
                case BIND_TO_CHECK_STATE:
                    activity.navigateTo(
                            GetFriendsFragment.class, null, null);
                    break;
                }
            }
        });

        // Only the two bound states have a visible secondary button, and both use it to turn
        // matching off; clicks in other states do nothing.
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                case BIND_NOT_SYNCHORNIZE_STATE:
                    showRetryDialog();
                    break;
                case BIND_TO_CHECK_STATE:
                    showRetryDialog();
                    break;
                }
            }
        });

        attachFlipperView(flipperContainer);
        // Stays in LOADING_STATE, with both buttons hidden, until onAnimationStart works out the
        // real state.
        state = State.LOADING_STATE;
        refreshLayout();
        return contentView;
    }

    /**
     * Handles the bind screen's result. On RESULT_OK the state is set straight to
     * BIND_NOT_SYNCHORNIZE_STATE, without going through updateState; the number comes from the
     * "phone_number" extra, and the observer is enabled before any sync. Other result codes are
     * ignored.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // onResume, which runs first, cleared the open flag of the INITIAL_STATE screen.
            setBound(true);
            state = State.BIND_NOT_SYNCHORNIZE_STATE;
            phoneNumber = data.getStringExtra("phone_number");
            refreshLayout();
            // Persists the observe flag and starts ContactObserveService for the newly bound
            // number.
            updateSyncService(true);
        }
    }

    /**
     * Caches the host activity and restores the two persisted flags and the unverified number;
     * this must happen before createContentView, which uses the activity.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        bound = SettingManager.getInstance().isContactMatchOpened();
        synced = SettingManager.getInstance().isContactSynced();
        unverifiedPhone = Variables.getPhoneNumber();
    }

    /**
     * Enter-animation hook that starts the first load. If the user opted in earlier, the bound
     * number is fetched and that response sets the state. Otherwise updateState runs now, and with
     * bound false it always gives INITIAL_STATE.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        if (bound) {
            requestPhoneNumber();
        } else {
            updateState();
            refreshLayout();
        }
    }

    /**
     * Runs when the screen comes back into view, for example after the bind screen closes.
     */
    @Override
    public final void onResume() {
        Methods.hideSoftInput(flipperContainer);
        // A user still at the initial step has not finished opting in, so the flag is cleared;
        // otherwise the next refreshLayout in INITIAL_STATE would open the bind screen again.
        if (state == State.INITIAL_STATE) {
            setBound(false);
        }
        super.onResume();
    }

    /**
     * Screen title taken from the string resources.
     */
    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.contact_match_title);
    }
}
