/*
 * Drives a list of group system messages. Each row shows a sender's head image, name, formatted
 * time and description, and the message type decides which buttons appear and whether a tap opens
 * the group chat or the group profile page. setData sorts a message list and copies it into
 * msgList. getView maps a ViewHolder for the row, fills it through setContentView, and sends a
 * removeNewsByNewsId request through ServiceProvider for the bound message. For types 2 and 6,
 * setContentView starts a background group-info request whose outcome setMsgHandleResult applies
 * to the matching model inside a DBEvent request; types 4 and 5 mark themselves with state -3 the
 * same way. msgList and the handler field are shared between the UI code and those DBEvent
 * requests.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatAction;
import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageCallback;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.model.LBSGroupSysMsgModel;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.DateFormat;
import com.meltavex.concept.utils.ViewMapUtil;
import com.meltavex.concept.utils.ViewMapping;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The row layout is also named by the ViewMapping annotation on ViewHolder; getView builds rows
 * only through ViewMapUtil.mapViewHolder with that class.
 */
@ViewMapping(value = R.layout.lbs_group_sysmsg_item)
public class LBSGroupSysMsgAdapter extends BaseAdapter {
    private static final String LOG_TAG = "LBSGroupSysMsgAdapter";
    /**
     * Holds LBSGroupSysMsgModel items in display order. The public constructor always creates it,
     * and setData replaces its contents. setMsgHandleResult changes items in place from inside a
     * DBEvent request.
     */
    List msgList;
    BaseFragment fragment;
    /**
     * Used for text appearances, navigation and broadcasts; it stays null when the public
     * constructor is given a null context, and the navigation helpers then only log.
     */
    Context context = null;
    /**
     * Assigned only when a non-null context reaches the public constructor, and loadHeadImage
     * dereferences it for every row that has a non-empty head URL.
     */
    private ImageLoader imageLoader = null;

    /**
     * fragment and imageLoader are set only together with context, so a null context leaves all
     * three null, while msgList is created in both branches so getCount works on the empty
     * adapter.
     */
    public LBSGroupSysMsgAdapter(Context mContext, BaseFragment fragment) {
        msgList = null;
        this.fragment = null;
        if (mContext != null) {
            this.context = mContext;
            this.fragment = fragment;
            this.imageLoader = ImageLoaderManager.getInstanceForContext(1, this.context);
        } else {
            Log.e("MARK", "LBSGroupSysMsgAdapter - context = null");
        }
        msgList = new ArrayList();
    }

