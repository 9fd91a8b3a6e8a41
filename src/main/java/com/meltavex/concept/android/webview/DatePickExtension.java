/*
 * Connects a web page's script to a native date picker, and register adds an instance to a WebView
 * under the given alias. Bridge calls arrive off the main thread, so showDialog and set post their
 * work to a main-looper handler, while the getters read the fields directly. year, month and day
 * are written by set and by the dialog's date-set listener, and read by the posted runnables.
 * month is kept zero-based, as Calendar uses it, and is converted to and from 1 to 12 at the
 * bridge.
 */
package com.meltavex.concept.android.webview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Calendar;

/**
 * 日期选择对话框的WEB桥接
 * The page's script calls the methods marked @JavascriptInterface (set, isShowing, getYear,
 * getMonth, getDay as its log lines name them); with targetSdkVersion 17 and above a bridge
 * exposes no other method.
 */
public class DatePickExtension {
	private static String TAG = "DatePickExtension";
	
	private Handler handler;
	
	/**
	 * Non-null from showDialog until a date is set; the date-set listener is the only code that
	 * clears it.
	 */
	DatePickerDialog dialog = null;
	int year;
	int month;
	int day;
	
	final Context context;
	
	private DatePickExtension(Context context) {
		assert null != context;
		
		final Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH);
		this.day = c.get(Calendar.DAY_OF_MONTH);
		
		handler = new Handler(Looper.getMainLooper());
		
		this.context = context;
	}
	
	private DatePickExtension(WebView webView, String alias) {
		assert null != webView;
		assert null != alias;
		
		final Calendar c = Calendar.getInstance();
		this.year = c.get(Calendar.YEAR);
		this.month = c.get(Calendar.MONTH);
		this.day = c.get(Calendar.DAY_OF_MONTH);
		
		handler = new Handler(Looper.getMainLooper());
		
		context = webView.getContext();
		// Once exposed, this object is held by the WebView, so register can discard the instance.
		webView.addJavascriptInterface(this, alias);
	}
	
	@JavascriptInterface
	public void showDialog() {
		handler.post(new DatePickExtension$2(this));
	}
	
	public static void register(WebView webView, String alias) {
		assert null != webView;
		assert null != alias;
		
		new DatePickExtension(webView, alias);
	}
	
	@JavascriptInterface
	public void set(String yearStr, String monthStr, String dayStr) {
		String.format("set(y=%s, m=%s, d=%s)", yearStr, monthStr, dayStr);
		
		int year, month, day;
		try {
			// Values are trimmed before parsing. A non-numeric value logs a warning and returns
			// with the stored date unchanged, while a null value throws from trim.
			year = Integer.parseInt(yearStr.trim());
			month = Integer.parseInt(monthStr.trim());
			day = Integer.parseInt(dayStr.trim());
		} catch (NumberFormatException e) {
			Log.w(TAG, "set number please!", e);
			return;
		}
		
		this.year = year;
		// Script months run 1 to 12 and stored months 0 to 11, so "3" is stored as 2; no range
		// check is made.
		this.month = month - 1;
		this.day = day;

		handler.post(new DatePickExtension$1(this));
	}
	
	@JavascriptInterface
	public void dismissDialog() {
		if ( null != dialog ) {
			dialog.dismiss();
		}
	}
	
	@JavascriptInterface
	public boolean isShowing() {
		// dismissDialog leaves dialog set, so after a dismissal the dialog's own isShowing decides
		// the answer.
		boolean ret = null != dialog && dialog.isShowing();
		
		String.format("isShowing() => %s", ret);
		return ret;
	}
	
	@JavascriptInterface
	public int getYear() {
		String.format("getYear() => %d", year);
		
		return year;
	}
	
	@JavascriptInterface
	public int getMonth() {
		String.format("getMonth() => %d", month + 1);
		
		return month + 1;
	}
	
	@JavascriptInterface
	public int getDay() {
		String.format("getDay() => %d", day);
		
		return day;
	}
}
