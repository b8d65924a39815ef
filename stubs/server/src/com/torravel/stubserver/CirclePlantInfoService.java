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

    /** -> [PlantInfo] of the caller's plantings (FarmData's), qrNum counting their trace codes. */
    static Object plantings(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        List<Object> out = new ArrayList<>();
        for (FarmData.Planting p : f.plantingsOf(u.userId)) {
            java.util.Map<String, Object> m = f.plantingJson(p);
            m.put("qrNum", c.store.qr.countOf(p.plantInfoId));
            out.add(m);
        }
        return out;
    }
}
