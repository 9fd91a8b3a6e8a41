/*
 * Lets the user edit profile basics (gender, birthday, home city and region), starting from a
 * ProfileModel passed in the fragment arguments. createContentView copies the model into working
 * fields and sets up a date picker and two CitiesDialog pickers, whose callbacks overwrite those
 * fields. isFieldUnchanged compares one working field with the model for a given flag. loadData
 * turns each changed field into a flag bit plus a request entry, sends them through
 * ServiceProvider.updateInfo, and on a success result writes the fields back into the model and
 * saves it. Back navigation asks for confirmation only when some field differs from the model.
 */
package com.meltavex.concept.android.profile.info;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.profile.RegionInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.Calendar;
import java.util.HashMap;

public class EditBaseInfoFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, View.OnClickListener, CitiesDialog.OnCitySelectedListener {
    CitiesDialog homeCityDialog;
    private TextView nameView;
    private TextView birthdayView;
    TextView homeCityView;
    private TextView regionView;
    private RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private CitiesDialog regionDialog;
    private String name;
    int gender;
    private DatePickerDialog birthdayDialog;
    private CitiesDataHelper citiesDataHelper;
    private RenrenConceptProgressDialog progressDialog;
    ProfileDataHelper profileDataHelper;
    ProfileModel model;
    /**
     * Month is kept 1-based here (3 means March), while DatePickerDialog uses 0-based months, so
     * the value is converted when the picker is built and again in onDateSet.
     */
    int year;
    int month;
    int day;
    /**
     * Stays -1 until a home city is picked from the picker. It is sent as cityCode in the
     * home-city update.
     */
    long cityCode = -1L;
    String province;
    String city;
    /**
     * Region working values start empty so that a profile with no stored region still has non-null
     * strings to send and to save.
     */
    String regionProvince = "";
    String regionCity = "";
    RegionInfo regionInfo;
    /**
     * Set when any stored birthday part is 0. The birthday text then stays blank and the picker
     * opens on today's date.
     */
    private boolean birthdayUnset = false;
    long regionId = -1;

    private static String mini(String first, String second) {
        if (!first.equals(second)) {
            first = first + second;
        }
        return first.trim();
    }

    private void findInfoViews(View view) {
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.birthdayView = (TextView) view.findViewById(R.id.birth);
        this.homeCityView = (TextView) view.findViewById(R.id.home);
        this.regionView = (TextView) view.findViewById(R.id.position);
        this.genderGroup = (RadioGroup) view.findViewById(R.id.gendergroup);
        this.maleButton = (RadioButton) view.findViewById(R.id.radiomale);
        this.femaleButton = (RadioButton) view.findViewById(R.id.radiofemale);
    }

    // Flags: 8 birthday, 16 gender, 32 home city, 2048 region
    private boolean isFieldUnchanged(int byteFlag) {
        // A flag outside the four handled cases returns false, so it counts as changed.
        boolean dropOut = false;
        switch (byteFlag) {
            case 8:
                // All three parts must match. Moving only the day from 5 to 6 makes the birthday
                // count as changed.
                if (this.model.birthYear == this.year && this.model.birthMonth == this.month && this.model.birthDay == this.day) {
                    dropOut = true;
                    break;
                }
                break;
            case 32:
                // TextUtils.equals treats two nulls as equal, so a profile with no home city stays
                // unchanged until a city is picked.
                if (TextUtils.equals(this.model.homeProvince, this.province) && TextUtils.equals(this.model.homeCity, this.city)) {
                    dropOut = true;
                    break;
                }
                break;
            case 16:
                if (this.model.gender == this.gender) {
                    dropOut = true;
                    break;
                }
                break;
            case 2048:
                // Compares against the regionInfo built in createContentView, so that method must
                // have run before any change check.
                if (this.regionInfo.provinceName.equals(this.regionProvince) && this.regionInfo.cityName.equals(this.regionCity)) {
                    dropOut = true;
                    break;
                }
                break;
        }
        return dropOut;
    }

