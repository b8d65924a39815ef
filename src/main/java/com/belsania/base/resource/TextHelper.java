/*
 * Static text helpers for TextView alignment and for building HTML-style markup that wraps keyword
 * matches in font color tags. highlightChars splits a keyword into single characters and hands
 * them to highlightKeywords. That method wraps the earliest match and recurses on the rest of the
 * text.
 */
package com.belsania.base.resource;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextHelper{

  /**
   * 设置文字，绘制前根据行数调整对齐：多行时左对齐，单行时右对齐
   */
  public static void setTextAligned(final TextView view,String text){

    view.setText(text);
    ViewTreeObserver vto=view.getViewTreeObserver();
    // The listener removes itself after its first run, so alignment is checked once per call.
    // Returning true lets the draw go on.
    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
      @Override
      public boolean onPreDraw(){
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if(view.getLineCount()>1){
          view.setGravity(Gravity.LEFT);
        }else{
          view.setGravity(Gravity.RIGHT);
        }
        return true;
      }
    });


  }


  /**
   * 将关键文字高亮，不使用movementmethod
   *
   * @param key     待检测文字
   * @param keyword 关键字集合，未出现的关键字会被移除
   */
  public static StringBuffer highlightKeywords(String key,List<String> keyword,StringBuffer buffer){
    // where starts at the text length, meaning no match; each pass keeps the earliest index, and
    // on a tie the keyword later in the list wins because the loop runs backward with a strict
    // comparison.
    int where=key.length();
    String s="";
    for(int i=keyword.size()-1;i>=0;i--){
      String s2=keyword.get(i);
      int a=key.indexOf(s2);
      if(a==-1){
        // The caller's list is changed in place, and removals made in the recursive calls carry
        // through as well.
        keyword.remove(i);
      }else{
        if(a<where){
          where=a;
          s=s2;
        }
      }
    }
    if(where==key.length()){
      buffer.append(key);
    }else{
      buffer.append(key.substring(0,where));
      buffer.append("<font color='#00d1b7'>"+key.substring(where,s.length()+where)+"</font>");
      // For "abcab" with keywords "b" and "c", this appends "a" and a wrapped "b", then recurses
      // on "cab", so every b and c ends up wrapped.
      buffer=highlightKeywords(key.substring(where+s.length(),key.length()),keyword,buffer);
    }
    return buffer;
  }

  /**
   * 将关键文字高亮，不使用movementmethod(关键字仅单一字符串时)
   *
   * @param key     待检测文字
   * @param keyword 单一关键字符串
   */
  public static StringBuffer highlightChars(String key,String keyword,StringBuffer buffer){

    List<String> strings=splitToChars(keyword);
    buffer=highlightKeywords(key,strings,buffer);
    return buffer;
  }

  /**
   * 关键字分隔为单一字符集合
   */
  public static List<String> splitToChars(String key){
    List<String> chars=new ArrayList<>();
    int position=0;
    while(position<key.length()){
      // Each element is one UTF-16 code unit, so a character outside the Basic Multilingual Plane
      // becomes two separate elements.
      String s=key.substring(position,position+1);
      chars.add(s);
      position+=1;
    }
    return chars;
  }

}
