package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Service "tillrecord": farming records (农事记录) of the user's plantings. */
final class TillRecordService {
    private TillRecordService() {
    }

    static final String NO_SUCH_RECORD = "me.torravel.portlet.tian.NoSuchTillRecordException";
    static final String RECORD_REFUSED = "me.torravel.portlet.tian.TillRecordContentException";
    static final String[] IMAGE_KEYS = {"oneImageId", "twoImageId", "threeImageId", "fourImageId", "fiveImageId", "sixImageId"};
    static final long WEEK_MILLIS = 7L * 24 * 3600 * 1000;
    static final long DAY_MILLIS = 24L * 3600 * 1000;

    static void register(Routes r) {
        // FragmentOne: the timeline, paged
        r.on("tillrecord", "get-till-record-with-app", "counts,start", TillRecordService::page);
        // AddTillRecordActivity
        r.on("tillrecord", "add-till-record-with-weather",
                "companyId,groupId,plantInfoId,cropCategoryId,tillTypeId,tillTypeName,tillDate,content,oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId,share,status,lots,weatherJson,serviceContext",
                TillRecordService::add);
        r.on("tillrecord", "get-till-record-with-id", "tillRecordId", TillRecordService::byId);
        r.on("tillrecord", "update-till-record",
                "tillRecordId,plantInfoId,tillTypeId,tillTypeName,content,oneImageId,twoImageId,threeImageId,fourImageId,fiveImageId,sixImageId,lots,serviceContext",
                TillRecordService::update);
        r.on("tillrecord", "delete-till-record", "tillRecordId", TillRecordService::delete);
        // TillDetailsActivity
        r.on("tillrecord", "get-till-details-by-crop-name", "cropCategoryId,years,harvest", TillRecordService::details);
    }

    /** -> counts records from start (0-based) of the user's timeline, newest first. */
    static Object page(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        long start = Math.max(0, c.lng("start"));
        long counts = c.has("counts") ? c.lng("counts") : 10;
        List<FarmData.Record> all = f.recordsOf(u.userId);
        List<Object> out = new ArrayList<>();
        for (long k = start; k < all.size() && k < start + counts; k++) out.add(f.recordJson(all.get((int) k)));
        return out;
    }

    /**
     * Fills what add and update share: planting (the user's), type, content (at most 200
     * characters; a record needs a type or text), images (the user's uploads) and lots (at least
     * one, of the planting's).
     */
    static void fill(Call c, FarmData f, long userId, FarmData.Record r) throws RpcError {
        FarmData.Planting p = FarmData.owned(f.plantings, c.lng("plantInfoId"), userId,
                PlantInfoService.NO_SUCH_PLANT_INFO, "planting");
        String content = c.str("content");
        long type = c.lng("tillTypeId");
        if (content.length() > 200) throw new RpcError(RECORD_REFUSED, "content longer than 200");
        if ((type == 9 || c.str("tillTypeName").isEmpty()) && content.trim().isEmpty())
            throw new RpcError(RECORD_REFUSED, "a record needs a type or text");
        long[] images = new long[6];
        for (int k = 0; k < 6; k++) {
            images[k] = c.lng(IMAGE_KEYS[k]);
            if (images[k] != 0 && !f.imagePaths.containsKey(images[k]))
                throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + images[k]);
        }
        List<Long> lots = FarmData.ids(c.params.get("lots"));
        if (lots.isEmpty()) throw new RpcError(LotService.NO_SUCH_LOT, "a record needs a lot");
        for (Long id : lots)
            if (!p.lots.contains(id)) throw new RpcError(LotService.NO_SUCH_LOT, "lot " + id + " is not in the planting");
        r.plantInfoId = p.plantInfoId;
        r.cropCategoryId = p.cropCategoryId;
        r.tillTypeId = type;
        r.tillTypeName = c.str("tillTypeName");
        r.content = content;
        r.imageIds = images;
        r.lots = lots;
    }

    /** The date (seconds) may be at most a week back and not in the future. -> the record */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Record r = new FarmData.Record();
        fill(c, f, u.userId, r);
        long date = c.lng("tillDate") * 1000;
        long now = System.currentTimeMillis();
        if (date <= 0 || now - date > WEEK_MILLIS + DAY_MILLIS || date > now + 60_000)
            throw new RpcError(RECORD_REFUSED, "tillDate must be within the last week");
        r.tillRecordId = c.store.nextId();
        r.userId = u.userId;
        r.tillDate = date;
        r.createDate = now;
        r.share = (int) c.lng("share");
        r.weather = c.str("weatherJson");
        f.records.put(r.tillRecordId, r);
        return f.recordJson(r);
    }

    static Object byId(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        return f.recordJson(FarmData.owned(f.records, c.lng("tillRecordId"), u.userId, NO_SUCH_RECORD, "record"));
    }

    /** Changes planting, type, text, images and lots; date, weather and share stay. -> the record */
    static Object update(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Record r = FarmData.owned(f.records, c.lng("tillRecordId"), u.userId, NO_SUCH_RECORD, "record");
        FarmData.Record changed = new FarmData.Record();
        fill(c, f, u.userId, changed);
        r.plantInfoId = changed.plantInfoId;
        r.cropCategoryId = changed.cropCategoryId;
        r.tillTypeId = changed.tillTypeId;
        r.tillTypeName = changed.tillTypeName;
        r.content = changed.content;
        r.imageIds = changed.imageIds;
        r.lots = changed.lots;
        return f.recordJson(r);
    }

    /** -> {code: 200, message} when deleted; {code: 404, message} for no such record of the user. */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Record r = f.records.get(c.lng("tillRecordId"));
        if (r == null || r.userId != u.userId) return Json.obj("code", 404, "message", "农事记录不存在");
        f.records.remove(r.tillRecordId);
        return Json.obj("code", 200, "message", "删除成功");
    }

    /** -> the planting of that crop, year and season with its records (newest first) and its weather city id, or null. */
    static Object details(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        long crop = c.lng("cropCategoryId");
        String years = c.str("years");
        long harvest = c.lng("harvest");
        for (FarmData.Planting p : f.plantingsOf(u.userId)) {
            if (p.cropCategoryId != crop || !p.years.equals(years) || p.harvest != harvest) continue;
            List<Object> names = new ArrayList<>();
            for (Long id : p.lots) if (f.lots.containsKey(id)) names.add(f.lots.get(id).description);
            List<Object> records = new ArrayList<>();
            for (FarmData.Record r : f.recordsOf(u.userId)) if (r.plantInfoId == p.plantInfoId) records.add(f.recordJson(r));
            Map<String, Object> m = Json.obj("plantInfoId", p.plantInfoId, "cropName", p.cropName, "Lots", names,
                    "user", p.principalName.isEmpty() ? u.firstName : p.principalName, "principalName", p.principalName,
                    "address", u.address == null ? "" : u.address.text(), "plantArea", p.plantArea,
                    "phoneNumber", u.phone, "status", p.status, "startDate", p.startDate, "tillRecord", records);
            FarmData.Crop cc = f.crops.get(p.cropCategoryId);
            m.put("categoryName", cc == null ? "" : cc.description);
            m.put("cityId", WeatherService.cityIdOf(p.gpsPosition));
            return m;
        }
        return null;
    }
}
