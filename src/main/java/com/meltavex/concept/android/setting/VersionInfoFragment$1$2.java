/*
 * Handles a rejected update-check response. It hides the flipper view if it is shown, then reads
 * error_code and shows the default network-error message only for -97 or -99. Any other code
 * leaves just the flipper hidden.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class VersionInfoFragment$1$2 implements Runnable {
   private VersionInfoFragment$1 outer;
   private JsonObject response;

   VersionInfoFragment$1$2(VersionInfoFragment$1 outer, JsonObject response) {
      this.outer = outer;
      this.response = response;
   }

   @Override
   public void run() {
      if(this.outer.fragment.hasFlipperView() && this.outer.fragment.isFlipperShowing()) {
         this.outer.fragment.hideFlipperView();
      }

      int errorCode = (int)(this.response.getNum("error_code"));
      if(errorCode == -97 || errorCode == -99) {
         Methods.showDefaultNetError();
      }

   }
}
