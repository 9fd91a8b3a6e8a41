/*
 * Backs a list of emotion packages: two built-in entries, then one entry per package name in
 * GifData.allEmotions. Each entry is a Map with emotion_name, emotion_banner_name, package_name
 * and skin_choice keys. skin_choice is the drawable shown in the row's check image, switched
 * between the normal and delete markers by the edit-mode methods and again in getView. Rows whose
 * package is com.meltavex.concept.android take banner and name from the map; other rows load the
 * banner through a package context and show that package's versionName. EmotionListAdapter$1 and
 * EmotionListAdapter$2 read and replace the package-private fields directly.
 */
package com.meltavex.concept.android.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.PackageChangedReceiver;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EmotionListAdapter extends BaseAdapter {
	/**
	 * Target of message 0, which EmotionListAdapter$1 sends after rebuilding the list.
	 */
	Handler handler;
	private LayoutInflater inflater;
	/**
	 * List of Map entries from buildEmotionList, replaced as a whole by EmotionListAdapter$1 and
	 * indexed by row position in getView and EmotionListAdapter$2.
	 */
	List emotionList;
	/**
	 * Installed packages whose name contains the emotion prefix, filled only in the constructor;
	 * getView reads versionName from here.
	 */
	private LinkedList emotionPackages;
	private int selectedIndex;
	Context context;
	/**
	 * The last package context created, written by buildEmotionList and getView;
	 * findRemoteResource reads it, so it must already point at the package being resolved.
	 */
	private Context remoteContext;
	private PackageInfo installedPackage;
	private LinkedList pendingPackages;
	boolean editMode;

	public EmotionListAdapter(Context context, Handler handler) {
		this.editMode = false;
		this.emotionPackages = new LinkedList();
		this.context = context;
		this.handler = handler;
		this.inflater = LayoutInflater.from(context);
		// buildEmotionList does not read emotionPackages, so building the list before the package
		// scan below does not change its contents.
		this.emotionList = this.buildEmotionList();
		// The listener is kept in a static field, so each new adapter replaces the previous one
		// and only the latest gets download notifications.
		PackageChangedReceiver.emotionListListener = new EmotionListAdapter$1(
				this);
		Iterator iterator = this.context.getPackageManager().getInstalledPackages(
				0).iterator();
		while (iterator.hasNext()) {
			PackageInfo info = (PackageInfo) iterator.next();
			// A substring test, so any installed package whose name contains this text anywhere is
			// collected.
			if (info.packageName.contains("com.meltavex.concept.android.emotion")) {
				this.emotionPackages.add(info);
				String addPakging = "Add Emotion package is:"
						+ info.packageName;
			}
		}
	}

	/**
	 * Looks up, in the given package, the resource whose entry name matches this app's
	 * R.drawable.preview_banner, so each emotion package must ship a drawable with that same name.
	 * It returns 0 when the name is empty or remoteContext is null, and getIdentifier also gives 0
	 * when there is no match.
	 */
	private int findRemoteResource(String packageName, int id, String type) {
		String name = this.getResourceName(R.drawable.preview_banner);
		int result = 0;
		if (!TextUtils.isEmpty(name) && this.remoteContext != null) {
			result = this.remoteContext.getResources().getIdentifier(name,
					type, packageName);
		}

		return result;
	}

	/**
	 * Gives null when context is null; otherwise it gives the bare entry name without package or
	 * type, such as preview_banner for R.drawable.preview_banner.
	 */
	private String getResourceName(int id) {
		String result = null;
		if (this.context != null) {
			result = this.context.getResources().getResourceEntryName(id);
		}

		return result;
	}

	// In edit mode every package other than the built-in one shows the delete marker.
	private void enableEditMode() {
		this.editMode = true;
		int i = 0;
		while (i < this.emotionList.size()) {
			if (!((String) ((Map) this.emotionList.get(i)).get("package_name"))
					.equals("com.meltavex.concept.android")) {
				((Map) this.emotionList.get(i)).put("skin_choice",
						Integer.valueOf(R.drawable.s_box_delete));
			} else {
				((Map) this.emotionList.get(i)).put("skin_choice",
						Integer.valueOf(R.drawable.s_box_normal));
			}

			++i;
		}

		// notifyDataSetChanged makes the list call getView again, so the new skin_choice markers
		// appear.
		this.notifyDataSetChanged();
	}

	/**
	 * Only starts the system uninstall screen for the package and returns true at once; whether
	 * the user confirms is not known at this point.
	 */
	boolean uninstallPackage(String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent("android.intent.action.DELETE",
				packageURI);
		this.context.startActivity(uninstallIntent);
		return true;
	}

	/**
	 * Sets every entry back to the normal marker, including entries that showed the delete marker.
	 */
	private void disableEditMode() {
		this.editMode = false;
		int i = 0;
		while (i < this.emotionList.size()) {
			((Map) this.emotionList.get(i)).put("skin_choice",
					Integer.valueOf(R.drawable.s_box_normal));
			++i;
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Builds a new list on each call: two fixed entries tagged with this app's package name, then
	 * one entry per GifData.allEmotions name in iteration order. If any listed package cannot be
	 * opened, the method returns null rather than a partial list.
	 */
	final List buildEmotionList() {
		ThemeManager.getInstance().getInstalledThemes(this.context);
		ArrayList list = new ArrayList();
		HashMap map = new HashMap();
		map.put("emotion_name", "小幺鸡");
		map.put("emotion_banner_name", Integer.valueOf(R.drawable.preview_banner_xyj));
		map.put("package_name", this.context.getPackageName());
		map.put("skin_choice", Integer.valueOf(R.drawable.s_box_normal));

		list.add(map);
		HashMap map1 = new HashMap();
		map1.put("emotion_name", "象扑君");
		map1.put("emotion_banner_name", Integer.valueOf(R.drawable.preview_banner_sumo));
		map1.put("package_name", this.context.getPackageName());
		map1.put("skin_choice", Integer.valueOf(R.drawable.s_box_normal));
		list.add(map1);
		Iterator iterator = GifData.allEmotions.iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			Map map2 = new HashMap();
			try {
				this.remoteContext = this.context.createPackageContext(
						packageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException ex) {
				String customExStr = "构造远程上下文出错 " + ex;
				return null;
			}

			// Remote rows display the package's versionName in getView, so this emotion_name is
			// stored but not shown.
			map2.put("emotion_name", this.remoteContext.getApplicationInfo().name);
			map2.put("package_name", packageName);
			// Remote entries store this app's generic banner id, but getView loads their banner
			// from the remote package instead.
			map2.put("emotion_banner_name", Integer.valueOf(R.drawable.preview_banner));
			map2.put("skin_choice", Integer.valueOf(R.drawable.s_box_normal));
			String customLogStr = "Custom package name is "
					+ this.remoteContext.getPackageName();
			customLogStr = "Custom name is "
					+ this.remoteContext.getApplicationInfo().name;
			list.add(map2);
		}
		return list;		
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, which covers a null return from buildEmotionList.
		if (this.emotionList != null && this.emotionList.size() != 0) {
			return this.emotionList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int param) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int i;
		EmotionListAdapter$ViewHolder holder = null;
		View view = null;
		// Edit-mode markers are set again on every bind, so entries rebuilt by
		// EmotionListAdapter$1 during editing, which come back with the normal marker, get the
		// delete marker once more.
		if (this.editMode) {
			i = 0;
			while (i < this.emotionList.size()) {
				if (!((String) ((Map) this.emotionList.get(i))
						.get("package_name")).equals("com.meltavex.concept.android")) {
					((Map) this.emotionList.get(i)).put("skin_choice",
							Integer.valueOf(R.drawable.s_box_delete));
				} else {
					((Map) this.emotionList.get(i)).put("skin_choice",
							Integer.valueOf(R.drawable.s_box_normal));
				}
				++i;
			}
		}
		// New rows are inflated and their views cached in the tag; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			holder = new EmotionListAdapter$ViewHolder(this);
			convertView = this.inflater.inflate(R.layout.element_emotion_package, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.emotion_list_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.emotion_list_item_name);
			holder.check = (ImageView) convertView.findViewById(R.id.emotion_list_item_edit);
			convertView.setTag(holder);
		} else {
			holder = (EmotionListAdapter$ViewHolder) convertView.getTag();
		}
		String pakageName = (String) ((Map) this.emotionList.get(position)).get("package_name");
		String logStr = "Create list : Package name is " + pakageName;
		if (!pakageName.equals("com.meltavex.concept.android")) {
			String remoteLogStr = "Add Remote " + pakageName;
			try {
				this.remoteContext = this.context.createPackageContext(
						pakageName, Context.CONTEXT_IGNORE_SECURITY);
			} catch (PackageManager.NameNotFoundException ex) {
				String customExStr = "构造远程上下文出错 " + ex;
				// A package that cannot be opened returns the row as it is, skipping the name,
				// icon, marker and click binding below.
				return convertView;
			}
			i = 0;
			String customLogStr;
			// The versionName of the last matching package is used; with no match, setText is not
			// called.
			while (i < this.emotionPackages.size()) {
				if (((PackageInfo) this.emotionPackages.get(i)).packageName
						.equals(pakageName)) {
					holder.name.setText(((PackageInfo) this.emotionPackages.get(i)).versionName);
					customLogStr = "V-Name: "
							+ ((PackageInfo) this.emotionPackages.get(i)).versionName;
				}
				++i;
			}
			// findRemoteResource reads remoteContext, which was just set above for this same
			// package, so this call must stay after createPackageContext.
			holder.icon.setImageDrawable(this.remoteContext.getResources()
					.getDrawable(
							findRemoteResource(pakageName, R.drawable.preview_banner,
									"drawable")));
			int state = ((Integer) ((Map) this.emotionList.get(position)).get("skin_choice"))
					.intValue();
			holder.check.setImageResource(state);
		} else {
			i = (((Integer) ((Map) this.emotionList.get(position))
					.get("emotion_banner_name")).intValue());
			holder.icon.setImageDrawable(this.context.getResources()
					.getDrawable(i));
			holder.name.setText(((String) (((Map) this.emotionList.get(position))
					.get("emotion_name"))));
			int state1 = (((Integer) (((Map) this.emotionList.get(position))
					.get("skin_choice"))).intValue());
			holder.check.setImageResource(state1);
		}
		convertView.setClickable(true);
		// Each bind attaches a new listener holding the current position, so a recycled row acts
		// on the entry it now shows.
		convertView.setOnClickListener(new EmotionListAdapter$2(this, position));
		view = convertView;
		return view;
	}
}
