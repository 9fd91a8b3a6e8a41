/*
 * Handles the server reply that lists group activities and shows a notice bar counting the ones
 * newer than the last read mark. The mark comes from the NEWEST_ACTIVITIES_KEY preferences and is
 * copied into fragment.lastMessageTime. Each newer entry is appended to the shared
 * ChatContentFragment.sActivityDataList, and lastMessageTime moves to its id. The bar's close
 * callback writes lastMessageTime back to the same preferences, which moves the mark forward. Its
 * click listener opens the activities screen.
 */
package com.meltavex.concept.android.chat;

import android.content.SharedPreferences;


import com.meltavex.concept.android.lbsgroup.activities.ActivityDataWapper;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;
import android.content.Context;

 class ActivityNoticeResponse implements INetResponse
    {

  
        final ChatContentFragment fragment;
        ActivityNoticeResponse(ChatContentFragment fragment)
        {
            this.fragment=fragment;
        }
      
        @Override
        public final void onResponse(INetRequest request, JsonValue value){
            
            // Replies that are not a JSON object, or that Methods.handleError rejects, are dropped
            // before any state changes.
            if(!(value instanceof JsonObject))
            {
                return;
            }
            if(!Methods.handleError((JsonObject) value, false))
            {
                return;
            }
        
            //从最后读取过的活动id算起来
            SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences(ChatContentFragment.NEWEST_ACTIVITIES_KEY, Context.MODE_PRIVATE);
            // This defaults to 0 when nothing was stored, so on first use every listed activity
            // with a positive id counts as new.
            long lastReadActivityId = sharedPreferences.getLong("activityid", 0);
                String newestIdLog = "newestid " + lastReadActivityId;
            
            JsonObject jsonObject = (JsonObject) value;
            
            // This is set before the list is checked, so lastMessageTime holds the read mark even
            // when the list is missing or nothing is new.
            fragment.lastMessageTime=lastReadActivityId;
            
            JsonArray arr=jsonObject.getJsonArray("group_activity_id_list");
            if(null==arr){
                return;
            }
            
            int count=0;
            // Example: with a stored mark of 5 and ids 3, 7, 9 in that order, count ends at 2 and
            // lastMessageTime ends at 9. The mark follows the last newer id in list order, so ids
            // 9 then 7 would leave it at 7.
            for(int i=0;i<arr.size();i++){
                JsonObject o=(JsonObject)arr.get(i);
                
                ActivityDataWapper wapper= new ActivityDataWapper();
                wapper.activityId=o.getNum("activity_id");
                wapper.groupId=o.getNum("group_id");
                
                //大于最后读取过的就是有提醒的.
                if(wapper.activityId>lastReadActivityId){
                    ChatContentFragment.sActivityDataList.add(wapper);
                    fragment.lastMessageTime=wapper.activityId;
                    count+=1;
                }
            }
                String newSizeLog = "newsize " + count;
                // The notice is shown only when at least one new activity was found, and the title
                // takes count as its format argument.
                if(count>0)
                {
                    ChatContentFragment$NoticeLayoutMode
                    .INSTANCE
                    .bindViews(
                     fragment.rootLayout
                    )
                    .setTitleWithArgs(R.string.lbs_new_activity, count)
                    .setOnClickListener(new ActivityNoticeClickListener(this)
                    )
                    .setCloseCallback(new ActivityNoticeCloseCallback(this, sharedPreferences))
                    .setIconVisible(false)
                    .setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg)
                    .show(fragment.rootLayout);
                    
                    
                }
                
                String maxLog = "max " + fragment.lastMessageTime;
            

        }
    };
