/*
 * Feeds the chat ListView from a list of maps, each holding an int under "type" and a payload
 * under "value". Types 0 and 1 are text, drawn into the shared row layout as right or left
 * bubbles. Types 2 to 4 carry a prebuilt View that is returned as the row itself. The list starts
 * with one greeting, grows through addMessage and can be reset to the greeting.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包装Model成为ChatListView需要的数据结构
 * 以便于在Model更新的时候重新包装并刷新ListView
 *
 */
public class SimiChatListAdapter extends BaseAdapter {

    /**
     * typeNone defaults to 0. typeImage and typeCustom are both 4, so getItemViewType cannot tell
     * them apart.
     */
    private static int typeNone, typeUser=1, typeBot=2, typeLink = 3, typeImage=4, typeCustom = 4;
    private List messages; 
    private LayoutInflater inflater;
    private Context context;
    private String text;
    private int maxBubbleWidth;

    public SimiChatListAdapter(Context context) { 
    	  this.context = context;
    	  inflater = LayoutInflater.from(this.context);
    	  messages = createGreeting();
    	  // SimiVariables.screenWidth must be set before construction; for example, a width of 720
    	  // gives 720*5/6 = 600 as the widest text bubble.
    	  maxBubbleWidth = SimiVariables.screenWidth * 5/6;
    }
    
	  //硬编码的问候语
	  private static List createGreeting() {
	    List gList = new ArrayList();
	    Map<String, Object> greeting = new HashMap<String, Object>();
	    greeting.put("type", Integer.valueOf(1));
	    greeting.put("value", "主人, 点击下面的我可以开始语音聊天哦");
	    gList.add(greeting);
	    return gList;
	  }
    
    /**
     * Neither this method nor addMessage notifies the ListView; the caller must call
     * notifyDataSetChanged afterwards for the change to show.
     */
    public final void resetConversation() {
      if(messages != null) messages.clear();
      addMessage(1, "主人, 点击下面的我可以开始语音聊天哦");      
    }
    
    /**
     * For types 0 and 1 the value must be a String, and for types 2 to 4 a View, to match the
     * casts in getView.
     */
    public final void addMessage(int type, Object value){
    	Map<String, Object> item = new HashMap<String, Object>();
    	item.put("type", Integer.valueOf(type));
    	item.put("value", value);
    	messages.add(item);
    }
    public int getCount() {
        if (messages == null || messages.size() == 0)
        { return 0; }
        return messages.size();
    }

    public Object getItem(int idx) {
        return null;
    }

    public long getItemId(int idx) {
        return idx;
    }

    public int getViewTypeCount(){
        return 4;
    }

    public int getItemViewType(int idx){
        // Maps the stored type to a view-type bucket within getViewTypeCount: 3 gives 0, 2 gives
        // 1, 4 gives 2, and 0, 1 or any other value gives 3.
        return ((Integer) ( (Map) messages.get(idx)).get("type")).intValue() == typeLink?0:
               ((Integer) ( (Map) messages.get(idx)).get("type")).intValue() == typeBot?1:
               ((Integer)( (Map) messages.get(idx)).get("type")).intValue() == typeCustom?2:
        	   3;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
    	String tag = "count = " + getCount();
    	tag = "position = "+pos;
    	tag = "type = "+ ((Map)messages.get(pos)).get("type");
    	Object value = null;
    	View v = convertView;
    	SimiChatListAdapter$ViewHolder holder;
    	
    	// Only a freshly inflated row gets a new holder; a recycled convertView is expected to
    	// carry one in its tag.
    	if (convertView == null){
    		holder = new SimiChatListAdapter$ViewHolder(this);
    		v = inflater.inflate(R.layout.chatlist_item, null);
    		holder.leftText = (TextView) v.findViewById(R.id.leftText);
    		holder.rightText = (TextView) v.findViewById(R.id.rightText);
    		holder.container = (LinearLayout) v.findViewById(R.id.container);
    		v.setTag(holder);
    	}else{
    		holder = (SimiChatListAdapter$ViewHolder) convertView.getTag();
    	}
    	
    	switch (((Integer)((Map) messages.get(pos)).get("type")).intValue()) {
    	case 0:
    		holder.rightText.setVisibility(View.VISIBLE);
    		holder.leftText.setVisibility(View.GONE);
    		holder.container.setVisibility(View.GONE);
    		value = ((Map) messages.get(pos)).get("value");
    		holder.rightText.setText((String)value);
    		holder.rightText.setMaxWidth(maxBubbleWidth);
    		break;
    	case 1:
    		holder.leftText.setVisibility(View.VISIBLE);
    		holder.rightText.setVisibility(View.GONE);
    		holder.container.setVisibility(View.GONE);
    		value = ((Map) messages.get(pos)).get("value");
    		holder.leftText.setText((String)value);
    		holder.leftText.setMaxWidth(maxBubbleWidth);
    		break;
    	case 2:
      	  // The stored View replaces the inflated or recycled row, so holder goes unused for these
      	  // types.
      	  v = (View)((Map) messages.get(pos)).get("value");
      	  break; 
      	case 3:
      	  v = (View)((Map) messages.get(pos)).get("value");
      	  break;
      	case 4:
      	  v = (View)((Map) messages.get(pos)).get("value");
      	  break;
    		default:
    			break;
    	}
    	// This applies to whichever view is returned, including a stored message View.
    	v.setClickable(false);
        return v;
    }
}
