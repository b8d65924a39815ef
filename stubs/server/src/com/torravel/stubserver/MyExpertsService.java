package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service "attentionexpert" as the personal centre's experts screen uses it (MyExpertActivity:
 * ExpertList, ExpertSuggestList, ExpertAdapter). An expert is a user whose application was
 * accepted (applyExpertStatus 2). Rows carry the fields of personalcenter.mol.ExpertInfoBean.
 */
final class MyExpertsService {
    private MyExpertsService() {
    }

    static void register(Routes r) {
        r.on("attentionexpert", "my-attention-expert", "companyId,groupId,userId,serviceContext", MyExpertsService::mine);
        r.on("attentionexpert", "search-experts", "companyId,groupId,userId,limit,num,serviceContext", MyExpertsService::search);
        r.on("attentionexpert", "add-attention-expert-service",
                "companyId,groupId,userId,expertUserId,expertUserName,gpsPosition,longitude,latitude,serviceContext",
                MyExpertsService::add);
    }

    static Map<String, Object> row(Store.User u, long createDate) {
        return Json.obj(
                "expertUserId", String.valueOf(u.userId),
                "expertUserName", PersonalData.displayName(u),
                "jobTitle", u.unit,
                "authenticateStatus", u.certified ? "1" : "0",
                "portraitUrl", u.portraitPath,
                "createDate", createDate);
    }

    /** -> {expertList: the experts the user follows, newest first} */
    static Object mine(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Follow f : PersonalData.newestFirst(c.store.personal.follows)) {
            if (!f.expert || f.userId != who.userId) continue;
            Store.User u = c.store.userById(f.targetId);
            if (u != null) rows.add(row(u, f.createDate));
        }
        return Json.obj("expertList", rows);
    }

    /** Experts the caller does not follow yet, paged. */
    static Object search(Call c) throws RpcError {
        Store.User me = c.user();
        List<Store.User> experts = new ArrayList<>();
        for (Store.User u : c.store.users()) {
            if (u.applyExpertStatus == 2 && u.userId != me.userId
                    && c.store.personal.following(me.userId, u.userId, true) == null)
                experts.add(u);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.User u : PersonalData.page(experts, c)) rows.add(row(u, 0));
        return rows;
    }

    /** The caller follows an expert; a non-expert or a second follow is refused. -> the expert row */
    static Object add(Call c) throws RpcError {
        Store.User me = c.user();
        Store.User u = c.store.userById(c.lng("expertUserId"));
        if (u == null || u.applyExpertStatus != 2)
            throw new RpcError("me.torravel.portlet.tian.NoSuchExpertException", "User " + c.str("expertUserId") + " is no expert");
        if (c.store.personal.following(me.userId, u.userId, true) != null)
            throw new RpcError("me.torravel.portlet.tian.AttentionExpertException", "Already following expert " + u.userId);
        PersonalData.Follow f = c.store.personal.follow(me.userId, u.userId, true);
        c.store.addNotice(u.userId, Store.NOTICE_ATTENTION);
        return row(u, f.createDate);
    }
}
