/*
 * Hosts a two-tab album screen for a group room, with a time tab and a classic tab. onLoadMore
 * adds each tab as a child fragment, and both get the same argument bundle. open packs the Room
 * and the click-type enum name into a Bundle, and onViewCreated unpacks them. A tab strip inflated
 * in createContentView shows the current page through setSelected, and onTabChanged keeps it in
 * step. A title-bar image button shares the room.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeEnterGroupAlbum;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseTabFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

public class LbsGroupAlbumMainFragment extends BaseTabFragment implements View.OnClickListener {

	private Room room;
	private StatisticsEnum.ClickTypeEnterGroupAlbum clickType;	

	private View classicTab;
	private View timeTab;
	
	private ImageView titleButton;
	private TextView titleView;
	/**
	 * Both positions stay -1 until onLoadMore stores the indexes returned by addTab; onClick and
	 * onTabChanged compare against them.
	 */
	private int classicPosition = -1;
	private int timePosition = -1;
	
	/**
	 * Distinguishes the title button from the layout's tab ids in onClick's switch.
	 */
	private static final int TITLE_BUTTON_ID = 0x01;
	
	/**
	 * Stores the enum by name so onViewCreated can rebuild it with valueOf. Navigation happens
	 * only when the context is a BaseActivity; otherwise the call does nothing.
	 */
	public static void open(Context context, Room room, StatisticsEnum.ClickTypeEnterGroupAlbum clickTypeA) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("room", room);
		bundle.putString("click_type", clickTypeA.name());
		if(context instanceof BaseActivity){
			((BaseActivity)context).navigateTo(LbsGroupAlbumMainFragment.class, bundle, null);
		}
	}
	
	/**
	 * Parses the room's groupId as a long; a non-numeric id throws NumberFormatException.
	 */
	private long loadData() {
		return Long.parseLong(room.groupId);
	}

	@Override
	public final View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		View view = super.createContentView(inflater, container, savedInstance);
		// The strip starts with the time tab marked selected, matching the tab that onViewCreated
		// opens.
		View tab = inflater.inflate(R.layout.fragment_lbs_group_album_tab, container, false);
		classicTab = tab.findViewById(R.id.tab_classic);
		timeTab = tab.findViewById(R.id.tab_time);
		classicTab.setOnClickListener(this);
		classicTab.setSelected(false);
		timeTab.setOnClickListener(this);
		timeTab.setSelected(true);
		LinearLayout tabsLayout = (LinearLayout) view;
		tabsLayout.addView(tab);
		return view;
	}
	
	@Override
	public final void onTabChanged(int current, boolean fromUser) {
		super.onTabChanged(current, fromUser);
		// A position matching neither tab, such as -1 before the tabs exist, leaves both
		// highlights unchanged.
		if (current == classicPosition) {
			classicTab.setSelected(true);
			timeTab.setSelected(false);
		} else if (current == timePosition){
			classicTab.setSelected(false);
			timeTab.setSelected(true);
		} 
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Arguments are read before the superclass runs because onLoadMore uses room and
		// clickType, and clickType.name() there throws if clickType is still null.
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			room = (Room) bundle.getSerializable("room");
			// valueOf throws if the string is missing or is not a constant name; open always
			// writes name(), so the round trip holds.
			clickType = StatisticsEnum.ClickTypeEnterGroupAlbum.valueOf(bundle.getString("click_type"));
		}
		
		super.onViewCreated(view, savedInstanceState);
		
		selectTab(timePosition, false);
	}
	
	@Override
	public final View createLeftView(Context context, ViewGroup container) {
		titleView = (TextView) super.createLeftView(context, container);
		return titleView;
	}
			
	@Override
	public final View createRightView(Context context, ViewGroup container) {
		// The button is built once and reused on later calls, so its listener and image are set
		// only once.
		if (titleButton == null) {
			titleButton = TitleBarUtils.createImageView(context);
			titleButton.setId(TITLE_BUTTON_ID);
			titleButton.setOnClickListener(this);
			titleButton.setImageResource(R.drawable.chat_niv);
		} 
		return titleButton;
	}

	@Override
	protected final void onLoadMore() {
		// Time is added first, then classic, so their positions follow that order.
		Bundle bundle = new Bundle();
		bundle.putLong("groupID", loadData());
		bundle.putSerializable("room", room);
		bundle.putString("click_type", clickType.name());
		timePosition = addTab(LbsGroupAlbumTimeFragment.class, bundle, null);
		
		classicPosition = addTab(LbsGroupAlbumClassicFragment.class, bundle, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case TITLE_BUTTON_ID:{
			getActivity().shareToRoom(this, room);
		}
		break;
		case R.id.tab_classic:
			selectTab(classicPosition, true);
			break;
		case R.id.tab_time:
			selectTab(timePosition, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final String getTitleText(){
		return getResources2().getString(R.string.tv_chat_photo);
	}
	
}
