/*
 * Builds and drives an emotion picker panel: a horizontal bar of type buttons (built-in sets,
 * installed emotion packages and a store entry) above three ViewPagers, of which the tab code
 * shows one at a time, plus a row of page-indicator dots. bindView must run before anything else
 * touches the views: it finds them, fills the emoji and gif pagers, and on a background thread
 * scans installed packages whose names contain the emotion prefix, parsing each one's
 * emtionicon.xml into GifData. The static emotionTypes list backs the type bar, and the structural
 * changes an instance makes to it are posted to messageHandler so they run on the main thread
 * ahead of the grid refresh queued after them. Tapping a type shows that set's pages, and package
 * install or uninstall events reach the panel through a listener the constructor registers.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.service.PackageChangedReceiver;
import com.meltavex.concept.android.ui.emotion.EmotionTools;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifData;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.utils.Variables;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 表情框
 */
@SuppressLint("HandlerLeak")
public class EmotionComponent {
	private static final String TAG = "EmotionComponent";

	/**
	 * Distinct message codes for messageHandler; only their inequality matters to the switch
	 * below.
	 */
	private static final int MSG_SET_EMOTIONS = 0x42;

	private static final int MSG_REFRESH_GRID = 0x58;

	private static final int MSG_RESET_GRID = 0x63;

	private static final int MSG_UPDATE_ITEMS = 100;

	/**
	 * Set while a type switch is in progress so further taps are ignored; every branch of the
	 * click handler that finishes a switch clears it again, some only after a background load.
	 */
	static boolean switching = false;

	/**
	 * The type whose pages are showing; compared by name in the click handler to ignore taps on
	 * the already open type.
	 */
	static EmotionType selectedType;

	/**
	 * Shared across instances; holds EmotionType entries in bar order, and the code that edits the
	 * list treats the last entry as the "emotionStore" entry.
	 */
	static List emotionTypes;

	private LinearLayout placeholderLayout;

	private ImageView loadingIcon;

	private EditText editText;

	EmotionService emotionService;

	private List emojiPages;

	private List gifPages;

	private EmotionPageAdapter emojiAdapter;

	private EmotionPageAdapter gifAdapter;

	private HorizontalScrollView typeScrollView;

	GridView typeGrid;

	private View rootView;

	private LinearLayout typeContainer;

	/**
	 * Pixel width of one type button, set in bindView; refreshGrid multiplies it by the number of
	 * types.
	 */
	int columnWidth;

	private List emotionKinds;

	private List gifKinds;

	EmotionGridAdapter gridAdapter;

	private Object lock = new Object();

	/**
	 * Polled by the redraw loop; stopInvalidateLoop and destroy clear it to end that loop.
	 */
	boolean running = true;

	private int emotionSize;

	private boolean visible = false;

	Context context;

	ViewPager emojiPager;

	ViewPager gifPager;

	ViewPager dragPager;

	List currentPages;

	LinearLayout pageIndicator;

	/**
	 * Last value read from the "count" preference in getEmotionAdapter.
	 */
	private int savedCount;

	EmotionComponent.CoolEmotionSelectListener selectListener;

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		// Moves the highlighted dot to the page just selected in the emoji or drag pager.
		public final void onPageSelected(int dirt) {
			selectIndicator(dirt);
		}

