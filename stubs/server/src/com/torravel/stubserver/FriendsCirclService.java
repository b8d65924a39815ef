package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Service "friendscircl": the friends-circle feed, one user's posts, a post, publishing and deleting. */
final class FriendsCirclService {
    private FriendsCirclService() {
    }

    static final String NO_SUCH_CIRCL = "me.torravel.portlet.tian.NoSuchFriendsCirclException";
    /** Posts per page of the feed (FragmentThree: a page under 5 ends it) and of one user's posts (MyFaBuCenterActivity: 10). */
    static final int FEED_PAGE = 5, USER_PAGE = 10;

    static void register(Routes r) {
        // FragmentThree
        r.on("friendscircl", "get-friends-circl-all", "companyId,groupId,userId,limit,createDate,serviceContext",
                c -> page(c, c.lng("userId"), null, FEED_PAGE));
        // FragmentThree, MyFaBuCenterActivity
        r.on("friendscircl", "get-friends-circl-info-by-user-id", "companyId,groupId,userId,serviceContext", FriendsCirclService::info);
        // MyFaBuCenterActivity
        r.on("friendscircl", "get-friends-circl-by-user-id", "companyId,groupId,userId,currentUserId,limit,createDate,serviceContext",
                c -> page(c, c.lng("currentUserId"), c.lng("userId"), USER_PAGE));
        // FaBuActivity
        r.on("friendscircl", "add-friends-circl",
                "companyId,groupId,userId,addressId,title,content,gpsPosition,longitude,latitude,oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId",
                FriendsCirclService::add);
        // NongyouRingDetailActivity
        r.on("friendscircl", "get-friends-circl-by-id", "companyId,groupId,friendsCirclId,userId,serviceContext", FriendsCirclService::byId);
        // FriendsCircleAdapter, NongyouRingDetailActivity
        r.on("friendscircl", "delete-friends-circl", "companyId,groupId,friendsCirclId,serviceContext", FriendsCirclService::delete);
        // FaBuFarmingActivity
        r.on("friendscircl", "add-agricultural-product",
                "companyId,groupId,userId,addressId,gpsPosition,longitude,latitude,plantInfoId,productName,productLevel,saleSpec,productPrice,promptType,supplyStartDate,supplyEndDate,supplyAmount,serviceType,logisticsType,description,imageIds,relationTill,contractUser,contractPhone,supplyAddress,serviceContext",
                FriendsCirclService::addProduct);
        // FarmingDetailsActivity
        r.on("friendscircl", "get-agricultural-product-by-product-id", "productId", FriendsCirclService::product);
    }

    /** The caller, when the call carries valid credentials; null otherwise. */
    static Store.User caller(Call c) {
        Store.User u = c.authPhone == null ? null : c.store.userByPhone(c.authPhone);
        return u != null && u.passwordMatches(c.authPassword) ? u : null;
    }

    static List<Object> list(Object v) {
        Object parsed = v instanceof String s && s.trim().startsWith("[") ? Json.parse(s) : v;
        return parsed instanceof List<?> l ? new ArrayList<>(l) : new ArrayList<>();
    }

    /**
     * A farm product from one of the caller's plantings, with at least one uploaded picture; it joins the feed as a
     * post of circlType 1. -> {productId, friendsCirclId}
     */
    static Object addProduct(Call c) throws RpcError {
        Store.User u = c.user();
        Circles circles = Circles.of(c.store);
        FarmData.Planting planting = FarmData.of(c.store).plantings.get(c.lng("plantInfoId"));
        if (planting == null || planting.userId != u.userId) throw new RpcError("me.torravel.portlet.tian.NoSuchPlantInfoException", "No planting " + c.str("plantInfoId") + " of the caller");
        Circles.Post p = new Circles.Post(c.store.nextId(), u.userId, System.currentTimeMillis(), 1);
        p.productId = c.store.nextId();
        for (Object id : list(c.params.get("imageIds"))) {
            String path = FarmData.of(c.store).imagePaths.get((long) Double.parseDouble(id.toString()));
            if (path == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + id);
            p.imagePaths.add(path);
        }
        if (p.imagePaths.isEmpty()) throw new RpcError(RpcError.BAD_ARGUMENT, "imageIds is required");
        p.title = c.required("productName");
        p.content = c.required("description");
        p.gpsPosition = c.str("gpsPosition");
        for (String key : new String[]{"productName", "productLevel", "saleSpec", "productPrice", "promptType", "supplyAmount",
                "description", "contractUser", "contractPhone", "supplyAddress"})
            p.product.put(key, c.str(key));
        p.product.put("plantInfoId", planting.plantInfoId);
        p.product.put("relationTill", (int) c.lng("relationTill"));
        p.product.put("supplyStartDate", c.lng("supplyStartDate"));
        p.product.put("supplyEndDate", c.lng("supplyEndDate"));
        p.product.put("serviceType", list(c.params.get("serviceType")));
        p.product.put("logisticsType", list(c.params.get("logisticsType")));
        circles.posts.add(p);
        return Json.obj("productId", p.productId, "friendsCirclId", p.id);
    }

