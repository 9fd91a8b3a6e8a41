package com.meltavex.concept.android.loginfree.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;

/**
 * 注册流程各步骤的基类 (name, school, year, recommended friends and groups). Each step opens the
 * next one in its own screen through createBuilder; every screen is recorded in
 * RegisterFragmentManager so the chain closes as a whole when registration ends.
 */
public abstract class BaseRegisterFragment extends BaseFragment {
    /**
     * Asks whether to skip the remaining steps; yes ends registration (finishRegistration).
     */
    protected RenrenConceptDialog confirmDialog;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        RegisterFragmentManager.INSTANCE.addStep(getActivity());
        // The groups step near the end needs a location; it is looked up while the user types.
        BackgroundThreads.INSTANCE.startLocation();
        confirmDialog = new RenrenConceptDialog.Builder(getActivity())
                .setMessage(R.string.register_skip_rest_confirm)
                .setPositiveButton(R.string.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        finishRegistration();
                    }
                })
                .setNegativeButton(R.string.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }).create();
        return createContentView2(inflater, container, savedInstanceState);
    }

    protected abstract View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    /**
     * Whether the step may be left backwards: true shows the title bar's back arrow. The steps
     * after the school (recommended friends and groups) return false.
     */
    boolean isBackAllowed() {
        return true;
    }

    @Override
    public View createLeftView(Context context, ViewGroup bar) {
        return isBackAllowed() ? super.createLeftView(context, bar) : null;
    }

    /**
     * Ends registration: the desktop opens for the new account and the registration and login
     * screens close.
     */
    final void finishRegistration() {
        Intent desktop = new Intent(getActivity(), NewDesktopActivity.class);
        desktop.putExtra("autoLogin", true);
        desktop.putExtra("from_login", true);
        desktop.putExtra("from", "from_register");
        desktop.putExtra("name", Variables.userName);
        getActivity().startActivity(desktop);
        RegisterFragmentManager.INSTANCE.broadcastActions(true);
    }

    /**
     * Starts the arguments of the next step; the values of this step's arguments are carried on.
     */
    final Builder createBuilder(Class nextStep) {
        return new Builder(nextStep);
    }

    /**
     * Arguments of the next step (school_id, school_name, username, year, response_json_str) and
     * its start in a new screen.
     */
    public final class Builder {
        private final Class nextStep;
        private final Bundle args = new Bundle();

        Builder(Class nextStep) {
            this.nextStep = nextStep;
        }

        public final Builder setSchoolId(int schoolId) {
            args.putInt("school_id", schoolId);
            return this;
        }

        public final Builder setSchoolName(String schoolName) {
            args.putString("school_name", schoolName);
            return this;
        }

        public final Builder setUserName(String userName) {
            args.putString("username", userName);
            return this;
        }

        public final Builder setYear(String year) {
            args.putString("year", year);
            return this;
        }

        public final Builder setResponse(String responseJson) {
            args.putString("response_json_str", responseJson);
            return this;
        }

        public final void start() {
            TerminalIndependenceActivity.startActivityWithExtras(getActivity(), nextStep, args, true,
                    false, -1);
        }
    }
}
