package com.torravel.stubserver;

import java.util.List;

/**
 * friendscircl/add-friends-circl-and-comment: a post to the friends circle with its first comment,
 * as the share sheet (util/share/ShareActivity) makes it from an uploaded picture. The post is
 * FriendsCirclService's (add-friends-circl), so it shows in the circle like any other.
 */
final class FriendsCirclePostService {
    private FriendsCirclePostService() {
    }

    static void register(Routes r) {
        r.on("friendscircl", "add-friends-circl-and-comment",
                "companyId,groupId,userId,addressId,title,content,comment,gpsPosition,longitude,latitude,"
                        + "oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId,serviceContext",
                FriendsCirclePostService::add);
    }

    /** Posts content with up to six uploaded pictures and adds the caller's comment, if any. -> the post */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        FriendsCirclService.add(c);
        Circles circles = Circles.of(c.store);
        List<Circles.Post> posts = circles.posts;
        Circles.Post p = posts.get(posts.size() - 1);
        if (!c.str("comment").isBlank()) circles.addComment(c.store, p, u, c.str("comment"));
        return FriendsCirclService.json(c, p, u);
    }
}
