package com.torravel.stubserver;

/**
 * Question pictures, as OpenAskQuestionsActivity calls them: "image" upload-image-big and
 * upload-image-with-aip (crop recognition can't be had: it recognises nothing, so "result" is
 * empty and the user picks the crop). The asker's crops come from CropCategoryService.
 */
final class AskPictureService {
    private AskPictureService() {
    }

    static void register(Routes r) {
        r.on("image", "upload-image-big", "imageByte", c -> store(c));
        r.on("image", "upload-image-with-aip", "imageByte", c -> {
            java.util.Map<String, Object> m = store(c);
            m.put("result", new java.util.ArrayList<>());
            return m;
        });
    }

    /** Keeps the picture, served at /ngimage/problem/<id>. -> {imageIdBig, imageIdSmall} */
    static java.util.Map<String, Object> store(Call c) throws RpcError {
        c.user();
        byte[] bytes = UserService.decodeBytes(c.params.get("imageByte"));
        String type = StubServer.imageType(bytes);
        if (!type.startsWith("image/")) throw new RpcError(RpcError.BAD_ARGUMENT, "imageByte is not a picture");
        QaStore.Picture p = new QaStore.Picture();
        p.bigId = c.store.nextId();
        p.smallId = c.store.nextId();
        p.path = "/problem/" + p.bigId + "." + type.substring(6);
        c.store.putImage(p.path, bytes);
        c.store.qa.pictures.put(p.bigId, p);
        return Json.obj("imageIdBig", p.bigId, "imageIdSmall", p.smallId);
    }
}
