/*
 * Agreement screen shown before the nearby-users list, with its layout bound through the
 * ViewMapping annotation. Tapping the next button stores agreedValue under ALLOW_AGREEMENT_KEY in
 * shared preferences, then opens NearbyUsersFragment. hasAgreed reads that int back, and the
 * stored value is the only state kept between visits.
 */
package com.meltavex.concept.android.friends.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapping;

/**
 * @Name: 附近的人的开通协议
 */
@ViewMapping(value = R.layout.v5_10_nearby_users_agreement)
public class NearbyUserAgreementFragment extends BaseNearbyUserFragment {

    private static String ALLOW_AGREEMENT_KEY = "AllowNearbyUserAgreement";

    private static int flag = 0;
    private static int agreedValue = 1;

    private static void launch(Activity activity) {
        // Only BaseActivity offers navigateTo; any other activity is ignored.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(NearbyUserAgreementFragment.class, null, null);
        }
    }

    private static void setLoadingState(boolean agreed) {
        SharedPrefHelper.writeInt(ALLOW_AGREEMENT_KEY, agreedValue);
    }

    private static boolean hasAgreed() {
        // A missing key reads as flag, which is 0, so only a stored agreedValue of 1 counts as
        // agreed.
        return SharedPrefHelper.readInt(ALLOW_AGREEMENT_KEY, flag) == agreedValue;
    }

    @OnClick(value = R.id.next_btn)
    private void onNextBtnClick(View v) {
        // The value is stored before the next screen opens, so the agreement is recorded even if
        // that screen is left at once.
        SharedPrefHelper.writeInt(ALLOW_AGREEMENT_KEY, agreedValue);
        NearbyUsersFragment.launch(getActivity());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public final String getTitleText() {
        return getResources2().getString(R.string.nearby_user_agreement_title);
    }
}
