/*
 * Supplies canned reply strings: a random entry from a fixed five-item list, or a substitute
 * notice when a message contains "99".
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public class SimiExceptionHandler
{
  public static String getRandomReply()
  {
    String[] replies = { "皇上, 臣妾做不到啊", "我有点蛋疼,没心情跟你聊", "主人你好, 主人再见", "嗷嗷嗷, 死鸡了", "主人我有点感冒了" };
    // Math.random() lies in [0, 1), so the index runs from 0 to 4.
    return replies[((int)(Math.random() * replies.length))];
  }

  public static String filterMessage(String message)
  {
    String result = message;
    if (result.contains("99"))
      result = "亲爱的主人,仿佛没有网络了";
    return result;
  }

  private static String getRandomMessage()
  {
    String[] replies = { "皇上, 臣妾做不到啊", "我有点蛋疼,没心情跟你聊", "主人你好, 主人再见", "嗷嗷嗷, 死鸡了", "主人我有点感冒了" };
    return replies[((int)(Math.random() * (-1 + replies.length)))];
  }
}
