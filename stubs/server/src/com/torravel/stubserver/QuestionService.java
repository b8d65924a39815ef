package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The public questions: services "problem" (list, search, ask, detail, delete), "problembookmark",
 * "answer", "problemcomment", "answerlike". Data in Store.qa.
 */
final class QuestionService {
    private QuestionService() {
    }

    static void register(Routes r) {
        String ctx = "companyId,groupId,";
        // problem.publicask.PublicAskFragment
        r.on("problem", "get-all-problem", ctx + "limit,num,createDate,userId,serviceContext", QuestionService::list);
        // recordfarming.FragmentOne, when the farm-record switch shows the newest questions
        r.on("problem", "get-new-problem", ctx + "userId,limit,num,createDate,serviceContext", QuestionService::list);
        // problem.PublicAskSearchActivity
        r.on("problem", "search-problem-by-content-es", ctx + "userId,limit,size,search,serviceContext", QuestionService::search);
        // problem.publicask.PublicAskFragment, its own search field
        r.on("problem", "search-problem-by-content", ctx + "userId,limit,search,serviceContext", QuestionService::searchFrom);
        // problem.askquestion.OpenAskQuestionsActivity
        r.on("problem", "add-problem", ctx + "userId,cropCategoryId,title,content,gpsPosition,longitude,latitude,"
                + "oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId,serviceContext", QuestionService::add);
        // problem.publicaskdetail.PublicAskDetailActivityNew
        r.on("problem", "get-problem-by-id", ctx + "problemId,userId,serviceContext", QuestionService::detail);
        r.on("problem", "delete-problem-by-id", "problemId,companyId,groupId,serviceContext", QuestionService::delete);
        r.on("problembookmark", "add-problem-bookmark-with-type", ctx + "userId,problemId,problemUserId,problemUserName,"
                + "gpsPosition,longitude,latitude,markType,serviceContext", QuestionService::addBookmark);
        r.on("problembookmark", "delete-problem-bookmark", ctx + "userId,problemBookmarkId,serviceContext", QuestionService::deleteBookmark);
        r.on("answer", "add-answer", ctx + "userId,problemId,problemUserId,problemUserName,content,gpsPosition,longitude,latitude,serviceContext",
                QuestionService::addAnswer);
        r.on("answer", "delete-answer", ctx + "answerId,serviceContext", QuestionService::deleteAnswer);
        r.on("problemcomment", "add-problem-comment", ctx + "userId,problemId,problemUserId,problemUserName,answerId,answerUserId,"
                + "answerUserName,content,gpsPosition,longitude,latitude,serviceContext", QuestionService::addComment);
        r.on("problemcomment", "add-problem-comment-reply", ctx + "userId,problemId,problemUserId,problemUserName,answerId,answerUserId,"
                + "answerUserName,content,parentId,gpsPosition,longitude,latitude,serviceContext", QuestionService::addComment);
        r.on("problemcomment", "delete-problem-comment", ctx + "problemCommentId,serviceContext", QuestionService::deleteComment);
        r.on("answerlike", "addanswerlike", ctx + "userId,problemId,problemUserId,problemUserName,answerId,answerUserId,answerUserName,"
                + "gpsPosition,longitude,latitude,serviceContext", QuestionService::addLike);
        r.on("answerlike", "delete-answer-like", ctx + "answerLikeId,serviceContext", QuestionService::deleteLike);
    }

    /** The caller when Basic credentials were sent, else null (lists may be read logged out). */
    static Store.User caller(Call c) throws RpcError {
        return c.authPhone == null || c.authPhone.isEmpty() ? null : c.user();
    }

    static String name(Store.User u) {
        return u == null ? "" : u.firstName.isEmpty() ? u.phone : u.firstName;
    }

    static boolean isExpert(Store.User u) {
        return u != null && u.applyExpertStatus == 2;
    }

