/*
 * Builds the settings screen. Its rows either navigate to a sub-screen, open a web feedback page,
 * or show a confirmation dialog, and the clear-data row shows the total size of the app's cache
 * directories. The size is counted on a GetCacheSizeThread, which stores the formatted text in
 * cacheSizeText and posts to the main-looper handler; the handler writes the label and drops the
 * thread reference. Clearing runs in ClearPicDaoAsyncTask and then restarts the size thread.
 * Static helpers measure, delete and format file sizes, and a single dialog field means that
 * opening a new dialog dismisses the previous one.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import com.meltavex.concept.android.service.ServiceProvider;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.debugtools.DebugManager;
import com.meltavex.concept.android.debugtools.DebugManagerActivity;
import com.meltavex.concept.android.desktop.DesktopService;
import com.meltavex.concept.android.loginfree.register.ChangePasswordFragment;
import com.meltavex.concept.android.queue.NewQueueActivity;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.webview.BaseWebViewFragment;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingFragment extends BaseFragment implements View.OnClickListener, ITitleBar {

    /**
     * Clear-data row label; the handler rewrites it with the formatted cache size once the size
     * thread finishes.
     */
    TextView cacheSizeView;
    /**
     * Written by the size thread before it posts its message, then read on the main thread by the
     * handler.
     */
    String cacheSizeText;
    /**
     * Internal cache directory, set in onCreate; both size counting and clearing use it.
     */
    File cacheDir;
    /**
     * Set in onCreate and may be null when external storage is unavailable; in that case the size
     * thread counts only cacheDir, and deleteRecursively returns at once.
     */
    File externalCacheDir;
    // what 值：缓存大小计算完成的消息
    private static int cacheSizeMessage = R.id.id_refresh_cache_size_text;

    /**
     * Set true when a logout confirmation opens, and set false only by that dialog's cancel
     * button; confirming leaves it true.
     */
    AtomicBoolean dialogShowing = new AtomicBoolean(false);
    /**
     * Single slot shared by all confirmation dialogs, so opening one dismisses any that is still
     * showing.
     */
    private Dialog dialog;
    /**
     * Host activity captured in onCreate; the dialogs, navigation and clearing task all go through
     * it.
     */
    BaseActivity activity;
    private View newBadgeView;
    
    private TextView versionView;

    /**
     * Current size-counting thread, or null after stopCacheSizeThread. A terminated thread is
     * replaced, because a Thread can be started only once.
     */
    private SettingFragment$GetCacheSizeThread cacheSizeThread = null;

    /**
     * @param path
     * @return 返回此路径的总大小(包括此路径本身)
     * @Description 此方法用户统计所给的路径大小
     *              <ul>
     *              <li>如果<b>path</b>的值为一个目录,则统计此目录的总目录</li>
     *              <li>如果<b>path</b>的值为一个文件,则统计此文件的真实大小</li>
     *              </ul>
     */
    public static long getPathSize(String path) {
        // The path is trimmed first. A null, empty or missing path yields 0, and an entry that is
        // neither a file nor a directory adds nothing.
        long totalSize = 0;

        if (TextUtils.isEmpty(path) == false) {
            File cacheFileSize = new File(path.trim());
            if ((cacheFileSize != null) && cacheFileSize.exists()) {
                if (cacheFileSize.isDirectory()) {
                    totalSize += getDirectorySize(cacheFileSize);
                } else if (cacheFileSize.isFile()) {
                    totalSize += cacheFileSize.length();
                }
            }
        }
        return totalSize;
    }

    /**
     * @description 递归删除所有文件或目录
     * @param file
     */
    static void deleteRecursively(File file) {
        // A null or missing file is a no-op, so a null externalCacheDir passed in by the clearing
        // task is skipped.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        // Children are deleted before the directory itself, because File.delete only removes empty
        // directories. A delete that fails is ignored and leaves the entry in place.
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        }
        file.delete();
    }

    /**
     * 检查外部存储媒体是否可用
     * @return true/false
     */
    static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        boolean mExternalStorageWriteable = false;
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED ends in true. Read-only media still returns false, because writeable
        // must also be true, and the size thread then skips the external cache.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // 有读写权限(Write permission)
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // 只读权限(Read only permission)
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // 无权限(No permission)
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
            return false;
        }
        return true;
    }

    /**
     * @param dir
     * @return 返回目录位置的真实大小
     */
    private static long getDirectorySize(File dir) {
        // Adds the length of every file under dir, descending into subdirectories; the directory
        // entries themselves add nothing.
        long size = 0;
        if (dir != null) {
            File[] filelist = dir.listFiles();
            for (int i = 0; i < filelist.length; i++) {
                if (filelist[i].isDirectory()) {
                    size += getDirectorySize(filelist[i]);
                } else {
                    size += filelist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 格式化整数为文本文件大小显示格式,如:330k 13M
     * @param size
     * @return
     */
    static String formatSize(long size) {
        // Zero returns "0.00B" directly, and every other size is shown in the largest unit it
        // reaches. For example, 512 gives "512.00B", 1536 gives 1536/1024 = 1.5, shown as "1.50K",
        // and 3*1024*1024 gives "3.00M". Anything from 1024^3 up is shown in G. Each value is at
        // least 1 in its unit, so "#.00" always prints a digit before the point.
        String strSize = "0.00B";
        if (size != 0) {
            double conventSize = 0.00;
            DecimalFormat df = new DecimalFormat("#.00");
            if (size < 1024) {
                conventSize = size;
                strSize = df.format(conventSize) + "B";
            } else if (size < 1024 * 1024) {
                conventSize = ((double) size) / 1024;
                strSize = df.format(conventSize) + "K";
            } else if (size < 1024 * 1024 * 1024) {
                conventSize = ((double) size) / (1024 * 1024);
                strSize = df.format(conventSize) + "M";
            } else {
                conventSize = ((double) size) / (1024 * 1024 * 1024);
                strSize = df.format(conventSize) + "G";
            }
        }
        return strSize;
    }

    /**
     * 初始化View
     * 
     * @param view
     */
    private void initViews(ViewGroup view) {
    	// Every row routes to this fragment's onClick, which dispatches on the view id.
    	view.findViewById(R.id.msgnotification_layout).setOnClickListener(this);
    	view.findViewById(R.id.privatesetting_layout).setOnClickListener(this);
    	view.findViewById(R.id.photo_sync_layout).setOnClickListener(this);
    	view.findViewById(R.id.newsrank_layout).setOnClickListener(this);
    	view.findViewById(R.id.themechange_layout).setOnClickListener(this);
        view.findViewById(R.id.pluginlayout).setOnClickListener(this);
        view.findViewById(R.id.updatepwdlayout).setOnClickListener(this);
        view.findViewById(R.id.feedback_layout).setOnClickListener(this);
        view.findViewById(R.id.versioninfolayout).setOnClickListener(this);
        // This row is both the clear-cache trigger and the label whose text the handler replaces
        // with the size.
        cacheSizeView = (TextView)view.findViewById(R.id.cachesizelayout);
        cacheSizeView.setOnClickListener(this);
        
        DebugManager.isDebugEnabled();
        view.findViewById(R.id.createDesktopIconLayout).setOnClickListener(this);
        
    	versionView = (TextView) view.findViewById(R.id.versionview);
    	// Shows "V" followed by the version name.
    	versionView.setText("V"+Variables.versionName);

        // Kept in a field so the theme row's click can hide the badge.
        newBadgeView = view.findViewById(R.id.newbadgeview);
        // The badge stays visible while isSkinSettingGuideShown() is false; the theme row hides it for this view.
        if (!SettingManager.getInstance().isSkinSettingGuideShown()) {
            newBadgeView.setVisibility(View.VISIBLE);
        }
    }
    
 	/**
 	 * 加载用户意见反馈H5页面的数据
 	 */
   private void loadData() {
    	// The feedback page is on the API server's host.
    	StringBuilder url = new StringBuilder(ServiceProvider.apiBaseUrl + "/ep.do?c=8000097");
    	// mode carries the device's model, SDK and release joined by hyphens; sid passes the
    	// current session key.
    	url.append("&sid=").append(ServiceProvider.sessionKey).append("&mode=");
    	url.append(Build.MODEL).append("-").append(Build.VERSION.SDK).append("-").append(Build.VERSION.RELEASE);
    	url.append("&ver=").append(Variables.versionName).append("&stage=client&device=android_concept");
    	// The web view fragment receives the URL and the two title strings through this bundle.
    	Bundle bundle = new Bundle();
    	bundle.putString("titleLeft", RenrenApplication.getApplication().getResources().getString(R.string.title_left_back_button));
    	bundle.putString("titleMiddle", RenrenApplication.getApplication().getResources().getString(R.string.setting_feedback_title));  
        bundle.putString("url", url.toString());
        Methods.recordActionWithArgs("FeedBackArgs", url.toString());
    	getActivity().navigateTo(BaseWebViewFragment.class, bundle, null);
    	// Logs the page dispatch with type 1 and id "510" after navigating.
    	StatisticsManager.logPageDispatch(1, "510");
    }
    
    /**
     * 清除缓存的确认对话框
     */
    private void showClearCacheDialog() {

        // Dismissing the previous dialog first keeps the shared field from losing track of a
        // dialog that is still showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Confirm starts the clearing task through SettingFragment$3, and cancel goes to
        // SettingFragment$2.
        dialog = new RenrenConceptDialog.Builder(activity)
                .setTitle(R.string.setting_dialog_message_clear_cache)
                .setPositiveButton(R.string.dialog_positive, new SettingFragment$3(this))
                .setNegativeButton(R.string.dialog_cancel, new SettingFragment$2(this)).create();
        dialog.show();

    }

    /**
     * 打开调试工具页面
     */
    private void openDebugTools() {
    	getActivity().startActivity(new Intent(getActivity(), DebugManagerActivity.class));
    }
    
	/**
	 * Shows a logout confirmation. Confirm logs settings event 5 and calls checkAndLogout, and
	 * cancel resets dialogShowing.
	 */
	private void showDesktopShortcutDialog() {
		dialogShowing.set(true);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new RenrenConceptDialog.Builder(activity)
                .setTitle(R.string.confirm_logout)
                .setPositiveButton(R.string.publisher_back_dialog_ok_btn, new SettingFragment$5(this))
                .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, new SettingFragment$4(this)).create();
        dialog.show();   
	}
	
	/**
	 * Builds the same logout confirmation as showDesktopShortcutDialog, with the same listeners
	 * and the same flag handling.
	 */
	private void showDesktopPromptDialog() {
		dialogShowing.set(true);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new RenrenConceptDialog.Builder(activity)
                .setTitle(R.string.confirm_logout)
                .setPositiveButton(R.string.publisher_back_dialog_ok_btn, new SettingFragment$5(this))
                .setNegativeButton(R.string.publisher_back_dialog_cancel_btn, new SettingFragment$4(this)).create();
        dialog.show();
	}

    /**
     * Bound to the main looper so the size thread's message is handled on the UI thread, where the
     * label can be changed. It is created at construction, before any size thread can post to it.
     */
    Handler handler = new SettingFragment$1(this, Looper.getMainLooper());

    /**
     * 设置返回内容视图
     */
    @Override
    protected final View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
                
        // Inflated without attaching to the container; the returned view is handed back as the
        // content view.
        ViewGroup contentView = (ViewGroup) inflater.inflate(
                R.layout.vc_0_0_1_setting, container, false);
        
        // Asks ThemeManager to call setBackgroundColor on the root with the page_background
        // colour.
        ThemeManager.getInstance().applyToView(contentView, "setBackgroundColor", R.color.page_background, int.class);

        initViews(contentView);
        
        System.currentTimeMillis();

        return contentView;
    }
    
    
	/**
	 * Only request code 48161 (the change-password screen that checkAndLogout opens) goes on to
	 * the logout; the result code and data are ignored.
	 */
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 48161) {
			DesktopService.getInstance().checkAndLogout(getActivity());
		}
	}

    final void startCacheSizeThread() {
        // A missing or terminated thread is replaced with a fresh one; a thread that is new or
        // still running is kept.
        if (cacheSizeThread == null || cacheSizeThread.getState() == Thread.State.TERMINATED) {
            cacheSizeThread = new SettingFragment$GetCacheSizeThread(this);
        }

        // A thread that is already running is left alone, so a call made during a count does not
        // start a second one.
        if (!cacheSizeThread.isAlive()) {
            cacheSizeThread.start();
        }
    }

    final void stopCacheSizeThread() {
        // Called by the handler after it updates the label, and on low memory. Clearing the field
        // makes the next start create a fresh thread.
        if (cacheSizeThread != null) {
            if (cacheSizeThread.isAlive()) {
                cacheSizeThread.interrupt();
            }
            cacheSizeThread = null;
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The activity and both cache directories are captured here, before the size thread or the
    	// clearing task can read them.
    	activity = getActivity();
    	externalCacheDir = RenrenApplication.getApplication().getExternalCacheDir();
        cacheDir = RenrenApplication.getApplication().getCacheDir();
        // Logs settings event 1 each time the fragment is created.
        StatisticsManager.logSettings(String.valueOf(1));
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
    	super.onAnimationStart(animation);
    	// The cache size count begins when the fragment's animation starts, not in onCreate.
    	startCacheSizeThread();
    }
    
    @Override
    public final void buildState() {
    	
    }
    
    @Override
	public final void onStart() {
		super.onStart();
	}

    @Override
    public final void onLowMemory() {
        // Stops any running size count before the base class handles low memory.
        stopCacheSizeThread();
        super.onLowMemory();
    }
    
    @Override
    public void onClick(View v) {
    	// Each case maps a row id set in initViews to a screen, dialog or web page; ids with no
    	// case are ignored.
    	switch (v.getId()) {
    	case R.id.msgnotification_layout:
    		Intent intent = new Intent(activity, NewQueueActivity.class);
    		activity.startActivity(intent);
    		break;
    	// 隐私设置
		case R.id.privatesetting_layout:
			activity.navigateTo(PrivacySettingFragment.class, null, null);
			break;
		case R.id.photo_sync_layout:
			activity.navigateTo(ImageSettingFragment.class, null, null);
			break;

		case R.id.themechange_layout:
		    // Marking the guide as shown keeps the badge hidden in later views, because initViews
		    // only shows it while the flag is false.
		    SettingManager.getInstance().setSkinSettingGuideShown(true);
		    newBadgeView.setVisibility(View.GONE);
			activity.navigateTo(ThemeSettingFragment.class, null, null);
			break;

		case R.id.newsrank_layout:
			activity.navigateTo(NewsSettingFragment.class, null, null);
			break;
			
		case R.id.pluginlayout:
			activity.navigateTo(PluginCenterFragment.class, null, null);
			break;

        // 更改、创建登录密码
		case R.id.updatepwdlayout:
            // Opens the change-password screen for the current activity.
            ChangePasswordFragment.start(activity, false, false, 0);
			break;

		case R.id.cachesizelayout:
			showClearCacheDialog();
			break;
			
		case R.id.feedback_layout:
			loadData();
			break;

		case R.id.versioninfolayout:
			activity.navigateTo(VersionInfoFragment.class, null, null);
			break;
		case R.id.debug_mode_layout:
			openDebugTools();
			break;
		case R.id.createDesktopIconLayout:
			// Records action "10127" before showing the logout confirmation.
			Methods.recordAction("10127");
			showDesktopShortcutDialog();
			break;
    	}
    }

	@Override
	public final String getTitleText() {
		// Title comes from the setting_fragment_title string of the host activity's resources.
		return getActivity().getResources().getString(R.string.setting_fragment_title);
	}


}
