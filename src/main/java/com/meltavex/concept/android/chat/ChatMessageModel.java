/*
 * ChatMessageModel wraps one stored MessageHistory record so that the chat screen can show and
 * send it. The constructor copies display fields out of the record, getFacade picks a view facade
 * from the message type, and notifyState/notifyProgress forward changes to the single registered
 * observer. send2 sends the record's message node; success or failure writes a new status back to
 * the record, saves it, and posts the stored MessageSendCallBack to the application handler. The
 * static helpers build and save a new outgoing record inside a DB request, wrap it in a model, and
 * send it through setAdapter or send2, while sendReceipt acknowledges a session and isTimeout
 * compares two times.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.utils.CObserver;
import com.meltavex.concept.android.chat.utils.CSubject;
import com.meltavex.concept.android.chat.utils.ChatItemFacade;
import com.meltavex.concept.android.chat.utils.CommonChatItemType;
import com.meltavex.concept.android.chat.utils.FacadeFactory;
import com.meltavex.concept.android.chat.utils.MessageSendCallBack;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.MessageUtils;
import com.meltavex.concept.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.concept.android.network.talk.actions.action.message.ChatResponsableMessage;
import com.meltavex.concept.android.network.talk.db.FeedToTalkType;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.network.talk.eventhandler.EventType;
import com.meltavex.concept.android.network.talk.eventhandler.NodeMessage;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.android.network.talk.xmpp.node.Ack;
import com.meltavex.concept.android.network.talk.xmpp.node.Album;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed;
import com.meltavex.concept.android.network.talk.xmpp.node.LbsActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.talk.StatusNotificationAction;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.Serializable;
import com.meltavex.concept.android.network.talk.xmpp.node.Item;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageModel implements CSubject, FeedToTalkType, Serializable {
	/**
	 *聊天信息对象
	 */

	private static final long serialVersionUID = 1L;
	/**
	 * Backing record for this model; most getters and every send path read from it and write to
	 * it, so replacing it through setHistory changes what later calls see.
	 */
	private long sendTime;
	public String audioUrl = "";
	public boolean enabled = true;
	public long playStartTime = 0;
	public boolean playing = false;
	private String label;
	public boolean failed = false;
	/**
	 * Only one observer is kept; registering a new one replaces the old one.
	 */
	public CObserver observer = null;
	/**
	 * Last value given to notifyState, stored even when no observer is registered.
	 */
	public int state = 3;
	MessageHistory history;
	public boolean canResend = false;
	public String content;
	/**
	 * Shared by every instance and read by isTimeout; 300000 ms is five minutes.
	 */
	private static int timeoutMillis = 300000;

	/**
	 * Feed to Talk data model
	 */
	private FeedDataModel feedData = null;

	/**
	 * Read by send2 once, when sending starts, so a callback set afterwards does not affect that
	 * send.
	 */
	private MessageSendCallBack sendCallBack;
	public long toUid;
	public List<Item> newsItems = new ArrayList<Item>();
	public long timestamp;

	/**
	 * The copies below are taken once: content and audioUrl keep the data0 value the record had at
	 * construction, even if data0 is changed later.
	 */
	public ChatMessageModel(final MessageHistory history) {
		this.history = history;
		content = history.data0;
		Pair<Long, Long> pair = this.history.getFromAndToUid();
		long fromUid = pair.first;
		toUid = pair.second;
		String fname = history.fname;
		// newsItems is replaced only when the record carries an app message with news items;
		// otherwise it stays the empty list set in its declaration.
		if (history.appMsg != null && history.appMsg.newsItems != null) {
			newsItems = history.appMsg.newsItems.newsItems;
		}
		timestamp = history.timeStamp;
		this.history.playTime = history.playTime;
		if (history.type == MessageType.AUDIO) {
			audioUrl = history.data0;
		}

		// Built last, after the fields above are set, with this model passed in.
		feedData = new FeedDataModel(this);
	}

	/**
	 * FEED_TO_TALK, APPMSG and GROUP_FEED records use their own sub-type to choose a facade, and
	 * every other type is looked up by message type. For APPMSG the code needs appMsg to be
	 * non-null and its type to be numeric, because Integer.parseInt throws on a non-numeric value.
	 */
	public ChatItemFacade getFacade() {
		MessageHistory history = this.history;
		if (history.type == MessageType.FEED_TO_TALK) {
			return FacadeFactory.getInstance().getFeedFacade(
					history.feedTalk.type);
		} else if (history.type == MessageType.APPMSG) {
			String type = history.appMsg.type.getValue();
			if (CommonChatItemType.fromCode(Integer.parseInt(type)) ==
					CommonChatItemType.MULTI_PHOTO_TEXT) {
				// A multi-photo-text message with 3 items gets the facade built with true, one
				// with 1 item gets it with false, and one with 0 items gets no facade at all
				// (null), so callers must handle null.
				if (history.appMsg.newsItems.newsItems.size() > 1) {
					return FacadeFactory.getInstance()
					.getChatFacade(type, true);
				} else if (history.appMsg.newsItems.newsItems.size() == 1) {
					return FacadeFactory.getInstance()
					.getChatFacade(type, false);
				} else {
					return null;
				}
			} else {
				return FacadeFactory.getInstance().getChatFacade(type, false);
			}
		} else if (history.type == MessageType.GROUP_FEED) {
			return FacadeFactory.getInstance().getGroupFeedFacade(
					history.groupFeed.newsFeedType);
		} else {
			return FacadeFactory.getInstance()
			.getByMessageType(history.type);
		}
	}

	@Override
	public void notifyState(int state) {
		this.state = state;
		if (observer != null) {
			observer.onMessageDirection(state, history.direction);
		}
	}

	@Override
	public void notifyProgress(int total, int current) {
		if (observer != null) {
			observer.onProgressChanged(total, current);
		} else {
			Object[] args = {history.type, history.data0, history.data1,
					history.msgKey, history.localId};
			T.trace();
		}
	}

	@Override
	public void registerObserver(CObserver Observer) {
		if (Observer != null) {
			Observer.onSubjectUpdated();
			Observer.onSubjectChanged(this);
			this.observer = Observer;
		} else {
			this.observer = null;
		}
	}

	@Override
	public void unregisterObserver(CObserver Observer) {
		// Cleared only when the same instance is passed, so a stale observer cannot unhook one
		// that replaced it.
		if (this.observer == Observer) {
			this.observer = null;
		}
	}

	public FeedDataModel getFeedData() {
		return feedData;
	}

	/**
	 * 点击录音播放后剩余的播放秒数，未开始播放或已播完时返回 -1
	 */
	public int getPlayTimeLeft() {
		// Seconds since play started, computed even when playing never began. For example, with
		// playTime 15, a start 10 s ago gives 5 and a start 20 s ago gives -1; a playStartTime of
		// 0 always gives -1.
		int passTime = (int) ((System.currentTimeMillis() - playStartTime) / 1000);
		Methods.traceDetailed(null, "voicetime", "time---" + passTime);
		if (playStartTime != 0 && (passTime <= history.playTime)) {
			return history.playTime - passTime;
		} else {
			return -1;
		}
	}

	public void setSendCallBack(MessageSendCallBack callBack) {
		this.sendCallBack = callBack;
	}

	public MessageSendCallBack getSendCallBack() {
		return this.sendCallBack;
	}

	public void setStatus(MessageStatus status) {
		this.history.status = status;
	}

	public void setHistory(MessageHistory history) {
		this.history = history;
	}

	public MessageHistory getHistory() {
		return history;
	}

	public boolean isReceived() {
		return history.direction == MessageDirection.RECV_FROM_SERVER;
	}

	public boolean isSendFailed() {
		return history.status == MessageStatus.SEND_FAILED;
	}

	/**
	 * The message's outcome arrives through the BaseSendAction hooks below, or through the status
	 * override on the message. Each hook runs the persistence step first and the UI callback after
	 * it.
	 */
	public void send2() {
		Methods.ignoreMessage("=============>>>>>>>>  " + history.data2);
		Object[] args = {history.type, history.data0, history.data1,
				history.msgKey, history.localId};
		T.trace();

		// Captured into a final local so that the posted runnables use the callback in place at
		// send time.
		final MessageSendCallBack back = sendCallBack;

		final BaseSendAction action = new BaseSendAction(history) {
			@Override
			public void onSendSuccess() {
				Methods.ignoreMessage("sendSuccess ======>>>>>  "
						+ history.data2);
				Object[] args = {history.type, history.data0, history.data1,
						history.msgKey, history.localId};
				T.trace();
				Methods.traceDetailed(null, "chatsend" , "sendSuccess");
				// The status is saved before the callback is posted, so a list reload triggered by
				// the callback reads the updated status.
				history.status = MessageStatus.SEND_SUCCESS;
				history.save();
				RenrenApplication.getHandler().post(new Runnable() {
					public void run() {
						if (back != null) {
							back.onSendSuccess();
						} else {
							Object[] args = {history.type, history.data0,
									history.data1, history.msgKey,
									history.localId};
							T.trace();
						}
					}
				});
			}

			@Override
			public void onSendFailed() {

				Object[] args = {history.type, history.data0, history.data1,
						history.msgKey, history.localId};
				T.trace();
				history.status = MessageStatus.SEND_FAILED;
				history.save();
				RenrenApplication.getHandler().post(new Runnable() {
					public void run() {
						if (back != null) {
							back.onSendFailed();
						} else {
							Object[] args = {history.type, history.data0,
									history.data1, history.msgKey,
									history.localId};
							T.trace();
						}
					}
				});
				if (canResend) {
				}
			}

			@Override
			public void onUpdate() {
				Methods.traceDetailed(null, "chatsend" ,"onUpdate");
				// sessionId is parsed as a long, so a non-numeric session id throws here; the list
				// is reloaded only if an adapter is registered for that session.
				if(Variables.sessionMap.containsKey(Long.parseLong(history.sessionId))){
					ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap
					.get(Long.parseLong(history.sessionId));
					adapter.loadRecentMessages();
				}

			}

		};

		ChatResponsableMessage message = new ChatResponsableMessage(history
				.getMessageNode(), action) {
			@Override
			public void onStatusChanged(int status) {
				super.onStatusChanged(status);
				// Statuses 3 and 5 are both routed to the same failure handling as onSendFailed,
				// after the base class has processed the status; other statuses get only the base
				// handling.
				switch (status) {
				case 3:
					action.onSendFailed();
					break;
				case 5:
					action.onSendFailed();
					break;
				}
			}
		};
		message.send();
	}
	
	/**
	 * Attaches a callback that reloads the session's chat list, then starts the send. The adapter
	 * is looked up once, here, and may be null, so every callback checks it. Failure does nothing
	 * beyond what send2 already saves.
	 */
	public static void setAdapter(ChatMessageModel cm , final long sessionId){

		final ChatListAdapter adapter = (ChatListAdapter) Variables.sessionMap
		.get(sessionId);

				cm.setSendCallBack(new MessageSendCallBack() {
					@Override
					public void onSendStart() {
						if (adapter != null) {
							adapter.loadRecentMessages();
						}
					}

					@Override
					public void onSendSuccess() {
						if (adapter != null) {
							adapter.loadRecentMessages();
						}
					}

					@Override
					public void onSendFailed() {
					}
				});
				cm.send2();
	}
	
	public static void sendGroupAlbum(Room room, Album album, String sourceId, String desc){
		
		// Nothing is sent unless the album has a photo list.
		if (album == null || album.photos == null || album.photos.photoList == null) {
            return;
        }
		// Final copies let the anonymous DB request capture the parameters.
		final Room r = room;
		final Album a = album;
		final String sourceIdLocal = sourceId;
		final String desc2 = desc;
		
		DBEvent.sendDbRequest(new SampleDBUIRequest() {

            @Override
            public void dbOperation() {
            	MessageHistory history = ChatUtil.createGroupMessage(r, "" , "", MessageType.GROUP_FEED , 0);
            	GroupFeed groupFeed = new GroupFeed();
            	groupFeed.newsFeedSourceId = sourceIdLocal;
				groupFeed.groupId = r.roomId;
				// The feed type depends only on the photo count: one value for more than one
				// photo, another for one or zero.
				groupFeed.newsFeedType = a.photos.photoList.size() > 1 ? String.valueOf(1622) : String.valueOf(1621);
				groupFeed.newsFeedUserId = Variables.userId + "";
				groupFeed.newsFeedUserName = Variables.userName;
				groupFeed.description = desc2;
				groupFeed.album = new Album();
				groupFeed.album = a;
				groupFeed.isShare = "0";
				history.groupFeed = groupFeed;
				
				// Saved before the model is created and sent, so the stored record exists when the
				// send callbacks reload the list.
				history.save();
				
				ChatMessageModel cm = new ChatMessageModel(history);
				// roomId must be numeric, since it is also the key of the adapter map.
				setAdapter(cm , Long.parseLong(r.roomId));
				
            }

            @Override
            public void onDbOperationFinishInUI() {
            }
        });
	}

	public static void sendGroupFeed(final String groupId, final String sourceId, final String desc) {
        // parseLong runs before the description check, so a null or non-numeric sourceId throws
        // instead of being skipped; a sourceId of 0 or less, or an empty description, sends
        // nothing.
        if (Long.parseLong(sourceId) > 0 && !TextUtils.isEmpty(desc)) {
           DBEvent.sendDbRequest(new SampleDBUIRequest() {

                @Override
                public void dbOperation() {
                	Room r = Room.getRoom(groupId, "");
                	// The record is filled in field by field here rather than through ChatUtil,
                	// marked as outgoing, group-sourced and still sending, and spoken by the
                	// current user.
                	MessageHistory history = new MessageHistory();
                	history.direction = MessageDirection.SEND_TO_SERVER;
        			history.source = MessageSource.GROUP;
        			history.sessionId = groupId;
        			history.status = MessageStatus.SEND_ING;
        			history.fname = Variables.userName;
        			history.type = MessageType.GROUP_FEED;
        			history.room = r;
        			history.speaker = Contact.getContact(String.valueOf(Variables.userId),
        					Variables.userName, Variables.headUrl);
        			
        			GroupFeed groupFeed = new GroupFeed();
					groupFeed.groupId = groupId;
					groupFeed.newsFeedType = String.valueOf(1620);
					groupFeed.newsFeedSourceId = sourceId;
					groupFeed.newsFeedUserId = Variables.userId + "";
					groupFeed.newsFeedUserName = Variables.userName;
					groupFeed.description = desc;
					groupFeed.isShare = "0";
					history.groupFeed = groupFeed;
					
					history.save();
					
					ChatMessageModel cm = new ChatMessageModel(history);
					setAdapter(cm, Long.parseLong(groupId));
                }

                @Override
                public void onDbOperationFinishInUI() {
                }
            });
        }
    }
	

	   /**
	    * Two things happen independently: a DB request creates and sends a READ_SECRET message for
	    * the original record, and a network call marks the secret as read using the original's
	    * data1. The network call does not wait for the DB request.
	    */
	   public static void sendHistoryRequest(final MessageHistory history) {

	        DBEvent.sendDbRequest(new DBInUiRequest<MessageHistory, ChatMessageModel>(history) {
	            private ChatMessageModel createModelFromHistory(MessageHistory oldHistory) {
	                MessageHistory nmh = null;
	                MessageSource source = oldHistory.source;
	                long sessionId = Long.valueOf(oldHistory.sessionId);
	                String url = oldHistory.data1;
	                long msgKey = oldHistory.msgKey;
	                // Only SINGLE and GROUP sources produce a message; any other source leaves nmh
	                // null, so nothing is saved or sent.
	                switch (source) {
	                    case SINGLE:
	                        nmh = ChatUtil.createSingleMessage(sessionId, "", "", MessageType.READ_SECRET, 0);
	                        break;
	                    case GROUP:
	                        // The group room is loaded by the numeric session id, which must be a
	                        // valid long or Long.valueOf throws above.
	                        Room room = Model.load(Room.class, "room_id=?", sessionId);
	                        nmh = ChatUtil.createGroupMessage(room, "", "", MessageType.READ_SECRET, 0);
	                }
	                ChatMessageModel cm;
	                if (nmh == null) {
	                    cm = null;
	                } else {
	                    // The model is created before data0 and data1 are overwritten, so its
	                    // content field keeps the factory's data0, not the msgKey.
	                    cm = new ChatMessageModel(nmh);
	                    // The new message points back at the original: data1 carries its URL and
	                    // data0 its msgKey as text.
	                    nmh.data1 = url;
	                    nmh.data0 = String.valueOf(msgKey);
	                    nmh.save();
	                }
	                return cm;
	            }

	            private void sendModel(ChatMessageModel cm) {
	                if (cm != null) {
	                    cm.send2();
	                }
	            }

	            @Override
	            public ChatMessageModel dbOperation(MessageHistory history) {
	                return createModelFromHistory(history);
	            }

	            @Override
	            public void onDbOperationFinishInUI(MessageHistory history, ChatMessageModel result) {
	                sendModel(result);
	            }
	        });
	        final String videoId = history.data1;
	        ServiceProvider.markSecretStatusRead(new INetResponse() {
	            @Override
	            public void onResponse(INetRequest request, JsonValue json) {
	                // The response is only logged; no local state changes when it arrives.
	                Methods.traceDetailed(null , "chat" , json.toJsonString());
	                String logMsg = "json " + json.toJsonString();
	            }
	        }, videoId);
	    }

	   /**
	    * Works like sendHistoryRequest, but always creates a single-chat CAPTURE_SREEN_SECRET
	    * message and makes no network call of its own.
	    */
	   public static void sendCaptureScreenSecret(final MessageHistory history) {
	        DBEvent.sendDbRequest(new DBInUiRequest<MessageHistory, ChatMessageModel>(history) {
	            private ChatMessageModel createModelFromHistory(MessageHistory oldHistory) {
	                MessageHistory nmh = null;
	                long sessionId = Long.valueOf(oldHistory.sessionId);
	                long msgKey = oldHistory.msgKey;
	                String url = oldHistory.data1;
	                nmh = ChatUtil.createSingleMessage(sessionId, "", "", MessageType.CAPTURE_SREEN_SECRET, 0);
	                ChatMessageModel cm;
	                if (nmh == null) {
	                    cm = null;
	                } else {
	                    cm = new ChatMessageModel(nmh);
	                    nmh.data1 = url;
	                    nmh.data0 = String.valueOf(msgKey);
	                    nmh.save();
	                }
	                return cm;

	            }

	            private void sendModel(ChatMessageModel cm) {
	                if (cm != null) {
	                    cm.send2();
	                }
	            }

	            @Override
	            public ChatMessageModel dbOperation(MessageHistory history) {
	                return createModelFromHistory(history);
	            }

	            @Override
	            public void onDbOperationFinishInUI(MessageHistory history, ChatMessageModel result) {
	                sendModel(result);
	            }
	        });
	    }
	   
	   /**
	    * Guards against a missing room, activity or location. The address inside the location must
	    * still be non-null, or reading it throws inside the DB step.
	    */
	   public static void sendLbsCancelGroupActivity(Room r , LbsActivity a) {
	        Methods.ignoreMessage("sendLbsCancleGroupActivity  act " + (a != null ? a.time : null)
	                + " location " + (a != null ? a.location : null));
	        if (a == null || a.location == null || r == null) {
	            return;
	        }
	        final Room room = r;
	        final LbsActivity activity = a;
	        
	        DBEvent.sendDbRequest(new SampleDBUIRequest() {

	            @Override
	            public void dbOperation() {
	            	String localUrl = "";
	            	// The model below is created before the data fields are filled, so its content
	            	// comes from the factory's data0.
	            	MessageHistory history = ChatUtil.createGroupMessage(room, "", localUrl, MessageType.LBS_GROUP_CANCEL_ACTIVITY, 0);
	            	ChatMessageModel cm = new ChatMessageModel(history);
	            	// data0, data1, data2 and data5 carry the activity's id, subject, time and
	            	// address.
	            	history.data0 = activity.id.getValue();
	            	history.data1 = activity.subject.getValue();
	            	history.data2 = activity.time.getValue();
	            	history.data5 = activity.location.address.getValue();
	            	history.save();
	            	setAdapter(cm, Long.parseLong(room.roomId));
	            	
	            }

	            @Override
	            public void onDbOperationFinishInUI() {
	            }
	        });
	    }

	   /**
	    * Builds the acknowledgement first and sends it last. In between, a broadcast tells the
	    * session screen to refresh, and for non-silent receipts the chat notification is cleared.
	    */
	   public static void sendReceipt(MessageSource source, String sessionId, boolean isSilent) {
	        Ack ack = MessageUtils.createAck(source, sessionId, isSilent);
	        Methods.traceDetailed(ChatMessageModel.class,"ack" , ack.toXMLString());
	        TalkManager.INSTANCE.getContext().sendBroadcast(new Intent(
	                ChatSessionContentFragment.ACTION_SESSION_UPDATED));
	        if(!isSilent)
	        {
	            // The notification id is the session id parsed as an int, so the id must be
	            // numeric and fit in an int.
	            StatusNotificationAction.clearChatNotification(Integer.parseInt(sessionId));
	        }
	        new NodeMessage(ack,EventType.DIRECT).send();
	    }

	   /**
	    * The order of the arguments does not matter. Times 0 and 300000 are not a timeout (the
	    * difference is equal, not greater); 0 and 300001 are.
	    */
	   public static boolean isTimeout(long timeOld, long timeNew) {
	        return Math.abs(timeNew - timeOld) > timeoutMillis;
	    }

}
