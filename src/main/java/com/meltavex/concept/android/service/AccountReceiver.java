/*
 * Logs the account out through the account DAO and then kills the app's own process whenever it
 * receives a broadcast. Broadcasts carrying a "from" extra equal to the checked value are ignored.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.utils.Methods;

public class AccountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Methods.trace(this, "============log out============");
        // A null intent or a missing extra falls through to the logout.
        if (intent != null) {
            String fromPackage = intent.getStringExtra("from");
            if (fromPackage != null && fromPackage.equals("renren")) {
                return;
            }
        }
        try {
            ((AccountDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT)).logOut(context, true);
        } catch (NotFoundDAOException e) {
            e.printStackTrace();
        }
        // The kill happens even if the DAO lookup failed, ending all in-process state.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
