/*
 * Maps keys to values held through soft references that share one queue. When the collector clears
 * a value, its reference is queued. cleanUp and remove drain that queue and delete the entries
 * whose keys those references carry, so cleared values do not leave entries behind.
 */
package com.meltavex.concept.android.ui.emotion.gifemotion;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class SoftRefHashMap
{
  private HashMap map;
  private ReferenceQueue referenceQueue;
  
  public SoftRefHashMap(){
	  this.referenceQueue = new ReferenceQueue();
	  this.map = new HashMap();
  }
  
  private void put(Object key, Object value){
	  SoftRefHashMap$_SoftReference ref = new SoftRefHashMap$_SoftReference(this,key,value,referenceQueue);
	  this.map.put(key, ref);
  }
  
  private boolean containsKey(Object key)
  {
     return this.map.containsKey(key);
  }

  private void clear()
  {
    this.map.clear();
  }
  
  private Object getValue(Object key)
  {
    Object value = null;
    // Returns null both for a missing key and for a key whose value has already been collected.
    if (this.map.containsKey(key))
    {
      SoftRefHashMap$_SoftReference ref = (SoftRefHashMap$_SoftReference)this.map.get(key);
      if ((ref != null) && (ref.get() != null))
        value = ref.get();
    }
    return value;
  }
  
  private Object remove(Object key){
	  Object object = null;
	  SoftRefHashMap$_SoftReference ref = (SoftRefHashMap$_SoftReference)this.map.remove(key);
	  object = ref.get();
	  
	  // After the requested key is removed, every stale entry found on the queue is removed too.
	  while(true){
		  SoftRefHashMap$_SoftReference ref2 = (SoftRefHashMap$_SoftReference) referenceQueue.poll();
		  if(ref2 == null)  break;
		  this.map.remove(ref2.key);	
	  }
	  return object;	  
  }
  
  private int size(){
	  return this.map.size();
  }
  
  private SoftRefHashMap(int size){
	  this.referenceQueue = new ReferenceQueue();
	  this.map = new HashMap(size);	  
  }
  
  private void cleanUp(){
	  SoftRefHashMap$_SoftReference ref;
	  
	  while((ref = (SoftRefHashMap$_SoftReference)referenceQueue.poll()) != null){
		  map.remove(ref.key);
	  }
	  
  }
}
