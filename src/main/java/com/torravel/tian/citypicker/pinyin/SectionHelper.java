/*
 * Picks the section header for a list entry: the uppercased first Latin letter, or one of two
 * fixed Chinese labels when the entry is empty or starts with something else.
 */
package com.torravel.tian.citypicker.pinyin;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class SectionHelper {
    public static String getSectionLetter(String item){
        if(TextUtils.isEmpty(item)) return "定位";

        String firstLetter = item.substring(0, 1);
        String regex = "^[A-Za-z]+$";
        if(Pattern.compile(regex).matcher(firstLetter).matches()){
            return firstLetter.toUpperCase();
        }else if("0".equals(firstLetter)){
            return "定位";
        }else if("1".equals(firstLetter)){
            return "热门";
        }else{
            return "定位";
        }
    }
}
