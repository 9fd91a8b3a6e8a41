/*
 * Applies a successful update check to the version screen. It hides the flipper view if it is
 * showing, then draws the status line from hasUpdate and latestVersion, which
 * VersionInfoFragment$1 sets before posting this runnable. An update needs both flags: hasUpdate
 * true with an empty version still shows the up-to-date text.
 */
package com.meltavex.concept.android.setting;

import android.text.TextUtils;
import com.meltavex.concept.android.R;
import android.view.View;

class VersionInfoFragment$1$1 implements Runnable {
   private VersionInfoFragment$1 outer;

   VersionInfoFragment$1$1(VersionInfoFragment$1 outer) {
      this.outer = outer;
   }

   @Override
   public void run() {
      if(this.outer.fragment.hasFlipperView() && this.outer.fragment.isFlipperShowing()) {
         this.outer.fragment.hideFlipperView();
      }

      // Same display rule as showVersionStatus.
      if(this.outer.fragment.hasUpdate && !TextUtils.isEmpty(this.outer.fragment.latestVersion)) {
         this.outer.fragment.versionStatusText.setText("有新版本 V" + this.outer.fragment.latestVersion);
         this.outer.fragment.versionStatusText.setTextColor(this.outer.fragment.activity.getResources().getColor(R.color.version_info_new_version_text));
         this.outer.fragment.updateIcon.setVisibility(View.VISIBLE);
      } else {
         this.outer.fragment.versionStatusText.setText("已是最新版本");
         this.outer.fragment.versionStatusText.setTextColor(this.outer.fragment.activity.getResources().getColor(R.color.version_info_latest_text));
         // INVISIBLE rather than GONE keeps the icon's space, so the status text does not shift.
         this.outer.fragment.updateIcon.setVisibility(View.INVISIBLE);
      }

   }
}
