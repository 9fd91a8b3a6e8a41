/*
 * A soft reference that also carries its map key, so that once it is cleared and queued the owning
 * map can find and drop the matching entry.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftRefHashMap$_SoftReference extends SoftReference
{
  private SoftRefHashMap owner;
  public Object key;
  
  public SoftRefHashMap$_SoftReference(SoftRefHashMap owner,Object key, Object value,ReferenceQueue queue){
	  super(value,queue);
	  this.key = key;
  }
  
}
