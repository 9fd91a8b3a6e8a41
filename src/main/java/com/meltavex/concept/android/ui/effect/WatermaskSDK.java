/*
 * Builds a weather watermark bitmap from weather data cached in the "get_weather_info" shared
 * preferences. The constructor first calls refreshWeatherIfStale, which may start an asynchronous
 * chain: requestLocation, then LocateCallback, then a weather request, then WeatherCallback, which
 * saves the JSON and a timestamp. loadWeatherInfo then parses whatever JSON is already saved into
 * weatherInfo. getWatermask always asks createWatermask for type 16. createWatermask looks for a
 * cached bitmap keyed by MaskData and otherwise draws one with drawWeatherBitmap, caching it
 * behind a SoftReference.
 */
package com.meltavex.concept.android.ui.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.lbs.BaseLocationImpl;
import com.meltavex.concept.android.lbs.ILocateCallback;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * 水印工具类
 * 
 */
public class WatermaskSDK {
	/**
	 * Preference key for the epoch-millis time of the last saved weather response; WeatherCallback
	 * writes it and refreshWeatherIfStale reads it.
	 */
	private static final String lastWeatherTimeKey = "last_get_weather_info_time";

	/**
	 * Preference key for the raw JSON of the last successful weather response, which
	 * loadWeatherInfo parses.
	 */
	private static final String weatherJsonKey = "weather_info_json";

	/**
	 * 7200000 ms is two hours; saved weather younger than this is reused without a new location
	 * request.
	 */
	private static final long weatherCacheInterval = 7200000L;

	/**
	 * 保存上一次获取的水印类型
	 */
	private int lastMaskType = -1;

	/**
	 * 保存曾经的图片引用，以后快速返回。
	 */
	private HashMap bitmapCache;

	/**
	 * Label text filled by the constructor and loadLabels and read only by getLabelForType, which
	 * puts it into the cache key.
	 */
	private String sunText;
	private String tempUnit;
	private String shortWords;
	private String weatherSummary;
	private String weatherTip;
	private String iconUrl;
	private String dateText;
	/**
	 * Parsed from the saved JSON by loadWeatherInfo; null when nothing is saved or parsing fails,
	 * and then drawWeatherBitmap returns null.
	 */
	private WeatherInfo weatherInfo;

	private String windText;
	private String humidityText;
	private String visibilityText;
	private String pressureText;
	private String uvText;

	private Context context;

	/**
	 * Shared by all instances; requestLocation creates and configures it on first use and reuses
	 * it afterwards.
	 */
	private static BaseLocationImpl locationClient = null;

	public WatermaskSDK(Context context) {
		this.context = context;
		this.context.getString(R.string.Watermask_text_weekday);
		windText = this.context.getString(R.string.Watermask_text_wind);
		this.context.getString(R.string.Watermask_text_weather_summary);
		this.context.getString(R.string.Watermask_text_weather_tip);
		humidityText = this.context.getString(R.string.Watermask_text_rh);
		visibilityText = this.context.getString(R.string.Watermask_text_vis);
		this.context.getString(R.string.Watermask_text_temperature);
		new Random();
		pressureText = this.context.getString(R.string.Watermask_text_pressure);
		uvText = this.context.getString(R.string.Watermask_text_uv);
		this.context.getString(R.string.Watermask_text_cloudage);
		this.context.getString(R.string.Watermask_text_visibilityesti);
		sunText = this.context.getString(R.string.Watermask_text_sun);
		new Random();
		bitmapCache = new HashMap();

		// The refresh only starts an asynchronous request, so loadWeatherInfo below sees the JSON
		// saved earlier; new data reaches weatherInfo only on a later loadWeatherInfo call.
		refreshWeatherIfStale();
		loadWeatherInfo();
	}

