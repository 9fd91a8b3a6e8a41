/*
 * Lets the user edit seven free-text "likes" fields (interest, book, movie, game, comic, music,
 * sport) of a profile and send them to the server. onCreate reads a ProfileModel and a
 * PersonalInfo from the fragment arguments, and createContentView binds the EditTexts and fills
 * them with the stored values stripped of HTML. hasNoChanges reads every field into the shared
 * *Value strings and compares them with the stored ones; the title back button, the hardware back
 * key and the 完成 button all call it first. When something changed, loadData posts a new
 * PersonalInfo built from those strings, and on a result of 1 saveToModel copies them into the
 * model and persists it locally.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.profile.ProfileDataHelper;
import com.meltavex.concept.android.profile.ProfileModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptProgressDialog;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;

public class EditLikeFragment extends BaseFragment {
	private EditText interestText;
	private EditText bookText;
	private EditText movieText;
	private EditText gameText;
	private EditText comicText;
	private EditText musicText;
	private EditText sportText;
	
	/**
	 * Snapshot of each field's text, written by hasNoChanges and read by loadData and saveToModel,
	 * so hasNoChanges must run before either of them.
	 */
	String interestValue;
	String bookValue;
	String movieValue;
	String gameValue;
	String comicValue;
	String musicValue;
	String sportValue;
	
	/**
	 * Both come from the fragment arguments under the keys "model" and "personalInfo";
	 * personalInfo holds the last saved values and is the baseline that hasNoChanges compares
	 * against.
	 */
	ProfileModel profileModel;
	PersonalInfo personalInfo;	
	
	ProfileDataHelper profileDataHelper;
	
	private RenrenConceptProgressDialog progressDialog;
	
	private void bindViews(View view){
		interestText = (EditText) view.findViewById(R.id.interest_text);
		bookText = (EditText) view.findViewById(R.id.book_text);
		movieText = (EditText) view.findViewById(R.id.movie_text);
		gameText = (EditText) view.findViewById(R.id.game_text);
		comicText = (EditText) view.findViewById(R.id.comic_text);
		musicText = (EditText) view.findViewById(R.id.music_text);
		sportText = (EditText) view.findViewById(R.id.sport_text);
	}
	
	/**
	 * Shows the stored values as plain text, because Html.fromHtml turns markup and entities into
	 * characters. Requires bindViews to have run and personalInfo to be non-null.
	 */
	private void fillViews(){
		interestText.setText(Html.fromHtml(personalInfo.interest).toString());
		bookText.setText(Html.fromHtml(personalInfo.book).toString());
		movieText.setText(Html.fromHtml(personalInfo.movie).toString());
		gameText.setText(Html.fromHtml(personalInfo.game).toString());
		comicText.setText(Html.fromHtml(personalInfo.comic).toString());
		musicText.setText(Html.fromHtml(personalInfo.music).toString());
		sportText.setText(Html.fromHtml(personalInfo.sport).toString());
	}
	
	/**
	 * Runs only after the server reports success. It overwrites the baseline with the submitted
	 * strings, serializes it into profileModel.personalInfo through toString, and stores the model
	 * through ProfileDataHelper, so later hasNoChanges checks compare against the new values.
	 */
	private void saveToModel(){
		personalInfo.interest = interestValue;
		personalInfo.book = bookValue;
		personalInfo.movie = movieValue;
		personalInfo.game = gameValue;
		personalInfo.comic = comicValue;
		personalInfo.music = musicValue;
		personalInfo.sport = sportValue;
		profileModel.personalInfo = personalInfo.toString();
		profileDataHelper.saveProfile(getActivity(),profileModel);
	}
	
	//读取输入框内容并与原有信息比较
	final boolean hasNoChanges(){
		// Storing the text in the shared fields is a side effect that loadData relies on, since it
		// builds its request from these strings right after this call.
		interestValue = interestText.getText().toString();
		musicValue = musicText.getText().toString();
		movieValue = movieText.getText().toString();
		gameValue = gameText.getText().toString();
		comicValue = comicText.getText().toString();
		sportValue = sportText.getText().toString();
		bookValue = bookText.getText().toString();
		// Both sides go through Html.fromHtml, so stored markup or entities compare equal to the
		// plain text shown; for example, a stored "a&amp;b" matches a typed "a&b".
		if((Html.fromHtml(interestValue).toString()).equals(Html.fromHtml(personalInfo.interest).toString())
				&& (Html.fromHtml(musicValue).toString().equals(Html.fromHtml(personalInfo.music).toString()))
				&& (Html.fromHtml(movieValue).toString().equals(Html.fromHtml(personalInfo.movie).toString()))
				&& (Html.fromHtml(gameValue).toString().equals(Html.fromHtml(personalInfo.game).toString()))
				&& (Html.fromHtml(comicValue).toString().equals(Html.fromHtml(personalInfo.comic).toString()))
				&& (Html.fromHtml(sportValue).toString().equals(Html.fromHtml(personalInfo.sport).toString()))
				&& (Html.fromHtml(bookValue).toString().equals(Html.fromHtml(personalInfo.book).toString()))
				)
			return true;
		else 
			return false;
	}
	
	/**
	 * Acts only when some view in the activity has focus, because the window token comes from that
	 * view; with no focused view nothing happens.
	 */
	final void hideKeyboard() {
	    View view = getActivity().getCurrentFocus();
	    if (view != null) {
	        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
	                .getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
	                InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/**
	 * 是 leaves the page without saving, while 否 only closes the dialog and keeps the edits on
	 * screen.
	 */
	final void showCancelDialog() {
        RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
        		getActivity());
        builder.setMessage("是否取消编辑")
                .setPositiveButton("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().goBack();
                    }
                })
                .setNegativeButton("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).create().show();
    }
	
	/**
	 * A what of 0 hides the keyboard and closes the page; any other value only hides the keyboard
	 * and the progress dialog.
	 */
	private Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
			dismissProgress();
          if(msg.what==0)
          {   
        	hideKeyboard();
        	getActivity().goBack();
          }
          else {
        	  hideKeyboard();
        	  dismissProgress();
		}
        }
	};
	
	@Override
    public final View createTitleView(final Context context, final ViewGroup container) {
        View backBtn = TitleBarUtils.createBackView(context);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	hideKeyboard();
            	// Leaves at once when nothing changed; otherwise it asks for confirmation before
            	// discarding the edits.
            	if (hasNoChanges()) {
                    getActivity().goBack();
                } else {
                    showCancelDialog();
                }
            }
        });
        return backBtn;
    }
	
	@Override
	public final View createRightView(Context context, ViewGroup container) {
		// 完成 submits through loadData, which also handles the unchanged case by showing a toast
		// and leaving.
		View view = TitleBarUtils.createTextButton(context, "完成");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		return view;
	}
	
	@Override
    public final void bindTitleBar(ViewGroup viewGroup) {

	}
	
	@Override
    public final String getTitleText() {
        return "喜欢";
    }
	
	@Override
    protected final View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_like, null);
        bindViews(content);
        fillViews();
        return content;
    }

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any view exists, so showProgress and dismissProgress can use it
		// from the first click onward.
		progressDialog = new RenrenConceptProgressDialog(getActivity());
		Bundle bundle = arguments;
		profileDataHelper = ProfileDataHelper.getInstance();
		profileModel = (ProfileModel) bundle.getSerializable("model");
		personalInfo = (PersonalInfo) bundle.getSerializable("personalInfo");
		// Closes the hosting activity when either argument is missing.
		if(profileModel==null||personalInfo==null){
			getActivity().finish();
		}
	}
	
	//设置点击返回键后的动作
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is intercepted only when there are unsaved edits: returning true consumes the key
        // and the confirmation dialog is shown. Otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && !hasNoChanges()) {
            hideKeyboard();
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
	
	/**
     * 发送数据
     */
	public final void loadData(){
		HashMap<String, String> params = new HashMap<String, String>();
		// Unchanged input sends nothing; the user gets a toast and the page closes.
		if (hasNoChanges()) {
			Methods.showToast("本次没有修改", false);
			hideKeyboard();
			getActivity().goBack();
		}else {
			//开始操作，显示转轮
			PersonalInfo personalInfo = new PersonalInfo(interestValue,bookValue,
					movieValue,musicValue,sportValue,gameValue,comicValue);
			// The whole record goes as one string under update_personal_info, in the form
			// PersonalInfo.toString produces.
			params.put("update_personal_info", personalInfo.toString());
			INetResponse responseSetter = new INetResponse() {
	            @Override
	            public final void onResponse(final INetRequest request, final JsonValue response) {
	                final JsonObject jo = (JsonObject)response;
	                // The reply is handled in a Runnable posted to the application handler, so the
	                // dialog, toast and navigation calls run on that handler's thread.
	                RenrenApplication.getHandler().post(new Runnable() {
	                    @Override
	                    public void run() {
	                        // When checkResponse rejects the reply, only the progress dialog is
	                        // closed, and the edits stay on screen for another try.
	                        if (Methods.checkResponse(request, jo)) {
	                            // A result of 1 means success. The local copy is updated only
	                            // here, so a failed request leaves the stored profile untouched.
	                            if ((int) jo.getNum("result") == 1) {
	                            	//保存修改到本地
	                				saveToModel();
	                				Methods.showToast("修改完成", false);
	                				hideKeyboard();
	                            	dismissProgress();
	                            	getActivity().goBack();
	                            }else {
	            					Methods.showToast("修改失败", false);
	            					hideKeyboard();
	            					dismissProgress();
								}
	                        }else {
	        					dismissProgress();
							}
	                    }
	                });
	            }
	        };
	        // The spinner appears before the request starts, and every branch of the response
	        // handler dismisses it.
	        showProgress();
			ServiceProvider.updateInfo(64, params, responseSetter);		
		}
	}
	private void showProgress() {
	    // The isShowing checks keep repeated taps from showing the dialog twice, and they make
	    // dismissProgress do nothing when no dialog is open.
	    if (progressDialog != null && !progressDialog.isShowing()) {
	        progressDialog.setMessage("处理中，请稍后...");
	        progressDialog.show();
	    }
	}
	 public final void dismissProgress() {
	        if (progressDialog != null && progressDialog.isShowing()) {
	            progressDialog.dismiss();
	        }
	 }
}
