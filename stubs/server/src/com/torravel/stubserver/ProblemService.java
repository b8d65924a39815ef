package com.torravel.stubserver;

/** Service "problem": questions and answers. So far only the unread counters. */
final class ProblemService {
    private ProblemService() {
    }

    static void register(Routes r) {
        // personalcenter.newmessage.NewMessageChecker (read into MegBean.result)
        r.on("problem", "get-new-message-number", "companyId,groupId,userId,serviceContext",
                ProblemService::newMessageNumber);
    }

    /** -> {problemNewMessageNum, friendCirleNewMessageNum, attentionNewMessageNum}: unread notices. */
    static Object newMessageNumber(Call c) throws RpcError {
        Store.User u = c.user();
        return Json.obj(
                "problemNewMessageNum", c.store.unreadCount(u.userId, Store.NOTICE_PROBLEM),
                // spelled as the app reads it
                "friendCirleNewMessageNum", c.store.unreadCount(u.userId, Store.NOTICE_FRIEND_CIRCLE),
                "attentionNewMessageNum", c.store.unreadCount(u.userId, Store.NOTICE_ATTENTION));
    }
}
