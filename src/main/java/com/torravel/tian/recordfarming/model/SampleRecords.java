/*
 * Builds a fixed list of ten farming records for one strawberry crop. One PlantInfo and one list
 * of two PlantLot entries are created first and then attached to every record, so all ten share
 * those objects. Each record gets text content, a time stamp, type id 100 and between zero and six
 * image links. The list comes back in the order built, which is also descending time-stamp order.
 */
package com.torravel.tian.recordfarming.model;

import com.torravel.tian.plantinfo.model.PlantInfo;
import com.torravel.tian.plantinfo.model.PlantLot;

import java.util.ArrayList;
import java.util.List;

public class SampleRecords {
    /**
     * Each call builds fresh objects into a new ArrayList, so callers may reorder or trim it
     * without affecting later calls. Within one returned list, though, changing the PlantInfo or
     * the lot list through any record changes it for all ten.
     */
    public static ArrayList<TillRecord> getSampleRecordList(){
        // The same PlantInfo instance is handed to every record below, with years given as a
        // string and harvest as an int.
        PlantInfo plantInfo = new PlantInfo();
        plantInfo.setYears("2019");
        plantInfo.setCropName("草莓");
        plantInfo.setHarvest(1);

        // This one mutable list is passed by reference to every record's setLotInfo, so each
        // record reports both lots.
        List<PlantLot> lotInfo = new ArrayList<>();
        PlantLot plantLot = new PlantLot();
        plantLot.setName("1号田");
        lotInfo.add(plantLot);
        PlantLot plantLot2 = new PlantLot();
        plantLot2.setName("2号田");
        lotInfo.add(plantLot2);

        ArrayList<TillRecord> tillRecordList = new ArrayList<>();
        TillRecord tillRecord1 = new TillRecord();
        tillRecord1.setContent("施肥，希望这批草莓长得好一点。");
        // The l suffix makes this a long literal, because the number is beyond int range and would
        // not compile without it. Later records use smaller values, for example 1476261356000 here
        // and then 1475915144000, which gives a list sorted newest first.
        tillRecord1.setTillDate(1476261356000l);
        // All ten records use type id 100, and none sets a type name, so getTillTypeName stays at
        // its empty-string default.
        tillRecord1.setTillTypeId(100);
        tillRecord1.setOneImageUrl("/image/item?img_id=1850898&t=1477623676168");
        tillRecord1.setTwoImageUrl("/image/item?img_id=1850904&t=1477623676168");
        tillRecord1.setThreeImageUrl("/image/item?img_id=1851199&t=1477623676168");
        tillRecord1.setLotInfo(lotInfo);
        tillRecord1.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord1);

