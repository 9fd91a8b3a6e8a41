/*
 * Shows a user's QR code card (code image, name, network and avatar), lets the user save that card
 * to external storage, and offers a button to scan again or to open their own code. The launch
 * helpers put uid, the optional profile fields and the is_from_capture flag into the fragment
 * arguments. onCreate reads them through initData, which decides isSelf and, for the self case,
 * reads the stored code URL. When the enter animation starts, one batch of network requests runs:
 * the code URL request every time, plus a profile request when launched from capture. Their
 * callbacks update the shared fields and post view work to the UI thread, and loadBarCodeImage
 * fills qrImageView and hides the loading flipper.
 */
package com.meltavex.concept.android.barcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the QR code for the user given by the "uid" argument. A uid equal to
 * Variables.userId is the isSelf case: it gets no title view, a Cancel button, a "scan
 * again" action, and a cached code URL as a fallback.
 */
public class MyBarCodeFragment extends BaseFragment{

    boolean isSelf = false;
    /**
     * Message the save button shows when no code image is present; it is set from the error_msg of
     * a failed code response or from an image load failure reason.
     */
    String errorMessage = "";

    /**
     * Holds every URL from the last successful code response; only index 0 is displayed.
     */
    String[] barCodeUrls;

    /**
     * When true, the name and avatar from the arguments are replaced by Variables values and a
     * profile request is added to the batch.
     */
    private boolean isFromCapture;

    long uid;
    String headUrl;
    String userName;
    String network;
    /**
     * Set only in isSelf mode; used when the code request's response fails the response check.
     */
    String cachedBarCodeUrl;
    /**
     * Drawing cache of qrContainer, which belongs to the view; saveQrImage compresses a copy of
     * it, never this bitmap itself.
     */
    Bitmap qrBitmap;

    private String defaultTitle;
    private String titleSuffix;

    LinearLayout qrContainer;
    AutoAttachRecyclingImageView qrImageView;
    ImageView headImageView;
    private TextView nameText;
    private TextView networkText;
    private Button saveButton;
    private Button actionButton;

    private String title;
    private ViewGroup rootView;
    private ImageLoader imageLoader;

    private static int defaultPageSize = 1;

    /**
     * Passes only uid and is_from_capture=true, so name, avatar and network come from Variables
     * and the profile request rather than from arguments. The PUBLISHER_SHOW animation matches the
     * reverse animation played by back and Cancel in isSelf mode.
     */
    public static void launchFromCapture(Activity context, long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putBoolean("is_from_capture", true);
        TerminalIAcitvity.startFragmentWithParams(context, MyBarCodeFragment.class,
                args, null);

        AnimationManager.playActivityAnimation(context, true,
                AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);

    }

    public static void launch(Activity context, long uid, String userName, String headUrl, String network) {
        // A uid equal to Variables.userId is sent through launchFromCapture, so the
        // userName, headUrl and network passed here are dropped on that path.
        if (uid == Variables.userId) {
            launchFromCapture(context, uid);
        } else {
            Bundle args = new Bundle();
            args.putLong("uid", uid);
            args.putString("user_name", userName);
            args.putString("head_url", headUrl);
            args.putString("network", network);
            args.putBoolean("is_from_capture", false);
            // The null check runs after the bundle is built and before the fragment is started.
            if (context == null) {
                throw new NullPointerException("Activity must not be null!");
            }
            TerminalIAcitvity.startFragmentWithParams(context,
                    MyBarCodeFragment.class, args, null);
        }
    }

    /**
     * Sends the same arguments as launchFromCapture; only the entry animation, PICTURE_SHOW,
     * differs.
     */
    public static void launchPictureView(Activity context, long uid) {
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putBoolean("is_from_capture", true);
        TerminalIAcitvity.startFragmentWithParams(context, MyBarCodeFragment.class,
                args, null);

        AnimationManager.playActivityAnimation(context, true,
                AnimationManager.ActivityAnimationType.PICTURE_SHOW);
    }

