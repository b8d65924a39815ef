package com.torravel.stubserver;

/** Service "commentreply": replying to a comment (or to a reply, which joins the same comment) and deleting one's reply. */
final class CommentReplyService {
    private CommentReplyService() {
    }

    static final String NO_SUCH_REPLY = "me.torravel.portlet.tian.NoSuchCommentReplyException";

    static void register(Routes r) {
        // FriendsCircleAdapter, NongyouRingDetailActivity, FarmingDetailsActivity
        r.on("commentreply", "add-comment-reply",
                "companyId,groupId,userId,friendsCirclId,friendsCirclUserId,friendsCirclCommentId,friendsCirclCommentUserId,addressId,content,gpsPosition,longitude,latitude,serviceContext",
                CommentReplyService::add);
        r.on("commentreply", "del-comment-reply", "companyId,groupId,commentReplyId,serviceContext", CommentReplyService::delete);
    }

    /**
     * friendsCirclCommentId names the comment, or a reply under it; friendsCirclCommentUserId is the one answered.
     * -> {commentReplyId, content, userId, userName, friendsCirclCommentUserId, friendsCirclCommentUserName, createDate, modifiedDate}
     */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        Circles.Post p = Circles.of(c.store).post(c.lng("friendsCirclId"));
        if (p == null) throw new RpcError(FriendsCirclService.NO_SUCH_CIRCL, "No post " + c.str("friendsCirclId"));
        long target = c.lng("friendsCirclCommentId");
        Circles.Comment comment = null;
        for (Circles.Comment cm : p.comments) {
            if (cm.id == target) comment = cm;
            for (Circles.Reply r : cm.replies) if (r.id == target) comment = cm;
        }
        if (comment == null) throw new RpcError(FriendsCirclCommentService.NO_SUCH_COMMENT, "No comment " + target);
        Store.User to = c.store.userById(c.lng("friendsCirclCommentUserId"));
        if (to == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("friendsCirclCommentUserId"));
        Circles.Reply reply = new Circles.Reply(c.store.nextId(), u.userId, to.userId, c.required("content"), System.currentTimeMillis());
        comment.replies.add(reply);
        if (to.userId != u.userId) c.store.addNotice(to.userId, Store.NOTICE_FRIEND_CIRCLE);
        return Json.obj("commentReplyId", reply.id, "content", reply.content, "userId", u.userId,
                "userName", FriendsCirclService.name(u), "friendsCirclCommentUserId", to.userId,
                "friendsCirclCommentUserName", FriendsCirclService.name(to), "createDate", reply.createDate,
                "modifiedDate", reply.createDate);
    }

    /** The caller deletes a reply of his. -> {commentReplyId} */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("commentReplyId");
        for (Circles.Post p : Circles.of(c.store).posts) {
            for (Circles.Comment cm : p.comments) {
                for (Circles.Reply r : cm.replies) {
                    if (r.id != id) continue;
                    if (r.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Reply " + id + " is not the caller's");
                    cm.replies.remove(r);
                    return Json.obj("commentReplyId", id);
                }
            }
        }
        throw new RpcError(NO_SUCH_REPLY, "No reply " + id);
    }
}