		public final void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public final void onPageScrollStateChanged(int arg0) {
		}

	};

	public final ViewPager getEmojiPager() {
		return this.emojiPager;
	}

	Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 重绘当前可见的表情页
			if (gifPager.getVisibility() == View.VISIBLE) {
				gifPager.invalidate();
			}
			if (emojiPager.getVisibility() == View.VISIBLE) {
				emojiPager.invalidate();
			}
		}
	};

	Handler messageHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_EMOTIONS:
				// Item names loaded on a background thread by the click handler for an installed
				// package.
				List emotions = (List) msg.obj;

				// A null type skips selectType, since the click handler already marked the
				// selection before loading.
				showEmotionPage(null, emotions);
				// Cleared only after the pages are on screen, so no second tap can start another
				// switch in between.
				switching = false;
				break;

			case MSG_REFRESH_GRID:
				if (gridAdapter != null) {
					refreshGrid();
				}
				break;
			case MSG_RESET_GRID:
				if (gridAdapter != null) {
					// Reset after an uninstall or reorder: the bar is redrawn and the built-in
					// emoji tab is shown, since the type that was open may be gone.
					refreshGrid();
					selectedType = new EmotionType("renrenEmtion", true);
					showEmojiTab(selectedType);
				}
				break;
			case MSG_UPDATE_ITEMS:
				// 将过滤后的emotionTypes显示
				gridAdapter.setItems(emotionTypes);
				refreshGrid();
				break;
			}
			super.handleMessage(msg);
		}

	};

	private static int dipToPx(Context context, float dip) {
		// Scales 70 by screen density and rounds half up: at density 1.5, 70 * 1.5 + 0.5 = 105.5,
		// truncated to 105 px.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (70 * scale + 0.5f);
	}

	public interface EmotionDownloadApkListener {
		public void onDownloadFinished(boolean installed, String packageName);
	}

	public static interface CoolEmotionSelectListener {
		void onEmotionSelected(String text);
	}

	public static interface DragEmotionListener {
		public void onEmotionsDragged(List emotionKinds);
	}

	/**
	 * Registers the package-change listener in a static field, so the most recently constructed
	 * component is the one that receives install and uninstall events.
	 */
	public EmotionComponent(Context context, EditText editText) {
		// 当表情包安装或卸载后，更新表情框
		PackageChangedReceiver.emotionComponentListener = new EmotionDownloadApkListener() {

			@Override
			public void onDownloadFinished(final boolean installed,
					final String packageName) {
				new Thread() {
					public void run() {
						// 装完一定要更新小表情
						String pkgName = packageName.substring(packageName
								.indexOf(":") + 1,
								packageName.length()).trim();
						// Packages outside the emotion prefix are ignored.
						if (!pkgName.contains("com.meltavex.concept.android.emotion")) {
							return;
						}
						if (installed) {// 安装表情包

							// 为了不重复安装后重复添加
							if (!GifData.allEmotions.contains(pkgName)) {
								GifData.allEmotions.add(pkgName);
								EmotionSelectionDragFragment.updateEmotion(
										pkgName, true);
							}
							// the type bar's grid reads emotionTypes, so the list changes on the main thread only
							messageHandler.post(new Runnable() {
								public void run() {
									boolean flag = false;
									for (int i = 0; i < emotionTypes.size(); i++) {
										EmotionType type = (EmotionType) emotionTypes
												.get(i);
										if (type.getName().equals(pkgName)) {
											flag = true;
											break;
										}
									}
									if (!flag) {
										// 先删掉末尾的"表情商店"，加完新表情后再放回末尾
										emotionTypes.remove(emotionTypes.size() - 1);
										emotionTypes.add(new EmotionType(pkgName, flag));
										emotionTypes.add(new EmotionType(
												"emotionStore", false));
									}
								}
							});

							// 刷新表情小图标显示
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_REFRESH_GRID;
							messageHandler.sendMessage(msg);
							// 解析该包的表情
							loadPackageEmotions(pkgName);

						} else {// 卸载表情包
							EmotionSelectionDragFragment.updateEmotion(
									pkgName, false);
							if (GifData.allEmotions.contains(pkgName)) {
								GifData.allEmotions.remove(pkgName);
							}
							messageHandler.post(new Runnable() {
								public void run() {
									for (int i = 0; i < emotionTypes.size(); i++) {
										EmotionType type = (EmotionType) emotionTypes
												.get(i);
										if (type.getName().equals(pkgName)) {
											emotionTypes.remove(i);
										}
									}
								}
							});

							// 重置表情栏
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_RESET_GRID;
							messageHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		};
		this.context = context;
		this.editText = editText;
	}

	/**
	 * 获得包对应的图标，focus为true时取选中时的图标，否则取普通图标
	 */
	private Drawable getIconDrawable(String pkgName, boolean focus) {
		Drawable icon = null;
		try {
			// Any failure, including a missing package or drawable, is caught and the method
			// returns null.
			Context pkgContext = RenrenApplication.getApplication()
					.createPackageContext(pkgName, 2);
			if (focus) {
				icon = loadDrawable(pkgName, pkgContext,
						R.drawable.emotion_light);
			} else {
				icon = loadDrawable(pkgName, pkgContext, R.drawable.emotion_dark);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return icon;
	}

	/**
	 * Parses the package's assets/emtionicon.xml, where each emotion element holds a name and a
	 * path child, recording name to path in GifData.emotionPaths and returning the names in file
	 * order. It returns null when the package context cannot be created, and on a later failure
	 * the names parsed so far, possibly an empty list.
	 */
	private static List loadPackageEmotions(final String pkgName) {
		List items = null;
		try {
			String emotionPath = null;
			String emotionName = null;
			Context pkgContext = RenrenApplication.getApplication()
					.createPackageContext(pkgName, 2);
			items = new ArrayList();
			InputStream is = pkgContext.getAssets().open("emtionicon.xml");
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "utf-8");

			int event = pullParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {

				switch (event) {

				case XmlPullParser.START_TAG:

					String tag = pullParser.getName();

					// The emotion start tag itself carries no data; its end tag below is where a
					// pair is stored.
					if (tag.equalsIgnoreCase("emotion")) {
						// emotion标签本身不带内容
					} else if (tag.equalsIgnoreCase("name")) {
						emotionName = pullParser.nextText();
					} else if (tag.equalsIgnoreCase("path")) {
						emotionPath = pullParser.nextText();
					}
					break;

				case XmlPullParser.END_TAG:

					if (pullParser.getName().equalsIgnoreCase("emotion")) {
						// A pair missing either child is skipped and its partial value is carried
						// into the next emotion element.
						if (emotionName != null && emotionPath != null) {
							GifData.emotionPaths.put(emotionName, emotionPath); // 表情名字 -> 表情路径
							items.add(emotionName);
							// Cleared so one element's values never leak into the next complete
							// pair.
							emotionPath = null;
							emotionName = null;
						}

					}
					break;
				}

				event = pullParser.next();

			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return items;

	}

	private void showEmotionPage(final EmotionType type, final List items) {
		if (type != null) {
			selectType(type);
		}
		// The drag pager hosts package and gif sets; the other two pagers lose their adapters
		// while hidden.
		emojiPager.setVisibility(View.GONE);
		gifPager.setVisibility(View.GONE);
		dragPager.setVisibility(View.VISIBLE);
		emojiPager.setAdapter(null);
		gifPager.setAdapter(null);
		currentPages = emotionService.createGifPages(items, selectListener);
		dragPager.setAdapter(new EmotionPageAdapter(currentPages));
		// Rebuilds the dots for the new page count and highlights the first one.
		showPageIndicators(pageIndicator, dragPager.getAdapter().getCount());
		selectIndicator(0);
	}

	/**
	 * Looks up the host's drawable id to get its entry name, then loads the drawable of that same
	 * name from the package; R.drawable.emotion_light becomes "emotion_light" inside the package.
	 */
	private Drawable loadDrawable(String pkgName, Context pkgContext, int drawID) {
		String x = context.getResources().getResourceEntryName(drawID);
		int id = pkgContext.getResources().getIdentifier(x, "drawable", pkgName);
		return pkgContext.getResources().getDrawable(id);
	}

	/**
	 * Static, so it can run before any panel exists. On a background thread it records installed
	 * emotion packages in GifData, parses each one, then rebuilds emotionTypes from the saved
	 * order and always ends the list with the store entry.
	 */
	public static void refreshEmotionList() {
		new Thread() {
			public final void run() {
				List<PackageInfo> pInfos = RenrenApplication.instance
						.getPackageManager().getInstalledPackages(
								8192);
				for (PackageInfo pi : pInfos) {
					if (!pi.packageName.contains("com.meltavex.concept.android.emotion")) {
						continue;
					}
					if (!GifData.allEmotions.contains(pi.packageName)) {
						GifData.allEmotions.add(pi.packageName);
					} 
					loadPackageEmotions(pi.packageName);
				}
				// Null when no order was saved; the else branch then builds a default list.
				emotionTypes = loadEmotionTypes();

				if (null != emotionTypes && emotionTypes.size() > 0) {
					for (String pName : (List<String>) GifData.allEmotions) {
						// 补上已安装但列表中没有的表情包
						boolean isHave = false;
						for (Object i : emotionTypes) {
							EmotionComponent.EmotionType e = (EmotionComponent.EmotionType) i;
							if (pName.equals(e.getName())) {
								isHave = true;
								break;
							}
						}
						// Installed packages absent from the saved order are appended unselected
						// after the saved entries.
						if (!isHave) {
							emotionTypes.add(new EmotionType(pName, isHave));
						}
					}
				} else {
					emotionTypes = new ArrayList();
					// Default order: the built-in emoji set (selected), the two bundled sets, then
					// every installed package.
					emotionTypes.add(new EmotionType("renrenEmtion", true));
					emotionTypes.add(new EmotionType("xiangpujun", false));
					emotionTypes.add(new EmotionType("xiaoyaoji", false));
					for (int i = 0; i < GifData.allEmotions.size(); i++) {
						emotionTypes.add(new EmotionType((String) GifData.allEmotions
								.get(i), false));
					}
				}
				// 表情商店
				emotionTypes.add(new EmotionType("emotionStore", false));
			}
		}.start();
	}

	/**
	 * Builds gif-style pages for the given names and keeps them in currentPages.
	 */
	private EmotionPageAdapter createAdapter(final List items) {
		currentPages = emotionService.createGifPages(items, selectListener);
		return new EmotionPageAdapter(currentPages);
	}

	private void showEmojiTab(EmotionType type) {
		selectType(type);
		gifPager.setVisibility(View.GONE);
		emojiPager.setVisibility(View.VISIBLE);
		dragPager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		// getEmotionAdapter may rebuild the pages, so the indicator count is read from the adapter
		// just set.
		emojiPager.setAdapter(getEmotionAdapter());
		showPageIndicators(pageIndicator, emojiPager.getAdapter().getCount());
		selectIndicator(0);
		emojiPager.setCurrentItem(0);
		// Clears the switch guard set by the click handler for the built-in emoji tab.
		switching = false;
	}

	/**
	 * Marks only the type with a matching name as selected, then queues a grid refresh so each
	 * button redraws its focused or normal background.
	 */
	private void selectType(final EmotionType type) {
		new Thread() {
			public void run() {
				for (int i = 0; i < emotionTypes.size(); i++) {
					EmotionType eType = (EmotionType) emotionTypes.get(i);
					if (eType.getName().equals(type.getName())) {
						eType.setSelected(true);
					} else {
						eType.setSelected(false);
					}
				}
				Message msg = messageHandler.obtainMessage();
				msg.what = MSG_REFRESH_GRID;
				messageHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Rebuilds the bar from the kinds returned by the drag screen: the built-in emoji set first,
	 * then each kind in the given order, then the store entry, followed by a reset that reopens
	 * the emoji tab.
	 */
	private void resetEmotionList(final List emotionKinds) {
		// the type bar's grid reads emotionTypes, so the list changes on the main thread only
		messageHandler.post(new Runnable() {
			public void run() {
				emotionTypes.clear();
				EmotionType renrenType = new EmotionType("renrenEmtion", true);
				emotionTypes.add(renrenType);
				for (int i = 0; i < emotionKinds.size(); i++) {
					EmotionSelectionDragFragment$EmotionKind kind = (EmotionSelectionDragFragment$EmotionKind) emotionKinds
							.get(i);
					EmotionType packType = new EmotionType(kind.getName(), false);
					emotionTypes.add(packType);
				}
				EmotionType storeType = new EmotionType("emotionStore", true);
				emotionTypes.add(storeType);
				Message msg = messageHandler.obtainMessage();
				msg.what = MSG_RESET_GRID;
				messageHandler.sendMessage(msg);
			}
		});

	}

	/**
	 * One column per type and a grid exactly that many columns wide, so the bar is a single row
	 * scrolled by the surrounding HorizontalScrollView; 6 types at 105 px give a 630 px grid.
	 */
	private void refreshGrid() {
		gridAdapter.notifyDataSetChanged();
		LinearLayout.LayoutParams params;
		int size = emotionTypes.size();
		typeGrid.setNumColumns(size);
		params = (LinearLayout.LayoutParams) typeGrid.getLayoutParams();
		params.width = size * (columnWidth + 0);
		typeGrid.setLayoutParams(params);
	}

	/**
	 * Reads the comma-separated "emotionList" preference: "a,b" yields [renrenEmtion (selected),
	 * a, b]. A missing or blank value leaves the loop through the break and returns null.
	 */
	private static List loadEmotionTypes() {
		from: for (;;) {
			String types;
			List emotionTypes;
			int i;
			types = RenrenApplication
					.instance
					.getSharedPreferences("emotion",
							Context.MODE_PRIVATE).getString("emotionList",
							null);
			if (null == types || types.trim().equals(""))
				break from;
			String emotionTypeNames[] = types.split(",");
			emotionTypes = new ArrayList();
			EmotionType emotionType = new EmotionType("renrenEmtion", true);
			emotionTypes.add(emotionType);
			i = 0;
			while (i < emotionTypeNames.length) {
				boolean isSelected = false;
				EmotionType emotionType1 = new EmotionType(emotionTypeNames[i],
						isSelected);
				emotionTypes.add(emotionType1);
				i++;
			}
			return emotionTypes;
		}
		return null;
	}

	/**
	 * The second argument is the number of pages; zero returns early and leaves any existing dots
	 * in place.
	 */
	private void showPageIndicators(LinearLayout viewGroup, int currentPage) {
		int rightMargin;
		ImageView imageView;
		int i;
		if (currentPage == 0)
			return;
		if (viewGroup.getChildCount() != 0)
			viewGroup.removeAllViews();
		// 8 dp gap after each dot: at density 2.0 that is 16 px.
		rightMargin = (int) (8F * Variables.density);
		for (i = 0; i < currentPage; i++) {
			imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.emotion_indicator_normal);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = rightMargin;
			imageView.setLayoutParams(layoutParams);
			viewGroup.addView(imageView);

		}
		((ImageView) viewGroup.getChildAt(0))
				.setImageResource(R.drawable.emotion_indicator_focused);

	}

	/**
	 * Resets every dot, then focuses the one at the given page; an index past the last dot gives
	 * null from getChildAt and nothing is focused.
	 */
	public final void selectIndicator(int currentPage) {
		int imgId = R.drawable.emotion_indicator_normal;
		for (int i = 0; i < pageIndicator.getChildCount(); i++) {
			((ImageView) pageIndicator.getChildAt(i)).setImageResource(imgId);
		}
		ImageView page = (ImageView) pageIndicator.getChildAt(currentPage);
		if (page != null) {
			page.setImageResource(R.drawable.emotion_indicator_focused);
		}
	}

	/**
	 * Sets only the context: no editText and no package-change listener.
	 */
	private EmotionComponent(Context context2) {
		context = context2;
	}

	/**
	 * Must be called before the other view methods, which use the views found here. It also starts
	 * the background package scan and fills both pagers with the built-in emoji and local gif
	 * pages.
	 */
	public final void bindView(View rootView) {
		selectedType = new EmotionType("renrenEmtion", true);
		this.rootView = rootView;
		emotionService = new EmotionService(context);
		emojiPager = (ViewPager) this.rootView
				.findViewById(R.id.emotionpagers_pre);
		gifPager = (ViewPager) this.rootView.findViewById(R.id.emotionpagers);
		dragPager = (ViewPager) this.rootView
				.findViewById(R.id.emotionpagers_toolbar_1);
		pageIndicator = (LinearLayout) this.rootView
				.findViewById(R.id.page_indicator);
		typeScrollView = (HorizontalScrollView) this.rootView
				.findViewById(R.id.emotion_type_scroll);
		typeContainer = (LinearLayout) this.rootView
				.findViewById(R.id.emotion_type_container);
		typeGrid = (GridView) this.rootView.findViewById(R.id.emotion_type_grid);
		pageIndicator = (LinearLayout) this.rootView
				.findViewById(R.id.page_indicator);
		typeScrollView.setVisibility(View.VISIBLE);
		typeContainer.setVisibility(View.VISIBLE);
		typeGrid.setVisibility(View.VISIBLE);
		loadingIcon = (ImageView) this.rootView
				.findViewById(R.id.emotion_loading_icon);
		this.rootView
				.findViewById(R.id.placeholder_layout_before_emotion_loaded);
		emojiPager.setOnPageChangeListener(pageChangeListener);
		dragPager.setOnPageChangeListener(pageChangeListener);
		// 表情栏
		columnWidth = dipToPx(context, 70);
		typeScrollView.setSmoothScrollingEnabled(true);
		gridAdapter = new EmotionGridAdapter(this);
		// The bar starts empty; MSG_UPDATE_ITEMS later hands it emotionTypes.
		gridAdapter.setItems(null);
		typeGrid.setAdapter(gridAdapter);

		typeGrid.setColumnWidth(0);
		typeGrid.setClickable(false);
		typeGrid.setAddStatesFromChildren(true);
		typeGrid.setVerticalFadingEdgeEnabled(false);
		typeGrid.setCacheColorHint(0);
		// 禁止缓存有关
		typeGrid.setScrollingCacheEnabled(false);
		typeGrid.setDrawingCacheEnabled(false);
		typeGrid.setAlwaysDrawnWithCacheEnabled(false);
		typeGrid.setWillNotCacheDrawing(true);
		// 后台扫描已安装的表情包，并过滤已卸载的
		new Thread() {

			public void run() {
				// Rebuilt from the installed package list, so uninstalled packages disappear from
				// GifData.
				GifData.allEmotions.clear();
				// 表情包加到这个缓存中
				List<PackageInfo> pInfos = RenrenApplication.instance.getPackageManager()
						.getInstalledPackages(8192);
				for (PackageInfo pi : pInfos) {
					if (!pi.packageName.contains("com.meltavex.concept.android.emotion")) {
						continue;
					}
					if (!GifData.allEmotions.contains(pi.packageName)) {
						GifData.allEmotions.add(pi.packageName);
					}
					loadPackageEmotions(pi.packageName);
				}
				// 过滤已卸载的小表情, on the main thread, where the type bar's grid reads emotionTypes
				messageHandler.post(new Runnable() {
					public void run() {
						List<EmotionType> garbageList = new ArrayList<EmotionType>();
						for (EmotionType e : (List<EmotionType>) emotionTypes) {
							// The built-in and bundled types and the store stay regardless; other
							// types go only if their package is no longer installed.
							if (!GifData.allEmotions.contains(e.getName())
									&& !e.getName().equals("xiangpujun")
									&& !e.getName().equals("xiaoyaoji")
									&& !e.getName().equals("emotionStore")
									&& !e.getName().equals("renrenEmtion")) {
								garbageList.add(e);
							}
						}
						// Removal is done in a second pass because removing while iterating the
						// list with a for-each loop would throw ConcurrentModificationException.
						for (EmotionType e : garbageList) {
							emotionTypes.remove(e);
						}
					}
				});
				Message msg = Message.obtain();
				// Sent after the post above on the same handler, so the filter always runs before
				// the grid is given the list.
				msg.what = MSG_UPDATE_ITEMS;
				messageHandler.sendMessage(msg);
			}
		}.start();

		// The edit text must be bound before pages are created, since page items insert into it.
		emotionService.bindEditText(editText);
		emojiPages = emotionService.createEmotionPages(emotionService
				.getRenrenEmotions());
		gifPages = emotionService.createEmotionPages(emotionService
				.getLocalEmotions());
		emojiAdapter = new EmotionPageAdapter(emojiPages);
		gifAdapter = new EmotionPageAdapter(gifPages);
		emojiPager.setAdapter(emojiAdapter);
		gifPager.setAdapter(gifAdapter);
		showPageIndicators(pageIndicator, emojiPager.getAdapter().getCount());
		loadingIcon.setVisibility(View.GONE);
	}

	public final void setCoolEmotionSelectListener(CoolEmotionSelectListener listener) {
		this.selectListener = listener;
	}

	/**
	 * Shows or hides only the type bar views; the null checks let it run before bindView.
	 */
	public final void setComponentVisible(boolean setting) {
		visible = setting;
		if (!setting) {
			if (null != typeScrollView) {
				typeScrollView.setVisibility(View.GONE);
			}
			if (null != typeContainer) {
				typeContainer.setVisibility(View.GONE);
			}
			if (null != typeGrid) {
				typeGrid.setVisibility(View.GONE);
			}

		} else {
			if (null != typeScrollView) {
				typeScrollView.setVisibility(View.VISIBLE);
			}
			if (null != typeContainer) {
				typeContainer.setVisibility(View.VISIBLE);
			}
			if (null != typeGrid) {
				typeGrid.setVisibility(View.VISIBLE);
			}
		}

	}

	public final void startInvalidateLoop() {
		new Thread() {

			public void run() {
				// Ticks every 150 ms until running is cleared.
				while (running) {
					// 空消息，触发refreshHandler重绘
					refreshHandler.post(null);
					try {
						Thread.sleep(150L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}.start();
	}

	/**
	 * Ends the redraw loop started by startInvalidateLoop.
	 */
	public final void stopInvalidateLoop() {
		// The loop thread sees the change only on its next check, so up to one more tick may run.
		running = false;
	}

	/**
	 * Back to the first page of the emoji tab, e.g. after a send or before the view goes.
	 */
	public final void reset() {
		// Does not redraw the type bar; only the static selection and the emoji pager position
		// change.
		switching = false;
		selectedType = new EmotionType("renrenEmtion", true);
		if (null != emojiPager) {
			emojiPager.setCurrentItem(0);
		}
	}

	public final void showDefaultTab() {
		selectedType = new EmotionType("renrenEmtion", true);
		showEmojiTab(selectedType);
	}

	/**
	 * Reuses the cached emoji adapter unless the saved "count" preference is below 4, in which
	 * case its pages are rebuilt; a missing adapter is always built fresh.
	 */
	public final EmotionPageAdapter getEmotionAdapter() {
		if (emojiAdapter != null) {
			savedCount = context.getSharedPreferences("emotion",
					Context.MODE_PRIVATE).getInt("count", 0);
			if (savedCount < 4) {
				emojiAdapter = null;
				emojiPages = emotionService.createEmotionPages(emotionService
						.getRenrenEmotions());
				emojiAdapter = new EmotionPageAdapter(emojiPages);
			}
			return emojiAdapter;
		} else {
			// 表情
			emojiPages = emotionService.createEmotionPages(emotionService
					.getRenrenEmotions());
			emojiAdapter = new EmotionPageAdapter(emojiPages);
			return emojiAdapter;
		}
	}

	public final void release() {
		// Writes recent emotions out only when there are any.
		if (emotionService.recentEmotions.size() != 0) {
			emotionService.flushRecent();
		}
	}

	public final void destroy() {
		// Shares the lock with nothing else shown, but keeps shutdown steps from running twice at
		// once from different threads.
		synchronized (this.lock) {
			running = false;
			if (null != emojiPager) {
				emojiPager.setAdapter(null);
			}
			if (null != gifPager) {
				gifPager.setAdapter(null);
			}
			if (null != emotionService) {
				// After this, methods that use emotionService, such as release, must not be
				// called.
				emotionService = null;
			}
			EmotionTools.release();
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	public class EmtionGridItemView extends LinearLayout {
		private Context context;
		private ImageButton button;
		private View view;

		public EmtionGridItemView(Context context) {
			super(context);
			this.context = context;
			inflateView();
		}

		private void inflateView() {
			view = View.inflate(context, R.layout.emotion_type_grid_item, null);
			button = (ImageButton) view
					.findViewById(R.id.emotion_type_grid_button);
			addView(view);
		}

		/**
		 * Rebound on every getView, so a recycled button always acts for the type at its current
		 * position.
		 */
		public final void bindClickListener(final EmotionType type) {
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Ignores taps while a switch is running and taps on the type already open,
					// except the store, which is never kept as open.
					if (switching
							|| (selectedType.getName().equals(type.getName()) && (!"emotionStore"
									.equals(type.getName()))))
						return;
					// 需要切换的时候而非选中的时候才动,即"商店"，不会选中
					switching = true;
					selectedType = type;
					if ("renrenEmtion".equals(type.getName())) {
						showEmojiTab(type);
					}
					// 鸡表情
					else if ("xiaoyaoji".equals(type.getName())) {
						showEmotionPage(type, GifData.chickenEmotionKeys);
						switching = false;
					}
					// 香蒲军
					else if ("xiangpujun".equals(type.getName())) {
						showEmotionPage(type, GifData.xiangpujunEmotionKeys);
						switching = false;
					}
					// 已安装的表情包
					else if (GifData.allEmotions.contains(type.getName())) {
						// Marks the button at once; the pages follow once the background load
						// posts MSG_SET_EMOTIONS.
						selectType(type);

						new Thread() {

							public void run() {
								List items = EmotionComponent
										.loadPackageEmotions(type.getName());
								if (items != null && items.size() > 0) {
									Message msg = messageHandler
											.obtainMessage();
									msg.what = MSG_SET_EMOTIONS;
									msg.obj = items;
									messageHandler.sendMessage(msg);
								} else {
									// An empty or failed load leaves the previous pages and only
									// releases the guard.
									switching = false;
								}

							}
						}.start();

					}
					// 表情商店
					else if ("emotionStore".equals(type.getName())) {
						TerminalIAcitvity.startFragment(EmotionComponent.this.context,
								EmotionSettingFragment.class, null);
						// When the drag screen reports a new order, the bar is rebuilt through
						// resetEmotionList.
						EmotionSelectionDragFragment.dragListener = new DragEmotionListener() {
									public void onEmotionsDragged(
											List emotionKinds) {
										// 按拖拽后的表情重置表情栏
										resetEmotionList(emotionKinds);
									}
								};
						switching = false;
						return;
					}
				}

			});

		}

		/**
		 * Built-in and bundled sets use the host's focus and common drawables; installed packages
		 * load their own icons, which may be null if the lookup fails.
		 */
		public final void updateBackground(final EmotionType type) {
			if ("renrenEmtion".equals(type.getName())) {
				if (type.isSelected()) {
					button.setBackgroundResource(R.drawable.bg_menu_renren_emotion_focus);
				} else {
					button.setBackgroundResource(R.drawable.bg_menu_renren_emotion_common);
				}
			} else if ("xiaoyaoji".equals(type.getName())) {
				if (type.isSelected()) {
					button.setBackgroundResource(R.drawable.bg_menu_xiaoyaoji_emotion_focus);
				} else {
					button.setBackgroundResource(R.drawable.bg_menu_xiaoyaoji_emotion_common);
				}
			} else if ("xiangpujun".equals(type.getName())) {
				if (type.isSelected()) {
					button.setBackgroundResource(R.drawable.bg_menu_xiangpujun_emotion_focus);
				} else {
					button.setBackgroundResource(R.drawable.bg_menu_xiangpujun_emotion_common);
				}
			}
			else if (GifData.allEmotions.contains(type.getName())) {
				if (type.isSelected()) {
					button.setBackgroundDrawable(getIconDrawable(type.getName(),
							type.isSelected()));
				} else {
					button.setBackgroundDrawable(getIconDrawable(type.getName(),
							type.isSelected()));
				}
			} else if ("emotionStore".equals(type.getName())) {
				button.setBackgroundResource(R.drawable.terminal_channel_feed_mask_hideicon_bg);
			}
			 
		}

	}

	public class EmotionGridAdapter extends BaseAdapter {

		private List items;
		private EmotionComponent owner;

		public EmotionGridAdapter(EmotionComponent owner) {
			this.owner = owner;
		}

		private List getItems() {
			return items;
		}

		/**
		 * 更新要展示的数据集合
		 */
		public final void setItems(List items) {
			this.items = items;
		}

		public int getCount() {
			// Null and empty lists both count as zero buttons.
			return (items == null || items.size() <= 0) ? 0 : items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * item布局填充和控件赋值，绑定click监听
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new item view is created only when no recycled view is offered; both paths set the
			// background and the click listener for this position.
			if (convertView == null) {
				EmtionGridItemView view = new EmtionGridItemView(owner.context);
				convertView = view;
				view.updateBackground((EmotionType) items.get(position));
				view.bindClickListener((EmotionType) items.get(position));
			} else {
				((EmtionGridItemView) convertView)
						.updateBackground((EmotionType) items.get(position));
				((EmtionGridItemView) convertView)
						.bindClickListener((EmotionType) items.get(position));
			}
			
			return convertView;
		}

	}

	/**
	 * 表情类型
	 */
	public static final class EmotionType {

		// 类别标志,如renrenEmtion,package name
		private String name;

		private boolean selected;

		public EmotionType(final String name, final boolean selected) {
			this.name = name;
			this.selected = selected;
		}

		private void setName(final String name) {
			this.name = name;
		}

		public final String getName() {
			return name;
		}

		public final void setSelected(final boolean selected) {
			this.selected = selected;
		}

		public final boolean isSelected() {
			return selected;
		}

	}

}
