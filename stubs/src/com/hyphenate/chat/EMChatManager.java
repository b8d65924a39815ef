// Stand-in for Hyphenate chat's chat manager (com.hyphenate.chat.EMChatManager). src/main/java calls only
// loadAllConversations(); no conversation or message members are called yet, so none are here (the
// com.torravel.tian.ease classes, written later, add what they call). No conversations are stored, so
// there is nothing to load.
package com.hyphenate.chat;

public class EMChatManager {
    EMChatManager() {
    }

    public void loadAllConversations() {
    }
}
