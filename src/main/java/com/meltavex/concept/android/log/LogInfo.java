/*
 * A mutable holder that pairs a key with a string value and keeps a raw list of entries.
 */
package com.meltavex.concept.android.log;

import java.util.ArrayList;

public class LogInfo {

  private String key;
  private String value;
  private boolean enabled;
  /**
   * getEntries hands out this same list rather than a copy, so changes made by callers land here.
   */
  private ArrayList entries = new ArrayList();

  private void setEntries(ArrayList entries) {
    this.entries = entries;
  }

  public final String getKey() {
    return this.key;
  }

  public final void setKey(String key) {
    this.key = key;
  }

  public final String getValue() {
    return this.value;
  }

  public final void setValue(String value) {
    this.value = value;
  }

  public final ArrayList getEntries() {
    return this.entries;
  }
}
