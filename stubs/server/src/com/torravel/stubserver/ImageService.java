package com.torravel.stubserver;

/**
 * Service "image": pictures the app uploads before it names them in another call. Each is kept
 * under a new id and served at /ngimage{@link #path}.
 */
final class ImageService {
    private ImageService() {
    }

    static void register(Routes r) {
        // farmguard.FarmLandGuardActivity and the other uploaders: {"imageByte": "[-119,80,...]"}
        r.on("image", "upload-image", "imageByte", ImageService::upload);
    }

    /** The /ngimage sub-path of an uploaded picture. */
    static String path(long imageId) {
        return "/upload/" + imageId;
    }

    /** -> the new picture's id */
    static Object upload(Call c) throws RpcError {
        c.user();
        byte[] bytes = UserService.decodeBytes(c.params.get("imageByte"));
        if (bytes.length == 0) throw new RpcError(RpcError.BAD_ARGUMENT, "imageByte is empty");
        if (!StubServer.imageType(bytes).startsWith("image/"))
            throw new RpcError(RpcError.BAD_ARGUMENT, "imageByte is not a picture");
        long id = c.store.nextId();
        c.store.putImage(path(id), bytes);
        return id;
    }
}
