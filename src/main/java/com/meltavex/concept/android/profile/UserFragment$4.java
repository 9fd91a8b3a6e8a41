/*
 * Handles the signature-changed broadcast. When its uid matches the shown profile, it stores the
 * new content in signatureInfo and copies its string form into model.userSign. It then redraws the
 * signature and sends message 11 to the UI handler if one exists.
 */
package com.meltavex.concept.android.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 当用户修改了自己的签名，会收到一个广播
 */
class UserFragment$4 extends BroadcastReceiver {

        private UserFragment fragment;

        UserFragment$4(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing uid extra becomes -1, which only matches a model whose uid is -1.
            long uid = intent.getLongExtra("uid", -1);
            String content = intent.getStringExtra("content");

            if (null != fragment.model && uid == fragment.model.uid) {
                if (null == fragment.signatureInfo) {
                    // signatureInfo is created the first time a signature change arrives.
                    fragment.signatureInfo = new SignatureInfo();
                }

                fragment.signatureInfo.content = content; // 生成模型
                //重新跟新之前存在了内存的数据
                if (fragment.model != null) {
                    // userSign stores signatureInfo.toString(), not the raw content string.
                    fragment.model.userSign = fragment.signatureInfo.toString();
                    fragment.showSignature(); // 显示之
                }
                if (fragment.uiHandler != null) {
                    fragment.uiHandler.sendEmptyMessage(11);
                }
            }
        }
    }
