/*
 * Shows a map centred on one location passed in by launch() and pins a single marker there, drawn
 * from a circular background, a head image and title/snippet text. onCreate reads the intent
 * extras (degrees), builds centerPoint in microdegrees, sets up the title bar and map, and then
 * calls loadGroupHead. Every outcome of loadGroupHead ends in addHeadOverlay. That method
 * truncates the texts, composes the marker bitmap with drawTitledIcon and adds a one-item
 * OverItemT to the map's overlay list. It reads mapView and centerPoint, so it must run only after
 * the map setup in onCreate.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;

import java.util.ArrayList;
import java.util.List;
import android.graphics.Color;

public class LbsGroupLocationActivity extends MapActivity implements ITitleBar {
	private MapView mapView = null;
	private MapController mapController = null;
	private TitleBar titleBar;
	private View titleBarView;

	/**
	 * Replaced in onCreate by the "centerLat" extra, in degrees, which defaults to 0.0 when the
	 * extra is absent.
	 */
	private double centerLat = 255E6;
	private double centerLon = 255E6;
	private String title = null;
	private String snippet = null;
	private String headUrl = null;
	/**
	 * The centre in microdegrees, set in onCreate; addHeadOverlay and addTextOverlay read it, so
	 * they must not run before it is set.
	 */
	private GeoPoint centerPoint;

	private Drawable overlayDrawable;

	private float density;

	/**
	 * Writes the extras under the same keys onCreate reads, with lat and lon in degrees, then
	 * starts this activity with a fast fade.
	 */
	public static void launch(int groupPoi, BaseActivity context, String title,
			String description, double lat, double lon, String url) {
		Context ctx = context;
		Intent intent = new Intent(ctx, LbsGroupLocationActivity.class);
		intent.putExtra("poi_type", 0);
		intent.putExtra("title", title);
		intent.putExtra("snippet", description);
		intent.putExtra("centerLat", lat);
		intent.putExtra("centerLon", lon);
		intent.putExtra("headUrl", url);
		ctx.startActivity(intent);
		context.overridePendingTransition(R.anim.fast_fade_in,
				R.anim.fast_fade_out);
	}

	private View placeholderView;
	private Drawable headDrawable;
	private OverItemT overItem;
	private GroupLocationTipItemizedOverlay tipOverlay;

	private ImageLoader imageLoader;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void bindTitleBar(ViewGroup container) {
	}

	@Override
	public View createLeftView(Context context, ViewGroup container) {
		TextView label = TitleBarUtils.createTextView(context);
		label.setText(R.string.title_bar_button_label_back);
		return label;
	}

	@Override
	public View createRightView(Context context, ViewGroup container) {
		return null;
	}

	/**
	 * The back view closes the screen through closeActivity, the same as leaving from the title
	 * bar.
	 */
	@Override
	public View createTitleView(Context context, ViewGroup container) {
		titleBarView = TitleBarUtils.createBackView(context);
		titleBarView.setClickable(true);
		titleBarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeActivity();
			}
		});
		return titleBarView;
	}

	/**
	 * 关闭本Activity
	 * */
	private void closeActivity() {
		finish();
		overridePendingTransition(R.anim.still_when_down, R.anim.roll_down);
	}

	/**
	 * A map overlay holding exactly one item at the given point, drawn with the given icon; lat
	 * and lon are taken as microdegrees.
	 */
	static class OverItemT extends ItemizedOverlay {

		private List items = new ArrayList();

		private double lat = 255E6;
		private double lon = 255E6;
		private Drawable icon;

		private LbsGroupLocationActivity owner;
		private String label;

		public OverItemT(LbsGroupLocationActivity owner, Drawable icon,
				double lat, double lon, String label) {
			// boundCenterBottom sets the icon bounds so the bottom centre of the marker sits on
			// the map point.
			super(boundCenterBottom(icon));
			this.icon = icon;
			this.owner = owner;
			this.lat = lat;
			this.lon = lon;
			// The values come from centerPoint.getLatitudeE6()/getLongitudeE6(), so the int casts
			// lose nothing.
			GeoPoint point = new GeoPoint((int) this.lat, (int) this.lon);
			String title = "OverItem: " + this.lat + " " + this.lon;
			this.items.add(new OverlayItem(point, label, ""));
			// populate() has to follow filling items, because the base class reads them through
			// size() and createItem(); setFocus then selects the only item, index 0.
			populate();
			setFocus((OverlayItem) this.items.get(0));
		}

		@Override
		public int size() {
			return items.size();
		}

		@Override
		protected OverlayItem createItem(int index) {
			return (OverlayItem) this.items.get(index);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(icon);
		}

		@Override
		protected boolean onTap(int index) {
			return super.onTap(index);
		}

	}

	/**
	 * Copies the background bitmap and draws icon onto it at (20dp, 24dp); at density 2 that is
	 * pixel (40, 48).
	 */
	private Bitmap composeIconOverlay(Bitmap size, Bitmap icon) {
		Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(size, 0, 0, paint);
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				20F, getResources().getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				24F, getResources().getDisplayMetrics());
		canvas.drawBitmap(icon, left, top, paint);
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	/**
	 * Returns a copy of the background bitmap, the same size, with icon at (11dp, 7dp), title in
	 * white at 16dp and description in gray at 14dp. The text x position is 60dp, and drawText
	 * takes y as the baseline. At density 1.5 the title is 24px, starts at x=90 with baseline 36,
	 * and the description baseline is 66.
	 */
	private Bitmap drawTitledIcon(Bitmap size, Bitmap icon, String title,
			String description) {
		Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(size, 0, 0, paint);
		int iconLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 11F, getResources()
						.getDisplayMetrics());
		int iconTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 7F, getResources()
						.getDisplayMetrics());
		canvas.drawBitmap(icon, iconLeft, iconTop, paint);
		paint.setColor(Color.WHITE);
		int titleSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16F, getResources()
						.getDisplayMetrics());
		int titleLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60F, getResources()
						.getDisplayMetrics());
		int titleTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24F, getResources()
						.getDisplayMetrics());
		paint.setTextSize(titleSize);
		canvas.drawText(title, titleLeft, titleTop, paint);
		paint.setColor(Color.GRAY);
		int iconSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14F, getResources()
						.getDisplayMetrics());
		int descriptionLeft = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60F, getResources()
						.getDisplayMetrics());
		int descriptionTop = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 44F, getResources()
						.getDisplayMetrics());
		paint.setTextSize(iconSize);
		canvas.drawText(description, descriptionLeft, descriptionTop, paint);
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	/**
	 * A label longer than 7 characters keeps its first 6 plus "..."; "abcdefgh" becomes
	 * "abcdef...". It is drawn in white at 16dp with its baseline at (20dp, 24dp).
	 */
	private Bitmap drawTruncatedLabel(Bitmap size, String icon) {
		if (icon != null && icon.length() > 7)
			icon = icon.substring(0, 6) + "...";
		Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		canvas.drawBitmap(size, 0, 0, paint);
		paint.setColor(Color.WHITE);
		int fontSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16F, getResources()
						.getDisplayMetrics());
		int left = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20F, getResources()
						.getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24F, getResources()
						.getDisplayMetrics());
		paint.setTextSize(fontSize);
		canvas.drawText(icon, left, top, paint);
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	/**
	 * The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		BitmapDrawable d = (BitmapDrawable) drawable;
		return d.getBitmap();
	}

	/** 读取启动参数 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			centerLat = intent.getDoubleExtra("centerLat", 0.0D);
			centerLon = intent.getDoubleExtra("centerLon", 0.0D);
			title = intent.getStringExtra("title");
			snippet = intent.getStringExtra("snippet");
			headUrl = intent.getStringExtra("headUrl");
			imageLoader = ImageLoaderManager.getInstanceForContext(1, this);
		}
	}

	private void readDisplayDensity() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.lbs_mapview);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);

		// Degrees times 1E6, cut toward zero by the int cast: 39.9087654 gives 39908765.
		centerPoint = new GeoPoint((int) (centerLat * 1E6),
				(int) (centerLon * 1E6));

		if (mapController != null) {
			mapController.setCenter(centerPoint);
			mapController.setZoom(13);
			mapController.animateTo(centerPoint);
		}

		loadGroupHead(imageLoader, headUrl, true);
	}

	private final void initTitleBar() {
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setTitleBarListener(this);
	}

	/**
	 * The order matters: setContentView before any findViewById, extras before centerPoint, and
	 * map setup before loadGroupHead, because addHeadOverlay uses mapView and centerPoint.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_group_location);

		Intent intent = getIntent();
		if (intent != null) {
			centerLat = intent.getDoubleExtra("centerLat", 0.0D);
			centerLon = intent.getDoubleExtra("centerLon", 0.0D);
			title = intent.getStringExtra("title");
			snippet = intent.getStringExtra("snippet");
			headUrl = intent.getStringExtra("headUrl");
			// When there is no intent, imageLoader stays null, but headUrl is null too, so
			// loadGroupHead takes the empty-URL path and never touches the loader.
			imageLoader = ImageLoaderManager.getInstanceForContext(1, this);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;

		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.setTitleBarListener(this);

		mapView = (MapView) findViewById(R.id.lbs_mapview);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);

		centerPoint = new GeoPoint((int) (centerLat * 1E6),
				(int) (centerLon * 1E6));

		if (mapController != null) {
			mapController.setCenter(centerPoint);
			mapController.setZoom(13);
			mapController.animateTo(centerPoint);
		}

		loadGroupHead(imageLoader, headUrl, true);
	}

	/** 添加图钉 */
	private void addHeadOverlay(Bitmap headBitmap) {
		List pois = new ArrayList();
		String userName = title;
		int limit = 8;
		// A title longer than 9 characters keeps its first 8 plus "...": "abcdefghijkl" becomes
		// "abcdefgh...". The result is written back to title, and a second call leaves it
		// unchanged because "abcdefgh..." cuts back to the same string.
		if (userName != null && userName.length() > 9) {
			userName = userName.substring(0, limit) + "...";
			title = userName;
		}
		String name = snippet;
		// A snippet longer than 11 characters keeps its first 10 plus "...", and the result is
		// written back to snippet for drawTitledIcon.
		if (name != null && name.length() > 11) {
			name = name.substring(0, limit + 2) + "...";
			snippet = name;
		}
		OverlayItem item = new OverlayItem(centerPoint, userName, name);
		pois.add(item);

		if (headBitmap != null) {
			Drawable portraitDrawable = getResources().getDrawable(
					R.drawable.lbs_group_portrait);
			// The downloaded head is scaled, without filtering, to the default portrait's
			// intrinsic size so it fits the same place in the marker layout.
			headDrawable = new BitmapDrawable(getResources(), Bitmap
					.createScaledBitmap(headBitmap, portraitDrawable
							.getIntrinsicWidth(), portraitDrawable
							.getIntrinsicHeight(), false));
		} else {
			headDrawable = getResources().getDrawable(
					R.drawable.lbs_group_portrait);
		}

		Drawable circleDrawable = getResources().getDrawable(
				R.drawable.lbs_group_poi_circle);
		Bitmap overlayBitmap = drawTitledIcon(toBitmap(circleDrawable),
				toBitmap(headDrawable), title, snippet);
		// 生成一个带有tip的ItemizedOverlay
		Drawable markerDrawable = new BitmapDrawable(getResources(), overlayBitmap);
		// The width comes from the composed bitmap and the height from the circle background; both
		// are the same size because drawTitledIcon copies the background's dimensions.
		markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(),
				circleDrawable.getIntrinsicHeight());

		overItem = new OverItemT(this, markerDrawable, centerPoint.getLatitudeE6(),
				centerPoint.getLongitudeE6(), userName);

		try {
			// If adding the overlay throws, only the stack trace is printed and the map shows no
			// new marker.
			if (mapView.getOverlays() != null && overItem != null) {
				mapView.getOverlays().add(overItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same kind of marker as addHeadOverlay but from a bitmap and texts the caller
	 * supplies, without truncation, and adds it as a further overlay.
	 */
	private void addTextOverlay(Bitmap bitmap, String title2,
			String description) {
		Drawable circleDrawable = getResources().getDrawable(
				R.drawable.lbs_group_poi_circle);
		Bitmap overlayBitmap = drawTitledIcon(toBitmap(circleDrawable),
				bitmap, title2, description);

		Drawable markerDrawable = new BitmapDrawable(getResources(), overlayBitmap);
		markerDrawable.setBounds(0, 0, markerDrawable.getIntrinsicWidth(),
				circleDrawable.getIntrinsicHeight());

		overItem = new OverItemT(this, markerDrawable, centerPoint.getLatitudeE6(),
				centerPoint.getLongitudeE6(), title2);

		try {
			if (mapView.getOverlays() != null && overItem != null) {
				mapView.getOverlays().add(overItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 地图居中 */
	private void centerMap(GeoPoint geoPoint) {
		mapController.animateTo(geoPoint);
	}

	/** 加载群用户头像 */
	private void loadGroupHead(ImageLoader imageLoader, String url,
			final boolean isMemberHead) {
		if (TextUtils.isEmpty(url)) {
			Log.d("Hito", "Map groupHead Failed 4");
			addHeadOverlay(null);
		} else {
			HttpImageRequest imageRequest = new HttpImageRequest(url,
					ImageLoader.enabled);
			TagResponse response = new TagResponse(url) {
				@Override
				public void onFailure() {
					Log.d("Hito", "Map groupHead Failed");
					addHeadOverlay(null);
				}

				@Override
				protected void onTaggedBitmap(Bitmap bitmap, Object tag_) {
					deliverBitmap(bitmap);
				}

				// A null bitmap from the loader also falls back to the default portrait.
				private void deliverBitmap(Bitmap bitmap) {
					if (bitmap == null) {
						addHeadOverlay(null);
					} else {
						Log.d("Hito", "Map groupHead Successed");
						addHeadOverlay(bitmap);
					}
				}

			};
			// fetchBitmap is checked first. On a miss, a marker with the default portrait is
			// pinned at once and load() is started. Its callback then calls addHeadOverlay again,
			// which adds a second OverItemT to the overlay list on top of the first one.
			Bitmap cachedBitmap = imageLoader.fetchBitmap(imageRequest);
			if (cachedBitmap != null) {
				Log.d("Hito", "Map groupHead Successed 2");
				addHeadOverlay(cachedBitmap);
			} else {
				Log.d("Hito", "Map groupHead Failed 2");
				addHeadOverlay(null);

				imageLoader.load(imageRequest, response);
			}
		}
	}
}
