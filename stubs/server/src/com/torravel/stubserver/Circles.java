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
        public final long id, userId, createDate;
        final int circlType; // 0 a post, 1 a farm product
        long productId;
        String content = "", gpsPosition = "", title = "";
        final List<String> imagePaths = new ArrayList<>();
        final List<Like> likes = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        /** A farm product's fields, as the app sent them. */
        final Map<String, Object> product = new LinkedHashMap<>();

        public int pictures() {
            return imagePaths.size();
        }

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

    /** A follow: follower follows followed, at createDate (ms). */
    static final class Follow {
        final long id, followerId, followedId, createDate = System.currentTimeMillis();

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

    /** Makes follower follow followed, as if from another device. -> the follow's id */
    public long addFollow(Store store, Store.User follower, Store.User followed) {
        Follow f = new Follow(store.nextId(), follower.userId, followed.userId);
        follows.put(f.id, f);
        return f.id;
    }

    public boolean follows(Store.User follower, Store.User followed) {
        return follow(follower.userId, followed.userId) != null;
    }

    public void remove(Post p) {
        posts.remove(p);
    }

    /** The sub-path of the user's feed background ("" when none). */
    public String background(Store.User u) {
        return backgrounds.getOrDefault(u.userId, "");
    }

    public List<Post> posts() {
        return posts;
    }

    /** A planting of the user (FarmData's), with as many trace codes (QRCodeService's) as given. */
    public FarmData.Planting addPlanting(Store store, Store.User u, String cropName, int qrNum) {
        FarmData.Planting p = new FarmData.Planting();
        p.plantInfoId = store.nextId();
        p.userId = u.userId;
        p.cropName = cropName;
        p.years = String.valueOf(java.time.Year.now().getValue());
        p.startDate = System.currentTimeMillis();
        FarmData.of(store).plantings.put(p.plantInfoId, p);
        for (int k = 0; k < qrNum; k++)
            store.qr.codes.add(new QRCodeService.Code(store.nextId(), u.userId, p.plantInfoId, new ArrayList<>(), false, System.currentTimeMillis()));
        return p;
    }

    /** The farm-product post of a product id, or null. */
    public Post productPost(long productId) {
        return product(productId);
    }

    public Object productField(Post p, String key) {
        return p.product.get(key);
    }

    public boolean bookmarked(Store.User u, Post p) {
        for (long[] b : bookmarks.values()) if (b[0] == u.userId && b[1] == p.productId) return true;
        return false;
    }

    /** A farm product of the user, published now from a new planting, with one picture and a trace record. */
    public Post addProduct(Store store, Store.User u, String name, String price, String phone) {
        FarmData.Planting planting = addPlanting(store, u, name, 1);
        Post p = new Post(store.nextId(), u.userId, System.currentTimeMillis(), 1);
        p.productId = store.nextId();
        p.title = name;
        p.content = name + "上市了";
        p.imagePaths.add("/upload/" + p.productId + ".png");
        p.product.put("productName", name);
        p.product.put("productPrice", price);
        p.product.put("contractPhone", phone);
        p.product.put("contractUser", FriendsCirclService.name(u));
        p.product.put("description", p.content);
        p.product.put("plantInfoId", planting.plantInfoId);
        p.product.put("relationTill", 1);
        for (String key : new String[]{"productLevel", "saleSpec", "promptType", "supplyAmount", "supplyAddress"}) p.product.put(key, "");
        p.product.put("supplyStartDate", 0L);
        p.product.put("supplyEndDate", 0L);
        p.product.put("serviceType", new ArrayList<>(List.of("1")));
        p.product.put("logisticsType", new ArrayList<>(List.of("0")));
        posts.add(p);
        return p;
    }

    public long productId(Post p) {
        return p.productId;
    }

    public int starCount() {
        return bookmarks.size();
    }

    /** Adds a picture (its sub-path) to the post. */
    public void addPicture(Post p, String path) {
        p.imagePaths.add(path);
    }

    /** Adds the user's reply to the post's first comment, now. */
    public void addReply(Store store, Post p, Store.User u, String content) {
        Comment c = p.comments.get(0);
        c.replies.add(new Reply(store.nextId(), u.userId, c.userId, content, System.currentTimeMillis()));
    }
}
