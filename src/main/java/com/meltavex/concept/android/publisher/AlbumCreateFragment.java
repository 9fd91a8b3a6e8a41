/*
 * Fragment screen for creating a photo album. It inflates the form, wires the title, description,
 * privacy label and password row, and supplies a title-bar OK button that submits the form. The
 * privacy choice uses two pairs of fields: pendingType/pendingTypeId follow the row highlighted in
 * the dialog, and selectedType/selectedTypeId hold what was confirmed with OK. restoreSelection
 * copies the confirmed pair back when the dialog is dismissed any other way. The OK listener is
 * created at the end of createContentView2 and attached only when createRightView first builds the
 * button, so the content view must be created before the title-bar view.
 */
package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbs.LbsBaseFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

import java.util.ArrayList;

public class AlbumCreateFragment extends LbsBaseFragment {

  /**
   * Matches whole Unicode blocks, so besides ideographs it also accepts general punctuation such
   * as an em dash and fullwidth Latin letters.
   */
  static boolean isCjkChar(char c) {
    Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
    return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
        || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
        || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
  }

  /**
   * Dialog title, read once from application resources when the class is loaded, so the
   * application object must already exist by then.
   */
  final static String ALBUM_TITLE;

  private static final String TAG = "AlbumCreateFragment";

