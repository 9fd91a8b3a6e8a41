/*
 * Shows a public account's info page with a title, subtitle, extra text, action button and an
 * image fetched over HTTP. Each of these is filled from static fields when the view is created.
 * createContentView also starts a background thread that posts progress messages to
 * progressHandler. The handler moves the progress bar on its own thread and relabels the button
 * once progress reaches 100. When a ThemeProgressFragment screen is current, it also returns from
 * that screen once the download completes or is cancelled. The static fields are shared by all
 * instances, so their values outlive any one fragment.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.queue.NewQueueActivity;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 公共账户信息查看（包括下载进度等）的fragment
 */
public class PublicInfoFragment extends BaseFragment implements View.OnClickListener, ITitleBar {
    /**
     * Host activity, assigned in onCreate; the handler and onClick dereference it, so both rely on
     * onCreate having run first.
     */
    BaseActivity activity;

    ProgressBar progressBar;

    Button actionButton;

    public static boolean isCancelled = false;

    public static long totalBytes = 0;

    public static long downloadedBytes = 0;

    private static String pageTitle = "";

    /**
     * Label given to the button in createContentView; the progress loop stops and the handler
     * navigates back when it equals the cancelled label 已取消下载.
     */
    public static String buttonText = "";

    private static String imageUrl = "";

    private static String subtitleText = "";

    private static String extraInfoText = "";

    public static boolean cancelled = false;

    private static LinkedList pendingTasks = new LinkedList();

    private static Set loadedIds = new HashSet();

    private static LinkedList waitingTasks = new LinkedList();

    /**
     * Runs on the Looper of the thread that constructs the fragment; arg1 is read as a percentage
     * against the bar maximum of 100 set in createContentView.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            progressBar.setProgress(message.arg1);
            // The class-name check makes goBack fire only when the activity's current fragment is
            // a ThemeProgressFragment, not when this page is on top.
            if (buttonText.equals("已取消下载")
                    && activity.getCurrentFragment().getClass().toString().contains("ThemeProgressFragment")) {
                activity.goBack();
            }
            // Reaching 100 relabels the button 下载完成 and, under the same class-name check, leaves
            // the progress screen.
            if (message.arg1 >= 100) {
                actionButton.setText("下载完成");
                if (activity.getCurrentFragment().getClass().toString().contains("ThemeProgressFragment")) {
                    activity.goBack();
                }
            }
        }
    };

    /**
     * Worker loop: each pass posts one progress message, then sleeps 5 ms, and it exits once arg1
     * reaches 100 or buttonText becomes the cancelled label.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                Message message = progressHandler.obtainMessage();
                message.arg1 = 0;
                // sendMessage queues the Message for progressHandler, so the bar and button are
                // touched on the handler's thread, never on this worker thread.
                progressHandler.sendMessage(message);

                if (message.arg1 >= 100 || buttonText.equals("已取消下载")) {
                    break;
                }
                try {
                    // The 5 ms pause limits how fast messages are queued; an interrupt is only
                    // printed and the loop keeps going.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * @param url
     *            图片URL
     */
    private static Bitmap loadBitmap(String url) {

        // Opens the connection, decodes the body into a Bitmap and returns it. A malformed URL or
        // any I/O error is printed, and null is returned instead.
        URL aURL = null;
        Bitmap bitmapImage = null;
        try {
            aURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmapImage = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapImage;
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View mContentView = (ViewGroup) inflater.inflate(R.layout.fragment_publicinfo, container,
                false);

        /**
         * 第一步：渲染［进度条］区域
         */
        progressBar = (ProgressBar) mContentView.findViewById(R.id.public_progressbar);

        /**
         * 第二步：显示标题
         */
        TextView mTitle = (TextView) mContentView.findViewById(R.id.public_title);
        mTitle.setText(pageTitle);

        /**
         * 第三步：显示账号简介
         */
        TextView mSubTitle = (TextView) mContentView.findViewById(R.id.public_subtitle);
        mSubTitle.setText(subtitleText);

        /**
         * 第四步：显示额外信息区域
         */
        TextView mExtra = (TextView) mContentView.findViewById(R.id.public_extrainfo);
        mExtra.setText(extraInfoText);

        /**
         * 第五步：显示按钮
         */
        actionButton = (Button) mContentView.findViewById(R.id.public_actionButton);
        actionButton.setText(buttonText);

        // The listener is given this fragment so it can reach actionButton.
        PublicInfoFragment$btn_listener aListener = new PublicInfoFragment$btn_listener(this);
        actionButton.setOnClickListener(aListener);

        ImageView imgView = (ImageView) mContentView.findViewById(R.id.public_image);

        // loadBitmap runs synchronously here, so creating the view waits for the download to
        // finish or fail. A null result leaves the ImageView without an image.
        imgView.setImageBitmap(loadBitmap(imageUrl));

        // A maximum of 100 matches the handler's completion test of arg1 >= 100.
        progressBar.setMax(100);
        // Started only after progressBar and actionButton are assigned, since each handled message
        // dereferences both.
        new Thread(progressRunnable).start();

        return mContentView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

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
        super.onLowMemory();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Only the sending-queue view id is handled; taps on any other view fall through without
        // action.
        switch (v.getId()) {
            case R.id.text_sending_queue:
                intent = new Intent(activity, NewQueueActivity.class);
                activity.startActivity(intent);
                break;

        }
    }

    /**
     * @return titlebar显示的文本
     */
    @Override
    public final String getTitleText() {
        // The title bar text comes from a string resource, not from pageTitle.
        return getActivity().getResources().getString(R.string.publicinfo_title);
    }

    @Override
    public final void onAnimationStart(Animation iAnimation) {
        super.onAnimationStart(iAnimation);
    }

}
