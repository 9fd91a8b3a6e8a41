/*
 * Shows one user's profile details, in one of two layouts: basic, school, likes, work and
 * signature sections, or, when Methods.isLegacyUserId(uid) is true, just a basic list and a detail
 * list. onCreate reads the "uid" and "name" arguments and registers a receiver for signature
 * broadcasts. createContentView builds the sections, and onAnimationStart shows a loading view and
 * starts the request. The network callback stores the result in profile and posts message 100 or
 * 101 to messageHandler, which hides the loading view and on success calls refreshData to fill the
 * adapters. onResume reloads the cached profile whenever ProfileDataHelper.saveCount has changed,
 * so edits show up on return.
 */
package com.meltavex.concept.android.profile.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.barcode.MyBarCodeFragment;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.profile.ProfileSignatureEditFragment;
import com.meltavex.concept.android.profile.SignatureInfo;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * All screen state lives in fields shared by the lifecycle callbacks, the network callback, the
 * handler and the click listeners. Which fields are set depends on useAltLayout: the plain-section
 * views or the scroll-list views, never both.
 */
public class ProfileSubInfoFragment extends BaseFragment{

	/**
	 * Inflated in createContentView. In the alternate layout its original child is removed and
	 * replaced, so later lookups must go through the new child.
	 */
	private ScrollView scrollView;
	/**
	 * The ProfileDataHelper singleton, assigned in onCreate. It sends the profile requests, parses
	 * responses and saves or returns the cached profile.
	 */
	ProfileDataHelper dataHelper;
	
	/**
	 * Each plain section uses the same five parts: a shared header layout added as the list
	 * header, a title, an empty hint, an edit icon shown only for the own profile, and an adapter
	 * built with a section code (basic 0, school 1, work 2, likes 4).
	 */
	private View basicHeaderView;
	private TextView basicTitleView;
	private TextView basicHintView;
	private ImageView basicEditIcon;
	private SectionInfoAdapter basicInfoAdapter;
	private InScrollListView basicListView;
	
	/**
	 * Alternate-layout basic list; its adapter is built with section code 5 and has no edit icon.
	 */
	private InScrollListView scrollBasicListView;
	private View scrollBasicHeaderView;
	private TextView scrollBasicTitleView;
	private TextView scrollBasicHintView;
	private SectionInfoAdapter scrollBasicAdapter;
	
	/**
	 * Alternate-layout detail list; its adapter uses section code 6.
	 */
	private InScrollListView scrollDetailListView;
	private View scrollDetailHeaderView;
	private TextView scrollDetailTitleView;
	private TextView scrollDetailHintView;
	private SectionInfoAdapter scrollDetailAdapter;
	
	
	private View schoolHeaderView;
	private TextView schoolTitleView;
	private TextView schoolHintView;
	private ImageView schoolEditIcon;
	private SectionInfoAdapter schoolInfoAdapter;
	private InScrollListView schoolListView;
	
	private View likeHeaderView;
	private TextView likeTitleView;
	private TextView likeHintView;
	private ImageView likeEditIcon;
	private SectionInfoAdapter likeInfoAdapter;
	private InScrollListView likeListView;
	
	private View workHeaderView;
	private TextView workTitleView;
	private TextView workHintView;
	private ImageView workEditIcon;
	private SectionInfoAdapter workInfoAdapter;
	private InScrollListView workListView;
	
	private View spareView;
	private TextView spareTextView;
	private TextView spareTextView2;
	private ImageView spareIcon;
	private SectionInfoAdapter spareAdapter;
	private InScrollListView spareListView;
	
	private int spareIntB;
	private int spareIntC;
	private int spareIntD;
	
	/**
	 * Read from the "uid" argument. It is compared with Variables.userId to set isSelf, and passed
	 * to the profile request.
	 */
	private long uid;
	/**
	 * The "name" argument, or "" when absent; the title uses it for other users' profiles.
	 */
	private String userName;
	private RelativeLayout barCodeLayout;

	private LinearLayout spareLayoutA;
	private LinearLayout spareLayoutB;
	
	/**
	 * Set once in onCreate. It picks the layout in initSectionsInScroll, the request in
	 * loadProfile and the fill path in refreshData.
	 */
	boolean useAltLayout;
	/**
	 * True when uid equals the logged-in Variables.userId. It gates the edit icons, the edit
	 * listeners, saving the fetched profile and the onResume reload.
	 */
	boolean isSelf;
	/**
	 * The edit listeners are created only in the plain branch of initSectionsInScroll when isSelf
	 * is true; otherwise they stay null.
	 */
	private View.OnClickListener basicEditListener;
	private View.OnClickListener schoolEditListener;
	private View.OnClickListener likeEditListener;
	private View.OnClickListener workEditListener;
	private ImageView signatureEditIcon;
	/** 个人签名 */
	TextView signatureText;
	private View.OnClickListener signatureEditListener;
	

