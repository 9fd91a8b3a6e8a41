/*
 * Card-message screen: createContentView inflates the layout and sizes the gallery image to the
 * screen width minus a density-scaled margin, with a fixed aspect ratio. The class also holds
 * static queues, flags and message fields shared by every instance, a blocking bitmap download
 * helper, and a static accessor used by its button listener.
 */
package com.meltavex.concept.android.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.queue.NewQueueActivity;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.utils.Variables;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class PublicAccountMultiFragment extends BaseFragment implements View.OnClickListener, ITitleBar {

	private BaseActivity activity;
    private ProgressBar progressBar;
    private Button actionButton;
	/**
	 * These static fields live for the whole process and are shared by every instance, so they
	 * outlast recreation of the fragment.
	 */
	public static boolean isLoaded;
	public static boolean isPaused = false;
	private static LinkedList pendingQueue = new LinkedList();
	private static Set seenIds = new HashSet();
	private static LinkedList downloadQueue = new LinkedList();

	private static String url;
	private static String name;
	private static String path;   
	private static String text;
	private static String title;
	private static long timestamp;
	private static long accountId;

	/**
	 * Downloads and decodes an image from url. It returns null when the URL is malformed, when
	 * connecting or reading fails, or when the data cannot be decoded. It blocks on network I/O,
	 * so it must run off the main thread.
	 */
	private static Bitmap loadBitmap(String url){
		URL url1 = null;
		Bitmap bitmap = null;
		try{
			url1 = new URL(url);
		} catch(MalformedURLException e){
			e.printStackTrace();
			return null;
		}
		try{
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Package-level accessor that lets the button listener reach the private actionButton.
	 */
	static Button getActionButton(PublicAccountMultiFragment fragment) {
		return fragment.actionButton;
	}

	private static void show(Context context) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).navigateTo(PublicAccountMultiFragment.class, null, null);
		}
	}

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup main = (ViewGroup) inflater.inflate(R.layout.public_account_card_message, container, false);
        View gallery = main.findViewById(R.id.gallery_image);

    	// The cast requires the gallery's parent in this layout to be a FrameLayout.
    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)gallery.getLayoutParams();
		// Example: a 1080 px wide screen at density 3 gives 1080 − 90 = 990 px width, and 990 /
		// 2.3 ≈ 430.4, truncated to a 430 px height.
		params.width = (int) (this.getActivity().getWindowManager().getDefaultDisplay().getWidth() - 30 * Variables.density );
    	
    	params.height = (int)(params.width / 2.3);
    	gallery.setLayoutParams(params);
        return main;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public final void onAnimationStart(Animation anim) {
    	super.onAnimationStart(anim);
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
    public void onClick(View v){
		switch (v.getId()) {
		// Only the request-queue icon opens NewQueueActivity; other ids are ignored.
		case R.id.iv_request_queue:
			Intent intent = new Intent (activity, NewQueueActivity.class);
			activity.startActivity(intent);
			break;
		}
    }

	@Override
	public final String getTitleText() {
		return "帐号信息";
	}
}
