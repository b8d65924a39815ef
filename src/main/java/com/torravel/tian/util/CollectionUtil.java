/*
 * Null-tolerant checks on lists, JSON arrays, varargs, maps and collections, plus linear max and
 * min searches over Comparable elements. Null and empty inputs count as empty or all-null in the
 * checks, while the max and min searches throw on them.
 */
package com.torravel.tian.util;

import android.support.annotation.Nullable;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class CollectionUtil {
    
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

    /**
     * 由于可变参数不可当做一个可修改的数组对象, 本方法只能用来判断参数数组内容的nullness, 不适用对数组对象的判断
     *
     * @param elements 可变参数或数组对象
     * @param <T>      Type
     * @return 根据elements的内容判断, 均不存在返回true, 存在一个返回false
     */
    @SafeVarargs
    public static <T> boolean allNull(T... elements) {
        // A null or zero-length array returns true, the same as an array holding only nulls.
        if (elements == null || elements.length <= 0) return true;
        long nullCount = 0;
        for (T element : elements) {
            if (element == null) nullCount++;
        }
        // True only when every slot was null; one non-null element makes it false.
        return nullCount == elements.length;
    }

    public static boolean allValuesNull(@Nullable Map map) {
        // An empty map counts as all-null; otherwise every value, not key, must be null.
        if (map == null || map.isEmpty()) return true;
        int nullCount = 0;
        for (Object o : map.values()) {
            if (o == null) {
                nullCount++;
            }
        }
        return nullCount == map.size();
    }

    public static boolean isEmpty(@Nullable List list) { return isListEmpty(list); }
    public static boolean allElementsNull(@Nullable Collection collection) {
        // The same rule applies to any Collection: null, empty or only-null elements give true.
        if (collection == null || collection.size() <= 0) return true;
        int nullCount = 0;
        for (Object o : collection) {
            if (o == null) nullCount++;
        }
        return nullCount == collection.size();
    }

    public static <T extends Comparable> T maxElement(@Nullable Collection<T> collection) {
        // Unlike the null checks above, an empty or null collection has no answer and throws.
        if (collection == null || collection.isEmpty()) throw new NoSuchElementException();
        Iterator<T> iterator = collection.iterator();
        T max = iterator.next();
        while (iterator.hasNext()) {
            T next = iterator.next();
            // The strict comparison keeps the first of several equal maxima.
            if (max.compareTo(next) < 0) {
                max = next;
            }
        }
        return max;
    }

    public static <T extends Comparable> T minElement(@Nullable Collection<T> collection) {
        if (collection == null || collection.isEmpty()) throw new NoSuchElementException();
        Iterator<T> iterator = collection.iterator();
        T min = iterator.next();
        while (iterator.hasNext()) {
            T next = iterator.next();
            // Likewise keeps the first of several equal minima.
            if (min.compareTo(next) > 0) {
                min = next;
            }
        }
        return min;
    }
}
