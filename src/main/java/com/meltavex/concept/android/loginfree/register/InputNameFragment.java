package com.meltavex.concept.android.loginfree.register;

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
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

/**
 * 注册_填写姓名Fragment: the first step of completing a new account (perfect_code 1). The name is
 * saved on the server (update_name), then the school step opens with it.
 */
public class InputNameFragment extends BaseRegisterFragment {
    /**
     * Field flag of the name in updateInfo's request type.
     */
    private static final int UPDATE_NAME_TYPE = 4;

    EditText nameText;
    Button nextButton;

    @Override
    protected View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.v5_7_register_input_name, container, false);
        nameText = (EditText) content.findViewById(R.id.register_input_name_nametext);
        nextButton = (Button) content.findViewById(R.id.register_input_name_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setTitleRes(R.string.fillinfo_input_name_title);
        return content;
    }

    /**
     * An empty name is refused with a toast; otherwise the name is sent and, once the server
     * accepts it (result 1), kept as the user name and the school step opens.
     */
    final void next() {
        final String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Methods.showToast(getResources2().getString(R.string.v5_0_1_guide_register_name_no_null), false);
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("update_name", name);
        ServiceProvider.updateInfo(UPDATE_NAME_TYPE, params, new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue response) {
                if (!(response instanceof JsonObject)) {
                    return;
                }
                final JsonObject obj = (JsonObject) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (Methods.checkResponse(request, obj) && obj.getNum("result") == 1) {
                            Variables.userName = name;
                            createBuilder(InputSchoolFragment.class).setUserName(name).start();
                        }
                    }
                });
            }
        });
    }
}
