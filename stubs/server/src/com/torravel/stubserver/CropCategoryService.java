package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Services "assetcategory" (the two-level crop catalogue, name "zuowu") and "cropcategory" (the
 * crops a user has taken from it). A crop that a planting uses can't be removed or switched off.
 */
final class CropCategoryService {
    private CropCategoryService() {
    }

    static final String DELETE_REFUSED = "me.torravel.portlet.tian.DeleteCropCategoryException";
    static final String UPDATE_REFUSED = "me.torravel.portlet.tian.UpdateCropCategoryException";
    static final String NO_SUCH_CROP = "me.torravel.portlet.tian.NoSuchCropCategoryException";
    static final String DUPLICATE_CROP = "me.torravel.portlet.tian.DuplicateCropCategoryException";

    /** The catalogue: groups, each "group id, group name, then crop id/name pairs". */
    static final Object[][] CATALOGUE = {
            {100L, "粮食作物", 101L, "水稻", 102L, "小麦", 103L, "玉米"},
            {200L, "蔬菜", 201L, "番茄", 202L, "黄瓜", 203L, "白菜"},
            {300L, "水果", 301L, "苹果", 302L, "葡萄", 303L, "西瓜"},
    };
    static final long ROOT_ID = 1L;

    static void register(Routes r) {
        // AddCropcategoryActivity
        r.on("assetcategory", "get-categories-with-app", "name", CropCategoryService::catalogue);
        // CropManageActivity, PlantLotSelectActivity
        r.on("cropcategory", "get-by-user", "userId", CropCategoryService::byUser);
        // SecondCropcategoryAdapter
        r.on("cropcategory", "add-crop-category-with-app", "companyId,groupId,name,categoryId,status,serviceContext",
                CropCategoryService::add);
        r.on("cropcategory", "delete-by-user-crop-category", "cropCategoryId", CropCategoryService::delete);
        // CropManagerListAdapter
        r.on("cropcategory", "update-status-by-crop-category", "cropCategoryId,status", CropCategoryService::updateStatus);
    }

    static Map<String, Object> node(long id, String name, List<Object> subs) {
        Map<String, Object> m = Json.obj("categoryId", id, "name", name, "description", name);
        if (subs != null) m.put("subCategorys", subs);
        return m;
    }

    /** The catalogue's name of a crop id, or null. */
    static String cropName(long categoryId) {
        for (Object[] g : CATALOGUE)
            for (int k = 2; k + 1 < g.length; k += 2) if ((Long) g[k] == categoryId) return (String) g[k + 1];
        return null;
    }

    /** -> {categoryId, name "zuowu", subCategorys: groups {.., subCategorys: crops}} */
    static Object catalogue(Call c) throws RpcError {
        if (c.required("name").equals("lingyu")) return ExpertApplicationService.lingyu(c);
        if (!c.required("name").equals("zuowu")) throw new RpcError(RpcError.BAD_ARGUMENT, "No category " + c.str("name"));
        List<Object> groups = new ArrayList<>();
        for (Object[] g : CATALOGUE) {
            List<Object> crops = new ArrayList<>();
            for (int k = 2; k + 1 < g.length; k += 2) crops.add(node((Long) g[k], (String) g[k + 1], null));
            groups.add(node((Long) g[0], (String) g[1], crops));
        }
        Map<String, Object> root = node(ROOT_ID, "zuowu", groups);
        root.put("description", "作物");
        return root;
    }

    static Object byUser(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        List<Object> out = new ArrayList<>();
        for (FarmData.Crop x : f.cropsOf(u.userId)) out.add(f.cropJson(x));
        return out;
    }

    /** Takes a catalogue crop into the user's crops (once). -> the user crop */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        long categoryId = c.lng("categoryId");
        String name = cropName(categoryId);
        if (name == null) throw new RpcError(NO_SUCH_CROP, "No catalogue crop " + categoryId);
        for (FarmData.Crop x : f.cropsOf(u.userId))
            if (x.categoryId == categoryId) throw new RpcError(DUPLICATE_CROP, name + " is already added");
        FarmData.Crop x = new FarmData.Crop();
        x.cropCategoryId = c.store.nextId();
        x.userId = u.userId;
        x.categoryId = categoryId;
        x.description = name;
        x.status = c.has("status") ? (int) c.lng("status") : 1;
        f.crops.put(x.cropCategoryId, x);
        return f.cropJson(x);
    }

    static boolean planted(FarmData f, long cropCategoryId) {
        for (FarmData.Planting p : f.plantings.values()) if (p.cropCategoryId == cropCategoryId) return true;
        return false;
    }

    /** Removes a user crop; refused (DeleteCropCategoryException) while a planting uses it. -> true */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Crop x = FarmData.owned(f.crops, c.lng("cropCategoryId"), u.userId, NO_SUCH_CROP, "crop");
        if (planted(f, x.cropCategoryId)) throw new RpcError(DELETE_REFUSED, x.description + " is planted");
        f.crops.remove(x.cropCategoryId);
        return true;
    }

    /** Switches a user crop on (1) or off (0); off is refused while a planting uses it. -> the crop */
    static Object updateStatus(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Crop x = FarmData.owned(f.crops, c.lng("cropCategoryId"), u.userId, NO_SUCH_CROP, "crop");
        long status = c.lng("status");
        if (status != 0 && status != 1) throw new RpcError(RpcError.BAD_ARGUMENT, "status is 0 or 1");
        if (status == 0 && planted(f, x.cropCategoryId)) throw new RpcError(UPDATE_REFUSED, x.description + " is planted");
        x.status = (int) status;
        return f.cropJson(x);
    }
}
