/*
 * Shows whether the current user may create a location-based group and lets them fix what is
 * missing. Flags first come from the fragment arguments and updateQualification recomputes them.
 * After that, requestQualification re-fetches them on each onResume, each activity result and each
 * call of the phone-binding listener. Its posted Runnable saves the response through
 * LbsGroupCreateUtil, overwrites the fields and redraws the two check rows and the create button.
 * The click listeners read these same fields at tap time. Views must be bound in
 * createContentView2 before refreshButtons or markMobileBound run.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbsgroup.ComlpleteProfileFragment;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

public class LbsGroupCreateQualifyFragment extends BaseSecondFragment{
	/**
	 * Static, so it outlives this instance. It is registered in registerBindPhoneListener and re-fetches
	 * qualification once a phone has been bound.
	 */
	private static BindPhoneWebViewFragment.OnBindPhoneListener bindPhoneListener;
	private static long uid;
	private TextView tipTextView;
	private boolean loaded;
	private View rootView;
	private static String pendingTag;
	/**
	 * When true, a qualified tap on the create button goes back instead of opening the group type
	 * chooser. It is read from the is_from_create_group argument.
	 */
	Boolean fromCreateGroup = false;
	/**
	 * Flags use 1 for yes and 0 for no, and refreshButtons treats any positive value as yes. They
	 * start at 0 and are overwritten from the arguments, then from each server response.
	 */
	long hasProfileCompleted = 0;
	long canCreate = 0;
	long isRealName = 0;
	long isRealHeadImage = 0;
	long hasGender = 0;
	long hasSchool = 0;
	long hasMobileBinded = 0;
	int groupCreatedCount = 0;
	int canCreateCount = 0;

	/**
	 * Text shown in a Toast when the create button is tapped while canCreate is not 1. Only
	 * updateQualification sets it.
	 */
	String hintMessage = null;


	/**
	 * 启动本Fragment
	 * @param context 上下文
	 * @param args 该Fragment使用的参数
	 */
	public static void start(Context context, Bundle args) {
		// Navigation needs a BaseActivity; with any other Context this call does nothing.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(LbsGroupCreateQualifyFragment.class, args, null);
		}
	}

	Activity activity;
	private static String guideFragmentTag = "LbsCreateGroupGuideFragment";
	private ImageView profileImage;
	RelativeLayout mobileLayout;
	ImageView mobileImage;
	TextView mobileTextView;
	private TextView profileTextView;
	Button createButton;
	private RelativeLayout profileLayout;
	private SharedPreferences preferences;
	private static void startWithUserType(Activity activity, int userType)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("user_type", userType);
		start(activity, bundle);
	}

	private static void startWithUid(Activity activity, long uid,boolean isStartFromGuide)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("uid", uid);
		if(isStartFromGuide)
		{
			String tag = guideFragmentTag;
		}
		start(activity, bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This is the same MY_PREF file that LbsGroupCreateUtil.saveQualification writes; mode 0
		// is Context.MODE_PRIVATE.
		preferences=RenrenApplication.getApplication().getSharedPreferences("MY_PREF",0);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Copies the qualification flags from an argument Bundle into the fields, using 0 for any
	 * absent key as Bundle.getLong returns, then recomputes canCreate and hintMessage. A null
	 * Bundle leaves every field as it was.
	 */
	private void restoreState(Bundle arguments){
		if (arguments!= null) {

			hasProfileCompleted= arguments.getLong("has_profile_completed");

			canCreate = arguments.getLong("can_create");

			isRealName =arguments.getLong("is_real_name");

			isRealHeadImage =arguments.getLong("is_real_head_image");

			hasGender = arguments.getLong("has_gender");

			hasMobileBinded = arguments.getLong("has_mobile_binded");

			// The counts travel as longs and are narrowed to int.
			groupCreatedCount =(int)arguments.getLong("group_created_count");

			canCreateCount = (int)arguments.getLong("can_create_count");

			fromCreateGroup = arguments.getBoolean("is_from_create_group",false);

			updateQualification();
			StringBuffer debug = new StringBuffer();
			debug.append(canCreate).append(" ").append(isRealName).append(" ").append(isRealHeadImage).append(" ").append(hasGender).append(" ").append(hasSchool).append(" ").append(hasMobileBinded).append(" ").append(groupCreatedCount).append(" ").append(canCreateCount);
		}

	}

	/**
	 * Looks up the check rows, their icons and texts, and the create button in rootView, so
	 * rootView must already be inflated.
	 */
	private void bindViews(){
		rootView.findViewById(R.id.profile_complete);
		profileLayout = (RelativeLayout) rootView.findViewById(R.id.telephone_account);
		profileImage = (ImageView) rootView.findViewById(R.id.image_profile);
		mobileLayout = (RelativeLayout) rootView.findViewById(R.id.profile_layout);
		mobileImage = (ImageView) rootView.findViewById(R.id.image_mobile);
		createButton = (Button) rootView.findViewById(R.id.create_group_button);
		profileTextView = (TextView) rootView.findViewById(R.id.text_profile);
		mobileTextView = (TextView) rootView.findViewById(R.id.text_mobile);


		String buttonState = "can_create "+ canCreate;
	}

	/**
	 * The listener is kept in a static field and handed to BindPhoneWebViewFragment, and when
	 * called it re-fetches qualification. onDestroyView clears both references.
	 */
	private void registerBindPhoneListener(){
		bindPhoneListener = new BindPhoneWebViewFragment.OnBindPhoneListener() {
			@Override
			public void onBindPhoneComplete() {
				requestQualification();
			}
		};
		BindPhoneWebViewFragment.setOnBindPhoneListener(bindPhoneListener);
	}


	/**
	 * Acts only while canCreate is not 1. A missing mobile sets the no-mobile hint. An incomplete
	 * profile then sets the combined hint if a hint is already set, or the no-profile hint if not;
	 * a complete profile keeps any earlier hint. Example: hasMobileBinded 0 and isRealName 0 first
	 * give the no-mobile text, which the combined text then replaces.
	 */
	void updateQualification(){
		if(canCreate != 1){
			if(hasMobileBinded != 1){
				hintMessage =  getResources2().getString(R.string.lbs_create_qualify_no_mobile);;
			}


			if(isRealName ==1 && isRealHeadImage==1 && hasGender == 1 && hasSchool == 1){
			}else if(hintMessage != null) {
				hintMessage =  getResources2().getString(R.string.lbs_creat_qualify_no_mobile_profile);
			} else {
				hintMessage =  getResources2().getString(R.string.lbs_create_qualify_no_profile);
			}

			// canCreate is raised to 1 locally when canCreateCount is zero or more and the mobile
			// flag and all four profile flags are 1.
			if(canCreateCount>=0
					&&hasMobileBinded==1 && isRealName == 1 && isRealHeadImage==1 
					&& hasGender == 1 && hasSchool == 1){
				canCreate = 1;
			}
		}


	}

	/**
	 * Wires the three click handlers, then syncs the row states through refreshButtons. The views
	 * must be bound first.
	 */
	private void setupListeners(){
		String buttonState = " can click " + createButton.isEnabled();

		createButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// canCreate is read at tap time, so a later server response changes what the same
				// button does.
				if(canCreate==1){
					if(fromCreateGroup){
						((BaseActivity)activity).goBack();
					}else {
						LbsGroupCreateChooseTypeFragment.show(activity, null);
					}
				}else {
					Toast.makeText(getActivity(), hintMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		profileLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ComlpleteProfileFragment.launch(activity);
			}
		});

		mobileLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a loaded session, the bind-mobile web page opens in BoundPhoneFragment with
				// the current user id in its query. Without one, the user goes to WelcomeActivity
				// to log in, which is asked not to show the desktop afterwards and is given this
				// class name as the origin.
				boolean sessionAvailable = Methods.loadAccountSession(RenrenApplication.getApplication());
				if(sessionAvailable){
					String url = "http://safe.sns.example/redirect/3g/bindmobile?id=" + Variables.userId;
					Bundle bundle = new Bundle();
					bundle.putString("titleLeft", null);
					bundle.putString("titleMiddle", null);
					bundle.putString("url", url);
					bundle.putString("launch_from_fragment", BindPhoneWebViewFragment.bindPhoneKey);
					getActivity().navigateTo(BoundPhoneFragment.class, bundle, null);	
				}else {
					Intent intent=new Intent(activity, WelcomeActivity.class);
					intent.putExtra("showDesktopAfterLogin", false);
					intent.putExtra("from", getClass().getName());
					getActivity().startActivity(intent);
				}				
			}
		});

		refreshButtons();
	}

	/**
	 * Called from the server response when the mobile flag is 1. It locks the mobile row, shows
	 * the check icon and reruns updateQualification, which can raise canCreate before the create
	 * button's state is decided.
	 */
	private void markMobileBound(){
		// This uses setClickable, while refreshButtons toggles setEnabled on the same row.
		mobileLayout.setClickable(false);
		mobileTextView.setVisibility(View.GONE);
		mobileImage.setImageResource(R.drawable.checked);
		updateQualification();
	}

	/**
	 * Any returning activity result, whatever its codes, triggers a fresh qualification request.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestQualification();
    }

	@Override
	public String getTitleText() {
		return getActivity().getString(R.string.lbs_create_qualify_title);
	}

	/**
	 * Inflates the layout, reads the arguments the same way restoreState does, binds the views,
	 * registers the phone listener, and wires the same handlers as setupListeners before the first
	 * refreshButtons.
	 */
	@Override
	public View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.lbs_group_create_qualify, container, false);
		long uid = Variables.userId;
		String session = Variables.userName;
		// If the base class holds no arguments, every flag keeps its current value, which is 0 on
		// a new instance.
		Bundle arguments = this.arguments;
		if (arguments!= null) {

			hasProfileCompleted= arguments.getLong("has_profile_completed");

			canCreate = arguments.getLong("can_create");

			isRealName =arguments.getLong("is_real_name");

			isRealHeadImage =arguments.getLong("is_real_head_image");

			hasGender = arguments.getLong("has_gender");

			hasMobileBinded = arguments.getLong("has_mobile_binded");

			groupCreatedCount =(int)arguments.getLong("group_created_count");

			canCreateCount = (int)arguments.getLong("can_create_count");

			fromCreateGroup = arguments.getBoolean("is_from_create_group",false);

			updateQualification();
			StringBuffer debug = new StringBuffer();
			debug.append(canCreate).append(" ").append(isRealName).append(" ").append(isRealHeadImage).append(" ").append(hasGender).append(" ").append(hasSchool).append(" ").append(hasMobileBinded).append(" ").append(groupCreatedCount).append(" ").append(canCreateCount);
			String report = debug.toString();
		}

		rootView.findViewById(R.id.profile_complete);
		profileLayout = (RelativeLayout) rootView.findViewById(R.id.telephone_account);
		profileImage = (ImageView) rootView.findViewById(R.id.image_profile);
		mobileLayout = (RelativeLayout) rootView.findViewById(R.id.profile_layout);
		mobileImage = (ImageView) rootView.findViewById(R.id.image_mobile);
		createButton = (Button) rootView.findViewById(R.id.create_group_button);
		profileTextView = (TextView) rootView.findViewById(R.id.text_profile);
		mobileTextView = (TextView) rootView.findViewById(R.id.text_mobile);


		String buttonState = "can_create "+ canCreate;
		// Registered here so that the listener re-fetches qualification while this view exists.
		registerBindPhoneListener();


		String clickState = " can click " + createButton.isEnabled();

		createButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canCreate==1){
					if(fromCreateGroup){
						((BaseActivity)activity).goBack();
					}else {
						LbsGroupCreateChooseTypeFragment.show(activity, null);
					}
				}else {
					Toast.makeText(getActivity(), hintMessage, Toast.LENGTH_SHORT).show();
				}
			}
		});

		profileLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ComlpleteProfileFragment.launch(activity);
			}
		});

		mobileLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean sessionAvailable = Methods.loadAccountSession(RenrenApplication.getApplication());
				if(sessionAvailable){
					String url = "http://safe.sns.example/redirect/3g/bindmobile?id=" + Variables.userId;
					Bundle bundle = new Bundle();
					bundle.putString("titleLeft", null);
					bundle.putString("titleMiddle", null);
					bundle.putString("url", url);
					bundle.putString("launch_from_fragment", BindPhoneWebViewFragment.bindPhoneKey);
					getActivity().navigateTo(BoundPhoneFragment.class, bundle, null);	
				}else {
					Intent intent=new Intent(activity, WelcomeActivity.class);
					intent.putExtra("showDesktopAfterLogin", false);
					intent.putExtra("from", getClass().getName());
					getActivity().startActivity(intent);
				}				
			}
		});

		// Sets the rows from the argument values before the first server response arrives.
		refreshButtons();

		return rootView;
	}
	@Override
	public void onResume() {
		// Re-fetches on every resume, so coming back from the profile or phone screens refreshes
		// the rows.
		requestQualification();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Drops the static listener from both places so the callback, which refers to this
		// fragment, is not kept once its view is gone.
		BindPhoneWebViewFragment.setOnBindPhoneListener(null);
		bindPhoneListener = null;
		super.onDestroyView();
	}

	/**
	 * A positive flag marks a row done: the row is disabled, its hint text hidden and its icon set
	 * to the check mark. Otherwise the row is enabled with an arrow icon. The create button is not
	 * touched here.
	 */
	public void refreshButtons() {
		if(hasMobileBinded > 0)
		{
			mobileTextView.setVisibility(View.GONE);
			mobileLayout.setEnabled(false);
			mobileImage.setImageResource(R.drawable.checked);
		}else
		{
			mobileTextView.setVisibility(View.VISIBLE);
			mobileLayout.setEnabled(true);
			mobileImage.setImageResource(R.drawable.setting_arrow);
		}
		if(hasProfileCompleted > 0)
		{
			profileLayout.setEnabled(false);
			profileTextView.setVisibility(View.GONE);
			profileImage.setImageResource(R.drawable.checked);
		}else
		{
			profileLayout.setEnabled(true);
			profileTextView.setVisibility(View.VISIBLE);
			profileImage.setImageResource(R.drawable.setting_arrow);
		}
	}
	/**
	 * Asks the server for the current user's qualification. Responses that are not a JsonObject,
	 * or that fail Methods.checkResponse, are dropped and leave the fields unchanged. Otherwise
	 * the Runnable posted to the application's handler saves the data and copies each flag into
	 * the fields. It then updates the mobile row, the create button and both rows, in that order.
	 */
	protected void requestQualification() {
		ServiceProvider.isQualifiedToCreateGroup(new INetResponse() {
			@Override
			public void onResponse(INetRequest req, JsonValue json) {
				String ignore = "isQualifiedToCreateGroup " + json.toJsonString();
				if(json instanceof JsonObject){
					final JsonObject globalData = (JsonObject) json;
					if (!Methods.checkResponse(req, globalData)) {
						return;
					}
					// Fields and views change only inside this Runnable, not in the network
					// callback itself.
					RenrenApplication.getHandler().post(new Runnable() {
	
						@Override
						public void run() {
							// Writes the response into MY_PREF before any field changes.
							LbsGroupCreateUtil.saveQualification(globalData);
	
							canCreateCount = (int)globalData.getNum("can_create_count");
							groupCreatedCount = (int)globalData.getNum("group_created_count");
							hasMobileBinded =(int) globalData.getNum("has_mobile_binded");
							isRealName = (int)globalData.getNum("is_real_name");
							hasSchool = (int)globalData.getNum("has_school");
							hasGender = (int)globalData.getNum("has_gender");
							// The server names this key is_real_head_img, while the arguments and
							// saved preferences use is_real_head_image.
							isRealHeadImage= (int)globalData.getNum("is_real_head_img");
							canCreate = globalData.getNum("can_create");
							// This local shadows the field and holds the same value that was just
							// assigned to it.
							long hasMobileBinded =  globalData.getNum("has_mobile_binded");
							if ((int)hasMobileBinded == 1) {
								String result2 = "qualify summary: " + hasMobileBinded;
								markMobileBound();
							}
							// The button follows the server's can_create flag, as possibly
							// raised by updateQualification above.
							if(canCreate == 1){
								createButton.setFocusable(true);
								createButton.setEnabled(true);
							}else {
								createButton.setFocusable(false);
								createButton.setEnabled(false);
							}
	
							// Raises hasProfileCompleted to 1 when all four profile items are
							// positive; this block never lowers it.
							if(hasSchool > 0 && hasGender>0&&isRealHeadImage>0&&isRealName>0)
							{
								hasProfileCompleted = 1;
							}

							refreshButtons();
						}
					});
				}
			}
		}, Variables.userId, false);
	}
}
