/*
 * String keys naming app events, among them follow changes for experts and friends, user and
 * location changes, push notices, crash state and farming details updates. Sharing one value lets
 * the sender and the receiver of an event match on the same string. The final fields are
 * constants, while the plain static ones can be reassigned at runtime.
 */
package com.torravel.tian.event;

public class EventNames {
    public static String expertChange = "expert attation change";
    public static String addExpert = "add expert attation";
    public static String cancelExpert = "cancel expert attation";

    public static String friendChange = "friend attation change";
    public static String addFriend = "add friend attation";

    public static String problemDetailChange = "problem detail state change";
    public static String nongyouDetailChange = "nongyouring detail state change";

    public static String jinongshiChange = "jinongshi state change";

    public static final String userChange = "user change";
    public static final String locationChange = "location change";
    public static final String locationChangeSelf = "location change self";
    public static final String locationChangeFromMore = "location change from more";
    public static final String newJpush = "new jpush";
    public static final String jpushReaded = "jpush readed";
    public static final String newNyqNotResumeBack = "new nyqNotResumeBack";
    public static String crashStateChange = "crash state change";

    public static String farmingDetailsCommentChange = "farming details comment change";
    public static String farmingGuardBindSuccess = "farming guard bind success";

}
