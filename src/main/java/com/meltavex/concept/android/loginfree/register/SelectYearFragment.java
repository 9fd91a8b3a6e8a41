/*
 * Lists enrolment years and sends the chosen year to the server together with the school received
 * in the arguments. createContentView2 reads school_id, school_name and username and fills a list
 * of YEAR_COUNT years; tapping a year copies it into the editable field. next checks the field for
 * four digits, sends a JSON school entry through updateInfo, and on a checked reply opens
 * RecommendGroupsFragment. That next step gets the same school and user values plus the year and
 * the full reply text.
 */
package com.meltavex.concept.android.loginfree.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 注册_选择入学年份Fragment: the enrolment year at the school picked in the previous step. The
 * school and year are saved (update_school_general); the server's reply, which carries the
 * recommended groups and friends, goes on to RecommendGroupsFragment.
 */
public class SelectYearFragment extends BaseRegisterFragment {
    /**
     * Field flag of the general school entry in updateInfo's request type.
     */
    private static final int UPDATE_SCHOOL_TYPE = 4096;
    /**
     * Years offered: this year and the YEAR_COUNT - 1 before it.
     */
    private static final int YEAR_COUNT = 60;

    TextView schoolNameText;
    EditText yearText;
    ListView yearList;
    Button nextButton;
    /**
     * Copied from the arguments when the view is created and read later by next, both for the
     * request and for the next step's arguments.
     */
    private int schoolId;
    private String schoolName;
    private String userName;

    /**
     * This year first, then each year before it, as text.
     */
    static ArrayList<String> buildYears(int thisYear, int count) {
        // Worked case: thisYear 100 and count 3 give ["100", "99", "98"]. A count of 0 gives an
        // empty list.
        ArrayList<String> years = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            years.add(String.valueOf(thisYear - i));
        }
        return years;
    }

    @Override
    protected View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments bundle is used without a null check, so this step expects to be opened
        // with the previous step's arguments.
        schoolId = arguments.getInt("school_id");
        schoolName = arguments.getString("school_name");
        userName = arguments.getString("username");

        View content = inflater.inflate(R.layout.register_select_year_layout, container, false);
        schoolNameText = (TextView) content.findViewById(R.id.register_select_year_school_name);
        yearText = (EditText) content.findViewById(R.id.register_input_year_editText);
        yearList = (ListView) content.findViewById(R.id.register_input_year_list);
        nextButton = (Button) content.findViewById(R.id.register_select_school_and_year_next);

        schoolNameText.setText(getResources2().getString(R.string.register_select_year_your_school, schoolName));
        // The current year comes from the device calendar at the moment the view is built.
        final ArrayList<String> years = buildYears(Calendar.getInstance().get(Calendar.YEAR), YEAR_COUNT);
        yearList.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.select_year_item,
                R.id.year_name, years));
        yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only fills the text field; the user may still edit it, and next reads the
                // field, not the list selection.
                yearText.setText(years.get(position));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setTitleRes(R.string.fillinfo_select_year_title);
        return content;
    }

    /**
     * Without a four-digit year only a toast is shown; otherwise school and year are sent.
     */
    final void next() {
        final String year = yearText.getText().toString().trim();
        // Examples: "199" fails on length, "19a9" fails on digits, and "1999" passes. The range is
        // not checked, so a typed year outside the list is accepted.
        if (TextUtils.isEmpty(year) || year.length() != 4 || !TextUtils.isDigitsOnly(year)) {
            Methods.showResToast(R.string.please_select_year);
            return;
        }
        JsonObject school = new JsonObject();
        // The int school id is stored as a long in the JSON entry.
        school.putLong("school_id", schoolId);
        school.put("school_name", schoolName);
        school.put("enroll_year", year);
        HashMap<String, String> params = new HashMap<String, String>();
        // The whole school entry is serialised into one string value under update_school_general.
        params.put("update_school_general", school.toJsonString());
        ServiceProvider.updateInfo(UPDATE_SCHOOL_TYPE, params, new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue response) {
                if (!(response instanceof JsonObject)) {
                    return;
                }
                final JsonObject obj = (JsonObject) response;
                RenrenApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Here only checkResponse gates the next step; no result field is
                        // examined, and the whole reply is passed on as response_json_str.
                        if (Methods.checkResponse(request, obj)) {
                            createBuilder(RecommendGroupsFragment.class).setSchoolId(schoolId)
                                    .setSchoolName(schoolName).setUserName(userName).setYear(year)
                                    .setResponse(obj.toJsonString()).start();
                        }
                    }
                });
            }
        });
    }
}
