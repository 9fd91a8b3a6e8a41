/*
 * Send button handler for text comments. It rejects text over 140 counted characters, flattens
 * line breaks, strips or drops the reply tag, stores the result as the mode's content and refuses
 * an empty comment with a toast. A valid comment goes to onSendTextWithMode after the at-mentioned
 * users are saved and logged, and then the bar resets to idle with the text cleared. Nothing
 * happens when no sendTextListener is set.
 */
package com.meltavex.concept.android.miniPublisher;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.desktop.FragmentStatisticsMap;
import com.meltavex.concept.android.friends.at.AtFreqFriendsTools;
import com.meltavex.concept.android.publisher.PublisherEditText;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.fragment.AbstractFragment;
import com.meltavex.concept.android.ui.base.fragment.FragmentManager;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

class MiniPublisherView$5 implements View.OnClickListener {
   private MiniPublisherView owner;

   MiniPublisherView$5(MiniPublisherView miniPublisherView) {
      owner = miniPublisherView;
   }

   @Override
   public void onClick(View view) {
   // 发送文本
      if (owner.sendTextListener != null) {
         //判断字数如果大于140，不可以继续提交
         String pendingText = owner.editText.getText().toString();
         if (pendingText != null) {
            if (PublisherEditText.countMentionChars(pendingText) > 140) {
               Methods.showToast(owner.appContext.getResources().getString(
                     R.string.mini_publisher_words_exceded), false);
               return;
            }
         }
         // 取得编辑的Text，去掉换行和回车
         if (!TextUtils.isEmpty(pendingText)) {
            // CRLF pairs are replaced first so that each becomes one space rather than two; the
            // ends are then trimmed.
            pendingText = pendingText.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ')
                  .trim();
            // With a reply prefix set, the tag is removed from the text when
            // AtFreqFriendsTools.hasNoReplyTag reports false; otherwise the prefix is cleared.
            if (!TextUtils.isEmpty(owner.mode.getReplyPrefix())) {
               if (!AtFreqFriendsTools.hasNoReplyTag(pendingText)) {
                  pendingText = AtFreqFriendsTools.removeReplyTag(pendingText);
               } else {
                  owner.mode.setReplyPrefix("");
               }
            }
            // An empty field leaves the mode's content untouched, so the empty check below reads
            // whatever the content held before.
            owner.mode.setContent(pendingText);
         }

         // 是否是空评论
         if (TextUtils.isEmpty(owner.mode.getContent())) {
            // 不能发空评论
            Methods.showToast(owner.appContext.getResources().getString(
                  R.string.mini_publisher_empty_text), false);
            owner.editText.setText("");
         } else {
            // The length is checked again on the cleaned text that will actually be sent.
            if (PublisherEditText.countMentionChars(owner.mode.getContent()) > 140) {
               Methods.showToast(owner.appContext.getResources().getString(
                     R.string.mini_publisher_words_exceded), false);
               return;
            }
            owner.topView.setDispatchSwitch(false);
            owner.emotionComponent.reset();
            AtFreqFriendsTools.saveAtFriendsFromText(owner.appContext, owner.editText);
            // 统计本次@的用户
            if (owner.atLogic != null && owner.atLogic.atUserIdList != null
                  && owner.atLogic.atUserIdList.size() > 0) {
               // User IDs are joined with commas, for example 12 and 34 give 12,34, and the
               // trailing comma is deleted afterwards.
               StringBuilder userIds = new StringBuilder();
               // This branch casts the context to BaseActivity, so the bar must live in such an
               // activity when mentions are present.
               FragmentManager fragmentManager = ((BaseActivity) owner.getContext())
                     .getFragments();
               AbstractFragment fragment = null;
               if (fragmentManager != null) {
                  fragment = fragmentManager.getTopFragment();
               }
               String pageCode = null;
               if (fragment != null) {
                  // The page code is looked up by the simple class name of the top fragment, or of
                  // the activity when there is no fragment. Without a code nothing is logged.
                  pageCode = FragmentStatisticsMap.PAGE_CODES.get(fragment.getClass()
                        .getSimpleName());
               } else {
                  pageCode = FragmentStatisticsMap.PAGE_CODES.get(((BaseActivity) owner
                        .getContext()).getClass().getSimpleName());
               }
               if (pageCode != null) {
                  for (Long p : (ArrayList<Long>) owner.atLogic.atUserIdList) {
                     userIds.append(p.longValue()).append(",");
                  }
                  if (userIds.length() > 0) {
                     userIds.deleteCharAt(userIds.length() - 1);
                  }
                  StatisticsManager.logAt(1, pageCode,
                        userIds.toString());
               }
            }
            owner.sendTextListener.onSendTextWithMode(owner.mode);
            // 清空文字，回到默认态
            MiniPublisherView.resetToIdleOf(owner, true);

         }
      }

   }
}