        // Only the first two image slots are set here, so getThreeImageUrl through getSixImageUrl
        // return TillRecord's empty-string defaults.
        TillRecord tillRecord2 = new TillRecord();
        tillRecord2.setContent("这两天雨太大了，终于停了，沟里积了好多水，要赶紧把水排掉。");
        tillRecord2.setTillDate(1475915144000l);
        tillRecord2.setTillTypeId(100);
        tillRecord2.setOneImageUrl("/image/item?img_id=1850840&t=1477623676168");
        tillRecord2.setTwoImageUrl("/image/item?img_id=1850842&t=1477623676168");
        tillRecord2.setLotInfo(lotInfo);
        tillRecord2.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord2);

        // This is the only sample record that fills all six image slots.
        TillRecord tillRecord3 = new TillRecord();
        tillRecord3.setContent("问了专家，建议及时把老叶子剥掉，于是今天请了几个工人来对草莓剥叶，顺便松松土，大干一场。");
        tillRecord3.setTillDate(1475740644000l);
        tillRecord3.setTillTypeId(100);
        tillRecord3.setOneImageUrl("/image/item?img_id=1850648&t=1477623676168");
        tillRecord3.setTwoImageUrl("/image/item?img_id=1850650&t=1477623676168");
        tillRecord3.setThreeImageUrl("/image/item?img_id=1850652&t=1477623676168");
        tillRecord3.setFourImageUrl("/image/item?img_id=1850654&t=1477623676168");
        tillRecord3.setFiveImageUrl("/image/item?img_id=1850656&t=1477623676168");
        tillRecord3.setSixImageUrl("/image/item?img_id=1850658&t=1477623676168");
        tillRecord3.setLotInfo(lotInfo);
        tillRecord3.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord3);

        TillRecord tillRecord4 = new TillRecord();
        tillRecord4.setContent("又到了浇水的时候了。草莓苗长得还不错，今年3亩地的收成应该不差！期待！");
        tillRecord4.setTillDate(1474869844000l);
        tillRecord4.setTillTypeId(100);
        tillRecord4.setOneImageUrl("/image/item?img_id=1622649&t=1477623676168");
        tillRecord4.setTwoImageUrl("/image/item?img_id=1622651&t=1477623676168");
        tillRecord4.setLotInfo(lotInfo);
        tillRecord4.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord4);

        TillRecord tillRecord5 = new TillRecord();
        tillRecord5.setContent("又到了给草莓苗浇水的时间，阳光下的喷雾真好看，长势真不错，看来今年要大丰收！");
        tillRecord5.setTillDate(1474705979000l);
        tillRecord5.setTillTypeId(100);
        tillRecord5.setOneImageUrl("/image/item?img_id=1592071&t=1477623676168");
        tillRecord5.setTwoImageUrl("/image/item?img_id=1592073&t=1477623676168");
        tillRecord5.setLotInfo(lotInfo);
        tillRecord5.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord5);

        TillRecord tillRecord6 = new TillRecord();
        tillRecord6.setContent("据说山里有一批很好的草莓苗，大老远过来找，果然不错，预定了一批，过几天交货。");
        tillRecord6.setTillDate(1474705016000l);
        tillRecord6.setTillTypeId(100);
        tillRecord6.setOneImageUrl("/image/item?img_id=1591964&t=1477624505464");
        tillRecord6.setTwoImageUrl("/image/item?img_id=1591966&t=1477624505464");
        tillRecord6.setLotInfo(lotInfo);
        tillRecord6.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord6);

        TillRecord tillRecord7 = new TillRecord();
        tillRecord7.setContent("治虫打药。专家说不要随便用农药，给了木醋液的配方，俗话说“自己动手，丰衣足食”，自己调的木醋液，让那些可恶的虫子无处可逃。");
        tillRecord7.setTillDate(1474446698000l);
        tillRecord7.setTillTypeId(100);
        tillRecord7.setOneImageUrl("/image/item?img_id=1592057&t=1477623676168");
        tillRecord7.setTwoImageUrl("/image/item?img_id=1592059&t=1477623676168");
        tillRecord7.setThreeImageUrl("/image/item?img_id=1592061&t=1477623676168");
        tillRecord7.setFourImageUrl("/image/item?img_id=1592063&t=1477623676168");
        tillRecord7.setLotInfo(lotInfo);
        tillRecord7.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord7);

        // This is the only record with no image setters called, so all six URL fields stay empty
        // strings and all six image ids stay 0.
        TillRecord tillRecord8 = new TillRecord();
        tillRecord8.setContent("上午开沟引沟，下午引水灌溉，绝对是个体力活，这次请了几个工人过来帮忙，一天就搞定了，就等着草莓苗送到了。");
        tillRecord8.setTillDate(1474359633000l);
        tillRecord8.setTillTypeId(100);
        tillRecord8.setLotInfo(lotInfo);
        tillRecord8.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord8);

        TillRecord tillRecord9 = new TillRecord();
        tillRecord9.setContent("现在的灌溉技术就是强，开关打开就能浇水，真方便！专家说这阵子每天都要浇水。");
        tillRecord9.setTillDate(1474273815000l);
        tillRecord9.setTillTypeId(100);
        tillRecord9.setOneImageUrl("/image/item?img_id=1592051&t=1477623676168");
        tillRecord9.setTwoImageUrl("/image/item?img_id=1592053&t=1477623676168");
        tillRecord9.setLotInfo(lotInfo);
        tillRecord9.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord9);

        TillRecord tillRecord10 = new TillRecord();
        tillRecord10.setContent("制作底肥，自己调配的生物有机肥，在田管家问专家问到的配方，花钱也难买到，这次草莓肯定又大又甜。");
        tillRecord10.setTillDate(1474272852000l);
        tillRecord10.setTillTypeId(100);
        tillRecord10.setOneImageUrl("/image/item?img_id=1591952&t=1477624505464");
        tillRecord10.setTwoImageUrl("/image/item?img_id=1591954&t=1477624505464");
        tillRecord10.setThreeImageUrl("/image/item?img_id=1591956&t=1477624505464");
        tillRecord10.setLotInfo(lotInfo);
        tillRecord10.setPlantInfo(plantInfo);

        tillRecordList.add(tillRecord10);

        // No record sets image ids, small or big links, weather, record id, status or allLotInfo.
        // Those keep their defaults: 0 for the numbers, empty strings for the links and weather,
        // and null for allLotInfo.
        return tillRecordList;


    }

}