    /** A farm product as FarmingDetailsBean reads it, for the caller if logged in (isAttention, markId). */
    static Object product(Call c) throws RpcError {
        Circles circles = Circles.of(c.store);
        Circles.Post p = circles.product(c.lng("productId"));
        if (p == null) throw new RpcError(FriendsCirclLikeService.NO_SUCH_LIKE, "No product " + c.str("productId"));
        Store.User viewer = caller(c);
        Map<String, Object> m = json(c, p, viewer);
        m.put("pictures", m.get("imgURLSml"));
        m.put("picturesBig", m.get("imgURLBig"));
        long markId = 0;
        if (viewer != null)
            for (Map.Entry<Long, long[]> b : circles.bookmarks.entrySet())
                if (b.getValue()[0] == viewer.userId && b.getValue()[1] == p.productId) markId = b.getKey();
        m.put("markId", markId);
        m.put("url", ((Integer) p.product.get("relationTill")) == 1 ? c.baseUrl + "/trace/" + p.product.get("plantInfoId") : "");
        m.put("shareUrl", c.baseUrl + "/product/" + p.productId);
        return m;
    }

    /** The viewer a call names (0: nobody logged in), checked against the Basic credentials. */
    static Store.User viewer(Call c, long userId) throws RpcError {
        if (userId == 0) return null;
        Store.User u = c.store.userByPhone(c.authPhone == null ? "" : c.authPhone);
        if (u == null || !u.passwordMatches(c.authPassword) || u.userId != userId)
            throw new RpcError(RpcError.PRINCIPAL, "Not logged in as user " + userId);
        return u;
    }

    static String name(Store.User u) {
        return u == null ? "" : u.firstName.isEmpty() ? u.phone : u.firstName;
    }

    /**
     * Newest first, posts made up to createDate (seconds; 0 = now), page "limit" (from 1) of pageSize; of one author
     * when authorId is given.
     */
    static Object page(Call c, long viewerId, Long authorId, int pageSize) throws RpcError {
        Store.User viewer = viewer(c, viewerId);
        long cutoff = c.lng("createDate") * 1000;
        int pageNo = (int) Math.max(1, c.lng("limit"));
        List<Circles.Post> all = Circles.of(c.store).posts;
        List<Object> out = new ArrayList<>();
        int skip = (pageNo - 1) * pageSize;
        for (int k = all.size() - 1; k >= 0 && out.size() < pageSize; k--) {
            Circles.Post p = all.get(k);
            if (cutoff > 0 && p.createDate > cutoff + 999) continue;
            if (authorId != null && p.userId != authorId) continue;
            if (skip-- > 0) continue;
            out.add(json(c, p, viewer));
        }
        return out;
    }

