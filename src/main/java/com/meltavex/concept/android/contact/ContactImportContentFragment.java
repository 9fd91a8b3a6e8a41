/*
 * Shows the contacts passed in the fragment arguments as a checkable list and copies the chosen
 * ones into the phone book on a background thread through ContactManager. The arrays contacts and
 * selected run in parallel by list position and are read directly by the adapter; selectedCount
 * and the two button labels are kept in step with them by updateSelectionState, selectAllContacts
 * and deselectAllContacts. The worker thread posts each UI change through handler, and its last
 * post removes the imported rows and clears importing. The importing flag is what keeps the import
 * button and both title-button actions idle during a run. buildState clears the arrays and the
 * list when the page is destroyed, and the worker's last post checks listView before it touches
 * the list.
 */
package com.meltavex.concept.android.contact;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.BackTop;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.Arrays;

@BackTop(value = "returnTop")
public class ContactImportContentFragment extends BaseSecondFragment {
	private static final int MAX_PROGRESS = 100;
	protected Contact[] contacts;
	Contact[] recommendContacts;
	/**
	 * selected[i] is the checkbox state of contacts[i]; every time contacts is replaced a new
	 * array of the same length is built, so indexes always line up.
	 */
	protected boolean[] selected;
	private TextView titleBarView;
	/**
	 * Cleared in createContentView2 when the recommend array is empty; createRightView reads it to
	 * choose between opening recommendations and finishing the activity.
	 */
	private boolean hasRecommend = true;
	/**
	 * When arguments are present, createContentView2 overwrites this with a default of true; the
	 * worker passes the value to saveContacts.
	 */
	boolean useHQPhoto = false;
	/**
	 * Created when the fragment is constructed; the import thread posts every view change through
	 * it instead of touching views itself.
	 */
	protected Handler handler = new Handler();
	boolean importing = false;
    ListView listView; //同步通讯录/推荐列表
    ProgressBar progressBar; //正在导入进度
    Button importButton; //立即导入
    Button toggleButton; //全选||反选
    TextView progressText; //已导入 0/0
    RelativeLayout rootView; //根布局
    Activity activity;
    Resources resources;
    ImageLoader imageLoader;
    SyncInfoImportAdapter adapter;
    TextView tipText; //顶部提示文字
	/**
	 * selectAllContacts and deselectAllContacts set this directly; updateSelectionState recounts
	 * it from selected.
	 */
	int selectedCount = 0; // 选中了多少个

