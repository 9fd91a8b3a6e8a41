/*
 * Shows a list of group system messages that are kept in a local DB table and refreshed from the
 * server. A HandlerThread handles two codes: 1 reads the DB only, and 0 fetches from the server,
 * writes each parsed item to the DB, then reads the DB again. DB rows become models in
 * allMessages, which uiHandler sorts newest first and hands to the adapter on the main thread. A
 * pull-down or a refresh broadcast starts a server fetch, and the title-bar button empties both
 * the table and the adapter. Opening the view schedules every message to be marked read after a
 * short delay.
 */
package com.meltavex.concept.android.lbsgroup;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.errorMessage.ErrorMessageUtils;
import com.meltavex.concept.android.lbsgroup.adapter.LBSGroupSysMsgAdapter;
import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.GroupSysMsg;
import com.meltavex.concept.android.network.talk.db.module.LBSGroupSystemMessageDao;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.news.NewsConstant;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.ListViewScrollListener;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.view.ScrollOverListView;
import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.ClickMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonNum;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LBSGroupSysMsgContentFragment extends BaseSecondFragment implements
		OnPullDownListener {

	/**
	 * Number of rows onLoadMore copies from allMessages into displayList per call.
	 */
	private static final int PAGE_SIZE = 20;
	private static String TAG = "LBSGroupSysMsgContentFragment";

	Activity activity;
	ScrollOverListView listView;
	LBSGroupSysMsgAdapter adapter = null;
	/**
	 * Rows paged in by onLoadMore and posted to uiHandler from there; onPause sets it to null.
	 */
	private ArrayList displayList = new ArrayList();
	/**
	 * Every model converted from the DB rows; fillMessagesFromList refills it in place, or
	 * recreates it after onPause has set it to null.
	 */
	ArrayList allMessages = new ArrayList();

	private static String REFRESH_ACTION = "com.meltavex.concept.android.lbsgroup.LBSGroupSysMsgContentFragment.refresh";

	/**
	 * Registered in onResume and unregistered in onPause; each REFRESH_ACTION broadcast starts a
	 * server fetch and schedules the mark-read step again.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LBSGroupSysMsgContentFragment.this.onRefresh();
			scheduleRefresh();
		}
	};

	/**
	 * Runs on the thread that created the fragment, so adapter and list view changes happen there;
	 * what 0 carries an ArrayList of models or null.
	 */
	Handler uiHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				ArrayList list = (ArrayList) msg.obj;
				if(list == null) {
					// 显示错误界面
					ErrorMessageUtils.showErrorType(true, 8);
					listView.setFooterDividersEnabled(false);
				} else {
					String string = "LBSGroupSysMsgContentFragment - list size = " + list.size();
					// Sorts the posted list in place, so when it is allMessages that list is
					// reordered too.
					sortByTime(list);
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					// An empty list gets the same error view and footer-divider setting as a null
					// list.
					if(list.isEmpty()){
						listView.setFooterDividersEnabled(false);
						ErrorMessageUtils.showErrorType(true, 8);
					}else {
						listView.setFooterDividersEnabled(true);
						ErrorMessageUtils.showNoContent(false);
					}
				}
				// Ends the pull-down state in every case, including the error path.
				listView.refreshComplete();
				break;
			default:
				break;
			}
		}
	};

	private Handler workHandler = null;
	private HandlerThread workThread = null;

	/**
	 * Copies every column into a model and also records this row's id and time through
	 * saveLastMsgInfo; after a full fill, the stored values come from the last row in DB order.
	 */
	private LBSGroupSysMsgModel convertDaoToModel(LBSGroupSystemMessageDao dao) {
		LBSGroupSysMsgModel model = new LBSGroupSysMsgModel();
		model.setMsgId(dao.msgID);
		model.setMsgTime(dao.msgTime);
		model.setGroupMsgDescription(dao.groupMsgDescription);
		model.setGroupMsgType(dao.groupMsgType);
		model.setGroupId(dao.groupId);
		model.setHeadUrl(dao.headUrl);
		model.setUserId(dao.userId);
		model.setUserName(dao.userName);
		model.setIsAccepted(dao.isAccepted);
		
		long msgId = dao.msgID;
		String msgTime = dao.msgTime;
		saveLastMsgInfo(msgId, msgTime);

		return model;
	}

	/**
	 * Builds a model from one server item: head_url, user_id, user_name and id are arrays of which
	 * only element 0 is read, while source_id, sub_type and time are numbers. isAccepted is set to
	 * -1 for every server item, and time becomes a decimal string so compareByMsgTime can parse it
	 * back.
	 */
	@SuppressWarnings("unchecked")
	private static LBSGroupSysMsgModel parseJsonToModel(JsonObject JO) {
		String string = "JO = " + JO.toJsonString();
		LBSGroupSysMsgModel model = new LBSGroupSysMsgModel();
		// 设置group id
		model.setGroupId(Long.parseLong(String.valueOf(JO
				.getNum("source_id"))));
		// 设置head url
		model.setHeadUrl(String.valueOf(JO
				.getJsonArray("head_url").get(0)));
		// 设置user id
		model.setUserId(Long.valueOf(Long.parseLong(String
				.valueOf(JO.getJsonArray("user_id")
						.get(0)))));
		// 设置user name
		model.setUserName(String.valueOf(JO
				.getJsonArray("user_name").get(0)));
		// 设置groupMsgType
		model.setGroupMsgType((int) JO.getNum("sub_type"));
		// 设置是否接受邀请状态
		model.setIsAccepted(-1);
		// 设置msg description
		model.setGroupMsgDescription(JO.getString("title"));
		// 设置msg id
		model.setMsgId(Long.valueOf(Long.parseLong(String
				.valueOf(JO.getJsonArray("id")
						.get(0)))));
		// 设置msg time
		model.setMsgTime(String.valueOf(JO.getNum("time")));

		String logMessage = "PARSED SYS MSG MODEL = " + model.toString();

		return model;
	}

	private void appendNextPage(int startIndex) {
		if (allMessages == null || displayList == null) {
			return;
		}
		if (allMessages.size() <= 0) {
			listView.setHideFooter();
			displayList.addAll(displayList.size(), allMessages);
		} else {
			for (int i = displayList.size() - 1; i < displayList.size()
					+ PAGE_SIZE; i++) {
				displayList.add(allMessages.get(i));
			}
			listView.setShowFooter();
		}
	}

	/**
	 * Stores the id through SettingManager and parses the time into Variables.syncTotalTime, which
	 * loadMessagesFromServer later sends; a non-numeric time throws NumberFormatException.
	 */
	private static void saveLastMsgInfo(long msgId, String msgTime) {
		SettingManager.getInstance().setUserLongC(msgId);
		Variables.syncTotalTime = Long.parseLong(msgTime);
	}

	/**
	 * Sorts newest first through compareByMsgTime; an empty list returns before sorting.
	 */
	private void sortByTime(ArrayList list) {
		if (list.size() == 0) {
			return;
		}
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				return compareByMsgTime((LBSGroupSysMsgModel) object1,
						(LBSGroupSysMsgModel) object2);
			}
		});
	}

	// 按时间倒序
	private static int compareByMsgTime(LBSGroupSysMsgModel model1,
			LBSGroupSysMsgModel model2) {
		// Returns only the sign of the long difference instead of casting it to int, which could
		// lose the sign. Example: model1 time 100 and model2 time 250 give diff 150, so 1 is
		// returned and model1 sorts after model2.
		long diff = Long.parseLong(model2.getMsgTime()) - Long
				.parseLong(model1.getMsgTime());
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}

	/**
	 * Only true marks every group system message read in the DB. The notifications whose ids are
	 * held in NewsConstant.lbsGroupNotificationIds are cancelled and the list is emptied either way.
	 */
	public static void setLoadingState(boolean isLoading) {
		if (isLoading) {
			// The DB write runs through DBEvent, and the UI callback does nothing.
			DBEvent.sendDbRequest(new SampleDBUIRequest() {

				@Override
				public final void dbOperation() {
					GroupSysMsg.setAllGroupSysMsgHasRead();
				}

				@Override
				public final void onDbOperationFinishInUI() {
				}
			});
		}
		// Each stored id is read as an Integer and cancelled; the holder is a Vector, emptied
		// afterwards.
		for (int i = 0; i < NewsConstant.lbsGroupNotificationIds.size(); i++) {
			NotificationManager notificationManager = (NotificationManager) RenrenApplication
					.getApplication().getSystemService(
							android.content.Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(((Integer) NewsConstant.lbsGroupNotificationIds.get(i)).intValue());
		}
		NewsConstant.lbsGroupNotificationIds.removeAllElements();
	}

	/**
	 * Replaces the contents of allMessages with one model per DAO row in DB order; sorting happens
	 * later, in uiHandler.
	 */
	private void fillMessagesFromList(List list) {
		if (allMessages != null) {
			allMessages.clear();
		} else {
			allMessages = new ArrayList();
		}
		ArrayList messages = allMessages;
		for (Object obj : list) {
			messages.add(convertDaoToModel((LBSGroupSystemMessageDao) obj));
		}
	}

	private void loadMessagesFromDb() {
		// The query runs in dbOperation and its result arrives in onDbOperationFinishInUI, where
		// it is converted and posted.
		DBEvent.sendDbRequest(new DBInUiRequest(null) {
			@Override
			public Object dbOperation(Object obj) {
				return LBSGroupSystemMessageDao.getAllLBSGroupSysMsgFromDB();
			}

			@Override
			public void onDbOperationFinishInUI(Object obj, Object result) {
				List list = (List) result;
				LBSGroupSysMsgContentFragment.this.fillMessagesFromList(list);
				// Shown once the rows are read, not before.
				Message msg = new Message();
				msg.what = 0;
				// Posts the allMessages instance itself, so uiHandler's sort reorders it.
				msg.obj = allMessages;
				uiHandler.sendMessage(msg);
			}
		});
	}

	private void loadMessagesFromServer() {
		// Every failure path (non-object reply, failed check, missing or empty news_list) falls
		// back to loadMessagesFromDb, so the list is still redrawn from stored rows.
		INetResponse loadSystemMessagesResponse = new INetResponse() {
			@SuppressWarnings("unchecked")
			@Override
			public final void onResponse(INetRequest request, JsonValue response) {
				if (response instanceof JsonObject) {
					JsonObject result = (JsonObject) response;
					if (!Methods.checkResponse(request, result)) {
						long errorCode = result.getNum("error_code");
						loadMessagesFromDb();
						return;
					}

					JsonArray array = result
							.getJsonArray("news_list");
					if (array != null) {
						if(array.size() > 0) {
							// 保存第0项的id
							JsonNum latestMsgId = (JsonNum) ((JsonObject) array
									.get(0)).getJsonArray("id").get(0);
							if(latestMsgId != null) {
								// The id of item 0 is saved before any item is written to the DB.
								SettingManager.getInstance().setUserLongC(Long.parseLong(latestMsgId.toString()));
							}
							// Items are copied into their own array for the DB callback to
							// iterate.
							final JsonObject[] jsonObjects = new JsonObject[array
									.size()];
							array.copyInto(jsonObjects);
							DBEvent.sendDbRequest(new SampleDBUIRequest() {
								@Override
								public void dbOperation() {
									LBSGroupSysMsgModel msgModel;

									for (JsonObject iterate : jsonObjects) {
										msgModel = parseJsonToModel(iterate);
										
										// Each parsed item is passed to
										// insertOrUpdateLBSGroupSysMsg by id and fields;
										// isAccepted is not passed.
										LBSGroupSystemMessageDao.insertOrUpdateLBSGroupSysMsg(msgModel.getMsgId(),
												msgModel.getGroupId(), msgModel.getHeadUrl(),
												msgModel.getUserId(), msgModel.getUserName(),
												msgModel.getGroupMsgType(), msgModel.getGroupMsgDescription(),
												msgModel.getMsgTime());
									}
								}

								@Override
								public void onDbOperationFinishInUI() {
									// The list is reread only after all writes finish, so the new
									// items are in it.
									loadMessagesFromDb();
								}
							});
						} else {
							loadMessagesFromDb();
						}
					} else {
						loadMessagesFromDb();
					}
				} else {
					loadMessagesFromDb();
				}
			}
		};
		// load LBSGROUP的系统消息
		long id = SettingManager.getInstance().getUserLongY();
		String logMessage = TAG + " - 获取LBSGROUP系统消息 - nid = " + id;
		// Sends the id read from SettingManager and the stored Variables.syncTotalTime; the type
		// string and remaining arguments are passed as they stand.
		ServiceProvider.loadNewsList(loadSystemMessagesResponse, "661, 663",
				0, id, Variables.syncTotalTime, false);
	}

	final void scheduleRefresh() {
		// 这里实现进入界面，数据库的消息全部标记已读
		RenrenApplication.getHandler().postDelayed(new Runnable() {
			public void run() {
				LBSGroupSysMsgContentFragment.setLoadingState(true);
			}
		}, 500);
	}

	/**
	 * The work looper is quit in onDestroy. The lists are set to
	 * null, which the paging code checks for.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		// Clears the channel name that onCreate set to TAG.
		Variables.appChannel = "";
		// Pairs with registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		getActivity().unregisterReceiver(refreshReceiver);
		if (allMessages != null) {
			allMessages.clear();
			allMessages = null;
		}
		if (displayList != null) {
			displayList.clear();
			displayList = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter(REFRESH_ACTION);
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the work thread; messages sent to workHandler afterwards are
		// not handled.
		if (workThread != null && workThread.getLooper() != null) {
			workThread.getLooper().quit();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets appChannel to TAG; onPause sets it back to an empty string.
		Variables.appChannel = TAG;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final View createContentView2(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// Scheduled before the view is built; the delayed task touches only the DB and
		// notifications.
		scheduleRefresh();
		LinearLayout lbsgroupsysmsgcontent = (LinearLayout) inflater.inflate(
				R.layout.lbsgroupsysmsgcontent, null);
		listView = (ScrollOverListView) lbsgroupsysmsgcontent
				.findViewById(R.id.xlist);
		ClickMapping.bind(lbsgroupsysmsgcontent, this);

		adapter = new LBSGroupSysMsgAdapter(activity, this);

		attachFlipperView(lbsgroupsysmsgcontent);
		listView.setAdapter(adapter);
		listView.setOnPullDownListener(this);
		// 如果要去掉listview的黑色边缘阴影，使用setVerticalFadingEdgeEnabled(false)就可以。
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setFooterDividersEnabled(true);
		listView.setDivider(activity.getResources().getDrawable(
				R.drawable.home_msg_divider));
		listView.setOnScrollListener(new ListViewScrollListener(adapter));
		ErrorMessageUtils.attachToListView(activity, container, listView);
		// The work thread starts only after listView and adapter exist, since both handler
		// branches reach them through runOnUiThread2 and uiHandler.
		workThread = new HandlerThread(TAG);
		workThread.start();
		workHandler = new Handler(workThread.getLooper()) {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// List view calls are posted to the UI thread; what 0 fetches from the server,
					// while what 1 reads the DB only.
					runOnUiThread2(new Runnable() {
						public void run() {
							listView.refresh();
						}
					});
					loadMessagesFromServer();
					break;
				case 1:
					runOnUiThread2(new Runnable() {
						public void run() {
							listView.refresh();
						}
					});
					loadMessagesFromDb();
					break;
				default:
					break;
				}
			}
		};
		// The first load reads the DB only; a server fetch waits for a pull-down or a refresh
		// broadcast.
		workHandler.sendEmptyMessage(1);
		return lbsgroupsysmsgcontent;
	}

	@Override
	public final View createRightView(Context context, ViewGroup action) {
		ImageView iv = TitleBarUtils.createImageView(getActivity());
		iv.setImageResource(R.drawable.clear_session_user);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With rows present a confirm dialog is shown; with none, a toast.
				if (adapter.getCount() != 0) {
					new RenrenConceptDialog.Builder(activity)
							.setTitle(R.string.dialog_title)
							.setPositiveButton(
									getResources2().getString(
											R.string.common_ok), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											DBEvent.sendDbRequest(new NoArgDBRequest() {
												@Override
												public final void dbOperation() {
													// Runs on the DB thread: deletes all stored group
													// system messages and blanks last_msg_text on every
													// Session whose last_msg_type is GROUPSYSMSG.
													LBSGroupSystemMessageDao
															.clearAll();
													Update u = new Update(
															Session.class);
													u.set("last_msg_text = ?",
															"")
															.where("last_msg_type = ?",
																	MessageType.GROUPSYSMSG)
															.execute();
												}
											});
											// The adapter is cleared right away, without waiting
											// for the DB request to finish.
											adapter.clear();
											// 必须更新一次adapter
											adapter.notifyDataSetChanged();
											// Shows the same empty-state error view as uiHandler
											// once the adapter reports no rows.
											if(adapter.getCount() == 0) {
												listView.setFooterDividersEnabled(false);
												ErrorMessageUtils.showErrorType(true, 8);
											}
											listView.refreshComplete();
										}
									})
							.setNegativeButton(
									R.string.common_cancel,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).create().show();
				} else {
					Toast.makeText(activity, "暂无可删除群消息", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return iv;
	}

	@Override
	public final void onRefresh() {
		// Relies on workHandler from createContentView2; what 0 runs the server fetch on the work
		// thread.
		workHandler.sendEmptyMessage(0);
	}

	@Override
	public final void onLoadMore() {
		Methods.ignoreMessage("onMore ");
		if (allMessages != null && displayList != null) {
			if (allMessages.size() <= 0) {
				listView.setHideFooter();
				displayList.addAll(displayList.size(), allMessages);
			} else {
				// Example: 20 rows shown and 45 loaded give start 20 and end 40, so rows 20 to 39
				// are appended; Math.min stops the last page at the last loaded row.
				int start = displayList.size();
				int end = Math.min(start + PAGE_SIZE, allMessages.size());
				for (int i = start; i < end; i++) {
					displayList.add(allMessages.get(i));
				}
				listView.setShowFooter();
			}
		}

		// Posts displayList; after onPause it is null and uiHandler shows the error view.
		Message message = new Message();
		message.what = 0;
		message.obj = displayList;
		uiHandler.sendMessage(message);
	}

	@Override
	public final String getTitleText() {
		// Title comes from the lbs_group_sysMsg string resource.
		return getResources2().getString(R.string.lbs_group_sysMsg);
	}
}
