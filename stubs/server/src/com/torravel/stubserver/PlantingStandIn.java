package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The few "plantinfo" and "tillrecord" calls the trace-code screens make
 * (PresenterCreateQRCodeImpl), answered from the plantings and records in QRCodeService.Data.
 * Provisional: the plantings/records service of the timeline screens answers these calls too;
 * the two are to be joined into one.
 */
final class PlantingStandIn {
    private PlantingStandIn() {
    }

    static void register(Routes r) {
        r.on("plantinfo", "get-all-crop-name", "", PlantingStandIn::plantings);
        r.on("tillrecord", "get-till-record-with-app", "counts,start", PlantingStandIn::recordPage);
        r.on("tillrecord", "get-till-details-by-crop-name", "cropCategoryId,years,harvest", PlantingStandIn::details);
    }

    /** The caller's plantings. -> [PlantInfo] */
    static Object plantings(Call c) throws RpcError {
        Store.User u = c.user();
        List<Object> out = new ArrayList<>();
        synchronized (c.store.qr) {
            for (QRCodeService.Planting p : c.store.qr.plantings)
                if (p.userId == u.userId) out.add(QRCodeService.plantJson(c.store.qr, p));
        }
        return out;
    }

    /** All the caller's records, newest first, a page (start, counts) of them. -> [TillRecord] */
    static Object recordPage(Call c) throws RpcError {
        Store.User u = c.user();
        List<QRCodeService.Record> mine = new ArrayList<>();
        synchronized (c.store.qr) {
            for (QRCodeService.Record r : c.store.qr.records) if (r.planting.userId == u.userId) mine.add(r);
        }
        mine.sort((a, b) -> Long.compare(b.tillDate, a.tillDate));
        int start = (int) Math.max(0, c.lng("start"));
        int counts = c.has("counts") ? (int) c.lng("counts") : mine.size();
        List<Object> page = new ArrayList<>();
        for (int k = start; k < mine.size() && k < start + counts; k++) page.add(recordJson(c, mine.get(k)));
        return page;
    }

    static Object recordJson(Call c, QRCodeService.Record r) {
        List<Object> lots = new ArrayList<>();
        for (QRCodeService.Lot l : r.planting.lots) lots.add(Json.obj("lotId", l.lotId, "name", l.name));
        return Json.obj(
                "tillRecordId", r.tillRecordId,
                "tillDate", r.tillDate,
                "tillTypeId", r.tillTypeId,
                "tillTypeName", r.tillTypeName,
                "content", r.content,
                "weather", "",
                "plantInfo", QRCodeService.plantJson(c.store.qr, r.planting),
                "lotInfo", lots);
    }

    /**
     * The caller's planting of that crop, year and batch with its records. -> TillDetail (status
     * 1 growing, 0 harvested)
     */
    static Object details(Call c) throws RpcError {
        Store.User u = c.user();
        long category = c.lng("cropCategoryId");
        String years = c.str("years");
        long harvest = c.lng("harvest");
        QRCodeService.Planting p = null;
        synchronized (c.store.qr) {
            for (QRCodeService.Planting x : c.store.qr.plantings)
                if (x.userId == u.userId && x.cropCategoryId == category && x.years.equals(years) && x.harvest == harvest) p = x;
        }
        if (p == null) throw new RpcError(QRCodeService.NO_SUCH_PLANT, "No planting of crop " + category + " " + years + "/" + harvest);
        List<Object> records = new ArrayList<>();
        for (QRCodeService.Record r : c.store.qr.recordsOf(p)) records.add(recordJson(c, r));
        List<Object> lots = new ArrayList<>();
        for (QRCodeService.Lot l : p.lots) lots.add(l.name);
        return Json.obj(
                "plantInfoId", p.plantInfoId,
                "cropName", p.cropName,
                "categoryName", p.categoryName,
                "Lots", lots,
                "user", u.firstName,
                "principalName", u.firstName,
                "phoneNumber", u.phone,
                "address", u.address == null ? "" : u.address.text(),
                "plantArea", String.valueOf(p.area),
                "startDate", p.startDate,
                "status", p.status,
                "tillRecord", records);
    }
}