    /**
     * The three keys written here must match the ones createContentView2 reads back.
     */
    public static void launch(BaseActivity baseActivity, boolean useHQPhoto,
                              Contact[] contacts, Contact[] recommendContacts) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("useHQPhoto", useHQPhoto);
        bundle.putParcelableArray("import", contacts);
        bundle.putParcelableArray("recommend", recommendContacts);
        baseActivity.navigateTo(ContactImportContentFragment.class, bundle, null);
    }

    /**
     * Builds a shorter array without the imported contacts and resets all selection. For example,
     * 5 shown and 2 imported leave 3 rows, none checked, with a plain import label.
     */
    private void removeImported(ArrayList<Contact> removeList) {
		ArrayList<Contact> cList = new ArrayList<Contact>();
		for (Contact c : contacts) {
			cList.add(c);
		}
		// removeImported receives the same Contact objects that importSelected took out of
		// contacts, so each one finds its match here.
		cList.removeAll(removeList);

		contacts = new Contact[cList.size()];
		cList.toArray(contacts);
		selected = new boolean[contacts.length];
		Arrays.fill(selected, false);
		selectedCount = 0;
		adapter.notifyDataSetChanged();

		if (contacts.length == 0) {
			tipText.setText(resources.getString(R.string.no_contacts_detected));
			listView.setAdapter(null);

			// This is reached only when the list started out non-empty, because an empty start
			// leaves nothing to select. So this stub and the one in createContentView2 are never
			// both inflated.
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.common_empty_view);
			stub.inflate();
			listView.setEmptyView(stub);
		}
		updateSelectionState();
	}

	private void deselectAllContacts() {
		if (selected == null || selected.length <= 0) {
			return;
		}
		Arrays.fill(selected, false);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The toggle listener decides by this label, so resetting it makes the next tap select
		// all.
		toggleButton.setText(resources.getText(R.string.sync_select_all));

		selectedCount = 0;
		importButton.setText(resources.getText(R.string.import_now));
	}

	private void selectAllContacts() {
		if (selected == null || selected.length == 0) {
			return;
		}
		Arrays.fill(selected, true);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		toggleButton.setText(resources.getText(R.string.sync_deselect_all));

		// With 7 contacts the button reads the import text followed by (7).
		selectedCount  = selected.length;
		importButton.setText(resources.getString(R.string.import_now) + "(" + selectedCount + ")");
	}

	private void openRecommend() {
		if (importing) {
			return;
		}
		ContactRecommendFragment.open((BaseActivity) activity, recommendContacts);
	}

	/**
	 * Does nothing while nothing is checked or a run is under way. Otherwise it collects the
	 * checked contacts in list order and hands them to a new worker thread.
	 */
	private void importSelected() {
		if (selectedCount == 0 || importing) {
			return;
		}
		// When Methods.isNetworkAvailable returns false, nothing is imported.
		if (!Methods.isNetworkAvailable(activity, true)) {
			return;
		}
		Methods.recordActionBy("610", selectedCount);
		ArrayList<Contact> selectedList = new ArrayList<Contact>();
		for (int i = 0; i < contacts.length; i++) {
			if (selected[i]) {
				selectedList.add(contacts[i]);
			}
		}
		Contact[] selectedArr = new Contact[selectedList.size()];
		selectedList.toArray(selectedArr);

		ContactManager manager = ContactManager.getInstance(activity);

		// The array is never null; it is non-empty whenever selectedCount matches the checked
		// entries.
		if (selectedArr != null && selectedArr.length > 0) {
			// Set on the UI thread before the worker starts; a second tap on import, openRecommend
			// and the Done button check it, so none acts while an import runs.
			importing = true;
			new ImportContactsThread(selectedArr, manager).start();
		}
	}

	//获取选中的列表项
	private Contact[] getSelectedContacts() {
		ArrayList<Contact> selectedList = new ArrayList<Contact>();
		for (int i = 0; i < contacts.length; i++) {
			if (selected[i]) {
				selectedList.add(contacts[i]);
			}
		}
		Contact[] selectedArr = new Contact[selectedList.size()];
		selectedList.toArray(selectedArr);
		return selectedArr;
	}

	@Override
	public final void onDestroy() {
		// Drops the data and list once the page is left for good; afterwards getCount returns 0.
		buildState();
	}

	//设置加载时的状态
	protected final void setLoadingState(boolean enabled) {
		listView.setEnabled(enabled);
		listView.setFocusable(enabled);

		//遍历列表项 改变「是否启用(可选择)」和显示文字颜色
		int count = listView.getChildCount();
		for (int index = 0; index < count; index++) {
			listView.getChildAt(index).findViewById(R.id.content_chk).setEnabled(enabled);
			if (enabled) {
				((TextView) listView.getChildAt(index).findViewById(R.id.tv_nickname)).setTextColor(resources.getColor(R.color.black));
				((TextView) listView.getChildAt(index).findViewById(R.id.txt_status)).setTextColor(resources.getColor(R.color.gray));
				// The toggle colour is set once per row, to the same value each time.
				toggleButton.setTextColor(resources.getColor(R.color.image_tab_item_color));
			} else {
				((TextView) listView.getChildAt(index).findViewById(R.id.tv_nickname)).setTextColor(resources.getColor(R.color.front_lightgray_text));
				((TextView) listView.getChildAt(index).findViewById(R.id.txt_status)).setTextColor(resources.getColor(R.color.front_lightgray_text));
				toggleButton.setTextColor(resources.getColor(R.color.front_lightgray_text));
			}
		}
		// With no rows, both buttons are disabled no matter what enabled is. Otherwise the import
		// button is left alone, because the worker hides and restores it itself.
		if (count == 0) {
			importButton.setTextColor(resources.getColor(R.color.front_lightgray_text));
			importButton.setEnabled(false);
			toggleButton.setTextColor(resources.getColor(R.color.front_lightgray_text));
			toggleButton.setEnabled(false);
		} else {
			toggleButton.setEnabled(enabled);
		}
	}

	@Override
	protected final View createContentView2(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = this.getActivity();
		resources = getResources2();
		imageLoader = ImageLoaderManager.getInstanceForContext(1, activity);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// The fallback of true applies only when arguments exist but lack the key.
			useHQPhoto = bundle.getBoolean("useHQPhoto", true);
			contacts = (Contact[]) bundle.getParcelableArray("import");
			recommendContacts = (Contact[]) bundle.getParcelableArray("recommend");
			if (recommendContacts.length == 0) hasRecommend = false;
		}

		rootView = (RelativeLayout) inflater.inflate(R.layout.sync_contacts, null);

		tipText = (TextView) rootView.findViewById(R.id.sync_content_text);
		listView = (ListView) rootView.findViewById(R.id.sync_listview);

		//初始化列表适配器
		if (contacts != null && contacts.length > 0) {
			String tipContent	 = resources.getString(R.string.import_sync_content);//提示
			tipText.setText(tipContent);
			selected = new boolean[contacts.length];
			Arrays.fill(selected, false);
			adapter = new SyncInfoImportAdapter(activity.getApplicationContext(), listView);
			listView.setAdapter(adapter);
		} else {
			tipText.setText(resources.getString(R.string.no_contacts_detected));
			listView.setAdapter(null);
			ViewStub stub = (ViewStub) rootView.findViewById(R.id.common_empty_view);
			stub.inflate();
			listView.setEmptyView(stub);
		}

		//全选按钮 <全选 反选>
		toggleButton = (Button) rootView.findViewById(R.id.sync_toggle_btn);
		importButton = (Button) rootView.findViewById(R.id.import_btn);
		progressText = (TextView) rootView.findViewById(R.id.import_progress_txt);
		progressBar = (ProgressBar) rootView.findViewById(R.id.import_progress_bar);

		//给全选按钮绑定点击事件
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//全选
				if(toggleButton.getText().equals(resources.getString(R.string.sync_select_all))){
					selectAllContacts();
				}else{//反选
					deselectAllContacts();
				}
			}
		});

		importButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				importSelected();
			}
		});

		//拦截返回键
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});

		return rootView;
	}

	@Override
	public final void buildState() {
		if (contacts != null) {
			contacts = null;
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		if(adapter!=null){
			adapter.releaseViews();
		}
		if (selected != null) {
			selected = null;
		}

		if (recommendContacts != null) {
			recommendContacts = null;
		}

		if (listView != null) {
			listView.setAdapter(null);
			int count = listView.getChildCount();
			for (int index = 0; index < count; index++) {
				listView.getChildAt(index).setTag(null);
			}
			listView = null;
		}
	}

	@Override
	public final View createRightView(Context context, ViewGroup container) {
		if (titleBarView == null) {
			titleBarView = TitleBarUtils.createTextButton(context, "");
			if (hasRecommend) {
				titleBarView.setText(R.string.title_recommend);
				titleBarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						openRecommend();
					}
				});
			} else {
				titleBarView.setText(R.string.wasu_text_done);
				titleBarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (importing) {
							return;
						}
						activity.finish();
					}
				});
			}
		}
		return titleBarView;
	}

	/**
	 * Recounts from selected and sets both labels. For example, 3 of 5 checked shows select-all
	 * and the import text with (3), while 5 of 5 switches the toggle to deselect-all.
	 */
	protected final void updateSelectionState() {
		selectedCount = 0;

		for (boolean select : selected) {
			if (select) {
				selectedCount++;
			}
		}

		if (selectedCount == 0) {
			toggleButton.setText(resources.getText(R.string.sync_select_all));
			importButton.setText(resources.getText(R.string.import_now));
		} else {
			if (selectedCount == selected.length) {
				toggleButton.setText(resources.getText(R.string.sync_deselect_all));
				importButton.setText(resources.getText(R.string.import_now) + "(" + selectedCount + ")");
			} else {
				toggleButton.setText(resources.getText(R.string.sync_select_all));
				importButton.setText(resources.getText(R.string.import_now) + "(" + selectedCount + ")");
			}
		}
	}

	@ProguardKeep
	public void returnTop() {
		if (listView != null) {
			listView.setSelection(0);
		}
	}

	@Override
	public final String getTitleText() {
		return getActivity().getString(R.string.sync_title);
	}

	//适配器
	public class SyncInfoImportAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;//布局载入器
		private ListViewScrollListener listener;
		private AbsListView listView;//列表视图

		SyncInfoImportAdapter(Context context, AbsListView listView) {
			super();
			this.context = context;
			//获取布局载入器
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.listView = listView;

			this.listener = new ListViewScrollListener(this);
			this.listView.setOnScrollListener(this.listener);
		}

		@Override
		public int getCount() {
			// After buildState nulls contacts, this returns 0, so the list shows no rows.
			return contacts == null ? 0 : contacts.length;
		}

		@Override
		public Object getItem(int position) {
			return contacts == null ? null : contacts[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			View contentView;
			final Holder viewHolder;

			if (view == null) {
				viewHolder = new Holder();
				contentView = inflater.inflate(R.layout.sync_contacts_item, parent, false);
				viewHolder.icon = (ImageView) contentView.findViewById(R.id.content_iv_head_icon);
				viewHolder.nameView = (TextView) contentView.findViewById(R.id.tv_nickname);
				viewHolder.phoneView = (TextView) contentView.findViewById(R.id.txt_status);
				viewHolder.checkBox = (CheckBox) contentView.findViewById(R.id.content_chk);
				contentView.setTag(viewHolder);
			} else {
				contentView = view;
				viewHolder = (Holder) contentView.getTag();
			}

			// A recycled row would otherwise show the previous contact's avatar until the new one
			// loads.
			viewHolder.clearIcon();

			//取得每一项对象
			Contact info = contacts[position];
			String name = info.getName();//联系人名
			// Expects each contact to have at least one phone entry; get(0) throws on an empty
			// list.
			String mobilePhone = info.getPhones().get(0).getNumber();//手机号
			String avatarUrl = info.avatarUrl;//头像地址

			// Detached first so that setChecked on a recycled checkbox does not fire the old row's
			// listener and write into another position's slot.
			viewHolder.checkBox.setOnCheckedChangeListener(null);
			viewHolder.checkBox.setChecked(selected[position]);
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
					// The position is captured per binding, so each listener updates only the row
					// it was bound for.
					selected[position] = check;
					notifyDataSetChanged();
					updateSelectionState();//选择联系人的个数 显示个数
				}
			});

			viewHolder.nameView.setText(name);
			viewHolder.phoneView.setText(mobilePhone);

			loadAvatar(viewHolder.icon, avatarUrl);

			return contentView;
		}

		/**
		 * Tags the icon with its URL so a late bitmap is applied only if the row still shows that
		 * URL. A bitmap the loader already holds is set at once; otherwise a request starts, and
		 * Variables.cachedBitmap fills the icon when loadForView reports no actual request.
		 */
		private void loadAvatar(final ImageView icon, final String avatarUrl) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				icon.setTag(avatarUrl);
				ImageLoader.HttpImageRequest key = new ImageLoader.HttpImageRequest(avatarUrl, ImageLoader.enabled);
				ImageLoader.TagResponse response = new ImageLoader.TagResponse(avatarUrl) {
					private void applyBitmap(final Bitmap bitmap, String tag) {
						if (tag.equals(avatarUrl) && tag.equals(icon.getTag())) {
							if (bitmap != null) {
								// The bitmap is set in a task posted to the application handler
								// rather than inside the loader callback.
								RenrenApplication.getHandler().post(new Runnable() {

									@Override
									public void run() {
										icon.setImageBitmap(bitmap);
									}
								});
							}
						}
					}

					@Override
					public final void onFailure() {
					}

					@Override
					protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
						applyBitmap(bitmap, (String) tag);
					}
				};

				Bitmap bitmap = imageLoader.fetchBitmap(key);
				if (bitmap != null) {
					icon.setImageBitmap(bitmap);
				} else {
					boolean isActualRequest = imageLoader.loadForView(icon, key, response);
					if (!isActualRequest && Variables.cachedBitmap != null) {
						icon.setImageBitmap(Variables.cachedBitmap);
					}
				}
			}
		}

		/**
		 * Drops the adapter's references to the list and its scroll listener so they are not held
		 * after destroy.
		 */
		protected final void releaseViews() {
			if(listView!=null){
				listView = null;
			}
			if(listener!=null){
				listener  = null;
			}
		}
		//缓存布局控件
		class Holder {
			private TextView label;
			ImageView icon;
			TextView nameView;
			TextView phoneView;
			CheckBox checkBox;

			public final void clearIcon() {
				if (icon != null) {
					icon.setImageBitmap(null);
				}
			}
		}
	}

	//同步选中项到通讯录中
	class ImportContactsThread extends Thread {

		/**
		 * Checked before each contact; once false, the loop stops and the contacts added so far
		 * are still saved.
		 */
		private boolean run = true;
		private Contact[] contacts;
		private ContactManager manager;

		public ImportContactsThread(Contact[] contacts, ContactManager manager) {
			super();
			this.contacts = contacts;
			this.manager = manager;
			this.run = true;
		}

		private void cancel() {
			run = false;
		}

		@Override
		public void run() {

			// Greys out the list and hides the import button before the first contact is
			// processed.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ContactImportContentFragment.this.setLoadingState(false);
					progressBar.setMax(100);
					progressBar.setProgress(0);
					progressText.setText(resources.getString(R.string.sync_my_phonebook_loading));
					importButton.setVisibility(View.GONE);
				}
			});

			int total = contacts.length;

			//已导入的联系人
			final ArrayList<Contact> selectedList = new ArrayList<Contact>();

			for (int current = 0; current < total && this.run; current++) {
				Contact c = contacts[current];
				final String message = resources.getString(R.string.sync_my_phonebook_loading) + (current + 1) + "/" + total;
				// With 4 contacts the bar goes 25, 50, 75, 100. A single contact shows 50, and the
				// final post completes the bar.
				final int percent = total == 1 ? 50 : (int) ((100f * (current + 1) / total));

				handler.post(new Runnable() {
					@Override
					public void run() {
						progressText.setText(message);
						progressBar.setProgress(percent);
					}
				});
				// Each contact is added one at a time, and then all of them are saved together by
				// saveContacts after the loop.
				manager.addContact(c);
				selectedList.add(c);
			}

			manager.saveContacts(selectedList, useHQPhoto, true);

			// Runs on the UI thread once saving is done: it restores the controls, removes the
			// imported rows and clears importing.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// The bar is set to 100 and then back to 0 within this one task, so it ends
					// empty for the next run.
					progressBar.setProgress(100);
					progressText.setText(resources.getString(R.string.sync_my_phonebook_loading));
					importButton.setVisibility(View.VISIBLE);
					progressBar.setProgress(0);
					// The page was left while the import ran (buildState dropped the list): only
					// the toast below remains to show.
					if (listView != null) {
						removeImported(selectedList);
						ContactImportContentFragment.this.setLoadingState(true);
					}
					// importing is cleared even when the page was left, so the flag never stays
					// set after a run.
					importing = false;
					Methods.showToast(resources.getString(R.string.import_completed), false);
				}
			});
		}
	}
}
