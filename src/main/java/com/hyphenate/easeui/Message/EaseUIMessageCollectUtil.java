/*
 * Holds one shared public static string, SEND_MESSAGE_TO_SERVER, for message code.
 */
package com.hyphenate.easeui.Message;

public class EaseUIMessageCollectUtil {

    public static String SEND_MESSAGE_TO_SERVER = "send message to server";
}
