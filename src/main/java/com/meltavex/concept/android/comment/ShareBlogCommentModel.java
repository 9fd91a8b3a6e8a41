/*
 * Holds a shared blog entry for the comment views. The share fields go to ShareCommentModel, while
 * the title, link, counts, rank, level and sort position are kept here, most as public fields read
 * directly because the getters are private.
 */
package com.meltavex.concept.android.comment;

import android.text.SpannableString;

public class ShareBlogCommentModel extends ShareCommentModel
{
  public long commentCount;
  private int rank;
  public int sortIndex;
  public long shareCount;
  public String title;
  public String url;
  public long viewCount;
  /**
   * TYPE_1 to TYPE_4 hold the values 1 to 4 but are not final, so they are not compile-time
   * constants and cannot serve as switch case labels.
   */
  public static int TYPE_1 = 1;
  public static int TYPE_2 = 2;
  public static int TYPE_3 = 3;
  public static int TYPE_4 = 4;
  /** Built from a push: only the ids are known, so the page fetches the share (as for TYPE_2). */
  public static final int FROM_TYPE = 2;
  private static int currentType = TYPE_1;
  private static int cachedType;
  private static int pendingType;
  public int level;

  public ShareBlogCommentModel(String sourceName, String sourceUrl, int sourceId, Boolean like, SpannableString nfc, long authorId, int likeId, int likeCount, int privacy, String sourceTag, String authorName, long createTime, String title, String url, long viewCount, long shareCount, int rank, int level, int sortIndex, int owner)
  {
    // Passes all share arguments unchanged to ShareCommentModel.
    super(sourceName, sourceUrl, sourceId, like, nfc, authorId, likeId, likeCount, privacy, sourceTag, authorName, owner);
    this.title = title;
    this.url = url;
    this.rank = rank;
    this.commentCount = createTime;
    this.viewCount = viewCount;
    this.shareCount = shareCount;
    this.sortIndex = sortIndex;
    this.level = level;
  }

  private String getTitle()
  {
    return this.title;
  }

  private String getUrl()
  {
    return this.url;
  }

  private long getCommentCount()
  {
    return this.commentCount;
  }

  private long getViewCount()
  {
    return this.viewCount;
  }

  private int getRank()
  {
    return this.rank;
  }
}
