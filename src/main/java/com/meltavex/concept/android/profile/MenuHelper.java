/*
 * Builds the action menu of a profile page and runs the chosen action. refreshMenu turns the
 * ProfileModel flags into menu labels; onItemClick matches the tapped label and starts a request,
 * usually after code 18 shows progress. The numbered callback classes then report back through
 * handler codes or runnables posted to the application handler, which change the profile flags and
 * call refreshMenu again. The fragment, activity, profile, menuAdapter and handler fields are
 * package-visible because those callbacks read and change them directly.
 */
package com.meltavex.concept.android.profile;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.FriendsDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MenuHelper implements OnItemClickListener{

	/**
	 * Field initializers have already created menuItems and handler here; the adapter wraps
	 * menuItems, so refreshMenu's changes to that list show after notifyDataSetChanged, and
	 * refreshMenu must come last because it needs menuAdapter and is what sets profile.
	 */
	public MenuHelper(BaseActivity activity, ProfileModel profile,
			boolean followOnly,UserFragment fragment) {
		super();
		this.activity = activity;
		this.fragment = fragment;	
		this.followOnly = followOnly;
		menuList=new ListView(this.activity);
		menuAdapter=new ArrayAdapter<String>(this.activity, R.layout.fan_list_item,menuItems);
		menuList.setAdapter(menuAdapter);
		menuList.setOnItemClickListener(this);
		refreshMenu(profile);
	}
	String getResourceString(int id) {
		return activity.getResources().getString(id);
	}
	private ListView menuList;
	/**
	 * 为true时菜单只有关注/取消关注
	 */
	private boolean followOnly;
	private List<String> menuItems = new ArrayList<String>();
	private int pageType;
	ArrayAdapter<String>  menuAdapter;
	UserFragment fragment;
	BaseActivity activity;
	ProfileModel profile;
	/**
	 * Shared by every request path: methods here send 18 before a request, and the callbacks send
	 * 1, 2, 3 or 9.
	 */
	Handler handler = new MenuHelper$1(this);

	/**
	 * model must be non-null, since relation and the flags are read at once. Example: followOnly
	 * true and isFriend true gives one entry, "取消关注"; followOnly false, relation 2, isFocusFriend
	 * false and inBlockList 0 gives the add special-care label, delete friend and blacklist.
	 */
	protected final void refreshMenu(ProfileModel model) {
		profile=model;
		pageType=profile.relation;
		menuItems.clear();
		if(followOnly){
			if (profile.isFriend)
				menuItems.add("取消关注");
			else
				menuItems.add("关注");
		}else{
			// relation 2 gives the special-care toggle and delete friend, 3 gives add friend, and
			// any other value adds nothing here.
			switch (pageType) {
			case 2:
				String toggleContact;
				// isFocusFriend picks which special-care label shows. Handler messages 1 and 2 flip
				// it, so the label switches after a successful add or remove.
				toggleContact = profile.isFocusFriend ? getResourceString(R.string.profile_lable_special_care_remove)
						: getResourceString(R.string.profile_lable_special_care_add);
				menuItems.add(toggleContact);
				menuItems.add(getResourceString(R.string.profile_lable_delete_friend));
				break;
			case 3:
				menuItems.add("加为好友");
				break;
			default:
				break;
			}
			// After a successful blacklist, inBlockList is set to 1, which drops this entry from the
			// rebuilt menu.
			if(profile.inBlockList==0)
				menuItems.add(getResourceString(R.string.join_blacklist));
		}
		menuAdapter.notifyDataSetChanged();
	}
	/**
	 * Posts MenuHelper$2 to disable the follow button and show progress, then sends the request
	 * with a reason text built from Variables.userName; MenuHelper$3 applies the reply.
	 */
	protected final void addFriend(String info) {
		StatisticsManager.logNoopEventB("3");

		RenrenApplication.getHandler().post(new MenuHelper$2(this));
		MenuHelper$3 response=new MenuHelper$3(this);
	
		ServiceProvider.requestFriend(
						profile.uid,
						activity.getResources().getString(R.string.profile_add_friend_reason,
								Variables.userName), response, false,596, 2, null);

	}
	/**
	 * Without the plugin only a dialog appears and no request is sent; otherwise 18 shows progress
	 * and MenuHelper$4 applies the reply.
	 */
	protected final void followPage() {
		if(!fragment.isPluginEnabled())
			fragment.showPluginDialog();
		else{
			this.handler.sendEmptyMessage(18);
			MenuHelper$4 callback =new MenuHelper$4(this);
			ServiceProvider.becomeFan(profile.uid, callback, false, 10103 );
		
		}
	}

	/**
	 * Opens the message publisher only when isLegacyUserId accepts the uid, handing it the
	 * handler; for other profiles nothing happens.
	 */
	protected final void openPublisher() {
		if(Methods.isLegacyUserId(profile.uid)){
		InputPublisherActivity.startMessagePublisher(fragment.getActivity(), 
				getResourceString(R.string.to_book),
				"", handler, getResourceString(R.string.profile_page_input_hint));
		}
	}
		/**
		 * A null result shows nothing; the server's error_msg wins, and string is shown only when
		 * error_msg is null and string is not empty.
		 */
		static void showResultError(JsonObject result,String string) {
			if(result!=null){
				String message=result.getString("error_msg");
				if(message!=null)
					Methods.showToast(message, false);
				else if(!TextUtils.isEmpty(string))
					Methods.showToast(string , false);
			}
		}
	/**
	 * Posts value with selectedId to the profile uid; MenuHelper$14 reports the outcome. The
	 * handler calls this for code 0 after rejecting empty text.
	 */
	void sendPageRequest(String value, int selectedId) {
		MenuHelper$14 callback = new MenuHelper$14(this);
		ServiceProvider.postGossip(profile.uid, 0L, value, selectedId, callback);
	}
	/**
	 * Sends a broadcast with the page uid as the pageId extra so receivers of this action learn of
	 * the new fan.
	 */
	void broadcastBecomePageFan() {
		Intent intent = new Intent();
		intent.putExtra("pageId", profile.uid);
		intent.setAction("com.meltavex.concept.android.ui.becomepagefan");
		activity.sendBroadcast(intent);
	}
	private void unfollow() {
		handler.sendEmptyMessage(18);
		MenuHelper$5 callback = new MenuHelper$5(this);
		ServiceProvider.getUserRequest(profile.uid, callback, false);
	}
	private void addSpecialCare() {
		handler.sendEmptyMessage(18);
		MenuHelper$6 callback = new MenuHelper$6(this);
		ServiceProvider.addFocusFriend(profile.uid, callback, false);
	}
	private void removeSpecialCare() {
		handler.sendEmptyMessage(18);
		MenuHelper$7 callback = new MenuHelper$7(this);
		ServiceProvider.removeFocusFriend(profile.uid, callback, false);
	}
	private void showDeleteFriendDialog() {
		new RenrenConceptDialog.Builder(activity)
		.setMessage(getResourceString(R.string.sure_delete_friend))
		.setPositiveButton("是", new MenuHelper$9(this))
		.setNegativeButton("否", new MenuHelper$8(this))
		.create().show();
	}
	private void showBlacklistDialog() {
		new RenrenConceptDialog.Builder(activity)
		.setMessage("确定要加入黑名单么,加入后将自动解除好友,并不能查看来自他的新鲜事")
		.setPositiveButton("是", new MenuHelper$11(this))
		.setNegativeButton("否", new MenuHelper$10(this))
		.create().show();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes menuItems, which also fills the adapter and the dialog items. Branches
		// compare label text, so each label here must equal the one refreshMenu adds; a label
		// matching no branch does nothing.
		String title=menuItems.get(position);	
		if (title.equals(getResourceString(R.string.profile_lable_special_care_add)))
		{
			handler.sendEmptyMessage(18);

			MenuHelper$6 callback = new MenuHelper$6(this);

			ServiceProvider.addFocusFriend(profile.uid, callback, false);

		}
		else if (title.equals(getResourceString(R.string.profile_lable_special_care_remove)))
		{
			handler.sendEmptyMessage(18);

			MenuHelper$7 callback = new MenuHelper$7(this);
			ServiceProvider.removeFocusFriend(profile.uid, callback, false);

		}
		else if (title.equals(getResourceString(R.string.profile_lable_delete_friend)))
		{
			// Deleting waits for the "是" button, which calls deleteFriend through MenuHelper$9.
			new RenrenConceptDialog.Builder(activity)
			.setMessage(getResourceString(R.string.sure_delete_friend))
			.setPositiveButton("是", new MenuHelper$9(this))
			.setNegativeButton("否", new MenuHelper$8(this))
			.create().show();
		}
		else if (title.equals(getResourceString(R.string.join_blacklist)))
		{
			// Blacklisting waits for the "是" button, which calls addToBlacklist through
			// MenuHelper$11.
			new RenrenConceptDialog.Builder(activity)
			.setMessage("确定要加入黑名单么,加入后将自动解除好友,并不能查看来自他的新鲜事")					
			.setPositiveButton("是", new MenuHelper$11(this))
			.setNegativeButton("否", new MenuHelper$10(this))
			.create().show();	
		}
		else if (title.equals("加为好友"))
		{
			addFriend(null);
		}
		else if(title.equals("关注")){
			followPage();
		}
		else if (title.equals("取消关注"))
		{
			handler.sendEmptyMessage(18);

			MenuHelper$5 callback = new MenuHelper$5(this);
			ServiceProvider.getUserRequest(profile.uid, callback, false);
		}
		else if (title.equals("留言"))
		{
		}
		else if(title .equals("取消")){
			
		}
		
	
	}
	/**
	 * Removes the row for localid from the local friends table; if the DAO cannot be found,
	 * nothing is removed and nothing is reported.
	 */
	void deleteFriendLocally(long localid){
		try {
			FriendsDAO dao = (FriendsDAO) DAOFactory.getInstance()
					.getDAO(DAOTYPE.FRIENDS);
			dao.deleteByUid(activity,localid);

		} catch (NotFoundDAOException e) {

		}
	}
	
	/**
	 * 18 shows progress first; MenuHelper$12 answers with 3 on success or 9, and either one hides
	 * it.
	 */
	void deleteFriend() {
		handler.sendEmptyMessage(18);
		MenuHelper$12 callback = new MenuHelper$12(this);
		ServiceProvider.removeFriend(profile.uid, callback, false);
	}
	/**
	 * The uid is sent as a string; MenuHelper$13 applies the reply.
	 */
	void addToBlacklist() {
		handler.sendEmptyMessage(18);
		ServiceProvider.addToBlocklist(new MenuHelper$13(this), String.valueOf(profile.uid), false);

	
	}
	/**
	 * 如果添加黑名单成功，本地删除原纪录
	 */
	void removeFriendRecord() {
		// Uses profile.uid rather than a parameter; a missing DAO only prints the stack trace.
		try {
			FriendsDAO dao = (FriendsDAO) DAOFactory.getInstance()
					.getDAO(DAOTYPE.FRIENDS);
			dao.deleteByUid(activity,profile.uid);

		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * The items are a new array copied from menuItems, so a later refreshMenu does not change a
	 * dialog already shown; this helper is passed as the item listener.
	 */
	public final void showMenuDialog(){
		new RenrenConceptDialog.Builder(activity)
		.setItems((String[])menuItems.toArray(new String[]{}),this)
		.create().show();
	}

}
