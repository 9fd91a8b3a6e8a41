/*
 * A value record for an emotion made of a name and a URL, plus a mutable index; two records are
 * equal when both name and url match, and the hash is the sum of their hashes, which keeps equals
 * and hashCode consistent.
 */
package com.meltavex.concept.android.ui.emotion.common;

public class EmotionPo {
  /**
   * Both constructors overwrite this default with their argument.
   */
  private String name = "";

  private String url;

  private byte[] data;

  private String tag;

  private int index;

  private EmotionPo(String name) {
    this.name = name;
  }

  public EmotionPo(String name, String url) {
    this.name = name;
    this.url = url;
  }

  private void setName(String name) {
    this.name = name;
  }

  private void setData(byte[] data) {
    this.data = data;
  }

  private void setUrl(String url) {
    this.url = url;
  }

  private void setTag(String tag) {
    this.tag = tag;
  }

  private String getTag() {
    return tag;
  }

  private byte[] getData() {
    return data;
  }

  public final int getIndex() {
    return index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final String getName() {
    return name;
  }

  public final String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof EmotionPo) {
      EmotionPo em = (EmotionPo) obj;
      // The other record's name and url are dereferenced, so they must be non-null; the
      // one-argument constructor leaves url null.
      return em.name.equals(name) && em.url.equals(url) ? true : false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Needs non-null name and url, the same precondition as equals.
    return name.hashCode() + url.hashCode();
  }
}