	/**
	 * Null until the network callback or onResume assigns it. The bar-code click, the signature
	 * listener and the receiver each do nothing while it is null.
	 */
	ProfileModel profile = null;

	/**
	 * Created and registered in onCreate, and unregistered in onDestroy.
	 */
	private BroadcastReceiver signatureReceiver;
	
	@Override
	public final void onDestroy() {
	    // Unregistering needs the activity the receiver was registered on, so nothing is done once
	    // the fragment is detached.
	    if (getActivity() != null) {
            if (signatureReceiver != null) {
            	getActivity().unregisterReceiver(signatureReceiver);
            }
        }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataHelper=ProfileDataHelper.getInstance();
		// Runs for each matching broadcast. Extras are "uid" (default -1 when missing) and
		// "content". The update applies only when a profile is loaded and its uid matches, so
		// broadcasts for other users are ignored.
		signatureReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra("uid",-1L);
				String signatureContent = intent.getStringExtra("content");
				if(null != profile){
					if ( id == profile.uid ){
						if(null == signature){
							signature = new SignatureInfo();
						}
						signature.content = signatureContent;
						if(null != profile) {
							// The new signature is written back into profile.userSign, so a
							// later refreshData re-parses the updated text rather than the old
							// one.
							profile.userSign = signature.toString();
						}
						// The view change is posted as message 102 rather than done here, so all
						// signature text updates go through messageHandler.
						if ( null != messageHandler ) {
							messageHandler.sendEmptyMessage(102);
						}
					}
				}
			}
		};
		// The action string must match the sender's exactly, or the receiver never fires.
		IntentFilter signatureFilter = new IntentFilter("com.concept.android.mobile.profile.signature");
		// From API 33 (TIRAMISU) the three-argument overload with RECEIVER_NOT_EXPORTED is used,
		// so broadcasts from other apps are not delivered. Older versions only have the
		// two-argument call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(signatureReceiver, signatureFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(signatureReceiver, signatureFilter);
		}

		
		// Bundle.getLong returns 0 when "uid" is absent, so a missing argument loads user 0.
		uid = this.arguments.getLong("uid");
	    useAltLayout = Methods.isLegacyUserId(uid);
		// A missing or null "name" becomes "", so the title code never ellipsizes null.
		userName = this.arguments.getString("name") == null ?"": this.arguments.getString("name");
		isSelf = Variables.userId == uid;
	
	}

	@Override
	public final void buildState() {
	}
	
	/**
	 * Loading starts when the enter animation begins. The flipper view is shown first, so it stays
	 * up until message 100 or 101 hides it.
	 */
	@Override
	public final void onAnimationStart(Animation animation) {
		showFlipperView();
		this.loadProfile();
	}
	
	@Override
	public final void bindTitleBar(ViewGroup rootView) {
		
	}
	
	/**
	 * The title width budget is the screen width minus 90dp, minus five text sizes for the suffix.
	 * Example: 1080px screen at density 3 gives 1080 - 270 = 810; with 45px text, 810 - 225 =
	 * 585px remain for the name, and a longer name is cut with an ellipsis before "的资料" is
	 * appended.
	 */
	@Override
	public final View createLeftView(Context context, ViewGroup container) {
		TextView leftView=(TextView)super.createLeftView(context, container);
		int w=getResources2().getDisplayMetrics().widthPixels-(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90.0F, getResources2().getDisplayMetrics());
		// The own profile shows "我" instead of the passed name.
		String originalWho=isSelf ? "我":userName;
		TextPaint paint=leftView.getPaint();
		String newWho=TextUtils.ellipsize(originalWho, paint, w-paint.getTextSize()*5.0F, TextUtils.TruncateAt.END)+"的资料";
		leftView.setText(newWho);
		return leftView;
	}
	
	/**
	 * Returning null means the title bar gets no right-side view.
	 */
	@Override
	public final View createRightView(Context context, ViewGroup container) {
		return null;
	}
	

	@Override
	public final void onResume() {
		super.onResume();
		// The cache is reloaded only when ProfileDataHelper.saveCount has moved since this view
		// last read it, for example after an edit page saved. The alternate layout and other
		// users' profiles are never refreshed here.
		if(dataVersion!=ProfileDataHelper.saveCount&&!useAltLayout&&isSelf) {
			// The snapshot is taken before the reload, so this reload happens once per save, not
			// on every resume.
			dataVersion=ProfileDataHelper.saveCount;
			profile=dataHelper.getCachedProfile(getActivity());
			refreshData();
		}
	}
	
	/**
	 * Last ProfileDataHelper.saveCount this view has seen. createContentView sets it, so the first
	 * onResume reloads only if a save happened in between.
	 */
	private int dataVersion=0;

	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// The FrameLayout wraps the scroll view so attachFlipperView can add the loading view over
		// it.
		FrameLayout v=new FrameLayout(getActivity());
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dataVersion=ProfileDataHelper.saveCount;
		this.scrollView = (ScrollView) inflater.inflate(
				R.layout.fragment_more_profile_info, null);
		initSectionsInScroll(scrollView, inflater);
		v.addView(scrollView);
		
		attachFlipperView(v);
		return v;
	}

	/**
	 * 截断名字，使其与后缀一起放得下给定宽度
	 */
	private static String ellipsizeTitle(TextView view, String name, String suffix, int width) {
		TextPaint paint=view.getPaint();
		return TextUtils.ellipsize(name, paint, width-paint.getTextSize()*5.0F, TextUtils.TruncateAt.END)+"的"+suffix;
	}

	/**
	 * Builds the same "uid" and "name" arguments that onCreate reads, then starts this fragment
	 * through TerminalIAcitvity.
	 */
	private static void openProfileSubInfo(Context context, long uid,String name) {
		Bundle args=new Bundle();
		args.putLong("uid", uid);
		args.putString("name", name);
		TerminalIAcitvity.startFragment(context, ProfileSubInfoFragment.class, args);
	}

	/**
	 * Hooks the bar-code row found under the given root. The root differs by layout, because the
	 * alternate layout replaces the scroll view's child.
	 */
	private void setupBarCodeRow(View contextView) {
		contextView.findViewById(R.id.go_to_person);
		barCodeLayout=(RelativeLayout)contextView.findViewById(R.id.show_bar_code);
		barCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap before the profile has loaded does nothing, because the launch needs the
				// profile's uid, name, head URL and school.
				if(null!=profile) {
					MyBarCodeFragment.launch(getActivity(), profile.uid,profile.userName,profile.headUrl,profile.school);
				}
				
			}
		});
	}
	
	/**
	 * Builds the plain sections and signature views under scrollRoot and shows the hints and edit
	 * icons for the own profile. Unlike the plain branch of initSectionsInScroll, it does not
	 * create the edit listeners.
	 */
	private void initPlainSections(View scrollRoot,LayoutInflater inflater) {
		// 当前走简洁布局
		// 基本信息
		basicListView = (InScrollListView) scrollRoot.findViewById(R.id.base_info_listview);
		basicHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
		basicListView.addHeaderView(basicHeaderView);
		basicTitleView = (TextView) basicHeaderView.findViewById(R.id.section_title);
		basicEditIcon = (ImageView) basicHeaderView.findViewById(R.id.section_edit);
		basicHintView = (TextView) basicHeaderView.findViewById(R.id.empty_hint);
		basicTitleView.setText("基本信息");
		basicInfoAdapter = new SectionInfoAdapter(getActivity(),0);
		basicListView.setAdapter(basicInfoAdapter);

		// 学校信息
		schoolListView = (InScrollListView) scrollRoot.findViewById(R.id.school_info_listview);
		schoolHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
		schoolListView.addHeaderView(schoolHeaderView);
		schoolTitleView = (TextView) schoolHeaderView.findViewById(R.id.section_title);
		schoolEditIcon = (ImageView) schoolHeaderView.findViewById(R.id.section_edit);
		schoolHintView = (TextView) schoolHeaderView.findViewById(R.id.empty_hint);
		schoolTitleView.setText("学校信息");
		schoolInfoAdapter = new SectionInfoAdapter(getActivity(),1);
		schoolListView.setAdapter(schoolInfoAdapter);

		// 喜好
		likeListView = (InScrollListView) scrollRoot.findViewById(R.id.like_info_listview);
		likeHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
		likeListView.addHeaderView(likeHeaderView);
		likeTitleView = (TextView) likeHeaderView.findViewById(R.id.section_title);
		likeEditIcon = (ImageView) likeHeaderView.findViewById(R.id.section_edit);
		likeHintView = (TextView) likeHeaderView.findViewById(R.id.empty_hint);
		likeTitleView.setText("喜好");
		likeInfoAdapter = new SectionInfoAdapter(getActivity(),4);
		likeListView.setAdapter(likeInfoAdapter);

		// 工作信息
		workListView = (InScrollListView) scrollRoot.findViewById(R.id.work_info_listview);
		workHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
		workListView.addHeaderView(workHeaderView);
		workTitleView = (TextView) workHeaderView.findViewById(R.id.section_title);
		workEditIcon = (ImageView) workHeaderView.findViewById(R.id.section_edit);
		workHintView = (TextView) workHeaderView.findViewById(R.id.empty_hint);
		workTitleView.setText("工作信息");
		workInfoAdapter = new SectionInfoAdapter(getActivity(),2);
		workListView.setAdapter(workInfoAdapter);
		//个人签名
		scrollRoot.findViewById(R.id.signature_layout);
		signatureEditIcon = (ImageView) scrollRoot.findViewById(R.id.signature_edit_btn);
		signatureText = ((TextView) scrollRoot.findViewById(R.id.signature_text));
		

		// 添加条形码		
		setupBarCodeRow(scrollRoot);
		
		// 非自己不响应事件
		if (isSelf) {
			// 自己的编辑处显示
			schoolHintView.setText("资料还不完善噢，快快完善吧");
			workHintView.setText("资料还不完善噢，快快完善吧");
			likeHintView.setText("资料还不完善噢，快快完善吧");
			signatureText.setText("还没有个性签名，快来编写吧");
			// 编辑页
			schoolEditIcon.setVisibility(View.VISIBLE);
			basicEditIcon.setVisibility(View.VISIBLE);
			likeEditIcon.setVisibility(View.VISIBLE);
			workEditIcon.setVisibility(View.VISIBLE);
			signatureEditIcon.setVisibility(View.VISIBLE);
			
		}
	}

	/**
	 * Builds the views for the layout chosen by useAltLayout. The plain branch also creates the
	 * edit listeners; refreshData attaches them once data has arrived.
	 */
	private void initSectionsInScroll(ScrollView scrollView,LayoutInflater inflater) {
		if (useAltLayout) {
			View previousLayout = scrollView.findViewById(R.id.commen_profile_main_view);
			// A ScrollView accepts only one direct child and throws IllegalStateException when a
			// second is added, so the old main view is removed before the new layout is added.
			this.scrollView.removeView(previousLayout);
			
			View newLayout = inflater.inflate(R.layout.more_profile_sub_info,null);
			this.scrollView.addView(newLayout);
			
			scrollBasicListView = (InScrollListView) newLayout.findViewById(R.id.page_base_info_listview);
			scrollBasicHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
			scrollBasicListView.addHeaderView(scrollBasicHeaderView);
			scrollBasicTitleView = (TextView) scrollBasicHeaderView.findViewById(R.id.section_title);
			scrollBasicHintView = (TextView) scrollBasicHeaderView.findViewById(R.id.empty_hint);
			scrollBasicTitleView.setText("基本信息");
			scrollBasicAdapter = new SectionInfoAdapter(getActivity(),5);
			scrollBasicListView.setAdapter(scrollBasicAdapter);

			// 详细信息
			scrollDetailListView = (InScrollListView) newLayout.findViewById(R.id.detail_info_listview);
			scrollDetailHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
			scrollDetailListView.addHeaderView(scrollDetailHeaderView);
			scrollDetailTitleView = (TextView) scrollDetailHeaderView.findViewById(R.id.section_title);
			scrollDetailHintView = (TextView) scrollDetailHeaderView.findViewById(R.id.empty_hint);
			scrollDetailTitleView.setText("详细信息");
			scrollDetailAdapter = new SectionInfoAdapter(getActivity(),6);
			scrollDetailListView.setAdapter(scrollDetailAdapter);
			// 添加条形码
			
			setupBarCodeRow(newLayout);
			
		} else {
			// 当前走简洁布局
			scrollView.findViewById(R.id.commen_profile_main_view)
					.setVisibility(View.VISIBLE);
			// 基本信息
			basicListView = (InScrollListView) this.scrollView.findViewById(R.id.base_info_listview);
			basicHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header,null);
			basicListView.addHeaderView(basicHeaderView);
			basicTitleView = (TextView) basicHeaderView.findViewById(R.id.section_title);
			basicEditIcon = (ImageView) basicHeaderView.findViewById(R.id.section_edit);
			basicHintView = (TextView) basicHeaderView.findViewById(R.id.empty_hint);
			basicTitleView.setText("基本信息");
			basicInfoAdapter = new SectionInfoAdapter(getActivity(),0);
			basicListView.setAdapter(basicInfoAdapter);

			// 学校信息
			schoolListView = (InScrollListView) this.scrollView.findViewById(R.id.school_info_listview);
			schoolHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
			schoolListView.addHeaderView(schoolHeaderView);
			schoolTitleView = (TextView) schoolHeaderView.findViewById(R.id.section_title);
			schoolEditIcon = (ImageView) schoolHeaderView.findViewById(R.id.section_edit);
			schoolHintView = (TextView) schoolHeaderView.findViewById(R.id.empty_hint);
			schoolTitleView.setText("学校信息");
			schoolInfoAdapter = new SectionInfoAdapter(getActivity(),1);
			schoolListView.setAdapter(schoolInfoAdapter);

			// 喜好
			likeListView = (InScrollListView) this.scrollView.findViewById(R.id.like_info_listview);
			likeHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header,null);
			likeListView.addHeaderView(likeHeaderView);
			likeTitleView = (TextView) likeHeaderView.findViewById(R.id.section_title);
			likeEditIcon = (ImageView) likeHeaderView.findViewById(R.id.section_edit);
			likeHintView = (TextView) likeHeaderView.findViewById(R.id.empty_hint);
			likeTitleView.setText("喜好");
			likeInfoAdapter = new SectionInfoAdapter(getActivity(),4);
			likeListView.setAdapter(likeInfoAdapter);

			// 工作信息
			workListView = (InScrollListView) this.scrollView.findViewById(R.id.work_info_listview);
			workHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
			workListView.addHeaderView(workHeaderView);
			workTitleView = (TextView) workHeaderView.findViewById(R.id.section_title);
			workEditIcon = (ImageView) workHeaderView.findViewById(R.id.section_edit);
			workHintView = (TextView) workHeaderView.findViewById(R.id.empty_hint);
			workTitleView.setText("工作信息");
			workInfoAdapter = new SectionInfoAdapter(getActivity(),2);
			workListView.setAdapter(workInfoAdapter);
			
			//个人签名
			this.scrollView.findViewById(R.id.signature_layout);
			signatureEditIcon = (ImageView) this.scrollView.findViewById(R.id.signature_edit_btn);
			signatureText = ((TextView) this.scrollView.findViewById(R.id.signature_text));
			
			// 添加条形码
			setupBarCodeRow(this.scrollView);
			
			// 非自己不响应事件
			if (isSelf) {
				// 自己的编辑处显示
				schoolHintView.setText("资料还不完善噢，快快完善吧");
				workHintView.setText("资料还不完善噢，快快完善吧");
				likeHintView.setText("资料还不完善噢，快快完善吧");
				signatureText.setText("还没有个性签名，快来编写吧");
				// 编辑页
				schoolEditIcon.setVisibility(View.VISIBLE);
				basicEditIcon.setVisibility(View.VISIBLE);
				likeEditIcon.setVisibility(View.VISIBLE);
				workEditIcon.setVisibility(View.VISIBLE);
				signatureEditIcon.setVisibility(View.VISIBLE);
				
			}

			// The listeners read profile, schoolInfo and personalInfo at click time, so they pass
			// whatever the last refreshData produced.
			if (isSelf) {
				basicEditListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// putSerializable takes a Serializable, so ProfileModel, NewSchoolInfo and
						// PersonalInfo must implement it for these bundles to compile.
						bundle.putSerializable("model", profile);
						getActivity().navigateTo(EditBaseInfoFragment.class, bundle, null);
					}
				};
				schoolEditListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", profile);
						// Holds the school data parsed by refreshData. It is null if no refresh
						// has run yet.
						bundle.putSerializable("schoolInfo", schoolInfo);
						getActivity().navigateTo(EditSchoolFragment.class, bundle, null);

					}
				};
				likeEditListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", profile);
						bundle.putSerializable("personalInfo", personalInfo);
						getActivity().navigateTo(EditLikeFragment.class, bundle, null);
					}
				};
				workEditListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", profile);
						getActivity().navigateTo(EditWorkFragment.class, bundle, null);
					}
				};
				signatureEditListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no profile loaded the tap is ignored. Otherwise the editor opens
						// with the current signature text; signature always starts as a non-null
						// SignatureInfo.
						if(null != profile){
						ProfileSignatureEditFragment.open(getActivity(),profile.uid, signature.content);
						}
					}
				};
			}
		}
	}

	/**
	 * Builds the alternate basic and detail lists under the given root, like the alternate branch
	 * of initSectionsInScroll but without swapping the scroll view's child.
	 */
	private void initScrollSections(View scrollRoot, LayoutInflater inflater) {
		// 基本信息
		scrollBasicListView = (InScrollListView) scrollRoot.findViewById(R.id.page_base_info_listview);
		scrollBasicHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header,null);
		scrollBasicListView.addHeaderView(scrollBasicHeaderView);
		scrollBasicTitleView = (TextView) scrollBasicHeaderView.findViewById(R.id.section_title);
		scrollBasicHintView = (TextView) scrollBasicHeaderView.findViewById(R.id.empty_hint);
		scrollBasicTitleView.setText("基本信息");
		scrollBasicAdapter = new SectionInfoAdapter(getActivity(),5);
		scrollBasicListView.setAdapter(scrollBasicAdapter);

		// 详细信息
		scrollDetailListView = (InScrollListView) scrollRoot.findViewById(R.id.detail_info_listview);
		scrollDetailHeaderView = inflater.inflate(R.layout.more_profile_sub_info_header, null);
		scrollDetailListView.addHeaderView(scrollDetailHeaderView);
		scrollDetailTitleView = (TextView) scrollDetailHeaderView.findViewById(R.id.section_title);
		scrollDetailHintView = (TextView) scrollDetailHeaderView.findViewById(R.id.empty_hint);
		scrollDetailTitleView.setText("详细信息");
		scrollDetailAdapter = new SectionInfoAdapter(getActivity(),6);
		scrollDetailListView.setAdapter(scrollDetailAdapter);
		

		
		setupBarCodeRow(scrollRoot);
	}
	
	
	/**
	 * 启动时加载数据
	 */
	private void loadProfile() {
		INetResponse response = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue result) {
				// The cast assumes the body is a JSON object; any other JsonValue throws
				// ClassCastException here.
				JsonObject jsonObject = (JsonObject) result;
				if (Methods.checkResponse(request,jsonObject)) {
					profile = dataHelper.parseProfileOrCached(useAltLayout,jsonObject);
					// Only the own profile is saved, so the cache read in onResume always holds
					// the logged-in user's data.
					if ( isSelf ) {
						dataHelper.saveProfile(getActivity(),profile);
					}
					// View updates are posted to messageHandler instead of done in the callback,
					// so they run on the handler's looper.
					messageHandler.sendEmptyMessage(100);
				} else {
					messageHandler.sendEmptyMessage(101);
				}
			}
		};
		if (useAltLayout) {
			dataHelper.requestPageUpdates(uid,response);
		}else {
			dataHelper.requestFullProfile(uid,response);
		}
	}
	
	/**
	 * Starts as an empty object, so message 102 and the signature listener can read content before
	 * any profile has loaded.
	 */
	SignatureInfo signature = new SignatureInfo();

	/**
	 * 学校信息
	 */
	NewSchoolInfo schoolInfo;

	/**
	 * 个人信息，喜好
	 */
	PersonalInfo personalInfo;

	private ContactInfo contactInfo;

	/**
	 * 工作信息
	 */
	private WorkInfo workInfo;

	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the fragment. 100 means load succeeded (hide the loading view, then fill), 101 means
	 * load failed (hide only, hints stay), 102 means a signature broadcast arrived.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				hideFlipperView();
				refreshData();
				break;
			case 101:
				hideFlipperView();
				break;
			case 102:
				// An empty broadcast content restores the placeholder text. The text color is left
				// as it was.
				if (TextUtils.isEmpty(signature.content)) {
					signatureText.setText("还没有个性签名，快来编写吧");
				} else {
					// Html.fromHtml(...).toString() keeps only the plain text, so markup in the
					// signature is not shown. The darker #505050 color marks real content.
					signatureText.setText(Html.fromHtml(signature.content).toString());
					signatureText.setTextColor(Color.parseColor("#505050"));
				}
				break;
			}
		}

	};

	/**
	 * Has the same effect as the isSelf block at the end of refreshData. For other users the icons
	 * keep no listener.
	 */
	private void attachEditListeners() {
		if(isSelf) {
			basicEditIcon.setOnClickListener(basicEditListener);
			schoolEditIcon.setOnClickListener(schoolEditListener);
			likeEditIcon.setOnClickListener(likeEditListener);
			workEditIcon.setOnClickListener(workEditListener);
			signatureEditIcon.setOnClickListener(signatureEditListener);
		}
		
	}
	
	/**
	 * Alternate-layout fill, run from refreshData. profile is read directly and must already be
	 * non-null. A section's hint is hidden only when its parsed list is non-empty, and nothing
	 * here shows it again.
	 */
	private void fillScrollLists() {
		// 基本信息，缺少类型时补上
		if (!TextUtils.isEmpty(profile.baseInfo)) {
			ArrayList<String> list = ListDataUtil
					.parseKeyValueList(profile.baseInfo);
			// The classification is added as a type row only if no row already has one. Example:
			// rows ["性别:男"] and classification "学生" become ["类型:学生", "性别:男"]; if a row already
			// contains "类型:", nothing is added.
			if (!TextUtils.isEmpty(profile.classification)) {
				boolean isfound = false;
				for (String str : list) {
					// indexOf matches "类型:" anywhere in the row, not only at its start.
					if (str.indexOf("类型:") >= 0) {
						isfound = true;
						break;
					}
				}
				if (!isfound) {
					list.add(0, "类型:" + profile.classification);
				}

			}
			if (list.size() > 0) {
				scrollBasicHintView.setVisibility(View.GONE);
			}
			scrollBasicAdapter.setPageBaseList(list);
		}

		// 详细
		if (!TextUtils.isEmpty(profile.detailInfo)) {
			ArrayList<String> list = ListDataUtil
					.parseKeyValueList(profile.detailInfo);
			if (list.size() > 0) {
				scrollDetailHintView.setVisibility(View.GONE);
			}
			scrollDetailAdapter.setPageDetailList(list);
		}
		
	}

	/**
	 * Fills all sections from profile. It runs after a successful load (message 100) and after
	 * onResume reloads the cache, and each call re-parses the section data from profile's strings.
	 */
	final void refreshData() {
		if (useAltLayout) {
			fillScrollLists();
		} else {
			// 当个人签名
			if (null != profile && !TextUtils.isEmpty(profile.userSign)) {
				signature = new SignatureInfo();
				signature.parseFromJson(profile.userSign);					
				if (!TextUtils.isEmpty(signature.content)) {
					if(!useAltLayout) {
						signatureText.setTextColor(Color.parseColor("#505050"));
						signatureText.setText(Html.fromHtml(signature.content).toString());
						signatureText.setVisibility(View.VISIBLE);
					}
				}
			}
			// 当前走简洁布局
			// 基本信息
			ArrayList<Object[]> list = ListDataUtil.buildBasicInfoList(profile);
			if (list.size() > 0) {
				basicHintView.setVisibility(View.GONE);
			}
			basicInfoAdapter.setBaseList(list);
			// 学校信息,用新的解析方式
			if (null != profile) {
				String schoolJsonString = profile.schoolList;
				schoolInfo = new NewSchoolInfo();
				schoolInfo.parseJson(schoolJsonString);
			}
			// With schools present the hint is hidden. With an empty but non-null list the hint is
			// shown and the adapter still gets the empty list. When schools is null the adapter is
			// left as it was.
			if (null != schoolInfo && schoolInfo.getTotalCount() > 0) {
				schoolHintView.setVisibility(View.GONE);
				schoolInfoAdapter.setSchoolList(schoolInfo.schools);
			} else if (null != schoolInfo && schoolInfo.schools != null) {
				schoolHintView.setVisibility(View.VISIBLE);
				schoolInfoAdapter.setSchoolList(schoolInfo.schools);
			}

			// 工作信息,用新的解析方式
			if (!TextUtils.isEmpty(profile.workplaceInfo)) {
				workInfo = new WorkInfo();
				workInfo.loadFromJson(profile.workplaceInfo);
			}
			if (null != workInfo && workInfo.works.size() > 0) {
				workHintView.setVisibility(View.GONE);
				workInfoAdapter.setWorkList(workInfo.works);
			} else if (null != workInfo && workInfo.works != null) {
				workHintView.setVisibility(View.VISIBLE);
				workInfoAdapter.setWorkList(workInfo.works);
			}

			// 喜好信息
			if (null != profile) {
				String jsonStr = profile.personalInfo;
				personalInfo = new PersonalInfo();
				personalInfo.parseJsonString(jsonStr);
			}
			if (null != personalInfo && !personalInfo.isEmpty()) {
				likeHintView.setVisibility(View.GONE);
				ArrayList<Object[]> likeList = ListDataUtil
						.buildPersonalInfoList(personalInfo);
				likeInfoAdapter.setLikeList(likeList);
			} else {
				likeHintView.setVisibility(View.VISIBLE);
				ArrayList<Object[]> likeList = ListDataUtil
						.buildPersonalInfoList(personalInfo);
				likeInfoAdapter.setLikeList(likeList);
			}
			
			// Listeners are attached only after the sections are filled, so an edit page never
			// opens from a screen that has had no data yet.
			if(isSelf) {
				basicEditIcon.setOnClickListener(basicEditListener);
				schoolEditIcon.setOnClickListener(schoolEditListener);
				likeEditIcon.setOnClickListener(likeEditListener);
				workEditIcon.setOnClickListener(workEditListener);
				signatureEditIcon.setOnClickListener(signatureEditListener);
			}
			
		}
	}
	
	/**
	 * Same school parse as in refreshData, without touching the views.
	 */
	private void parseSchoolInfo() {
		// 学校信息,用新的解析方式
		if (null != profile) {
			String schoolJsonString = profile.schoolList;
			schoolInfo = new NewSchoolInfo();
			schoolInfo.parseJson(schoolJsonString);
		}
	}

	/**
	 * Same basic-section fill as in refreshData. The hint is only hidden here, never shown again.
	 */
	private void fillBasicInfo() {
		// 当前走简洁布局
		// 基本信息
		ArrayList<Object[]> list = ListDataUtil.buildBasicInfoList(profile);
		if (list.size() > 0) {
			basicHintView.setVisibility(View.GONE);
		}
		basicInfoAdapter.setBaseList(list);

	}

	/**
	 * Same school parse and hint rule as in refreshData: hidden when the count is positive, shown
	 * when the list is non-null but empty.
	 */
	private void fillSchoolInfo() {
		// 学校信息,用新的解析方式
		if (null != profile) {
			String schoolJsonString = profile.schoolList;
			schoolInfo = new NewSchoolInfo();
			schoolInfo.parseJson(schoolJsonString);
		}
		if (null != schoolInfo && schoolInfo.getTotalCount() > 0) {
			schoolHintView.setVisibility(View.GONE);
			schoolInfoAdapter.setSchoolList(schoolInfo.schools);
		} else if (null != schoolInfo && schoolInfo.schools != null) {
			schoolHintView.setVisibility(View.VISIBLE);
			schoolInfoAdapter.setSchoolList(schoolInfo.schools);
		}

	}

	/**
	 * Same work fill as in refreshData. profile must be non-null, and an empty workplaceInfo keeps
	 * the earlier workInfo.
	 */
	private void fillWorkInfo() {
		if (!TextUtils.isEmpty(profile.workplaceInfo)) {
			workInfo = new WorkInfo();
			workInfo.loadFromJson(profile.workplaceInfo);

		}
		if (null != workInfo && workInfo.works.size() > 0) {
			workHintView.setVisibility(View.GONE);
			workInfoAdapter.setWorkList(workInfo.works);
		} else if (null != workInfo && workInfo.works != null) {
			workHintView.setVisibility(View.VISIBLE);
			workInfoAdapter.setWorkList(workInfo.works);
		}

	}
	/**
	 * Same likes parse as in refreshData, without touching the views.
	 */
	private void parsePersonalInfo(){
		// 喜好信息
		if (null != profile) {
			String jsonStr = profile.personalInfo;
			personalInfo = new PersonalInfo();
			personalInfo.parseJsonString(jsonStr);
		}
	}
	/**
	 * Same likes fill as in refreshData. The adapter gets the built list whether it is empty or
	 * not.
	 */
	private void fillPersonalInfo() {
		// 喜好信息
		if (null != profile) {
			String jsonStr = profile.personalInfo;
			personalInfo = new PersonalInfo();
			personalInfo.parseJsonString(jsonStr);
		}
		if (null != personalInfo && !personalInfo.isEmpty()) {
			likeHintView.setVisibility(View.GONE);
			ArrayList<Object[]> likeList = ListDataUtil
					.buildPersonalInfoList(personalInfo);
			likeInfoAdapter.setLikeList(likeList);
		} else {
			likeHintView.setVisibility(View.VISIBLE);
			ArrayList<Object[]> likeList = ListDataUtil
					.buildPersonalInfoList(personalInfo);
			likeInfoAdapter.setLikeList(likeList);
		}

	}
	
	/**
	 * Builds the same five edit listeners as the plain branch of initSectionsInScroll, and only
	 * for the own profile.
	 */
	private void initEditListeners(){
		if (isSelf) {
			basicEditListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", profile);
					getActivity().navigateTo(EditBaseInfoFragment.class, bundle, null);
				}
			};
			schoolEditListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", profile);
					bundle.putSerializable("schoolInfo", schoolInfo);
					getActivity().navigateTo(EditSchoolFragment.class, bundle, null);

				}
			};
			likeEditListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", profile);
					bundle.putSerializable("personalInfo", personalInfo);
					getActivity().navigateTo(EditLikeFragment.class, bundle, null);
				}
			};
			workEditListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("model", profile);
					getActivity().navigateTo(EditWorkFragment.class, bundle, null);
				}
			};
			signatureEditListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(null != profile){
					ProfileSignatureEditFragment.open(getActivity(),profile.uid, signature.content);
					}
				}
			};
		}
	}

	/**
	 * Reads the same arguments as onCreate, with the same defaults: 0 for a missing uid and "" for
	 * a missing name.
	 */
	private void loadData() {
		uid = this.arguments.getLong("uid");
        useAltLayout = Methods.isLegacyUserId(uid);
		userName = this.arguments.getString("name") == null ? "" : this.arguments.getString("name");
		isSelf = Variables.userId == uid;
	}

}
