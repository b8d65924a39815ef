package com.torravel.stubserver;

/** problembookmark for farm products (markType 1): starring a product and taking the star back. */
final class ProductBookmarkService {
    private ProductBookmarkService() {
    }

    // QuestionService registers problembookmark/add-problem-bookmark-with-type and delete-problem-bookmark and hands
    // the farm-product stars (FarmingDetailsActivity) on to add and delete here.

    /** problemId is the product id. -> {problemBookmarkId}; a product gone is refused as the app reads "deleted". */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        if (c.lng("markType") != 1) throw new RpcError(RpcError.BAD_ARGUMENT, "markType 1 (farm product) expected");
        Circles circles = Circles.of(c.store);
        Circles.Post p = circles.product(c.lng("problemId"));
        if (p == null) throw new RpcError(FriendsCirclLikeService.NO_SUCH_LIKE, "No product " + c.str("problemId"));
        if (circles.bookmarked(u, p)) throw new RpcError(RpcError.BAD_ARGUMENT, "Product " + p.productId + " is starred already");
        long id = c.store.nextId();
        circles.bookmarks.put(id, new long[]{u.userId, p.productId});
        return Json.obj("problemBookmarkId", id);
    }

    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        long[] b = Circles.of(c.store).bookmarks.get(c.lng("problemBookmarkId"));
        if (b == null || b[0] != u.userId) throw new RpcError(RpcError.BAD_ARGUMENT, "No star " + c.str("problemBookmarkId") + " of the caller");
        Circles.of(c.store).bookmarks.remove(c.lng("problemBookmarkId"));
        return Json.obj("problemBookmarkId", c.lng("problemBookmarkId"));
    }
}
