/*
 * Fetches and stores profile data for uids that arrive in a broadcast as one "|"-separated string.
 * Public-account ids each get their own public-account request, and the JSON reply is upserted as
 * a PublicAccount row through a DB request. All other uids are marked in pendingUids and fetched
 * in one user-info request. Its reply is saved as Contact rows inside a transaction, and both save
 * paths end with Session.reloadAll(). Each GetUserInfosRespone later removes the uids it was
 * created with from pendingUids, so they can be requested again.
 */
package com.meltavex.concept.android.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.PublicAccount;
import com.meltavex.concept.android.network.talk.db.module.Session;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.NoArgDBRequest;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.network.talk.messagecenter.Utils;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.INetResponseWrapper;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 查询未知用户信息
 */
public class QueryUnknownUserReceiver extends BroadcastReceiver {
    private static String uidsExtraKey = "uids";
    private static String uidSeparator = "|";

    /**
     * Passed unchanged as the last argument of getUserInfos.
     */
    private static int batchSize = 32768;

    /**
     * Uids in this set are skipped when building a user-info request. A uid leaves the set after
     * its contact row is saved or once the response to its request has been handled. The set is
     * synchronized because the broadcast thread and the
     * DB callback both touch it.
     */
    public static Set pendingUids = Collections
            .synchronizedSet(new HashSet());

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing or empty extra skips all work; the extra is read again on the next line.
        if (!TextUtils.isEmpty(intent.getStringExtra(uidsExtraKey))) {
            // The separator is quoted because a bare "|" regex matches the empty string and would
            // split between every character; quoted, "12|34" splits into "12" and "34".
            String[] uidArr = TextUtils.split(intent
                    .getStringExtra(uidsExtraKey), Pattern.compile(Pattern.quote(uidSeparator)));
            ArrayList<String> userUids = new ArrayList<String>();
            for (String uid : uidArr) {
                // Public-account ids bypass pendingUids, so every occurrence triggers its own
                // request, repeats included.
                if (Utils.isPublicAccountId(uid)) {
                    ServiceProvider.getPublicAccountInfo(new GetPublicAccountResponse(),
                            uid);
                }else{
                    // Only uids already in flight are skipped; a repeat inside one broadcast such
                    // as "5|5" adds 5 twice, since pendingUids is updated only after the loop.
                    if (!pendingUids.contains(uid)) {
                        userUids.add(uid);
                    }
                }
            }
            if (!userUids.isEmpty()) {
                String[] arrUids = new String[userUids.size()];
                userUids.toArray(arrUids);
                // Marked before the request is sent, so a broadcast arriving while it is
                // outstanding skips these uids.
                pendingUids.addAll(userUids);
                // The response holds this same array, letting it release exactly these uids even
                // if the reply omits some.
                ServiceProvider.getUserInfos(new GetUserInfosRespone(arrUids), arrUids,
                        batchSize);
            }
        }
    }

    /**
     * 公众号信息返回时保存到本地
     */
    public static class GetPublicAccountResponse extends
            INetResponseWrapper {

        @Override
        public final void onJsonResponse(INetRequest request,
                final JsonObject object) {
            DBEvent.sendEvent(new NoArgDBRequest() {
                @Override
                public final void dbOperation() {
                    // Looks up an existing row by account_id so a repeated reply updates that row
                    // instead of adding another.
                    PublicAccount account = Model.load(
                            PublicAccount.class, "account_id = ?",
                            String.valueOf(object.getNum("id")));
                    if(null == account) {
                        account = new PublicAccount();
                        account.accountId = String.valueOf(object.getNum("id"));
                    }

                    account.accountName = object.getString("name");
                    account.headUrl = object.getString("head_url");
                    account.mainUrl = object.getString("main_url");
                    account.desc = object.getString("desc");
                    account.type = (int)object.getNum("type");
                    account.followCount = object.getNum("followcounts");
                    account.command = object.getString("commande");
                    // Saved before Session.reloadAll() so the reload runs after this row is
                    // written.
                    account.save();
                    Session.reloadAll();
                }

            });
        }
    }

    /**
     * 获取Contact返回时
     */
    public static class GetUserInfosRespone implements INetResponse {

        /**
         * Empty by default, so an instance from the public constructor releases nothing from
         * pendingUids.
         */
        private String[] requestedUids = new String[0];

        public GetUserInfosRespone() {
        }

        private GetUserInfosRespone(String[] uids) {
            requestedUids = uids;
        }

        @Override
        public final void onResponse(INetRequest request, JsonValue response) {

            // A null or non-object reply, a failed checkResponse, or a missing or empty user list
            // all fall through to the release at the end.
            if (response != null && response instanceof JsonObject) {
                JsonObject value = (JsonObject) response;
                if (Methods.checkResponse(request, value)) {
                    final JsonArray array = value
                            .getJsonArray("user_info_list");
                    // A missing or empty user list writes nothing.
                    if (array != null && array.size() != 0) {
                        DBEvent.sendEvent(new NoArgDBRequest() {
                            @Override
                            public final void dbOperation() {
                                JsonValue[] list = array.toArray();
                                for (int rIndex = 0, length = list.length; rIndex < length; rIndex++) {
                                    JsonObject obj = (JsonObject) list[rIndex];
                                    String uid = String.valueOf(obj.getNum("uid"));
                                    Contact.getContact(
                                            uid,
                                            obj.getString("user_name"),
                                            obj.getString("head_url")).save();
                                    // Each uid leaves the pending set as soon as its Contact row
                                    // is saved.
                                    pendingUids.remove(uid);
                                }
                                // Releases every requested uid, including any the reply left out,
                                // so they are not blocked from later requests.
                                releaseRequestedUids();
                                Session.reloadAll();

                            }

                            @Override
                            public boolean needTransaction() {
                                // Runs the whole batch of Contact saves in one transaction.
                                return true;
                            }
                        });
                        // Skips the release below; on this path the uids stay pending until the DB
                        // request has written the rows.
                        return;
                    }
                }
            }
            releaseRequestedUids();
        }

        private void releaseRequestedUids() {
            for (String uid : requestedUids) {
                pendingUids.remove(uid);
            }
        }
    }
}
