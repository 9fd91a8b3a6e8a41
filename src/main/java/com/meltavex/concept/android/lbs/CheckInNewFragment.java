/*
 * Form screen for creating a new place: the user types a name and address, picks a category, and
 * submits with the title bar's confirm button. open() packs coordinates and labels into arguments
 * and navigates here, and createContentView2 reads them back and builds the form. Category loading
 * starts in onAnimationStart and finishes through CheckInNewFragment$1. showPoiTypeDialog and its
 * listener classes share selectedPoiType and defaultPoiType with the submit handler, which sends
 * selectedPoiType as the type id.
 */
package com.meltavex.concept.android.lbs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

public class CheckInNewFragment extends LbsBaseFragment {

    private static final int maxNameLength = 256;
    /**
     * Resolved during class initialisation from the application's resources, so the application
     * object must exist before this class is first used.
     */
    static final String poiTypeTitle = RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_1);

    /**
     * Static, so every instance sees the code from the most recent open() call, and the success
     * handler returns its result under that code.
     */
    static int requestCode = -1;
    private String placeName;
    private int loadingFlag;
    /**
     * Package-private so the listener classes in this package can reach the views directly.
     */
    EditText nameEdit;
    EditText addressEdit;
    TextView poiTypeText;

    private View contentView5;

    /**
     * Category name chosen in the picker, or null when none is chosen; null is submitted as an
     * empty type id.
     */
    String selectedPoiType = null;

    // 推荐POI分类列表
    ArrayList poiTypes = new ArrayList();

    // 服务器端返回的推荐分类
    String defaultPoiType = "";

    /**
     * placeName is stored under "from" and triggerButton under "name", and createContentView2
     * prefills the name field from "name", so the field shows triggerButton.
     */
    public static void open(Activity activity, long lat, long lon, int flag, String placeName, String triggerButton, int requestCode) {

        Bundle bundle = new Bundle();
        bundle.putLong("lat", lat);
        bundle.putLong("lon", lon);
        bundle.putString("from", placeName);
        bundle.putString("name", triggerButton);
        bundle.putInt("d", flag);
        CheckInNewFragment.requestCode = requestCode;
        // Navigation happens only for a BaseActivity host, but requestCode is overwritten in
        // either case.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).navigateTo(CheckInNewFragment.class, bundle, null);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Categories are requested when the entry animation starts, so the type text shows a resource
     * string until CheckInNewFragment$1 replies.
     */
    @Override
    public final void onAnimationStart(Animation animation) {
        poiTypeText.setText(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_4));
        ServiceProvider.getPoiCategory(new CheckInNewFragment$1(this), false);
    }

    @Override
    public final View createLeftView(Context context, ViewGroup parent) {
        TextView leftView = TitleBarUtils.createTitleTextView(context);
        leftView.setText(context.getResources().getString(R.string.CreatePoiFragment_java_2));
        return leftView;
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call creates locationHelper and listView; its null return is not used.
        super.createContentView2(inflater, container, savedInstanceState);

        // The form is inflated on its own and added to this root frame, which attachFlipperView
        // then also uses.
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.newsfeed_fragment_root, container, false);
        contentView5 = inflater.inflate(R.layout.v5_0_1_create_poi, null);

        Bundle intent = this.getArguments();
        // A missing lat or lon falls back to 255000000, the value LbsBaseFragment.updateLocation
        // ignores; a missing d gives needDeflect 1.
        longitude = intent.getLong("lon", 255000000);
        latitude = intent.getLong("lat", 255000000);
        placeName = intent.getString("name");
        needDeflect = intent.getInt("d", 1);
        Methods.trace(null, "=======lat==" + latitude + "lon = " + longitude);

        nameEdit = (EditText) contentView5.findViewById(R.id.lbs_name_edittext);
        addressEdit = (EditText) contentView5.findViewById(R.id.lbs_address_edittext);
        poiTypeText = (TextView) contentView5.findViewById(R.id.lbs_category_edittext);
        nameEdit.setHint(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_7));

        // Plain text input with the first letter of each sentence capitalised; the address field
        // gets the same flags.
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        addressEdit.setHint(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_8));
        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        poiTypeText.setClickable(true);

        nameEdit.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        addressEdit.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        contentView5.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        if (!TextUtils.isEmpty(placeName)) {
            nameEdit.setText(placeName);
        }
        root.addView(contentView5); // 显示编辑页
        attachFlipperView(root);
        return root;
    }

    @Override
    public final View createRightView(Context context, ViewGroup parent) {
        TextView rightView = TitleBarUtils.createTextButton(context, context.getResources().getString(R.string.contact_yes));
        rightView.setOnClickListener(submitListener);
        return rightView;
    }

    /**
     * Initialised when the instance is constructed, before createRightView attaches it to the
     * confirm button.
     */
    private View.OnClickListener submitListener = new CheckInNewFragment$6(this);

    /**
     * Only typeId 0 opens a dialog; any other value does nothing.
     */
    void showPoiTypeDialog(int typeId) {
        switch (typeId) {
            case 0:
                int selected = 0;
                // Items are the category names in poiTypes order; the row whose name matches
                // selectedPoiType ignoring case is preselected, else row 0, and a null selection
                // matches nothing. With Food, Bar and a selection of bar, row 1 is checked.
                final String[] items = new String[poiTypes.size()];
                for (int i = 0; i < items.length; ++i) {
                    items[i] = ((CheckInNewFragment$PoiType) poiTypes.get(i)).name;
                    if (items[i].equalsIgnoreCase(selectedPoiType)) {
                        selected = i;
                    }
                }
                // selectedPoiType holds defaultPoiType while the dialog is open; a row tap,
                // confirm, cancel or the negative button each overwrites it afterwards.
                selectedPoiType = defaultPoiType;
                new AlertDialog.Builder(hostActivity).setTitle(CheckInNewFragment.poiTypeTitle).setSingleChoiceItems(items, selected,
                        new CheckInNewFragment$5(this, items))
                        .setPositiveButton(RenrenApplication.getApplication().getResources().getString(R.string.contact_yes), new CheckInNewFragment$4(this))
                        .setOnCancelListener(new CheckInNewFragment$3(this))
                        .setNegativeButton(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_6), new CheckInNewFragment$2(this))
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the same resource string and sends the same category request as onAnimationStart.
     */
    private void resetLocation() {
        poiTypeText.setText(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_4));
        ServiceProvider.getPoiCategory(new CheckInNewFragment$1(this), false);
    }

    /**
     * Reads the same arguments as createContentView2, with the same 255000000 and 1 fallbacks.
     */
    private void readArguments() {
        Bundle intent = this.getArguments();
        longitude = intent.getLong("lon", 255000000);
        latitude = intent.getLong("lat", 255000000);
        placeName = intent.getString("name");
        needDeflect = intent.getInt("d", 1);
        Methods.trace(null, "=======lat==" + latitude + "lon = " + longitude);
    }

    /**
     * Same view lookup and setup as createContentView2; contentView5 must already be inflated or
     * findViewById is called on null.
     */
    private void initViews() {
        nameEdit = (EditText) contentView5.findViewById(R.id.lbs_name_edittext);
        addressEdit = (EditText) contentView5.findViewById(R.id.lbs_address_edittext);
        poiTypeText = (TextView) contentView5.findViewById(R.id.lbs_category_edittext);
        nameEdit.setHint(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_7));

        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        addressEdit.setHint(RenrenApplication.getApplication().getResources().getString(R.string.CreatePoiFragment_java_8));
        addressEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        poiTypeText.setClickable(true);

        nameEdit.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        addressEdit.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        contentView5.setOnKeyListener(new CheckInNewFragment$OnBackClickListener(this));
        if (!TextUtils.isEmpty(placeName)) {
            nameEdit.setText(placeName);
        }
    }
}