    /** Picture URLs (big or small) of a question's pictures, as sub-paths under /ngimage. */
    static List<String> urls(QaStore qa, QaStore.Question q) {
        List<String> l = new ArrayList<>();
        for (long id : q.imageIds) {
            QaStore.Picture p = qa.pictures.get(id);
            if (p != null) l.add(p.path);
        }
        return l;
    }

    /** A question as a list row (PublicAskItem). */
    static Map<String, Object> row(Call c, QaStore.Question q, Store.User me) {
        Store.User u = c.store.userById(q.userId);
        QaStore.Bookmark mine = null;
        for (QaStore.Bookmark b : q.bookmarks) if (me != null && b.userId == me.userId) mine = b;
        return Json.obj("problemId", String.valueOf(q.problemId), "userId", q.userId, "userName", name(u),
                "portraitUrl", u == null ? "" : u.portraitPath, "portraitUrlSml", u == null ? "" : u.portraitPath,
                "content", q.content, "createDate", String.valueOf(q.createDate * 1000),
                "answerNum", String.valueOf(q.answers.size()), "problemBookmarkNum", q.bookmarks.size(),
                "isBookMake", mine != null ? "yes" : "no", "problemBookmarkId", mine != null ? mine.bookmarkId : 0,
                "gpsPosition", q.gpsPosition, "imgURLNew", urls(c.store.qa, q), "imgURLSmlNew", urls(c.store.qa, q));
    }

