/*
 * Shows a menu of five school levels for adding a school to the profile and opens
 * EditSchoolFillFragment for the level tapped. onCreate takes the ProfileModel from the arguments
 * and parses its schoolList into a NewSchoolInfo that holds a count per level. bindViews then
 * disables each level that already has two or more entries. onClick maps the tapped row to a type
 * code and passes that code, together with the model, to the fill page.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;

public class EditSchoolAddFragment extends BaseFragment implements View.OnClickListener{
	private LinearLayout juniorHighLayout;
	private LinearLayout highSchoolLayout;
	private LinearLayout universityLayout;
	private LinearLayout elementaryLayout;
	private LinearLayout collegeLayout;
	private ProfileModel profileModel = null;
	private NewSchoolInfo schoolInfo = null;
	
	//绑定组件控件
	private void bindViews(View view){
		universityLayout = (LinearLayout) view.findViewById(R.id.university);
		juniorHighLayout = (LinearLayout) view.findViewById(R.id.junior_high);
		highSchoolLayout = (LinearLayout) view.findViewById(R.id.high_school);
		collegeLayout = (LinearLayout) view.findViewById(R.id.college);
		elementaryLayout = (LinearLayout) view.findViewById(R.id.elementary);
		// Two entries is the limit per level: a count of 2 or more disables that row, so a profile
		// that already has two universities can still add the other levels.
		if (schoolInfo != null) {
			if(schoolInfo.universityCount>=2)
				universityLayout.setEnabled(false);
			if(schoolInfo.highSchoolCount>=2)
				highSchoolLayout.setEnabled(false);
			if(schoolInfo.juniorHighCount>=2)
				juniorHighLayout.setEnabled(false);
			if(schoolInfo.collegeCount>=2)
				collegeLayout.setEnabled(false);
			if(schoolInfo.elementaryCount>=2)
				elementaryLayout.setEnabled(false);
		}
		universityLayout.setOnClickListener(this);
		highSchoolLayout.setOnClickListener(this);
		juniorHighLayout.setOnClickListener(this);
		collegeLayout.setOnClickListener(this);
		elementaryLayout.setOnClickListener(this);
	}
	
	@Override
	public final View createLeftView(Context context,ViewGroup container){
		View leftView = TitleBarUtils.createTitleTextView(context);
		((TextView) leftView).setText("添加学校");
		return leftView;
	}
	
	//使得内容呈现出来
	@Override
	protected final View createContentView(LayoutInflater inflater,ViewGroup node,Bundle savedInstanceState){
		View root = inflater.inflate(R.layout.edit_school_add, null);
		bindViews(root);
		return root;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Bundle bundle = arguments;
		profileModel=(ProfileModel) bundle.getSerializable("model");
		// Parsing the model's schoolList here fills the per-level counts before createContentView
		// runs bindViews.
		schoolInfo = new NewSchoolInfo();
		schoolInfo.parseJson(profileModel.schoolList);
	}

	@Override
	public void onClick(View v) {
		// The codes are university 0, high school 1, college 2, junior high 3 and elementary 4.
		// Any other id leaves -1, which only shows a toast.
		int type = -1;
		switch (v.getId()) {
		case R.id.university:
			type = 0;
			break;
		case R.id.junior_high:
			type = 3;
			break;
		case R.id.high_school:
			type = 1;
			break;
		case R.id.college:
			type = 2;
			break;
		case R.id.elementary:
			type = 4;
			break;
		default:
			break;
		}
		if (type == -1) {
			Methods.showToast("类型错误",false);
		} else {
			Bundle args = new Bundle();
			args.putInt("type", type);
			// The same model is passed on, so the fill page works on the profile this menu was
			// opened with.
			args.putSerializable("model",profileModel);
			getActivity().navigateTo(EditSchoolFillFragment.class, args, null);
		}
	}
}
