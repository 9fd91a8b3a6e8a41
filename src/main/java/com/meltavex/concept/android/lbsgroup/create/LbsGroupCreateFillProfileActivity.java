/*
 * Runs the screen where a user fills in a new location-based group (name, announcement, head image
 * and place) and then submits it. onCreate sets up the views, the upload receiver, the head grid,
 * the location helper and then the map. With no coordinate yet, initMap calls locateAgain, whose
 * fix drives requestNearbyLbs and a locate call that later centres the map. Place replies update
 * mLatitude/mLongitude, poiId and placeInfo and redraw the single marker. Submitting validates the
 * input, uploads a grid head when needed, and then calls createGroup with the URLs in imgurl.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment;
import com.meltavex.concept.android.friends.nearby.BaseNearbyUserFragment.NoErrorResult;
import com.meltavex.concept.android.friends.nearby.data.LocateResultResponseData;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.BaseLocationImpl.LocateStatusListener;
import com.meltavex.concept.android.lbs.LocationCache;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.SlipButton$OnChangedListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpProviderWrapper;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.text.NumberFormat;
import java.util.HashMap;

public class LbsGroupCreateFillProfileActivity extends MapActivity implements View.OnClickListener, ITitleBar, SlipButton$OnChangedListener {
	
	/**
	 * The receiver sends these codes to uiHandler, which switches on them to load the head image
	 * and show or hide the loading view.
	 */
	private final static int MSG_UPLOAD_SUCCESS = 10001;
	private final static int MSG_UPLOAD_UPLOADING = 10002;
	private final static int MSG_UPLOAD_FAILED = 10003;
	
	/**
	 * Deflect flag from the latest locate result. It is sent with the place-list request and
	 * copied into placeInfo and the marker's picker extras.
	 */
	int need2deflect;
	SharedPreferences preferences;
	BaseLocationImpl mLocation;
	private Button uploadButton;
	ImageView headImage;
	RelativeLayout headPicker;
	 GridView gridView;
	 ImageLoader draweeImageLoader;
	  /**
	   * Drawable id of the head picked in the grid. uploadHead decodes this resource, so it must
	   * be set before a submit that needs an upload.
	   */
	  int selectedHead;
	  /**
	   * Null until a head is chosen. A grid click sets it false, meaning the image still has to be
	   * uploaded, and a loaded uploaded photo sets it true. onClick unboxes it only after the
	   * hasHead check has passed.
	   */
	  Boolean headUploaded;
	  
	// 上传logic
    private PhotoUploadLogic uploadLogic;
    
    Activity mActivity;
 // View 根视图
    ViewGroup mRootView;
    private int subType;
    private EditText mEditName;
    private EditText mEditAnnouceMent;

 // 按钮
    TextView rightButton;
    private MapView mMapView;
    private MapController mMapController;
    /**
     * Start value of the GPS fields and fallback for the reply's lat_gps and lon_gps.
     * requestNearbyLbs caches a fix only when both values differ from it.
     */
    private final long DEFAULT_LATITUDE = 255000000L;
	private final long DEFAULT_LONGITUDE = 255000000L;
	/**
	 * Current place coordinate, truncated to int for GeoPoint. While a value equals 255000000,
	 * initMap locates first and neither place-applying method draws a marker. createGroup sends
	 * the value divided by 1E6.
	 */
	double mLatitude = 2.55E08;
	double mLongitude = 2.55E08;
	
	private GeoPoint renrenCoordiante;
	private LbsGroupTipItemizedOverlay tipOverlay;
	private Drawable nowdblue;
	/**
	 * The single place marker. showPoiOverlay removes the old instance before adding a new one, so
	 * redrawing replaces the marker instead of stacking markers.
	 */
	private LbsGroupCreateFillProfileActivity$OverItemT item;
	private String name ;
	private String title ;
	private String announcement;
	private TitleBar mTitleBar;
	private View mTitleBarView;
	
	/**状态0*/
	private static int status0=0;
	/**状态1*/
	private static int status1=1;
    private int mStatus = status1;
	
    private LayoutInflater mInflater;
    private View loadingView;
    
    /**
     * Name and announcement as read and cleaned by onClick. createGroup sends these, so it must
     * run after onClick has filled them.
     */
    private String mUserChooseText1 = null;
    private String mUserChooseText2 = null;
    private boolean mInputSelected = false;
    
	/** 在图标上绘制截断后的文字 */
	private Bitmap createLabelBitmap(Bitmap background, String label) {
		String text = label != null && label.length() > 7 ? label.substring(0, 6) + "..." : label;
		Bitmap icon = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(icon);
		Paint paint = new Paint();
		canvas.drawBitmap(background, 0, 0, paint);
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics());
		canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.icon_renren_pic)).getBitmap(), left, top, paint);
		paint.setColor(Color.WHITE);
		int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
		int textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());
		int textTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
		paint.setTextSize(textSize);
		canvas.drawText(text, textLeft, textTop, paint);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return icon;
	}

	private static Bitmap scaleDrawableBitmap(Drawable draw) {
		Bitmap bm = ((BitmapDrawable) draw).getBitmap();

		Matrix matrix = new Matrix();
		matrix.postScale((float) 0.7, (float) 0.6);

		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
				bm.getHeight(), matrix, true);
		return resizedBitmap;
	}

	private static String trimSpace(String value) {
		char[] value_char = value.toCharArray();
		char[] c = new char[value_char.length];
		int j = 0;
		for (int i = 0; i < value_char.length; i++) {
			if (value_char[i] != ' ') {
				c[j] = value_char[i];
				j++;
			}
		}
		value = String.valueOf(c).trim();
		return value;
	}
	
    /**
     * Centres the map at zoom 13 on mLatitude/mLongitude and replaces the marker with one labelled
     * with name. The centre comes from the fields, not from the arguments; both callers pass those
     * same fields. The marker goes at latitude minus 350 with the longitude unchanged. This needs
     * initMap to have found the map view, and it needs a non-null name because drawText cannot
     * take null; both callers check the name first.
     */
    final void showPoiOverlay(double latitude,double longitude, String name){
    	
        renrenCoordiante = new GeoPoint((int)mLatitude,(int)mLongitude);
     	if(mMapController != null){
     		mMapController.setCenter(renrenCoordiante);
     		mMapController.setZoom(13);
     		centerMap(renrenCoordiante);
     	}
    	// The previous marker is removed first so repeated place updates don't stack markers. A
    	// failure here is only printed, and drawing continues.
    	try {
            if (mMapView.getOverlays() != null) {
                if (null != item)
                    mMapView.getOverlays().remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        nowdblue = getResources().getDrawable(R.drawable.icon_map_icon);
        Bitmap dbMapIcon = ((BitmapDrawable) nowdblue).getBitmap();
        Matrix matrix = new Matrix();
        // The icon is scaled to 70% width and 60% height, so a 100x80 icon becomes 70x48; the
        // label bitmap is created at that same size.
        matrix.postScale((float) 0.7, (float) 0.6);
        Bitmap resizedBitmap = Bitmap.createBitmap(dbMapIcon, 0, 0,dbMapIcon.getWidth(), dbMapIcon.getHeight(), matrix, true);
        /**POI名称过长时截断*/
        String test = null;
        // A name longer than 7 characters keeps its first 6 plus "...", so "Central Station"
        // becomes "Centra..."; a 7-character name is kept whole.
        if(name != null && name.length() > 7){
        	test = name.substring(0, 6) + "...";
        } else {
        	test = name;
        }
        
        /**创建与缩放后图标同尺寸的图片，用于绘制文字*/
        Bitmap icon = Bitmap.createBitmap(resizedBitmap.getWidth(),resizedBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(icon);
        /**图片与文字共用同一个画笔*/
        Paint mBitPaint = new Paint();
        Paint mTextPaint = null;
        // Both bitmaps are drawn before the shared paint gets its white colour and text size, so
        // those settings affect only the label.
        mTextPaint = mBitPaint;
		
		canvas.drawBitmap(resizedBitmap, 0, 0, mBitPaint);
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics());
        canvas.drawBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.icon_renren_pic)).getBitmap(),left ,top , mBitPaint);//画背景图
        mTextPaint.setColor(Color.WHITE);
        int text_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
        int text_left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());
        int text_top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(text_size);
        // The y position of 24dp is the text baseline, so the label sits above that line inside
        // the icon.
        canvas.drawText(test, text_left , text_top, mTextPaint);//写上面的字
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        Drawable draw = new BitmapDrawable(getResources(), icon);
        draw.setBounds(0, 0, draw.getIntrinsicWidth(),nowdblue.getIntrinsicHeight());
        // The overlay title keeps the full name; only the drawn label is shortened.
        item = new LbsGroupCreateFillProfileActivity$OverItemT(this,draw, latitude-350, longitude,name);
        try {
            if (mMapView.getOverlays() != null) {
                if (null != item)
                    mMapView.getOverlays().add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    	
    }
    
    /**上传头像 */
	private void uploadPhoto(int mRequestCode, String mImageFilePath) {
		if (uploadLogic == null) {
			uploadLogic = new PhotoUploadLogic(this, 15, mImageFilePath);
		} else {
			uploadLogic.setUploadFrom(15);
			uploadLogic.setPoiData(mImageFilePath);
			uploadLogic.setPhotoContent("");
		}
		uploadLogic.startPick();
	}
    
    /**加载imageview */
    private void loadImage(final ImageView imageView, final String url) {
         // A bitmap the loader already holds is set at once. Otherwise the image loads in the
         // background, and the callback switches to the UI thread before touching the view. A null
         // view or an empty URL does nothing, and a load failure leaves the view unchanged.
         if (null != imageView && !TextUtils.isEmpty(url)) {
                ImageLoader.HttpImageRequest drawableRequest = new ImageLoader.HttpImageRequest(url, true);
                ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(url) {

                      @Override
                     protected final void onTaggedBitmap(Bitmap bmp, Object tag) {
                                 if (null != bmp) {
                                           final Bitmap b = bmp;
                                           runOnUiThread(new Runnable() {
                                          @Override
                                           public void run() {
                                                          imageView.setImageBitmap(b);
                                              // A loaded uploaded photo counts as a head that
                                              // needs no further upload, so submit goes straight
                                              // to createGroup. The picker is toggled the same way
                                              // as in the grid click.
                                              headUploaded = true;
                                              hasHead = true;
                                              if(headPickerShown)
                                              {
                                            	  headPicker.setVisibility(View.GONE);
                                            	  headPickerShown = false;
                                              }
                                              else{
                                            	  headPicker.setVisibility(View.VISIBLE);
                                            	  headPickerShown = true;
                                              }
                                          }
                                   });
                          }
                      }

                     @Override
                               public final void onFailure() {
                      }
                 };
                 Bitmap b = draweeImageLoader.fetchBitmap(drawableRequest);
                 if (null != b) {
                            imageView.setImageBitmap(b);
                  } else {
                      draweeImageLoader.loadWithoutView(drawableRequest,tagResponse);
                  }
          }
    }
    
    /**
	 * centerMap 移动
	 */
	private void centerMap(GeoPoint centerPoint) {
		mMapController.animateTo(centerPoint);
	}
    
    /**
     * GPS fix from the locate helper or the place-list reply. It is sent with the place-list
     * request and written into placeInfo and the picker extras.
     */
    long gpsLatitude = DEFAULT_LATITUDE;
    long gpsLongitude = DEFAULT_LONGITUDE;
    /**
     * Description of the chosen place that the marker passes to the picker. applyPoiInfo and
     * applyFirstPoi rebuild it.
     */
    JsonObject placeInfo = new JsonObject();


    
	public static void checkPoiIds(JsonArray array) {
	    if (array == null) {
	        return;
	    }
	    final JsonObject[] objects = new JsonObject[array.size()];
	    array.copyInto(objects);
	    for (int i = 0; i < objects.length; i++) {
	        final JsonObject poiJsonObject = objects[i];
	        poiJsonObject.getString("pid");
	    }
	}

	/**
	 * Id of the chosen place. onClick refuses to submit while it is null or empty, and createGroup
	 * sends it.
	 */
	String poiId = null;
	
	/**
	 * Makes info the chosen place. It copies the coordinate, name and id into the fields, redraws
	 * the marker, and rebuilds placeInfo. A null info changes nothing. It handles the place-list
	 * reply's info object and a place returned by the picker.
	 */
	private void applyPoiInfo(JsonObject info) {
		if (info == null) {
			return;
		}
		mLatitude = info.getNum("lat"); // 纬度
		mLongitude = info.getNum("lon"); // 经度
		mPoiName = info.getString("poi_name"); // poi点名称
		String streetName = info.getString("street_name"); // 街道名称
		String pid = info.getString("pid"); // poi的id
		poiId = pid;
		
		// The marker is drawn only when both coordinates differ from 255000000 and the name is
		// non-null.
		if (mLatitude != 255000000 && mLongitude != 255000000 && mPoiName != null) {
    		showPoiOverlay(mLatitude, mLongitude, mPoiName);
		}
		// Clearing first means keys from the previous place, such as place_id, never carry over to
		// the new one.
		if (placeInfo != null) {
			placeInfo.clear();
		} else {
			placeInfo = new JsonObject();
		}
		// Without a name the object stays empty, and a later tap on the marker finds no place_id
		// or place_name.
		if (!TextUtils.isEmpty(mPoiName)) {
			if (!TextUtils.isEmpty(pid)) {
				placeInfo.put("place_id", pid);
			}
			// The coordinates are stored truncated to long, so 39915000.7 is stored as 39915000.
			placeInfo.put("place_latitude", (long) mLatitude);
			placeInfo.put("place_longitude", (long) mLongitude);
			placeInfo.putLong("gps_latitude", gpsLatitude);
			placeInfo.putLong("gps_longitude", gpsLongitude);
			placeInfo.putLong("locate_type", 0L);
			placeInfo.putLong("d", need2deflect);
			placeInfo.put("place_name", mPoiName);
			placeInfo.put("place_location", streetName);
			placeInfo.putLong("privacy", 2L);
			placeInfo.putLong("source_type", 5L);
			placeInfo.putLong("need2deflect", need2deflect);
		}
	}

	/**
	 * Asks the server for places near the current GPS fix and applies the answer. beCached first
	 * goes to the helper's clearPendingResult. The whole reply is kept as poiData. On success the
	 * GPS fields and deflect flag are taken from the reply, and the selected info and the list's
	 * first entry are applied on the UI thread.
	 */
	private void requestNearbyLbs(boolean beCached) {
		mLocation.clearPendingResult(beCached);
		final INetResponse listener = new INetResponse() {
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (response != null && response instanceof JsonObject) {
					JsonObject obj = (JsonObject) response;
			    	JsonArray rawList = obj.getJsonArray("poi_list");
			    	JsonObject selectedData = obj.getJsonObject("info");
					if (!locating) {
		                checkPoiIds(rawList);
		            }

					// lbsData and its per-user preference entry change only when the reply has
					// both the list and info and info has a name; otherwise the previous values
					// stay.
					if (rawList != null && selectedData != null) {
						mPoiName = selectedData.getString("poi_name");
						if (!TextUtils.isEmpty(mPoiName)) {
							lbsData = selectedData.toJsonString();
							String text = "mLbsData: " + lbsData;
							 preferences.edit().putString(Variables.userId + "mLbsData",lbsData).commit();
						}
					}
				
					poiData = obj.toJsonString();
					
					JsonObject jsonObject = (JsonObject) response;
					// handleError(..., false) decides whether the reply is a success; a failed
					// reply goes to handleLocateError, which can retry this request.
					if (Methods.handleError(jsonObject, false)) {
						// A missing lat_gps or lon_gps falls back to the default, which then skips
						// the caching step below.
						gpsLatitude = jsonObject.optNum("lat_gps", DEFAULT_LATITUDE);   //纬度
						gpsLongitude = jsonObject.optNum("lon_gps", DEFAULT_LONGITUDE);  //经度
						need2deflect = (int) jsonObject.getNum("need2deflect");
						final JsonObject info = jsonObject.getJsonObject("info");
						final JsonArray poiList = jsonObject.getJsonArray("poi_list");
						// Applying a place redraws map views, so it runs on the UI thread. info is
						// applied first and then the first list entry, so whenever the list is
						// non-empty, its first entry becomes the chosen place and overwrites the
						// fields set from info.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								applyPoiInfo(info);
								if (poiList != null && poiList.size() > 0) {
									applyFirstPoi(poiList);
								}
							}
						});
						Variables.cachedBitmapVersion = (int) jsonObject.getNum("locate_type");

						mLocation.resetTimeout(20);

						// The fix is written to the location cache only when both coordinates came
						// back and cacheLocation is false. locateAgain and handleLocateError set
						// cacheLocation from the helper.
						if (gpsLatitude != DEFAULT_LATITUDE &&gpsLongitude != DEFAULT_LONGITUDE) {
							String text = "=====lat==" + gpsLatitude + " lon " + gpsLongitude
									+ " store " + !cacheLocation;
							if (!cacheLocation) {
								 LocationCache cache = new LocationCache();
								 cache.timestamp = System.currentTimeMillis();
							     cache.latitude = gpsLatitude;
							     cache.longitude = gpsLongitude;
							     cache.deflectFlag = need2deflect;
							     LocationCache.saveToPrefs(cache, mActivity, false);
							}	
						}
					} else {
						handleLocateError(jsonObject);
					}
				}
			}
		};
		//获取周围poi点列表
		ServiceProvider.getPlacePoiList(1L, gpsLatitude, gpsLongitude, need2deflect, locateInfo, null, listener, mActivity, cacheLocation, false, 383);
	}

	/**
	 * Follows the same steps as applyPoiInfo, but for the list's first entry. The caller checks
	 * that the list is non-empty, and a null first entry changes nothing.
	 */
	private void applyFirstPoi(JsonArray poiList) {
		JsonObject info = (JsonObject) poiList.get(0);
		if (info == null) {
			return;
		}
		mLatitude = info.getNum("lat"); // 纬度
		mLongitude = info.getNum("lon"); // 经度
		mPoiName = info.getString("poi_name"); // poi点名称
		String streetName = info.getString("street_name"); // 街道名称
		String pid = info.getString("pid"); // poi的id
		poiId = pid;
		
		if (mLatitude != 255000000 && mLongitude != 255000000 && mPoiName != null) {
    		showPoiOverlay(mLatitude, mLongitude, mPoiName);
		}
		if (placeInfo != null) {
			placeInfo.clear();
		} else {
			placeInfo = new JsonObject();
		}
		if (!TextUtils.isEmpty(mPoiName)) {
			if (!TextUtils.isEmpty(pid)) {
				placeInfo.put("place_id", pid);
			}
			placeInfo.put("place_latitude", (long) mLatitude);
			placeInfo.put("place_longitude", (long) mLongitude);
			placeInfo.putLong("gps_latitude", gpsLatitude);
			placeInfo.putLong("gps_longitude", gpsLongitude);
			placeInfo.putLong("locate_type", 0L);
			placeInfo.putLong("d", need2deflect);
			placeInfo.put("place_name", mPoiName);
			placeInfo.put("place_location", streetName);
			placeInfo.putLong("privacy", 2L);
			placeInfo.putLong("source_type", 5L);
			placeInfo.putLong("need2deflect", need2deflect);
		}
	}
	
	/**
	 * An expired session shows the generic network error. Error 20401 retries the request while
	 * the helper still asks for a retry and is not force-refreshing. The retry flag is cleared
	 * under the helper's lock before the retry, so the next 20401 shows the message unless the
	 * helper sets the flag again. Any other code shows the server message and clears the helper's
	 * pending result.
	 */
	private void handleLocateError(JsonObject jsonObject) {
		int ret = (int) jsonObject.getNum("error_code");
		String message = jsonObject.getString("error_msg");
		if (Methods.isSessionExpired(jsonObject)) {
			Methods.showDefaultNetError();
		} else {
			switch(ret) {
			case 20401: {
				if (mLocation.isNeedsRetry() && !mLocation.isForceRefresh()) {
					synchronized (mLocation.getLock()) {
						mLocation.setNeedsRetry(false);
						// If the lookup is not finished, or a force refresh started in the
						// meantime, nothing is retried or shown.
						if (mLocation.isLookupDone() && !mLocation.isForceRefresh()) {
							cacheLocation = mLocation.isPendingResult();
							need2deflect = mLocation.getLocateState();
							requestNearbyLbs(false);
						}	
					}	
				} else {
					Methods.showToast(message, false);
				}
			}
				break;
			default:
				Methods.showToast(message, false);
				mLocation.clearPendingResult(false);
				break;
			}
		}
	}
	boolean locating = true;
	/**
	 * Starts one location lookup. On success it stores the fix, locate info and deflect flag, and
	 * sets cacheLocation from locateFailure. It then sends two requests at once: the nearby place
	 * list, and a locate call whose answer becomes mLatitude/mLongitude. locateInfo must be
	 * non-null here. The other listener callbacks do nothing.
	 */
	private void locateAgain(final boolean cacheFlag) {
		 mLocation.locate(false, new BaseLocationImpl.LocateStatusListener() {
			
			@Override
			public final void onLocateTimeout() {
			}
			
			@Override
			public final void onLocateSuccess(long gpsLatitude, long gpsLongitude, JsonObject locateInfo, int d, final boolean beCached, boolean locateFailure) {
				 LbsGroupCreateFillProfileActivity.this.gpsLatitude = gpsLatitude;
				         LbsGroupCreateFillProfileActivity.this.gpsLongitude = gpsLongitude;
				         LbsGroupCreateFillProfileActivity.this.locateInfo = locateInfo;
				         LbsGroupCreateFillProfileActivity.this.need2deflect = d;
				         cacheLocation = locateFailure;
				        requestNearbyLbs(beCached);
				        
			            ServiceProvider.locate(locateInfo.toJsonString(), new INetResponse(){

			                @Override
			                public final void onResponse(INetRequest request, final JsonValue object) {
			                    final Pair parsedData = BaseNearbyUserFragment.parseResult(object);
			                    switch((BaseNearbyUserFragment.NoErrorResult) parsedData.first) {
			                    case NOERROR:
			                    	final LocateResultResponseData data = LocateResultResponseData.fromJson((JsonObject) parsedData.second);
			        				runOnUiThread(new Runnable() {
										public void run() {
											// The reply's coordinate is multiplied by 1E6 and
											// truncated, so 39.915123 becomes 39915123, the scale
											// that createGroup undoes by dividing by 1E6.
											mLatitude = (long) (data.latitude * 1E6);
											mLongitude = (long) (data.longitude * 1E6);
											String text = "Lat: " + mLatitude + "  Lon: " + mLongitude;
											if (cacheFlag) {
											// With cacheFlag set, initMap is called only for a
											// real coordinate. Since initMap then sees that
											// coordinate, it centres the map instead of locating
											// again, so this cannot loop.
											if (mLatitude != 255000000 && mLongitude != 255000000) {
														initMap();
													}
											}
										}
									});
			                        break;
			                    default:
			                        break;
			                    }
			                }
			                
			            });
			}
			
			@Override
			public final void onLocateStart() {
			}
			
			@Override
			public final void onLocateFailed() {
			}
			});
	}
	
	protected boolean cacheLocation;
	JsonObject locateInfo = null;
	/**
	 * Creates the location helper, named after this class, loads its saved settings and sets its
	 * options. This must run before initMap, onStart and any place request, because all of them
	 * use mLocation.
	 */
	private void initLocation() {
		/*定位模块创建*/
    	mLocation = new BaseLocationImpl(mActivity, LbsGroupCreateFillProfileActivity.class.getSimpleName());
    	mLocation.loadPrefs();
    	mLocation.setLocateOptions(true, false);
    	mLocation.setAutoLocate(false);
	}
	
	/**
	 * A missing sub_type reads as 0, and the value is passed to createGroup unchanged.
	 */
	private void readSubType() {
		Intent intent = getIntent();
	    if (intent != null) {
	        subType = intent.getExtras().getInt("sub_type");
	    }
	}
	
	/**
	 * Finds the form views, registers the receiver for head-upload broadcasts, creates the handler
	 * it reports to, and fills the head grid. The receiver stores the four image URLs before it
	 * posts success, so the handler's success case can load img_main from imgurl. This needs
	 * mActivity, which onCreate sets first.
	 */
	private void initViews() {
		preferences = mActivity.getSharedPreferences("default_position", Context.MODE_PRIVATE);
		mRootView = (ViewGroup) findViewById(R.id.root_view);
		mEditName = (EditText) mRootView.findViewById(R.id.edit_profile);
		 mEditAnnouceMent = (EditText) mRootView.findViewById(R.id.edit_development);
		headPicker = (RelativeLayout) mRootView.findViewById(R.id.head_picker);
		headImage = (ImageView) mRootView.findViewById(R.id.profile_image);
		draweeImageLoader = ImageLoaderManager.getInstanceForContext(1, mActivity);
		uploadButton = (Button) mRootView.findViewById(R.id.upload_avatar);
		uploadButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		
		uploadReceiver = new  BroadcastReceiver()
		{
		
			@Override
			public void onReceive(Context context, Intent intent) {
				String state = intent.getStringExtra("upload_state");
				 // Each broadcast must carry upload_state, because equals is called on it; unknown
				 // states are ignored.
				 if (state.equals("success")) {
					 imgurl.put("img_tiny",intent.getStringExtra("img_tiny"));
					 imgurl.put("img_head",intent.getStringExtra("img_head"));
					 imgurl.put("img_main",intent.getStringExtra("img_main"));
					 imgurl.put("img_large",intent.getStringExtra("img_large"));
					 uiHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
				 } else if (state.equals("uploading")) {
					 uiHandler.sendEmptyMessage(MSG_UPLOAD_UPLOADING);
				 } else if (state.equals("failed")) {
					 uiHandler.sendEmptyMessage(MSG_UPLOAD_FAILED);
				 }

				
			}
			
 };
    	mActivity.registerReceiver(uploadReceiver,new IntentFilter("com.meltavex.concept.android.lbsgroup.chooseHead"));
	
	//定义handler处理变量，处理消息改变UI
		uiHandler = new Handler() {

			// Overriding dispatchMessage sends every message straight to this switch. The handler
			// was created with no looper argument during onCreate, so it runs on the main thread.
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case MSG_UPLOAD_SUCCESS: {
					if (null != headImage) {
						loadImage(headImage, imgurl.get("img_main"));
					}
					if (isLoadingAttached()) {
						hideLoadingView();
					}
				}
					break;
				// The loading view is shown only once it is attached to the root, which
				// showLoading does at the end of onCreate.
				case MSG_UPLOAD_UPLOADING: {
					if (isLoadingAttached()) {
						showLoadingView();
					}
				}
					break;
				case MSG_UPLOAD_FAILED: {
					if (isLoadingAttached()) {
						hideLoadingView();
					}
				}
					break;
				}
			}

		};
		gridView = (GridView) mRootView.findViewById(R.id.gv_all);
		// headResImages is filled by a field initialiser, so it is already set when onCreate calls
		// this method, even though it is declared further down.
		LbsGroupCreateFillProfileActivity$GridItemAdapter adapter = new LbsGroupCreateFillProfileActivity$GridItemAdapter(this,headResImages, mActivity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gridView.getAdapter();
				
				// position indexes headResImages directly, matching the adapter, which built one
				// cell per array entry in order.
				headImage.setImageResource(headResImages[position]);
				
				// A grid head is a local drawable, so headUploaded is false and submit calls
				// uploadHead to send it first.
				headUploaded = false;
				hasHead = true;
				selectedHead = headResImages[position];
              /**切换头像选择界面的显示*/	
				if(headPickerShown)
				{
					  headPicker.setVisibility(View.GONE);
					  headPickerShown = false;
				}
				else{
            	  headPicker.setVisibility(View.VISIBLE);
            	  headPickerShown = true;
				}
				
			}
		});
	}
	
	private BroadcastReceiver uploadReceiver = null;
	Handler uiHandler = null;
	/**
	 * Set true together with headUploaded at each head choice, so once onClick's hasHead check
	 * passes, headUploaded is no longer null.
	 */
	Boolean hasHead = false;
	/**
	 * The eight built-in heads. The grid adapter, the click handler and selectedHead all use these
	 * ids.
	 */
	int[] headResImages =new int[]{
    		R.drawable.data_eight_imgs_bg1,
    		R.drawable.data_eight_imgs_bg2,
    		R.drawable.data_eight_imgs_bg3,
    		R.drawable.data_eight_imgs_bg4,
    		R.drawable.data_eight_imgs_bg5,
    		R.drawable.data_eight_imgs_bg6,
    		R.drawable.data_eight_imgs_bg7,
    		R.drawable.data_eight_imgs_bg8
    };
   /**
    * Flipped together with the picker's visibility at each of the three toggles; it starts false.
    */
   Boolean headPickerShown = false;
	private final void initTitleBar() {
		// 标题栏
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mTitleBar.setTitleBarListener(this);
	}
    @SuppressWarnings("deprecation")
    public final void initMap(){
		 // The map is found before the coordinate check: the place list's reply can place the
		 // overlay before any fix has centred the map.
		 mMapView =  (MapView) mRootView
					.findViewById(R.id.dbMapView);
		 mMapView.setBuiltInZoomControls(false);
		 mMapController = mMapView.getController();
		 // With a coordinate, the map is centred at zoom 13. Otherwise a lookup starts, and its
		 // locate reply calls back here once mLatitude/mLongitude hold a value.
		 if (mLatitude != 255000000 && mLongitude != 255000000) {
		 renrenCoordiante = new GeoPoint((int) mLatitude, (int) mLongitude);
			if (mMapController != null) {
				mMapController.setCenter(renrenCoordiante);
				int zoomlevel = 13;
				mMapController.setZoom(zoomlevel);
				centerMap(renrenCoordiante);
			}
		 } else {
			 // 尚无坐标时先定位，定位成功后再初始化地图
			 locateAgain(true);
		 }
	}

	/**
	 * overridePendingTransition comes right after finish, which is when Android applies the exit
	 * animation; the keyboard is hidden through the root view.
	 */
	private void finishWithAnimation() {
		finish();
		Methods.hideSoftInput(mRootView);
		overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
	}
    
	@Override
	public final View createTitleView(Context context, ViewGroup contentManager) {
		
		// Clicking anywhere on the back view finishes with the animation, and onKeyDown sends the
		// hardware Back key through this same click.
		mTitleBarView = TitleBarUtils.createBackView(context);
		mTitleBarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
        return mTitleBarView;
	}

	@Override
	public final void bindTitleBar(ViewGroup contentManager) {
	}

	@Override
	public final View createLeftView(Context context, ViewGroup contentManager) {
		TextView backView = TitleBarUtils.createTitleTextView(context);
		backView.setText(R.string.back);
		return backView;
	}

	@Override
	public final View createRightView(Context context, ViewGroup contentManager) {
		// The submit button shares onClick with the upload button and the head image; onClick
		// tells them apart by identity.
		rightButton = TitleBarUtils.createTextButton(mActivity, "提交");
		rightButton.setOnClickListener(this);
		return rightButton;
	}

	/**
	 * Inflates the loading overlay once and adds it to the root hidden; later upload messages only
	 * change its visibility. It swallows every touch so the form can't be used while it is
	 * showing. Back while it is visible cancels all pending HTTP requests and hides it. It needs
	 * mInflater and mRootView, so onCreate calls it last.
	 */
	private void showLoading() {
        if (null == loadingView) {
        	loadingView = mInflater.inflate(R.layout.loading_view, null);
        	loadingView.setFocusable(true);
        	loadingView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
        	// The view takes focus so that its key listener receives Back.
        	loadingView.requestFocus();
        	loadingView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK: {
						if (isLoadingShowing()) {
							HttpProviderWrapper.getInstance().cancelAll();
							hideLoadingView();
							return true;
						}
					}
						break;
					}
					return false;
				}
			});
        	
        }
	        loadingView.setVisibility(View.GONE);
	        mRootView.addView(loadingView);
    }

    private void hideLoading() {
        if (isLoadingAttached()) {
        	hideLoadingView();
        	mRootView.removeView(loadingView);
        }
        loadingView = null;
    }
	/**
     * 提交创建群组请求
     */
    public final void createGroup() {
    	
    	// Sends the cleaned name and announcement, the coordinate divided by 1E6, poiId, subType
    	// and the four URLs in imgurl. The submit button that onClick disabled is re-enabled on
    	// every outcome. On code 1 the screen finishes with RESULT_OK, cur_user_type 1 and the
    	// server's summary; any other code from a checked reply shows that summary.
    	if (!Methods.isNetworkAvailable(mActivity, true)) {
            rightButton.setClickable(true);
            return;
        }
        INetResponse listener = new INetResponse() {
            @Override
            public final void onResponse(final INetRequest request, final JsonValue response) {
                if (response instanceof JsonObject) {
                    final JsonObject obj = (JsonObject) response;
                    if (Methods.checkResponse(request, obj)) {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                    	   final int code = (int) obj.getNum("code");
             			  	final String summary = obj.getString("summary");
             			  	String log = "Create group: " + summary;
                        	 rightButton.setClickable(true);
                    	   
             			 	if (code == 1) {
             			 		// 创建成功
             			 		
             			 		Intent intent = new Intent();	               
             					Bundle bundle = new Bundle();
             					bundle.putInt("cur_user_type", 1);
             					bundle.putString("summary", summary);
             					intent.putExtras(bundle);              
             					setResult(RESULT_OK,intent);               
             					finish();
             			 	} else {
             			 		Toast.makeText(mActivity, summary, Toast.LENGTH_SHORT).show();
             			 	}

                            }
                        });
                    } else {
                        RenrenApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                rightButton.setClickable(true);
                            }
                        });
                    }
                } else {
                	rightButton.setClickable(true);
                    Methods.showToast(getString(R.string.v6_1_0_lbsgroup_create_fill_profile_create_default_error), false);
                }
          
            }
        };

        NumberFormat nf = NumberFormat.getInstance();
	  	// Grouping is turned off so no separators are inserted; for example, mLatitude 39915000 is
	  	// sent as "39.915".
	  	nf.setGroupingUsed(false);

	  	ServiceProvider.createGroup(
                listener,
                mUserChooseText1,
                1,
                nf.format(mLatitude/1E6),
                nf.format(mLongitude/1E6),
                mUserChooseText2,
                true,
                poiId,
     		    subType,
                imgurl.get("img_head"),
                imgurl.get("img_tiny"),
                imgurl.get("img_main"),
                imgurl.get("img_large"),
                false);
    }
    /**
	 * 显示Loading。
	 */
	public final void showLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏Loading。
	 */
	public final void hideLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断Loading视图是否已挂载且可见。
	 * 
	 * @return true如果Loading已显示，false反之。
	 */
	public final boolean isLoadingShowing() {
		return this.isLoadingAttached()
				&& loadingView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 判断当前Loading视图是否已挂载到根视图之下。
	 * 
	 * @return true已在根视图之下，false反之。
	 */
	public final boolean isLoadingAttached() {
		// Attached means the root contains a view with id layout_loading_view; a non-null
		// loadingView on its own is not enough.
		return loadingView != null
				&& mRootView.findViewById(R.id.layout_loading_view) != null;
	}
	/**
	 * Raw JSON of the last place-list reply and of its selected place; the marker passes both to
	 * the place picker.
	 */
	String poiData = "";
	String lbsData = "";
	protected static final int REQUEST_CHECKIN_PLACE_CODE = 103;
	
	String mPoiName = "";
	
	  /**
	   * Codes 103 and 105 belong to the photo upload flow and go to uploadLogic when it exists.
	   * Any other code with RESULT_OK is treated as a place pick: the poiData extra, when it
	   * parses to an object, becomes the chosen place through applyPoiInfo. The marker's picker
	   * uses code 128, so its results land in this second branch.
	   */
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CHECKIN_PLACE_CODE == requestCode || 105 == requestCode) {
			if (uploadLogic != null) {
				uploadLogic.onActivityResult(requestCode, resultCode, data);
			}
		} else {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					String place = data.getStringExtra("poiData");
					if (!TextUtils.isEmpty(place)) {
						JsonValue placeVal = JsonParser.parse(place);
						if (placeVal instanceof JsonObject) {
							JsonObject placeObject = (JsonObject) placeVal;
							applyPoiInfo(placeObject);
						}
					}
				}
			}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCheckedChanged(View view, boolean browseRange) {

		if (browseRange) {
			mStatus = status1;
		}
	}

	@Override
	public void onClick(View view) {
		// The upload button reuses or creates the upload logic with source 15 and empty texts,
		// then starts picking a photo. Its progress comes back as the broadcasts handled in
		// initViews.
		if(view==uploadButton){
			if (uploadLogic == null) {
	            uploadLogic = new PhotoUploadLogic(this, 15, "");
	        } else {
	            uploadLogic.setUploadFrom(15);
	            uploadLogic.setPoiData("");
	            uploadLogic.setPhotoContent("");
	        }
	        uploadLogic.startPick();
		} else	if (view == headImage) {
			
		
            if(headPickerShown)
            {
            	  headPicker.setVisibility(View.GONE);
            	  headPickerShown = false;
            }
            else{
            	  headPicker.setVisibility(View.VISIBLE);
            	  headPickerShown = true;
            }
		
		}
		else if (view == rightButton) {
		 // The button stays disabled until this submit finishes; each rejected check below
		 // re-enables it before returning.
		 rightButton.setClickable(false);
		mUserChooseText1 = mEditName.getText().toString();
		mUserChooseText2 = mEditAnnouceMent.getText().toString();
		// trimSpace removes every space and then trims the ends, and the next lines drop inner
		// newlines. For example, "a b\nc " becomes "ab\nc" and then "abc".
		mUserChooseText1 = LbsGroupCreateFillProfileActivity.trimSpace(mUserChooseText1);
		mUserChooseText2 = trimSpace(mUserChooseText2);
		mUserChooseText1 = mUserChooseText1.replace("\n", "");
		mUserChooseText2 = mUserChooseText2.replace("\n", "");

		// Lengths are counted after cleaning: the name must be 4 to 20 characters and the
		// announcement 10 to 100, so a 3-character name fails with the title error.
		if (mUserChooseText1.length() == 0 || mUserChooseText2.length() == 0) {
			Toast.makeText(mActivity, getResources().getString(R.string.group_error_input), Toast.LENGTH_SHORT).show();
			rightButton.setClickable(true);
			return;
		} else if (mUserChooseText1.length() < 4
				|| mUserChooseText1.length() > 20) {
			Toast.makeText(mActivity, getResources().getString(R.string.group_title_error), Toast.LENGTH_SHORT).show();
			rightButton.setClickable(true);
			return;
		} else if (mUserChooseText2.length() < 10
				|| mUserChooseText2.length() > 100) {
			Toast.makeText(mActivity, getResources().getString(R.string.group_notice_error), Toast.LENGTH_SHORT).show();
			rightButton.setClickable(true);
			return;
		}else if(!hasHead){
			Toast.makeText(mActivity, getResources().getString(R.string.create_group_must_have_head), Toast.LENGTH_SHORT).show();
			rightButton.setClickable(true);
			return;
		}else if(poiId == null || poiId.length() == 0){
			Toast.makeText(mActivity, getResources().getString(R.string.create_group_must_have_location), Toast.LENGTH_SHORT).show();
			rightButton.setClickable(true);
			return;
		}else{
			
			// With an uploaded photo the URLs are already in imgurl, so the group is created at
			// once; a grid head is uploaded first, and uploadHead then calls createGroup.
			if(headUploaded){
				createGroup();
			}else{
				uploadHead();
			}
			
			
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters here. mActivity must be set before initViews, which uses it for
		// preferences and the receiver. initLocation must come before initMap, which may start a
		// lookup on mLocation. showLoading comes last because it needs mInflater and the root
		// view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_group_create_fill_profile);
	
	mActivity = this;
	mInflater = LayoutInflater.from(mActivity);
		initViews();
		initTitleBar();
		readSubType();
	    initLocation();
	    initMap();
	    showLoading();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver registered in initViews is removed here, and the loading overlay is
		// detached if it is still in the root.
		if (uploadReceiver != null) {
			mActivity.unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		if (mRootView != null) {
            if (isLoadingAttached()) {
                hideLoadingView();
                mRootView.removeView(loadingView);
            }
            loadingView = null;
        }
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		  // Back reuses the title bar's back-view click so both exits finish with the same
		  // animation; this relies on createTitleView having set mTitleBarView.
		  if(keyCode == KeyEvent.KEYCODE_BACK){
			  mTitleBarView.performClick();
			  return true;
		  }
		  return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The helper is refreshed on each start and released on each stop, matching the screen's
		// visible lifetime.
		mLocation.refreshLocation();
	}
	@Override
	public void onStop() {
		super.onStop();
		mLocation.release();
	}
	
	/**
	 * URLs of the uploaded head in four sizes, filled by the upload broadcast or by uploadHead's
	 * reply. createGroup sends all four, so a missing key is sent as null.
	 */
	private HashMap<String,String> imgurl = new HashMap<String,String>();

	 /**
	  * Uploads the grid-chosen head. It decodes the selectedHead drawable, compresses it to JPEG
	  * at quality 80 and sends it. On a valid reply it stores the four returned URLs in imgurl and
	  * calls createGroup, leaving the button disabled. No network, a non-object reply or an error
	  * reply re-enables the button, and an error reply also shows its message.
	  */
	 private void uploadHead() {
		 if (!Methods.isNetworkAvailable(mActivity, true)) {
		            rightButton.setClickable(true);
		            return;
		        }
		
		 
		Bitmap bm = BitmapFactory.decodeResource(mActivity.getResources(),selectedHead);
		
		
		byte[] photobyte = Methods.bitmapToJpegBytes(bm , 80);
		
		
		
	
		INetResponse r = new INetResponse() {
	        @Override
	        public final void onResponse(final INetRequest request, final JsonValue response) {
	            // The reply is handled on the UI thread because it touches the button and starts
	            // createGroup.
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {

	                    if (!(response instanceof JsonObject)) {
	                        rightButton.setClickable(true);
	                        return;
	                    }

	                    JsonObject obj = (JsonObject) response;
	                    Methods.traceDetailed(this, "tag", "<----response UploadPortraitFragment headPhotoResponse obj = " + response);
	                    if (Methods.checkResponse(request, obj)) {
	                    	  imgurl.put("img_tiny",obj.getString("img_tiny"));
	    					 imgurl.put("img_head",obj.getString("img_head"));
	    					 imgurl.put("img_main",obj.getString("img_main"));
	    					 imgurl.put("img_large",obj.getString("img_large"));
	    			
	    				 createGroup();
		                     
	                        
	                    } else {
		         			// 错误情况
		                	String mNetErrorMessage = obj.getString("error_msg");
		                     Methods.showToast(mNetErrorMessage, false);
	                   	 rightButton.setClickable(true);
	         		}
	                }
	            });
	        }
	    };

		ServiceProvider.uploadPhotoOnly(r, photobyte, null, false, null);
	}

	private void refreshLocateState() {
   	cacheLocation = mLocation.isPendingResult();
       need2deflect = mLocation.getLocateState();
   }
	  private boolean isLocating() {
        return locating;
    }

}
