/*
 * Lists the user's work entries, parsed from ProfileModel.workplaceInfo into a WorkInfo, and lets
 * the user add, edit or delete them. The title-bar button and a row tap both open
 * EditWorkFillFragment, a tap also passing the row index. Deletion is optimistic: the entry leaves
 * workInfo.works before the request, the whole remaining list is sent, and the entry is put back
 * at its old index if the request fails. onResume reloads from the cached profile when
 * ProfileDataHelper.saveCount differs from the stored dataVersion.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.os.Bundle;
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

public class EditWorkFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private View rootView = null;
	
	private InScrollListView listView;

	ProfileModel profileModel = null;
	WorkInfo workInfo = null;
	ProfileDataHelper dataHelper = null;
	SectionInfoAdapter adapter;
	
	RenrenConceptProgressDialog progressDialog;
	
	private int dataVersion = 0;

	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.vc_0_0_1_profile_edit_works, null);
		setupWorkList(rootView);
	    return rootView;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dataHelper = ProfileDataHelper.getInstance();
		dataVersion = ProfileDataHelper.saveCount;

		progressDialog = new RenrenConceptProgressDialog(getActivity());
		
		// profileModel is dereferenced right away below, so the arguments must carry a non-null
		// "model".
		profileModel = (ProfileModel)arguments.getSerializable("model");

		workInfo =new WorkInfo();
		workInfo.loadFromJson(profileModel.workplaceInfo);
	}

	@Override
	public final View createLeftView(Context context, ViewGroup parent) {
		TextView leftview = TitleBarUtils.createTitleTextView(context);
		leftview.setText("工作信息");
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
				
				getActivity().navigateTo(EditWorkFillFragment.class,params,null);
			}
		});
		return right;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A changed save count means the profile was saved elsewhere since the last load; the work
		// list is reparsed from the cached copy and the adapter refreshed.
		if (dataVersion != ProfileDataHelper.saveCount) {
			profileModel = dataHelper.getCachedProfile(getActivity());
			workInfo.loadFromJson(profileModel.workplaceInfo);
			
			dataVersion = ProfileDataHelper.saveCount;
			adapter.setWorkList(workInfo.works);
		}
	}

	public final void loadData() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void setupWorkList(View v) {
		listView = (InScrollListView) v
				.findViewById(R.id.worklist);
		
		adapter = new SectionInfoAdapter(this.getActivity(), 2);
		
		listView.setAdapter(adapter);
		
		// An empty work list leaves the adapter without a list set.
		if (workInfo != null && workInfo.works.size() > 0) {
			adapter.setWorkList(workInfo.works);
		}
		
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				showDeleteDialog(position);
				return true;
			}

		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		if (adapter != null) {
			Bundle params = new Bundle();
			params.putSerializable("model",profileModel);
			params.putInt("index", index);
			// Unlike the add button, a tap also passes the row position as "index".
			this.getActivity().navigateTo(EditWorkFillFragment.class,params,null);
		}
	}

	private void showDeleteDialog(final int index) {
		String[] itmes = { "删除该工作经历" };
		RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(this.getActivity());
		builder.setItems(itmes, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int which, long id) {
				if (which == 0) {
					// The entry is kept before removal so the response handler can reinsert it at
					// the same index if the save fails.
					final NewWork item = (NewWork) workInfo.works.get(index);
					workInfo.works.remove(index);

					saveWorkInfo(index, item);
				}
			}

		});

		builder.create().show();
	}
	
	private void saveWorkInfo(final int index, final NewWork item) {
		HashMap<String, String> baseParams = new HashMap<String, String>();
		// The payload is the full list after the removal, so the deleted entry is absent from what
		// is sent under request type 2.
		baseParams.put("save_workplace_info", workInfo.toString());

		INetResponse response = new INetResponse() {	
			@Override
			public final void onResponse(final INetRequest request, final JsonValue json) {
				final JsonObject jsonObject = (JsonObject) json;
				
				RenrenApplication.getHandler().post(new Runnable() {
					public void run() {
						if (Methods.checkResponse(request, jsonObject)) {
							int result = (int)jsonObject.getNum("result");
							// On result 1 the shortened list is shown, written back to
							// profileModel.workplaceInfo and persisted through saveProfile.
							if (result == 1) {
								Methods.showToast("修改完成", false);
								adapter.setWorkList(workInfo.works);
								profileModel.workplaceInfo = workInfo.toJsonArray();
								dataHelper.saveProfile(EditWorkFragment.this.getActivity(), profileModel);
							} else {
								// Any other result restores the entry at its old position and
								// shows a failure toast.
								workInfo.works.add(index, item);
								Methods.showToast("修改失败", false);
							}
						} else {
							// A failed response check also restores the entry, but shows no toast.
							workInfo.works.add(index, item);
						}
							
						// Runs after every branch so the progress dialog opened before the request
						// is closed.
						loadData();
					}
				});			
			}
		};

		showProgressDialog();
		ServiceProvider.updateInfo(2, baseParams, response);
	}

	private void showProgressDialog() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage("处理中，请稍后...");
			progressDialog.show();
		}
	}
}
