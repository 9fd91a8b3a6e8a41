/*
 * Account settings screen. It inflates the settings layout, registers itself as the click listener
 * on two entries, and reacts only to the change-email entry, which opens the barcode fragment for
 * the current user id. The activity is captured in onCreate, so clicks use the activity the
 * fragment was created in.
 */
package com.meltavex.concept.android.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.barcode.MyBarCodeFragment;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;

public class AccountSettingFragment extends BaseFragment implements View.OnClickListener {
    private ProfileModel profileModel;
    private Activity activity;

    public AccountSettingFragment() {
        new ProfileModel();
    }

    @Override
    protected final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.setting_fragment, viewGroup, false);
        layout.findViewById(R.id.setting_account_manage).setOnClickListener(this);

        layout.findViewById(R.id.setting_change_email).setOnClickListener(this);
        return layout;
    }

    @Override
    public final String getTitleText() {
        // Needs the fragment to be attached, since getActivity returns null otherwise.
        return getActivity().getResources().getString(R.string.account_settings_title);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity = getActivity();
    }

    @Override
    public final void buildState() {
    }

    @Override
    public void onClick(View view) {
        // The account-manage entry is registered too, but no case matches its id, so tapping it
        // does nothing.
        switch (view.getId()) {
            case R.id.setting_change_email:
                // activity comes from onCreate, so this depends on onCreate having run;
                // Variables.userId is read at click time.
                MyBarCodeFragment.launchFromCapture(activity, Variables.userId);
                break;
        }
    }
}