    /** A post as NongYouListFirst reads it; comment ids carry "C", reply ids "R" (the app strips the letter). */
    static Map<String, Object> json(Call c, Circles.Post p, Store.User viewer) {
        Store.User author = c.store.userById(p.userId);
        Circles circles = Circles.of(c.store);
        List<Object> comments = new ArrayList<>();
        for (Circles.Comment cm : p.comments) {
            Store.User cu = c.store.userById(cm.userId);
            comments.add(Json.obj("friendsCirclContent", cm.content, "friendsCirclCommentUserId", String.valueOf(cm.userId),
                    "friendsCirclCommentId", "C" + cm.id, "isReply", "no", "friendsCirclCommentName", name(cu),
                    "friendsCirclCommentCreateDate", String.valueOf(cm.createDate),
                    "fromCommentReplyUserName", "", "tooCommentReplyUserName", "", "commentReplyContent", "",
                    "fromCommentReplyUserId", "", "tooCommentReplyUserId", ""));
            for (Circles.Reply r : cm.replies) {
                Store.User ru = c.store.userById(r.userId);
                comments.add(Json.obj("friendsCirclContent", r.content, "friendsCirclCommentUserId", String.valueOf(r.userId),
                        "friendsCirclCommentId", "R" + r.id, "isReply", "yes", "friendsCirclCommentName", name(ru),
                        "friendsCirclCommentCreateDate", String.valueOf(r.createDate),
                        "fromCommentReplyUserName", name(ru), "tooCommentReplyUserName", name(c.store.userById(r.toUserId)),
                        "commentReplyContent", r.content, "fromCommentReplyUserId", String.valueOf(r.userId),
                        "tooCommentReplyUserId", String.valueOf(r.toUserId)));
            }
        }
        List<Object> likes = new ArrayList<>();
        boolean liked = false;
        for (Circles.Like l : p.likes) {
            likes.add(Json.obj("friendsCirclLikeId", l.id, "friendsCirclLikeUserId", l.userId,
                    "friendsCirclLikeUserName", name(c.store.userById(l.userId))));
            if (viewer != null && l.userId == viewer.userId) liked = true;
        }
        int commentNum = comments.size();
        String portrait = author == null ? "" : author.portraitPath;
        Map<String, Object> m = Json.obj(
                "friendsCirclId", p.id, "userId", p.userId, "userName", name(author),
                "jobTitle", "", "title", p.title, "content", p.content, "gpsPosition", p.gpsPosition,
                "createDate", p.createDate, "circlType", p.circlType, "productId", p.productId,
                "authenticateStatus", author != null && author.certified ? "yes" : "no",
                "isExpert", author != null && author.applyExpertStatus == 2 ? "yes" : "no",
                "isAttention", viewer != null && (viewer.userId == p.userId || circles.follow(viewer.userId, p.userId) != null),
                "isLike", liked ? "yes" : "no",
                "portraitUrl", portrait, "portraitUrlSml", portrait, "portraitUrlBig", portrait,
                "imgURL", new ArrayList<>(p.imagePaths), "imgURLSml", new ArrayList<>(p.imagePaths),
                "imgURLBig", new ArrayList<>(p.imagePaths),
                "totalFriendsCirclCommentNum", commentNum, "totalFriendsCirclLikeNum", p.likes.size(),
                "friendsCirclCommentNum", String.valueOf(commentNum), "friendsCirclLikeNum", String.valueOf(p.likes.size()),
                "friendsCirclCommenList", comments, "friendsCirclLikeList", likes);
        m.putAll(p.product);
        return m;
    }

    /** -> {userName, portraitUrlSml/Big, backGroundImgUrlBig} of a user. */
    static Object info(Call c) throws RpcError {
        Store.User u = c.store.userById(c.lng("userId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("userId"));
        String bg = Circles.of(c.store).backgrounds.getOrDefault(u.userId, "");
        return Json.obj("userId", u.userId, "userName", name(u), "portraitUrlSml", u.portraitPath,
                "portraitUrlBig", u.portraitPath, "backGroundImgUrlBig", bg);
    }

    /** A post by the caller with up to six uploaded pictures ("0" for none). Text or a picture is needed. */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        Circles circles = Circles.of(c.store);
        Circles.Post p = new Circles.Post(c.store.nextId(), u.userId, System.currentTimeMillis(), 0);
        p.content = c.str("content");
        p.title = c.str("title");
        p.gpsPosition = c.str("gpsPosition");
        for (String key : new String[]{"oneImageId", "twoImageId", "threeImageId", "fourImageId", "fiveImageId", "sixImageId"}) {
            long id = c.lng(key);
            if (id == 0) continue;
            String path = FarmData.of(c.store).imagePaths.get(id);
            if (path == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + id);
            p.imagePaths.add(path);
        }
        if (p.content.trim().isEmpty() && p.imagePaths.isEmpty()) throw new RpcError(RpcError.BAD_ARGUMENT, "content is required");
        circles.posts.add(p);
        return json(c, p, u);
    }

    /**
     * The post, or an empty object when it was deleted (the app then says so), as the caller sees it (nobody when not
     * logged in); "userId" may name the author or another user (the app's callers differ), so it is not checked.
     */
    static Object byId(Call c) throws RpcError {
        Circles.Post p = Circles.of(c.store).post(c.lng("friendsCirclId"));
        if (p == null) return Json.obj();
        return json(c, p, caller(c));
    }

    /** The caller deletes a post of his own. -> the post's id */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        Circles.Post p = Circles.of(c.store).post(c.lng("friendsCirclId"));
        if (p == null) throw new RpcError(NO_SUCH_CIRCL, "No post " + c.str("friendsCirclId"));
        if (p.userId != u.userId) throw new RpcError(RpcError.PRINCIPAL, "Not the author of post " + p.id);
        Circles.of(c.store).posts.remove(p);
        return p.id;
    }
}
