// Stand-in for Hyphenate chat's chat manager (com.hyphenate.chat.EMChatManager). The chat service can't be
// had: messages sent are kept in memory, by conversation, for as long as the process lives; nothing is
// delivered and no answers come. Holds only what the app calls: loadAllConversations(),
// getConversation(id, type, createIfNotExists), getAllConversations() and sendMessage(message).
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = conversations.get(id);
        if (c == null && createIfNotExists) {
            c = new EMConversation(id, type);
            conversations.put(id, c);
        }
        return c;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    /** Keeps the message in the conversation with its receiver. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), EMConversation.EMConversationType.Chat, true).append(message);
    }
}
