/*
 * Applies a checked group-creation reply. With code 1, the new group_id goes into an Intent's
 * extras and is forwarded through forwardActivityResult with request code 101, the fragment's
 * REQUEST_CODE, and result -1, the value of Activity.RESULT_OK. Any other code shows the reply's
 * summary as a toast. Both branches re-enable submitView first.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavex.concept.utils.json.JsonObject;

class LbsPrivateGroupCreateFragment$5$1 implements Runnable {
    private JsonObject jsonObject;
    private LbsPrivateGroupCreateFragment$5 callback;

    LbsPrivateGroupCreateFragment$5$1(LbsPrivateGroupCreateFragment$5 lbsPrivateGroupCreateFragment$5, JsonObject jsonObject) {
        this.callback = lbsPrivateGroupCreateFragment$5;
        this.jsonObject = jsonObject;
    }

    @Override
    public void run() {
        // A null reply does nothing and leaves submitView as it was.
        if (this.jsonObject != null) {
            int code = (int) this.jsonObject.getNum("code");
            long groupId = this.jsonObject.getNum("group_id");
            String summary = this.jsonObject.getString("summary");
            if (code == 1) {
                this.callback.fragment.submitView.setClickable(true);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                intent.putExtras(bundle);
                this.callback.fragment.activity.forwardActivityResult(101, -1, intent);
                return;
            }
            this.callback.fragment.submitView.setClickable(true);
            Toast.makeText(this.callback.fragment.activity, summary, Toast.LENGTH_SHORT).show();
        }
    }
}