    @Override
    public void buildState() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title strings are loaded before initData so that onViewCreated and updateTitle can
        // build the title from titleSuffix.
        defaultTitle = getResources2().getString(R.string.my_barcode_default_title);
        titleSuffix = getResources2().getString(R.string.my_barcode_title_suffix);
        // The loader is created here because bindUserInfo uses it for the avatar as soon as the
        // enter animation starts.
        imageLoader = ImageLoaderManager.getInstanceForContext(1, getActivity());
        initData();
    }

    @Override
    public View createTitleView(Context context, ViewGroup container) {
        // isSelf is already set by initData in onCreate, so the self screen gets no title view and
        // relies on the Cancel view from createRightView.
        if (isSelf) {
            return null;
        }
        return super.createTitleView(context, container);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Another user named "Lee" gets "Lee" followed by titleSuffix; an empty name, or the
        // Variables.userId user, gets defaultTitle.
        if (!TextUtils.isEmpty(userName) && uid != Variables.userId) {
            title = userName+titleSuffix;
        } else {
            title = defaultTitle;
        }

        setTitle2(title);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //有图片才保存
                if (qrImageView.getDrawable() != null) {
                    saveQrImage();
                } else {
                    // Reached before any code image has loaded; errorMessage then holds the last
                    // request or load failure text.
                    Methods.showToast(errorMessage, false);
                }
            }
        });
        if (isSelf) {
            actionButton.setText(R.string.my_barcode_action_scan_again);
        } else {
            actionButton.setText(R.string.my_barcode_default_title);
        }
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In isSelf mode this reopens the scanner and closes this screen; otherwise it
                // opens the code of the Variables.userId user.
                if (isSelf) {
                    CaptureActivity.start(getActivity());
                    getActivity().finishActivity(false);
                } else {
                    MyBarCodeFragment.launchFromCapture(getActivity(), Variables.userId);
                }
            }
        });
    }

    /**
     * Loading starts with the enter animation; the flipper shown here is hidden later by the code
     * response or by the image load callbacks.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (hasFlipperView()) {
            showFlipperView();
        }

        INetRequest[] batch = null;
        if (isFromCapture) {
            // Seeds the fields from Variables so the bindUserInfo call below shows something at
            // once; the profile response then overwrites them and binds again.
            userName = Variables.userName;
            headUrl = Variables.headUrl;
            INetRequest netRequest = requestProfileInfo(uid);

            batch = new INetRequest[]{netRequest, requestBarCode()};
        } else {
            batch = new INetRequest[]{requestBarCode()};
        }
        // Runs before the batch is sent so the values already known reach the views without
        // waiting for the network.
        bindUserInfo();
        ServiceProvider.runBatch(batch);
    }

    @Override
    public void bindTitleBar(ViewGroup titleView) {
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // In isSelf mode, back closes the activity with the reverse PUBLISHER_SHOW animation, the
        // same exit as the Cancel view; other keys and modes use the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSelf) {
            getActivity().finishActivity(false);
            AnimationManager.playActivityAnimation(getActivity(), false,
                    AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTitleText() {
        return "我的二维码";
    }

    @Override
    public View createRightView(Context context, ViewGroup container) {
        View view;
        if (isSelf) {
            // Only the self screen gets this Cancel text view; it closes the activity with the
            // same animation as the back key.
            TextView tv = TitleBarUtils.createTextView(context, "取消");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finishActivity(false);
                    AnimationManager.playActivityAnimation(getActivity(), false,
                            AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
                }
            });
            view = tv;
        } else {
            view = super.createRightView(context, container);
        }
        return view;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // attachToRoot is false because the returned view is added to the container by the caller,
        // not here.
        rootView = (ViewGroup)inflater.inflate(R.layout.barcode_my_layout, container, false);

        qrContainer = (LinearLayout)rootView.findViewById(R.id.qr_container);
        qrImageView = (AutoAttachRecyclingImageView)rootView.findViewById(R.id.qr_img);


        headImageView = (ImageView)rootView.findViewById(R.id.head);

        nameText = (TextView)rootView.findViewById(R.id.name);
        networkText = (TextView)rootView.findViewById(R.id.network);

        saveButton = (Button)rootView.findViewById(R.id.save_btn);
        actionButton = (Button)rootView.findViewById(R.id.action_btn);


        // Lets saveQrImage read the whole card (code, name, avatar) through getDrawingCache;
        // without it the save path gets no bitmap and does nothing.
        qrContainer.setDrawingCacheEnabled(true);

        // Hooks the loading flipper that hasFlipperView, showFlipperView and hideFlipperView act
        // on.
        attachFlipperView(rootView);
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData() {
        // The bundle must be present, as every launch helper supplies one; a null bundle throws at
        // the next line.
        Bundle args = getArguments();
        // A missing uid falls back to Variables.userId, which makes the screen isSelf.
        uid = args.getLong("uid", Variables.userId);
        userName = args.getString("user_name");
        headUrl = args.getString("head_url");
        network = args.getString("network");
        // A missing flag reads as false, so the arguments' name, avatar and network are used.
        isFromCapture = args.getBoolean("is_from_capture");
        if (uid == Variables.userId) {
            isSelf = true;
        } else {
            isSelf = false;
        }
        if (isSelf) {
            // Read once here; loadBarCodeImage writes it back each time an isSelf code loads.
            cachedBarCodeUrl = SettingManager.getInstance().getBarCodeUrl();
        }
    }

    /**
     * Applies the same title rule as onViewCreated and can be called after userName changes.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(userName) && uid != Variables.userId) {
            title = userName+titleSuffix;
        } else {
            title = defaultTitle;
        }
        setTitle2(title);
    }

    /**
     * Builds and sends the same batch as onAnimationStart: the code request, plus the profile
     * request when isFromCapture.
     */
    private void loadUserInfoAndBarCode() {

        INetRequest[] batch = null;
        if (isFromCapture) {
            userName = Variables.userName;
            headUrl = Variables.headUrl;
            INetRequest netRequest = requestProfileInfo(uid);

            batch = new INetRequest[]{netRequest, requestBarCode()};
        } else {
            batch = new INetRequest[]{requestBarCode()};
        }
        bindUserInfo();
        ServiceProvider.runBatch(batch);
    }

    //获取真实的姓名
    private INetRequest requestProfileInfo(long userId) {
        // On a response that passes Methods.checkResponse, replaces userName, headUrl and network
        // and posts bindUserInfo to the UI thread, where the views are touched; a failing response
        // changes nothing.
        return ServiceProvider.getProfileInfo(userId, 1, new INetResponse() {
            @Override
            public void onResponse(INetRequest iNetRequest, JsonValue response) {
                JsonObject result = (JsonObject) response;
                String message = "getUserInfo response = " + result.toJsonString();
                if(Methods.checkResponse(iNetRequest, result)) {
                    userName = result.getString("user_name");

                    headUrl = result.getString("main_url");

                    // Reset first, so a response without a network array leaves the field empty
                    // and bindUserInfo keeps the network text already shown.
                    network = "";
                    JsonArray netArray = result.getJsonArray("network");
                    if (netArray != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < netArray.size(); i++) {
                            builder.append(netArray.get(i).toString());
                            // Puts one space between entries with none at the end: ["A","B","C"]
                            // becomes "A B C".
                            if (i != netArray.size()-1) {
                                builder.append(' ');
                            }
                        }
                        network = builder.toString();
                    }
                    runOnUiThread2(new Runnable() {
                        @Override
                        public void run() {
                            bindUserInfo();
                        }
                    });
                }
            }
        }, true);
    }

    /**
     * Each field is written only when non-empty, so calling this before and after the profile
     * response never blanks text already shown. For the avatar, fetchBitmap is tried first and its
     * bitmap used directly; when it returns null the request goes through loadWithoutView, whose
     * callback sets the image on the UI thread.
     */
    final void bindUserInfo(){
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }

        if (!TextUtils.isEmpty(network)) {
            networkText.setText(network);
        }

        if (!TextUtils.isEmpty(headUrl)) {
            if (!TextUtils.isEmpty(headUrl)) {
                HttpImageRequest imgReq = new HttpImageRequest(headUrl, true);
                Bitmap headBitmap = imageLoader.fetchBitmap(imgReq);
                if (headBitmap != null) {
                    headImageView.setImageBitmap(headBitmap);
                } else {
                    TagResponse rsp = new TagResponse(headUrl) {

                        @Override
                        protected void onTaggedBitmap(Bitmap bitmap,
                                Object jpegPreloadPathObj) {
                            if (null != bitmap) {
                                runOnUiThread2(new Runnable() {
                                    public void run() {
                                        headImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure() {

                        }

                        private void showBitmap(Bitmap bitmap) {
                            if (null != bitmap) {
                                runOnUiThread2(new Runnable() {
                                    public void run() {
                                        headImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    };
                    imageLoader.loadWithoutView(imgReq, rsp);
                }

            }
        }
    }

    /**
     * Asks for the code URLs of uid and drops the response once the fragment has no activity.
     * Success shows the first URL; failure either loads the cached URL (isSelf only) or hides the
     * flipper and reports the error.
     */
    private INetRequest requestBarCode() {
        return ServiceProvider.getTwoDimCodeUrl(new INetResponse() {

            @Override
            public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                if (getActivity() == null) {
                    return;
                }
                if (jsonValue instanceof JsonObject) {
                    JsonObject result = (JsonObject)jsonValue;
                    String message = "MyBarCodeFragment.getMyBarCode response = "
                            + result.toJsonString();
                    if(Methods.checkResponse(iNetRequest, result)) {
                        JsonArray barCodeUrlArray = result
                                .getJsonArray("two_div_code_url");
                        if (barCodeUrlArray != null) {
                            final int len = barCodeUrlArray.size();
                            // The array is rebuilt on every successful response, with entry i of
                            // the JSON array stored at index i.
                            barCodeUrls = new String[len];
                            for (int i = (len - 1); i >=0; i--) {
                                barCodeUrls[i] = barCodeUrlArray.get(i)
                                        .toString();
                                String urlMessage =
                                        "MyBarCodeFragment.getMyBarCode mBarCodeUrlArray[i] "
                                                + barCodeUrls[i];
                            }

                            // With two URLs the first is shown; an empty array leaves nothing to
                            // load, so only the flipper is hidden.
                            final String barCodeUrl = len > 0 ? barCodeUrls[0] : null;
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (barCodeUrl != null) {
                                                loadBarCodeImage(barCodeUrl);
                                            } else if (hasFlipperView()) {
                                                hideFlipperView();
                                            }
                                        }
                                    });
                        }
                    } else {
                        // Checked again because this branch posts to the activity's UI thread.
                        if (getActivity() == null) {
                            return;
                        }
                        // The isSelf fallback: a stored URL is loaded instead of reporting the
                        // failure.
                        if (isSelf && !TextUtils.isEmpty(cachedBarCodeUrl)) {
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            loadBarCodeImage(cachedBarCodeUrl);
                                        }
                                    });
                        } else {
                            getActivity().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hasFlipperView()) {
                                                hideFlipperView();
                                            }
                                        }
                                    });
                            int errorCode = (int) result.getNum("error_code");
                            // Saved so a later tap on save, with no code image, repeats this
                            // message.
                            errorMessage = result.getString("error_msg");
                            // Error codes -97 and -99 get the two_dim_code_not_exist string
                            // instead of the server's own text.
                            if (errorCode == -97 || errorCode == -99) {
                                Methods.showToastId(R.string.two_dim_code_not_exist,
                                        false);
                            } else {
                                Methods.showToast(errorMessage, false);
                            }
                        }
                    }
                }
            }
        }, uid, true);
    }

    /**
     * Runs on the UI thread; in isSelf mode the URL is stored first so a later failed code request
     * can fall back on it. The flipper is hidden when the load starts, fails or completes, and a
     * failure also sets errorMessage for the save button.
     */
    private void loadBarCodeImage(String url) {
        if (isSelf) {
            SettingManager.getInstance().setBarCodeUrl(url);
        }
        qrImageView.loadImage(url, null, new BaseImageLoadingListener() {
            @Override
            public void onLoadStarted(String imageUrl, RecyclingImageView view, LoadOptions opts) {
                super.onLoadStarted(imageUrl, view, opts);
                if (hasFlipperView()) {
                    hideFlipperView();
                }
            }

            @Override
            public void onLoadFailed(String imageUrl, RecyclingImageView imageView,
                                     LoadOptions opts, FailReason failReason) {
                super.onLoadFailed(imageUrl, imageView, opts, failReason);
                if (hasFlipperView()) {
                    hideFlipperView();
                }
                errorMessage = FailReason.getErrorMessage(getActivity(), failReason);
                Methods.showToast(errorMessage, false);
            }

            @Override
            public void onLoadComplete(String imageUrl, RecyclingImageView imageView,
                                       LoadOptions opts, RecyclingBitmapDrawable drawable) {
                super.onLoadComplete(imageUrl, imageView, opts, drawable);
                if (hasFlipperView()) {
                    hideFlipperView();
                }
            }

        });
    }

    /**
     * Saves a JPEG of the whole card, not just the code image. A null drawing cache does nothing.
     * Unmounted external storage shows a toast and returns. Otherwise a copy of the cache is
     * compressed, written, added to the gallery and recycled in finally.
     */
    private void saveQrImage() {

        //生成Bitmap
        qrBitmap = qrContainer.getDrawingCache();

        if (qrBitmap != null) {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                Methods.showResToast(R.string.new_saveimagetophoto);
                return;
            }
            // The copy is what gets compressed and recycled, so the view's own drawing cache is
            // never recycled here.
            Bitmap bitmap = qrBitmap.copy(qrBitmap.getConfig(), false);
            try {

                String sdCardDir = Environment.getExternalStorageDirectory().getPath
                        ();
                String sdFilePath = sdCardDir+"/DCIM/Camera/";
                String message = "sdFilePath = "+sdFilePath;
                File dirFile = new File(sdFilePath);
                if (!dirFile.exists()) {
                    // Creates the DCIM/Camera directory and any missing parents under external
                    // storage before the file is opened.
                    dirFile.mkdirs();
                }
                // uid and the current thread's CPU time in milliseconds are joined with no
                // separator: uid 42 and 1500 end the name with "421500.jpg".
                File file = new File(dirFile, "renren_QrImage_" + uid + SystemClock.currentThreadTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);

                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    // Closes the stream even if compress throws; that exception then reaches the
                    // outer catch and shows the failure toast.
                    out.close();
                }
                //通知用户
                ImageUtil.addToGallery(getActivity(), file.getAbsolutePath());
                Methods.showToast(RenrenApplication.getApplication().getResources()
                        .getString(R.string.save_image) + sdFilePath, true);
            } catch (Exception e) {
                Methods.showToast(RenrenApplication.getApplication().getResources()
                        .getString(R.string.save_image_fail), false);
                e.printStackTrace();
            } finally {
                if(bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * Loads the avatar the same way as the head step of bindUserInfo: direct fetch first, else an
     * asynchronous request whose bitmap is set on the UI thread.
     */
    private void loadHeadImage() {
        if (!TextUtils.isEmpty(headUrl)) {
            HttpImageRequest imgReq = new HttpImageRequest(headUrl, true);
            Bitmap headBitmap = imageLoader.fetchBitmap(imgReq);
            if (headBitmap != null) {
                headImageView.setImageBitmap(headBitmap);
            } else {
                TagResponse rsp = new TagResponse(headUrl) {

                    @Override
                    protected void onTaggedBitmap(Bitmap bitmap,
                        Object jpegPreloadPathObj) {
                        if (null != bitmap) {
                            runOnUiThread2(new Runnable() {
                                public void run() {
                                    headImageView.setImageBitmap(bitmap);
                               }
                           });
                        }
                    }

                    @Override
                    public void onFailure() {

                    }

                    private void showBitmap(Bitmap bitmap) {
                        if (null != bitmap) {
                            runOnUiThread2(new Runnable() {
                                public void run() {
                                    headImageView.setImageBitmap(bitmap);
                               }
                           });
                        }
                    }
                };
                imageLoader.loadWithoutView(imgReq, rsp);
            }

        }
    }

}
