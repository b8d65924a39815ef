package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service "attentionexpert" as the personal centre's experts screen uses it (MyExpertActivity:
 * ExpertList, ExpertSuggestList, ExpertAdapter). An expert is a user whose application was
 * accepted (applyExpertStatus 2); following one is a follow in Circles.follows, as
 * userusers/attention-expert-and-user makes it. Rows carry personalcenter.mol.ExpertInfoBean's fields.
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

    static Map<String, Object> row(Store.User u) {
        return Json.obj(
                "expertUserId", String.valueOf(u.userId),
                "expertUserName", QuestionService.name(u),
                "jobTitle", u.unit,
                "authenticateStatus", u.certified ? "yes" : "no",
                "portraitUrl", u.portraitPath,
                "createDate", 0);
    }

    /** -> {expertList: the experts the user follows, newest first} */
    static Object mine(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object> rows = new ArrayList<>();
        for (Circles.Follow f : PersonalData.newestFirst(new ArrayList<>(Circles.of(c.store).follows.values()))) {
            if (f.followerId != who.userId) continue;
            Store.User u = c.store.userById(f.followedId);
            if (QuestionService.isExpert(u)) rows.add(row(u));
        }
        return Json.obj("expertList", rows);
    }

    /** Experts the caller does not follow yet, paged. */
    static Object search(Call c) throws RpcError {
        Store.User me = c.user();
        Circles circles = Circles.of(c.store);
        List<Store.User> experts = new ArrayList<>();
        for (Store.User u : c.store.users())
            if (QuestionService.isExpert(u) && u.userId != me.userId && circles.follow(me.userId, u.userId) == null)
                experts.add(u);
        List<Object> rows = new ArrayList<>();
        for (Store.User u : PersonalData.page(experts, c)) rows.add(row(u));
        return rows;
    }

    /** The caller follows an expert; a non-expert or a second follow is refused. -> the expert row */
    static Object add(Call c) throws RpcError {
        Store.User me = c.user();
        Store.User u = c.store.userById(c.lng("expertUserId"));
        if (!QuestionService.isExpert(u))
            throw new RpcError("me.torravel.portlet.tian.NoSuchExpertException", "User " + c.str("expertUserId") + " is no expert");
        Circles circles = Circles.of(c.store);
        if (circles.follow(me.userId, u.userId) != null)
            throw new RpcError(CircleUserUsersService.ADD_FRIEND, "Already following expert " + u.userId);
        Circles.Follow f = new Circles.Follow(c.store.nextId(), me.userId, u.userId);
        circles.follows.put(f.id, f);
        c.store.addNotice(u.userId, Store.NOTICE_ATTENTION);
        return row(u);
    }
}
