/*
 * Feeds one profile info section to a list view as title and value rows. The constructor fixes the
 * adapter to one of seven type codes. Only the setter that matches that code fills data: it copies
 * a list in and triggers a redraw. getCount, getItem and getView then read the list that belongs
 * to the code. Types 0, 3, 4, 5 and 6 keep colon-joined strings in baseList, type 1 keeps
 * NewSchool records and type 2 keeps NewWork records. getView turns each entry into two texts on
 * an inflated, recycled row, and in type 0 one fixed-title row shows a boys or girls icon in place
 * of text.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavex.concept.android.R;

import java.util.ArrayList;
import java.util.List;

public class SectionInfoAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * These are the type codes, and no shown code changes the choice after the constructor.
	 * getCount, getItem and getView switch on the same values written as the literals 0 to 6.
	 */
	private static int typeBase = 0;
	private static int typeSchool = 1;
	private static int typeWork = 2;
	private static int typeContact = 3;
	private static int typeLike = 4;
	private static int typePageBase = 5;
	private static int typePageDetail = 6;
	
	/**
	 * Types 0, 3, 4, 5 and 6 all share this list, and each entry is a String holding a title and a
	 * value joined by a colon. schoolList serves only type 1 and workList only type 2.
	 */
	private ArrayList baseList = new ArrayList();
	private ArrayList schoolList = new ArrayList();
	private ArrayList workList = new ArrayList();
	private int type = typeBase;
	
	/**
	 * The type is not checked here. An unknown code matches no case in getCount, so the list shows
	 * no rows.
	 */
	public SectionInfoAdapter(Context ctx,int type){
		this.type = type;
		context = ctx;
	}
	
	private void setContacts(ArrayList tips){
		if(type != typeContact){
			throw new IllegalArgumentException("type not equals contact");
		}
		baseList.clear();
		if(null != tips){
			baseList.addAll(tips);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Each setter first throws if the adapter's type does not match. It then replaces the list's
	 * contents with the given elements, so a null argument leaves the list empty, and asks the
	 * list view to redraw.
	 */
	public final void setBaseList(ArrayList tips){
		if(type != typeBase){
			throw new IllegalArgumentException("type not equals base");
		}
		baseList.clear();
		if(null != tips){
			baseList.addAll(tips);
		}
		this.notifyDataSetChanged();
	}
	
	public final void setWorkList(List workList){
		if(type != typeWork){
			throw new IllegalArgumentException("type not equals work");
		}
		this.workList.clear();
		if(null != workList){
			this.workList.addAll(workList);
		}
		this.notifyDataSetChanged();
	}
	
	public final void setLikeList(ArrayList tips){
		if(type != typeLike){
			throw new IllegalArgumentException("type not equals like");
		}
		baseList.clear();
		if(null != tips){
			baseList.addAll(tips);
		}
		this.notifyDataSetChanged();
	}
	
	public final void setSchoolList(ArrayList schoolList){
		if(type != typeSchool){
			throw new IllegalArgumentException("type not equals school");
		}
		this.schoolList.clear();
		if(null != schoolList){
			this.schoolList.addAll(schoolList);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Page types 5 and 6 also store into baseList. getView reads their entries with a rule that
	 * keeps every colon after the first.
	 */
	public final void setPageBaseList(ArrayList schoolList){
		if(type != typePageBase){
			throw new IllegalArgumentException("type not equals page base");
		}
		this.baseList.clear();
		if(null != schoolList){
			this.baseList.addAll(schoolList);
		}
		this.notifyDataSetChanged();
	}
	
	public final void setPageDetailList(ArrayList schoolList){
		if(type != typePageDetail){
			throw new IllegalArgumentException("type not equals page detail");
		}
		this.baseList.clear();
		if(null != schoolList){
			this.baseList.addAll(schoolList);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count = 0;
		switch(type){
			case 0: case 3: case 4: case 5: case 6:
				if(baseList != null){
					count = baseList.size();
				}
				break;
			case 1:
				if(schoolList != null){
					count = schoolList.size();
				}
				break;
			case 2:
				if(workList != null){
					count = workList.size();
				}
				break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		switch(type){
			case 0: case 3: case 4: case 5: case 6:
				if(baseList != null){
					// Only the text between the first and second colon comes back, or null when
					// there is no colon. For example "city:Paris" gives "Paris", and "city:" gives
					// null.
					String[] parts = ((String)baseList.get(position)).split(":");
					item = parts.length > 1 ? parts[1] : null;
				}
				break;
			case 1:
				if(schoolList != null){
					item = (NewSchool)schoolList.get(position);
				}
				break;
			case 2:
				if(workList != null){
					item = (NewWork)workList.get(position);
				}
				break;
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SectionInfoAdapter$ViewHolder holder = null;
		String title = "";
		String value = "";
		// A row is inflated only when the list view offers none to reuse. The holder stored in the
		// tag lets recycled rows skip findViewById.
		if(convertView == null){
			holder = new SectionInfoAdapter$ViewHolder(this);
			convertView = View.inflate(context, R.layout.section_info_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.section_item_title);
			holder.value = (TextView)convertView.findViewById(R.id.section_item_value);
			convertView.setTag(holder);
		}else{
			holder = (SectionInfoAdapter$ViewHolder)convertView.getTag();
		}
		switch(type){
			case 0: case 3: case 4:
				String temp = (String)this.baseList.get(position);
				// For types 0, 3 and 4 the value is the second part with any HTML markup removed.
				// A title with nothing after it, such as "school:", splits into one part and shows
				// the fixed placeholder text.
				String[] tips = temp.split(":");
				title = tips[0];
				if(tips.length == 1){
					value = "未填写";
				}else{
					value = Html.fromHtml(tips[1]).toString();
				}
				break;
			case 1:
				NewSchool school = (NewSchool)this.schoolList.get(position);
				// Code 0 uses the full description, and codes 1 to 4 use the short one, each under
				// its own fixed label. Any other code leaves both texts empty.
				switch (school.schoolType) {
	                case 1:
	                    title = "高中";
	                    value = school.getShortDescription();;
	                    break;
	                case 2:
	                	title = "专科技校";
	                	value = school.getShortDescription();
	                    break;
	                case 3:
	                	title = "初中";
	                	value = school.getShortDescription();
	                    break;
	                case 4:
	                	title = "小学";
	                	value = school.getShortDescription();
	                    break;
	                case 0:
	                	title = "大学";
	                	value = school.getFullDescription();
	                    break;
	                default:
	                	title = "";
	                	value = "";
	                    break;
	            }
				break;
			case 2:
				NewWork work = (NewWork)this.workList.get(position);
				title = "公司";
				// The workplace name is trimmed and stripped of HTML, and the period from
				// formatPeriod goes on a second line.
				value = Html.fromHtml(work.workplaceName.trim()).toString() + "\n" + work.formatPeriod();
				break;
			case 5: case 6:
				String entry = (String)baseList.get(position);
				String[] entryTips = entry.split(":");
				// An entry made only of colons, such as ":", splits into no parts and gives an
				// empty row.
				if(entryTips.length == 0){
					title = "";
					value = "";
				}else if(entryTips.length == 1){
					title = entryTips[0];
					value = "";
				}else if (entryTips.length >= 2){
					title = entryTips[0];
					value = entry.substring(title.length()+1);
				}
		}
		holder.title.setText(title);
		// Only school and work rows get extra spacing: 3 pixels added, with a 1.2 multiplier. Work
		// values always contain a line break.
		if(type == 1 || type==2){
			holder.value.setLineSpacing(3.0f, 1.2f);
		}
		if(type == 0){
			// In type 0 the row with this fixed title shows an icon instead of text. A value of
			// "1" picks the boys icon, "0" picks the girls icon, and anything else shows a fixed
			// fallback text.
			if(title.equals("性别")){
				if(value.equals("1")){
					Drawable boysIcon = context.getResources().getDrawable(R.drawable.profile_basicinfo_boys_icon);
					// setCompoundDrawables draws nothing for a drawable whose bounds are unset, so
					// the bounds are set to the icon's intrinsic size first.
					boysIcon.setBounds(0, 0, boysIcon.getIntrinsicWidth(), boysIcon.getIntrinsicHeight());
					holder.value.setText("");
					holder.value.setCompoundDrawables(boysIcon, null, null, null);
				}else if(value.equals("0")){
					Drawable girlsIcon = context.getResources().getDrawable(R.drawable.profile_basicinfo_girls_icon);
					girlsIcon.setBounds(0, 0, girlsIcon.getIntrinsicWidth(), girlsIcon.getIntrinsicHeight());
					holder.value.setText("");
					holder.value.setCompoundDrawables(girlsIcon, null, null, null);
				}else{
					holder.value.setText("未知的性别");
				}
			}else{
				// Rows are recycled, so a view that last showed an icon must lose it before it
				// shows plain text.
				holder.value.setCompoundDrawables(null, null, null, null);
				holder.value.setText(value);
			}
		}else{
			holder.value.setText(value);
		}
		return convertView;
	}
}
