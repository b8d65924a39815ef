package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service "userusers" as the personal centre's follows screen uses it (MyFriendActivity:
 * FriendsList, FriendsSuggestList, FriendsListAdapter). Rows carry the fields of
 * personalcenter.mol.FriendsListConment.
 */
final class MyFollowsService {
    private MyFollowsService() {
    }

    static final String ADD_FRIEND_EXCEPTION = "me.torravel.portlet.tian.AddFriendException";

    static void register(Routes r) {
        r.on("userusers", "get-attention-user-by-user-id", "userId", MyFollowsService::following);
        r.on("userusers", "get-recommend-attention-user-by-user-id", "userId,createDate,limit,num", MyFollowsService::suggestions);
        r.on("userusers", "add-friend", "companyId,beAddedUserId,serviceContext", MyFollowsService::addFriend);
    }

    static Map<String, Object> row(Store.User u, long userUsersId, long createDate) {
        boolean expert = u.applyExpertStatus == 2;
        return Json.obj(
                "userId", u.userId,
                "userName", PersonalData.displayName(u),
                "jobTitle", expert ? u.unit : "",
                "portraitUrl", u.portraitPath,
                "portraitUrlSml", u.portraitPath,
                "portraitUrlBig", u.portraitPath,
                "userUsersId", userUsersId,
                "createDate", createDate,
                "authenticateStatus", u.certified ? "1" : "0",
                "isExpert", expert);
    }

    /** The users the given user follows, newest follow first. */
    static Object following(Call c) throws RpcError {
        Store.User viewer = PersonalData.caller(c);
        Store.User who = PersonalData.subject(c, viewer);
        List<Object> rows = new ArrayList<>();
        for (PersonalData.Follow f : PersonalData.newestFirst(c.store.personal.follows)) {
            if (f.expert || f.userId != who.userId) continue;
            Store.User u = c.store.userById(f.targetId);
            if (u != null) rows.add(row(u, f.id, f.createDate));
        }
        return rows;
    }

    /** Users the caller does not follow yet (not the caller), in sign-up order, paged. */
    static Object suggestions(Call c) throws RpcError {
        Store.User me = c.user();
        List<Store.User> candidates = new ArrayList<>();
        for (Store.User u : c.store.users()) {
            if (u.userId != me.userId && c.store.personal.following(me.userId, u.userId, false) == null)
                candidates.add(u);
        }
        List<Object> rows = new ArrayList<>();
        for (Store.User u : PersonalData.page(candidates, c)) rows.add(row(u, 0, 0));
        return rows;
    }

    /** The caller follows beAddedUserId; following twice (or oneself) is an AddFriendException. -> the follow row */
    static Object addFriend(Call c) throws RpcError {
        Store.User me = c.user();
        Store.User u = c.store.userById(c.lng("beAddedUserId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("beAddedUserId"));
        if (u.userId == me.userId) throw new RpcError(ADD_FRIEND_EXCEPTION, "A user cannot follow himself");
        if (c.store.personal.following(me.userId, u.userId, false) != null)
            throw new RpcError(ADD_FRIEND_EXCEPTION, "Already following " + u.userId);
        PersonalData.Follow f = c.store.personal.follow(me.userId, u.userId, false);
        c.store.addNotice(u.userId, Store.NOTICE_ATTENTION);
        return row(u, f.id, f.createDate);
    }
}
