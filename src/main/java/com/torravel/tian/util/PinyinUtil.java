/*
 * Turns Chinese text into pinyin by three routes: full pinyin4j readings, pinyin4j first letters,
 * and the Hyphenate HanziToPinyin tokenizer. In the normal path, each method copies characters
 * without a reading through unchanged.
 */
package com.torravel.tian.util;

import com.hyphenate.util.HanziToPinyin;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
	
    public static String toPinyin(String str) {
        char[] chars = str.toCharArray();
        String[] pinyins = new String[chars.length];
        // 设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String result = "";
        int length = chars.length;
        try {
            for (int i = 0; i < length; i++) {

                // Only characters from U+4E00 to U+9FA5 go to pinyin4j; all others are appended as
                // they are.
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                	pinyins = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    // Where a character has several readings the first is used, and a null result
                    // keeps the original character.
                    result += pinyins != null ? pinyins[0] : Character.toString(chars[i]);
                }
                else {
                	result += Character.toString(chars[i]);
                }
            }
            return result;
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }
        return result;
    }

    public static String toPinyinInitials(String str) {
        String[] pinyins;
        String res = "";
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Uses pinyin4j's default output format and keeps only the first letter of the first
            // reading, so a two-character name read bei3 jing1 gives bj.
            pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyins != null) {
                res += pinyins[0].charAt(0);
            }
            else {
                res += c;
            }
        }
        return res;
    }
    

    public static String toHanziPinyin(String chString){
    	ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(chString);
    	StringBuilder sb = new StringBuilder();
    	// A null or empty token list gives an empty string, and tokens are joined without
    	// separators.
    	if(tokens != null && tokens.size() > 0){
    		for(HanziToPinyin.Token token: tokens){
    			// type 2: token converted to pinyin
    			if(2 == token.type){
    				sb.append(token.target);
    			}else{
    				sb.append(token.source);
    			}
    		}
    	}
    	return sb.toString();
    }
}
