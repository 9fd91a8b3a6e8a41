package com.meltavex.concept.android.network.talk.messagecenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNode;
import com.meltavex.concept.android.network.talk.xmpp.XMPPNodeParser;

public final class Utils {

	private Utils() {
	}

	/**
	 * The node of that class read from the XML, or null when it does not parse.
	 */
	@SuppressWarnings("unchecked")
	public static Object parseXml(String xml, Class cls) {
		if (xml == null) {
			return null;
		}
		return XMPPNodeParser.parse(xml, cls);
	}

	/**
	 * Head image URL of a user as far as the talk database knows it, else null (the contact is
	 * fetched later through TalkManager.requestContactInfo).
	 */
	public static String getHeadUrl(long uid) {
		Contact contact = Model.load(Contact.class, "userid = ?", uid);
		return contact == null ? null : contact.headUrl;
	}

	/**
	 * Text of a value node; null for a null node.
	 */
	public static String toText(XMPPNode node) {
		return node == null ? null : node.getValue();
	}

	public static String getNodeValue(XMPPNode node) {
		return toText(node);
	}

	public static boolean isPublicAccountId(String uid) {
		return PublicAccount.PUBLIC_ACCOUNTS.contains(uid);
	}

	/**
	 * Whether the talk stream is connected and logged in.
	 */
	public static boolean isConnected() {
		return TalkManager.INSTANCE.isConnected();
	}

	public static boolean isNetworkAvailable() {
		Context context = TalkManager.INSTANCE.getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
