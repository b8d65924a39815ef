package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The friends circle kept beside one Store: posts and farm-product posts with their pictures, likes, comments and
 * replies; feed backgrounds; who follows whom; product bookmarks. Services reach it with {@link #of(Store)} while
 * holding the store's lock (StubServer synchronizes each call on the store).
 */
public final class Circles {
    private static final Map<Store, Circles> ALL = new WeakHashMap<>();

    public static Circles of(Store store) {
        synchronized (ALL) {
            return ALL.computeIfAbsent(store, s -> new Circles());
        }
    }

    public static final class Post {
        final long id, userId, createDate;
        final int circlType; // 0 a post, 1 a farm product
        long productId;
        String content = "", gpsPosition = "", title = "";
        final List<String> imagePaths = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        /** A farm product's fields, as the app sent them. */
        final Map<String, Object> product = new LinkedHashMap<>();

        Post(long id, long userId, long createDate, int circlType) {
            this.id = id;
            this.userId = userId;
            this.createDate = createDate;
            this.circlType = circlType;
        }
    }

    static final class Like {
        final long id, userId;

        Like(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    static final class Comment {
        final long id, userId, createDate;
        final String content;
        final List<Reply> replies = new ArrayList<>();

        Comment(long id, long userId, String content, long createDate) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.createDate = createDate;
        }
    }

    static final class Reply {
        final long id, userId, toUserId, createDate;
        final String content;

        Reply(long id, long userId, long toUserId, String content, long createDate) {
            this.id = id;
            this.userId = userId;
            this.toUserId = toUserId;
            this.content = content;
            this.createDate = createDate;
        }
    }

    /** A follow: follower follows followed. */
    static final class Follow {
        final long id, followerId, followedId;

        Follow(long id, long followerId, long followedId) {
            this.id = id;
            this.followerId = followerId;
            this.followedId = followedId;
        }
    }

    final List<Post> posts = new ArrayList<>();
    final Map<Long, String> backgrounds = new HashMap<>();
    final Map<Long, Follow> follows = new LinkedHashMap<>();
    /** Product bookmarks: bookmark id -> {userId, productId}. */
    final Map<Long, long[]> bookmarks = new LinkedHashMap<>();

    Post post(long id) {
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    Post product(long productId) {
        for (Post p : posts) if (p.circlType == 1 && p.productId == productId) return p;
        return null;
    }

    Follow follow(long followerId, long followedId) {
        for (Follow f : follows.values()) if (f.followerId == followerId && f.followedId == followedId) return f;
        return null;
    }

    /** Adds a post (circlType 0) by the user, now; tests seed the feed with it too. */
    public Post addPost(Store store, Store.User u, String content) {
        Post p = new Post(store.nextId(), u.userId, System.currentTimeMillis(), 0);
        p.content = content;
        posts.add(p);
        return p;
    }

    /** Adds a comment by the user to the post, now. */
    public void addComment(Store store, Post p, Store.User u, String content) {
        p.comments.add(new Comment(store.nextId(), u.userId, content, System.currentTimeMillis()));
    }

    public int likes(Post p) {
        return p.likes.size();
    }

    /** The post's comments and replies as "name: text", in order. */
    public java.util.List<String> comments(Store store, Post p) {
        java.util.List<String> out = new ArrayList<>();
        for (Comment c : p.comments) {
            out.add(FriendsCirclService.name(store.userById(c.userId)) + ": " + c.content);
            for (Reply r : c.replies) out.add(FriendsCirclService.name(store.userById(r.userId)) + ": " + r.content);
        }
        return out;
    }

    public boolean follows(Store.User follower, Store.User followed) {
        return follow(follower.userId, followed.userId) != null;
    }

    public void remove(Post p) {
        posts.remove(p);
    }
}
