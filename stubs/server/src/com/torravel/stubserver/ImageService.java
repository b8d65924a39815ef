package com.torravel.stubserver;

/** Service "image": pictures the app uploads (record photos ...), served at /ngimage/upload/<id>.<type>. */
final class ImageService {
    private ImageService() {
    }

    static final String NO_SUCH_IMAGE = "me.torravel.portlet.tian.NoSuchImageException";

    static void register(Routes r) {
        // AddTillRecordActivity
        r.on("image", "upload-image", "imageByte", ImageService::upload);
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
        FarmData.of(c.store).imagePaths.put(id, path);
        return id;
    }
}
