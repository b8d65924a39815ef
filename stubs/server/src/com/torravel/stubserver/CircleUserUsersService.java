/*
 * Serves follow and unfollow for test users. follow refuses unknown targets, oneself and repeat
 * follows, then notifies the followed user. unfollow removes a follow only when it belongs to the
 * caller.
 */
package com.torravel.stubserver;

/** Service "userusers" as PresenterAddOrDeleteUserImpl uses it from the friends circle: following a user and unfollowing. */
final class CircleUserUsersService {
    private CircleUserUsersService() {
    }

    static final String ADD_FRIEND = "me.torravel.portlet.tian.AddFriendException";

    static void register(Routes r) {
        // PresenterAddOrDeleteUserImpl.onAddFriendAttentionNew (FriendsCircleAdapter, FarmingDetailsActivity, TaRenCenterActivity)
        r.on("userusers", "attention-expert-and-user", "beAddedUserId,isExpert,userName,gpsPosition,longitude,latitude",
                CircleUserUsersService::follow);
        // PresenterAddOrDeleteUserImpl.onCancelFriendAttentionNew
        r.on("userusers", "delete-attention-user", "userUsersId,expertUserId,isExpert", CircleUserUsersService::unfollow);
    }

    /** -> {userUsersId}; following oneself or someone followed already is refused with AddFriendException. */
    static Object follow(Call c) throws RpcError {
        Store.User u = c.user();
        Store.User other = c.store.userById(c.lng("beAddedUserId"));
        if (other == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("beAddedUserId"));
        Circles circles = Circles.of(c.store);
        if (other.userId == u.userId || circles.follow(u.userId, other.userId) != null)
            throw new RpcError(ADD_FRIEND, "Already following " + other.userId);
        Circles.Follow f = new Circles.Follow(c.store.nextId(), u.userId, other.userId);
        circles.follows.put(f.id, f);
        c.store.addNotice(other.userId, Store.NOTICE_ATTENTION);
        return Json.obj("userUsersId", f.id, "userId", other.userId);
    }

    static Object unfollow(Call c) throws RpcError {
        Store.User u = c.user();
        Circles.Follow f = Circles.of(c.store).follows.get(c.lng("userUsersId"));
        if (f == null || f.followerId != u.userId) throw new RpcError("me.torravel.portlet.tian.NoSuchUserUsersException", "Not following (" + c.str("userUsersId") + ")");
        Circles.of(c.store).follows.remove(f.id);
        return f.id;
    }
}
