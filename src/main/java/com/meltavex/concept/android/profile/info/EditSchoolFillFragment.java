/*
 * Lets the user add or edit one school entry (name, department for universities, enrollment year)
 * of a profile and save it to the server. onCreate unpacks the arguments and picks the entry,
 * createContentView fills the fields, and the title-bar buttons either discard or validate and
 * call loadData. The name field opens a search screen whose result returns through
 * onActivityResult under request code 733. Department lists are fetched over the network, parsed
 * by loadDepartments into departmentNames, and shown through handler. Everything works on the
 * shared currentSchool, which is one of the entries of schoolInfo when editing.
 */
package com.meltavex.concept.android.profile.info;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class EditSchoolFillFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parsed copy of the profile's school list; it is edited in place and serialized back into
     * profileModel when a save succeeds.
     */
    NewSchoolInfo schoolInfo;
    ProfileModel profileModel;
    TextView schoolNameText;
    TextView departmentText;
    TextView yearText;
    ProfileDataHelper profileDataHelper;
    /**
     * Entry being edited: an element of schoolInfo.schools when schoolIndex is at least 0,
     * otherwise a fresh entry that loadData adds to schoolInfo.
     */
    NewSchool currentSchool = null;
    private RenrenConceptProgressDialog progressDialog;

    /**
     * Selects the kind of school: 0 university, 1 high school, 2 technical school, 3 junior middle
     * school, 4 elementary school, matching the titles and save keys below.
     */
    int schoolType;

    /**
     * Position of the edited entry in schoolInfo.schools; -1, the default when the "index"
     * argument is absent, means a new entry.
     */
    private int schoolIndex;

    /**
     * Keeps a new entry from being added to schoolInfo twice when the user presses the finish
     * button again after a failed save.
     */
    private boolean newSchoolAdded = false;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are filled only for an existing entry; a new entry starts with empty fields,
        // which the finish button and hasNoChanges rely on.
        View v = inflater.inflate(R.layout.show_edit_school_fill_fragment, null);
        bindSchoolViews(v);
        if (schoolIndex >= 0) {
            //取出数据源
            schoolNameText.setText(this.currentSchool.name);
            if (this.schoolType == 0) {
                departmentText.setText(this.currentSchool.department);
            }
            yearText.setText(String.valueOf(this.currentSchool.enrollYear));
        }
        return v;
    }

    /**
     * The department row stays in its layout default state unless the type is 0, and only then
     * becomes clickable, so for other types departmentText stays empty.
     */
    private void bindSchoolViews(View v) {
        schoolNameText = (TextView) v.findViewById(R.id.edit_school_name_text);
        yearText = (TextView) v.findViewById(R.id.edit_profile_year);
        schoolNameText.setOnClickListener(this);
        yearText.setOnClickListener(this);
        departmentLayout = (LinearLayout) v.findViewById(R.id.edit_department_vertical_layout);
        departmentText = (TextView) v.findViewById(R.id.edit_department_name_text);
        departmentDivider = v.findViewById(R.id.edit_department_divider);
        if (this.schoolType == 0) {
            departmentLayout.setVisibility(View.VISIBLE);
            departmentDivider.setVisibility(View.VISIBLE);
            departmentText.setOnClickListener(this);
        }
        schoolNameText.setOnClickListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 733 is the request code passed to startFragmentForResult for the school search in
        // onClick.
        if (requestCode == 733) {
            if (data != null) {
                String schoolName = data.getStringExtra("schoolName");
                long schoolId = data.getLongExtra("schoolId", -1);
                // Only a valid id (above 0) and a name different from the current one reset the
                // form; picking the same school again keeps the chosen department and year.
                if (schoolId > 0 && !TextUtils.isEmpty(schoolName) && !schoolName.equals(this.currentSchool.name)) {
                    // A new school invalidates the loaded departments and the year, so both are
                    // cleared and must be chosen again.
                    departmentNames.clear();
                    this.departmentText.setText("");
                    this.yearText.setText("");
                    this.currentSchool.name = schoolName;
                    this.currentSchool.schoolId = schoolId;
                    this.schoolNameText.setText(schoolName);
                }

            }
        }
    }

    @Override
    public final String getTitleText() {
        // Types outside 0 to 4, including 5, leave the title empty.
        String title = "";
        switch (this.schoolType) {
            case 0:
                title = "大学信息";
                break;
            case 1:
                title = "高中信息";
                break;
            case 2:
                title = "专科学校信息";
                break;
            case 3:
                title = "初中信息";
                break;
            case 4:
                title = "小学信息";
                break;
            case 5:
                break;
        }
        return title;
    }

    @Override
    public final View createTitleView(Context context, ViewGroup container) {
        View titleView = TitleBarUtils.createBackView(context);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchanged data leaves at once; otherwise the user must confirm discarding the
                // edits.
                if (hasNoChanges())
                    getActivity().goBack();
                else
                    showCancelEditDialog();
            }
        });

        return titleView;
    }

    @Override
    public final View createRightView(Context context, ViewGroup group) {
        View btn = TitleBarUtils.createTextButton(context, "完成");
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nameString = schoolNameText.getText().toString();
                String departmentString = departmentText.getText().toString();
                String yearString = yearText.getText().toString();
                // Name and year are always required; the department is required only for
                // universities.
                if (nameString.equals("") || yearString.equals("")) {
                    Methods.showToast("您填写的信息不全", false);
                } else {
                    if (schoolType == 0) {
                        if (departmentString.equals("")) {
                            Methods.showToast("您填写的信息不全", false);
                            return;
                        }
                    }
                    // When name, department and year all match the stored entry no request is
                    // sent; for a non-university both department strings are compared as they
                    // stand.
                    if (nameString.equals(currentSchool.name)
                            && departmentString.equals(currentSchool.department)) {
                        if (yearString.equals(String.valueOf(currentSchool.enrollYear))) {
                            //直接返回即可
                            Methods.showToast("本次没有任何修改", false);
                            getActivity().goBack();
                            return;
                        }
                    }
                    // Only a real change reaches loadData, which sends the save request.
                    loadData();
                }
            }
        });
        return btn;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressDialog = new RenrenConceptProgressDialog(getActivity());
        profileDataHelper = ProfileDataHelper.getInstance();
        Bundle bundle = this.arguments;
        // The type, index and model arguments must all be set by the caller; a missing "model"
        // would leave profileModel null and fail at the parse below.
        this.schoolType = bundle.getInt("type");
        this.schoolIndex = bundle.getInt("index", -1);
        this.profileModel = (ProfileModel) bundle.getSerializable("model");
        this.schoolInfo = new NewSchoolInfo();
        // Editing works on a parsed copy; profileModel.schoolList is replaced only by
        // saveProfileModel after the server confirms.
        schoolInfo.parseJson(this.profileModel.schoolList);
        if (this.schoolIndex >= 0) {
            this.currentSchool = (NewSchool) this.schoolInfo.schools.get(this.schoolIndex);
        } else {
            this.currentSchool = new NewSchool();
            this.currentSchool.schoolType = this.schoolType;
        }
    }

    public final void loadData() {
        HashMap<String, String> args = new HashMap<String, String>();
        // The department is copied into the entry only for universities; other types keep whatever
        // the entry held.
        if (this.schoolType == 0) {
            this.currentSchool.department = this.departmentText.getText().toString();
        }
        String yearString = this.yearText.getText().toString();
        // A year with non-digit characters ends the save silently, before the progress dialog is
        // shown; an empty year cannot arrive here because the finish button rejects it first.
        if (!TextUtils.isDigitsOnly(yearString))
            return;
        this.currentSchool.enrollYear = Integer.parseInt(this.yearText.getText().toString());
        // A new entry joins schoolInfo before serialization so the request carries the full list
        // for this type, including the new school.
        if (this.schoolIndex < 0 && !this.newSchoolAdded) {
            this.schoolInfo.addSchool(this.schoolType, currentSchool);
            this.newSchoolAdded = true;
        }
        String jsonArrayName = "";
        int networkRequestType = 1;
        // Each type maps to its own request type and parameter key, for example type 1 sends
        // request type 256 under "save_high_school_info"; any other type keeps request type 1 and
        // an empty key.
        switch (this.schoolType) {
            case 0:
                networkRequestType = 1;
                jsonArrayName = "save_university_info";
                break;
            case 1:
                networkRequestType = 256;
                jsonArrayName = "save_high_school_info";
                break;
            case 2:
                networkRequestType = 128;
                jsonArrayName = "save_technical_school";
                break;
            case 3:
                networkRequestType = 512;
                jsonArrayName = "save_juniormiddle_school";
                break;
            case 4:
                networkRequestType = 1024;
                jsonArrayName = "save_elementary_school";
                break;
        }

        // The whole list of schools of this type is sent, not just the edited entry.
        args.put(jsonArrayName, this.schoolInfo.toJsonByType(this.schoolType));

        final INetResponse responseListener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request,
                                         JsonValue response) {
                final JsonObject json = (JsonObject) response;
                // The response may arrive off the UI thread, so all dialog, toast and navigation
                // work is posted to the application handler.
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        if (Methods.checkResponse(request, json)) {
                            int result = (int) json.getNum("result");
                            if (result == 1) {
                                //修改成功
                                saveProfileModel();
                                dismissProgress();
                                Methods.showToast("修改完成", false);
                                getActivity().goBack();
                                //回到上一页
                                getActivity().goBack();
                            } else {
                                dismissProgress();
                                Methods.showToast("修改失败", false);
                            }
                        } else {
                            dismissProgress();
                        }
                    }
                });
            }
        };
        // The progress dialog is shown right before the request and dismissed on every response
        // branch.
        showProgress();
        ServiceProvider.updateInfo(networkRequestType, args, responseListener);
    }

    private void saveProfileModel() {
        // schoolInfo already contains the edited or added entry, so its string form replaces the
        // stored school list before the model is persisted.
        this.profileModel.schoolList = this.schoolInfo.toString();
        this.profileDataHelper.saveProfile(getActivity(), this.profileModel);
    }

    private LinearLayout departmentLayout;
    private View departmentDivider;
    /**
     * Page size passed to searchSchoolInfo when fetching departments.
     */
    private static int defaultCount = 8;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_department_name_text:
                // Departments belong to a chosen university, so without a valid school id no
                // request is made.
                if (currentSchool.schoolId <= 0) {
                    Methods.showToast("请先选择学校,然后再选择院系", false);
                    return;
                }
                showProgress();

                JsonObject jsonObject = new JsonObject();
                // The request names the university by id, sent as a JSON string.
                jsonObject.put("university_id", this.currentSchool.schoolId);
                String params = jsonObject.toJsonString();
                INetResponse listener = new INetResponse() {
                    @Override
                    public void onResponse(INetRequest request, JsonValue response) {
                        final JsonObject json = (JsonObject) response;
                        if (Methods.checkResponse(request, json)) {
                            loadDepartments(json);
                            // loadDepartments fills departmentNames in the callback; the handler
                            // then shows the list, while -1 on failure only clears the progress
                            // dialog.
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    }
                };
                ServiceProvider.searchSchoolInfo(listener, defaultCount, params, 0,
                        false);
                break;
            case R.id.edit_profile_year:
                showYearDialog();
                break;
            case R.id.edit_school_name_text: {
                Bundle bundle = new Bundle();
                bundle.putInt("type", this.schoolType);
                TerminalIAcitvity.startFragmentForResult(getActivity(),
                        EditProfileSearchFragment.class, bundle, 733);
                break;
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the Looper of the thread that constructs
     * the fragment. Message 0 shows the department list, 2 calls goBack twice, 3 and -1 only
     * dismiss the progress dialog, which every message dismisses first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            switch (msg.what) {
                case 0:
                    dismissProgress();
                    // An empty result still gives one choice, "其它院系", so the dialog always has an
                    // item to pick.
                    if (departmentNames.size() == 0) {
                        departmentNames.add("其它院系");
                    }
                    new AlertDialog.Builder(getActivity())
                            .setTitle("学院信息")
                            .setItems(
                                    departmentNames
                                            .toArray(new String[0]),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            String text = departmentNames
                                                    .get(which);
                                            departmentText.setText(text);
                                        }
                                    }).show();
                    break;
                case 2:
                    getActivity().goBack();
                    getActivity().goBack();
                    break;
                case 3:
                    dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Department names from the last successful request; cleared when the school changes or a new
     * list is parsed.
     */
    ArrayList<String> departmentNames = new ArrayList<String>();

    private void loadDepartments(JsonObject json) {
        // Old names are removed first, so a response without a usable list leaves departmentNames
        // empty.
        departmentNames.clear();
        if (json != null) {
            JsonArray deptArray = json.getJsonArray("university_department_list");
            ArrayList list = new ArrayList();
            if (deptArray != null && deptArray.size() != 0) {
                JsonValue[] arrays = deptArray.toArray();
                int arraysLength = arrays.length;
                for (int i = 0; i < arraysLength; i++) {
                    JsonValue jsonValue = arrays[i];
                    // Each element is turned into its string form and split on commas; only the
                    // second field is kept, for example "12,Physics" gives "Physics", and an
                    // element without a comma is skipped.
                    String value = jsonValue.toString();
                    String[] values = value.split(",");
                    if (values.length != 1) {
                        list.add(values[1]);
                    }
                }
                this.departmentNames.addAll(list);
            }
        }
    }

    private void showDepartmentDialog() {
        // Same fallback as message 0 in handler: an empty list gets the single choice "其它院系".
        if (departmentNames.size() == 0) {
            departmentNames.add("其它院系");
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("学院信息")
                .setItems(departmentNames.toArray(new String[0]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String text = departmentNames
                                        .get(which);
                                departmentText.setText(text);
                            }
                        }).show();
    }

    /**
     * 显示入学年份选择对话框
     */
    private void showYearDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear;
        int pastYear;
        final ArrayList<String> years = new ArrayList<String>();
        currentYear = calendar.get(Calendar.YEAR);
        pastYear = 1900;

        if (pastYear > currentYear) {
            // If the current year is before 1900, go back a hundred years
            // from the current year instead.
            pastYear = currentYear - 100;
        }

        // Years run from the current year down to pastYear + 1, newest first, so with pastYear
        // 1900 the last entry is 1901.
        while (currentYear > pastYear) {
            years.add(currentYear + "");
            currentYear--;
        }

        new AlertDialog.Builder(getActivity())
                .setTitle("选择入学年份")
                .setItems(years.toArray(new String[0]),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                String text = years.get(which);
                                // The chosen year is only shown; it is parsed into the entry by
                                // loadData when saving.
                                yearText.setText(text);
                            }
                        }).show();
    }

    /**
     * 判断当前填写的内容与原数据相比是否没有修改
     */
    private boolean hasNoChanges() {
        String nameString = this.schoolNameText.getText().toString().trim();
        String departString = this.departmentText.getText().toString().trim();
        String yearString = this.yearText.getText().toString().trim();
        String key = "";
        // An empty year counts as "0", so a new entry whose stored enrollYear prints as "0"
        // matches an untouched year field.
        if (yearString.equals("")) {
            yearString = "0";
        }
        boolean result = false;
        // Name and year are compared after trimming; for universities the department must match as
        // well, and any difference makes the method return false.
        if (nameString.equals(this.currentSchool.name.trim())
                && yearString.equals(String.valueOf(this.currentSchool.enrollYear))) {
            result = true;
        }
        if (this.schoolType == 0) {
            key = this.currentSchool.department.trim();
            String debugInfo = result + "mschool " + key;
            if (result && departString.equals(key))
                result = true;
            else
                result = false;
        }
        return result;
    }

    /**
     * 提示是否取消编辑
     */
    private void showCancelEditDialog() {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
                getActivity());
        // "是" leaves the screen without saving; "否" has an empty listener and keeps the user on
        // the form.
        builder.setMessage("是否取消编辑").setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().goBack();
            }

        }).setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).create().show();
    }

    public final void dismissProgress() {
        // The isShowing check makes repeated calls harmless, since handler and the save callback
        // may both dismiss.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        // Showing only when not already visible keeps the message from being reset by overlapping
        // requests.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("处理中，请稍后...");
            progressDialog.show();
        }
    }

    /**
     * 从网络上请求院系信息
     */
    private void requestDepartments() {
        // Sends the same department request as the department click in onClick, but does not show
        // the progress dialog first.
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("university_id", this.currentSchool.schoolId);
        String params = jsonObject.toJsonString();
        INetResponse termiObjectListener = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request,
                                         JsonValue response) {
                final JsonObject json = (JsonObject) response;
                // Results go through handler in the same way: 0 after filling departmentNames, -1
                // on failure.
                if (Methods.checkResponse(request, json)) {
                    loadDepartments(json);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        };
        ServiceProvider.searchSchoolInfo(termiObjectListener, defaultCount, params, 0,
                false);
    }
}
