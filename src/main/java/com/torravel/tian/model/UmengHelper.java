/*
 * Gives each tracked screen tap its own static method, so callers pass only an Android Context and
 * never type the event name themselves. Each method passes that context and one fixed string
 * literal to c_2.c and returns nothing. The class keeps no state, so any method can be called at
 * any time and in any order from code that holds a Context. The literal is the only thing that
 * tells the methods apart.
 */
package com.torravel.tian.model;

import android.content.Context;

import com.umeng.a.c_2;

/**
 * Adding a tap means adding one more method of the same shape with a new literal; the method name
 * and the literal are kept separately, so one can change without the other.
 */
public class UmengHelper {
    /**
     * Renaming a method leaves the string it sends unchanged, while editing the literal changes
     * the name passed to c_2.c even if every caller stays the same.
     */
    public static void onTapRegister(Context context) {
        c_2.c(context,"TapRegister");
    }
    public static void onTapFindPassword(Context context) {
        c_2.c(context,"TapFindPassword");
    }
    public static void onTapPlantRecord(Context context) {
        c_2.c(context,"TapPlantRecord");
    }
    public static void onTapQA(Context context) {
        c_2.c(context,"TapQA");
    }
    public static void onTapMoments(Context context) {
        c_2.c(context,"TapMoments");
    }
    public static void onTapPersonalCenter(Context context) {
        c_2.c(context,"TapPersonalCenter");
    }
    public static void onTapPlantDetail(Context context) {
        c_2.c(context,"TapPlantDetail");
    }
    /**
     * The literals keep their exact mixed case, such as the lower-case p in TapAddplantRecord and
     * the lower-case r in TapAddrecord below; Java string comparison is case-sensitive, so
     * TapAddPlantRecord would be a different name.
     */
    public static void onTapAddplantRecord(Context context) {
        c_2.c(context,"TapAddplantRecord");
    }
    public static void onTapAddPlant(Context context) {
        c_2.c(context,"TapAddPlant");
    }
    public static void onTapShareRecord(Context context) {
        c_2.c(context,"TapShareRecord");
    }
    public static void onTapAddrecord(Context context) {
        c_2.c(context,"TapAddrecord");
    }
    /**
     * TapSubmit, TapSubmitAsk and TapSubmitMoments are three separate strings, so each submit
     * action is reported under its own name.
     */
    public static void onTapSubmit(Context context) {
        c_2.c(context,"TapSubmit");
    }
    public static void onTapCreateCode(Context context) {
        c_2.c(context,"TapCreateCode");
    }
    public static void onTapCreateCodeButton(Context context) {
        c_2.c(context,"TapCreateCodeButton");
    }
    public static void onTapCodeHistory(Context context) {
        c_2.c(context,"TapCodeHistory");
    }
    public static void onTapDownloadCode(Context context) {
        c_2.c(context,"TapDownloadCode");
    }
    public static void onTapReviewCode(Context context) {
        c_2.c(context,"TapReviewCode");
    }
    public static void onTapShareCode(Context context) {
        c_2.c(context,"TapShareCode");
    }
    public static void onTapPrintCode(Context context) {
        c_2.c(context,"TapPrintCode");
    }
    public static void onTapPublicAsk(Context context) {
        c_2.c(context,"TapPublicAsk");
    }
    public static void onTapSubmitAsk(Context context) {
        c_2.c(context,"TapSubmitAsk");
    }
    public static void onTapMorePlant(Context context) {
        c_2.c(context,"TapMorePlant");
    }
    public static void onTapExpertAsk(Context context) {
        c_2.c(context,"TapExpertAsk");
    }
    /**
     * The string sent here is TapAdd, not TapAddExpert, so the name that reaches c_2.c is shorter
     * than the method name suggests.
     */
    public static void onTapAddExpert(Context context) {
        c_2.c(context,"TapAdd");
    }
    public static void onTapAskDetail(Context context) {
        c_2.c(context,"TapAskDetail");
    }
    public static void onTapAnswer(Context context) {
        c_2.c(context,"TapAnswer");
    }
    public static void onTapMark(Context context) {
        c_2.c(context,"TapMark");
    }
    public static void onTapPublish(Context context) {
        c_2.c(context,"TapPublish");
    }
    public static void onTapSubmitMoments(Context context) {
        c_2.c(context,"TapSubmitMoments");
    }
    public static void onTapLocation(Context context) {
        c_2.c(context,"TapLocation");
    }
    public static void onTapBackground(Context context) {
        c_2.c(context,"TapBackground");
    }
    public static void onTapFollow(Context context) {
        c_2.c(context,"TapFollow");
    }
    public static void onTapMessage(Context context) {
        c_2.c(context,"TapMessage");
    }
    public static void onTapHead(Context context) {
        c_2.c(context,"TapHead");
    }
    public static void onTapName(Context context) {
        c_2.c(context,"TapName");
    }
    public static void onTapAddress(Context context) {
        c_2.c(context,"TapAddress");
    }
    public static void onTapPlant(Context context) {
        c_2.c(context,"TapPlant");
    }
    public static void onTapLand(Context context) {
        c_2.c(context,"TapLand");
    }
    public static void onTapMyExpert(Context context) {
        c_2.c(context,"TapMyExpert");
    }
    public static void onTapMyFollow(Context context) {
        c_2.c(context,"TapMyFollow");
    }
    public static void onTapMyAsk(Context context) {
        c_2.c(context,"TapMyAsk");
    }
    public static void onTapMyAnswer(Context context) {
        c_2.c(context,"TapMyAnswer");
    }
    public static void onTapMyComment(Context context) {
        c_2.c(context,"TapMyComment");
    }
    public static void onTapMyMark(Context context) {
        c_2.c(context,"TapMyMark");
    }
    public static void onTapApplyExpert(Context context) {
        c_2.c(context,"TapApplyExpert");
    }
    public static void onTapExit(Context context) {
        c_2.c(context,"TapExit");
    }
    public static void onTapClosePlantRecord(Context context) {
        c_2.c(context,"TapClosePlantRecord");
    }
    public static void onTapGetCode(Context context) {
        c_2.c(context,"TapGetCode");
    }
    public static void onTapLogin(Context context) {
        c_2.c(context,"TapLogin");
    }
    public static void onTapNext(Context context) {
        c_2.c(context,"TapNext");
    }
    public static void onTapSkip(Context context) {
        c_2.c(context,"TapSkip");
    }
    public static void onTapSignIn(Context context) {
        c_2.c(context,"TapSignIn");
    }

    /**
     * The methods from here to the end drop the on prefix but work the same way as those above,
     * passing the context and their literal to c_2.c.
     */
    public static void TapUpAddProduct(Context context) {
        c_2.c(context,"TapUpAddProduct");
    }

    public static void TapDownAddFarmProduct(Context context) {
        c_2.c(context,"TapDownAddFarmProduct");
    }

    public static void TapMomentsDetails(Context context) {
        c_2.c(context,"TapMomentsDetails");
    }
    public static void TapMomentsFollow(Context context) {
        c_2.c(context,"TapMomentsFollow");
    }
    public static void TapDetailsFollow(Context context) {
        c_2.c(context,"TapDetailsFollow");
    }
    public static void TapTrackRecord(Context context) {
        c_2.c(context,"TapTrackRecord");
    }
    public static void TapProductShare(Context context) {
        c_2.c(context,"TapProductShare");
    }
    public static void TapCall(Context context) {
        c_2.c(context,"TapCall");
    }
    /**
     * TapPlantRecordShare is distinct from TapShareRecord and TapPlantRecord, so the three methods
     * never report under one another's names.
     */
    public static void TapPlantRecordShare(Context context) {
        c_2.c(context,"TapPlantRecordShare");
    }

}
