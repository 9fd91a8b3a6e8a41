/*
 * Registration step where the user types a school name, picks from server suggestions and then
 * moves on to the year step. afterTextChanged decides on each edit whether to search;
 * searchSchools sends the request with this fragment as the handler, and onResponse parses the
 * reply and posts InputSchoolFragment$1 to refill schoolNames and schoolIds. onSchoolSelected
 * writes a chosen name into the field without starting a new search. The selected name and id,
 * kept by the base class, are what goToSelectYear passes on, and the next button checks only that
 * a name was selected.
 */
package com.meltavex.concept.android.loginfree.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.OnClick;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import com.meltavex.concept.android.R;

/**
 * 注册_填写学校Fragment
 */
@ViewMapping(value = R.layout.v5_7_register_input_school)
public class InputSchoolFragment extends BaseGetSchoolFragment implements TextWatcher, View.OnTouchListener,
        AbsListView.OnScrollListener, INetResponse {
    private View rootView;

    @ViewMapping(value = R.id.register_input_school_edittext)
    EditText mSchoolNameEt;

    @ViewMapping(value = R.id.register_input_school_list)
    ListView mSchoolList;

    @ViewMapping(value = R.id.register_select_school_go_to_select_year)
    Button nextBtn;

    private String schoolKeyword;

    /**
     * Shared with SchoolAdaper and InputSchoolFragment$1; the adapter reads schoolNames on every
     * redraw.
     */
    final InputSchoolFragment$SchoolAdaper adapter = new InputSchoolFragment$SchoolAdaper(this);

    /**
     * One-shot flag: set just before a setText from code so that the afterTextChanged it causes
     * skips searching, and cleared again by that same callback.
     */
    private boolean ignoreTextChange = false;

    @Override
    final void onSubItemSelected(String item) {
    }

    @Override
    final void onSchoolSelected(final String schoolName, View v) {
        // Must be set before setText, because setText calls the watcher added in
        // createContentView2 right away, inside this method.
        ignoreTextChange = true;
        mSchoolList.setVisibility(View.GONE);
        mSchoolNameEt.setText(schoolName);
        if (!TextUtils.isEmpty(schoolName)) {
            // Puts the cursor after the last character; for "ABC College" both ends are 11.
            mSchoolNameEt.setSelection(schoolName.length(), schoolName.length());
        }
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Starts with empty suggestion lists, so the adapter shows nothing until a search reply
        // arrives.
        schoolNames.clear();
        schoolIds.clear();

        // 读取传入的用户名
        searchText = arguments.getString("username");

        // Must run before the fields below are used; they carry @ViewMapping ids and are not
        // assigned anywhere else in this class.
        View content = ViewMapUtil.inflate(this, inflater, container);
        // Binds the @OnClick methods, such as goToSelectYear, to their views inside content.
        ClickMapping.bind(content, this);

        mSchoolList.setAdapter(adapter);
        mSchoolNameEt.addTextChangedListener(this);
        mSchoolList.setOnItemClickListener(schoolClickListener);
        mSchoolList.setOnScrollListener(this);
        mSchoolNameEt.setOnTouchListener(this);

        mSchoolNameEt.requestFocus();

        setTitleRes(R.string.fillinfo_input_school_title);

        // Next stays disabled until afterTextChanged sees at least one character.
        nextBtn.setEnabled(false);

        return content;
    }

    /**
     * Sends the typed text as school_name in a JSON body; the reply comes back to onResponse
     * because this fragment is passed as the INetResponse.
     */
    private void searchSchools(String schoolName) {
        JsonObject json = new JsonObject();
        json.put("school_name", schoolName);
        json.put("school_type", "0123");
        json.putLong("parse_type", 1L);
        ServiceProvider.searchSchoolInfo(this, 4, json.toJsonString(), 1, false);
    }

    /**
     * Hides the soft keyboard for the school field's window, with the same steps as
     * onScrollStateChanged.
     */
    private void releaseRegistration() {
        InputMethodManager imm = (InputMethodManager) RenrenApplication.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSchoolNameEt.getWindowToken(), 0);
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        // unpackResult yields a success flag and the reply object; a false flag or a null object
        // leaves the current list untouched.
        Pair<Boolean, JsonObject> result = Methods.unpackResult(response);
        if (result.first && result.second != null) {
            // Drops replies that arrive after the field fell below two non-blank characters, so a
            // late reply for "ab" cannot reopen the list that the one-character branch hid after
            // the user deleted back to "a".
            if (TextUtils.getTrimmedLength(mSchoolNameEt.getText()) >= 2) {
                JsonObject object = result.second;
                JsonValue[] universities = object.getJsonArray("university_list").toArray();
                String names[] = new String[universities.length];
                Integer ids[] = new Integer[universities.length];
                for (int i = 0; i < universities.length; i++) {
                    JsonValue v = universities[i];
                    // Each entry's text is split on commas, the first part becoming the id when it
                    // is all digits and the second the name, as in "12,North School"; when the
                    // first part is not all digits, that index stays null in both arrays.
                    String items[] = (v.toString().split(","));
                    if (TextUtils.isDigitsOnly(items[0])) {
                        int id = Integer.parseInt(items[0]);
                        String name = items[1];
                        ids[i] = id;
                        names[i] = name;
                    }
                }

                // Replaces both lists, shows the list and refreshes the adapter on the UI thread.
                getActivity().runOnUiThread(new InputSchoolFragment$1(this, names, ids));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the flag is set, this change came from onSchoolSelected and is consumed without
        // searching.
        if (!ignoreTextChange) {
            String cur = s.toString();
            // Empty text disables next. One character drops the selection and hides and empties the
            // list without a search.
            // Two or more characters search again on every change.
            switch (s.length()) {
                case 0:
                    nextBtn.setEnabled(false);
                    break;
                case 1:
                    nextBtn.setEnabled(true);
                    // Clears the chosen school, so goToSelectYear shows the please-select toast
                    // until a suggestion is chosen again.
                    selectedSchoolName = null;
                    selectedSchoolId = 0;
                    mSchoolList.setVisibility(View.INVISIBLE);
                    schoolNames.clear();
                    schoolIds.clear();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    nextBtn.setEnabled(true);
                    // The selection survives only while the text equals the chosen name exactly;
                    // typing "ABC Collegex" after choosing "ABC College" clears it.
                    if (!cur.equals(selectedSchoolName)) {
                        selectedSchoolName = null;
                        selectedSchoolId = 0;
                    }
                    // Runs on every change of two or more characters, so each keystroke sends a
                    // new request.
                    searchSchools(cur);
            }
        } else {
            // Reset here so that only the one change caused by onSchoolSelected's setText is
            // skipped.
            ignoreTextChange = false;
        }
    }

    @Override
    public final void buildState() {

    }

    @Override
    final EditText getInputField() {
        // Gives the base class access to the school input field.
        return mSchoolNameEt;
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        return null;
    }

    @OnClick(value = R.id.register_select_school_go_to_select_year)
    void goToSelectYear() {
        // Checks the stored selection, not the field text, so text that was typed but never chosen
        // from the list is refused.
        if (TextUtils.isEmpty(selectedSchoolName)) {
            Methods.showToastId(R.string.please_select_school_first, false);
        } else {
            // Passes the chosen school plus searchText, the username read from the arguments in
            // createContentView2, to SelectYearFragment.
            createBuilder(SelectYearFragment.class).setSchoolName(selectedSchoolName).setUserName(searchText).setSchoolId(
                    selectedSchoolId).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change in the list's scroll state, including the list coming to rest, hides the
        // keyboard tied to the school field's window.
        InputMethodManager imm = (InputMethodManager) RenrenApplication.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSchoolNameEt.getWindowToken(), 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches on the school field request focus; returning false leaves the event
        // unconsumed, so the field still handles the touch itself.
        switch (v.getId()) {
            case R.id.register_input_school_edittext:
                mSchoolNameEt.requestFocus();
                break;
        }
        return false;
    }
}
