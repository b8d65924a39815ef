package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Experts (users whose applyExpertStatus is 2) and chat ids: "attentionexpert" all-expert-info,
 * search-expert, get-expert-info; "askanexpert" get-message-id. Data in Store.qa; follows are the
 * friends circle's (Circles, CircleUserUsersService), so a follow from either tab is the same.
 */
final class ExpertService {
    private ExpertService() {
    }

    static void register(Routes r) {
        r.on("attentionexpert", "all-expert-info", "companyId,groupId,userId,num,limit,serviceContext", c -> experts(c, ""));
        r.on("attentionexpert", "search-expert", "companyId,groupId,userId,limit,num,keyWord,serviceContext",
                c -> experts(c, c.str("keyWord").trim()));
        r.on("attentionexpert", "get-expert-info", "companyId,groupId,userId,limit,num,serviceContext", ExpertService::profile);
        r.on("askanexpert", "get-message-id", "companyId,groupId,userId,expertUserId,serviceContext", ExpertService::messageId);
    }

    /** The Basic-auth caller, or null when none was sent (the userId parameter may name someone else here). */
    static Store.User me(Call c) throws RpcError {
        if (c.authPhone == null || c.authPhone.isEmpty()) return null;
        Store.User u = c.store.userByPhone(c.authPhone);
        if (u == null || !u.passwordMatches(c.authPassword)) throw new RpcError(RpcError.AUTH, "Wrong credentials for " + c.authPhone);
        return u;
    }

    static Store.User expert(Call c, long id) throws RpcError {
        Store.User u = c.store.userById(id);
        if (!QuestionService.isExpert(u)) throw new RpcError("me.torravel.portlet.tian.NoSuchAttentionExpertException", "No expert " + id);
        return u;
    }

    /** Experts whose name or unit holds the keyword ("" = all), by user id; page "limit" (from 1) of "num". */
    static Object experts(Call c, String keyword) throws RpcError {
        List<Store.User> all = new ArrayList<>();
        for (long id = 1; id < c.store.nextIdPeek(); id++) {
            Store.User u = c.store.userById(id);
            if (QuestionService.isExpert(u) && (QuestionService.name(u).contains(keyword) || u.unit.contains(keyword))) all.add(u);
        }
        long size = c.lng("num") <= 0 ? 10 : c.lng("num"), page = Math.max(1, c.lng("limit"));
        List<Object> out = new ArrayList<>();
        for (long k = (page - 1) * size; k < all.size() && k < page * size; k++) {
            Store.User u = all.get((int) k);
            out.add(Json.obj("expertUserId", u.userId, "expertUserName", QuestionService.name(u), "portraitUrl", u.portraitPath,
                    "authenticateStatus", u.certified ? "yes" : "no", "comments", u.comments, "jobTitle", u.unit, "createDate", 0));
        }
        return out;
    }

    /** A user's profile with his answers (page "limit" of "num") and whether the caller follows him. */
    static Object profile(Call c) throws RpcError {
        Store.User me = me(c);
        Store.User u = c.store.userById(c.lng("userId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.lng("userId"));
        Circles circles = Circles.of(c.store);
        Circles.Follow f = me == null ? null : circles.follow(me.userId, u.userId);
        int fans = 0;
        for (Circles.Follow x : circles.follows.values()) if (x.followedId == u.userId) fans++;
        List<Object> answered = new ArrayList<>();
        int likes = 0;
        for (QaStore.Question q : c.store.qa.questions.values())
            for (QaStore.Answer a : q.answers)
                if (a.userId == u.userId) {
                    likes += a.likes.size();
                    Map<String, Object> row = MyListsService.problemRow(c, q, me); // as my answers list it
                    row.put("answerContent", a.content);
                    row.put("answerUserName", QuestionService.name(u));
                    row.put("createDate", a.createDate);
                    row.put("answerLikeNum", String.valueOf(a.likes.size()));
                    answered.add(0, row);
                }
        long size = c.lng("num") <= 0 ? 5 : c.lng("num"), page = Math.max(1, c.lng("limit"));
        List<Object> pageList = new ArrayList<>();
        for (long k = (page - 1) * size; k < answered.size() && k < page * size; k++) pageList.add(answered.get((int) k));
        Map<String, Object> m = Json.obj("expertUserId", String.valueOf(u.userId), "expertUserName", QuestionService.name(u),
                "portraitUrl", u.portraitPath, "portraitUrlSml", u.portraitPath, "portraitUrlBig", u.portraitPath,
                "authenticateStatus", u.certified ? "yes" : "no", "comments", u.comments, "jobTitle", u.unit,
                "isExpert", QuestionService.isExpert(u), "isAttention", f != null, "userUsersId", f == null ? 0 : f.id,
                "answerNum", String.valueOf(answered.size()), "answerLikeNum", String.valueOf(likes),
                "attentionExpertNum", String.valueOf(fans), "problemList", pageList);
        List<Object> crops = new ArrayList<>(), fields = new ArrayList<>(), areas = new ArrayList<>();
        for (Map<String, Object> x : u.goodcrop) crops.add(String.valueOf(x.get("description")));
        for (Map<String, Object> x : u.goodfield) fields.add(String.valueOf(x.get("description")));
        for (Map<String, Object> x : u.goodarea) areas.add(String.valueOf(x.get("description")));
        m.put("goodcropList", crops);
        m.put("goodFieldsList", fields);
        m.put("goodAreasList", areas);
        return m;
    }

    /** The conversation id of the caller with an expert, made on first ask. -> HuanxinExpertBean */
    static Object messageId(Call c) throws RpcError {
        Store.User me = c.user();
        Store.User ex = expert(c, c.lng("expertUserId"));
        Long id = c.store.qa.conversations.get(me.userId + ":" + ex.userId);
        if (id == null) {
            id = c.store.nextId();
            c.store.qa.conversations.put(me.userId + ":" + ex.userId, id);
        }
        return Json.obj("messageId", String.valueOf(id), "userId", String.valueOf(me.userId), "userName", QuestionService.name(me),
                "portraitUrl", me.portraitPath, "userIsHuanXin", "yes", "expertUserId", String.valueOf(ex.userId),
                "expertUserName", QuestionService.name(ex), "expertPortraitUrl", ex.portraitPath);
    }
}
