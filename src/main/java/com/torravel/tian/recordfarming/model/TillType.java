/*
 * Holds a fixed catalogue of ten farming-operation types as name and id constant pairs, and
 * exposes them as one static list of maps. The static initializer fills each map with a
 * "tillTypeName" and a "tillTypeId" entry and appends the maps to TillTypeList in id order, so
 * each entry's list index equals its id, from 0 to 9. The private constructor blocks
 * instantiation, so every member is reached statically. The maps and the list are public and
 * mutable, so any caller can change them for the whole process.
 */
package com.torravel.tian.recordfarming.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TillType {
    private TillType(){

    }
    public static final String NAME_SHIFEI = "施肥";
    public static final String NAME_DAYAO = "打药";
    public static final String NAME_GUANGAI = "灌溉";
    public static final String NAME_GENGDI = "耕地";
    public static final String NAME_BOZHONG = "播种";
    public static final String NAME_YIZAI = "移栽";
    public static final String NAME_CAISHOU = "采收";
    public static final String NAME_TIANJIANGUANLI = "田间管理";
    public static final String NAME_QITA = "其他";
    /**
     * Unlike the other names, this is a prompt label that sits last in the list with id 9, not a
     * real farming type.
     */
    public static final String NAME_WU="选择农事类型";


    /**
     * The ids are longs, so each map stores a boxed Long under "tillTypeId", and readers must cast
     * that value to Long, not Integer.
     */
    public static final long ID_SHIFEI = 0;
    public static final long ID_DAYAO = 1;
    public static final long ID_GUANGAI = 2;
    public static final long ID_GENGDI = 3;
    public static final long ID_BOZHONG = 4;
    public static final long ID_YIZAI = 5;
    public static final long ID_CAISHOU = 6;
    public static final long ID_TIANJIANGUANLI = 7;
    public static final long ID_QITA = 8;
    public static final long ID_WU = 9;


    /**
     * Each of these maps gets exactly two entries in the static block below and is shared by
     * reference with TillTypeList.
     */
    public static Map<String, Object> ShiFei = new HashMap<String, Object>();
    public static Map<String, Object> DaYao = new HashMap<String, Object>();
    public static Map<String, Object> GuanGai = new HashMap<String, Object>();
    public static Map<String, Object> GengDi = new HashMap<String, Object>();
    public static Map<String, Object> BoZhong = new HashMap<String, Object>();
    public static Map<String, Object> YiZai = new HashMap<String, Object>();
    public static Map<String, Object> CaiShou = new HashMap<String, Object>();
    public static Map<String, Object> TianJianGuanLi = new HashMap<String, Object>();
    public static Map<String, Object> QiTa = new HashMap<String, Object>();
    public static Map<String, Object> Wu = new HashMap<String, Object>();

    /**
     * Insertion order below fixes the list order, so index n holds the type whose id is n.
     */
    public static List<Map<String, Object>> TillTypeList = new ArrayList<Map<String, Object>>();

    //将类型加入到类型列表中
    static {
        ShiFei.put("tillTypeName", NAME_SHIFEI);
        ShiFei.put("tillTypeId", ID_SHIFEI);
        TillTypeList.add(ShiFei);

        DaYao.put("tillTypeName", NAME_DAYAO);
        DaYao.put("tillTypeId", ID_DAYAO);
        TillTypeList.add(DaYao);

        GuanGai.put("tillTypeName", NAME_GUANGAI);
        GuanGai.put("tillTypeId", ID_GUANGAI);
        TillTypeList.add(GuanGai);

        GengDi.put("tillTypeName", NAME_GENGDI);
        GengDi.put("tillTypeId", ID_GENGDI);
        TillTypeList.add(GengDi);

        BoZhong.put("tillTypeName", NAME_BOZHONG);
        BoZhong.put("tillTypeId", ID_BOZHONG);
        TillTypeList.add(BoZhong);

        YiZai.put("tillTypeName", NAME_YIZAI);
        YiZai.put("tillTypeId", ID_YIZAI);
        TillTypeList.add(YiZai);

        CaiShou.put("tillTypeName", NAME_CAISHOU);
        CaiShou.put("tillTypeId", ID_CAISHOU);
        TillTypeList.add(CaiShou);

        TianJianGuanLi.put("tillTypeName", NAME_TIANJIANGUANLI);
        TianJianGuanLi.put("tillTypeId", ID_TIANJIANGUANLI);
        TillTypeList.add(TianJianGuanLi);

        QiTa.put("tillTypeName", NAME_QITA);
        QiTa.put("tillTypeId", ID_QITA);
        TillTypeList.add(QiTa);
        
        // The placeholder entry goes in last, so code that iterates the list sees the real types
        // first.
        Wu.put("tillTypeName", NAME_WU);
        Wu.put("tillTypeId",ID_WU);
        TillTypeList.add(Wu);
    }
}
