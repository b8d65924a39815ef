package com.torravel.stubserver;

/** Service "friendscircllike": liking a post and taking the like back. */
final class FriendsCirclLikeService {
    private FriendsCirclLikeService() {
    }

    static final String NO_SUCH_LIKE = "me.torravel.portlet.tian.NoSuchFriendsCirclLikeException";

    static void register(Routes r) {
        // FriendsCircleAdapter, NongyouRingDetailActivity
        r.on("friendscircllike", "add-friends-circl-like",
                "companyId,groupId,userId,friendsCirclId,friendsCirclUserId,gpsPosition,longitude,latitude,content,serviceContext",
                FriendsCirclLikeService::add);
        r.on("friendscircllike", "delete-friends-circl-like", "companyId,groupId,friendsCirclUserId,friendsCirclLikeId,serviceContext",
                FriendsCirclLikeService::delete);
    }

    /** The caller likes the post once. -> {friendsCirclLikeId, userId, userName} */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        Circles.Post p = Circles.of(c.store).post(c.lng("friendsCirclId"));
        // the app reads this name as "the post was deleted"
        if (p == null) throw new RpcError(NO_SUCH_LIKE, "No post " + c.str("friendsCirclId"));
        for (Circles.Like l : p.likes)
            if (l.userId == u.userId) throw new RpcError(RpcError.BAD_ARGUMENT, "Post " + p.id + " is liked already");
        Circles.Like like = new Circles.Like(c.store.nextId(), u.userId);
        p.likes.add(like);
        if (p.userId != u.userId) c.store.addNotice(p.userId, Store.NOTICE_FRIEND_CIRCLE);
        return Json.obj("friendsCirclLikeId", like.id, "userId", u.userId, "userName", FriendsCirclService.name(u));
    }

    /** The caller takes back a like of his. -> {friendsCirclLikeId} */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("friendsCirclLikeId");
        for (Circles.Post p : Circles.of(c.store).posts) {
            for (Circles.Like l : p.likes) {
                if (l.id != id) continue;
                if (l.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Like " + id + " is not the caller's");
                p.likes.remove(l);
                return Json.obj("friendsCirclLikeId", id);
            }
        }
        throw new RpcError(NO_SUCH_LIKE, "No like " + id);
    }
}
