/*
 * Each edit of the keyword field reaches afterTextChanged, which either clears the results for
 * blank text or sends a school search with the trimmed keyword and the school type from the
 * arguments. A reply is parsed into fresh name and id lists, and a posted runnable swaps them into
 * schoolNames and schoolIds only if the reply still matches the field. The two lists are filled
 * together and in the same order, and the ArrayAdapter shows schoolNames, so a tapped position
 * gives the name and id to return with RESULT_OK before the activity finishes.
 */
package com.meltavex.concept.android.profile.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * Searches school names of one school type (argument "type", the same codes as
 * EditSchoolFillFragment) as the user types, and returns the tapped school to the caller as the
 * extras schoolName and schoolId.
 */
public class EditProfileSearchFragment extends BaseFragment implements TextWatcher, INetResponse {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int schoolType;
    private EditText keywordEdit;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter; schoolIds is always cleared and refilled with it, so an index
     * into one is valid in the other.
     */
    private final ArrayList<String> schoolNames = new ArrayList<String>();
    private final ArrayList<Long> schoolIds = new ArrayList<Long>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.arguments != null) {
            this.schoolType = this.arguments.getInt("type");
        }
    }

    @Override
    public String getTitleText() {
        return "搜索学校";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vc_0_0_1_profile_info_search, null);
        keywordEdit = (EditText) v.findViewById(R.id.profile_search_keyword);
        ListView list = (ListView) v.findViewById(R.id.profile_search_list);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.vc_0_0_1_profile_search_school_item, schoolNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("schoolName", schoolNames.get(position));
                // Relies on schoolIds holding the id at the same position as the tapped name.
                data.putExtra("schoolId", schoolIds.get(position).longValue());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        keywordEdit.addTextChangedListener(this);
        return v;
    }

    private void search(final String keyword) {
        JsonObject json = new JsonObject();
        json.put("school_name", keyword);
        json.put("school_type", String.valueOf(schoolType));
        json.putLong("parse_type", 1L);
        // The callback captures the keyword it was sent with, so showResponse can tell whether the
        // reply is stale.
        ServiceProvider.searchSchoolInfo(new INetResponse() {
            @Override
            public void onResponse(INetRequest request, JsonValue response) {
                showResponse(request, response, keyword);
            }
        }, 20, json.toJsonString(), 1, false);
    }

    @Override
    public void onResponse(INetRequest request, JsonValue response) {
        // Replies delivered to the fragment itself carry no keyword, so only the blank-field check
        // applies to them.
        showResponse(request, response, null);
    }

    private void showResponse(INetRequest request, JsonValue response, final String keyword) {
        if (!(response instanceof JsonObject) || !Methods.checkResponse(request, (JsonObject) response)) {
            return;
        }
        JsonArray schools = ((JsonObject) response).getJsonArray("university_list");
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<Long> ids = new ArrayList<Long>();
        if (schools != null) {
            for (int i = 0; i < schools.size(); i++) {
                // Each entry is "id,name".
                String[] items = schools.get(i).toString().split(",", 2);
                // An entry without a comma, or whose part before the comma is empty or not all
                // digits, is skipped, so names and ids are only added as a pair.
                if (items.length == 2 && TextUtils.isDigitsOnly(items[0]) && items[0].length() > 0) {
                    ids.add(Long.parseLong(items[0]));
                    names.add(items[1]);
                }
            }
        }
        // The lists are not touched in the reply callback; the runnable checks the field as it is
        // when it runs, not as it was when the reply came in.
        runOnUiThread2(new Runnable() {
            @Override
            public void run() {
                // A reply for text that has since been cleared is dropped.
                if (TextUtils.getTrimmedLength(keywordEdit.getText()) == 0) {
                    return;
                }
                // A reply for a keyword other than the current text is dropped.
                if (keyword != null && !keyword.equals(keywordEdit.getText().toString().trim())) {
                    return;
                }
                // Both lists are replaced together, and notifyDataSetChanged makes the list redraw
                // from schoolNames.
                schoolNames.clear();
                schoolIds.clear();
                schoolNames.addAll(names);
                schoolIds.addAll(ids);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        // Blank text clears the results at once without a request; a reply still on its way for
        // older text is then dropped by the blank-field check in showResponse.
        if (keyword.length() == 0) {
            schoolNames.clear();
            schoolIds.clear();
            adapter.notifyDataSetChanged();
        } else {
            search(keyword);
        }
    }
}
