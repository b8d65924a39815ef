package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.List;

/** Service "lot": the user's lots (地块). */
final class LotService {
    private LotService() {
    }

    static final String NO_SUCH_LOT = "me.torravel.portlet.tian.NoSuchLotException";
    static final String DUPLICATE_LOT = "me.torravel.portlet.tian.DuplicateLotException";

    static void register(Routes r) {
        // AddLotActivity, LotManageActivity, PlantLotSelectActivity
        r.on("lot", "get-by-user", "userId", LotService::byUser);
        // AddLotActivity
        r.on("lot", "add-lot-with-app", "companyId,groupId,name,serviceContext", LotService::add);
        r.on("lot", "delete-by-user-lot", "lotId", LotService::delete);
        // LotManagerListAdapter
        r.on("lot", "update-status-by-lot", "lotId,status", LotService::updateStatus);
    }

    /** -> the user's lots, oldest first. */
    static Object byUser(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        List<Object> out = new ArrayList<>();
        for (FarmData.Lot l : f.lotsOf(u.userId)) out.add(f.lotJson(l));
        return out;
    }

    /** A new enabled lot; names are 1 to 10 characters and unique per user. -> the lot */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        String name = c.required("name");
        if (name.length() > 10) throw new RpcError(RpcError.BAD_ARGUMENT, "lot name longer than 10");
        for (FarmData.Lot l : f.lotsOf(u.userId))
            if (l.description.equals(name)) throw new RpcError(DUPLICATE_LOT, "Lot " + name + " exists");
        FarmData.Lot l = new FarmData.Lot();
        l.lotId = c.store.nextId();
        l.userId = u.userId;
        l.description = name;
        f.lots.put(l.lotId, l);
        return f.lotJson(l);
    }

    /** Removes the lot; plantings and records no longer list it. -> true */
    static Object delete(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Lot l = FarmData.owned(f.lots, c.lng("lotId"), u.userId, NO_SUCH_LOT, "lot");
        f.lots.remove(l.lotId);
        for (FarmData.Planting p : f.plantings.values()) p.lots.remove(l.lotId);
        for (FarmData.Record r : f.records.values()) r.lots.remove(l.lotId);
        return true;
    }

    /** Switches the lot on (1) or off (0). -> the lot */
    static Object updateStatus(Call c) throws RpcError {
        Store.User u = c.user();
        FarmData f = FarmData.of(c.store);
        FarmData.Lot l = FarmData.owned(f.lots, c.lng("lotId"), u.userId, NO_SUCH_LOT, "lot");
        long status = c.lng("status");
        if (status != 0 && status != 1) throw new RpcError(RpcError.BAD_ARGUMENT, "status is 0 or 1");
        l.status = (int) status;
        return f.lotJson(l);
    }
}