  /**
   * Repeats the option list and view setup from createContentView2 but does not clear albumTypes
   * first, so each call appends four more entries. rootView must already be inflated.
   */
  private void resetLocation() {
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 99, PUBLIC_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 1, FRIENDS_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, -1, SELF_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 99, PASSWORD_LABEL));
    titleEditText = (EditText) rootView.findViewById(R.id.album_name);
    privacyText = (TextView) rootView.findViewById(R.id.album_visible);
    descriptionEditText = (EditText) rootView.findViewById(R.id.album_description);
    descriptionEditText.addTextChangedListener(new AlbumCreateFragment$ChineseBlocker(this));
    passwordLayout = (LinearLayout) rootView.findViewById(R.id.album_password_layout);
    titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    privacyText.setClickable(true);
    privacyText.setText(DEFAULT_TYPE_LABEL);
    privacyText.setOnClickListener(new AlbumCreateFragment$1(this));
  }
  static {
    ALBUM_TITLE = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_title);
  }
  /**
   * Privacy options in dialog order, holding AlbumCreateFragment$AlbumType elements. Public and
   * password both use id 99, so only the label tells them apart.
   */
  ArrayList albumTypes = new ArrayList();
  /**
   * Labels resolved from resources for each instance. They are compared with equals against
   * selectedType and the label text, so distinct options need distinct strings.
   */
  final String PUBLIC_LABEL = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb0);
  final String FRIENDS_LABEL = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb1);
  final String SELF_LABEL = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb2);
  final String PASSWORD_LABEL = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb3);
  final String DEFAULT_TYPE_LABEL = RenrenApplication.getApplication().getResources().getString(R.string.album_privacy_cb4);
  ProgressDialog progressDialog;
  private View.OnClickListener titleBarClickListener;
  TextView privacyText;
  EditText titleEditText;
  EditText descriptionEditText;
  private int unusedIntOne;
  LinearLayout passwordLayout;
  /**
   * Confirmed choice. It stays null until the dialog's OK is pressed, and selectedTypeId 0 means
   * nothing has been confirmed.
   */
  String selectedType = null;
  int selectedTypeId = 0;
  private View rootView;
  /**
   * Field initializers run in declaration order, so the pending pair starts as a copy of the
   * confirmed one: null and 0.
   */
  String pendingType = selectedType;
  int pendingTypeId = selectedTypeId;

  private View titleBarView;
  private int unusedIntTwo;
  private int unusedIntThree;
  private int unusedIntFour;
  private int unusedIntFive;

  /**
   * Builds a new dialog on each call; only type 1 is handled, and any other value returns null. It
   * rebuilds names and ids from albumTypes and preselects the row whose name equals selectedType,
   * ignoring case. A null selectedType matches nothing, so no row is preselected (-1). After
   * confirming the friends label, for example, currentPos is 1.
   */
  Dialog createTypeDialog(int type) {
    Dialog dialog = null;
    switch (type) {
      case 1:
        String names[] = new String[albumTypes.size()];
        final int ids[] = new int[albumTypes.size()];
        int currentPos = -1;
        for (int i = 0; i < names.length; i++) {
          names[i] = ((AlbumCreateFragment$AlbumType) albumTypes.get(i)).name;
          ids[i] = (int) ((AlbumCreateFragment$AlbumType) albumTypes.get(i)).id;
          if (names[i].equalsIgnoreCase(selectedType)) {
            currentPos = i;
          }
        }
        // Tapping a row updates the pending pair ($5), OK commits it ($4), and both Cancel ($2)
        // and cancelling the dialog ($3) revert it.
        dialog = new AlertDialog.Builder(hostActivity)
            .setTitle(ALBUM_TITLE)
            .setSingleChoiceItems(names, currentPos,
                new AlbumCreateFragment$5(this, names, ids))
            .setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.common_ok),
                new AlbumCreateFragment$4(this))
            .setOnCancelListener(new AlbumCreateFragment$3(this))
            .setNegativeButton(RenrenApplication.getApplication().getResources().getString(
                R.string.common_cancel),
                new AlbumCreateFragment$2(this)).create();
        break;
    }
    return dialog;
  }

  /**
   * Resets the pending pair to the confirmed one and re-renders the label through runOnUiThread2.
   */
  void restoreSelection() {
    pendingType = selectedType;
    pendingTypeId = selectedTypeId;
    runOnUiThread2(new AlbumCreateFragment$6(this));

  }

  private void initTitleBarClickListener() {
    titleBarClickListener = new AlbumCreateFragment$7(this);
  }

  /**
   * Navigates only when the activity is a BaseActivity; for any other activity the call does
   * nothing.
   */
  public static void start(Activity context) {
    if (context instanceof BaseActivity) {
      ((BaseActivity) context).navigateTo(AlbumCreateFragment.class, null, null);
    }
  }

  @Override
  public final void buildState() {

  }

  /**
   * Hides the keyboard before pausing. This uses titleEditText, which is assigned in
   * createContentView2.
   */
  @Override
  public final void onPause() {
    ((InputMethodManager) hostActivity
        .getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
    super.onPause();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected final View createContentView2(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // rootView is inflated first because every findViewById below depends on it.
    super.createContentView2(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.create_album_fragment, container, false);
    progressDialog = new ProgressDialog(hostActivity);
    progressDialog.setMessage(RenrenApplication.getApplication().getResources().getString(
        R.string.loading_operation));

    // Clearing before adding keeps exactly four options when the view is created again for the
    // same fragment.
    albumTypes.clear();
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 99, PUBLIC_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 1, FRIENDS_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, -1, SELF_LABEL));
    albumTypes.add(new AlbumCreateFragment$AlbumType(this, 99, PASSWORD_LABEL));
    titleEditText = (EditText) rootView.findViewById(R.id.album_name);
    privacyText = (TextView) rootView.findViewById(R.id.album_visible);
    descriptionEditText = (EditText) rootView.findViewById(R.id.album_description);
    descriptionEditText.addTextChangedListener(new AlbumCreateFragment$ChineseBlocker(this));
    passwordLayout = (LinearLayout) rootView.findViewById(R.id.album_password_layout);
    titleEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    privacyText.setClickable(true);
    // Starts on the placeholder label, which the OK handler treats as no privacy chosen.
    privacyText.setText(DEFAULT_TYPE_LABEL);
    privacyText.setOnClickListener(new AlbumCreateFragment$1(this));
    // Built last so the listener exists before createRightView attaches it to the button.
    initTitleBarClickListener();

    return rootView;
  }

  @Override
  public final View createRightView(Context context, ViewGroup parent) {
    // The button is created once and cached, so later calls return the same view with the listener
    // captured on the first call.
    if (titleBarView == null) {
      titleBarView = TitleBarUtils.createTextButton(context, getActivity().getString(R.string.common_ok));
      titleBarView.setOnClickListener(titleBarClickListener);
    }
    return titleBarView;
  }

  @Override
  public final String getTitleText() {
    return getActivity().getString(R.string.create_album_activity_title);
  }
  
}