    /**
     * Keeps the caller's list reference itself rather than a copy, and leaves msgList null when
     * sysMsgList is null. Neither fragment nor imageLoader is set, so rows with a head URL cannot
     * be bound through an adapter built here.
     */
    private LBSGroupSysMsgAdapter(Context mContext, List sysMsgList) {
        msgList = null;
        this.fragment = null;
        if (mContext != null) {
            this.context = mContext;
        }
        if (sysMsgList == null) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - LBSGroupSysMsgAdapter - sysMsgList = null");
        } else {
            this.msgList = sysMsgList;
        }
    }

    /**
     * Empties msgList without calling notifyDataSetChanged, so an attached list view still shows
     * the old rows until something else triggers a refresh.
     */
    public final void clear() {
        if (msgList != null) {
            msgList.clear();
        }
    }

    /**
     * A null list is only logged, and the current rows stay as they are. Otherwise the incoming
     * list is ordered by LBSGroupSysMsgModel.sortByMsgTime first, and its elements are then copied
     * into msgList. The adapter therefore does not keep the caller's list, although the caller's
     * list has been reordered by the sort.
     */
    public final void setData(List sysMsgList) {

        if (sysMsgList == null) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - setData - sysMsgList = null");

        } else {
            LBSGroupSysMsgModel.sortByMsgTime(sysMsgList);
            msgList.clear();
            msgList.addAll(sysMsgList);
            // Required after the copy so the attached list view re-queries getCount and getView
            // for the new rows.
            notifyDataSetChanged();
        }
    }

    /**
     * Assumes msgList is non-null, which holds after the public constructor but not after the
     * private one when it was given a null list.
     */
    public int getCount() {
        return msgList.size();
    }

    public Object getItem(int position) {
        return msgList.get(position);
    }

    /**
     * Ids equal positions, so the same message gets a different id after setData reorders or
     * replaces the list.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Every call binds exactly one row. The model at position is cast to LBSGroupSysMsgModel, and
     * mapViewHolder returns a Pair whose first element is the holder and whose second element is
     * the row view that is returned.
     */
    public View getView(int position, View v, ViewGroup parent) {
        Log.d("MARK", "LBSGroupSysMsgAdapter - getView - position = " + position);
        LBSGroupSysMsgModel msgModel = (LBSGroupSysMsgModel) msgList.get(position);
        Pair viewHolderPair = ViewMapUtil.mapViewHolder(ViewHolder.class, v);
        ViewHolder holder = (ViewHolder) viewHolderPair.first;
        // setContentView writes every holder field that the message type uses, so it must run
        // before the row view is handed back.
        setContentView(holder, msgModel);
        // Each bind sends a removal request for this message id, so a row scrolled out and back
        // into view sends the same id again. The response is only logged and never changes
        // msgList.
        final long newsId = msgModel.getMsgId();
        String message = "removeNewsByNewsId newsId = " + newsId;

        // 显示过的系统消息通知服务器删除
        ServiceProvider.removeNewsByNewsId(new INetResponse() {

                              public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                                  Log.d(LOG_TAG, "removeNewsByNewsId " + jsonValue);
                              }
                          }, newsId);
        return (View) viewHolderPair.second;
    }

    /**
     * Dispatches on getGroupMsgType. Almost every type fills the head image, title (the sender's
     * user name), time and description, and then sets the button row and item click for that type.
     * A null model is only logged, which leaves a recycled holder showing its previous content.
     */
    private void setContentView(final ViewHolder holder, final LBSGroupSysMsgModel msgModel) {

        if (msgModel == null) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - setContentView - msgModel == null");

        } else {
            switch (msgModel.getGroupMsgType()) {

                // Type 1 is a request the user can answer. The inner switch on getIsAccepted picks
                // either a single disabled label or the agree and reject pair, and a tap on the
                // item opens the group chat.
                case 1: {

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // Example: isAccepted 0 shows the disabled lbs_group_agreed label, 1 shows
                    // lbs_group_alread_agreed, and any other value such as -3 or 2 falls to the
                    // default branch with both buttons enabled.
                    switch (msgModel.getIsAccepted()) {

                        // Hiding btnRight matters for recycled rows, because the default branch of
                        // an earlier bind may have left it visible with an agree listener.
                        case 0: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.GONE);

                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setText(R.string.lbs_group_agreed);
                            holder.btnLeft.setEnabled(false);
                        }
                        break;

                        case 1: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.GONE);

                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setText(R.string.lbs_group_alread_agreed);
                            holder.btnLeft.setEnabled(false);
                        }
                        break;

                        // Both buttons are made visible and enabled. The right one gets the valid
                        // style and the agree text and listener; the left one keeps the
                        // disabled-looking style but is enabled, with the reject text and
                        // listener.
                        default: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnLeft.setEnabled(true);
                            holder.btnRight.setEnabled(true);
                            holder.btnRight.setText(R.string.lbs_group_agree);
                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            // 同意按钮的点击事件
                            holder.btnRight.setOnClickListener(new LBSGroupSysMsgAdapter$2(this, holder, msgModel));
                            holder.btnLeft.setText(R.string.lbs_group_reject);
                            holder.btnRight.setTextAppearance(context,
                                                              R.style.lbs_group_sys_btn);
                            holder.btnRight.setBackgroundResource(R.drawable.btn_valid_prs);
                            // 拒绝按钮的点击事件
                            holder.btnLeft.setOnClickListener(new LBSGroupSysMsgAdapter$3(this, holder, msgModel));
                        }
                        break;
                    }

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            // The group id is passed as the chat id, and the model's user name is
                            // passed as the chat title.
                            gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                        }
                    });
                }
                break;

                // Type 2 asks for the group's info on a new thread each time the row is bound, and
                // draws a single group-chat button without waiting for the reply.
                case 2: {

                    new Thread() {
                        public void run() {

                            // The reply is only used to rewrite this message's entry in msgList
                            // through setMsgHandleResult, and that change appears when the row is
                            // bound again. Nothing in the reply is written to the holder.
                            ServiceProvider.getGroupInfo(new INetResponse() {

                                                  public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                                                      Log.d("MARK", "LBSGroupSysMsgAdapter - getGroupInfo - 好友请求 - 取/group/get 响应 - jsonValue = " + jsonValue);


                                                      if (jsonValue instanceof JsonObject) {
                                                          Log.d("MARK", "res is JsonObject");
                                                          JsonObject object = (JsonObject) jsonValue;
                                                          // Success is recognised here only by the absence of
                                                          // an error_code key. Case 6 also accepts an empty
                                                          // error_code string.
                                                          if (null == object.getJsonValue("error_code")) {
                                                              GroupInfo groupInfo = parseGroupInfo(object);
                                                              Log.d("MARK", "LBSGroupSysMsgAdapter - 好友请求 - 取/group/get 响应  - groupInfo=" + groupInfo);
                                                              // Example: for group 42 and user 7, a groupType of 0
                                                              // turns the entry into type 3 with state 2, so its
                                                              // next bind shows no buttons and opens the profile
                                                              // page. Any other groupType writes type 2 with state
                                                              // 0, so the row keeps its type and repeats the
                                                              // request on its next bind.
                                                              if (groupInfo.groupType == 0) {
                                                                  setMsgHandleResult(3, msgModel.getGroupId(), msgModel.getUserId(), 2);
                                                              } else {
                                                                  setMsgHandleResult(2, msgModel.getGroupId(), msgModel.getUserId(), 0);
                                                              }
                                                              return;
                                                          } else {
                                                              Log.e("MARK",
                                                                    "LBSGroupSysMsgAdapter - getGroupInfo - 好友请求 - 取/group/get 响应 - errcode = "
                                                                    + jsonValue);

                                                              // This error code string leads to the same type 3,
                                                              // state 2 result as groupType 0. Any other code only
                                                              // logs error_msg and leaves the entry unchanged.
                                                              if ("1740208".equalsIgnoreCase(object.getString("error_code"))) {
                                                                  setMsgHandleResult(3, msgModel.getGroupId(), msgModel.getUserId(), 2);
                                                              } else {
                                                                  Log.e("MARK", object.getString("error_msg"));
                                                              }
                                                              return;
                                                          }
                                                      } else {
                                                          // A reply that is not a JSON object is logged and
                                                          // changes nothing.
                                                          Log.e("MARK",
                                                                "LBSGroupSysMsgAdapter - getGroupInfo - 好友请求 - 取/group/get 响应 - jsonValue 不是 rrJsonObject,"
                                                                + jsonValue);

                                                          return;
                                                      }

                                                  }

                                              }, msgModel.getGroupId());
                        }
                    }.start();

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    {

                        // Each branch sets the visibility of both buttons itself, because the
                        // holder may come from a row of another type.
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.GONE);

                        holder.btnLeft.setText(R.string.lbs_group_group_chat);
                        holder.btnLeft.setTextAppearance(context,
                                                         R.style.lbs_group_sys_btn);
                        holder.btnLeft.setBackgroundResource(R.drawable.btn_valid_prs);
                        holder.btnLeft.setEnabled(true);
                        // The button and the whole item lead to the same group chat for type 2.
                        holder.btnLeft.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {

                                gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                            }
                        });
                    }
                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            // 群聊
                            gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                        }
                    });

                }
                break;

                // Type 3 is display only. Both buttons are hidden, and a tap opens the group
                // profile page.
                case 3: {

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            // 群主页
                            gotoGroupProfilePage(context, msgModel.getGroupId());
                        }
                    });
                }
                break;

                // Type 4 posts a DBEvent request that sets the model's acceptance state to -3 and
                // sends handler message 1. The request is posted again on every bind, and the rest
                // of the row is drawn at once without waiting for it.
                case 4:
                    // 设为已读
                    DBEvent.post(new NoArgDBRequest() {
                        // Runs inside DBEvent and changes only the in-memory model; its type stays
                        // 4, so the row looks the same afterwards.
                        @Override
                        public void dbOperation() {
                            msgModel.setIsAccepted(-3);
                            handler.sendEmptyMessage(1);
                        }
                    });
                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            gotoGroupProfilePage(context, msgModel.getGroupId());
                        }
                    });

                    break;

                // Type 5 marks itself with state -3 the same way as type 4, then shows a single
                // enabled group-chat button. A tap on the button or on the item opens the chat.
                case 5: {
                    // 设为已读
                    DBEvent.post(new NoArgDBRequest() {
                        @Override
                        public void dbOperation() {
                            msgModel.setIsAccepted(-3);
                            handler.sendEmptyMessage(1);
                        }
                    });
                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    {
                        // Unlike type 2, the button is made visible and enabled before its style
                        // is set, and btnRight is hidden last; the resulting state is the same.
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnLeft.setEnabled(true);
                        holder.btnLeft.setTextAppearance(context, R.style.lbs_group_sys_btn);
                        holder.btnLeft.setBackgroundResource(R.drawable.btn_valid_prs);
                        holder.btnLeft.setText(R.string.lbs_group_group_chat);
                        holder.btnRight.setVisibility(View.GONE);

                        holder.btnLeft.setOnClickListener(new OnClickListener() {
                            public void onClick(View v) {
                                gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                            }
                        });
                    }

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName()); // 群聊
                        }
                    });

                }
                break;

                // Type 6 fetches group info on a new thread like type 2, but it maps the reply to
                // different types and offers an enter-group button while the item tap opens the
                // profile page.
                case 6: {
                    new Thread() {
                        public void run() {
                            ServiceProvider.getGroupInfo(new INetResponse() {

                                                  public void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
                                                      Log.d("MARK",
                                                            "LBSGroupSysMsgAdapter - 取/group/get 响应 - 管理员通知 - resp = "
                                                            + jsonValue);

                                                      if (jsonValue instanceof JsonObject) {
                                                          Log.d("MARK", "res is JsonObject");
                                                          JsonObject object = (JsonObject) jsonValue;
                                                          // Treats both a missing and an empty error_code as
                                                          // success before parsing.
                                                          if (null == object.getJsonValue("error_code")
                                                              || "".equals(object.getString("error_code"))) {
                                                              GroupInfo groupInfo = parseGroupInfo(object);
                                                              Log.d("MARK", String.valueOf(groupInfo));
                                                              // Example: groupType 0 keeps the entry at type 6
                                                              // with state 0, so each later bind repeats the
                                                              // request. Any other groupType, or the specific
                                                              // error code below, turns it into type 5 with state
                                                              // 2, so the next bind draws the group-chat button
                                                              // and marks the model -3.
                                                              if (groupInfo.groupType == 0) {
                                                                  setMsgHandleResult(6,
                                                                                     msgModel.getGroupId(),
                                                                                     msgModel.getUserId(),
                                                                                     0);
                                                              } else {
                                                                  setMsgHandleResult(5,
                                                                                     msgModel.getGroupId(),
                                                                                     msgModel.getUserId(),
                                                                                     2);
                                                              }
                                                              return;
                                                          }
                                                          // A reply that is not a JSON object falls through
                                                          // without any log, unlike case 2.
                                                          if ("1740208".equalsIgnoreCase(object.getString("error_code"))) {
                                                              setMsgHandleResult(5,
                                                                                 msgModel.getGroupId(),
                                                                                 msgModel.getUserId(),
                                                                                 2);
                                                          } else {
                                                              Log.e("MARK", object.getString("error_msg"));
                                                          }
                                                      }
                                                  }
                                              }, msgModel.getGroupId());
                        }
                    }.start();

                    // The head image and the texts are set on the UI thread right away; the thread
                    // started above only affects msgList later.
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    {
                        holder.btnLeft.setVisibility(View.VISIBLE);
                        holder.btnRight.setVisibility(View.GONE);
                        // The label differs from type 2, but the click still calls gotoGroupChat.
                        holder.btnLeft.setText(R.string.lbsgroup_sys_msg_item_btn_entergroup);
                        holder.btnLeft.setTextAppearance(context, R.style.lbs_group_sys_btn);
                        holder.btnLeft.setBackgroundResource(R.drawable.btn_valid_prs);
                        holder.btnLeft.setEnabled(true);
                        holder.btnLeft.setOnClickListener(new OnClickListener() {

                            public void onClick(View v) {
                                gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                            }
                        });
                    }

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {
                            // Here the item tap goes to the profile page, while the button goes to
                            // the chat.
                            gotoGroupProfilePage(context, msgModel.getGroupId()); // 群主页
                        }
                    });

                }
                break;


                // Type 7 hides both buttons and sets no item listener of its own.
                case 7: {
                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // Only the clickable flag is changed here, and no listener is set or cleared.
                    holder.itemLayout.setClickable(false); // 不接受点击事件
                }
                break;

                // Type 8 follows type 1's layout, but it reads acceptance states 2 and 3 rather
                // than 0 and 1, and the two disabled labels are swapped.
                case 8: {
                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // Example: isAccepted 2 shows lbs_group_alread_agreed, 3 shows
                    // lbs_group_agreed, and 0 or -3 fall to the default branch with both buttons.
                    switch (msgModel.getIsAccepted()) {

                        case 2: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.GONE);

                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setText(R.string.lbs_group_alread_agreed);
                            holder.btnLeft.setEnabled(false);
                        }
                        break;

                        case 3: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.GONE);

                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setText(R.string.lbs_group_agreed);
                            holder.btnLeft.setEnabled(false);
                        }
                        break;

                        default: {

                            holder.btnLeft.setVisibility(View.VISIBLE);
                            holder.btnRight.setVisibility(View.VISIBLE);
                            holder.btnLeft.setEnabled(true);
                            holder.btnRight.setEnabled(true);
                            // In this branch the right button gets its text, style, background and
                            // agree listener first, and the left button is then given the reject
                            // text, disabled-looking style and listener.
                            holder.btnRight.setText(R.string.lbs_group_agree);
                            holder.btnRight.setTextAppearance(context,
                                                              R.style.lbs_group_sys_btn);
                            holder.btnRight.setBackgroundResource(R.drawable.btn_valid_prs);
                            // 同意按钮的点击事件
                            holder.btnRight.setOnClickListener(new LBSGroupSysMsgAdapter$15(this, holder, msgModel));
                            holder.btnLeft.setText(R.string.lbs_group_reject);
                            holder.btnLeft.setTextAppearance(context,
                                                             R.style.lbs_group_sys_btn_disabled);
                            holder.btnLeft.setBackgroundResource(R.drawable.lbs_group_sys_btn_disabled);
                            // 拒绝按钮的点击事件
                            holder.btnLeft.setOnClickListener(new LBSGroupSysMsgAdapter$16(this, holder, msgModel));
                        }
                        break;
                    }

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            gotoGroupChat(context, Long.valueOf(msgModel.getGroupId()), msgModel.getUserName());
                        }
                    });
                }
                break;

                // Type 9 hides both buttons. Its item tap opens the profile page and then sends
                // handler message 1, which only logs.
                case 9: {

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            // 群主页
                            gotoGroupProfilePage(context, msgModel.getGroupId());

                            handler.sendEmptyMessage(1);
                        }
                    });
                }
                break;

                // Type 10 has the same layout and click target as types 3 and 11 to 15.
                case 10: {

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件 // 群主页
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            gotoGroupProfilePage(context, msgModel.getGroupId());
                        }
                    });
                }
                break;

                // Types 11 to 14 share one body: no buttons, and a tap opens the group profile
                // page.
                case 11:
                case 12:
                case 13:
                case 14: {
                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            // 群主页
                            gotoGroupProfilePage(context, msgModel.getGroupId());
                        }
                    });
                }
                break;

                // Type 15 is drawn exactly like types 11 to 14.
                case 15: {

                    // 设置头像
                    loadHeadImage(holder.headImg, msgModel.getHeadUrl());

                    // 设置标题
                    holder.title.setText(msgModel.getUserName());

                    // 设置时间
                    holder.time.setText(formatTime(msgModel.getMsgTime()));

                    // 设置内容
                    holder.msgContentTV.setText(msgModel.getGroupMsgDescription());

                    // 隐藏两个按钮
                    holder.btnLeft.setVisibility(View.GONE);
                    holder.btnRight.setVisibility(View.GONE);

                    // 每条消息的点击事件
                    holder.itemLayout.setOnClickListener(new OnClickListener() {

                        public void onClick(View v) {

                            gotoGroupProfilePage(context, msgModel.getGroupId()); // 群主页
                        }
                    });
                }
                break;

                // An unknown type is only logged, so the recycled holder keeps whatever the
                // previous bind wrote into it.
                default: {
                    Log.e("MARK",
                          "LBSGroupSysMsgAdapter - 群消息类型不合法，msgModel.getGroupMsgType()"
                                  + msgModel.getGroupMsgType());
                }
            }
        }
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the adapter, so
     * construction must happen on a thread that has one. DBEvent requests and click listeners in
     * setContentView and setMsgHandleResult send what 1 here.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Message 1 only writes a debug log and does not call notifyDataSetChanged. Every
            // other value is ignored.
            switch (msg.what) {

                case 1:

                    Log.d(LOG_TAG, "handleMessage");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 同意或者拒绝之后，更改列表中对应消息的类型和处理结果
     */
    void setMsgHandleResult(final int groupMsgType, final Long groupId,
                                    final Long requestUserId, final int msgHandleState) {

        // Both Long arguments are unboxed during the search, so they must be non-null. With a null
        // msgList, nothing is posted and the call is only logged.
        if (msgList != null) {
            DBEvent.post(new NoArgDBRequest() {
                @Override
                public void dbOperation() {
                    // The loop runs inside the DBEvent request, not on the calling thread, so the
                    // list is read and the model changed wherever DBEvent runs its requests.
                    boolean isUpdatedListModel = false;
                    // Only the first model whose group id and user id both match is changed,
                    // because the loop breaks on that match. A duplicate pair later in the list
                    // keeps its old type and state.
                    for (int i = 0; i < msgList.size(); i++) {
                        final LBSGroupSysMsgModel sysMsg = (LBSGroupSysMsgModel) msgList.get(i);
                        // 查找对应的消息
                        if (groupId.longValue() == sysMsg.getGroupId()
                                && requestUserId.longValue() == sysMsg.getUserId()) {
                            sysMsg.setGroupMsgType(groupMsgType);
                            sysMsg.setIsAccepted(msgHandleState);
                            isUpdatedListModel = true;
                            break;
                        }
                    }
                    // The handler is notified only when a match was found, so a search with no
                    // match changes nothing and sends nothing.
                    if (isUpdatedListModel) {
                        if (handler != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            });

        } else {
            Log.e("MARK", "LBSGroupSysMsgAdapter - setMsgHandleResult - mSysMsgList == null");
        }
    }

    /**
     * The three Long ids are unboxed when the request is built, so each must be non-null. The
     * response is only logged and does not change msgList.
     */
    void requestGroupJoin(Long request_user_id, final boolean isConsent, Long group_id,
                                  Long news_id) {

        INetResponse listener = new INetResponse() {

            public void onResponse(INetRequest req, JsonValue response) {

                Log.d("MARK",
                      "LBSGroupSysMsgAdapter - requestGroupJoin - 群成员审核请求/group/join - INetResponse : obj="
                              + response);

                if (response instanceof JsonObject) {
                    Log.e("MARK", "response is JsonObject");

                    JsonObject object = (JsonObject) response;
                    // A reply counts as success only when there is no error_code and the result
                    // string is "1"; both outcomes are only logged.
                    if (null == object.getJsonValue("error_code")) {

                        String result = object.getString("result");

                        if ("1".equalsIgnoreCase(result)) {
                            Log.d("MARK", "成功, isConsent = " + isConsent);
                        } else {
                            Log.d("MARK", "失败");
                        }

                    } else {
                        Log.e("MARK", "错误，失败");
                    }
                } else {
                    Log.e("MARK",
                          "群审核申请 - 群成员审核请求 - requestGroupJoin 响应： jsonValue 不是 rrJsonObject,"
                                  + response);

                }
            }
        };

        // 群审核申请 - 群成员审核请求
        ServiceProvider.joinGroup(listener, request_user_id.longValue(), group_id.longValue(),
                          news_id.longValue(), StatisticsEnum.ClickTypeToGroupProfile.message, false);
    }

    /**
     * 跳转到群主页
     * 
     * @param id
     *            群ID
     */
    public static void gotoGroupProfilePage(Context mContext, long id) {

        // Static, so callers need only a Context. A null context is logged and nothing opens, and
        // every open is tagged with the message click type.
        if (mContext == null) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - gotoGroupProfilePage - mContext == null");
        } else {
            LbsGroupFeedFragment.openGroupFeed(mContext, id,
                                   StatisticsEnum.ClickTypeToGroupProfile.message);
        }
    }

    /**
     * 跳转到 个人主页 userId 用户ID userName 用户名称
     */
    static void gotoUserProfilePage(Context mContext, long userId, String userName) {

        // Both a non-zero user id and a non-null name are required; if either is missing, the call
        // is only logged and no page opens.
        if (userId != 0 && userName != null) {
            UserFragment.show(mContext, userId, userName);
        } else {
            Log.e("MARK",
                  "LBSGroupSysMsgAdapter - gotoUserProfilePage - 获取用户名及ID失败， userId = "
                          + userId + ", userName = " + userName);
        }
    }

    /**
     * Shows the head image for a row, using the cached bitmap when there is one and otherwise
     * starting a load whose callback writes into the same ImageView. On a null view or an empty
     * URL it returns at once, and the view keeps whatever image it already shows.
     */
    private void loadHeadImage(ImageView headView, String url) {

        if (headView == null || TextUtils.isEmpty(url)) {
            return;
        }

        final ImageView finalHeadView = headView;
        final String finalUrl = url;

        // The same request object is used both for the cache lookup and for the load, so both use
        // the same URL.
        HttpImageRequest httpImageRequest = new HttpImageRequest(url, true);

        // The callback holds the ImageView captured here, so it writes to that view whenever the
        // load finishes.
        HttpImageCallback callback = new HttpImageCallback() {
            @Override
            public void onFullImage(HttpImageRequest request, Bitmap bitmap) {
                // The image is cleared before the new bitmap is set, both here and in onError.
                finalHeadView.setImageBitmap(null);
                finalHeadView.setImageBitmap(bitmap);
            }

            @Override
            public void onError(HttpImageRequest request) {
                // When the load fails and no default head bitmap exists, the view keeps its
                // current image.
                if (Variables.defaultHeadBitmap != null) {
                    finalHeadView.setImageBitmap(null);
                    finalHeadView.setImageBitmap(Variables.defaultHeadBitmap);
                }
            }

            @Override
            public String getUri() {
                return finalUrl;
            }
        };

        // A cache hit is shown at once, so no callback is created for that path.
        Bitmap bitmap = imageLoader.fetchBitmap(httpImageRequest);

        if (null != bitmap) {
            headView.setImageBitmap(bitmap);
        } else {
            // loadWithoutView reports whether a load began. On false, the default head bitmap is
            // shown if one exists; otherwise the view is left as it was.
            boolean loadStarted = imageLoader.loadWithoutView(httpImageRequest, callback);
            if (!loadStarted) {
                // 显示默认图片
                if (Variables.defaultHeadBitmap != null) {
                    headView.setImageBitmap(Variables.defaultHeadBitmap);
                }
            }
        }
    }

    /**
     * 获取群信息 从jsonValue中取出GroupInfo对象
     */
    static GroupInfo parseGroupInfo(JsonObject jsonValue) {

        // Builds a GroupInfo from a group reply. The reply must contain a non-empty
        // group_admin_list, because its first element is read without a size check.
        GroupInfo mGroupInfo = new GroupInfo();

        JsonArray mJsonArrGroupAdministrators = jsonValue.getJsonArray("group_admin_list");

        // The JSON array is copied into a plain array so its first element can be read as a
        // JsonObject.
        JsonObject[] arr = new JsonObject[mJsonArrGroupAdministrators.size()];
        JsonObject adminGroup = null;
        mJsonArrGroupAdministrators.copyInto(arr);
        adminGroup = arr[0];

        // With a non-zero count, member_list must have at least one entry, and the first entry
        // supplies the admin id and name. With a count of zero, both admin fields keep their
        // GroupInfo defaults.
        if (adminGroup.getNum("count") != 0) {
            JsonArray mJsonArrGroupAdministratorsMember = adminGroup.getJsonArray("member_list");

            JsonObject[] adminMembers = new JsonObject[mJsonArrGroupAdministratorsMember.size()];
            JsonObject firstAdmin = null;
            mJsonArrGroupAdministratorsMember.copyInto(adminMembers);
            firstAdmin = adminMembers[0];

            mGroupInfo.adminUserId = firstAdmin.getNum("user_id");
            mGroupInfo.adminName = firstAdmin.getString("user_name");
        }

        // group_id is read twice, as a number here and as text into groupIdText below.
        mGroupInfo.groupId = jsonValue.getNum("group_id");
        mGroupInfo.groupName = jsonValue.getString("group_name");
        mGroupInfo.description = jsonValue.getString("group_description");
        // The numeric fields are read with getNum and cast to int for the count, type, joined,
        // max-count and notify fields.
        mGroupInfo.memberCount = (int) jsonValue.getNum("group_members_count");
        mGroupInfo.groupType = (int) jsonValue.getNum("group_type");
        mGroupInfo.hasJoined = (int) jsonValue.getNum("has_already_joined");
        mGroupInfo.maxMemberCount = (int) jsonValue.getNum("max_member_count");
        mGroupInfo.imageUrl = jsonValue.getString("group_img_url");
        mGroupInfo.notifyType = (int) jsonValue.getNum("notify_type");
        mGroupInfo.groupNumber = jsonValue.getString("group_number");
        mGroupInfo.groupIdText = jsonValue.getString("group_id");
        mGroupInfo.mainUrl = jsonValue.getString("group_main_url");

        // The place name and coordinates are read only for group type 1 and keep their defaults
        // for any other type.
        if (mGroupInfo.groupType == 1) {
            mGroupInfo.poiName = jsonValue.getString("poi_name");
            mGroupInfo.latitude = jsonValue.getDouble("latitude");
            mGroupInfo.longitude = jsonValue.getDouble("longitude");
        }

        return mGroupInfo;
    }



    /**
     * Converts a numeric time string with DateFormat.formatListTime. Null or empty input is logged
     * and returns null, while text that Long.parseLong cannot read throws NumberFormatException,
     * which the debug log line would raise first.
     */
    private static String formatTime(String time) {

        String formatedTime = null;

        if (!TextUtils.isEmpty(time)) {

            Log.d("MARK", "TIME = " + time + ", formatedTime = "
                    + DateFormat.formatListTime(Long.parseLong(time)));

            // The same conversion runs a second time here, after the log line, to produce the
            // returned value.
            formatedTime = DateFormat.formatListTime(Long.parseLong(time));
        } else {
            Log.e("MARK", "LBSGroupSysMsgAdapter - 时间转换出错 - timeStr = " + time);
        }

        return formatedTime;
    }



    /**
     * 删除该条系统消息
     */
    private void removeNewsByNewsId(long newsId) {

        String logInfo = "";

        logInfo = "removeNewsByNewsId newsId = " + newsId;

        // Sends the same removal request that getView sends for every bound row, and only logs the
        // response.
        ServiceProvider.removeNewsByNewsId(new INetResponse() {

            public void onResponse(INetRequest req, JsonValue response) {

                Log.d(LOG_TAG, "removeNewsByNewsId " + response);
            }
        }, newsId);
    }

    /**
     * 跳转到群聊
     */
    void gotoGroupChat(final Context mContext, long groupId, String groupName) {

        // A null context is logged, and no chat or broadcast is started.
        if (mContext == null) {
            Log.e("MARK", "LBSGroupSysMsgAdapter - gotoGroupChat - mContext == null");
        } else {
            // Opens the group chat with the group id as the chat id and the given name as its
            // title, as a group source with a normal message action.
            ChatContentFragment.startChat(mContext, groupId, groupName, MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
            // This broadcast goes out at once, in the same call that starts the chat.
            mContext.sendBroadcast(new Intent("chatcontact_finish_self_action"));
            // The refresh and system-message broadcasts are posted on the application handler and
            // sent 1000 ms later, using the context captured in mContext.
            RenrenApplication.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.sendBroadcast(new Intent("chatcontact_force_refresh_new_msg"));
                    mContext.sendBroadcast(new Intent("systemmsg_finish_self_action"));
                }
            }, 1000);

        }
    }

    /**
     * [内部类]ViewHolder，加快效率
     */
    @ViewMapping(id=R.layout.v6_0_3_lbsgroup_sys_msg_list_item)
    public static class ViewHolder {

        /**
         * Instances come from ViewMapUtil.mapViewHolder in getView, and every branch of
         * setContentView writes these fields. Each field is bound to the view with the annotated
         * id, so the ids must match the row layout.
         */
        @ViewMapping(id=R.id.lbsgroup_sys_msg_item_linearlayout)
        View itemLayout; // 子项布局
        @ViewMapping(id=R.id.lbsgroup_sys_msg_headphoto)
        ImageView headImg; // 标题头像
        @ViewMapping(id=R.id.lbsgroup_sys_msg_title)
        TextView title; // 标题
        @ViewMapping(id=R.id.lbsgroup_sys_msg_time)
        TextView time; // 时间
        @ViewMapping(id=R.id.lbsgroup_sys_msg_msg_content)
        TextView msgContentTV; // 内容
        /**
         * Carries the disabled state labels, the reject action, or the group-chat and enter-group
         * actions, depending on the message type.
         */
        @ViewMapping(id=R.id.lbsgroup_sys_msg_buttonLeft)
        Button btnLeft;
        /**
         * Shown only in the pending branch of types 1 and 8, where it holds the agree action;
         * every other branch hides it.
         */
        @ViewMapping(id=R.id.lbsgroup_sys_msg_buttonRight)
        Button btnRight;
    }

}
