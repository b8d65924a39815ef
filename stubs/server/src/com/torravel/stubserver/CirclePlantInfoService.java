package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Service "plantinfo" as publishing a farm product uses it: the caller's plantings by crop name. */
final class CirclePlantInfoService {
    private CirclePlantInfoService() {
    }

    static void register(Routes r) {
        // FaBuFarmingActivity
        r.on("plantinfo", "get-all-crop-name-by-user", "", CirclePlantInfoService::plantings);
    }

    /** -> [PlantInfo]: plantInfoId, cropName, qrNum, years, harvest, status, lot */
    static Object plantings(Call c) throws RpcError {
        Store.User u = c.user();
        List<Object> out = new ArrayList<>();
        for (Circles.Planting p : Circles.of(c.store).plantings) {
            if (p.userId != u.userId) continue;
            out.add(Json.obj("plantInfoId", p.plantInfoId, "cropName", p.cropName, "qrNum", p.qrNum,
                    "years", String.valueOf(java.time.Year.now().getValue()), "harvest", 1, "status", 1, "lot", new ArrayList<>()));
        }
        return out;
    }
}
