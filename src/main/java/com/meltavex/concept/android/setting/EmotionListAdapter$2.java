/*
 * Click listener for one emotion row, bound to the position it was created for. In edit mode it
 * starts uninstalling that row's package, unless it is com.meltavex.concept.android, and notifies
 * the adapter; outside edit mode a click does nothing.
 */
package com.meltavex.concept.android.setting;

import android.view.View;

import java.util.Map;

class EmotionListAdapter$2 implements View.OnClickListener {

	private int		position;
	private EmotionListAdapter	adapter;

	EmotionListAdapter$2(EmotionListAdapter adapter, int position){
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v){
		if(this.adapter.editMode && !((String) ((Map) this.adapter.emotionList.get(position)).get("package_name")).equals
		("com.meltavex.concept.android")){
			this.adapter.uninstallPackage((String) ((Map) this.adapter.emotionList.get(position)).get("package_name"));
			this.adapter.notifyDataSetChanged();
		}
	}
}
