/*
 * Shows a profile-completion screen where the user sets gender and school, prefilled from the
 * server or a local cache. loadData and the cache-then-network paths parse a ProfileModel through
 * ProfileDataHelper and post message 10001 to the handler, which fills the name hint, gender
 * buttons, first school and avatar; a failed response check posts 10002, which dismisses the
 * dialog and goes back. Tapping the school row slides the root view up and opens the school
 * picker, whose result sets schoolName and schoolId. Save passes the current gender and any picked
 * school to submitGenderAndSchool, and a result of 1 reloads, sets the activity result and
 * finishes.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.profile.info.EditBaseInfoFragment;
import com.meltavex.concept.android.profile.info.NewSchool;
import com.meltavex.concept.android.profile.info.NewSchoolInfo;
import com.meltavex.concept.android.profile.info.WorkInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

public class ComlpleteProfileFragment extends BaseFragment{
	
	/**
	 * Request code given to the school picker; it equals REQUEST_SCHOOL, so the picker's reply
	 * reaches that branch of onActivityResult.
	 */
	private static int defaultRequestCode=10001;	
	private static int defaultResultCode=10002;
	private static final int REQUEST_SCHOOL=10001;
	private static final int REQUEST_PROFILE = 10002;
	private static final int REQUEST_EXTRA = 10003;
	private ImageLoader imageLoader;
	ProfileDataHelper profileDataHelper;
	ProgressDialog progressDialog;
	/**
	 * Set in onCreate from the user id; chooses requestPageUpdates over requestFullProfile and is
	 * passed to every parse and cache lookup.
	 */
	boolean legacyUser=false;
	/**
	 * Becomes true only when the picker returns an intent, so a school shown from the loaded
	 * profile is never resent on save.
	 */
	boolean schoolSelected=false;
	boolean genderCleared=false;
	
	RadioButton maleButton,femaleButton;
	TextView schoolNameView;
	TextView nameView;
	ImageView avatarView;
	Button saveButton;
	/**
	 * NOTSET means save sends no gender.
	 */
	Gender gender=Gender.NOTSET;
	View rootView;
	ProfileModel profileModel;
	
	NewSchoolInfo schoolInfo;
	WorkInfo workInfo;
	long schoolId;
	String schoolName;

	/**
	 * 刷新profile的广播接收者
	 * */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
		}
	};

	/**
	 * Network callbacks post here so that view updates run on the thread that created the
	 * fragment; message 10001 expects profileModel to have just been assigned.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 10001: {
				progressDialog.dismiss();
				String schoolPage = profileModel.schoolList;
				String workJson = profileModel.workplaceInfo;
				getResources2();
				schoolInfo.parseJson(schoolPage);
				workInfo.loadFromJson(workJson);
				
				if (!TextUtils.isEmpty(profileModel.userName)) {
					nameView.setHint(profileModel.userName);
				}

				// A gender already on the profile locks both buttons; only NOTSET leaves them
				// clickable.
				updateGender(Gender.fromCode(profileModel.gender));
				// Only the first school is shown, and an empty list leaves the row's text
				// unchanged.
				if (schoolInfo.getTotalCount() > 0) {
					// 如果设置了学校，显示第一个学校
					NewSchool schoolNode = (NewSchool) schoolInfo.schools.get(0);
					schoolNameView.setText(schoolNode.name);
				}
				loadAvatar(avatarView, profileModel.headUrl);
			}
				break;
			case 10002:
				progressDialog.dismiss();
				getActivity().goBack();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts this fragment for a result with REQUEST_PROFILE, the same value a successful save
	 * later passes to setResult.
	 */
	public static void launch(Context context) {
		TerminalIAcitvity.startFragmentForResult(context, ComlpleteProfileFragment.class, null, REQUEST_PROFILE);
	}
	/**
	 * 设置头像
	 * @param url
	 */
	private void loadAvatar(final ImageView view,String url){
		// Without a view or URL the current image stays as it is.
		if (view == null || TextUtils.isEmpty(url)) {
			return;
		}
		HttpImageRequest request = new HttpImageRequest(url, true);
		// Results are moved to the UI thread before touching the view; a null bitmap or a failure
		// leaves the view unchanged.
		TagResponse response = new TagResponse(url) {
			@Override
			protected void onTaggedBitmap(final Bitmap src, Object tag) {
				if (src != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(src);
						}
					});
				}
			}
			@Override
			public void onFailure() {
			};
			private void showBitmap(final Bitmap bitmap) {
				if (bitmap != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		};
		// A bitmap the loader already holds is set at once; otherwise the request loads
		// asynchronously into the response above.
		Bitmap bitmap = imageLoader
				.fetchBitmap(request);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			imageLoader.loadWithoutView(request, response);
		}
		
	} 
	
	 
	/**
	 * Stores the gender and syncs both radio buttons; any set gender disables editing, NOTSET
	 * enables it.
	 */
	private void updateGender(Gender gender){
		this.gender=gender;
		switch (gender) {
		case FAMALE:
			maleButton.setChecked(false);
			femaleButton.setChecked(true);
			setGenderButtonsEnabled(false);
			break;
		case MALE:
			maleButton.setChecked(true);
			femaleButton.setChecked(false);
			setGenderButtonsEnabled(false);
			break;
		case NOTSET:
			maleButton.setChecked(false);
			femaleButton.setChecked(false);
			setGenderButtonsEnabled(true);
			break;
		}
	}
	
	
	/**
	 * With neither a gender nor a school name, type stays -1 and the method returns before
	 * building any request.
	 */
	private void submitGenderAndSchool(Gender gender,String schoolName,long schoolId){
		/** 16 更新性别，4096 更新学校，两者都有时为 4112 */
		int type=-1;
		if(gender !=Gender.NOTSET ) {
			type=16;
		}
		if(!TextUtils.isEmpty(schoolName)){	
			if(type ==16){
				type |= 4096;
			} else {
				type =4096;
			}
		} else {
			if(type != 16) {
				return;
			}
		}
		INetResponse response=new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {				
				if(response instanceof JsonObject){
					JsonObject jo=(JsonObject)response;
					if(Methods.checkResponse(request, jo)){
						int result=(int)jo.getNum("result");
						// Only result 1 counts as success; any other result or a failed check
						// leaves the screen open with no message.
						if(result==1){
							Methods.showToast("修改资料成功", false);
							RenrenApplication.getHandler().post(new Runnable() {
								public void run() {
									loadData();
									Intent intent=new Intent();
									intent.putExtra("has_profile_completed", 1);
									// The caller receives REQUEST_PROFILE as the result code and
									// has_profile_completed set to 1.
									getActivity().setResult(REQUEST_PROFILE, intent);
									getActivity().finish();
								}
							});
						
						}
					}
				}
			}
		};
		HashMap<String,String> params=new HashMap<String,String>();
		if(gender != Gender.NOTSET){
			// Guarded because toCode throws for NOTSET; MALE sends "0", FAMALE sends "1".
			String value=""+Gender.toCode(gender);
			params.put("update_gender", value);
		}
		if(!TextUtils.isEmpty(schoolName)){
			// The school goes out as a JSON string holding school_id and school_name; schoolId is
			// 0 if the picker gave no id.
			JsonObject school=new JsonObject();
			school.putLong("school_id", schoolId);
			school.put("school_name", schoolName);
			String schoolJson=school.toJsonString();
			params.put("update_school_general", schoolJson);
		}
		ServiceProvider.updateInfo(type, params, response);
	}
	
	/**
	 * Enabling installs one listener shared by both buttons; disabling removes it by setting null.
	 */
	private void setGenderButtonsEnabled(boolean enabled){
		View.OnClickListener listener=null;
		if(enabled) {
			listener=new View.OnClickListener() { 
				@Override
				public void onClick(View v) {
					// Any view other than maleButton counts as the female button.
					if(v == maleButton){
						updateGender(Gender.MALE);
					}
					else{
						updateGender(Gender.FAMALE);
					}
					genderCleared=true;
				}
			};
		}
		maleButton.setEnabled(enabled);
		femaleButton.setEnabled(enabled);
		maleButton.setOnClickListener(listener);
		femaleButton.setOnClickListener(listener);
	}

	
	/** 从服务器获取最新的数据 */
	final void loadData() {

		// Always asks the server, unlike the cache-first path; on success the profile is saved
		// both synchronously and asynchronously before 10001 is posted.
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request,
					JsonValue response) {
				JsonObject jo = (JsonObject) response;
				if (Methods.checkResponse(request, jo)) {
					profileModel=profileDataHelper.parseProfileOrCached(legacyUser, jo);
					profileDataHelper.saveProfile(getActivity(), profileModel);
					profileDataHelper.saveProfileAsync(getActivity(), profileModel);
					handler.sendEmptyMessage(10001);
				} else {

					handler.sendEmptyMessage(10002);
				}
			}
		};
		if (legacyUser) {
			profileDataHelper.requestPageUpdates(Variables.userId, response);
		} else {
			profileDataHelper.requestFullProfile(Variables.userId, response);
		}
	}

	/** 先从缓存中读取数据，没有缓存再请求接口 */
	private void loadProfileFromCache() {
		// A cache hit skips the network and the progress dialog; if parsing it yields null, no
		// message is posted and the views keep their defaults.
		JsonObject jo = ProfileDataHelper.getInstance().loadHeadByType(legacyUser, getActivity(), Variables.userId);
		if (jo == null) {
			progressDialog.show();
			INetResponse response = new INetResponse() {
				@Override
				public final void onResponse(INetRequest request,
						JsonValue response) {

					JsonObject jo = (JsonObject) response;
					if (Methods.checkResponse(request, jo)) {
						profileModel=profileDataHelper.parseProfileOrCached(legacyUser, jo);
						profileDataHelper.saveProfile(getActivity(), profileModel);
						handler.sendEmptyMessage(10001);
					} else {

						handler.sendEmptyMessage(10002);
					}
				}
			};
			if (legacyUser) {
				profileDataHelper.requestPageUpdates(Variables.userId, response);
			} else {
				profileDataHelper.requestFullProfile(Variables.userId, response);
			}
		} else {
			profileModel =	profileDataHelper.parseProfileOrCached(legacyUser, jo);
			if(profileModel !=null) handler.sendEmptyMessage(10001);
		}
	}


	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The helpers must exist before the views are wired and before loadData runs, since its
		// callback uses profileDataHelper and the handler uses schoolInfo and workInfo.
		progressDialog = new ProgressDialog(getActivity());
		schoolInfo=new NewSchoolInfo();
		workInfo=new WorkInfo();
		profileDataHelper=ProfileDataHelper.getInstance();
		imageLoader=ImageLoaderManager.getInstanceForContext(1, getActivity());
		
		rootView = inflater.inflate(R.layout.lbsgroup_complete_profile_layout, null);
		avatarView=(ImageView) rootView.findViewById(R.id.avatar);
		nameView=(TextView)rootView.findViewById(R.id.nickname);
		saveButton=(Button)rootView.findViewById(R.id.save);
		//设置gender选项
		maleButton=(RadioButton)rootView.findViewById(R.id.male_btn);
		femaleButton=(RadioButton)rootView.findViewById(R.id.female_btn);
		// Shows the stored avatar and name immediately while loadData fetches fresh values.
		loadAvatar(avatarView, Variables.headUrl);
		nameView.setHint(Variables.userName);
		schoolNameView = (TextView) rootView.findViewById(R.id.school_name);
		final View contentPanel=rootView.findViewById(R.id.content_panel);
		
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the gender at click time, so a button tapped after loading is what gets
				// sent.
				Gender tempValue=gender;
				// Clicking a gender button sets this flag, and a save after such a click sends
				// the chosen gender.
				if(genderCleared) {
					tempValue=gender;
				}
				if(schoolSelected){
					submitGenderAndSchool(tempValue,schoolName,schoolId);
				}else{
					submitGenderAndSchool(tempValue,null,0);
				}
			}
		});
		
		schoolNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 计算向上滑动的距离 */
				int panel_width=contentPanel.getMeasuredHeight();
				int animationOffset =panel_width;
				animationOffset-=Methods.dpToPx(60);
				animationOffset-=saveButton.getMeasuredHeight();
				CompleteSchoolAnimationUtils.slideOut(rootView,getActivity(),-1*animationOffset,defaultRequestCode);
			}
		});
		
		
		// Runs without the progress dialog, which only the cache-miss paths show.
		loadData();
		
		avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().uploadStringPhoto(5, "");
			}
		});

		return rootView;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// 注册刷新头像和学校信息的广播接受者
		IntentFilter f = new IntentFilter(
				"com.meltavex.moible.android.ui.uploadphotoeffect");
		// Registered in onResume and removed in onPause.
		getActivity().registerReceiver(refreshReceiver, f);
	}

	@Override
	public final void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(refreshReceiver);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent computeResult) {
		// 从编辑资料页返回后重新加载资料
		if(requestCode == EditBaseInfoFragment.class.hashCode()){
			JsonObject jo = ProfileDataHelper.getInstance().loadHeadByType(legacyUser, getActivity(), Variables.userId);
			if (jo == null) {
				progressDialog.show();
				INetResponse response = new INetResponse() {
					@Override
					public final void onResponse(INetRequest request,
							JsonValue response) {

						JsonObject jo = (JsonObject) response;
						if (Methods.checkResponse(request, jo)) {
							profileModel =	profileDataHelper.parseProfileOrCached(legacyUser, jo);
							profileDataHelper.saveProfile(getActivity(), profileModel);
							handler.sendEmptyMessage(10001);
						} else {

							handler.sendEmptyMessage(10002);
						}
					}
				};
				if (legacyUser) {
					profileDataHelper.requestPageUpdates(Variables.userId, response);
				} else {
					profileDataHelper.requestFullProfile(Variables.userId, response);
				}
			} else {
				profileModel =	profileDataHelper.parseProfileOrCached(legacyUser, jo);
				if(profileModel !=null) handler.sendEmptyMessage(10001);
			}
		}
		// The slide is reversed whether or not a school came back; a null intent keeps any earlier
		// selection.
		if (requestCode == REQUEST_SCHOOL ) {
			if(computeResult !=null){
				schoolSelected=true;
				schoolName=computeResult.getStringExtra("schoolname");
				schoolId=computeResult.getLongExtra("schoolid", 0L);
				schoolNameView.setText(schoolName);
			}
			CompleteSchoolAnimationUtils.slideBack(rootView);
		}

	}
	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Computed before super.onCreate so the flag is ready before any later lifecycle step
		// loads data.
		legacyUser=Methods.isLegacyUserId(Variables.userId);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View createTitleView(Context context, ViewGroup titleContainer) {
		TextView titleView = TitleBarUtils.createTitleTextView(context);
		titleView.setText("个人资料");
		return titleView;
	}

	/**
	 * toCode maps MALE to 0 and FAMALE to 1 and throws for NOTSET; fromCode maps 0 to FAMALE, 1 to
	 * MALE and any other code to NOTSET.
	 */
	enum Gender {
		MALE,FAMALE,NOTSET;
		public static int toCode(Gender gender){
			switch (gender) {
			case MALE:
				return 0;
			case FAMALE:
				return 1;
			case NOTSET:
				throw new IllegalArgumentException("不支持将性别设置为空");
			default:
				throw new IllegalArgumentException("不支持将性别设置为空");
			}
		}
		
		public static Gender fromCode(int genderCode){
			switch (genderCode) {
			case 0:
				return FAMALE;
			case 1:
				return MALE;
			default:
				return NOTSET;
			}
		}
	}

}
