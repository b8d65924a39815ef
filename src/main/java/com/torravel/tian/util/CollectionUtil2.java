package com.torravel.tian.util;

import java.util.List;

import org.json.JSONArray;

/**
 * Emptiness checks that accept null; null and size 0 both count as empty.
 */
public class CollectionUtil2 {
    
    //传入的list是空值或者长度为<=0，则返回true
    public static boolean isListEmpty(List list){
        if(list == null || list.size() <= 0){
            return true;
        }
        return false;
    }

    //判断JsonArray是否为空
    //传入的JsonArray是空值或者长度为<=0，则返回true
    public static boolean isJsonArrayEmpty(JSONArray jsonArray){
        if(jsonArray == null || jsonArray.length() <= 0){
            return true;
        }
        return false;
    }


}
