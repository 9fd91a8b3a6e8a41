/*
 * Download-progress screen for a theme. It shows a title, subtitle, description and button text
 * taken from static fields, and it loads a cover image on a background thread. A polling thread
 * reads the static progress value every 30 ms and posts it to a main-thread handler. The handler
 * moves the progress bar, updates the button and, at 100, leaves the screen. The static fields are
 * shared across instances, so the code that sets them and the screen that displays them
 * communicate through class state.
 */
package com.meltavex.concept.android.setting;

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
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.newui.ITitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;

public class ThemeProgressFragment extends BaseFragment implements View.OnClickListener,ITitleBar{
	ProgressBar progressBar;
	Button button;
	private static LinkedList downloadQueue = new LinkedList();
	private static LinkedList completedQueue = new LinkedList();
	/**
	 * Public static flags and texts are written from outside this class and read by every
	 * instance.
	 */
	public static boolean downloading = false;
	public static long startTime = 0;
	public static long endTime = 0;
	static private String titleText9 = "";
	static public String buttonText= "";
	static private String imageUrl = "";
	static private String subtitle = "";
	static private String description = "";
	public static boolean cancelled = false;
	/** Download progress in percent, posted to the bar by progressRunnable. */
	public static volatile int progress = 0;
	BaseActivity activity;
	

	@Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        ViewGroup group = (ViewGroup) inflater.inflate(R.layout.theme_progress_layout,
        		parent, false);
        progressBar = (ProgressBar)group.findViewById(R.id.theme_progress_progressBar);
        ((TextView)group.findViewById(R.id.theme_title)).setText(titleText9);
        ((TextView)group.findViewById(R.id.theme_subtitle)).setText(subtitle);
        ((TextView)group.findViewById(R.id.theme_description)).setText(description);
        button = (Button)group.findViewById(R.id.theme_button);
        button.setText(buttonText);
        // Only a button showing the cancel-download label reacts. It sets the static cancelled
        // flag, which stops the polling thread, and changes buttonText so that the handler updates
        // the label.
        button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String buttonLabel = button.getText().toString();
				if (buttonLabel.equals("取消下载")) {
					cancelled = true;
					buttonText = "已取消下载";
				}
			}
		});
        final ImageView cover = (ImageView)group.findViewById(R.id.theme_cover);
        // The network fetch runs off the main thread, and the bitmap is set through cover.post
        // because views may only be touched on the UI thread. A failed download posts a null
        // bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadBitmap(imageUrl);
                cover.post(new Runnable() {
                    @Override
                    public void run() {
                        cover.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        // The maximum is 100 so the percent in progress maps directly onto the bar.
        progressBar.setMax(100);
        new Thread(progressRunnable).start();
        return group;
    }


    /**
     * Runs on the thread that created the fragment and receives each polled value in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	progressBar.setProgress(msg.arg1);
        	if(buttonText.equals("已取消下载")){
        		button.setText("已取消下载");
            }
        	// At 100 or more the button shows the completion label, and the activity goes back
        	// only if this fragment is still the current one, judged by its class name.
        	if(msg.arg1>=100){
	    		button.setText("下载完成");
	    		if(activity.getCurrentFragment().getClass().toString().contains("ThemeProgressFragment")){
	    			activity.goBack();
	    		}
	    	}
        }
    };
    
   
    /**
     * Sends the current progress once, then repeats every 30 ms until progress reaches 100 or
     * cancelled is set. Example: progress 100 is sent once and the loop ends.
     */
    private Runnable progressRunnable = new Runnable(){
    	@Override
    	public void run(){
    		while (true) {
    			Message message = handler.obtainMessage();
    			message.arg1 = progress;
    			handler.sendMessage(message);
    			if(message.arg1 >= 100 || cancelled){
    				break;
    			}
    			try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
    	}
    };
    
    /**
     * Returns null for a malformed URL, an I/O failure or undecodable data. The stream and
     * connection are closed in finally on every path that opened them.
     */
    private static Bitmap downloadBitmap(String strURL) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        InputStream iStream = null;

        URL url = null;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(iStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return bitmap;
    }

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached so the handler can reach the activity later without calling getActivity again.
		activity = getActivity();
	};
	

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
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
		
	}

	@Override
	public final String getTitleText() {
		return getActivity().getResources().getString(R.string.theme_title);
	}


	@Override
	public final void buildState() {
	}

}
