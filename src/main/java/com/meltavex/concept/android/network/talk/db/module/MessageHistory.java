/*
 * Stores one chat message part per row of the ORM table "history" and converts between rows and
 * XMPP Message nodes. Incoming nodes go through getModulesFromNode, which builds a header template
 * with getTemplateFromNode and then clones it once per rich-body child, choosing the message type
 * from the child's node name and the rich-body type. getMessageNode does the reverse for sending.
 * The save hooks assign message keys from the BaseSendAction counters, mark related secret-image
 * rows, update sessions and detect bursts of received messages. Non-column XMPPNode fields travel
 * through the "xml" column via the static INNER_NODE_FIELD_MAP, which onCreate must fill before
 * any save or query hook runs.
 */
package com.meltavex.concept.android.network.talk.db.module;

import android.text.TextUtils;
import android.util.Pair;

import com.meltavex.concept.android.network.talk.R;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.actions.IObtainHistory;
import com.meltavex.concept.android.network.talk.actions.action.message.BaseSendAction;
import com.meltavex.concept.android.network.talk.db.BaseTalkDao;
import com.meltavex.concept.android.network.talk.db.FeedToTalkType;
import com.meltavex.concept.android.network.talk.db.MessageDirection;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.MessageStatus;
import com.meltavex.concept.android.network.talk.db.MessageType;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Column;
import com.meltavex.concept.android.network.talk.db.orm.annotation.Table;
import com.meltavex.concept.android.network.talk.db.orm.query.Select;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.db.orm.util.ReflectionUtils;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.network.talk.utils.T;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.Address;
import com.meltavex.concept.android.network.talk.xmpp.node.Album;
import com.meltavex.concept.android.network.talk.xmpp.node.AppMsg;
import com.meltavex.concept.android.network.talk.xmpp.node.BusinessCard;
import com.meltavex.concept.android.network.talk.xmpp.node.FeedTalk;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed;
import com.meltavex.concept.android.network.talk.xmpp.node.GroupInfo;
import com.meltavex.concept.android.network.talk.xmpp.node.Id;
import com.meltavex.concept.android.network.talk.xmpp.node.Img;
import com.meltavex.concept.android.network.talk.xmpp.node.LbsActivity;
import com.meltavex.concept.android.network.talk.xmpp.node.Location;
import com.meltavex.concept.android.network.talk.xmpp.node.Message;
import com.meltavex.concept.android.network.talk.xmpp.node.Photo;
import com.meltavex.concept.android.network.talk.xmpp.node.Photos;
import com.meltavex.concept.android.network.talk.xmpp.node.Poi;
import com.meltavex.concept.android.network.talk.xmpp.node.RichBody;
import com.meltavex.concept.android.network.talk.xmpp.node.Subject;
import com.meltavex.concept.android.network.talk.xmpp.node.Time;
import com.meltavex.concept.android.network.talk.xmpp.node.Voice;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One row per displayable message part; a single incoming message with several rich-body children
 * becomes several rows that share localId and differ in location.
 */
