/*
 * Turns an app-share message into the data a share dialog shows. parseHistoryFromBundle first
 * reads the message XML from a Bundle and normalises it in place: each image field becomes either
 * a URL or a local path held in data1 or data2, and a missing title, app name or description gets
 * a default. One of the createFor methods then builds a model from that message through
 * buildFromAppMsg and sets the target: a group room, a session, or one or more contacts. Only
 * APPMSG messages produce a model, and every other type gives null.
 */
package com.meltavex.concept.android.chat;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.node.AppInfo;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Variables;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class CommonShareDialogDataModel {
    /**
     * Limit on the shown app name. buildFromAppMsg cuts longer names to this many characters and
     * appends "...", so "PhotoEditor" becomes "PhotoE...". Because it is static and public, a
     * change affects every model built afterwards.
     */
    public static int maxNameLength = 6;
    public String appName;
    /**
     * True when the share goes to more than one contact. In that case targetId, targetName and
     * source stay unset, and the contacts list holds the recipients.
     */
    public boolean multiTarget;
    public MessageSource source;
    public long targetId;
    public String targetName;
    /**
     * Set to true only by buildFromAppMsg, once all display fields are filled.
     */
    public boolean valid;
    private String text;
    public CommonShareDialogType type;
    private String extra;
    public String title;
    public String description;
    public String lowUrl;
    public String highUrl;
    /**
     * thumbPath and highPath are local file paths copied from the message's data1 and data2.
     * parseHistoryFromBundle fills those fields when the images arrive as local files rather than
     * URLs.
     */
    public String thumbPath;
    public String highPath;
    public Room room;
    public ArrayList contacts;
    private Session session;
    public boolean selected;

    /**
     * Builds the model for sharing into a group chat. It returns null unless the message is an
     * APPMSG with an app message type. room.roomId must hold a decimal number, because it is
     * parsed as a long and a bad value throws NumberFormatException.
     */
    public static CommonShareDialogDataModel createForRoom(MessageHistory message,
            Room room) {
        CommonShareDialogDataModel commonShareDialogDataModel = null;
        switch (message.type) {
            case APPMSG:
                commonShareDialogDataModel = buildFromAppMsg(message);
                break;
            default:
                commonShareDialogDataModel = null;
        }

        if (commonShareDialogDataModel != null) {
            commonShareDialogDataModel.room = new Room();
            commonShareDialogDataModel.room = room;
            commonShareDialogDataModel.targetId = Long.parseLong(commonShareDialogDataModel.room.roomId);
            commonShareDialogDataModel.targetName = commonShareDialogDataModel.room.roomName;
            commonShareDialogDataModel.source = MessageSource.GROUP;
            commonShareDialogDataModel.multiTarget = false;
        }

        return commonShareDialogDataModel;
    }

    /**
     * Builds the model for sharing into an existing session, copying the target id, name and
     * source from it. session.sid must parse as a long.
     */
    public static CommonShareDialogDataModel createForSession(MessageHistory message,
            Session session) {
        CommonShareDialogDataModel commonShareDialogDataModel = null;
        switch (message.type) {
            case APPMSG:
                commonShareDialogDataModel = buildFromAppMsg(message);
                break;
            default:
                commonShareDialogDataModel = null;
        }

        if (commonShareDialogDataModel != null) {
            new Session();
            commonShareDialogDataModel.targetId = Long.parseLong(session.sid);
            commonShareDialogDataModel.targetName = session.name;
            commonShareDialogDataModel.source = session.source;
            commonShareDialogDataModel.multiTarget = false;
        }
        return commonShareDialogDataModel;
    }

    /**
     * Builds the model for sharing to contacts. With more than one target, only the list is kept
     * and multiTarget is set. With exactly one, that contact's id and name become the target and
     * the source is SINGLE. targets must hold at least one Contact, because the single case reads
     * element 0, and its userId must parse as a long.
     */
    public static CommonShareDialogDataModel createForContacts(MessageHistory message,
            ArrayList targets) {
        CommonShareDialogDataModel commonShareDialogDataModel = null;

        switch (message.type) {
            case APPMSG:
                commonShareDialogDataModel = buildFromAppMsg(message);
                break;
            default:
                commonShareDialogDataModel = null;
        }    

        if (commonShareDialogDataModel != null) {
            // The model gets its own list, so adding to or removing from targets later does not
            // change the model's recipients.
            commonShareDialogDataModel.contacts = new ArrayList() { };
            commonShareDialogDataModel.contacts.addAll(targets);

            if (commonShareDialogDataModel.contacts.size() > 1) {
                commonShareDialogDataModel.multiTarget = true;
            } else {
                commonShareDialogDataModel.targetId = Long
                        .parseLong(((Contact) commonShareDialogDataModel.contacts.get(0)).userId);
                commonShareDialogDataModel.targetName = ((Contact) commonShareDialogDataModel.contacts
                        .get(0)).userName;
                commonShareDialogDataModel.source = MessageSource.SINGLE;
                commonShareDialogDataModel.multiTarget = false;
            }
        }
        return commonShareDialogDataModel;
    }



    /**
     * 只设置了部分字段，如有需求可用
     */
    private static CommonShareDialogDataModel buildFromAppMsg(MessageHistory message) {
        CommonShareDialogDataModel commonShareDialogDataModel = null;
        String appName = null;

        commonShareDialogDataModel = new CommonShareDialogDataModel();
        // Returns null when the message has no app message or no type. The type string is parsed
        // as an integer and mapped by CommonShareDialogType.fromValue, so a non-numeric type
        // throws NumberFormatException, while an unknown number becomes OTHERS.
        if (message.appMsg != null && message .appMsg.type != null) {
            commonShareDialogDataModel.type = CommonShareDialogType.fromValue(
                    Integer.parseInt(message.appMsg.type.getValue()));;
           
            // An empty title falls back to the share_title string formatted with the current user
            // name.
            commonShareDialogDataModel.title = Utils.getNodeValue(message.appMsg.title);
            if (TextUtils.isEmpty(commonShareDialogDataModel.title)) {
                commonShareDialogDataModel.title = RenrenApplication.getApplication().getString(
                            R.string.share_title, Variables.userName);;
            }
            commonShareDialogDataModel.selected = false;
            commonShareDialogDataModel.description = Utils.getNodeValue(message.appMsg.description);
            commonShareDialogDataModel.lowUrl = Utils.getNodeValue(message.appMsg.resLowUrl);
            commonShareDialogDataModel.thumbPath = message.data1;
            commonShareDialogDataModel.highUrl = Utils.getNodeValue(message.appMsg.resHighUrl);
            commonShareDialogDataModel.highPath = message.data2;

            // The app name falls back to the share_app_name string. The default description below
            // is built from whichever name results.
            appName = message.appMsg.appInfo == null ? null : Utils
                    .getNodeValue(message.appMsg.appInfo.appName);
            if (TextUtils.isEmpty(appName)) {
                appName = RenrenApplication.getApplication()
                        .getString(R.string.share_app_name);
            }

            if (TextUtils.isEmpty(commonShareDialogDataModel.description)) {
                commonShareDialogDataModel.description = RenrenApplication.getApplication()
                        .getString(R.string.share_description, appName);
            }

            // Names of up to maxNameLength characters are kept whole. A 6-character name stays as
            // is, while a 7-character one becomes its first 6 characters plus "...".
            commonShareDialogDataModel.appName = appName.length() > maxNameLength ? appName
                    .substring(0, maxNameLength) + "..." : appName;
            commonShareDialogDataModel.valid = true;
        } else {
            commonShareDialogDataModel = null;
        }
        return commonShareDialogDataModel;
    }

    /**
     * 如果出现了异常，或者参数出现了null的情况是不应该通知user进行分享的
     */
    public static MessageHistory parseHistoryFromBundle(Bundle bundle)  {

        // Returns null in four cases: a null bundle, a missing or empty "xml" entry, XML that
        // fails to parse, or a message without an app message. Otherwise it returns the message
        // with its image, title, app name and description fields normalised in place.
        MessageHistory message = null;

        if (bundle != null) {

            String xml = bundle.getString("xml");
            if (TextUtils.isEmpty(xml)) {    
                return message;
            } else {
                message = new MessageHistory();
                // Any parse exception is caught and turned into a null result, so callers only
                // need to check for null.
                try {
                    message = MessageHistory.getMessageHistoryFromAppMsgXML(xml);
                } catch (Exception e) {
                    e.printStackTrace();
                    message = null;
                    return message;
                }
            }

            if (message != null && message.appMsg != null) {

                // Low-resolution field: an absent or empty value is cleared, and no local
                // thumbnail is set.
                if (message.appMsg.resLowUrl == null
                        || TextUtils.isEmpty(message.appMsg.resLowUrl.getValue())) {
                    if (message.appMsg.resLowUrl != null) {
                        message.appMsg.resLowUrl.setValue(null);
                    }
                    message.data1 = null;
                } else {
                    // The value "0" marks a thumbnail sent as raw bytes under "thumbData". The
                    // bytes are written to a new file in the image directory, named after the
                    // current time in milliseconds. On success the URL is cleared and data1 points
                    // at the file. Any other value is kept as the URL, with data1 left null.
                    if (message.appMsg.resLowUrl.getValue().equals("0")) {
                        byte[] thumbData = bundle.getByteArray("thumbData");
                        String filePath = MultiImageManager.getImageDir() + "effect_" + System.currentTimeMillis()
                                + ".jpg";
                        // If the bytes are missing or the write fails, both the URL and data1 end
                        // up null, so the message carries no thumbnail.
                        if (thumbData != null && saveThumbnail(thumbData, filePath)) {
                             message.appMsg.resLowUrl.setValue(null);
                             message.data1 = filePath;
                        } else {
                            message.appMsg.resLowUrl.setValue(null);
                            message.data1 = null;
                        }
                    } else {
                        message.data1 = null;
                    }
                }

                // High-resolution field: the first character is a flag and the rest of the string
                // is the payload.
                if (message.appMsg.resHighUrl == null
                        || TextUtils.isEmpty(message.appMsg.resHighUrl.getValue())) {
                    if (message.appMsg.resHighUrl != null) {
                        message.appMsg.resHighUrl.setValue(null);
                    }
                    message.data2 = null;
                } else {
                    // Flag '1' means the payload is a local path, which moves into data2:
                    // "1/pics/a.jpg" gives data2 "/pics/a.jpg" and a null URL. Any other flag
                    // keeps the payload as the URL, so "0abc" becomes "abc".
                    char tempFlag = message.appMsg.resHighUrl.getValue().charAt(0);
                    if (tempFlag == '1') {
                        message.data2 = message.appMsg.resHighUrl.getValue().substring(1);
                        message.appMsg.resHighUrl.setValue(null);
                    } else {
                        message.appMsg.resHighUrl.setValue(message.appMsg.resHighUrl.getValue().substring(1));
                        message.data2 = null;
                    }
                }

                // A missing title node is created and an empty one is filled. The default is
                // share_text when no user name is known, and otherwise share_title with the name.
                if (TextUtils.isEmpty(Utils.getNodeValue(message.appMsg.title))) {

                    String mTitle = null;
                    if (TextUtils.isEmpty(Variables.userName)) {
                        mTitle = RenrenApplication.getApplication().getString(
                                R.string.share_text);
                    } else {
                        mTitle = RenrenApplication.getApplication().getString(
                                R.string.share_title, Variables.userName);
                    }

                    if (message.appMsg.title == null) {
                        message.appMsg.title = new XMPPNode("title");
                        message.appMsg.title.setValue(mTitle);
                    }

                    if (TextUtils.isEmpty(message.appMsg.title.getValue())) {
                        message.appMsg.title.setValue(mTitle);
                    }
                }

                // The default app name is written back into the message, creating the AppInfo and
                // its node if needed. The resulting name is then reused for the default
                // description.
                String appName = message.appMsg.appInfo == null ? null : Utils
                        .getNodeValue(message.appMsg.appInfo.appName);
                if (TextUtils.isEmpty(appName)) {
                    appName = RenrenApplication.getApplication().getString(
                            R.string.share_app_name);

                    if (message.appMsg.appInfo == null) {
                        message.appMsg.appInfo = new AppInfo();
                    }
                    if (message.appMsg.appInfo.appName == null) {
                        message.appMsg.appInfo.appName = new XMPPNode("appname");
                        message.appMsg.appInfo.appName.setValue(appName);

                    }

                    if (TextUtils.isEmpty(message.appMsg.appInfo.appName.getValue())) {
                        message.appMsg.appInfo.appName.setValue(appName);
                    }
                }

                // The default description is share_description formatted with the app name chosen
                // above.
                if (TextUtils.isEmpty(Utils.getNodeValue(message.appMsg.description))) {
                    String des = RenrenApplication.getApplication()
                            .getString(R.string.share_description, appName);
                    if (message.appMsg.description == null) {
                        message.appMsg.description = new XMPPNode("des");
                        message.appMsg.description.setValue(des);
                    }
                    if (TextUtils.isEmpty(message.appMsg.description.getValue())) {
                        message.appMsg.description.setValue(des);
                    }
                }

            } else {
                message = null;
            }
        }

        return message;
    }

    /**
     * Writes the bytes to outputPath through the app's ContentResolver and reports whether it
     * succeeded. Null data, a FileNotFoundException or an IOException gives false. The stream is
     * closed even when the write throws.
     */
    private static boolean saveThumbnail(byte[] thumbByteData, String outputPath) {
        boolean result = false;

        if (thumbByteData != null) {
            Uri outputUri = Uri.parse("file://" + outputPath);
            if (outputUri != null) {
                try {
                    ContentResolver resolver = VarComponent.getContentResolver2();
                    OutputStream os = resolver.openOutputStream(outputUri);
                    try {
                        os.write(thumbByteData);
                    } finally {
                        os.close();
                    }
                    result = true;
                } catch (FileNotFoundException e) {
                    result = false;
                } catch (IOException e) {
                    result = false;
                }
            }
        }

        return result;
    }

}
