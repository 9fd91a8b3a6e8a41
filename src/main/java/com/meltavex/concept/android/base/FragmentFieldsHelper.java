/*
 * Sets a fragment's declared fields by name through reflection. createFieldMap turns alternating
 * name and value arguments into a map and checks that each name is declared on the given class.
 * injectFields then writes each map entry into the field of the same name on the fragment. Lookups
 * use getDeclaredField, so inherited fields are not found.
 */
package com.meltavex.concept.android.base;

import android.support.v4.app.Fragment;

import com.meltavex.concept.android.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Set;

public final class FragmentFieldsHelper {

    /**
     * 初始化需要赋值的变量名和it's value Map
     */
    private static HashMap createFieldMap(Class clazz,Object... fieldAndValues){
        HashMap fieldMap = null;
        // Arguments come in name/value pairs, so ("a", 1, "b", 2) gives two entries. With
        // assertions disabled, an odd count such as 3 fails when index 3 is read.
        int num = fieldAndValues.length;
        assert num % 2 == 0;
        fieldMap = new HashMap(fieldAndValues.length/2);
        for (int i = 0; i < num; i = i + 2) {
            String fieldName = (String)fieldAndValues[i]; 
            Object temValue = fieldAndValues[i + 1];
            try {
                Field field = clazz.getDeclaredField(fieldName);
                /** 判断field类型和value的类型是否匹配 */
                assert field.getType().isPrimitive() || field.getType().isInstance(temValue) :RenrenApplication.getApplication().getResources().getString(R.string.fragmentFeildsHelper_string_1);
            } catch (NoSuchFieldException e) {
                // A name that the class does not declare is rethrown as the unchecked
                // NoSuchFieldError, and no map is returned.
                throw new NoSuchFieldError(e.getMessage());
            }
            fieldMap.put(fieldName, temValue);
        }
        return fieldMap;
    }
    
    private static void injectFields(Fragment fragment,HashMap fieldValueMap){
        Class c = fragment.getClass();
        if(fieldValueMap != null){
            Set keySet = fieldValueMap.keySet();
            java.util.Iterator iter = keySet.iterator();
            while(iter.hasNext()){
                String filedName = (String) iter.next();
                // A missing field or an access failure is only printed, and the remaining entries
                // are still set.
                try {
                    Field field = c.getDeclaredField(filedName);
                    // Makes private fields writable before the value is assigned.
                    field.setAccessible(true);
                    field.set((Object)fragment,fieldValueMap.get(filedName));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
}
