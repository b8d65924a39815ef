package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What the personal-centre screens (issues 11, 12) read and write: organisations, feedback,
 * questions with their answers, comments and bookmarks, farm-product posts, follows of users
 * and of experts. Held by Store.personal; tests may add records directly. Dates are seconds.
 */
public final class PersonalData {
    public static final class Org {
        public final long orgId, ownerId;
        public String name;

        Org(long orgId, long ownerId, String name) {
            this.orgId = orgId;
            this.ownerId = ownerId;
            this.name = name;
        }
    }

    public static final class Problem {
        public final long problemId, userId, createDate;
        public final String title, content, gpsPosition;
        public final List<String> imgURL;

        Problem(long problemId, long userId, String title, String content, String gpsPosition, List<String> imgURL, long createDate) {
            this.problemId = problemId;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.gpsPosition = gpsPosition;
            this.imgURL = imgURL;
            this.createDate = createDate;
        }
    }

    public static final class Answer {
        public final long answerId, problemId, userId, createDate;
        public final String content;
        public int likeNum;

        Answer(long answerId, long problemId, long userId, String content, long createDate) {
            this.answerId = answerId;
            this.problemId = problemId;
            this.userId = userId;
            this.content = content;
            this.createDate = createDate;
        }
    }

    public static final class Comment {
        public final long commentId, problemId, userId, createDate;
        public final String content;

        Comment(long commentId, long problemId, long userId, String content, long createDate) {
            this.commentId = commentId;
            this.problemId = problemId;
            this.userId = userId;
            this.content = content;
            this.createDate = createDate;
        }
    }

    /** A farm-product post of the friends circle (bookmarked with markType 1). */
    public static final class Product {
        public final long productId, userId, createDate;
        public final String content;
        public final List<String> imgURL;
        public int likeNum, commentNum;

        Product(long productId, long userId, String content, List<String> imgURL, long createDate) {
            this.productId = productId;
            this.userId = userId;
            this.content = content;
            this.imgURL = imgURL;
            this.createDate = createDate;
        }
    }

    /** markType 0: targetId is a problemId; 1: a productId. */
    public static final class Bookmark {
        public final long userId, targetId, createDate;
        public final int markType;

        Bookmark(long userId, int markType, long targetId, long createDate) {
            this.userId = userId;
            this.markType = markType;
            this.targetId = targetId;
            this.createDate = createDate;
        }
    }

    /** userId follows targetId (a user, or an expert when expert is set). */
    public static final class Follow {
        public final long id, userId, targetId, createDate;
        public final boolean expert;

        Follow(long id, long userId, long targetId, boolean expert, long createDate) {
            this.id = id;
            this.userId = userId;
            this.targetId = targetId;
            this.expert = expert;
            this.createDate = createDate;
        }
    }

    private long nextId = 50001;
    public final List<Org> orgs = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final List<Problem> problems = new ArrayList<>();
    public final List<Answer> answers = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Bookmark> bookmarks = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized long nextId() {
        return nextId++;
    }

    public synchronized Org addOrg(long ownerId, String name) {
        Org o = new Org(nextId(), ownerId, name);
        orgs.add(o);
        return o;
    }

    public synchronized Org org(long orgId) {
        for (Org o : orgs) if (o.orgId == orgId) return o;
        return null;
    }

    public synchronized Problem addProblem(long userId, String title, String content, String gpsPosition, List<String> imgURL) {
        Problem p = new Problem(nextId(), userId, title, content, gpsPosition,
                imgURL == null ? new ArrayList<>() : new ArrayList<>(imgURL), now());
        problems.add(p);
        return p;
    }

    public synchronized Problem problem(long problemId) {
        for (Problem p : problems) if (p.problemId == problemId) return p;
        return null;
    }

    public synchronized Answer addAnswer(long problemId, long userId, String content) {
        Answer a = new Answer(nextId(), problemId, userId, content, now());
        answers.add(a);
        return a;
    }

    public synchronized Comment addComment(long problemId, long userId, String content) {
        Comment c = new Comment(nextId(), problemId, userId, content, now());
        comments.add(c);
        return c;
    }

    public synchronized Product addProduct(long userId, String content, List<String> imgURL) {
        Product p = new Product(nextId(), userId, content, imgURL == null ? new ArrayList<>() : new ArrayList<>(imgURL), now());
        products.add(p);
        return p;
    }

    public synchronized Product product(long productId) {
        for (Product p : products) if (p.productId == productId) return p;
        return null;
    }

    public synchronized Bookmark addBookmark(long userId, int markType, long targetId) {
        Bookmark b = new Bookmark(userId, markType, targetId, now());
        bookmarks.add(b);
        return b;
    }

    public synchronized Follow follow(long userId, long targetId, boolean expert) {
        Follow f = new Follow(nextId(), userId, targetId, expert, now());
        follows.add(f);
        return f;
    }

    public synchronized Follow following(long userId, long targetId, boolean expert) {
        for (Follow f : follows) if (f.userId == userId && f.targetId == targetId && f.expert == expert) return f;
        return null;
    }

    public synchronized int answerCount(long problemId) {
        int n = 0;
        for (Answer a : answers) if (a.problemId == problemId) n++;
        return n;
    }

    public synchronized int commentCount(long problemId) {
        int n = 0;
        for (Comment c : comments) if (c.problemId == problemId) n++;
        return n;
    }

    public synchronized int bookmarkCount(int markType, long targetId) {
        int n = 0;
        for (Bookmark b : bookmarks) if (b.markType == markType && b.targetId == targetId) n++;
        return n;
    }

    /**
     * Page "limit" (1-based) of "num" rows, as the app asks: limit 2, num 10 gives rows 10..19.
     * A page past the end is empty.
     */
    static <T> List<T> page(List<T> all, Call c) throws RpcError {
        long page = Math.max(1, c.lng("limit"));
        long num = c.lng("num") > 0 ? c.lng("num") : 10;
        int from = (int) Math.min(all.size(), (page - 1) * num);
        int to = (int) Math.min(all.size(), from + num);
        return new ArrayList<>(all.subList(from, to));
    }

    /** Newest first. */
    static <T> List<T> newestFirst(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /**
     * The caller by Basic auth (refused as in Call.user()), without Call.user()'s check that a
     * "userId" parameter names the caller: these lists also show other users' records.
     */
    static Store.User caller(Call c) throws RpcError {
        if (c.authPhone == null || c.authPhone.isEmpty())
            throw new RpcError(RpcError.AUTH, "Authenticated access required");
        Store.User u = c.store.userByPhone(c.authPhone);
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user with screen name " + c.authPhone);
        if (!u.passwordMatches(c.authPassword))
            throw new RpcError(RpcError.AUTH, "Password does not match for " + c.authPhone);
        return u;
    }

    /** The user the "userId" parameter names (the caller when it is missing). */
    static Store.User subject(Call c, Store.User caller) throws RpcError {
        long id = c.lng("userId");
        if (id == 0 || id == caller.userId) return caller;
        Store.User u = c.store.userById(id);
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + id);
        return u;
    }

    /** The name a user is shown under: the first name, else the phone. */
    static String displayName(Store.User u) {
        return u == null ? "" : (u.firstName.isEmpty() ? u.phone : u.firstName);
    }
}
