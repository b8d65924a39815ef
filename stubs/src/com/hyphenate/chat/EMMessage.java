// Stand-in for Hyphenate chat's message (com.hyphenate.chat.EMMessage): a text message from the signed-in
// user to another, with string attributes. Holds only what the app calls.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only string attributes, unlike Hyphenate's EMMessage, whose setAttribute also takes
 * booleans, ints, longs and JSON.
 */
public class EMMessage {
    private final String from;
    private final String to;
    private final EMTextMessageBody body;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String from, String to, EMTextMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        String me = EMClient.getInstance().getCurrentUser();
        return new EMMessage(me == null ? "" : me, username, new EMTextMessageBody(content));
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }
}
