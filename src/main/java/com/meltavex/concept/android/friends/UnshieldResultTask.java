/*
 * Applies one unban reply to the adapter. A missing or non-object reply, or a result other than 1,
 * only refreshes the list. A checked reply with result 1 removes the friend, shows a toast with
 * the name and calls the empty check. A reply that fails Methods.checkResponse refreshes the list
 * and toasts its error_msg.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class UnshieldResultTask
  implements Runnable
{
  private INetRequest request;
  private UnshieldResponse outer;
  private JsonValue response;
  
  UnshieldResultTask(UnshieldResponse outer, JsonValue response, INetRequest request)
  {
    this.outer = outer;
    this.response = response;
    this.request = request;
  }
  
  @Override
  public void run()
  {
    if ((this.response == null) || (!(this.response instanceof JsonObject)))
    {
      this.outer.adapter.notifyDataSetChanged();
      return;
    }
    JsonObject json = (JsonObject)this.response;
    if (Methods.checkResponse(this.request, json))
    {
      if ((int)json.getNum("result") == 1)
      {
        // ArrayList.remove(Object) removes the first entry equal to this friend; the refresh that
        // follows redraws the rows so the divider backgrounds follow the new last position.
        this.outer.adapter.items.remove(this.outer.mode);
        this.outer.adapter.setItems(this.outer.adapter.items);
        this.outer.adapter.notifyDataSetChanged();
        Methods.showToast(this.outer.mode.getName() + "取消屏蔽成功", true);
        this.outer.adapter.emptyListener.onCheckEmpty();
        return;
      }
      this.outer.adapter.notifyDataSetChanged();
      return;
    }
    this.outer.adapter.notifyDataSetChanged();
    Methods.showToast(json.getString("error_msg"), true);
  }
}
