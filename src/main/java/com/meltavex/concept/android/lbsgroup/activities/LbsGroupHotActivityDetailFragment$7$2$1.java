/*
 * Response to the cancel-activity request. If Methods.checkResponse accepts the reply, it shows a
 * cancel-success toast and builds an LbsActivity node from the fragment's id, begin time, subject
 * and location. It sends that node to the room as a cancel message through ChatMessageModel,
 * closes the hosting activity and broadcasts the cancel with the id and subject. A rejected reply
 * changes nothing.
 */
package com.meltavex.concept.android.lbsgroup.activities;

import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.network.talk.xmpp.node.Address;
import com.meltavex.concept.android.network.talk.xmpp.node.Id;
import com.meltavex.concept.android.network.talk.xmpp.node.LbsActivity;
import com.meltavex.concept.android.network.talk.xmpp.node.Location;
import com.meltavex.concept.android.network.talk.xmpp.node.Subject;
import com.meltavex.concept.android.network.talk.xmpp.node.Time;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupHotActivityDetailFragment$7$2$1 implements INetResponse {

   private LbsGroupHotActivityDetailFragment$7$2 holder;

   LbsGroupHotActivityDetailFragment$7$2$1(LbsGroupHotActivityDetailFragment$7$2 holder) {
      this.holder = holder;
   }

   @Override
   public final void onResponse(INetRequest req, JsonValue res) {
      if (Methods.checkResponse(req, (JsonObject)res)){
         Methods.showToast("取消活动成功", false);
         Methods.ignoreMessage("time "+holder.holder.fragment.beginTime+"  location "+holder.holder.fragment.activityLocation);
         LbsActivity activity = new LbsActivity();
         // Every child node, including location.address, is created before any setValue call,
         // because each setter is reached through its parent node.
         activity.id = new Id();

         activity.time = new Time();
         activity.subject = new Subject();
         activity.location = new Location();
         activity.location.address = new Address();
         activity.id.setValue(Long.toString(holder.holder.fragment.activityId));
         activity.time.setValue(holder.holder.fragment.beginTime);
         activity.subject.setValue(holder.holder.fragment.activitySubject);
         activity.location.address.setValue(holder.holder.fragment.activityLocation);
         Methods.ignoreMessage("act  time " +holder.holder.fragment.beginTime + "  location "+holder.holder.fragment.activityLocation);
         ChatMessageModel.sendLbsCancelGroupActivity(holder.holder.fragment.room, activity);
         // finish only asks the activity to close, so the cancel broadcast that follows still goes
         // out through the same host activity.
         holder.holder.fragment.getActivity().finish();
         holder.holder.fragment.sendCancelBroadcast(holder.holder.fragment.activityId, holder.holder.fragment.activitySubject);
      }
   }
}
