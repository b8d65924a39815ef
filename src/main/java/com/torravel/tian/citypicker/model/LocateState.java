/*
 * Integer codes for the location state: in progress, succeeded or failed.
 */
package com.torravel.tian.citypicker.model;

public class LocateState {
    public static final int LOCATING = 111;

    //定位成功了
    public static final int SUCCESS = 888;

    //定位失败了
    public static final int FAILED = 666;
}