    /** Newest first, asked at or before createDate (seconds; 0 = now); page "limit" (from 1) of "num". */
    static Object list(Call c) throws RpcError {
        Store.User me = caller(c);
        long before = c.lng("createDate");
        List<QaStore.Question> all = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values()) if (before == 0 || q.createDate <= before) all.add(0, q);
        return page(c, all, c.lng("limit"), c.lng("num"), me);
    }

    static Object page(Call c, List<QaStore.Question> all, long page, long size, Store.User me) {
        if (size <= 0) size = 20;
        if (page <= 0) page = 1;
        List<Object> out = new ArrayList<>();
        for (long k = (page - 1) * size; k < all.size() && k < page * size; k++) out.add(row(c, all.get((int) k), me));
        return out;
    }

    /** Questions whose text holds every word of "search", newest first, paged like the list. */
    static Object search(Call c) throws RpcError {
        return page(c, hits(c), c.lng("limit"), c.lng("size"), caller(c));
    }

    /** The same hits, 14 from "limit", the 1-based index of the first (the app steps it by 14). */
    static Object searchFrom(Call c) throws RpcError {
        List<QaStore.Question> hits = hits(c);
        Store.User me = caller(c);
        List<Object> out = new ArrayList<>();
        for (long k = Math.max(1, c.lng("limit")) - 1; k < hits.size() && out.size() < 14; k++) out.add(row(c, hits.get((int) k), me));
        return out;
    }

    static List<QaStore.Question> hits(Call c) {
        String[] words = c.str("search").trim().split("\\s+");
        List<QaStore.Question> hits = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values()) {
            boolean all = true;
            for (String w : words) if (!w.isEmpty() && !q.content.contains(w)) all = false;
            if (all && !c.str("search").trim().isEmpty()) hits.add(0, q);
        }
        return hits;
    }

    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        String content = c.required("content");
        QaStore.Question q = new QaStore.Question();
        q.problemId = c.store.nextId();
        q.userId = u.userId;
        q.cropCategoryId = c.lng("cropCategoryId");
        q.content = content;
        q.gpsPosition = c.str("gpsPosition");
        q.createDate = System.currentTimeMillis() / 1000;
        for (String k : new String[]{"twoImageId", "fourImageId", "sixImageId"}) {
            long id = c.lng(k);
            if (id == 0) continue;
            if (!c.store.qa.pictures.containsKey(id)) throw new RpcError(RpcError.BAD_ARGUMENT, "No picture " + id);
            q.imageIds.add(id);
        }
        c.store.qa.questions.put(q.problemId, q);
        return Json.obj("problemId", q.problemId, "content", q.content, "createDate", q.createDate * 1000);
    }

    static Object detail(Call c) throws RpcError {
        Store.User me = caller(c);
        QaStore.Question q = c.store.qa.question(c.lng("problemId"));
        Store.User u = c.store.userById(q.userId);
        Map<String, Object> m = row(c, q, me);
        m.put("createDate", q.createDate * 1000);
        m.put("isExpert", isExpert(u) ? "yes" : "no");
        m.put("authenticateStatus", u != null && u.certified ? "yes" : "no");
        m.put("totalAnswerNum", q.answers.size());
        m.put("isbookMark", m.get("isBookMake"));
        List<Object> marks = new ArrayList<>();
        for (QaStore.Bookmark b : q.bookmarks)
            marks.add(Json.obj("problemBookmarkId", b.bookmarkId, "problemBookmarkUserId", b.userId,
                    "problemBookmarkUserName", name(c.store.userById(b.userId))));
        m.put("problemBookmarkList", marks);
        List<Object> answers = new ArrayList<>();
        for (QaStore.Answer a : q.answers) answers.add(answerJson(c, a, me));
        m.put("answerList", answers);
        return m;
    }

    static Map<String, Object> answerJson(Call c, QaStore.Answer a, Store.User me) {
        Store.User u = c.store.userById(a.userId);
        List<Object> comments = new ArrayList<>();
        for (QaStore.Comment k : a.comments)
            comments.add(Json.obj("problemCommentId", k.commentId, "commentReplyContent", k.content,
                    "problemCommentCreateDate", k.createDate, "problemCommentUserId", k.userId,
                    "problemCommentUserName", name(c.store.userById(k.userId)), "tooProblemCommentUserId", k.toUserId,
                    "tooProblemCommentUserName", k.toUserId == 0 ? "" : name(c.store.userById(k.toUserId))));
        List<Object> likes = new ArrayList<>();
        boolean liked = false;
        for (long[] l : a.likes) {
            likes.add(Json.obj("answerLikeId", l[0], "answerLikeUserId", l[1], "answerLikeUserName", name(c.store.userById(l[1]))));
            if (me != null && l[1] == me.userId) liked = true;
        }
        return Json.obj("answerId", a.answerId, "answerUserId", a.userId, "answerUserName", name(u),
                "answerContent", a.content, "answerCreateDate", a.createDate, "isExpert", isExpert(u) ? "yes" : "no",
                "authenticateStatus", u != null && u.certified ? "yes" : "no", "isLike", liked ? "yes" : "no",
                "answerportraitUrl", u == null ? "" : u.portraitPath, "answerportraitUrlSml", u == null ? "" : u.portraitPath,
                "answerportraitUrlBig", u == null ? "" : u.portraitPath, "jobTitle", u == null ? "" : u.unit,
                "totalAnswerlike", a.likes.size(), "answerCommentList", comments, "answerLikesList", likes);
    }

    /** Only the asker deletes a question. */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        QaStore.Question q = c.store.qa.question(c.lng("problemId"));
        if (q.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Problem " + q.problemId + " is not yours");
        c.store.qa.questions.remove(q.problemId);
        return true;
    }

    static Object addBookmark(Call c) throws RpcError {
        if (c.lng("markType") == 1) return ProductBookmarkService.add(c);
        Store.User u = c.user();
        QaStore.Question q = c.store.qa.question(c.lng("problemId"));
        for (QaStore.Bookmark b : q.bookmarks)
            if (b.userId == u.userId) return Json.obj("problemBookmarkId", b.bookmarkId, "problemId", q.problemId);
        QaStore.Bookmark b = new QaStore.Bookmark();
        b.bookmarkId = c.store.nextId();
        b.userId = u.userId;
        b.markType = (int) c.lng("markType");
        q.bookmarks.add(b);
        if (q.userId != u.userId) c.store.addNotice(q.userId, Store.NOTICE_PROBLEM);
        return Json.obj("problemBookmarkId", b.bookmarkId, "problemId", q.problemId);
    }

    static Object deleteBookmark(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("problemBookmarkId");
        for (QaStore.Question q : c.store.qa.questions.values())
            if (q.bookmarks.removeIf(b -> b.bookmarkId == id && b.userId == u.userId)) return true;
        if (Circles.of(c.store).bookmarks.containsKey(id)) return ProductBookmarkService.delete(c);
        throw new RpcError("me.torravel.portlet.tian.NoSuchProblemBookmarkException", "No bookmark " + id + " of yours");
    }

    static Object addAnswer(Call c) throws RpcError {
        Store.User u = c.user();
        QaStore.Question q = c.store.qa.question(c.lng("problemId"));
        QaStore.Answer a = new QaStore.Answer();
        a.answerId = c.store.nextId();
        a.userId = u.userId;
        a.content = c.required("content");
        a.createDate = System.currentTimeMillis();
        q.answers.add(a);
        if (q.userId != u.userId) c.store.addNotice(q.userId, Store.NOTICE_PROBLEM);
        return Json.obj("answerId", a.answerId, "problemId", q.problemId);
    }

    static Object[] findAnswer(Call c, long answerId) throws RpcError {
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers) if (a.answerId == answerId) return new Object[]{q, a};
        throw new RpcError(QaStore.NO_SUCH_ANSWER, "No answer " + answerId);
    }

    /** Only the one who answered deletes an answer. */
    static Object deleteAnswer(Call c) throws RpcError {
        Store.User u = c.user();
        Object[] qa = findAnswer(c, c.lng("answerId"));
        QaStore.Answer a = (QaStore.Answer) qa[1];
        if (a.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Answer " + a.answerId + " is not yours");
        ((QaStore.Question) qa[0]).answers.remove(a);
        return true;
    }

    /** A comment on an answer; with parentId, a reply to that comment's writer. */
    static Object addComment(Call c) throws RpcError {
        Store.User u = c.user();
        QaStore.Answer a = (QaStore.Answer) findAnswer(c, c.lng("answerId"))[1];
        QaStore.Comment k = new QaStore.Comment();
        long parent = c.lng("parentId");
        if (parent != 0) {
            for (QaStore.Comment p : a.comments) if (p.commentId == parent) k.toUserId = p.userId;
            if (k.toUserId == 0) throw new RpcError("me.torravel.portlet.tian.NoSuchProblemCommentException", "No comment " + parent);
        }
        k.commentId = c.store.nextId();
        k.userId = u.userId;
        k.content = c.required("content");
        k.createDate = System.currentTimeMillis();
        a.comments.add(k);
        long to = k.toUserId != 0 ? k.toUserId : a.userId;
        if (to != u.userId) c.store.addNotice(to, Store.NOTICE_PROBLEM);
        return Json.obj("problemCommentId", k.commentId);
    }

    static Object deleteComment(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("problemCommentId");
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers)
                if (a.comments.removeIf(k -> k.commentId == id && k.userId == u.userId)) return true;
        throw new RpcError("me.torravel.portlet.tian.NoSuchProblemCommentException", "No comment " + id + " of yours");
    }

    static Object addLike(Call c) throws RpcError {
        Store.User u = c.user();
        QaStore.Answer a = (QaStore.Answer) findAnswer(c, c.lng("answerId"))[1];
        for (long[] l : a.likes) if (l[1] == u.userId) return Json.obj("answerLikeId", l[0]);
        long id = c.store.nextId();
        a.likes.add(new long[]{id, u.userId});
        if (a.userId != u.userId) c.store.addNotice(a.userId, Store.NOTICE_PROBLEM);
        return Json.obj("answerLikeId", id);
    }

    static Object deleteLike(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("answerLikeId");
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers)
                if (a.likes.removeIf(l -> l[0] == id && l[1] == u.userId)) return true;
        throw new RpcError("me.torravel.portlet.tian.NoSuchAnswerLikeException", "No like " + id + " of yours");
    }
}