    /**
     * Builds the JSON value for one changed field. Gender (16) has no case here and would get an
     * object with no keys, so loadData sends gender as a plain number instead.
     */
    private String buildChangeJson(int byteFlag) {
        JsonObject json = new JsonObject();
        switch (byteFlag) {
            case 8:
                json.putNumber("year", this.year);
                json.putNumber("month", this.month);
                json.putNumber("day", this.day);
                break;
            case 32:
                json.putString("province", this.province);
                json.putString("city", this.city);
                json.putNumber("cityCode", this.cityCode);
                break;
            case 2048:
                json.putString("province", this.regionProvince);
                json.putString("city", this.regionCity);
                json.putNumber("region_id", this.regionId);
                break;
        }
        return json.toJsonString();
    }

    /**
     * Fills the views from the model and wires the pickers, following the same steps as
     * createContentView.
     */
    private void showBaseInfo() {
        this.name = this.model.userName;
        this.nameView.setText(this.name);
        this.gender = this.model.gender;
        if (this.gender == 0) {
            this.femaleButton.setChecked(true);
        } else {
            this.maleButton.setChecked(true);
        }
        this.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == EditBaseInfoFragment.this.femaleButton.getId()) {
                    EditBaseInfoFragment.this.gender = 0;
                } else if (checkedId == EditBaseInfoFragment.this.maleButton.getId()) {
                    EditBaseInfoFragment.this.gender = 1;
                }
            }
        });
        this.year = this.model.birthYear;
        this.month = this.model.birthMonth;
        this.day = this.model.birthDay;
        if (this.year == 0 || this.month == 0 || this.day == 0) {
            this.birthdayUnset = true;
        } else {
            this.birthdayView.setText(this.year + "-" + this.month + "-" + this.day);
        }
        if (this.birthdayUnset) {
            int year = Calendar.getInstance().get(1);
            int month = Calendar.getInstance().get(2);
            int day = Calendar.getInstance().get(5);
            this.birthdayDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        } else {
            this.birthdayDialog = new DatePickerDialog(getActivity(), this, this.year, this.month - 1, this.day);
        }
        this.birthdayView.setOnClickListener(this);
        this.province = this.model.homeProvince;
        this.city = this.model.homeCity;
        this.homeCityView.setText((this.province + " " + this.city).trim());
        this.homeCityDialog = new CitiesDialog(getActivity(), this.citiesDataHelper.getProvinces());
        this.homeCityDialog.setOnCitySelectedListener(new CitiesDialog.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(String str, String country, long id) {
                EditBaseInfoFragment.this.cityCode = id;
                EditBaseInfoFragment.this.province = str;
                EditBaseInfoFragment.this.city = country;
                EditBaseInfoFragment.this.homeCityView.setText(EditBaseInfoFragment.this.province + " " + EditBaseInfoFragment.this.city);
                EditBaseInfoFragment.this.homeCityDialog.dismiss();
            }
        });
        this.homeCityView.setOnClickListener(this);
        // The region is stored serialized in model.regionInfo. With no saved value, regionInfo is still
        // created so later code can read its fields.
        if (!TextUtils.isEmpty(this.model.regionInfo)) {
            this.regionInfo = new RegionInfo();
            this.regionInfo.parseString(this.model.regionInfo);
            String cityName = this.regionInfo.cityName;
            TextUtils.isEmpty(cityName);
            this.regionView.setText(cityName);
            this.regionProvince = this.regionInfo.provinceName;
            this.regionCity = this.regionInfo.cityName;
            this.regionId = this.regionInfo.regionId;
        } else {
            this.regionInfo = new RegionInfo();
        }
        this.regionDialog = new CitiesDialog(getActivity(), this.citiesDataHelper.getCountries());
        this.regionDialog.setOnCitySelectedListener(this);
        this.regionView.setOnClickListener(this);
    }

    private void showBirthdayDialog() {
        this.birthdayDialog.show();
    }

    private void showHomeCityDialog() {
        this.homeCityDialog.show();
    }

    private void showRegionDialog() {
        this.regionDialog.show();
    }

    private void updateBirthdayText() {
        this.birthdayView.setText(this.year + "-" + this.month + "-" + this.day);
    }

    /**
     * Copies every edit into the model and persists it. The region is written back to model.regionInfo
     * only when regionInfo exists.
     */
    private void saveModel() {
        this.model.birthDay = this.day;
        this.model.birthYear = this.year;
        this.model.birthMonth = this.month;
        this.model.gender = this.gender;
        this.model.homeProvince = this.province;
        this.model.homeCity = this.city;
        if (this.regionInfo != null) {
            this.regionInfo.provinceName = this.regionProvince;
            this.regionInfo.cityName = this.regionCity;
            this.regionInfo.regionId = this.regionId;
            this.model.regionInfo = this.regionInfo.toString();
        }
        this.profileDataHelper.saveProfile(getActivity(), this.model);
    }

    /**
     * True only when gender, birthday, home city and region all match the model. The name is only
     * displayed, so it is not compared.
     */
    final boolean hasNoChanges() {
        return isFieldUnchanged(16) && isFieldUnchanged(8) && isFieldUnchanged(32) && isFieldUnchanged(2048);
    }

    final void confirmDiscard() {
        // Confirming leaves the screen and drops the edits. The negative button only closes the
        // dialog.
        new RenrenConceptDialog.Builder(getActivity()).setMessage("是否取消编辑").setPositiveButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditBaseInfoFragment.this.getActivity().goBack();
            }
        }).setNegativeButton("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }

    private void showSavingDialog() {
        // The isShowing check stops a second show while the dialog is already visible.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage("处理中，请稍后...");
            this.progressDialog.show();
        }
    }

    @Override
    public final View createTitleView(Context context, ViewGroup root) {
        View leftView = TitleBarUtils.createBackView(context);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves directly when nothing changed and otherwise asks first, the same rule
                // onKeyDown applies to the hardware back key.
                if (EditBaseInfoFragment.this.hasNoChanges()) {
                    EditBaseInfoFragment.this.getActivity().goBack();
                } else {
                    EditBaseInfoFragment.this.confirmDiscard();
                }
            }
        });
        return leftView;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle fragmentArguments) {
        // Reads model and citiesDataHelper, which onCreate sets, so onCreate must run before this.
        View content = inflater.inflate(R.layout.profile_editinfo_baseinfo, null);
        this.nameView = (TextView) content.findViewById(R.id.textView_name);
        this.birthdayView = (TextView) content.findViewById(R.id.textView_birthday);
        this.homeCityView = (TextView) content.findViewById(R.id.textView_homecity);
        this.regionView = (TextView) content.findViewById(R.id.textView_region);
        this.genderGroup = (RadioGroup) content.findViewById(R.id.radiogroup_gender);
        this.maleButton = (RadioButton) content.findViewById(R.id.radio_male);
        this.femaleButton = (RadioButton) content.findViewById(R.id.radio_female);
        this.name = this.model.userName;
        this.nameView.setText(this.name);
        this.gender = this.model.gender;
        if (this.gender == 0) {
            this.femaleButton.setChecked(true);
        } else {
            this.maleButton.setChecked(true);
        }
        // Maps the checked button to 0 for female and 1 for male, the same values used above to
        // pick the initial button.
        this.genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == EditBaseInfoFragment.this.femaleButton.getId()) {
                    EditBaseInfoFragment.this.gender = 0;
                } else if (checkedId == EditBaseInfoFragment.this.maleButton.getId()) {
                    EditBaseInfoFragment.this.gender = 1;
                }
            }
        });
        this.year = this.model.birthYear;
        this.month = this.model.birthMonth;
        this.day = this.model.birthDay;
        // A 0 in any part means no stored birthday. In that case the text is left empty rather
        // than showing something like "0-0-0".
        if (this.year == 0 || this.month == 0 || this.day == 0) {
            this.birthdayUnset = true;
        } else {
            this.birthdayView.setText(this.year + "-" + this.month + "-" + this.day);
        }
        if (this.birthdayUnset) {
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is already
            // 0-based, which matches what DatePickerDialog expects.
            int year = Calendar.getInstance().get(1);
            int month = Calendar.getInstance().get(2);
            int day = Calendar.getInstance().get(5);
            this.birthdayDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        } else {
            // The stored month is 1-based, so a March birthday stored as 3 is passed to the picker
            // as 2.
            this.birthdayDialog = new DatePickerDialog(getActivity(), this, this.year, this.month - 1, this.day);
        }
        this.birthdayView.setOnClickListener(this);
        this.province = this.model.homeProvince;
        this.city = this.model.homeCity;
        // trim removes the separating space when one part is empty, so a profile with no province
        // shows just the city.
        this.homeCityView.setText((this.province + " " + this.city).trim());
        this.homeCityDialog = new CitiesDialog(getActivity(), this.citiesDataHelper.getProvinces());
        // Home-city picks come from the province list and set province, city and cityCode. The
        // region picker instead uses the country list and reports to this fragment's own
        // onCitySelected.
        this.homeCityDialog.setOnCitySelectedListener(new CitiesDialog.OnCitySelectedListener() {
            @Override
            public final void onCitySelected(String str, String country, long id) {
                EditBaseInfoFragment.this.cityCode = id;
                EditBaseInfoFragment.this.province = str;
                EditBaseInfoFragment.this.city = country;
                EditBaseInfoFragment.this.homeCityView.setText(EditBaseInfoFragment.this.province + " " + EditBaseInfoFragment.this.city);
                EditBaseInfoFragment.this.homeCityDialog.dismiss();
            }
        });
        this.homeCityView.setOnClickListener(this);
        // A stored region fills the three region fields and shows only the city name. Otherwise an
        // empty RegionInfo is created so the change check and the save code have an object to
        // read.
        if (!TextUtils.isEmpty(this.model.regionInfo)) {
            this.regionInfo = new RegionInfo();
            this.regionInfo.parseString(this.model.regionInfo);
            String cityName = this.regionInfo.cityName;
            TextUtils.isEmpty(cityName);
            this.regionView.setText(cityName);
            this.regionProvince = this.regionInfo.provinceName;
            this.regionCity = this.regionInfo.cityName;
            this.regionId = this.regionInfo.regionId;
        } else {
            this.regionInfo = new RegionInfo();
        }
        this.regionDialog = new CitiesDialog(getActivity(), this.citiesDataHelper.getCountries());
        this.regionDialog.setOnCitySelectedListener(this);
        this.regionView.setOnClickListener(this);
        return content;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers and the model must be in place here because createContentView reads them.
        this.progressDialog = new RenrenConceptProgressDialog(getActivity());
        this.citiesDataHelper = CitiesDataHelper.getInstance(getActivity());
        this.profileDataHelper = ProfileDataHelper.getInstance();
        this.model = (ProfileModel) this.arguments.getSerializable("model");
        // Without a model there is nothing to edit, so the hosting activity is finished.
        if (this.model == null) {
            getActivity().finish();
        }
    }

    @Override
    public final void onCitySelected(String province, String city, long cityCode) {
        this.regionProvince = province;
        this.regionCity = city;
        this.regionId = cityCode;
        this.regionView.setText(city);
        this.regionDialog.dismiss();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the confirmation dialog decides what happens.
        // When nothing changed, the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && !hasNoChanges()) {
            confirmDiscard();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final View createLeftView(Context context, ViewGroup container) {
        TextView leftView = TitleBarUtils.createTitleTextView(getActivity());
        leftView.setText("基本资料");
        return leftView;
    }

    @Override
    public final View createRightView(Context context, ViewGroup container) {
        // The done button submits the changed fields through loadData.
        View rightView = TitleBarUtils.createTextButton(context, "完成");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditBaseInfoFragment.this.loadData();
            }
        });
        return rightView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void loadData() {
        // Each changed field adds its bit and one request entry. For example, a new birthday plus
        // a new gender give 8 | 16 = 24, with update_birthday and update_gender entries.
        int byteFlag = 0;
        HashMap<String, String> mapField = new HashMap<>();
        if (!isFieldUnchanged(8)) {
            byteFlag = 8;
            mapField.put("update_birthday", buildChangeJson(8));
        }
        if (!isFieldUnchanged(32)) {
            byteFlag |= 32;
            mapField.put("update_home_city", buildChangeJson(32));
        }
        if (!isFieldUnchanged(16)) {
            byteFlag |= 16;
            // Gender is sent as a bare number equal to the local value XOR 1. A pick of male (1)
            // sends "0", and female (0) sends "1".
            mapField.put("update_gender", String.valueOf(this.gender ^ 1));
        }
        if (!isFieldUnchanged(2048)) {
            byteFlag |= 2048;
            mapField.put("update_region", buildChangeJson(2048));
        }
        // With nothing changed, no request is sent and the screen closes after a toast.
        if (byteFlag == 0) {
            Methods.showToast("本次没有任何修改", false);
            getActivity().goBack();
            return;
        }
        INetResponse response = new INetResponse() {
            @Override
            public final void onResponse(INetRequest request, JsonValue response) {
                // The model is updated only after a response passes checkResponse with result 1,
                // so a failed update leaves the model as it was.
                JsonObject jsonObject = (JsonObject) response;
                if (Methods.checkResponse(request, jsonObject)) {
                    if ((int) jsonObject.getNumber("result") == 1) {
                        EditBaseInfoFragment.this.model.birthDay = EditBaseInfoFragment.this.day;
                        EditBaseInfoFragment.this.model.birthYear = EditBaseInfoFragment.this.year;
                        EditBaseInfoFragment.this.model.birthMonth = EditBaseInfoFragment.this.month;
                        EditBaseInfoFragment.this.model.gender = EditBaseInfoFragment.this.gender;
                        EditBaseInfoFragment.this.model.homeProvince = EditBaseInfoFragment.this.province;
                        EditBaseInfoFragment.this.model.homeCity = EditBaseInfoFragment.this.city;
                        if (EditBaseInfoFragment.this.regionInfo != null) {
                            EditBaseInfoFragment.this.regionInfo.provinceName = EditBaseInfoFragment.this.regionProvince;
                            EditBaseInfoFragment.this.regionInfo.cityName = EditBaseInfoFragment.this.regionCity;
                            EditBaseInfoFragment.this.regionInfo.regionId = EditBaseInfoFragment.this.regionId;
                            EditBaseInfoFragment.this.model.regionInfo = EditBaseInfoFragment.this.regionInfo.toString();
                        }
                        EditBaseInfoFragment.this.profileDataHelper.saveProfile(EditBaseInfoFragment.this.getActivity(), EditBaseInfoFragment.this.model);
                        Methods.showToast("修改完成", false);
                        // Dismissal and navigation are posted to the application handler, so they
                        // run there after this callback returns.
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                EditBaseInfoFragment.this.dismissProgress();
                                EditBaseInfoFragment.this.getActivity().goBack();
                            }
                        });
                        return;
                    }
                    // Any other result keeps the user on the screen with the edits intact, so the
                    // update can be retried.
                    Methods.showToast("修改失败", false);
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EditBaseInfoFragment.this.dismissProgress();
                        }
                    });
                } else {
                    RenrenApplication.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EditBaseInfoFragment.this.dismissProgress();
                        }
                    });
                }
            }
        };
        // The progress dialog is shown before the request goes out. Every response path in the
        // callback posts dismissProgress.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage("处理中，请稍后...");
            this.progressDialog.show();
        }
        ServiceProvider.updateInfo(byteFlag, mapField, response);
    }

    /**
     * Checks for null and visibility, so it does nothing when the dialog was never shown or is
     * already closed.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the three field views to their pickers. Each view was given this
        // fragment as its click listener when the content was built.
        switch (v.getId()) {
            case R.id.textView_homecity:
                this.homeCityDialog.show();
                return;
            case R.id.textView_region:
                this.regionDialog.show();
                return;
            case R.id.textView_birthday:
                this.birthdayDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        this.birthdayView.setText(this.year + "-" + this.month + "-" + this.day);
    }
}
