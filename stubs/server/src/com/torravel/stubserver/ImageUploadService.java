package com.torravel.stubserver;

/**
 * Service "image": pictures uploaded for posts and records (util/share/ShareActivity's
 * upload-image). A picture is served at /ngimage/upload/<id>.
 */
final class ImageUploadService {
    private ImageUploadService() {
    }

    static void register(Routes r) {
        r.on("image", "upload-image", "imageByte", ImageUploadService::upload);
    }

    static String path(long imageId) {
        return "/upload/" + imageId;
    }

    /** Stores the picture ("imageByte": the app's "[-1,-40,...]" text). -> its id */
    static Object upload(Call c) throws RpcError {
        c.user();
        byte[] bytes = UserService.decodeBytes(c.params.get("imageByte"));
        if (bytes.length == 0 || !StubServer.imageType(bytes).startsWith("image/"))
            throw new RpcError(RpcError.BAD_ARGUMENT, "imageByte is not a picture");
        long id = c.store.nextId();
        c.store.putImage(path(id), bytes);
        return id;
    }
}