@Table("history")
public final class MessageHistory extends Model implements IObtainHistory,
		FeedToTalkType {
	public static final String READ = "read";
	public static final String UNREAD = "unread";
	/**
	 * DESTORY and CAPTURE are written into data3 of SECRET_IMAGE rows whose data1 (resource id)
	 * matches a READ_SECRET or CAPTURE_SREEN_SECRET row, whichever of the two is saved first.
	 */
	public static final String DESTORY = "destory";
	public static final String CAPTURE = "capture";

	/**
	 * Stored in data1 of AUDIO rows; received and sent voices start as VOICE_PLAYED, and
	 * setAudioPlayed flips them in bulk.
	 */
	public static final String VOICE_PLAYED = "voice_played";
	public static final String VOICE_UNPLAYED = "voice_unplayed";

	/**
	 * Decides whether sessionId names a user (SINGLE) or a room (GROUP), and is part of every
	 * per-session query in the save hooks.
	 */
	@Column(value = "msg_source", notNull = true)
	public MessageSource source;

	/**
	 * Defaults to creation time; getTemplateFromNode replaces it with the node's time when that
	 * time parses as a long.
	 */
	@Column(value = "time_stamp", notNull = true)
	public long timeStamp = System.currentTimeMillis();

	/**
	 * For single chats this is the other party's user id, whichever side sent the message; for
	 * group chats it is the room id.
	 */
	@Column(value = "to_id", notNull = true)
	public String sessionId = null;

	@Column(value = "contact")
	public Contact speaker;

	@Column(value = "room")
	public Room room;

	@Column("status")
	public MessageStatus status;

	@Column(value = "direction", notNull = true)
	public MessageDirection direction;

	@Column(value = "type", notNull = true)
	public MessageType type;

	/**
	 * The data slots have no fixed meaning; each MessageType fills them differently, for example
	 * IMAGE uses data0 and data1 for head and original source, AUDIO uses data0 for the source and
	 * data3 for the mp3 source, and SECRET_IMAGE keeps the resource id in data1.
	 */
	@Column(value = "data0", notNull = true)
	public String data0;

	@Column("data1")
	public String data1;

	@Column("data2")
	public String data2;

	@Column("data3")
	public String data3;

	@Column("data4")
	public String data4;

	@Column("data5")
	public String data5;

	@Column("data6")
	public String data6;

	/**
	 * Image width and height for IMAGE rows, both 0 when either incoming value is missing or not
	 * all digits.
	 */
	@Column("num0")
	public int num0;

	@Column("num1")
	public int num1;

	@Column("fname")
	public String fname;

	/**
	 * Replaced by the rich body's localId in postProcessMessage; needInsert uses localId together
	 * with direction and location to detect a row that was already stored.
	 */
	@Column("local_id")
	public String localId = String.valueOf(System.nanoTime());

	/**
	 * Index of the child inside the rich body; clone does not change it, so getModulesFromNode
	 * sets it for each child.
	 */
	@Column("location")
	public int location = 0;

	@Column("playtime")
	public Integer playTime = 0;

	@Column("last_msg_key")
	public long lastMsgKey = 0;

	/**
	 * -1 until set from the incoming node or from the BaseSendAction counters in onBeginSave.
	 */
	@Column("msg_key")
	public long msgKey = -1;

	@Column("removed")
	public boolean isRemoveFromList = false;

	@Column("deleted")
	public boolean isDeleted = false;

	/**
	 * Persisted copy of whichever public XMPPNode field matches type.getNodeClass();
	 * setXmlNodeFromField fills it before writing and setXmlNodeFieldFromDB copies it back after
	 * loading.
	 */
	@Column("xml")
	private XMPPNode xmlNode;

	/**
	 * Not columns; these are reached through INNER_NODE_FIELD_MAP and saved through xmlNode.
	 */
	public AppMsg appMsg;
	public GroupFeed groupFeed;
	public FeedTalk feedTalk;

	/**
	 * Maps a node class to the public field of that type. put makes each stored field accessible,
	 * so the reflective get and set calls elsewhere do not fail on access checks.
	 */
	static final HashMap<Class, Field> INNER_NODE_FIELD_MAP = new HashMap<Class, Field>() {
		public Field put(Class key, Field value) {
			value.setAccessible(true);
			return super.put(key, value);
		}
	};

	/**
	 * Builds an unsaved incoming text row for a contact, marked SEND_SUCCESS with both keys at 0,
	 * so it displays without any network or database step.
	 */
	public static MessageHistory getFakeMessage(Contact contact, String text) {
		MessageHistory history = new MessageHistory();
		history.source = MessageSource.SINGLE;
		history.direction = MessageDirection.RECV_FROM_SERVER;
		history.sessionId = contact.userId;
		history.speaker = contact;
		history.fname = contact.userName;
		history.lastMsgKey = 0;
		history.msgKey = 0;
		history.type = MessageType.TEXT;
		history.data0 = text;
		history.status = MessageStatus.SEND_SUCCESS;
		return history;
	}

	/**
	 * Only the type and the parsed node are set; session, direction, speaker and data0 keep their
	 * defaults.
	 */
	public static MessageHistory getMessageHistoryFromAppMsgXML(String XML) {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.APPMSG;
		history.appMsg = (AppMsg) Utils.parseXml(XML, AppMsg.class);
		return history;
	}

	public static MessageHistory getMessageHistoryFromGroupFeedXML(String XML) {
		MessageHistory history = new MessageHistory();
		history.type = MessageType.GROUP_FEED;
		history.groupFeed = (GroupFeed) Utils.parseXml(XML,
				com.meltavex.concept.android.network.talk.xmpp.node.GroupFeed.class);
		return history;
	}

	/**
	 * 取出模板, 然后复制并修改子节点
	 */
	public static List<MessageHistory> getModulesFromNode(Message message) {
		// Every element of the result is a clone of the header template; the template itself is
		// never returned.
		final List<MessageHistory> list = new ArrayList<MessageHistory>();
		final MessageHistory template = getTemplateFromNode(message);
		if (template == null)
			return list;
		// A message without rich-body children still yields exactly one row, shown as INFO with
		// the body text or the unknown-message string.
		if (message.richBody.mChilds == null
				|| message.richBody.mChilds.isEmpty()) {
			final MessageHistory clone = template.clone();
			list.add(clone);
			// 重置元数据
			clone.postProcessMessage(message, template);
			// 不能识别的消息直接显示一条默认消息
			clone.setUnknownMessage(message);
		} else {
			// Children are sorted before cloning, so the list order follows that sort while each
			// clone's location records the child's own position.
			message.richBody.sortChilds();
			for (final XMPPNode xmppNode : message.richBody.mChilds) {
				final MessageHistory clone = template.clone();
				list.add(clone);
				// 重置元数据
				clone.postProcessMessage(message, template);
				// 位置需另外处理
				clone.location = xmppNode.getLocation();
				final String childNodeName = xmppNode.getNodeName();
				final String richbodyType = message.richBody.type;
				// A child maps to a specific type only when its node name and the rich-body type
				// agree; for example a "font" child inside a non-"dialog" body falls through to
				// the unknown INFO row.
				if ("font".equals(childNodeName) && "dialog".equals(richbodyType)) {
					clone.type = MessageType.TEXT;
					clone.data0 = xmppNode.getValue();
				} else if ("voice".equals(childNodeName)
						&& "dialog".equals(richbodyType)) {
					clone.type = MessageType.AUDIO;
					final Voice voice = (Voice) xmppNode;
					clone.data0 = voice.src;
					// Only a non-empty all-digit duration is parsed, so "12" gives 12 while "1.5"
					// or an empty value gives 0.
					if (!TextUtils.isEmpty(voice.playTime)
							&& TextUtils.isDigitsOnly(voice.playTime))
						clone.playTime = Integer.parseInt(voice.playTime);
					else
						clone.playTime = 0;
					// Received voices are stored as played.
					clone.data1 = VOICE_PLAYED;
					clone.data3 = voice.mp3src;
				} else if ("img".equals(childNodeName)) {
					final Img imgNode = (Img) xmppNode;
					if ("dialog".equals(richbodyType)) {
						clone.type = MessageType.IMAGE;
						clone.data0 = imgNode.headSrc;
						clone.data1 = imgNode.originalSrc;
						// Both dimensions must be non-empty digit strings, otherwise both become
						// 0; for example width "640" with height "" gives 0 by 0.
						if (!TextUtils.isEmpty(imgNode.width)
								&& !TextUtils.isEmpty(imgNode.height)
								&& TextUtils.isDigitsOnly(imgNode.width)
								&& TextUtils.isDigitsOnly(imgNode.height)) {
							clone.num0 = Integer.parseInt(imgNode.width);
							clone.num1 = Integer.parseInt(imgNode.height);
						} else {
							clone.num1 = 0;
							clone.num0 = 0;
						}
					} else if ("secret".equals(richbodyType)) {
						// Secret images keep only the resource id; DESTORY or CAPTURE later lands
						// in data3 through the save hooks when the matching read or capture notice
						// arrives.
						clone.type = MessageType.SECRET_IMAGE;
						clone.data0 = "";
						clone.data1 = imgNode.resourceId;
					} else if ("readsecret".equals(richbodyType)) {
						clone.type = MessageType.READ_SECRET;
						clone.data0 = "";
						clone.data1 = imgNode.resourceId;
					}else if ("capturesreensecret".equals(richbodyType)) {
						// The capture notice carries the img node's msgkey in data0;
						// getMessageNode writes it back into the same slot when sending.
						clone.type = MessageType.CAPTURE_SREEN_SECRET;
						clone.data0 = imgNode.msgkey;
						clone.data1 = imgNode.resourceId;
					} else {
						clone.setUnknownMessage(message);
					}
				} else if ("emotion".equals(childNodeName)
						&& "bigemj".equals(richbodyType)) {
					clone.type = MessageType.BIG_EMJ;
					clone.data0 = xmppNode.getValue();
				} else if ("poi".equals(childNodeName)
						&& "location".equals(richbodyType)) {
					clone.type = MessageType.POI;
					final Poi poi = (Poi) xmppNode;
					clone.data0 = poi.longitude;
					clone.data1 = poi.latitude;
					clone.data2 = poi.address;
					clone.data3 = poi.mapurl;
				} else if ("businesscard".equals(childNodeName)
						&& "icard".equals(richbodyType)) {
					clone.type = MessageType.BUSINESS_CARD;
					final BusinessCard businessCard = (BusinessCard) xmppNode;
					clone.data0 = businessCard.username;
					clone.data1 = businessCard.description;
					clone.data2 = businessCard.userid;
					clone.data3 = businessCard.headurl;
					clone.data4 = businessCard.type;
					clone.data5 = businessCard.subtype;
				} else if ("groupinfo".equals(childNodeName)
						&& "invitetogroup".equals(richbodyType)) {
					clone.type = MessageType.LBS_GROUP_INVITE;
					final GroupInfo groupInfo = (GroupInfo) xmppNode;
					clone.data0 = groupInfo.groupId;
					clone.data1 = groupInfo.groupType;
					clone.data2 = groupInfo.groupTitle;
					clone.data3 = groupInfo.groupDescription;
					clone.data4 = groupInfo.groupHeadUrl;
					clone.data5 = groupInfo.inviteDesc;
				} else if ("activity".equals(childNodeName)) {
					// For activities, id, subject and time are read without null checks, so the
					// node must carry all three; the location is optional and fills data5 only
					// when present.
					if ("createactivity".equals(message.richBody.type)) {
						final LbsActivity activity = (LbsActivity) xmppNode;
						clone.type = MessageType.LBS_GROUP_CREATE_ACTIVITY;
						clone.data0 = activity.id.getValue();
						clone.data1 = activity.subject.getValue();
						clone.data2 = activity.time.getValue();
						if (activity.location != null)
							clone.data5 = activity.location.address.getValue();
					} else if ("cancelactivity".equals(message.richBody.type)) {
						final LbsActivity activity = (LbsActivity) xmppNode;
						clone.type = MessageType.LBS_GROUP_CANCEL_ACTIVITY;
						clone.data0 = activity.id.getValue();
						clone.data1 = activity.subject.getValue();
						clone.data2 = activity.time.getValue();
						if (activity.location != null)
							clone.data5 = activity.location.address.getValue();
					} else {
						// An activity under any other rich-body type is kept as OTHER with its raw
						// XML in data0.
						clone.type = MessageType.OTHER;
						clone.data0 = xmppNode.toXMLString();
					}
				} else if ("album".equals(childNodeName)) {
					if ("uploadphotos".equals(message.richBody.type)) {
						final Album album = (Album) xmppNode;
						clone.type = MessageType.LBS_GROUP_UPLOAD_PHOTOS;
						clone.data0 = album.id;
						clone.data1 = album.title;
						// The photo ids and both URL lists are serialized into data3 to data5 as
						// parallel lists, with the count in data2. When the album has no photos
						// these slots stay as copied from the template.
						if (album.photos != null
								&& album.photos.photoList != null) {
							clone.data2 = String
									.valueOf(album.photos.photoList.size());
							ArrayList<String> idList = new ArrayList<String>();
							ArrayList<String> imgMainUrlList = new ArrayList<String>();
							ArrayList<String> imgLargeUrlList = new ArrayList<String>();
							for (int i = 0; i < album.photos.photoList.size(); i++) {
								final Photo photo = album.photos.photoList
										.get(i);
								idList.add(photo.id);
								imgMainUrlList.add(photo.imgMainUrl);
								imgLargeUrlList.add(photo.imgLargeUrl);
							}
							clone.data3 = ReflectionUtils
									.getStringFromArrayList(idList);
							clone.data4 = ReflectionUtils
									.getStringFromArrayList(imgMainUrlList);
							clone.data5 = ReflectionUtils
									.getStringFromArrayList(imgLargeUrlList);
						}
					} else {
						clone.type = MessageType.OTHER;
						clone.data0 = xmppNode.toXMLString();
					}
				} else if ("feed_to_talk".equals(childNodeName)
						&& "feed_to_talk".equals(richbodyType)) {
					clone.type = MessageType.FEED_TO_TALK;
					clone.feedTalk = (FeedTalk) xmppNode;
					int feedType;
					try {
						// A non-numeric feed type becomes -1, and any code outside the listed ones
						// turns the row into the unknown INFO message.
						feedType = Integer.parseInt(clone.feedTalk.type);
					} catch (NumberFormatException e) {
						feedType = -1;
					}
					switch (feedType) {
					case 102:
					case 103:
					case 104:
					case 107:
					case 110:
					case 189:
					case 502:
					case 601:
					case 701:
					case 709:
					case 2003:
					case 2004:
					case 2005:
					case 2006:
					case 2008:
					case 2009:
					case 2012:
					case 2013:
					case 2032:
					case 2035:
					case 2036:
					case 2038:
						break;
					default:
						clone.setUnknownMessage(message);
						break;
					}
				} else if ("appmsg".equals(childNodeName)
						&& "appmsg".equals(richbodyType)) {
					// data0 holds the node class name, the same value setXmlNodeFromField writes
					// before saving. Rows with any sdkVer other than "1.0" become INFO but keep
					// appMsg and xmlNode.
					clone.type = MessageType.APPMSG;
					clone.data0 = AppMsg.class.getName();
					clone.xmlNode = xmppNode;
					clone.appMsg = (AppMsg) xmppNode;
					// 只识别sdkVer为1.0的appmsg
					if (!"1.0".equals(clone.appMsg.sdkVer)) {
						clone.setUnknownMessage(message);
					}
				} else if ("group_feed".equals(childNodeName)
						&& "group_feed".equals(richbodyType)) {
					clone.type = MessageType.GROUP_FEED;
					clone.data0 = GroupFeed.class.getName();
					clone.xmlNode = xmppNode;
					clone.groupFeed = (GroupFeed) xmppNode;
				} else {
					clone.setUnknownMessage(message);
				}
			}
		}
		return list;
	}

	/**
	 * 根据消息头生成会话、方向、发言人等公共信息的模板.
	 */
	public static MessageHistory getTemplateFromNode(Message message) {
		// Builds the shared header (direction, session, speaker, time, room) that every clone
		// starts from.
		MessageHistory history = new MessageHistory();
		long timeStamp;
		// A missing or unparsable time falls back to the current clock.
		if (TextUtils.isEmpty(message.time))
			timeStamp = System.currentTimeMillis();
		else {
			try {
				timeStamp = Long.parseLong(message.time);
			} catch (NumberFormatException e) {
				timeStamp = System.currentTimeMillis();
			}
		}
		MessageSource source;
		MessageDirection direction;
		long contactUserId;
		long sessionId;
		// For "chat" types the sender decides the direction. With own id 5, from 5 to 9 gives
		// SEND_TO_SERVER with session 9, and from 9 to 5 gives RECV_FROM_SERVER with session 9.
		// The ids must parse as longs.
		if (message.type.startsWith("chat")) {
			source = MessageSource.SINGLE;
			contactUserId = (Long.parseLong(message.getFromId()));
			sessionId = (Long.parseLong(message.getToId()));
			if (contactUserId == TalkManager.INSTANCE.getUserId()) {
				direction = MessageDirection.SEND_TO_SERVER;
			} else {
				direction = MessageDirection.RECV_FROM_SERVER;
				sessionId = contactUserId;
			}
		} else if (message.type.startsWith("muc")) {
			source = MessageSource.GROUP;
			sessionId = (Long.parseLong(message.getToId()));
			contactUserId = (Long.parseLong(message.getFromId()));
			if (contactUserId == TalkManager.INSTANCE.getUserId()) {
				direction = MessageDirection.SEND_TO_SERVER;
			} else {
				direction = MessageDirection.RECV_FROM_SERVER;
			}
		} else {
			// Any other type is treated as received. The "muc.talk.example" sender domain makes it
			// a group row; otherwise the session becomes the sender unless that is the own user,
			// and the speaker is forced to equal the session.
			contactUserId = (Long.parseLong(message.getFromId()));
			sessionId = (Long.parseLong(message.getToId()));
			long myId = TalkManager.INSTANCE.getUserId();
			if ("muc.talk.example".equals(message.getFromDomain())) {
				source = MessageSource.GROUP;
			} else {
				if (contactUserId != myId) {
					sessionId = contactUserId;
				}
				source = MessageSource.SINGLE;
				contactUserId = sessionId;
			}
			direction = MessageDirection.RECV_FROM_SERVER;
		}
		// An unknown speaker gets a placeholder contact saved right away, named after fname for
		// received rows and after the session id otherwise, and a contact-info request is sent so
		// the placeholder can be filled in later.
		Contact contact = Model.load(Contact.class, "userid = ?", contactUserId);
		history.direction = direction;
		history.sessionId = String.valueOf(sessionId);
		if (contact == null) {
			// 有可能是新人, 那么应该进行异步请求, 现在先添加一个占位符.
			contact = new Contact();
			contact.userId = String.valueOf(contactUserId);
			contact.userName = history.direction == MessageDirection.RECV_FROM_SERVER ? message.fname
					: String.valueOf(history.sessionId);
			contact.headUrl = Utils.getHeadUrl(contactUserId);
			contact.save();
			TalkManager.requestContactInfo(contact.userId);
		}
		history.source = source;
		history.status = MessageStatus.SEND_SUCCESS;
		history.timeStamp = timeStamp;
		history.speaker = contact;
		T.trace();
		history.fname = message.fname;
		// For groups, a room info query is sent when the room has just been created or the speaker
		// has no relation row with it yet.
		if (history.source == MessageSource.GROUP) {
			Pair<Room, Boolean> roomAndIsNew = Room.getRoomAndIsNew(
					history.sessionId,
					TalkManager.getString(R.string.unknown_room,
							history.sessionId));
			Room room = roomAndIsNew.first;
			assert room != null;
			RoomContactRelation relation = Model.load(
					RoomContactRelation.class, "room = ? and contact = ?",
					room, history.speaker);
			if (roomAndIsNew.second || relation == null) {
				Room.sendQueryRoomInfo(history.sessionId);
			}
			history.room = room;
		}
		return history;
	}

	/**
	 * Counts every entry not sent by this user, skipping READ_SECRET and CAPTURE_SREEN_SECRET
	 * notices; status is ignored. For example, received TEXT, sent TEXT and received READ_SECRET
	 * give 1.
	 */
	public static int getUnreadCount(List<MessageHistory> messageList) {
		int unreadCount = 0;
		for (MessageHistory messageHistory : messageList) {
			if (messageHistory.type == MessageType.READ_SECRET
					|| messageHistory.type == MessageType.CAPTURE_SREEN_SECRET)
				continue;
			if (messageHistory.direction != MessageDirection.SEND_TO_SERVER)
				unreadCount++;
		}
		return unreadCount;
	}

	private static boolean isFieldTypeEqualsXMPPNode(Field field) {
		return field.getAnnotation(Column.class) == null
				&& ReflectionUtils.isSubclassOf(field.getType(),
						XMPPNode.class);
	}

	/**
	 * 将特定信息转移到当前实例上
	 */
	private void postProcessMessage(Message message, MessageHistory history) {
		// All clones of one message share the rich body's localId and keys; the keys go through
		// Long.parseLong, so a non-numeric msgkey throws NumberFormatException.
		this.localId = message.richBody.localId;
		this.location = 0;
		this.lastMsgKey = Long.parseLong(message.lastMsgkey);
		this.msgKey = Long.parseLong(message.msgkey);
		// Group clones point to the template's room object rather than the copy made by clone.
		if (this.source == MessageSource.GROUP)
			this.room = history.room;
	}

	/**
	 * Only AUDIO entries change; all other entries in the list are left untouched.
	 */
	public static void setAudioPlayed(List<MessageHistory> messageList,
			boolean isPlayed) {
		for (MessageHistory messageHistory : messageList) {
			if (messageHistory.type == MessageType.AUDIO)
				messageHistory.data1 = isPlayed ? VOICE_PLAYED : VOICE_UNPLAYED;
		}
	}

	/**
	 * Falls back to the unknown-message string when the body, its text, or the text value is
	 * missing or empty.
	 */
	private void setUnknownMessage(Message message) {
		type = MessageType.INFO;
		if (message == null || message.body == null
				|| message.body.text == null)
			data0 = TalkManager.getString(R.string.unknown_message);
		else if (!TextUtils.isEmpty(message.body.text.getValue())) {
			data0 = message.body.text.getValue();
		} else {
			data0 = TalkManager.getString(R.string.unknown_message);
		}
	}

	/**
	 * 查询出来后把xmlNode赋给与消息类型对应的XMPPNode字段.
	 */
	private void setXmlNodeFieldFromDB() {
		// Runs after a save and after a query. A node class with no entry in INNER_NODE_FIELD_MAP
		// makes get return null and the set call throw, so onCreate must have registered the field
		// first.
		Class type = this.type.getNodeClass();
		if (type != null) {
			try {
				INNER_NODE_FIELD_MAP.get(type).set(this, xmlNode);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收集没有@Column注解的XMPPNode类型公共字段, 按字段类型登记.
	 */
	@Override
	protected void onCreate() {
		// The map is static, so each call rebuilds it for all instances; if two public fields
		// shared a type, the later one in getFields order would replace the earlier one.
		super.onCreate();
		INNER_NODE_FIELD_MAP.clear();
		Field[] fields = MessageHistory.class.getFields();
		for (Field _field : fields) {
			if (isFieldTypeEqualsXMPPNode(_field)) {
				INNER_NODE_FIELD_MAP.put(_field.getType(), _field);
			}
		}
	}

	/**
	 * 保存前把与消息类型对应的XMPPNode字段转存到xmlNode, 并把节点类名写入data0.
	 */
	private void setXmlNodeFromField() {
		// Runs last in onBeginSave, so data0 ends up as the node class name and xmlNode as the
		// current field value, whatever earlier steps set.
		Class type = this.type.getNodeClass();
		if (type != null) {
			this.data0 = type.getName();
			try {
				this.xmlNode = (XMPPNode) INNER_NODE_FIELD_MAP.get(type).get(
						this);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存后调用.
	 */
	@Override
	public void onAfterSave(boolean isInsert) {
		// Once a sent, non-INFO row is saved as SEND_SUCCESS, later rows in the same session and
		// source that are still SEND_ING receive its msgKey.
		super.onAfterSave(isInsert);
		if (this.status == MessageStatus.SEND_SUCCESS
				&& this.direction == MessageDirection.SEND_TO_SERVER
				&& this.type != MessageType.INFO) {
			new Update(MessageHistory.class).set("msg_key = ?", this.msgKey)
					.where(
							"Id > ? and status = ? and direction = ? and to_id = ? and msg_source = ?",
							getId(), MessageStatus.SEND_ING,
							MessageDirection.SEND_TO_SERVER, this.sessionId,
							this.source).execute();
		}
		// Read and capture notices mark the SECRET_IMAGE rows with the same resource id and do not
		// update the session; every other type updates it.
		switch (this.type) {
		case READ_SECRET:
			new Update(MessageHistory.class).set("data3 = ?", DESTORY)
					.where("data1 = ? and type = ?", this.data1,
							MessageType.SECRET_IMAGE).execute();
			break;
		case CAPTURE_SREEN_SECRET:
			new Update(MessageHistory.class).set("data3 = ?", CAPTURE)
					.where("data1 = ? and type = ?", this.data1,
							MessageType.SECRET_IMAGE).execute();
			break;
		default:
			Session.updateSession(this);
			break;
		}
		// Counts received rows in this session newer than two seconds before this one; a timestamp
		// of 10000 counts rows after 8000, including this row. More than 20 such rows on an insert
		// at or past the last read key triggers burst handling.
		if (this.direction == MessageDirection.RECV_FROM_SERVER) {
			final String[] selectionArgs = {
					this.sessionId,
					this.source.name(),
					MessageDirection.RECV_FROM_SERVER.name(),
					String.valueOf(this.timeStamp
							- TimeUnit.SECONDS.toMillis(2)) };
			int receiveCount = (int) BaseTalkDao
					.queryLong(
							"select COUNT(*) from history where to_id = ? and msg_source = ? and direction = ? and time_stamp > ?",
							selectionArgs);
			long lastReadId;
			boolean moreThanLastRead = false;
			switch (this.source) {
			case SINGLE:
				lastReadId = BaseSendAction.singleMsgKeys
						.getMsgKey(Long.parseLong(this.sessionId));
				if (this.msgKey >= lastReadId) {
					moreThanLastRead = true;
				}
				break;
			case GROUP:
				lastReadId = BaseSendAction.groupMsgKeys.getMsgKey(Long
						.parseLong(this.sessionId));
				if (this.msgKey >= lastReadId) {
					moreThanLastRead = true;
				}
				break;
			}
			if (receiveCount > 20 && moreThanLastRead && isInsert) {
				TalkManager.INSTANCE.handleMessageBurst(this.sessionId, this.source);
			}
		}
		// Saving does not change the node field; this re-reads xmlNode into it so the in-memory
		// object matches the stored row.
		setXmlNodeFieldFromDB();
	}

	/**
	 * 保存前调用.
	 */
	@Override
	public void onBeginSave(boolean isInsert) {
		super.onBeginSave(isInsert);
		// Group rows need both a room and a session id: an empty sessionId is taken from the room,
		// otherwise the room is reloaded by sessionId.
		if (source == MessageSource.GROUP) {
			if (TextUtils.isEmpty(sessionId) && room != null) {
				sessionId = room.roomId;
			} else if (!TextUtils.isEmpty(sessionId)) {
				room = Model.load(Room.class, "room_id = ?", sessionId);
			}
		}
		if (this.direction == MessageDirection.SEND_TO_SERVER
				&& this.type != MessageType.INFO) {
			// Sending rows take the current counter value for their session; failed rows reload
			// their stored msg_key by Id. Either way lastMsgKey equals msgKey.
			switch (this.status) {
			case SEND_ING:
				switch (this.source) {
				default:
					this.msgKey = BaseSendAction.singleMsgKeys
							.getMsgKey(Long.parseLong(this.sessionId));
					break;
				case GROUP:
					this.msgKey = BaseSendAction.groupMsgKeys
							.getMsgKey(Long.parseLong(this.sessionId));
					break;
				}
				this.lastMsgKey = this.msgKey;
				break;
			case SEND_FAILED:
				this.msgKey = BaseTalkDao.queryLong(
						"select msg_key from history where Id = ?",
						String.valueOf(getId()));
				this.lastMsgKey = this.msgKey;
				break;
			}
			if (this.type == MessageType.AUDIO) {
				this.data1 = VOICE_PLAYED;
			}
		}
		// Sent rows without a speaker default to the own user's contact.
		if (this.direction == MessageDirection.SEND_TO_SERVER
				&& this.speaker == null) {
			this.speaker = load(Contact.class, "userid = ?",
					TalkManager.INSTANCE.getUserId());
		}
		// Covers a read or capture notice that was stored before its image: the newly inserted
		// image is marked at once, and a read notice takes precedence over a capture notice.
		if (isInsert && this.type == MessageType.SECRET_IMAGE) {
			if (load(getClass(), "data1 = ? and type = ?", this.data1,
					MessageType.READ_SECRET) != null) {
				this.data3 = DESTORY;
			} else if (load(getClass(), "data1 = ? and type = ?", this.data1,
					MessageType.CAPTURE_SREEN_SECRET) != null) {
				this.data3 = CAPTURE;
			}
		}
		// Every insert gives its msgKey to all INFO rows still holding msg_key 0.
		if (isInsert) {
			new Update(MessageHistory.class).set("msg_key = ?", this.msgKey)
					.where("msg_key = ? and type = ?", 0, MessageType.INFO)
					.execute();
		}
		setXmlNodeFromField();
	}

	@Override
	public void onQueryFinish() {
		super.onQueryFinish();
		setXmlNodeFieldFromDB();
	}

	/**
	 * 需要手动设置location.
	 */
	@Override
	public MessageHistory clone() {
		// Shallow copy with fresh flags, a new localId, deep-copied speaker and room, and no Id,
		// so saving the copy does not reuse the original's row. Returns null if cloning fails.
		try {
			MessageHistory cloned = (MessageHistory) super.clone();
			cloned.isDeleted = false;
			cloned.isRemoveFromList = false;
			cloned.localId = String.valueOf(System.nanoTime());
			if (speaker != null) {
				cloned.speaker = speaker.clone();
			}
			if (room != null) {
				cloned.room = room.clone();
			}
			cloned.setId(null);
			return cloned;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从消息数据库实体类中拿到(发送方, 接收方)用户ID.
	 */
	public Pair<Long, Long> getFromAndToUid() {
		// Sent rows give (own id, session) and all other rows give (session, own id); the session
		// id must parse as a long.
		assert !TextUtils.isEmpty(sessionId);
		long from = TalkManager.INSTANCE.getUserId();
		long to = Long.parseLong(sessionId);
		switch (direction) {
		case SEND_TO_SERVER:
			return Pair.create(from, to);
		default:
			return Pair.create(to, from);
		}
	}

	/**
	 * Non-group rows become a "chat" to the session's user; sessions listed in
	 * PublicAccount.PUBLIC_ACCOUNTS get subType "1000" and all others "1". Group rows need a
	 * non-null room.
	 */
	public Message getMessageNode() {
		final Message node = new Message();
		switch (source) {
		default:
			node.from = String.format("%d@%s", TalkManager.INSTANCE.getUserId(),
					"talk.m.example");
			node.to = String.format("%s@%s", sessionId, "talk.m.example");
			node.type = "chat";
			node.fname = this.fname;
			if (PublicAccount.PUBLIC_ACCOUNTS.contains(sessionId)) {
				node.subType = "1000";
			} else {
				node.subType = "1";
			}
			break;
		case GROUP:
			node.from = String.format("%s@%s/%d", room.roomId, "muc.talk.example",
					TalkManager.INSTANCE.getUserId());
			node.to = String.format("%s@%s", room.roomId, "muc.talk.example");
			node.type = "muc";
			node.fname = this.fname;
			break;
		}
		final RichBody richBody = new RichBody();
		node.richBody = richBody;
		richBody.localId = this.localId;
		// Mirrors the parsing in getModulesFromNode slot by slot; TEXT and any type without its
		// own case are sent as a font node carrying data0.
		switch (this.type) {
		case TEXT:
		default:
			final XMPPNode xmppNode = new XMPPNode("font");
			xmppNode.setValue(this.data0);
			richBody.fonts.add(xmppNode);
			break;
		case IMAGE:
			final Img img = new Img();
			img.headSrc = this.data0;
			img.originalSrc = this.data1;
			img.width = String.valueOf(this.num0);
			img.height = String.valueOf(this.num1);
			richBody.imgs.add(img);
			break;
		case AUDIO:
			final Voice voice = new Voice();
			voice.src = this.data0;
			voice.playTime = String.valueOf(this.playTime);
			voice.mp3src = this.data3;
			richBody.voices.add(voice);
			break;
		case POI:
			final Poi poi = new Poi();
			poi.longitude = this.data0;
			poi.latitude = this.data1;
			poi.address = this.data2;
			poi.mapurl = this.data3;
			richBody.pois.add(poi);
			break;
		case BUSINESS_CARD:
			final BusinessCard businessCard = new BusinessCard();
			businessCard.username = this.data0;
			businessCard.description = this.data1;
			businessCard.userid = this.data2;
			businessCard.headurl = this.data3;
			businessCard.type = this.data4;
			businessCard.subtype = this.data5;
			richBody.businessCards.add(businessCard);
			break;
		case APPMSG:
			richBody.appMsg = this.appMsg;
			break;
		case LBS_GROUP_INVITE:
			final GroupInfo groupInfo = new GroupInfo();
			groupInfo.groupId = this.data0;
			groupInfo.groupType = this.data1;
			groupInfo.groupTitle = this.data2;
			groupInfo.groupDescription = this.data3;
			groupInfo.groupHeadUrl = this.data4;
			groupInfo.inviteDesc = this.data5;
			richBody.groupInfos.add(groupInfo);
			break;
		case READ_SECRET:
			final Img readSecretImg = new Img();
			readSecretImg.resourceId = this.data1;
			readSecretImg.msgkey = this.data0;
			richBody.imgs.add(readSecretImg);
			break;
		case CAPTURE_SREEN_SECRET:
			final Img captureSecretImg = new Img();
			captureSecretImg.resourceId = this.data1;
			captureSecretImg.msgkey = this.data0;
			richBody.imgs.add(captureSecretImg);
			break;
		case SECRET_IMAGE:
			final Img secretImgNode = new Img();
			secretImgNode.resourceId = this.data1;
			richBody.imgs.add(secretImgNode);
			break;
		case BIG_EMJ:
			final XMPPNode emotionNode = new XMPPNode("emotion");
			emotionNode.setValue(this.data0);
			richBody.emotions.add(emotionNode);
			break;
		case LBS_GROUP_CREATE_ACTIVITY:
			final LbsActivity activity = new LbsActivity();
			final Id _id = new Id();
			_id.setValue(this.data0);
			final Subject _subject = new Subject();
			_subject.setValue(this.data1);
			final Time _time = new Time();
			_time.setValue(this.data2);
			final Location _location = new Location();
			final Address address = new Address();
			address.setValue(this.data5);
			_location.address = address;
			activity.id = _id;
			activity.subject = _subject;
			activity.time = _time;
			activity.location = _location;
			richBody.activities.add(activity);
			break;
		case LBS_GROUP_CANCEL_ACTIVITY:
			final LbsActivity _activity = new LbsActivity();
			final Id _id2 = new Id();
			_id2.setValue(this.data0);
			final Subject _subject2 = new Subject();
			_subject2.setValue(this.data1);
			final Time _time2 = new Time();
			_time2.setValue(this.data2);
			final Location _location2 = new Location();
			final Address _address2 = new Address();
			_address2.setValue(this.data5);
			_location2.address = _address2;
			_activity.id = _id2;
			_activity.subject = _subject2;
			_activity.time = _time2;
			_activity.location = _location2;
			richBody.activities.add(_activity);
			break;
		case LBS_GROUP_UPLOAD_PHOTOS:
			final Album album = new Album();
			album.id = this.data0;
			album.title = this.data1;
			final Photos photos = new Photos();
			ArrayList<String> idList = ReflectionUtils
					.getArrayListFromString(this.data3);
			ArrayList<String> imgMainUrlList = ReflectionUtils
					.getArrayListFromString(this.data4);
			ArrayList<String> imgLargeUrlList = ReflectionUtils
					.getArrayListFromString(this.data5);
			// Rebuilds photos up to the shortest of the three lists, so 3 ids with 2 URLs of each
			// kind give 2 photos.
			for (int i = 0; i < idList.size() && i < imgMainUrlList.size()
					&& i < imgLargeUrlList.size(); i++) {
				final Photo photoInfo = new Photo();
				photoInfo.id = idList.get(i);
				photoInfo.imgMainUrl = imgMainUrlList.get(i);
				photoInfo.imgLargeUrl = imgLargeUrlList.get(i);
				photos.photoList.add(photoInfo);
			}
			album.photos = photos;
			richBody.albums.add(album);
			break;
		case FEED_TO_TALK:
			richBody.feed = this.feedTalk;
			break;
		case GROUP_FEED:
			richBody.groupFeed = this.groupFeed;
			break;
		}
		// The rich-body type comes from the message type, which pairs with the node names written
		// above.
		richBody.type = this.type.getRichbodyType();
		return node;
	}

	@Override
	public String getMsgkey() {
		// Returns "-1" while the key is still unassigned.
		return String.valueOf(msgKey);
	}

	@Override
	public boolean needInsert() {
		// An existing row with the same localId, direction and location means this part is already
		// stored. A sent duplicate overwrites that row by taking its Id and saving; a received
		// duplicate is dropped.
		MessageHistory template = new Select()
				.from(MessageHistory.class)
				.where("local_id = ? and direction = ? and location = ?",
						this.localId, this.direction, this.location)
				.executeSingle();
		if (template != null) {
			if (this.direction == MessageDirection.SEND_TO_SERVER) {
				this.setId(template.getId());
				this.save();
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean isValid() {
		// Received rows always count; sent rows only after SEND_SUCCESS.
		return direction == MessageDirection.RECV_FROM_SERVER
				|| (direction == MessageDirection.SEND_TO_SERVER && status == MessageStatus.SEND_SUCCESS);
	}

	@Override
	public String getSessionId() {
		// A null sessionId comes back as the string "null".
		return String.valueOf(sessionId);
	}

	@Override
	public MessageSource getSource() {
		return source;
	}
}
