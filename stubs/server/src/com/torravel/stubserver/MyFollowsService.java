package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service "userusers" as the personal centre's follows screen uses it (MyFriendActivity:
 * FriendsList, FriendsSuggestList, FriendsListAdapter), on the friends circle's follows
 * (Circles.follows, shared with CircleUserUsersService). Rows carry the fields of
 * personalcenter.mol.FriendsListConment.
 */
final class MyFollowsService {
    private MyFollowsService() {
    }

    static void register(Routes r) {
        r.on("userusers", "get-attention-user-by-user-id", "userId", MyFollowsService::following);
        r.on("userusers", "get-recommend-attention-user-by-user-id", "userId,createDate,limit,num", MyFollowsService::suggestions);
        r.on("userusers", "add-friend", "companyId,beAddedUserId,serviceContext", MyFollowsService::addFriend);
    }

    static Map<String, Object> row(Store.User u, long userUsersId, long createDate) {
        boolean expert = QuestionService.isExpert(u);
        return Json.obj(
                "userId", u.userId,
                "userName", QuestionService.name(u),
                "jobTitle", expert ? u.unit : "",
                "portraitUrl", u.portraitPath,
                "portraitUrlSml", u.portraitPath,
                "portraitUrlBig", u.portraitPath,
                "userUsersId", userUsersId,
                "createDate", createDate,
                "authenticateStatus", u.certified ? "yes" : "no",
                "isExpert", expert);
    }

    /** The users the given user follows, newest follow first. */
    static Object following(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object> rows = new ArrayList<>();
        for (Circles.Follow f : PersonalData.newestFirst(new ArrayList<>(Circles.of(c.store).follows.values()))) {
            if (f.followerId != who.userId) continue;
            Store.User u = c.store.userById(f.followedId);
            if (u != null) rows.add(row(u, f.id, 0));
        }
        return rows;
    }

    /** Users the caller does not follow yet (not the caller), in sign-up order, paged. */
    static Object suggestions(Call c) throws RpcError {
        Store.User me = c.user();
        Circles circles = Circles.of(c.store);
        List<Store.User> candidates = new ArrayList<>();
        for (Store.User u : c.store.users())
            if (u.userId != me.userId && circles.follow(me.userId, u.userId) == null) candidates.add(u);
        List<Object> rows = new ArrayList<>();
        for (Store.User u : PersonalData.page(candidates, c)) rows.add(row(u, 0, 0));
        return rows;
    }

    /** The caller follows beAddedUserId; following twice (or oneself) is an AddFriendException. -> the follow row */
    static Object addFriend(Call c) throws RpcError {
        Store.User me = c.user();
        Store.User u = c.store.userById(c.lng("beAddedUserId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("beAddedUserId"));
        Circles circles = Circles.of(c.store);
        if (u.userId == me.userId || circles.follow(me.userId, u.userId) != null)
            throw new RpcError(CircleUserUsersService.ADD_FRIEND, "Already following " + u.userId);
        Circles.Follow f = new Circles.Follow(c.store.nextId(), me.userId, u.userId);
        circles.follows.put(f.id, f);
        c.store.addNotice(u.userId, Store.NOTICE_ATTENTION);
        return row(u, f.id, 0);
    }
}