	/**
	 * Lays out the icon at the top left, the temperature centred below it, and the weekday with
	 * the description beside the icon. When a city is known, a location pin and the city name go
	 * at the bottom right. Sizes scale against a 600-pixel reference width: with width 600 the
	 * margins are 25 and 15 and the temperature text is 120 px.
	 */
	private Bitmap drawWeatherBitmap(int width, int height) {
		Bitmap result = null;
		if (null != weatherInfo) {
			Log.e("Alex::WatermaskSDK", "获取天气成功，开始构建天气的Bitmap");
			int left = 25 * width / 600;
			int top = 15 * width / 600;

			Rect rect = new Rect();
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint topPaint = new Paint();
			topPaint.setAntiAlias(true);
			int resId = 0;
			int weatherCode = weatherInfo == null ? 31 : weatherInfo.weatherCode;
			// Maps the weather code to an icon. Codes not listed leave resId at 0 and fall back to
			// w_hanze below. loadWeatherIcon holds the same table, so a change must go into both.
			switch (weatherCode) {
			case 9:
				resId = R.drawable.w_sun;
				break;
			case 0:
			case 1:
				resId = R.drawable.w_blue_sky;
				break;
			case 2:
				resId = R.drawable.w_best;
				break;
			case 3:
			case 4:
			case 45:
				resId = R.drawable.w_cloud;
				break;
			case 5:
				resId = R.drawable.vc_0_0_1_simi_weather_rainsnow;
				break;
			case 6:
			case 18:
			case 35:
				resId = R.drawable.w_rain;
				break;
			case 7:
			case 13:
			case 15:
			case 41:
				resId = R.drawable.w_snow;
				break;
			case 8:
			case 10:
			case 17:
				resId = R.drawable.w_home_rain;
				break;
			case 11:
			case 12:
			case 40:
			case 42:
				resId = R.drawable.w_home_big_rain;
				break;
			case 14:
			case 16:
			case 43:
			case 46:
				resId = R.drawable.w_snow_flower;
				break;
			case 19:
			case 20:
			case 21:
			case 22:
			case 24:
				resId = R.drawable.vc_0_0_1_simi_weather_wind;
				break;
			case 23:
				resId = R.drawable.w_small_hail;
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 44:
				resId = R.drawable.w_haze;
				break;
			case 31:
			case 32:
				resId = R.drawable.w_hanze;
				break;
			case 33:
			case 34:
				resId = R.drawable.w_wuwu;
				break;
			case 36:
				resId = R.drawable.vc_0_0_1_simi_weather_hot;
				break;
			case 37:
			case 38:
			case 39:
			case 47:
				resId = R.drawable.w_rain_snow;
				break;

			}
			Bitmap bitmap = null;
			if (resId != 0)
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			else {
				resId = R.drawable.w_hanze;
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}

			// The icon is one fifth of the width and 0.78 of that tall: width 600 gives 120×93
			// (93.6 truncated). It is drawn unscaled only when the decoded width already equals w.
			int w = 1 * width / 5;
			int h = (int) (w * 0.78);
			if (bitmap.getWidth() == w) {
				canvas.drawBitmap(bitmap, left, top, topPaint);
			} else {
				Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
				if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
					canvas.drawBitmap(scaledBitmap, left, top, topPaint);
				}
			}
			Paint degressPaint = new Paint();
			float textSize = 120 * width / 600;
			degressPaint.setTextSize(textSize);
			degressPaint.setTypeface(Typeface.DEFAULT_BOLD);
			if (null == weatherInfo) {
				Log.e("Alex::WatermaskSDK", "weatherInfo 为空");
			}
			// The string with the degree sign is measured only so that centring (width/2 −
			// centerX) covers the whole "23℃". The number and the sign are then drawn separately
			// in different typefaces.
			String tempt = weatherInfo.temperature + "℃";
			degressPaint.getTextBounds(tempt, 0, tempt.length(), rect);

			int x = width / 2 - rect.centerX();
			// rect.top is negative (above the baseline), so subtracting it puts the top of the
			// glyphs 10 px below the icon's bottom edge.
			int y = top + h + 10 - rect.top;
			canvas.drawText(String.valueOf(weatherInfo.temperature), x, y, degressPaint);
			degressPaint.getTextBounds(String.valueOf(weatherInfo.temperature), 0,
					String.valueOf(weatherInfo.temperature).length(), rect);

			// Moves past the number plus a 5 px gap to draw the degree sign. x is then restored to
			// the number's start for the date line below.
			x += rect.width() + 5;
			degressPaint.setTypeface(Typeface.SANS_SERIF);
			canvas.drawText("℃", x, y, degressPaint);
			x -= rect.width() + 5;

			Date date = new Date();
			Paint datePaint = new Paint();
			textSize = 35 * width / 600;
			datePaint.setTextSize(textSize);
			datePaint.setTypeface(Typeface.SERIF);
			String temp = formatWeekday(date) + "   " + weatherInfo.description;
			datePaint.getTextBounds(temp, 0, temp.length(), rect);
			// Starts 10 px right of the temperature's left edge, with the text vertically centred
			// on the icon's midline.
			canvas.drawText(temp, x + 10, top + (h / 2) - rect.centerY(),
					datePaint);

			String city = null == weatherInfo ? null : weatherInfo.city;
			Methods.ignoreMessage(city);
			if (!TextUtils.isEmpty(city)) {
				Paint wordsPaint = new Paint();
				wordsPaint.setAntiAlias(true);
				textSize = 30 * width / 600;
				wordsPaint.setTextSize(textSize);
				wordsPaint.setTypeface(Typeface.SERIF);
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.w_user_location);
				// The pin is a sixth of the icon width and 1.4 times that tall: width 600 gives
				// 20×28. The left edge leaves room for the pin, the city text and a 25*width/600
				// right margin.
				w = w / 6;
				h = (int) (w * 1.4);
				wordsPaint.getTextBounds(city, 0, city.length(), rect);
				left = width - w - rect.width() - 25 * width / 600;
				top = height - h - 15 * width / 600;
				if (bitmap.getWidth() == w) {
					canvas.drawBitmap(bitmap, left, top, wordsPaint);
				} else {
					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h,
							false);
					if (null != scaledBitmap && !scaledBitmap.isRecycled()) {
						canvas.drawBitmap(scaledBitmap, left, top, wordsPaint);
					}
				}
				// Text starts 8 px right of the pin; subtracting rect.left aligns the first
				// visible glyph edge rather than the origin.
				canvas.drawText(city, left + w + 8 - rect.left, top + (h / 2)
						- rect.centerY(), wordsPaint);
			}
		}
		return result;
	}

	/**
	 * 到已存水印中寻找匹配的水印
	 * 
	 * @param data
	 */
	private Bitmap findCachedBitmap(MaskData data) {
		// Walks every cache key and returns the bitmap of the key equal to data, if its soft
		// reference still holds an unrecycled bitmap; otherwise null. The other branches only read
		// entries and pass messages to Methods.ignoreMessage; nothing is removed from the map or
		// recycled here.
		Bitmap result = null;
		if (data != null) {
			Iterator keyiterator = bitmapCache.keySet().iterator();
			while (keyiterator.hasNext()) {
				MaskData tempData = (MaskData) keyiterator.next();
				Bitmap tempBitmap = null;
				if (tempData.equals(data)) {
					result = (Bitmap) ((SoftReference) bitmapCache.get(tempData))
							.get();
					if (result == null || result.isRecycled()) {
						result = null;
					} else {
						Methods.ignoreMessage("图片已经存在内存中:" + data.toString());
					}
				} else {
					// Keys whose type is more than 2 away from the requested one (for a request of
					// 16, types below 14 or above 18), or of the same type but a different size or
					// text.
					if (tempData.type < data.type - 2
							|| tempData.type > data.type + 2) {
						tempBitmap = (Bitmap) ((SoftReference) bitmapCache
								.get(tempData)).get();
						if (tempBitmap == null || tempBitmap.isRecycled()) {
							tempBitmap = null;
						} else {
							try {
								Methods.ignoreMessage("回收第" + tempData.type
										+ "个图水印在创建第" + data.type + "水印时");
							} catch (RuntimeException ex) {
								Methods.ignoreMessage("回收第" + tempData.type
										+ "个图水印出错");
							}
						}
					} else if (data.type == tempData.type) {
						tempBitmap = (Bitmap) ((SoftReference) bitmapCache
								.get(tempData)).get();
						if (tempBitmap == null || tempBitmap.isRecycled()) {
							tempBitmap = null;
						} else {
							try {
								Methods.ignoreMessage("回收第" + tempData.type
										+ "个图水印");
							} catch (RuntimeException ex) {
								Methods.ignoreMessage("回收第" + tempData.type
										+ "个图水印出错");
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Any type not listed, including the weather type 16, yields null, and that null goes into the
	 * MaskData key.
	 */
	private String getLabelForType(int masktype) {
		String result = null;
		switch (masktype) {
		case 3:
			result = sunText;
			break;
		case 5:
			result = humidityText;
			break;
		case 12:
			result = visibilityText;
			break;
		case 13:
			result = windText;
			break;
		case 14:
			result = uvText;
			break;
		case 15:
			result = pressureText;
			break;
		}
		return result;
	}

	private String formatWeekday(Date weekday) {
		String result = context.getString(R.string.no_data_prompt);
		if (null != weekday) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(weekday);
			String[] weekdaynames = context.getResources().getStringArray(
					R.array.all_weekday_names);
			try {
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the array must start with Sunday. If
				// the array is too short, the exception is swallowed and the no_data_prompt text
				// is returned.
				result = weekdaynames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
			} catch (RuntimeException ex) {

			}
		}
		return result;
	}

	public static void refreshWeatherIfStale() {
		long prevGetWeatherTime = RenrenApplication
				.getApplication()
				.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
				.getLong(lastWeatherTimeKey, 0);
		// Stale when more than two hours have passed, or when the saved time lies in the future
		// (clock moved back). With no saved time the default 0 makes the first call always
		// request. Example: saved at 10:00, a call at 11:59 does nothing and one at 12:01
		// requests.
		boolean shouldRequestNewWeather = System.currentTimeMillis()
				- prevGetWeatherTime > weatherCacheInterval
				|| (System.currentTimeMillis() - prevGetWeatherTime < 0L);
		if (shouldRequestNewWeather) {
			WatermaskSDK.requestLocation();
		}
	}

	/**
	 * Returns the unscaled icon for a code, using the same table and w_hanze fallback as
	 * drawWeatherBitmap.
	 */
	private Bitmap loadWeatherIcon(int size, int weatherCode) {
		int resId = 0;
		switch (weatherCode) {
		case 9:
			resId = R.drawable.w_sun;
			break;
		case 0:
		case 1:
			resId = R.drawable.w_blue_sky;
			break;
		case 2:
			resId = R.drawable.w_best;
			break;
		case 3:
		case 4:
		case 45:
			resId = R.drawable.w_cloud;
			break;
		case 5:
			resId = R.drawable.vc_0_0_1_simi_weather_rainsnow;
			break;
		case 6:
		case 18:
		case 35:
			resId = R.drawable.w_rain;
			break;
		case 7:
		case 13:
		case 15:
		case 41:
			resId = R.drawable.w_snow;
			break;
		case 8:
		case 10:
		case 17:
			resId = R.drawable.w_home_rain;
			break;
		case 11:
		case 12:
		case 40:
		case 42:
			resId = R.drawable.w_home_big_rain;
			break;
		case 14:
		case 16:
		case 43:
		case 46:
			resId = R.drawable.w_snow_flower;
			break;
		case 19:
		case 20:
		case 21:
		case 22:
		case 24:
			resId = R.drawable.vc_0_0_1_simi_weather_wind;
			break;
		case 23:
			resId = R.drawable.w_small_hail;
			break;
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 44:
			resId = R.drawable.w_haze;
			break;
		case 31:
		case 32:
			resId = R.drawable.w_hanze;
			break;
		case 33:
		case 34:
			resId = R.drawable.w_wuwu;
			break;
		case 36:
			resId = R.drawable.vc_0_0_1_simi_weather_hot;
			break;
		case 37:
		case 38:
		case 39:
		case 47:
			resId = R.drawable.w_rain_snow;
			break;
		}
		Bitmap bitmap = null;
		if (resId != 0)
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resId);
		else {
			resId = R.drawable.w_hanze;
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					resId);
		}
		return bitmap;
	}

	/**
	 * 获取水印图片
	 * 
	 * @param masktype
	 *            水印类型
	 * @param width
	 *            输出图片的宽度
	 * @param height
	 *            输出图片的高度
	 * @return 返回一个Bitmap对象，如果出错，返回null
	 */
	private Bitmap createWatermask(int masktype, int width, int height) {
		// Resolves to weatherInfo.city whether or not shortWords is empty, and to null when there
		// is no weather info.
		String cityName = null != weatherInfo ? (TextUtils
				.isEmpty(weatherInfo.shortWords) ? weatherInfo.city : weatherInfo.city)
				: null;
		String labelT = getLabelForType(masktype);
		// The key combines type, size, city and label, so a new size or city misses the cache and
		// draws afresh.
		MaskData data = new MaskData(masktype, width, height, cityName, labelT);
		Bitmap result = findCachedBitmap(data);
		if (result == null || result.isRecycled()) {
			Log.d("WatermaskSDK", "创建水印：" + masktype);
			result = null;
			// Only type 16 draws; any other type returns null and caches nothing. A null drawing
			// is still cached as an empty SoftReference, which reads as a miss next time, as does
			// a reference the GC has cleared.
			switch (masktype) {
			case 16: // 天气
				result = drawWeatherBitmap(width, height);
				bitmapCache.put(data, new SoftReference(result));
				break;
			}
		}

		return result;
	}

	/**
	 * 根据天气代码获取天气描述。
	 * 
	 * @param weatherCode
	 *            天气代码
	 * @return 返回天气描述，取不到时返回null。
	 */
	private String getWeatherDescription(int weatherCode) {
		String result = null;
		String[] descs = context.getResources().getStringArray(
				R.array.weather_report);
		try {
			// The code is used directly as an array index. An out-of-range code (negative or past
			// the end of weather_report) is caught and yields null.
			result = descs[weatherCode];
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据经纬度请求天气信息
	 * 
	 * @param longitude
	 *            经度，乘以1000000后的值。
	 * @param latitude
	 *            纬度，同上
	 */
	private static void requestWeather(long longitude, long latitude) {
		// Coordinates arrive multiplied by 1,000,000, as LocateCallback produces them: 116.397°
		// becomes 116397000.
		Methods.ignoreMessage("lon:" + longitude + " lat:" + latitude);
		ServiceProvider.getWeather(new WeatherCallback(), longitude, latitude, false);
	}

	private void loadLabels() {
		// Repeats the constructor's label loading; only the six label fields keep results, and the
		// other lookups are discarded.
		this.context.getString(R.string.Watermask_text_weekday);
		windText = this.context.getString(R.string.Watermask_text_wind);
		this.context.getString(R.string.Watermask_text_weather_summary);
		this.context.getString(R.string.Watermask_text_weather_tip);
		humidityText = this.context.getString(R.string.Watermask_text_rh);
		visibilityText = this.context.getString(R.string.Watermask_text_vis);
		this.context.getString(R.string.Watermask_text_temperature);
		new Random();
		pressureText = this.context.getString(R.string.Watermask_text_pressure);
		uvText = this.context.getString(R.string.Watermask_text_uv);
		this.context.getString(R.string.Watermask_text_cloudage);
		this.context.getString(R.string.Watermask_text_visibilityesti);
		sunText = this.context.getString(R.string.Watermask_text_sun);
	}

	/**
	 * 获取城市名称
	 */
	private String getCityName() {
		// Same expression as in createWatermask, so the name returned here matches the city in
		// cache keys.
		String result = null != weatherInfo ? (TextUtils
				.isEmpty(weatherInfo.shortWords) ? weatherInfo.city : weatherInfo.city)
				: null;
		return result;
	}

	private static void requestLocation() {
		// The client is built and configured only while the static field is null. Every call then
		// issues a fresh locate with a new LocateCallback.
		if (locationClient == null) {
			locationClient = new BaseLocationImpl(RenrenApplication.getApplication());
			locationClient.loadPrefs();
			locationClient.setLocateOptions(true, false);
			locationClient.enableLocate(true);
			locationClient.setCacheCheck(false);
			locationClient.refreshLocation();
		}
		locationClient.locate(true, new LocateCallback());
	}

	/**
	 * 获取水印图片的方法，目前始终生成天气水印（类型16）。
	 * 
	 * @param masktype
	 *            水印类型（不使用，始终按16处理）
	 * @param width
	 *            输出图片宽度
	 * @param height
	 *            输出图片高度
	 * @return 返回水印图片
	 */
	public final Bitmap getWatermask(int masktype, int width, int height) {
		// The argument is overwritten, so whatever the caller passes, the weather watermark is
		// produced.
		masktype = 16;
		Methods.ignoreMessage("获取水印：16 " + "Width:" + width + " Height:" + height);
		Bitmap result = null;
		long start = System.currentTimeMillis();
		try {
			result = createWatermask(masktype, width, height);
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			try {
				Iterator keyiterator = bitmapCache.keySet().iterator();
				while (keyiterator.hasNext()) {
					MaskData tempData = (MaskData) keyiterator.next();
					if (tempData.type != lastMaskType) {
						int type = tempData.type;
					}
				}
				result = createWatermask(masktype, width, height);
			} catch (OutOfMemoryError oe) {
			}
		}
		Methods.ignoreMessage("获取水印:" + masktype + " 耗时:"
				+ (System.currentTimeMillis() - start));
		// Always 16 after any call, given the overwrite above.
		lastMaskType = masktype;
		return result;
	}

	public final void loadWeatherInfo() {
		String weatherJson = RenrenApplication
				.getApplication()
				.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
				.getString(weatherJsonKey, null);
		// Only the first element of "weather_list" is read. "temp" is truncated to int (23.7 gives
		// 23) and "weather" is a string parsed to an int. Any RuntimeException, such as a missing
		// key, an empty list or a non-numeric code, sets weatherInfo to null instead of keeping a
		// half-filled object.
		if (weatherJson != null) {
			try {
				if (weatherInfo == null) {
					weatherInfo = new WeatherInfo();
				}
				JsonObject weatherObject = JsonObject.parse(weatherJson);
				JsonObject obj = (JsonObject) weatherObject.getJsonArray("weather_list")
						.get(0);
				weatherInfo.city = obj.getString("city");

				weatherInfo.temperature = (int) obj.getNum("temp");
				weatherInfo.weatherCode = Integer.parseInt(obj
						.getString("weather"));
				Methods.ignoreMessage("weatherCode:" + weatherInfo.weatherCode);
				weatherInfo.description = getWeatherDescription(weatherInfo.weatherCode);
				weatherInfo.shortWords = obj.getString("shortwords");

			} catch (RuntimeException ex) {
				Log.e("Alex::watermaskSDK", "获取天气信息");
				weatherInfo = null;
			}
		} else {
			weatherInfo = null;
		}
	}

	/**
	 * Plain holder filled by loadWeatherInfo and read by the drawing and cache-key code.
	 */
	static class WeatherInfo {
		String city;
		int temperature;
		String description;
		int weatherCode;
		String shortWords;
	}

	/**
	 * The start and error callbacks do nothing. A failed location therefore leaves the saved
	 * weather and timestamp unchanged, and the next stale check tries again.
	 */
	static class LocateCallback implements ILocateCallback {

		@Override
		public void onLocaliztionStart() {
		}

		@Override
		public void onLocalizeError(int errorCode) {
		}

		@Override
		public void onLocalizeCompleted(final double longitude,
				final double latitude, boolean expired) {
			Methods.ignoreMessage("sLongitude:" + longitude + " sLatitude:"
					+ latitude);
			// The cast truncates toward zero: 39.9042 gives 39904200.
			long longitude_mul = (long) (longitude * 1000000);
			long latitude_mul = (long) (latitude * 1000000);
			Methods.ignoreMessage("lon:" + longitude_mul + " lat:"
					+ latitude_mul);
			ServiceProvider.getWeather(new WeatherCallback(), longitude_mul, latitude_mul, false);
		}
	}

	/**
	 * Saves the JSON and the current time in one commit, so freshness and data stay paired; failed
	 * or empty responses write nothing. The saved data is parsed only on the next loadWeatherInfo
	 * call.
	 */
	static class WeatherCallback implements INetResponse {
		@Override
		public void onResponse(INetRequest request, JsonValue response) {
			Pair<Boolean, JsonObject> result = Methods.unpackResult(response);
			if (result.first) {
				JsonObject jsonObject = result.second;
				if (jsonObject != null) {
					RenrenApplication
							.getApplication()
							.getSharedPreferences("get_weather_info", Context.MODE_PRIVATE)
							.edit()
							.putString(weatherJsonKey, jsonObject.toString())
							.putLong(lastWeatherTimeKey,
									System.currentTimeMillis()).commit();
					Log.e("Alex::WatermaskSDK",
							"保存天气信息:" + jsonObject.toString());
				}
			}
		}
	}
}
