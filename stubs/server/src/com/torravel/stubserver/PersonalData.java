package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * What only the personal-centre screens keep: organisations and feedback. Their
 * lists read the shared stores: questions, answers, comments and question bookmarks from
 * Store.qa, farm products, product bookmarks and follows from Circles. The add* methods seed
 * those stores the way the app's own screens fill them (tests use them). Held by Store.personal.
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

    public final List<Org> orgs = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();

    public synchronized Org addOrg(Store store, long ownerId, String name) {
        Org o = new Org(store.nextId(), ownerId, name);
        orgs.add(o);
        return o;
    }

    public synchronized Org org(long orgId) {
        for (Org o : orgs) if (o.orgId == orgId) return o;
        return null;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- seeding the shared stores, as the app's screens fill them ----

    public static QaStore.Question addQuestion(Store store, Store.User u, String content, String gpsPosition) {
        synchronized (store) {
            QaStore.Question q = new QaStore.Question();
            q.problemId = store.nextId();
            q.userId = u.userId;
            q.content = content;
            q.gpsPosition = gpsPosition;
            q.createDate = nowSeconds();
            store.qa.questions.put(q.problemId, q);
            return q;
        }
    }

    public static QaStore.Answer addAnswer(Store store, QaStore.Question q, Store.User u, String content) {
        synchronized (store) {
            QaStore.Answer a = new QaStore.Answer();
            a.answerId = store.nextId();
            a.userId = u.userId;
            a.content = content;
            a.createDate = System.currentTimeMillis();
            q.answers.add(a);
            return a;
        }
    }

    public static QaStore.Comment addComment(Store store, QaStore.Answer a, Store.User u, String content) {
        synchronized (store) {
            QaStore.Comment k = new QaStore.Comment();
            k.commentId = store.nextId();
            k.userId = u.userId;
            k.content = content;
            k.createDate = System.currentTimeMillis();
            a.comments.add(k);
            return k;
        }
    }

    public static void bookmarkQuestion(Store store, QaStore.Question q, Store.User u) {
        synchronized (store) {
            QaStore.Bookmark b = new QaStore.Bookmark();
            b.bookmarkId = store.nextId();
            b.userId = u.userId;
            q.bookmarks.add(b);
        }
    }

    /** A farm-product post (circlType 1) with one picture; -> its productId. */
    public static long addProduct(Store store, Store.User u, String content, String imagePath) {
        synchronized (store) {
            Circles.Post p = new Circles.Post(store.nextId(), u.userId, System.currentTimeMillis(), 1);
            p.productId = store.nextId();
            p.content = content;
            if (imagePath != null) p.imagePaths.add(imagePath);
            Circles.of(store).posts.add(p);
            return p.productId;
        }
    }

    public static void bookmarkProduct(Store store, Store.User u, long productId) {
        synchronized (store) {
            Circles.of(store).bookmarks.put(store.nextId(), new long[]{u.userId, productId});
        }
    }

    /** follower follows followed (a user or an expert), as userusers/attention-expert-and-user does. */
    public static void follow(Store store, Store.User follower, Store.User followed) {
        synchronized (store) {
            Circles.Follow f = new Circles.Follow(store.nextId(), follower.userId, followed.userId);
            Circles.of(store).follows.put(f.id, f);
        }
    }

    // ---- helpers of the personal-centre services ----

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
}
