package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The personal centre's own lists (issue 12), paged by "limit" (page) and "num" (size), newest
 * first: my answers ("answer"), my questions ("problem"), my comments ("problemcomment") and my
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

    /** The question's own fields and counts, as every list row shows them. */
    static Map<String, Object> problemFields(Call c, PersonalData.Problem p, Store.User viewer) {
        PersonalData d = c.store.personal;
        Store.User author = c.store.userById(p.userId);
        boolean marked = false;
        for (PersonalData.Bookmark b : d.bookmarks)
            if (b.markType == 0 && b.targetId == p.problemId && b.userId == viewer.userId) marked = true;
        return Json.obj(
                "problemId", String.valueOf(p.problemId),
                "title", p.title,
                "content", p.content,
                "imgURL", new ArrayList<>(p.imgURL),
                "gpsPosition", p.gpsPosition,
                "createDate", p.createDate,
                "userId", String.valueOf(p.userId),
                "uesrId", String.valueOf(p.userId),
                "userName", PersonalData.displayName(author),
                "portraitUrl", author == null ? "" : author.portraitPath,
                "answerNum", String.valueOf(d.answerCount(p.problemId)),
                "problemCommentNum", String.valueOf(d.commentCount(p.problemId)),
                "problemBookmarkNum", String.valueOf(d.bookmarkCount(0, p.problemId)),
                "isBookMake", marked ? "yes" : "no");
    }

    /** The answers the user gave, each with its question. */
    static Object answers(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        PersonalData d = c.store.personal;
        List<PersonalData.Answer> mine = new ArrayList<>();
        for (PersonalData.Answer a : d.answers) if (a.userId == who.userId) mine.add(a);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Answer a : PersonalData.page(PersonalData.newestFirst(mine), c)) {
            PersonalData.Problem p = d.problem(a.problemId);
            if (p == null) continue;
            Map<String, Object> row = problemFields(c, p, viewer);
            row.put("imgURLNew", new ArrayList<>(p.imgURL));
            row.put("createDate", a.createDate);
            row.put("answerContent", a.content);
            row.put("answerUserName", PersonalData.displayName(who));
            row.put("answerUesrId", String.valueOf(who.userId));
            row.put("answerLikeNum", String.valueOf(a.likeNum));
            rows.add(row);
        }
        return rows;
    }

    /** The questions the user asked. */
    static Object questions(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<PersonalData.Problem> mine = new ArrayList<>();
        for (PersonalData.Problem p : c.store.personal.problems) if (p.userId == who.userId) mine.add(p);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Problem p : PersonalData.page(PersonalData.newestFirst(mine), c))
            rows.add(problemFields(c, p, viewer));
        return rows;
    }

    /** The comments the user wrote on questions, each with its question. */
    static Object comments(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        PersonalData d = c.store.personal;
        List<PersonalData.Comment> mine = new ArrayList<>();
        for (PersonalData.Comment x : d.comments) if (x.userId == who.userId) mine.add(x);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Comment x : PersonalData.page(PersonalData.newestFirst(mine), c)) {
            PersonalData.Problem p = d.problem(x.problemId);
            if (p == null) continue;
            Map<String, Object> row = problemFields(c, p, viewer);
            row.put("createDate", x.createDate);
            row.put("commentContent", x.content);
            row.put("commentUserId", String.valueOf(who.userId));
            row.put("commentUserName", PersonalData.displayName(who));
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
        PersonalData d = c.store.personal;
        List<PersonalData.Bookmark> mine = new ArrayList<>();
        for (PersonalData.Bookmark b : d.bookmarks) if (b.userId == who.userId && b.markType == markType) mine.add(b);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Bookmark b : PersonalData.page(PersonalData.newestFirst(mine), c)) {
            if (markType == 0) {
                PersonalData.Problem p = d.problem(b.targetId);
                if (p == null) continue;
                Store.User author = c.store.userById(p.userId);
                Map<String, Object> row = problemFields(c, p, viewer);
                row.put("markType", 0);
                row.put("answerNum", d.answerCount(p.problemId));
                row.put("problemBookmarkNum", d.bookmarkCount(0, p.problemId));
                row.put("problemPortraitUrlSml", author == null ? "" : author.portraitPath);
                row.put("problemJobTitle", author == null || author.applyExpertStatus != 2 ? "" : author.unit);
                row.put("imgURLNew", new ArrayList<>(p.imgURL));
                rows.add(row);
            } else {
                PersonalData.Product p = d.product(b.targetId);
                if (p == null) continue;
                Store.User author = c.store.userById(p.userId);
                rows.add(Json.obj(
                        "markType", 1,
                        "productId", p.productId,
                        "content", p.content,
                        "userName", PersonalData.displayName(author),
                        "problemPortraitUrlSml", author == null ? "" : author.portraitPath,
                        "problemJobTitle", author == null || author.applyExpertStatus != 2 ? "" : author.unit,
                        "likeNum", p.likeNum,
                        "commentNum", p.commentNum,
                        "createDate", p.createDate,
                        "gpsPosition", "",
                        "imgURLNew", new ArrayList<>(p.imgURL)));
            }
        }
        return rows;
    }
}
