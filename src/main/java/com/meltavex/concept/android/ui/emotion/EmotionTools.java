/*
 * Keeps a local emoticon table, reached through the content resolver at EmonticonsModel's URI, and
 * turns parenthesised tokens in text into image spans. initEmotions runs EmotionTools$1 on a new
 * thread, which can reseed the table from 31 bundled GIFs and then fetch the server list that
 * EmotionTools$2 reconciles; EmotionTools$3 and $4 store the downloaded images. loadEmotions reads
 * rows that have image bytes into emotionByKey and two lists, then notifies listeners. The span
 * builders look tokens up in emotionByKey and reuse decoded bitmaps. All of this state is static
 * and shared between threads.
 */
package com.meltavex.concept.android.ui.emotion;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.model.EmonticonsModel;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.emotion.common.EmotionService;
import com.meltavex.concept.android.utils.Variables;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EmotionTools {

	/**
	 * Cached adapters: getFirstAdapter and getSecondAdapter create or refresh them, and release
	 * drops them.
	 */
	private static ImageAdapter firstAdapter;
	private static int defaultCount = 31;
	/**
	 * Filled by loadEmotions: the first page takes imaged rows from the first 31 rows read, and
	 * allEmotions takes every imaged row.
	 */
	private static ArrayList firstPageEmotions = new ArrayList();
	private static ArrayList allEmotions = new ArrayList();

	private static ImageAdapter secondAdapter;
	private static boolean refreshing = false;
	private static boolean loading = false;

	/**
	 * The label, which loadEmotions fills from the url column, is used for both src and _mce_src.
	 */
	private static String buildImgTag(Emotion emotion) {
		return "<img class=\"mceItem emotion\" src=\"" + emotion.getLabel()
				+ "\" _mce_src=\"" + emotion.getLabel()
				+ "\" border=\"0\" alt=\" \" />";

	}

	/**
	 * Characters inside a parenthesised run are buffered in stripped and flushed into answer when
	 * the run closes, when another '(' opens, or at the end, so the output keeps the input's
	 * character order. Null, empty text and text without ')' are returned as they are.
	 */
	public static String stripNestedParens(String s) {
		if (s == null || s.length() <= 0 || s.indexOf(')') < 0) {
			return s;
		}
		StringBuilder answer = new StringBuilder();
		StringBuilder stripped = new StringBuilder();
		boolean inparens = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '(') {
				if (inparens) {
					answer.append(stripped.toString());
					stripped.append(c);
					stripped.delete(0, stripped.toString().length());
				} else {
					inparens = true;
				}
			}
			if (c == ')' && inparens) {
				stripped.append(c);
				String tmp = stripped.toString();
				answer.append(tmp.substring(0, tmp.length() - 1));
				stripped.delete(0, tmp.length());
				inparens = false;
			}
			if (!inparens) {
				answer.append(c);
			} else {
				stripped.append(c);
			}

		}
		if (stripped.length() > 0) {
			answer.append(stripped.toString());
		}
		return answer.toString();
	}

	private static final String LAST_DOWNLOAD_KEY = "lastDownlodeEmonticons";

	/**
	 * Collects every _id and closes the cursor before deleting anything. Each row is then deleted
	 * through its own id URI, and a failing delete is skipped, which leaves that row in place.
	 */
	public static void deleteAllEmotions(Context context) {
		ArrayList ids = new ArrayList();
		Cursor cursor = context.getContentResolver()
				.query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndexOrThrow("_id");
				do {
					ids.add(cursor.getInt(idIndex));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		for (int i = 0; i < ids.size(); i++) {
			Uri uri = ContentUris.withAppendedId(EmonticonsModel.getInstance().getUri(),
					(Integer) ids.get(i));
			try {
				context.getContentResolver().delete(uri, null, null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The flags are the per-user first login (default true) and a pending database upgrade
	 * (default false). They are handed to the runnable before being reset below, so the thread
	 * still sees their original values.
	 */
	private static void initEmotions(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"MY_PREF", Context.MODE_PRIVATE);
		boolean fristlogin = prefs.getBoolean("fristlogin"
				+ Variables.userId, true);
		boolean bUpgrade = prefs.getBoolean("is_upgrade_database", false);

		Variables.initializing = true;
		new Thread(new EmotionTools$1(fristlogin, bUpgrade, context)).start();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("fristlogin" + Variables.userId, false);
		editor.putBoolean("is_upgrade_database", false);
		editor.commit();
	}

	/**
	 * Emotion objects keyed by getId(). loadEmotions fills it, release clears it, and every span
	 * builder reads it; toSpannableString may also add an entry taken from EmotionService.cache.
	 */
	public static HashMap emotionByKey = new HashMap();

	/**
	 * Assigned only in shouldUpdateToday. EmotionTools$2 writes through it, so shouldUpdateToday
	 * must run first.
	 */
	static SharedPreferences prefs;

	private static int cachedColumns = 0;

	/**
	 * Computed once and then cached: density 1 gives 3, and any density other than 0.75 or 1 gives
	 * 15. Density 0.75 gives 0, which is also the not-yet-computed marker, so that case is
	 * recomputed on every call.
	 */
	public static int getColumnCount() {
		if (cachedColumns == 0) {
			if (Variables.density == 0.75) {
				cachedColumns = 0;
			} else if (Variables.density == 1) {
				cachedColumns = 3;
			} else {
				cachedColumns = 15;
			}
		}
		return cachedColumns;
	}

	/**
	 * Expected number of loaded emoticons. It starts at 31, EmotionTools$2 sets it to the server
	 * list size, and loadEmotionCount sets it to the stored value. The span builders and
	 * getSecondAdapter compare it with their collections to decide whether to reload.
	 */
	public static int emotionCount = 31;

	/**
	 * Entry k pairs with emotionUrls[k] and with the asset k+1.gif in copyAssetEmotions.
	 */
	public static String[] emotionNames = { "(\u8c04\u7b11)", "(\u5403\u996d)", "(\u8c03\u76ae)",
			"(\u5c34\u5c2c)", "(\u6c57)", "(\u60ca\u6050)", "(\u56e7)", "(\u53ef\u7231)", "(\u9177)",
			"(\u6d41\u53e3\u6c34)", "(\u8272)", "(\u751f\u75c5)", "(\u53f9\u6c14)", "(\u6dd8\u6c14)",
			"(\u8214)", "(\u5077\u7b11)", "(\u5410)", "(\u543b)", "(\u6655)", "(\u4f4f\u5634)",
			"(\u5927\u7b11)", "(\u5bb3\u7f9e)", "(\u53e3\u7f69)", "(\u54ed)", "(\u56f0)",
			"(\u96be\u8fc7)", "(\u751f\u6c14)", "(\u4e66\u5446\u5b50)", "(\u5fae\u7b11)", "(\u4e0d)",
			"(\u60ca\u8bb6)" };

	/**
	 * Stored in the url column of each bundled row, in the same order as emotionNames.
	 * EmotionTools$2 matches the server's full icon URLs against these values.
	 */
	public static String[] emotionUrls = {
			"http://cdn.example/imgpro/emotions/tie/2.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/3.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/4.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/5.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/6.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/7.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/8.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/9.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/10.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/11.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/13.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/14.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/15.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/16.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/17.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/18.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/19.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/20.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/21.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/23.gif?ver=1",
			"http://cdn.example/imgpro/statusface/16.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/15.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/17.gif",
			"http://cdn.example/imgpro/icons/statusface/3.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/14.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/6.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/5.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/13.gif?ver=1",
			"http://cdn.example/imgpro/icons/statusface/1.gif?ver=1",
			"http://cdn.example/imgpro/emotions/tie/1.gif",
			"http://cdn.example/imgpro/icons/statusface/4.gif?ver=1" };

	/**
	 * Reads assets 1.gif to 31.gif into one row each and inserts them with a single bulkInsert at
	 * the end. A failure on any file is therefore swallowed, and nothing is inserted. The finally
	 * block closes the last stream if the loop stopped before closing it.
	 */
	public static void copyAssetEmotions(Context context) {
		InputStream in = null;
		try {
			AssetManager mgr = context.getAssets();
			Vector vector = new Vector();
			for (int i = 1; i <= 31; i++) {

				in = mgr.open(i + ".gif");
				byte[] buf = new byte[in.available()];
				in.read(buf);
				in.close();
				ContentValues values = new ContentValues();
				values.put("url", emotionUrls[i - 1]);
				values.put("img", buf);
				values.put("size", buf.length);
				values.put("emotion", emotionNames[i - 1]);
				values.put("_data", "");
				vector.add(values);
			}
			ContentValues[] values = new ContentValues[vector.size()];
			vector.copyInto(values);
			context.getContentResolver().bulkInsert(
					EmonticonsModel.getInstance().getUri(), values);
		} catch (Exception ex) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * EmotionTools$2 reconciles the table when the response arrives.
	 */
	static void fetchEmotionList() {

		EmotionTools$2 emotion_handler = new EmotionTools$2();
		RenrenApplication.getApplication();
		ServiceProvider.getEmoticons(emotion_handler);
		
	}

	/**
	 * Inserts a placeholder row holding only the name and an empty url, then requests the image.
	 * EmotionTools$3 later fills url, image and size into the URI returned here. Both steps run
	 * under the application lock.
	 */
	static void insertEmotion(final String emotion,final String iconurl) {

		synchronized (RenrenApplication.getApplication()) {
			Uri emoticonUri = EmonticonsModel.getInstance().getUri();
			
			ContentValues values = new ContentValues();
			values.put("emotion",emotion);
			values.put("url","");
			final Uri uri = RenrenApplication.getApplication().getContentResolver().insert(emoticonUri, values);
			ServiceProvider.sendEmotion(emotion, iconurl, new EmotionTools$3(iconurl, uri));
		}

	}
	
	/**
	 * Writes nothing yet: the row keeps its old values until EmotionTools$4 receives the image.
	 */
	static void updateEmotion(final String emotion,final String iconurl,final Uri imageUri) {

		ServiceProvider.sendEmotion(emotion, iconurl, new EmotionTools$4(iconurl, emotion, imageUri));
	}

	/**
	 * start is the first '(' and end is the index just past the next ')'; without such a pair the
	 * text comes back unstyled. A key that is not known is retried from its last '('. For example,
	 * "a(b(x)" first gives "(b(x)" and then "(x)", which is spanned from 3 to 6.
	 */
	public static SpannableString toSpannableString(String text) {
		SpannableString spannedString = new SpannableString(text);
		int start = text.indexOf('(');
		int end = text.indexOf(')', start + 1) + 1;
		if (start >= 0 && end > 0 && start < end) {
			if (emotionByKey.size() != emotionCount) {
				loadEmotions(RenrenApplication.getApplication());

			}
			// The whole text is the cache key, so an entry is added only when the entire text is a
			// key of EmotionService.cache.
			if (!emotionByKey.containsKey(text)) {
				if ((EmotionService.cache.size() != 0)
						&& EmotionService.cache.containsKey(text)) {
					Emotion emotion = ((Emotion) EmotionService.cache.get(text));
					emotionByKey.put(emotion.getId(), emotion);

				}
			}

			while (start >= 0 && end >= 0 && start < end
					&& end <= text.length()) {
				String key = text.substring(start, end);

				if (emotionByKey.containsKey(key)) {
					ImageSpan span = getImageSpan(key);
					if (span != null) {
						spannedString.setSpan(span, start, end,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					int lastStart = key.lastIndexOf('(');
					key = key.substring(lastStart, key.indexOf(')') + 1);

					if (emotionByKey.containsKey(key)) {
						if (getImageSpan(key) != null) {
							spannedString.setSpan(getImageSpan(key), start
									+ lastStart, end,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

					}
				}
				// Stops once two or fewer characters follow the token. A '(' with no later ')'
				// makes end 0, and a missing '(' makes start -1; either one ends the loop.
				if (end >= text.length() - 2)
					break;
				start = text.indexOf('(', end);
				end = text.indexOf(')', start + 1) + 1;
			}

		} else {
			return spannedString;
		}

		return spannedString;

	}

	private static void notifyInitListeners() {
		Iterator iter = initListeners.iterator();
		while (iter.hasNext()) {
			WeakReference wr = (WeakReference) iter.next();
			if (wr.get() != null) {
				((EmotionTools$InitStateListener) wr.get()).onInitFinished();
			}
		}
	}

	private static List initListeners = new ArrayList();

	/**
	 * Null is ignored, and the same object is never registered twice.
	 */
	public static void addInitStateListener(EmotionTools$InitStateListener l) {
		if (l == null) {
			return;
		} else {
			Iterator iter = initListeners.iterator();
			while (iter.hasNext()) {
				WeakReference wr = (WeakReference) iter.next();
				if (wr != null && wr.get() != null && wr.get() == l) {
					return;
				}
			}
			initListeners.add(new WeakReference(l));
		}
	}

	/**
	 * Volatile, so a value written by loadEmotions on one thread is seen by isInitialized on
	 * another.
	 */
	private static volatile boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Only rows with image bytes become Emotion objects, while i counts every row. The collections
	 * are cleared only when at least one row exists, so an empty table keeps the earlier contents
	 * but still sets initialized and notifies listeners. On an exception it returns without doing
	 * either, and the finally block closes the cursor.
	 */
	public static void loadEmotions(Context c) {
		getColumnCount();
		Cursor cursor = c.getContentResolver() .query(EmonticonsModel.getInstance().getUri(), null, null, null, null);
		int thumbData = cursor.getColumnIndex("img");
		int url = cursor.getColumnIndex("url");
		int emotion = cursor.getColumnIndex("emotion");
		int i = 0;
		try {
			if (cursor.moveToFirst()){
				emotionByKey.clear();
				firstPageEmotions.clear();
				allEmotions.clear();
				do{
					byte[] data =cursor.getBlob(thumbData);
					if (data != null) {
						Emotion e = new Emotion(cursor.getString(emotion));
						e.setLabel(cursor.getString(url));
						e.setImageData(data);
						emotionByKey.put(e.getId(), e);
						if (!allEmotions.contains(e)) {
							allEmotions.add(e);
						}
						if (!firstPageEmotions.contains(e) && (i < 31)) {
							firstPageEmotions.add(e);
						}
					}
					i++;
			
				}while(cursor.moveToNext());
			}
			
		initialized = true;
		notifyInitListeners();
		}catch(Exception e){
			return;
		}finally{
			cursor.close();
		}
	}

	/**
	 * Uses its own preference file, which loadEmotionCount reads back.
	 */
	public static void saveEmotionCount(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("emotion_mount_prefer",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("all_emotion_mount", emotionCount);
		editor.commit();
	}
	/**
	 * Returns the stored count, or 31 if none is stored, and also assigns it to emotionCount.
	 */
	private static Integer loadEmotionCount(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("emotion_mount_prefer",
				Context.MODE_PRIVATE);
		return emotionCount = prefs.getInt("all_emotion_mount", 31);
	}

	/**
	 * Holds unscaled decoded bitmaps by key. Only release empties it.
	 */
	private static Map bitmapCache = new HashMap();

	/**
	 * Decodes an Emotion's bytes once per key, then on each call scales by Variables.density into
	 * a new bitmap. For example, a 20x20 image at density 1.5 becomes a 30x30 span. Returns null
	 * for unknown keys; a failed decode caches null, so that key keeps returning null until
	 * release.
	 */
	public static ImageSpan getImageSpan(String key) {

		Bitmap image = null;
		if (bitmapCache.containsKey(key)) {
			image = (Bitmap) bitmapCache.get(key);
		} else {
			Emotion e = (Emotion) emotionByKey.get(key);
			if (e != null) {
				image = BitmapFactory.decodeByteArray(e.getImageData(), 0, e
						.getImageData().length);
				bitmapCache.put(key, image);
			}
		}

		if (image != null) {
			BitmapDrawable d;
			float scaleWidth ;
			float scaleHeight ;

			scaleWidth = scaleHeight = Variables.density;
			// create a matrix for the manipulation
			Matrix matrix = new Matrix();
			// resize the bit map
			matrix.postScale(scaleWidth, scaleHeight);
			// recreate the new Bitmap
			Bitmap scaleBitmap = Bitmap.createBitmap(image, 0, 0,
					image.getWidth(), image.getHeight(), matrix, true);
			d = new BitmapDrawable(scaleBitmap);
			d.setBounds(0, 0, scaleBitmap.getWidth(), scaleBitmap.getHeight());
			return new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		}
		return null;
	}

	/**
	 * Copies the text before the first ')', then walks from the first ')' to the last. Characters
	 * outside a group are appended, including each '('. The characters after a '(' up to the next
	 * ')' are collected in letters: if letters is a key, it gets a span from firstClose to
	 * firstClose + i, and otherwise it is appended. Text lacking '(' or ')' comes back as a plain
	 * copy.
	 */
	private static SpannableStringBuilder rebuildWithEmotionSpans(String input) {

		SpannableStringBuilder build = new SpannableStringBuilder();
		build.append(input);
		if (input.indexOf("(") >= 0) {
			int firstClose = input.indexOf(")");
			if (firstClose >= 0) {
				int lastClose = input.lastIndexOf(")");
				if (firstClose <= lastClose) {
					build.clear();
					build.append(input.substring(0, firstClose));
					input = input.substring(firstClose, lastClose + 1);
					StringBuilder letters = new StringBuilder();
					boolean inEmote = false;
					for (int i = 0; i < input.length(); i++) {
						char cur = input.charAt(i);
						if (inEmote) {
							letters.append(cur);
							if (cur == ')') {
								if (emotionByKey.containsKey(letters
										.toString())) {

									build.setSpan(getImageSpan(letters
											.toString()), firstClose,
											firstClose + i,
											Spannable.SPAN_INCLUSIVE_INCLUSIVE);

								} else {
									build.append(letters.toString());
								}
								letters.delete(0, letters.length());
								inEmote = false;
							}
						} else {
							build.append(cur);
							if (cur == '(') {
								inEmote = true;
							}
						}
					}
				}
			}
		}

		return build;
	}

	/**
	 * Afterwards, the next span call on text with a token reloads from the table, because
	 * emotionByKey is then smaller than a positive emotionCount.
	 */
	public static void release() {
		bitmapCache.clear();
		emotionByKey.clear();
		firstPageEmotions.clear();
		allEmotions.clear();
		secondAdapter = null;
		firstAdapter = null;
	}

	private static boolean firstListOutOfDate() {
		if (firstPageEmotions != null
				&& firstPageEmotions.size() == 31) {
			return false;
		} else {
			return true;
		}
	}

	private static ArrayList getFirstPageEmotions() {
		return firstPageEmotions;
	}

	// true when the text has an opening and a closing parenthesis
	private static boolean containsParentheses(String raw) {
		boolean result = false;
		if (raw.indexOf("(") >= 0) {
			int firstClose = raw.indexOf(")");
			if (firstClose >= 0 && firstClose <= raw.lastIndexOf(")")) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Checks only after the first '('. For ")(" start is 1 and no ')' follows it, so end becomes 0
	 * and the result is false.
	 */
	private static boolean hasOpenAndClose(String raw) {
		int start = raw.indexOf('(');
		int end = raw.indexOf(')', start + 1) + 1;
		if (start >= 0 && end > 0 && start < end) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Same scan as toSpannableString, but it reloads only when fewer keys are loaded than
	 * emotionCount and does not consult EmotionService.cache. Its inclusive spans grow to cover
	 * text inserted at their edges.
	 */
	public static SpannableStringBuilder toEmotionSpannable(String input) {
		SpannableStringBuilder spannedString = new SpannableStringBuilder(input);
		int start = input.indexOf('(');
		int end = input.indexOf(')', start + 1) + 1;
		if (start >= 0 && end > 0 && start < end) {
			if (emotionByKey.size() < emotionCount) {
				loadEmotions(RenrenApplication.getApplication());

			}

			while (start >= 0 && end >= 0 && start < end
					&& end <= input.length()) {
				String key = input.substring(start, end);

				if (emotionByKey.containsKey(key)) {
					ImageSpan span = getImageSpan(key);
					if (span != null) {
						spannedString.setSpan(span, start, end,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					}
				} else {
					int lastStart = key.lastIndexOf('(');
					key = key.substring(lastStart, key.indexOf(')') + 1);

					if (emotionByKey.containsKey(key)) {
						if (getImageSpan(key) != null) {
							spannedString.setSpan(getImageSpan(key), start
									+ lastStart, end,
									Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						}

					}
				}
				if (end >= input.length() - 2)
					break;
				start = input.indexOf('(', end);
				end = input.indexOf(')', start + 1) + 1;
			}

		} else {
			return spannedString;
		}

		return spannedString;

	}	

	/**
	 * Creates the adapter on first use, loading first unless the first page holds 31 entries. An
	 * existing adapter whose count differs gets the new context and a reloaded list; otherwise
	 * only its context changes.
	 */
	private static ImageAdapter getFirstAdapter(Context context) {
		if (firstAdapter == null) {
			if (firstPageEmotions == null
					|| firstPageEmotions.size() != defaultCount)
				loadEmotions(context);
			firstAdapter = new ImageAdapter(context,
					EmotionTools.firstPageEmotions);
		} else if (firstAdapter.getCount() != defaultCount) {
			firstAdapter.setContext(context);
			loadEmotions(context);
			firstAdapter.setEmotions(EmotionTools.firstPageEmotions);
		} else {
			firstAdapter.setContext(context);
		}
		return firstAdapter;
	}

	

	/**
	 * Works like getFirstAdapter, but over allEmotions and checked against emotionCount instead of
	 * 31.
	 */
	private static ImageAdapter getSecondAdapter(Context context) {
		if (secondAdapter == null) {
			if (allEmotions == null || allEmotions.size() != emotionCount)
				loadEmotions(context);
			secondAdapter = new ImageAdapter(context,
					EmotionTools.allEmotions);
		} else if (secondAdapter.getCount() != emotionCount) {
			secondAdapter.setContext(context);
			loadEmotions(context);
			secondAdapter.setEmotions(EmotionTools.allEmotions);

		} else
			secondAdapter.setContext(context);
		return secondAdapter;
	}

	private static ArrayList getAllEmotions() {
		return allEmotions;
	}

	private static boolean allEmotionsOutOfDate() {
		if (allEmotions != null && allEmotions.size() == emotionCount) {
			return false;
		} else {
			return true;
		}
	}	

	
	/**
	 * Returns null when the text lacks '(' or ')', or when its first '(' comes after its last ')'.
	 * For example, "hi(x)!" scans "(x)" with start 2: at i = 2 the buffer has length 3, giving a
	 * span from 2 + 2 - 3 + 1 = 2 to 5.
	 */
	private static SpannableStringBuilder applyEmotionSpans(String input) {
		SpannableStringBuilder spans = null;
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
		int start = input.indexOf('(');
		if (start >= 0 && input.indexOf(")") >= 0) {
			int end = input.lastIndexOf(")");
			if (start <= end) {
				spannableBuilder.append(input);

				input = input.substring(start, end + 1);
				StringBuffer emotionBuffer = new StringBuffer();
				boolean isSquareBracket = false;
				for (int i = 0; i < input.length(); i++) {
					char temp = input.charAt(i);
					if (!isSquareBracket) {
						if ('(' == temp) {
							isSquareBracket = true;
							emotionBuffer.append(temp);
						}
					} else {
						emotionBuffer.append(temp);
						if (')' == temp) {
							if (emotionByKey.containsKey(emotionBuffer
									.toString())) {
								spannableBuilder.setSpan(getImageSpan(emotionBuffer
										.toString()), 
										start+i-emotionBuffer.toString().length()+1, 
										start + i+1,
										Spannable.SPAN_INCLUSIVE_INCLUSIVE);
							}
							isSquareBracket = false;
							emotionBuffer.delete(0, emotionBuffer.length());
						}
					}
				}

				spans = spannableBuilder;
			}

		}
		return spans;
	}

	

	

	/**
	 * With no stored time, it stores the start of today and returns true. Otherwise it returns
	 * false when the stored time is at most 24 hours old, or stores now and returns true. For
	 * example, a stored time of 09:00 yesterday checked at 10:00 today is 25 hours old, so the
	 * result is true.
	 */
	static boolean shouldUpdateToday(Context context) {
		prefs = context.getSharedPreferences("MY_PREF",Context.MODE_PRIVATE);
		String prefKey = Variables.userId+ LAST_DOWNLOAD_KEY;
		
		long last_download = prefs.getLong(prefKey, -1);
		boolean result = true;
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.HOUR, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		if (last_download < 0) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(prefKey, calendar.getTimeInMillis());
			editor.commit();
		} else {
			GregorianCalendar now = new GregorianCalendar();
			long diff = now.getTimeInMillis() - last_download;
			// not more than one day ago
			if (diff <= 24 * 60 * 60 * 1000) {
				result = false;
			}
			if (result) {
				SharedPreferences.Editor prefEditor = prefs.edit();
				prefEditor.putLong(prefKey, now.getTimeInMillis());
				prefEditor.commit();
			}
		}
		return result;
	}
	
}
