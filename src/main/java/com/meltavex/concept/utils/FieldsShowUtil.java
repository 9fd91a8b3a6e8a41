/*
 * Formats the fields declared on a class, read reflectively from an object, as lines inside
 * braces.
 */
package com.meltavex.concept.utils;

import java.lang.reflect.Field;

public class FieldsShowUtil {
    
 private static String describeFields(Object obj, Class cls) {
  StringBuilder sb = new StringBuilder();
  sb.append("{\n");
  for (Field f : cls.getDeclaredFields()) {
   f.setAccessible(true);
   try {
    sb.append(f.getName()+" = "+f.get(obj)+"\n");
   } catch (Exception e) {
    // A field whose read throws is noted here, and the dump continues.
    sb.append(f.getName()+" not found\n");
   }
  }
  sb.append("}");
  return sb.toString();
 }
    

}
