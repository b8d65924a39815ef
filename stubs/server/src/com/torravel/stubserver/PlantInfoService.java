package com.torravel.stubserver;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

/** Service "plantinfo": the user's plantings (种植信息) of their crops on their lots. */
final class PlantInfoService {
    private PlantInfoService() {
    }

    static final String NO_SUCH_PLANT_INFO = "me.torravel.portlet.tian.NoSuchPlantInfoException";
    static final String DELETE_REFUSED = "me.torravel.portlet.tian.DeletePlantInfoException";

    static void register(Routes r) {
        // AddPlantInfoActivity
        r.on("plantinfo", "get-harvest-by-crop-category", "cropCategoryId,year", PlantInfoService::harvest);
        r.on("plantinfo", "add-plant-info-with-app",
                "companyId,groupId,longitude,latitude,gpsPosition,cropCategoryId,cropName,plantArea,principalName,addressId,harvest,years,status,lots,serviceContext",
                PlantInfoService::add);
        // TillDetailsActivity, AddTillRecordActivity
        r.on("plantinfo", "get-all-crop-name", "", PlantInfoService::all);
        // EditPlantInfoActivity
        r.on("plantinfo", "get-plant-info-by-plant-info-id", "userId,plantInfoId", PlantInfoService::byId);
        r.on("plantinfo", "update-plant-info-by-app",
                "userId,companyId,groupId,plantInfoId,cropCategoryId,cropName,plantArea,lots,serviceContext",
                PlantInfoService::update);
        // PlantInfoSwipeAdapter
        r.on("plantinfo", "delete-by-plant-info-id", "userId,plantInfoId", PlantInfoService::delete);
    }

    static int nextHarvest(FarmData f, long userId, long cropCategoryId, String year) {
        int n = 1;
        for (FarmData.Planting p : f.plantingsOf(userId))
            if (p.cropCategoryId == cropCategoryId && p.years.equals(year)) n++;
        return n;
    }

    /** -> {year, harvest}: the season the next planting of that crop in that year would be. */
    static Object harvest(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Crop crop = FarmData.owned(f.crops, c.lng("cropCategoryId"), u.userId, CropCategoryService.NO_SUCH_CROP, "crop");
        String year = c.str("year").isEmpty() ? String.valueOf(Year.now().getValue()) : c.str("year");
        return Json.obj("year", year, "harvest", nextHarvest(f, u.userId, crop.cropCategoryId, year));
    }

    /** The crop, name, area and lots (at least one, all the user's) a planting needs. */
    static void fill(Call c, FarmData f, long userId, FarmData.Planting p) throws RpcError {
        FarmData.Crop crop = FarmData.owned(f.crops, c.lng("cropCategoryId"), userId, CropCategoryService.NO_SUCH_CROP, "crop");
        String name = c.required("cropName");
        List<Long> lots = FarmData.ids(c.params.get("lots"));
        if (lots.isEmpty()) throw new RpcError(LotService.NO_SUCH_LOT, "a planting needs a lot");
        for (Long id : lots) FarmData.owned(f.lots, id, userId, LotService.NO_SUCH_LOT, "lot");
        p.cropCategoryId = crop.cropCategoryId;
        p.cropName = name;
        p.plantArea = c.required("plantArea");
        p.lots = new ArrayList<>(lots);
    }

    /** -> the new planting (its plantInfoId). */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Planting p = new FarmData.Planting();
        fill(c, f, u.userId, p);
        p.plantInfoId = c.store.nextId();
        p.userId = u.userId;
        p.years = c.str("years").isEmpty() ? String.valueOf(Year.now().getValue()) : c.str("years");
        p.harvest = nextHarvest(f, u.userId, p.cropCategoryId, p.years);
        p.principalName = c.str("principalName");
        p.gpsPosition = c.str("gpsPosition");
        p.addressId = c.lng("addressId");
        p.startDate = System.currentTimeMillis();
        f.plantings.put(p.plantInfoId, p);
        return f.plantingJson(p);
    }

    /** -> the user's plantings, newest first. */
    static Object all(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        List<Object> out = new ArrayList<>();
        List<FarmData.Planting> l = f.plantingsOf(u.userId);
        for (int k = l.size() - 1; k >= 0; k--) out.add(f.plantingJson(l.get(k)));
        return out;
    }

    static Object byId(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        return f.plantingJson(FarmData.owned(f.plantings, c.lng("plantInfoId"), u.userId, NO_SUCH_PLANT_INFO, "planting"));
    }

    /** Changes crop, name, area and lots. -> the planting */
    static Object update(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Planting p = FarmData.owned(f.plantings, c.lng("plantInfoId"), u.userId, NO_SUCH_PLANT_INFO, "planting");
        FarmData.Planting changed = new FarmData.Planting();
        fill(c, f, u.userId, changed);
        p.cropCategoryId = changed.cropCategoryId;
        p.cropName = changed.cropName;
        p.plantArea = changed.plantArea;
        p.lots = changed.lots;
        return f.plantingJson(p);
    }

    /** Removes a planting; refused (DeletePlantInfoException) while records are kept for it. -> true */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Planting p = FarmData.owned(f.plantings, c.lng("plantInfoId"), u.userId, NO_SUCH_PLANT_INFO, "planting");
        for (FarmData.Record r : f.records.values())
            if (r.plantInfoId == p.plantInfoId) throw new RpcError(DELETE_REFUSED, "the planting has farming records");
        f.plantings.remove(p.plantInfoId);
        return true;
    }
}
