package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Service "friendscircl": a post to the friends circle with its first comment, as the share sheet
 * (util/share/ShareActivity) makes it from an uploaded picture.
 */
public final class FriendsCirclePostService {
    private FriendsCirclePostService() {
    }

    /** The posts, newest last (Store.friendPosts). */
    public static final class Data {
        final List<Map<String, Object>> posts = new ArrayList<>();

        public synchronized List<Map<String, Object>> posts() {
            return new ArrayList<>(posts);
        }
    }

    static void register(Routes r) {
        r.on("friendscircl", "add-friends-circl-and-comment",
                "companyId,groupId,userId,addressId,title,content,comment,gpsPosition,longitude,latitude,"
                        + "oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId,serviceContext",
                FriendsCirclePostService::add);
    }

    /**
     * Posts content with up to six uploaded pictures (ids from image/upload-image, ImageService, 0 = none) and
     * the caller's comment, if any. -> the post
     */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        List<Object> images = new ArrayList<>();
        for (String slot : new String[]{"one", "two", "three", "four", "five", "six"}) {
            long id = c.lng(slot + "ImageId");
            if (id == 0) continue;
            String path = FarmData.of(c.store).imagePaths.get(id);
            if (path == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No uploaded picture " + id);
            images.add(Json.obj("imageId", id, "imageUrl", path));
        }
        String content = c.str("content");
        if (content.isBlank() && images.isEmpty()) throw new RpcError(RpcError.BAD_ARGUMENT, "An empty post");
        List<Object> comments = new ArrayList<>();
        if (!c.str("comment").isBlank())
            comments.add(Json.obj("userId", u.userId, "firstName", u.firstName, "content", c.str("comment")));
        Map<String, Object> post = Json.obj(
                "friendsCirclId", c.store.nextId(),
                "userId", u.userId,
                "firstName", u.firstName,
                "title", c.str("title"),
                "content", content,
                "gpsPosition", c.str("gpsPosition"),
                "createDate", System.currentTimeMillis(),
                "images", images,
                "comments", comments);
        synchronized (c.store.friendPosts) {
            c.store.friendPosts.posts.add(post);
        }
        return post;
    }
}
