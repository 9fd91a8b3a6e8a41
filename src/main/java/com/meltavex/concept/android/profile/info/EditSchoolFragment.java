/*
 * Lists the user's school entries from a ProfileModel and lets the user add, edit or delete them.
 * onCreate takes the serialized model from the arguments and parses its schoolList JSON into a
 * NewSchoolInfo, which setupSchoolList hands to a SectionInfoAdapter. Tapping a row opens
 * EditSchoolFillFragment and the title-bar button opens EditSchoolAddFragment, both carrying the
 * model. A long press offers deletion, which sends a request and changes the local list only once
 * the server reports success. onResume reloads from the cached profile whenever
 * ProfileDataHelper.saveCount has moved since the last load.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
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

import java.util.HashMap;
import com.meltavex.concept.android.R;

public class EditSchoolFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private View rootView = null;
	
	RenrenConceptProgressDialog progressDialog;
	
	ProfileModel profileModel = null;
	NewSchoolInfo schoolInfo = null;
	private InScrollListView listView;

	ProfileDataHelper dataHelper;
	SectionInfoAdapter adapter;
	
	/**
	 * Copy of ProfileDataHelper.saveCount taken at the last load; onResume compares it with the
	 * current count to tell whether the cached profile changed while this screen was hidden.
	 */
	private int dataVersion = 0;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vc_0_0_1_profile_school_info, null);
		setupSchoolList(rootView);
	    return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new RenrenConceptProgressDialog(getActivity());
		
		dataHelper = ProfileDataHelper.getInstance();
		dataVersion = ProfileDataHelper.saveCount;

		profileModel = (ProfileModel)arguments.getSerializable("model");
		// A missing model or an empty school list closes the activity, but onCreate still runs on,
		// so the parse below is guarded against a null model.
		if (profileModel == null ||
			TextUtils.isEmpty(profileModel.schoolList)) {
			getActivity().finish();
		}

		schoolInfo = new NewSchoolInfo();
		if (profileModel != null) {
			schoolInfo.parseJson(profileModel.schoolList);
		}
	}

	@Override
	public final View createLeftView(Context context, ViewGroup parent) {
		TextView leftview = TitleBarUtils.createTitleTextView(context);
		leftview.setText("学校信息");
		return leftview;
	}

	@Override
	public final View createRightView(Context context, ViewGroup parent) {
		View right = TitleBarUtils.createTextButton(context, "添加");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				params.putSerializable("model",profileModel);
				
				getActivity().navigateTo(EditSchoolAddFragment.class,params,null);
			}
		});
		return right;
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		// Example: saveCount is 3 when this screen loads and becomes 4 after another screen saves;
		// on return the mismatch reloads schoolList from the cached profile, records 4 and
		// refreshes the adapter, while an unchanged count skips the reload.
		if (dataVersion != ProfileDataHelper.saveCount) {
			profileModel = dataHelper.getCachedProfile(getActivity());
			schoolInfo.parseJson(profileModel.schoolList);
			dataVersion = ProfileDataHelper.saveCount;

			adapter.setSchoolList(schoolInfo.schools);
		}
	}
	
	/**
	 * Only dismisses the progress dialog; the delete response handler calls it as its last step in
	 * every outcome.
	 */
	public final void loadData() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void setupSchoolList(View v) {
		listView = (InScrollListView) v
				.findViewById(R.id.schoollist);
		
		adapter = new SectionInfoAdapter(this.getActivity(), 1);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				showDeleteDialog(position);
				return true;
			}

		});

		listView.setAdapter(adapter);
		
		// The count test as written accepts zero, so the parsed schools reach the adapter whenever
		// schoolInfo exists.
		if (schoolInfo != null && schoolInfo.getTotalCount() >= 0) {
			adapter.setSchoolList(schoolInfo.schools);
		}
	}

	private void showDeleteDialog(final int index) {
		String[] itmes = { "删除该学校信息" };
		RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(this.getActivity());
		builder.setItems(itmes, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int which, long id) {
				if (which == 0) {
					saveSchoolInfo(index);
				}
			}

		});

		builder.create().show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		if (adapter != null) {
			NewSchool school = (NewSchool) adapter.getItem(index);

			Bundle params = new Bundle();
			params.putSerializable("model",profileModel);
			params.putInt("index", index);
			// The entry's schoolType is passed as "type" next to its index, so the fill screen
			// receives which kind of school the row holds.
			params.putInt("type", school.schoolType);
			
			this.getActivity().navigateTo(EditSchoolFillFragment.class,params,null);
		}
	}

	private void saveSchoolInfo(final int index) {
		HashMap<String, String> baseParams = new HashMap<String, String>();

		// An index outside schoolInfo.schools makes this a no-op: no request is sent and no dialog
		// is shown.
		if (index >= 0 && index < schoolInfo.schools.size()) {
			String key = "";
			int requestType = 1;
			int schoolType = ((NewSchool) schoolInfo.schools.get(index)).schoolType;

			// The payload is built by getOtherSchoolsJson from the index being deleted, and the
			// entry itself stays in schoolInfo until the server confirms.
			String updateInfo = schoolInfo.getOtherSchoolsJson(index);
	        // schoolType selects both the parameter key and the request type for
	        // ServiceProvider.updateInfo; for example type 3 sends the payload under
	        // "save_juniormiddle_school" with request type 512, and type 0 keeps the default
	        // request type 1.
	        switch (schoolType) {
	            case 0:
	                key = "save_university_info";
	                break;
	            case 1:
	            	requestType = 256;
	                key = "save_high_school_info";
	                break;
	            case 2:
	            	requestType = 128;
	                key = "save_technical_school";
	                break;
	            case 3:
	            	requestType = 512;
	                key = "save_juniormiddle_school";
	                break;
	            case 4:
	            	requestType = 1024;
	                key = "save_elementary_school";
	                break;
	            default:
	                break;
			}
			
			// For a schoolType outside 0 to 4 the key is still the empty string and the request
			// type stays 1.
			baseParams.put(key, updateInfo);
			
			INetResponse response = new INetResponse() {	
				@Override
				public final void onResponse(final INetRequest request, final JsonValue json) {
					final JsonObject jsonObject = (JsonObject) json;
					
					// The reply is handled in a Runnable posted to the application handler, so the
					// list, toasts and dialog are touched there rather than inside the network
					// callback.
					RenrenApplication.getHandler().post(new Runnable() {
						public void run() {
							if (Methods.checkResponse(request, jsonObject)) {
								int result = (int)jsonObject.getNum("result");
								// Only a result of 1 removes the entry, rewrites
								// profileModel.schoolList from schoolInfo, persists it through
								// saveProfile and refreshes the list; any other result leaves the
								// list as it was.
								if (result == 1) {
									schoolInfo.removeSchool(index);
									profileModel.schoolList = schoolInfo.toString();
									
									dataHelper.saveProfile(EditSchoolFragment.this.getActivity(), profileModel);
									adapter.setSchoolList(schoolInfo.schools);
									
									Methods.showToast("修改完成", false);
								} else {
									Methods.showToast("修改失败", false);
								}
							} else {
								String error = jsonObject.getString("error_msg");
								if (error != null) {
									Methods.showToast(error, false);
								}
							}
							
							// Runs after every branch so the progress dialog shown before the
							// request is closed.
							loadData();
						}
					});			
				}
			};

			showProgressDialog();
			ServiceProvider.updateInfo(requestType, baseParams, response);
		}
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage("处理中，请稍后...");
			progressDialog.show();
		}
	}
}
