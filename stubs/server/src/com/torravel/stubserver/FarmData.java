package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A user's farm as the record services keep it, one per store: lots, the crops the user grows
 * (taken from the catalogue), plantings, farming records and uploaded images. Tests reach it with
 * FarmData.of(server.store).
 */
public final class FarmData {
    private static final Map<Store, FarmData> BY_STORE = new WeakHashMap<>();

    public static synchronized FarmData of(Store store) {
        return BY_STORE.computeIfAbsent(store, s -> new FarmData());
    }

    /** 地块: status 1 enabled, 0 disabled. */
    public static final class Lot {
        public long lotId, userId;
        public String description;
        public int status = 1;
    }

    /** A catalogue crop the user added: its own id (cropCategoryId) and the catalogue's (categoryId). */
    public static final class Crop {
        public long cropCategoryId, userId, categoryId;
        public String description;
        public int status = 1;
    }

    /** 种植信息: one planting of a user crop on some lots; harvest counts the plantings of that crop in that year. */
    public static final class Planting {
        public long plantInfoId, userId, cropCategoryId, addressId;
        public String cropName = "", plantArea = "", principalName = "", years = "", gpsPosition = "";
        public int harvest = 1, status = 1;
        public long startDate;
        public List<Long> lots = new ArrayList<>();
    }

    /** 农事记录: tillDate in milliseconds; six image slots (0 = empty). */
    public static final class Record {
        public long tillRecordId, userId, plantInfoId, cropCategoryId, tillTypeId, tillDate, createDate;
        public String tillTypeName = "", content = "", weather = "";
        public int share, status = 1;
        public long[] imageIds = new long[6];
        public List<Long> lots = new ArrayList<>();
    }

    public final Map<Long, Lot> lots = new LinkedHashMap<>();
    public final Map<Long, Crop> crops = new LinkedHashMap<>();
    public final Map<Long, Planting> plantings = new LinkedHashMap<>();
    public final Map<Long, Record> records = new LinkedHashMap<>();
    /** Uploaded images: id -> path under /ngimage (the bytes are in the Store). */
    public final Map<Long, String> imagePaths = new LinkedHashMap<>();

    public List<Lot> lotsOf(long userId) {
        List<Lot> l = new ArrayList<>();
        for (Lot x : lots.values()) if (x.userId == userId) l.add(x);
        return l;
    }

    public List<Crop> cropsOf(long userId) {
        List<Crop> l = new ArrayList<>();
        for (Crop x : crops.values()) if (x.userId == userId) l.add(x);
        return l;
    }

    public List<Planting> plantingsOf(long userId) {
        List<Planting> l = new ArrayList<>();
        for (Planting x : plantings.values()) if (x.userId == userId) l.add(x);
        return l;
    }

    /** The user's records, newest farming date first (then newest added). */
    public List<Record> recordsOf(long userId) {
        List<Record> l = new ArrayList<>();
        for (Record x : records.values()) if (x.userId == userId) l.add(x);
        l.sort((a, b) -> a.tillDate != b.tillDate ? Long.compare(b.tillDate, a.tillDate) : Long.compare(b.tillRecordId, a.tillRecordId));
        return l;
    }

    static <T> T owned(Map<Long, T> map, long id, long userId, String exception, String what) throws RpcError {
        T x = map.get(id);
        long owner = x instanceof Lot l ? l.userId : x instanceof Crop c ? c.userId
                : x instanceof Planting p ? p.userId : x instanceof Record r ? r.userId : -1;
        if (x == null || owner != userId) throw new RpcError(exception, "No " + what + " with id " + id);
        return x;
    }

    /** Lot ids as the app sends them: "[12, 15]", a JSON array, or one id. */
    static List<Long> ids(Object v) throws RpcError {
        List<Long> out = new ArrayList<>();
        if (v == null) return out;
        Object list = v;
        if (v instanceof String s) {
            String t = s.trim();
            if (t.isEmpty()) return out;
            list = t.startsWith("[") ? List.of(t.substring(1, t.length() - 1).split(",")) : List.of(t);
        }
        if (!(list instanceof List<?> l)) list = List.of(v);
        for (Object o : (List<?>) list) {
            String s = String.valueOf(o).replace("\"", "").trim();
            if (s.isEmpty()) continue;
            try {
                out.add((long) Double.parseDouble(s));
            } catch (NumberFormatException e) {
                throw new RpcError(RpcError.BAD_ARGUMENT, "not an id: " + s);
            }
        }
        return out;
    }

    // ---- JSON as the app's beans read it ----

    Map<String, Object> lotJson(Lot l) {
        return Json.obj("lotId", l.lotId, "description", l.description, "name", l.description, "status", l.status);
    }

    Map<String, Object> cropJson(Crop c) {
        return Json.obj("cropCategoryId", c.cropCategoryId, "categoryId", c.categoryId,
                "description", c.description, "status", c.status);
    }

    /** Lot entries carry both "name" (PlantLot) and "description" (Lot). */
    List<Object> lotList(List<Long> ids) {
        List<Object> l = new ArrayList<>();
        for (Long id : ids) {
            Lot lot = lots.get(id);
            if (lot != null) l.add(lotJson(lot));
        }
        return l;
    }

    Map<String, Object> plantingJson(Planting p) {
        Crop c = crops.get(p.cropCategoryId);
        return Json.obj("plantInfoId", p.plantInfoId, "cropName", p.cropName, "cropCategoryId", p.cropCategoryId,
                "categoryName", c == null ? "" : c.description, "harvest", p.harvest, "years", p.years,
                "status", p.status, "plantArea", p.plantArea, "principalName", p.principalName,
                "qrNum", 0, "startDate", p.startDate, "lot", lotList(p.lots));
    }

    String imagePath(long imageId) {
        String p = imagePaths.get(imageId);
        return p == null ? "" : p;
    }

    private static final String[] SLOT = {"one", "two", "Three", "four", "five", "six"};

    Map<String, Object> recordJson(Record r) {
        Map<String, Object> m = Json.obj("tillRecordId", r.tillRecordId, "tillTypeId", r.tillTypeId,
                "tillTypeName", r.tillTypeName, "content", r.content, "tillDate", r.tillDate,
                "weather", r.weather, "share", r.share, "status", r.status);
        for (int k = 0; k < 6; k++) {
            String path = imagePath(r.imageIds[k]);
            m.put(SLOT[k] + "ImageId", r.imageIds[k]);
            m.put(SLOT[k] + "ImageUrl", path);
            m.put(SLOT[k] + "ImageUrlSml", path);
            m.put(SLOT[k] + "ImageUrlBig", path);
        }
        Planting p = plantings.get(r.plantInfoId);
        m.put("plantInfo", p == null ? null : plantingJson(p));
        m.put("lotInfo", lotList(r.lots));
        m.put("allLotInfo", p == null ? List.of() : lotList(p.lots));
        return m;
    }
}
