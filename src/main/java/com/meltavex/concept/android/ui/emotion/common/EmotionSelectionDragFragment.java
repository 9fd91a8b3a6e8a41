/*
 * A settings screen that lists the installed emotion packs for reordering and uninstalling.
 * createContentView sets up an empty adapter and starts a thread running reloadEmotions. That
 * method rebuilds the static emotionKinds from the saved order plus any packs in
 * GifData.allEmotions, then posts MSG_SET_ITEMS so the main thread gives the list to the adapter.
 * The static methods updateEmotion, setLoadingState and syncGifEmotions change the list from
 * worker threads and post MSG_NOTIFY_CHANGED to redraw. onPause passes the order to dragListener
 * and saves it as comma-joined names, the same format loadEmotionKinds splits.
 */
package com.meltavex.concept.android.ui.emotion.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.ui.emotion.gifemotion.GifData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.meltavex.concept.android.R;

public class EmotionSelectionDragFragment extends BaseFragment implements
		View.OnClickListener {

	private static final int MSG_SET_ITEMS = 0x58;
	private static final int MSG_NOTIFY_CHANGED = 0x6a;
	/**
	 * One list shared by the adapter, the row clicks and the static methods. It is null before the
	 * first load, and each reload replaces it.
	 */
	static List emotionKinds;
	/**
	 * Static so the static methods can reach the adapter. Each createContentView replaces it with
	 * a new one.
	 */
	static EmotionSelectionDragFragment$EditListAdapter editAdapter;
	/**
	 * Kinds added later by updateEmotion and syncGifEmotions copy this value as their deletable
	 * flag.
	 */
	static boolean editMode;
	EmotionDragListview listView;
	/**
	 * This handler is bound to the main looper, whichever thread first initializes the class. Worker
	 * threads post here to reach the adapter. MSG_SET_ITEMS hands the shared list to the adapter.
	 * MSG_NOTIFY_CHANGED only redraws, and is ignored while no adapter exists.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ITEMS:
				editAdapter.setItems(emotionKinds);
				editAdapter.notifyDataSetChanged();
				break;
			case MSG_NOTIFY_CHANGED:
				if (editAdapter != null) {
					editAdapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};

	public static EmotionComponent.DragEmotionListener dragListener;
	/**
	 * Maps a package name to a SoftReference of its icon Drawable. It belongs to this fragment
	 * instance and is read by the row views.
	 */
	Map drawableCache = new HashMap();

	/**
	 * Matches resources by name across packages. It takes this app's entry name for emotionIcon,
	 * finds the same-named drawable in emotionPkg, and loads it from the pack's resources.
	 */
	Drawable loadEmotionIcon(String emotionPkg, Context packageContext,
			int emotionIcon) {
		String iconName = getActivity().getResources().getResourceEntryName(
				emotionIcon);
		int id = packageContext.getResources().getIdentifier(iconName,
				"drawable", emotionPkg);
		return packageContext.getResources().getDrawable(id);
	}

	/**
	 * Looks up the pack's own string by the entry name of R.string.emotion_count. A pack that
	 * cannot be opened, or a lookup that throws, gives an empty string.
	 */
	private static String getEmotionLabel(String emotionPkg) {
		String emotionLabel = "";
		Context packageContext = getPackageContext(emotionPkg);
		if (packageContext != null) {
			String labelName = RenrenApplication.getApplication()
					.getResources()
					.getResourceEntryName(R.string.emotion_count);
			int labelId = packageContext.getResources().getIdentifier(
					labelName, "string", emotionPkg);
			try {
				emotionLabel = packageContext.getResources().getString(labelId);
			} catch (Exception e) {
			}
		}
		return emotionLabel;
	}

	/**
	 * Returns null when nothing is saved or the saved text is blank. Otherwise it builds a new
	 * list, stores it in emotionKinds and returns it, in the saved order.
	 */
	private static List loadEmotionKinds(PackageManager packageManager) {
		List list = null;
		SharedPreferences sharedpreferences = RenrenApplication.instance
				.getSharedPreferences("emotion", Context.MODE_PRIVATE);
		String s = sharedpreferences.getString("emotionList", null);
		if (s != null && !"".equals(s.trim())) {
			// Names are split on commas and trimmed, so "xiaoyaoji, pkgA" gives "xiaoyaoji" and
			// "pkgA".
			String[] as = s.split(",");
			emotionKinds = new ArrayList();
			for (int i = 0; i < as.length; i++) {
				EmotionSelectionDragFragment$EmotionKind kind = new EmotionSelectionDragFragment$EmotionKind();
				String name = as[i].trim();
				if (name.equals("xiangpujun")) {
					kind.setName(name);
					kind.setVersion("\u8C61\u6251\u541B");
					kind.setCount("8");
					kind.setDeletable(false);
					emotionKinds.add(kind);
				} else if (name.equals("xiaoyaoji")) {
					kind.setName(name);
					kind.setVersion("\u5C0F\u5E7A\u9E21");
					kind.setCount("9");
					kind.setDeletable(false);
					emotionKinds.add(kind);
				} else {
					try {
						kind.setName(name);
						// A saved name with no known package throws here and is skipped, so it
						// drops out of the list.
						String versionName = packageManager.getPackageInfo(name,
								PackageManager.GET_UNINSTALLED_PACKAGES).versionName;
						kind.setCount(getEmotionLabel(name));
						kind.setVersion(versionName);
						kind.setDeletable(false);
						emotionKinds.add(kind);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			list = emotionKinds;
		}
		return list;
	}

	private void reloadEmotions() {

		PackageManager pm = getActivity().getPackageManager();
		emotionKinds = loadEmotionKinds(pm);
		// With no saved order, the defaults are the two built-ins followed by every pack in
		// GifData.allEmotions that the package manager knows.
		if (emotionKinds == null || emotionKinds.size() <= 0) {

			emotionKinds = new ArrayList();
			EmotionSelectionDragFragment$EmotionKind xiangpujunKind = new EmotionSelectionDragFragment$EmotionKind();
			xiangpujunKind.setName("xiangpujun");
			xiangpujunKind.setVersion("象扑君");
			xiangpujunKind.setCount("8");
			xiangpujunKind.setDeletable(false);

			EmotionSelectionDragFragment$EmotionKind xiaoyaojiKind = new EmotionSelectionDragFragment$EmotionKind();
			xiaoyaojiKind.setName("xiaoyaoji");
			xiaoyaojiKind.setVersion("小幺鸡");
			xiaoyaojiKind.setCount("9");
			xiaoyaojiKind.setDeletable(false);

			// xiaoyaoji is added first, so it heads the default order.
			emotionKinds.add(xiaoyaojiKind);
			emotionKinds.add(xiangpujunKind);

			for (int i = 0; i < GifData.allEmotions.size(); i++) {
				try {
					EmotionSelectionDragFragment$EmotionKind kind = new EmotionSelectionDragFragment$EmotionKind();

					kind.setName((String) GifData.allEmotions.get(i));
					String versionName = pm.getPackageInfo(
							(String) GifData.allEmotions.get(i),
							PackageManager.GET_UNINSTALLED_PACKAGES).versionName;

					String emotionCount = getEmotionLabel((String) GifData.allEmotions
							.get(i));
					kind.setCount(emotionCount);

					kind.setVersion(versionName);
					kind.setDeletable(false);
					emotionKinds.add(kind);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Keeps the saved order and appends, at the end, each pack in GifData.allEmotions that
			// is missing from it.
			for (String version : (List<String>) GifData.allEmotions) {
				boolean flag = false;
				Iterator iterator = emotionKinds.iterator();
				
				while(iterator.hasNext()){
					EmotionSelectionDragFragment$EmotionKind savedKind = (EmotionSelectionDragFragment$EmotionKind) iterator.next();
					if(version.equals(savedKind.getName())){
						flag = true;
						break;
					}
				}

				if (!flag) {
					
					try {
						EmotionSelectionDragFragment$EmotionKind kind = new EmotionSelectionDragFragment$EmotionKind();

						kind.setName(version);
						String versionName = pm.getPackageInfo(version,
								PackageManager.GET_UNINSTALLED_PACKAGES).versionName;

						String emotionCount = getEmotionLabel(version);
						kind.setCount(emotionCount);

						kind.setVersion(versionName);
						kind.setDeletable(false);
						emotionKinds.add(kind);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The list was built off the main thread, so it reaches the adapter through the handler.
		Message msg = handler.obtainMessage();
		msg.what = MSG_SET_ITEMS;
		handler.sendMessage(msg);

		// 活动表情或普通表情的编辑点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				// position indexes emotionKinds directly, which is the same list the adapter
				// draws.
				EmotionSelectionDragFragment$EmotionKind emo = (EmotionSelectionDragFragment$EmotionKind) emotionKinds.get(position);
				// Only deletable rows that are not the two built-ins open the system uninstall
				// screen for that package.
				if (emo.isDeletable()
						&& !emo.getName().equals("xiangpujun")
						&& !emo.getName().equals("xiaoyaoji")) {

					Uri packageUri = Uri.parse("package:" + emo.getName());
					Intent uninstallIntent = new Intent(
							Intent.ACTION_DELETE, packageUri);
					getActivity()
							.startActivity(uninstallIntent);
				}

			}
		});
	}

	void cacheEmotionIcon(String emotionPkg, Drawable icon) {
		// Null icons are not stored, and the first entry for a name stays.
		if (icon != null && !drawableCache.containsKey(emotionPkg)) {
			SoftReference drawableRef = new SoftReference(icon);
			drawableCache.put(emotionPkg, drawableRef);
		}
	}

	/**
	 * Package lookups run on a new thread. enable adds a kind for the package, and otherwise every
	 * kind with that name is removed. Both list changes are posted to the handler before
	 * MSG_NOTIFY_CHANGED is sent, so the main looper applies the change first and then redraws.
	 */
	public static void updateEmotion(final String emotion, final boolean enable) {

		new Thread() {
			public final void run() {

				if (enable) {
					try {
						EmotionSelectionDragFragment$EmotionKind kind = new EmotionSelectionDragFragment$EmotionKind();
						// The new row takes the current edit state.
						kind.setDeletable(editMode);
						kind.setName(emotion);
						String versionName = RenrenApplication
								.instance
								.getPackageManager()
								.getPackageInfo(emotion,
										PackageManager.GET_UNINSTALLED_PACKAGES).versionName;

						String emotionCount = getEmotionLabel(emotion);
						kind.setCount(emotionCount);

						kind.setVersion(versionName);

						// While the list does not exist yet, the add is dropped and the next
						// reload picks the pack up instead.
						if (emotionKinds != null) {
							// the list the adapter reads changes on the main thread only
							handler.post(new Runnable() {
								public void run() {
									emotionKinds.add(kind);
								}
							});
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					handler.post(new Runnable() {
						public void run() {
							if (null != emotionKinds) {

								for (int i = 0; i < emotionKinds.size(); i++) {
									if (((EmotionSelectionDragFragment$EmotionKind) emotionKinds.get(i)).getName()
											.equals(emotion)) {
										emotionKinds.remove(i);
									}
								}
							}
						}
					});
				}

				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_NOTIFY_CHANGED;
				handler.sendMessage(msg1);
			}
		}.start();
	}

	/**
	 * 表情排序入库
	 * 
	 * @param list
	 *            排序后表情list
	 */
	private static void saveEmotionList(List list) {
		// Joins the names with commas and no trailing comma, so names a, b and c become "a,b,c".
		// commit writes before returning.
		SharedPreferences share = RenrenApplication.instance
				.getSharedPreferences("emotion", Context.MODE_PRIVATE);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i == list.size() - 1) {
				EmotionSelectionDragFragment$EmotionKind kind = (EmotionSelectionDragFragment$EmotionKind) list
						.get(i);
				sb.append(kind.getName());
			} else {
				EmotionSelectionDragFragment$EmotionKind kind = (EmotionSelectionDragFragment$EmotionKind) list
						.get(i);
				sb.append(kind.getName());
				sb.append(",");
			}
		}
		SharedPreferences.Editor ed = share.edit();
		
		ed.putString("emotionList", sb.toString().trim());
		
		ed.commit();
	}

	public static void setLoadingState(final boolean isEditState) {
		// editMode changes at once. Each kind's flag is updated on a worker thread and followed by
		// a redraw.
		editMode = isEditState;
		new Thread() {
			public final void run() {

				for (int i = 0; i < emotionKinds.size(); i++) {
					((EmotionSelectionDragFragment$EmotionKind) emotionKinds.get(i)).setDeletable(isEditState);
				}

				Message msg1 = handler.obtainMessage();
				msg1.what = 0x6a;
				handler.sendMessage(msg1);
			}
		}.start();
	}

	/**
	 * Returns null when the package is not found. CONTEXT_IGNORE_SECURITY is passed so the pack's
	 * resources can be loaded into this app.
	 */
	static Context getPackageContext(String name) {
		Context pckContext = null;
		try {
			pckContext = RenrenApplication.getApplication().createPackageContext(
					name, Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pckContext;
	}

	/**
	 * Appends, in a worker thread, any pack in GifData.allEmotions that is missing from the list.
	 * Count is left unset, so those rows show the generic count text.
	 */
	private static void syncGifEmotions() {
		new Thread() {

			public void run() {
				boolean flag = false;

				PackageManager pm = RenrenApplication.instance
						.getPackageManager();

				for (int i = 0; i < GifData.allEmotions.size(); i++) {
					try {

						for (int j = 0; j < emotionKinds.size(); j++) {

							if (((EmotionSelectionDragFragment$EmotionKind) emotionKinds.get(j)).getName()
									.equals(GifData.allEmotions.get(i))) {
								flag = true;
								break;
							}

						}

						if (!flag) {

							EmotionSelectionDragFragment$EmotionKind kind = new EmotionSelectionDragFragment$EmotionKind();
							kind.setName((String) GifData.allEmotions
									.get(i));
							kind.setVersion(pm.getPackageInfo(
									(String) GifData.allEmotions.get(i),
									PackageManager.GET_UNINSTALLED_PACKAGES).versionName);
							kind.setDeletable(editMode);
							emotionKinds.add(kind);
						}

						// flag is reset after each pack so the next one is checked fresh.
						flag = false;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				Message msg1 = handler.obtainMessage();
				msg1.what = MSG_NOTIFY_CHANGED;
				handler.sendMessage(msg1);

			}

		}.start();
	}

    @Override
    protected final View createContentView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Each new view starts out of edit mode.
        editMode = false;
        viewgroup = (ViewGroup)layoutinflater.inflate(R.layout.vc_0_0_1_setting_emotion_selection, viewgroup, false);
        listView = (EmotionDragListview)viewgroup.findViewById(R.id.emotionpackagelist);
        listView.setDividerHeight(0);
        editAdapter = new EmotionSelectionDragFragment$EditListAdapter(this);
        // The adapter starts with no rows and gets the list once the loader thread posts
        // MSG_SET_ITEMS.
        editAdapter.setItems(null);
        listView.setAdapter(editAdapter);
        (new Thread() {

            public void run()
            {
                reloadEmotions();
            }

        }).start();
        return viewgroup;
    }

	@Override
	public final void onPause() {

		// The listener receives the current order before it is saved. Until the loader thread has
		// handed the list to the adapter there is no order to pass on or save.
		if (editAdapter.getCount() > 0) {
			if (dragListener != null) {
				dragListener.onEmotionsDragged(emotionKinds);
			}
			saveEmotionList(emotionKinds);
		}
		super.onPause();
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		super.onAnimationStart(animation);
		// The gray-point setting is set only when getGiveflag is false and showGuidePages returns
		// true.
		if (!SettingManager.getInstance().getGiveflag()
				&& getActivity().showGuidePages(new int[] {
						R.drawable.guide_emotion_manager_1, R.drawable.guide_emotion_manager_2 })) {
			SettingManager.getInstance().setShowGetAllowanceMenuGrayPoint(
					true);
		}
	}

	@Override
	public final String getTitleText() {
		return "我的表情";
	}

	@Override
	public void onClick(View v) {

	}
}
