/*
 * Screen listing the installed skins through SkinListAdapter. It hands the adapter a handler whose
 * message 0 refreshes the list. While the fragment is resumed, a receiver for the theme-change
 * action shows a blocking dialog when the intent's flag is true and dismisses it otherwise.
 */
package com.meltavex.concept.android.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.resources.RRResources;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ThemeSelectionFragment extends BaseFragment implements View.OnClickListener {
	private static String themeChangeAction = "action_theme_change_finish";
	private static String themeChangingFlagKey = "theme_changing_dlg_flag";
	private LinkedList installedPackages;
	public SkinListAdapter adapter;
	private ListView listView;
	AlertDialog progressDialog;
	private RRResources resources;
	private String themeName;
	
	/**
	 * Message what 0 is what SkinListAdapter's skinListListener sends after reloading its themes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			}

			super.handleMessage(msg);

		}

	};

	/**
	 * Builds a list of version names, one per installed theme package, in the order
	 * getInstalledThemes returned them.
	 */
	@SuppressWarnings("unchecked")
	private List loadData() {
		List data = new ArrayList();
		data.clear();
		int len = installedPackages.size();
		for (int i = 0; i < len; i++) {
			data.add(((PackageInfo)installedPackages.get(i)).versionName);
		}
		return data;
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		// Created here rather than in onCreate because it needs the handler and an attached
		// activity.
		adapter = new SkinListAdapter(getActivity(),handler);
		ViewGroup group = (ViewGroup) inflater.inflate(R.layout.theme_selection_layout, parent,
				false);
		listView = (ListView) group.findViewById(R.id.theme_selection_ListView);
		listView.setDividerHeight(0);
		ThemeManager.getInstance().getResources();
	    this.installedPackages = ThemeManager.getInstance().getInstalledThemes(getActivity());
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		return group;
	}
	
	@Override
	public final void onPause() {
		// Unregisters in onPause to match the registration in onResume, so the receiver is
		// registered only while the fragment is in the foreground.
		getActivity().unregisterReceiver(themeChangeReceiver);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(themeChangeReceiver, new IntentFilter(themeChangeAction));
	}
	
	@Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	@Override
	public final String getTitleText() {
		return "我的皮肤";
	}
	
	private BroadcastReceiver themeChangeReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as false and takes the dismiss branch.
			boolean isThemeLoading = intent.getBooleanExtra(themeChangingFlagKey, false);
			if(isThemeLoading){
				// The dialog cannot be dismissed by back or outside touches; only a later
				// broadcast with the flag false closes it. The content view is set after show
				// because the window is ready at that point.
				progressDialog = new AlertDialog.Builder(getActivity()).create();
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
		        progressDialog.getWindow().setContentView(R.layout.actionsheet_dialog_layout);
			}else{
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		}
	};

	@Override
	public final void buildState() {
	}

	@Override
	public void onClick(View v) {
	}

}
