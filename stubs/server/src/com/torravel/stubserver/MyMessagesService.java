package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The personal centre's messages (NewMessageActivity's four tabs), computed from what happened
 * to the caller's things: on questions (Store.qa: answers, replies, comments, bookmarks, likes),
 * in the friends circle (Circles: comments, replies, likes on the caller's posts), follows of
 * the caller, and other notices (the expert application's outcome, the offered app version).
 * Rows newer than the caller's last look at a tab carry status 2 (unread); reading a tab's first
 * page marks it read (and its Store notices).
 */
final class MyMessagesService {
    private MyMessagesService() {
    }

    /** Milliseconds of the caller's last look at each tab, by "userId:kind". */
    private static final Map<Store, Map<String, Long>> LAST_READ = new java.util.WeakHashMap<>();

    static void register(Routes r) {
        // personalcenter.newmessage.WendaList
        r.on("problem", "get-problem-message-by-user-id", "companyId,groupId,userId,limit,num,serviceContext", MyMessagesService::questions);
        // personalcenter.newmessage.NongyouRingList
        r.on("friendscircl", "get-friends-circl-message-by-user-id", "companyId,groupId,userId,limit,num,serviceContext", MyMessagesService::circle);
        // personalcenter.newmessage.GuanzhuList
        r.on("attentionexpert", "been-attention-expert", "companyId,groupId,expertUserId,serviceContext", MyMessagesService::followers);
        // personalcenter.newmessage.OthersList
        r.on("friendscircl", "get-other-message", "companyId,groupId,userId,appId,version,mobileSystem,serviceContext", MyMessagesService::other);
    }

    /** The last look (ms) at the kind; a first page read moves it to now. */
    static long lastRead(Call c, Store.User u, String kind, boolean reading) throws RpcError {
        Map<String, Long> m;
        synchronized (LAST_READ) {
            m = LAST_READ.computeIfAbsent(c.store, s -> new HashMap<>());
        }
        String key = u.userId + ":" + kind;
        long last = m.getOrDefault(key, 0L);
        if (reading && c.lng("limit") <= 1) {
            m.put(key, System.currentTimeMillis());
            c.store.markRead(u.userId, kind);
        }
        return last;
    }

    static Map<String, Object> person(Store.User u, Map<String, Object> row) {
        row.put("userId", u == null ? "" : String.valueOf(u.userId));
        row.put("userName", QuestionService.name(u));
        row.put("portraitUrl", u == null ? "" : u.portraitPath);
        row.put("portraitUrlSml", u == null ? "" : u.portraitPath);
        row.put("isExpert", QuestionService.isExpert(u) ? "yes" : "no");
        row.put("authenticateStatus", u != null && u.certified ? "yes" : "no");
        row.put("jobTitle", u == null ? "" : u.unit);
        return row;
    }

    /** One question message: the question, who acted, when (ms), of which type. */
    static Map<String, Object> qaRow(Call c, QaStore.Question q, Store.User actor, String type, long when, long last) {
        Map<String, Object> row = MyListsService.problemRow(c, q, null);
        person(actor, row);
        row.put("type", type);
        row.put("createDate", when);
        row.put("status", when > last ? 2 : 0);
        return row;
    }

    /** -> WenDaFirstItme: answers to my questions (0), replies to me (1), comments on my answers (2), bookmarks of my questions (3), likes of my answers (4). */
    static Object questions(Call c) throws RpcError {
        Store.User me = c.user();
        long last = lastRead(c, me, Store.NOTICE_PROBLEM, false);
        List<Map<String, Object>> answers = new ArrayList<>(), replies = new ArrayList<>(), comments = new ArrayList<>(),
                marks = new ArrayList<>(), likes = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values()) {
            for (QaStore.Answer a : q.answers) {
                Store.User answerer = c.store.userById(a.userId);
                if (q.userId == me.userId && a.userId != me.userId) {
                    Map<String, Object> row = qaRow(c, q, answerer, "0", a.createDate, last);
                    row.put("answerUserName", QuestionService.name(answerer));
                    row.put("answerUesrId", String.valueOf(a.userId));
                    row.put("answerContent", a.content);
                    answers.add(row);
                }
                for (QaStore.Comment k : a.comments) {
                    Store.User commenter = c.store.userById(k.userId);
                    if (k.toUserId == me.userId && k.userId != me.userId) {
                        Map<String, Object> row = qaRow(c, q, commenter, "1", k.createDate, last);
                        row.put("commentReplyUserName", QuestionService.name(commenter));
                        row.put("commentReplyUserId", String.valueOf(k.userId));
                        row.put("commentReplyContent", k.content);
                        row.put("commentContent", a.content);
                        replies.add(row);
                    } else if (k.toUserId == 0 && a.userId == me.userId && k.userId != me.userId) {
                        Map<String, Object> row = qaRow(c, q, commenter, "2", k.createDate, last);
                        row.put("commentUserName", QuestionService.name(commenter));
                        row.put("commentUserId", String.valueOf(k.userId));
                        row.put("commentContent", k.content);
                        comments.add(row);
                    }
                }
                if (a.userId == me.userId)
                    for (long[] l : a.likes) {
                        if (l[1] == me.userId) continue;
                        Store.User liker = c.store.userById(l[1]);
                        Map<String, Object> row = qaRow(c, q, liker, "4", a.createDate, last);
                        row.put("answerLikeUserName", QuestionService.name(liker));
                        row.put("answerLikeUesrId", String.valueOf(l[1]));
                        likes.add(row);
                    }
            }
            if (q.userId == me.userId)
                for (QaStore.Bookmark b : q.bookmarks) {
                    if (b.userId == me.userId) continue;
                    Store.User marker = c.store.userById(b.userId);
                    Map<String, Object> row = qaRow(c, q, marker, "3", q.createDate * 1000, last);
                    row.put("problemBookmarkuserName", QuestionService.name(marker));
                    row.put("problemBookmarkuserId", String.valueOf(b.userId));
                    marks.add(row);
                }
        }
        lastRead(c, me, Store.NOTICE_PROBLEM, true);
        return Json.obj("myAnswersList", newestPage(answers, c), "myCommentReplyList", newestPage(replies, c),
                "myCommentList", newestPage(comments, c), "myBookmarkList", newestPage(marks, c),
                "myanswerLikesList", newestPage(likes, c));
    }

    static List<Map<String, Object>> newestPage(List<Map<String, Object>> rows, Call c) throws RpcError {
        rows.sort((x, y) -> Long.compare(((Number) y.get("createDate")).longValue(), ((Number) x.get("createDate")).longValue()));
        return PersonalData.page(rows, c);
    }

    /** One friends-circle message about the post, by actor, of which type, when (ms). */
    static Map<String, Object> circleRow(Circles.Post p, Store.User actor, String type, long whenMs, long last) {
        Map<String, Object> row = person(actor, new java.util.LinkedHashMap<>());
        row.put("friendsCirclId", String.valueOf(p.id));
        row.put("content", p.content);
        row.put("gpsPosition", p.gpsPosition);
        row.put("imgURL", new ArrayList<>(p.imagePaths));
        row.put("imgURLNew", new ArrayList<>(p.imagePaths));
        row.put("friendsCirclLikeNum", String.valueOf(p.likes.size()));
        row.put("friendsCirclCommentNum", String.valueOf(p.comments.size()));
        row.put("type", type);
        row.put("createDate", whenMs);
        row.put("status", whenMs >= last ? 2 : 0);
        return row;
    }

    /** -> NongYouFirstItme: comments on my posts (0), replies to me (1), likes of my posts (2). */
    static Object circle(Call c) throws RpcError {
        Store.User me = c.user();
        long last = lastRead(c, me, Store.NOTICE_FRIEND_CIRCLE, false);
        List<Map<String, Object>> comments = new ArrayList<>(), replies = new ArrayList<>(), likes = new ArrayList<>();
        for (Circles.Post p : Circles.of(c.store).posts) {
            for (Circles.Comment k : p.comments) {
                Store.User commenter = c.store.userById(k.userId);
                if (p.userId == me.userId && k.userId != me.userId) {
                    Map<String, Object> row = circleRow(p, commenter, "0", k.createDate, last);
                    row.put("friendsCirclCommentUserName", QuestionService.name(commenter));
                    row.put("friendsCirclCommentUserId", String.valueOf(k.userId));
                    row.put("friendsCirclCommentContent", k.content);
                    comments.add(row);
                }
                for (Circles.Reply r : k.replies) {
                    if (r.toUserId != me.userId || r.userId == me.userId) continue;
                    Store.User replier = c.store.userById(r.userId);
                    Map<String, Object> row = circleRow(p, replier, "1", r.createDate, last);
                    row.put("commentReplyUserName", QuestionService.name(replier));
                    row.put("commentReplyUserId", String.valueOf(r.userId));
                    row.put("commentReplyContent", r.content);
                    row.put("commentContent", k.content);
                    replies.add(row);
                }
            }
            if (p.userId == me.userId)
                for (Circles.Like l : p.likes) {
                    if (l.userId == me.userId) continue;
                    Store.User liker = c.store.userById(l.userId);
                    Map<String, Object> row = circleRow(p, liker, "2", p.createDate, last);
                    row.put("friendsCirclLikeUserName", QuestionService.name(liker));
                    row.put("friendsCirclLikeUserId", String.valueOf(l.userId));
                    likes.add(row);
                }
        }
        lastRead(c, me, Store.NOTICE_FRIEND_CIRCLE, true);
        return Json.obj("myCommentList", newestPage(comments, c), "myCommentRelpyrList", newestPage(replies, c),
                "myFriendsCirclLikeList", newestPage(likes, c));
    }

    /** -> GuanzhuFirstItme: who follows me (friendsList), or, when I am an expert, expertList; attentionExpertNum their number. */
    static Object followers(Call c) throws RpcError {
        Store.User me = PersonalData.caller(c);
        if (c.lng("expertUserId") != me.userId)
            throw new RpcError(RpcError.PRINCIPAL, "User " + me.userId + " may not read the followers of " + c.str("expertUserId"));
        long last = lastRead(c, me, Store.NOTICE_ATTENTION, false);
        List<Object> rows = new ArrayList<>();
        for (Circles.Follow f : PersonalData.newestFirst(new ArrayList<>(Circles.of(c.store).follows.values()))) {
            if (f.followedId != me.userId) continue;
            Map<String, Object> row = person(c.store.userById(f.followerId), new java.util.LinkedHashMap<>());
            row.put("userUsersId", f.id);
            row.put("createDate", f.createDate);
            row.put("status", f.createDate > last ? 2 : 0);
            rows.add(row);
        }
        lastRead(c, me, Store.NOTICE_ATTENTION, true);
        boolean expert = QuestionService.isExpert(me);
        return Json.obj("attentionExpertNum", String.valueOf(rows.size()),
                "friendsList", expert ? new ArrayList<>() : rows, "expertList", expert ? rows : new ArrayList<>());
    }

    /** -> OthersListFirstItme: the expert application's state (yes / ing / no) and the offered app version. */
    static Object other(Call c) throws RpcError {
        Store.User me = c.user();
        Map<String, Object> m = Json.obj("userId", String.valueOf(me.userId), "userName", QuestionService.name(me));
        String state = me.applyExpertStatus == 2 ? "yes" : me.applyExpertStatus == 1 ? "ing" : me.applyExpertStatus == 3 ? "no" : "";
        if (!state.isEmpty())
            m.put("authenticateExpert", Json.obj("isExpert", state, "createDate", System.currentTimeMillis(), "type", "expert"));
        m.put("appVersionManage", Json.obj("verSion", c.store.offeredVersion(), "date", System.currentTimeMillis(),
                "appId", c.str("appId"), "type", c.str("mobileSystem")));
        return m;
    }
}
