package com.torravel.stubserver;

/** Service "friendscirclcomment": commenting on a post and deleting one's comment (with its replies). */
final class FriendsCirclCommentService {
    private FriendsCirclCommentService() {
    }

    static final String NO_SUCH_COMMENT = "me.torravel.portlet.tian.NoSuchFriendsCirclCommentException";

    static void register(Routes r) {
        // FriendsCircleAdapter, NongyouRingDetailActivity
        r.on("friendscirclcomment", "add-friends-circl-comment",
                "companyId,groupId,userId,friendsCirclId,friendsCirclUserId,addressId,content,gpsPosition,longitude,latitude,serviceContext",
                FriendsCirclCommentService::add);
        r.on("friendscirclcomment", "del-friends-circl-comment", "companyId,groupId,friendsCirclCommentId,serviceContext",
                FriendsCirclCommentService::delete);
    }

    /** -> {friendsCirclCommentId, content, userId, userName, createDate} */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        Circles.Post p = Circles.of(c.store).post(c.lng("friendsCirclId"));
        if (p == null) throw new RpcError(FriendsCirclService.NO_SUCH_CIRCL, "No post " + c.str("friendsCirclId"));
        Circles.Comment cm = new Circles.Comment(c.store.nextId(), u.userId, c.required("content"), System.currentTimeMillis());
        p.comments.add(cm);
        if (p.userId != u.userId) c.store.addNotice(p.userId, Store.NOTICE_FRIEND_CIRCLE);
        return Json.obj("friendsCirclCommentId", cm.id, "content", cm.content, "userId", u.userId,
                "userName", FriendsCirclService.name(u), "createDate", cm.createDate);
    }

    /** The caller deletes a comment of his. -> {friendsCirclCommentId} */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("friendsCirclCommentId");
        for (Circles.Post p : Circles.of(c.store).posts) {
            for (Circles.Comment cm : p.comments) {
                if (cm.id != id) continue;
                if (cm.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Comment " + id + " is not the caller's");
                p.comments.remove(cm);
                return Json.obj("friendsCirclCommentId", id);
            }
        }
        throw new RpcError(NO_SUCH_COMMENT, "No comment " + id);
    }
}
