/*
 * Shows a contact-details title bar whose done button sends a profile update and shows a toast on
 * success. createContentView returns null, so the screen contributes only its title bar views.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

public class EditContactFragment extends BaseFragment {
    @Override
    public final View createLeftView(Context context, ViewGroup container) {
        TextView leftView = TitleBarUtils.createTitleTextView(context);
        leftView.setText("联系方式");
        return leftView;
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // The done button triggers loadData.
        View rightView = TitleBarUtils.createTextButton(context, "完成");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditContactFragment.this.loadData();
            }
        });
        return rightView;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle fragmentArguments) {
        return null;
    }

    public final void loadData() {
        // Sends flag 0 with an empty field map, so the request names no changed fields. Only a
        // response that passes checkResponse with result 1 produces the toast; any other outcome
        // shows nothing.
        ServiceProvider.updateInfo(0, new HashMap(), new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                JsonObject jsonObject = (JsonObject) response;
                if (Methods.checkResponse(request, jsonObject) && ((int) jsonObject.getNumber("result")) == 1) {
                    Methods.showToast("修改完成", false);
                }
            }
        });
    }

    private static void doNothing() {
    }
}
