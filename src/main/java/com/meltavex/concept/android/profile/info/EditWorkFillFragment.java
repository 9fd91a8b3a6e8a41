/*
 * onCreate parses the profile's workplaceInfo into a WorkInfo and picks the entry at "index", or a
 * fresh NewWork when the index is missing or out of range, then copies that entry's dates into the
 * four date fields the pickers edit. The name field and those dates are checked and written into
 * the entry only when the title-bar button is pressed. save applies them to the entry, appends it
 * when it is new, shows a progress dialog and sends the whole list. The reply, handled on the
 * application handler, either stores the list in the model and saves the profile, or puts the
 * entry's earlier values back.
 */
package com.meltavex.concept.android.profile.info;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.service.ServiceProvider;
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

/**
 * Edits one work entry (argument "index") of the profile passed as "model", or adds one when no
 * index is given. The whole list is sent with updateInfo(2, ...); the profile is changed and saved
 * only after the server accepts it. An empty quit date means the job is current.
 */
public class EditWorkFillFragment extends BaseFragment implements View.OnClickListener {

    /**
     * onCreate needs arguments holding a serialized ProfileModel under "model".
     */
    private ProfileModel profileModel;
    private ProfileDataHelper profileDataHelper;
    private WorkInfo workInfo;
    private NewWork currentWork;
    /**
     * -1 means a new entry; onCreate also turns any out-of-range index into -1, so later code only
     * tests for >= 0.
     */
    private int workIndex;
    private EditText nameEdit;
    private TextView startText;
    private TextView quitText;
    /**
     * A year of 0 or less means no date is set; months are 1-based, stored as the picker's 0-based
     * month plus one.
     */
    private int startYear;
    private int startMonth;
    private int quitYear;
    private int quitMonth;
    private RenrenConceptProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new RenrenConceptProgressDialog(getActivity());
        profileDataHelper = ProfileDataHelper.getInstance();
        profileModel = (ProfileModel) this.arguments.getSerializable("model");
        // Without an "index" argument the default of -1 selects adding a new entry.
        workIndex = this.arguments.getInt("index", -1);
        workInfo = new WorkInfo();
        workInfo.loadFromJson(profileModel.workplaceInfo);
        if (workIndex >= 0 && workIndex < workInfo.works.size()) {
            currentWork = (NewWork) workInfo.works.get(workIndex);
        } else {
            workIndex = -1;
            currentWork = new NewWork();
        }
        startYear = currentWork.startYear;
        startMonth = currentWork.startMonth;
        quitYear = currentWork.quitYear;
        quitMonth = currentWork.quitMonth;
    }

    @Override
    public String getTitleText() {
        return "工作信息";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.vc_0_0_1_profile_edit_work_fill, null);
        nameEdit = (EditText) v.findViewById(R.id.edit_work_name_text);
        startText = (TextView) v.findViewById(R.id.edit_work_start_time);
        quitText = (TextView) v.findViewById(R.id.edit_work_quit_time);
        startText.setOnClickListener(this);
        quitText.setOnClickListener(this);
        nameEdit.setText(currentWork.workplaceName);
        showDates();
        return v;
    }

    private void showDates() {
        startText.setText(startYear > 0 ? startYear + "年" + startMonth + "月" : "");
        // An unset start date shows nothing, while an unset quit date shows the label for a
        // current job.
        quitText.setText(quitYear > 0 ? quitYear + "年" + quitMonth + "月" : "至今");
    }

    @Override
    public View createRightView(Context context, ViewGroup group) {
        View btn = TitleBarUtils.createTextButton(context, "完成");
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // A name and a start date are required; the quit date may stay unset.
                if (TextUtils.isEmpty(name) || startYear <= 0) {
                    Methods.showToast("您填写的信息不全", false);
                    return;
                }
                // year*100+month turns a date into one comparable number: starting March 2015
                // gives 201503 and quitting November 2014 gives 201411, which is smaller and
                // refused; an equal month passes.
                if (quitYear > 0 && (quitYear * 100 + quitMonth) < (startYear * 100 + startMonth)) {
                    Methods.showToast("离职时间不能早于入职时间", false);
                    return;
                }
                // Only an existing entry can count as unchanged; a new entry always goes on to
                // save.
                if (workIndex >= 0 && name.equals(currentWork.workplaceName) && startYear == currentWork.startYear
                        && startMonth == currentWork.startMonth && quitYear == currentWork.quitYear
                        && quitMonth == currentWork.quitMonth) {
                    Methods.showToast("本次没有任何修改", false);
                    getActivity().goBack();
                    return;
                }
                save(name);
            }
        });
        return btn;
    }

    private void save(String name) {
        // When editing, the entry inside workInfo.works is changed in place, so the serialized
        // list below already carries the edit.
        final NewWork work = workIndex >= 0 ? currentWork : new NewWork();
        final String oldName = work.workplaceName;
        // Earlier values are kept so a failed reply can undo the in-place change.
        final int[] oldDates = { work.startYear, work.startMonth, work.quitYear, work.quitMonth };
        work.workplaceName = name;
        work.startYear = startYear;
        work.startMonth = startMonth;
        work.quitYear = quitYear;
        work.quitMonth = quitMonth;
        if (workIndex < 0) {
            // Appended before serializing so the new entry is part of the payload.
            workInfo.works.add(work);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // The complete work list is sent, not just the edited entry.
        params.put("save_workplace_info", workInfo.toString());
        INetResponse response = new INetResponse() {
            @Override
            public void onResponse(final INetRequest request, JsonValue value) {
                final JsonObject json = value instanceof JsonObject ? (JsonObject) value : null;
                // Dismissing the dialog, toasts and navigation happen in this posted runnable
                // rather than in the network callback itself.
                RenrenApplication.getHandler().post(new Runnable() {
                    public void run() {
                        dismissProgress();
                        // Success needs a JSON object that passes checkResponse and has result 1;
                        // anything else, a non-object reply included, takes the undo path.
                        if (json != null && Methods.checkResponse(request, json) && json.getNum("result") == 1) {
                            // The model and the saved profile change only after the server has
                            // accepted the list.
                            profileModel.workplaceInfo = workInfo.toJsonArray();
                            profileDataHelper.saveProfile(getActivity(), profileModel);
                            Methods.showToast("修改完成", false);
                            getActivity().goBack();
                        } else {
                            // The list is put back as it was, so a retry sends the same change.
                            if (workIndex < 0) {
                                workInfo.works.remove(work);
                            } else {
                                work.workplaceName = oldName;
                                work.startYear = oldDates[0];
                                work.startMonth = oldDates[1];
                                work.quitYear = oldDates[2];
                                work.quitMonth = oldDates[3];
                            }
                            Methods.showToast("修改失败", false);
                        }
                    }
                });
            }
        };
        // Keeps a second press from showing the progress dialog again while it is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("处理中，请稍后...");
            progressDialog.show();
        }
        ServiceProvider.updateInfo(2, params, response);
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        final boolean start = v.getId() == R.id.edit_work_start_time;
        Calendar now = Calendar.getInstance();
        // The picker opens at the stored date, or at the current year and month when that date is
        // unset.
        int year = start ? startYear : quitYear;
        int month = start ? startMonth : quitMonth;
        if (year <= 0) {
            year = now.get(Calendar.YEAR);
            month = now.get(Calendar.MONTH) + 1;
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (start) {
                    startYear = y;
                    startMonth = m + 1;
                } else {
                    quitYear = y;
                    quitMonth = m + 1;
                }
                showDates();
            }
        }, year, Math.max(month, 1) - 1, 1);
        // Only the quit-date picker gets the extra button, since the start date cannot be left
        // unset.
        if (!start) {
            // The negative button clears the quit date: the job is current.
            dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "至今", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface d, int which) {
                    quitYear = 0;
                    quitMonth = 0;
                    showDates();
                }
            });
        }
        dialog.show();
    }
}
