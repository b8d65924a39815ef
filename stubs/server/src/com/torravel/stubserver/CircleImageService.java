package com.torravel.stubserver;

/**
 * Service "image" as the friends circle uses it: upload-image stores a picture (post photos, feed backgrounds,
 * product photos) at /ngimage/upload/<id>.<type> and answers its id, which add-friends-circl and
 * get-back-ground-img-url-new take.
 */
final class CircleImageService {
    private CircleImageService() {
    }

    static final String NO_SUCH_IMAGE = "me.torravel.portlet.tian.NoSuchImageException";

    static void register(Routes r) {
        // FragmentThree (background), FaBuActivity, FaBuFarmingActivity
        r.on("image", "upload-image", "imageByte", CircleImageService::upload);
    }

    /** "imageByte" is the app's byte list text "[-1,-40,...]". -> the new image id */
    static Object upload(Call c) throws RpcError {
        c.user();
        byte[] bytes = UserService.decodeBytes(c.params.get("imageByte"));
        String type = StubServer.imageType(bytes);
        if (!type.startsWith("image/")) throw new RpcError(RpcError.BAD_ARGUMENT, "imageByte is not a picture");
        long id = c.store.nextId();
        String path = "/upload/" + id + "." + type.substring(6);
        c.store.putImage(path, bytes);
        Circles.of(c.store).imagePaths.put(id, path);
        FarmData.of(c.store).imagePaths.put(id, path); // record photos and device backgrounds read ids there
        return id;
    }
}
