package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The personal centre's own lists, paged by "limit" (page) and "num" (size), newest
 * first, read from the questions tab's store (Store.qa) and the friends circle (Circles): my
 * answers ("answer"), my questions ("problem"), my comments ("problemcomment") and my
 * bookmarks ("problembookmark"). Rows carry the fields of the app's beans
 * (personalcenter.mol.MyAnswerConment, PublicQuestionListConment, MyRemarConment, MyStarComment).
 */
final class MyListsService {
    private MyListsService() {
    }

    static void register(Routes r) {
        // personalcenter.answer.MyAnswerActivity
        r.on("answer", "get-my-askan-by-user-id", "companyId,groupId,userId,limit,num,serviceContext", MyListsService::answers);
        // personalcenter.question.PublicQuestionList
        r.on("problem", "get-problem-by-user-id", "companyId,groupId,userId,limit,num,serviceContext", MyListsService::questions);
        // personalcenter.remark.MyRemarkActivity
        r.on("problemcomment", "get-my-problem-comment-by-user-id", "companyId,groupId,userId,limit,num,serviceContext", MyListsService::comments);
        // personalcenter.star.StarProblemFragment (questions), StarAgriculturalFragment (markType 1)
        r.on("problembookmark", "get-my-problem-bookmark-by-user-id", "companyId,groupId,userId,limit,num,serviceContext",
                c -> bookmarks(c, 0));
        r.on("problembookmark", "get-my-problem-bookmark-by-mark-type", "companyId,groupId,userId,limit,num,markType,serviceContext",
                c -> bookmarks(c, (int) c.lng("markType")));
    }

    /** The question as QuestionService lists it, with the counts and fields these rows add. */
    static Map<String, Object> problemRow(Call c, QaStore.Question q, Store.User viewer) {
        Map<String, Object> row = QuestionService.row(c, q, viewer);
        int comments = 0;
        for (QaStore.Answer a : q.answers) comments += a.comments.size();
        row.put("title", "");
        row.put("uesrId", String.valueOf(q.userId));
        row.put("imgURL", QuestionService.urls(c.store.qa, q));
        row.put("problemCommentNum", String.valueOf(comments));
        row.put("problemBookmarkNum", String.valueOf(q.bookmarks.size()));
        return row;
    }

    /** The answers the user gave, each with its question. */
    static Object answers(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object[]> mine = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers) if (a.userId == who.userId) mine.add(new Object[]{q, a});
        mine.sort((x, y) -> Long.compare(((QaStore.Answer) y[1]).createDate, ((QaStore.Answer) x[1]).createDate));
        List<Object> rows = new ArrayList<>();
        for (Object[] qa : PersonalData.page(mine, c)) {
            QaStore.Answer a = (QaStore.Answer) qa[1];
            Map<String, Object> row = problemRow(c, (QaStore.Question) qa[0], viewer);
            row.put("createDate", a.createDate);
            row.put("answerContent", a.content);
            row.put("answerUserName", QuestionService.name(who));
            row.put("answerUesrId", String.valueOf(who.userId));
            row.put("answerLikeNum", String.valueOf(a.likes.size()));
            rows.add(row);
        }
        return rows;
    }

    /** The questions the user asked. */
    static Object questions(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<QaStore.Question> mine = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values()) if (q.userId == who.userId) mine.add(q);
        List<Object> rows = new ArrayList<>();
        for (QaStore.Question q : PersonalData.page(PersonalData.newestFirst(mine), c)) rows.add(problemRow(c, q, viewer));
        return rows;
    }

    /** The comments the user wrote on answers, each with its question. */
    static Object comments(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object[]> mine = new ArrayList<>();
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers)
                for (QaStore.Comment k : a.comments) if (k.userId == who.userId) mine.add(new Object[]{q, k});
        mine.sort((x, y) -> Long.compare(((QaStore.Comment) y[1]).createDate, ((QaStore.Comment) x[1]).createDate));
        List<Object> rows = new ArrayList<>();
        for (Object[] qk : PersonalData.page(mine, c)) {
            QaStore.Comment k = (QaStore.Comment) qk[1];
            Map<String, Object> row = problemRow(c, (QaStore.Question) qk[0], viewer);
            row.put("createDate", k.createDate);
            row.put("commentContent", k.content);
            row.put("commentUserId", String.valueOf(who.userId));
            row.put("commentUserName", QuestionService.name(who));
            rows.add(row);
        }
        return rows;
    }

    /** The user's bookmarks of one kind: 0 questions, 1 farm products. */
    static Object bookmarks(Call c, int markType) throws RpcError {
        if (markType != 0 && markType != 1)
            throw new RpcError(RpcError.BAD_ARGUMENT, "markType is 0 or 1, not " + markType);
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object> rows = new ArrayList<>();
        if (markType == 0) {
            List<QaStore.Question> marked = new ArrayList<>();
            for (QaStore.Question q : c.store.qa.questions.values())
                for (QaStore.Bookmark b : q.bookmarks) if (b.userId == who.userId) marked.add(q);
            for (QaStore.Question q : PersonalData.page(PersonalData.newestFirst(marked), c)) {
                Store.User author = c.store.userById(q.userId);
                Map<String, Object> row = problemRow(c, q, viewer);
                row.put("markType", 0);
                row.put("answerNum", q.answers.size());
                row.put("problemBookmarkNum", q.bookmarks.size());
                row.put("problemPortraitUrlSml", author == null ? "" : author.portraitPath);
                row.put("problemJobTitle", QuestionService.isExpert(author) ? author.unit : "");
                rows.add(row);
            }
        } else {
            Circles circles = Circles.of(c.store);
            List<Circles.Post> marked = new ArrayList<>();
            for (long[] b : circles.bookmarks.values()) {
                Circles.Post p = b[0] == who.userId ? circles.product(b[1]) : null;
                if (p != null) marked.add(p);
            }
            for (Circles.Post p : PersonalData.page(PersonalData.newestFirst(marked), c)) {
                Store.User author = c.store.userById(p.userId);
                rows.add(Json.obj(
                        "markType", 1,
                        "productId", p.productId,
                        "content", p.content,
                        "userName", QuestionService.name(author),
                        "problemPortraitUrlSml", author == null ? "" : author.portraitPath,
                        "problemJobTitle", QuestionService.isExpert(author) ? author.unit : "",
                        "likeNum", p.likes.size(),
                        "commentNum", p.comments.size(),
                        "createDate", p.createDate,
                        "gpsPosition", p.gpsPosition,
                        "imgURLNew", new ArrayList<>(p.imagePaths)));
            }
        }
        return rows;
    }
}
