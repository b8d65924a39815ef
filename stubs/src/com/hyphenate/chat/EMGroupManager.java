// Stand-in for Hyphenate chat's group manager (com.hyphenate.chat.EMGroupManager). There is no chat
// service, so there are no groups: loadAllGroups() has nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
