package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Applying as an expert (personalcenter.applyforexpert): the crops, fields and areas an expert
 * is good at ("goodcrop", "goodfield", "goodarea"), the fields catalogue "lingyu" (served by
 * CropCategoryService's assetcategory/get-categories-with-app beside its crop catalogue "zuowu"),
 * certificate pictures (uploaded through ImageService, then user/update-tian-user-image-with-app),
 * summary, unit and the application itself (status 0 or 3 -> 1).
 */
final class ExpertApplicationService {
    private ExpertApplicationService() {
    }

    /** The fields (specialities) catalogue: id/name pairs. */
    static final Object[] FIELDS = {301L, "植物保护", 302L, "土壤肥料", 303L, "栽培技术", 304L, "农业机械"};

    static void register(Routes r) {
        r.on("goodcrop", "add-good-crops-with-app", "companyId,groupId,goodCorps,serviceContext", ExpertApplicationService::setCrops);
        r.on("goodcrop", "add-good-crop-with-app",
                "companyId,groupId,cropCode,name,categoryId,categoryName,categoryTitle,categoryDescription,serviceContext",
                ExpertApplicationService::addCrop);
        r.on("goodcrop", "delete-by-good-crop", "goodCropId", ExpertApplicationService::deleteCrop);
        r.on("goodfield", "add-good-fields-with-app", "goodFields,serviceContext", ExpertApplicationService::setFields);
        r.on("goodarea", "add-good-areas-with-app", "goodAreas,serviceContext", ExpertApplicationService::setAreas);
        r.on("user", "update-tian-user-image-with-app",
                "userId,companyId,authenticateOneId,authenticateTwoId,authenticateThreeId,authenticateFourId,authenticateFiveId,authenticateSixId,serviceContext",
                ExpertApplicationService::setCertificates);
        r.on("user", "update-tian-user-summary-with-app", "companyId,userId,comments,serviceContext", c -> {
            Store.User u = c.user();
            u.comments = c.str("comments");
            return UserService.userJson(u);
        });
        r.on("user", "update-tian-user-unit-with-app", "userId,companyId,unit,serviceContext", c -> {
            Store.User u = c.user();
            u.unit = c.required("unit");
            return UserService.userJson(u);
        });
        r.on("user", "apply-tian-user-expert",
                "userId,name,unit,comments,authenticateOneId,authenticateTwoId,authenticateThreeId,authenticateFourId,authenticateFiveId,authenticateSixId,serviceContext",
                ExpertApplicationService::apply);
    }

    /** -> {categoryId, name "lingyu", subCategorys: the fields} */
    static Object lingyu(Call c) {
        java.util.List<Object> fields = new ArrayList<>();
        for (int k = 0; k + 1 < FIELDS.length; k += 2)
            fields.add(CropCategoryService.node((Long) FIELDS[k], (String) FIELDS[k + 1], null));
        Map<String, Object> root = CropCategoryService.node(2L, "lingyu", fields);
        root.put("description", "领域");
        return root;
    }

    /** A list parameter sent as a JSON array, or as its text, of objects or of objects' texts. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> objects(Call c, String key) throws RpcError {
        Object v = c.params.get(key);
        try {
            if (v instanceof String s) v = Json.parse(s);
            if (!(v instanceof List<?> list)) throw new RpcError(RpcError.BAD_ARGUMENT, key + " is not a list");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : list) out.add((Map<String, Object>) (o instanceof String s ? Json.parse(s) : o));
            return out;
        } catch (IllegalArgumentException | ClassCastException e) {
            throw new RpcError(RpcError.BAD_ARGUMENT, key + " is not a list of objects");
        }
    }

    static Map<String, Object> crop(Call c, Map<String, Object> given) {
        Map<String, Object> m = new LinkedHashMap<>(given);
        m.remove("companyId");
        m.remove("groupId");
        m.remove("serviceContext");
        m.put("goodCropId", c.store.nextId());
        return m;
    }

    /** Replaces the caller's good crops with the given ones. -> the stored crops (with goodCropId) */
    static Object setCrops(Call c) throws RpcError {
        Store.User u = c.user();
        List<Map<String, Object>> crops = objects(c, "goodCorps");
        u.goodcrop.clear();
        for (Map<String, Object> m : crops) u.goodcrop.add(crop(c, m));
        return new ArrayList<>(u.goodcrop);
    }

    /** Adds one good crop (not twice the same category). -> the stored crop */
    static Object addCrop(Call c) throws RpcError {
        Store.User u = c.user();
        long categoryId = c.lng("categoryId");
        for (Map<String, Object> m : u.goodcrop)
            if (((Number) m.getOrDefault("categoryId", 0)).longValue() == categoryId)
                throw new RpcError("me.torravel.portlet.tian.GoodCropExistsException", "Crop " + categoryId + " is already chosen");
        Map<String, Object> m = crop(c, c.params);
        m.put("categoryId", categoryId);
        m.put("cropCode", c.lng("cropCode"));
        u.goodcrop.add(m);
        return m;
    }

    /** Removes one of the caller's good crops. -> true */
    static Object deleteCrop(Call c) throws RpcError {
        Store.User u = c.user();
        long id = c.lng("goodCropId");
        if (!u.goodcrop.removeIf(m -> ((Number) m.get("goodCropId")).longValue() == id))
            throw new RpcError("me.torravel.portlet.tian.NoSuchGoodCropException", "No good crop " + id + " of the caller");
        return true;
    }

    /** Replaces the caller's good fields. -> the stored fields */
    static Object setFields(Call c) throws RpcError {
        Store.User u = c.user();
        List<Map<String, Object>> fields = objects(c, "goodFields");
        u.goodfield.clear();
        for (Map<String, Object> m : fields) {
            Map<String, Object> f = new LinkedHashMap<>(m);
            f.remove("companyId");
            f.remove("groupId");
            u.goodfield.add(f);
        }
        return new ArrayList<>(u.goodfield);
    }

    /** Replaces the caller's good areas (at least one). -> the stored areas */
    static Object setAreas(Call c) throws RpcError {
        Store.User u = c.user();
        List<Map<String, Object>> areas = objects(c, "goodAreas");
        if (areas.isEmpty()) throw new RpcError(RpcError.BAD_ARGUMENT, "goodAreas is empty");
        u.goodarea.clear();
        for (Map<String, Object> m : areas) {
            Map<String, Object> a = new LinkedHashMap<>(m);
            a.remove("companyId");
            a.remove("groupId");
            u.goodarea.add(a);
        }
        return new ArrayList<>(u.goodarea);
    }

    static final String[] SLOTS = {"One", "Two", "Three", "Four", "Five", "Six"};

    /** Sets the six certificate pictures (ids from upload-image, 0 for none). -> the user */
    static Object setCertificates(Call c) throws RpcError {
        Store.User u = c.user();
        long[] ids = new long[6];
        String[] paths = new String[6];
        for (int k = 0; k < 6; k++) {
            ids[k] = c.lng("authenticate" + SLOTS[k] + "Id");
            paths[k] = ids[k] == 0 ? "" : FarmData.of(c.store).imagePaths.get(ids[k]);
            if (paths[k] == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + ids[k]);
        }
        for (int k = 0; k < 6; k++) {
            u.authenticateIds[k] = ids[k];
            u.authenticateUrlsBig[k] = paths[k];
        }
        return UserService.userJson(u);
    }

    /**
     * The application: name, unit, summary and pictures, with good crops, fields and areas
     * chosen before. Allowed while the status is 0 (none) or 3 (refused); it becomes 1 (waiting).
     */
    static Object apply(Call c) throws RpcError {
        Store.User u = c.user();
        if (u.applyExpertStatus != 0 && u.applyExpertStatus != 3)
            throw new RpcError("me.torravel.portlet.tian.ApplyExpertException", "Status " + u.applyExpertStatus + " allows no application");
        if (u.goodcrop.isEmpty() || u.goodfield.isEmpty() || u.goodarea.isEmpty())
            throw new RpcError("me.torravel.portlet.tian.ApplyExpertException", "Crops, fields and areas are required");
        String name = c.required("name"), unit = c.required("unit"), comments = c.required("comments");
        setCertificates(c);
        u.firstName = name;
        u.unit = unit;
        u.comments = comments;
        u.applyExpertStatus = 1;
        return UserService.userJson(u);
    }
}
