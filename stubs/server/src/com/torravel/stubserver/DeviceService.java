package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Service "device": field-guard sensor devices. A device becomes known when it first reports
 * (report-device-data, sent by SensorDevice); users bind known devices by code, and every reading
 * shown is one a device reported. Also the field-guard dashboard background ("user"
 * get-tian-bg-img-url-new / get-tian-back-ground-img-url-new, a picture from image/upload-image).
 * The app reads each answer as result {code, message, data}: 200 done, 201 nothing to list,
 * 400 refused (the app shows message).
 */
final class DeviceService {
    private DeviceService() {
    }

    /** The reading kinds a device reports, as the app names them (FarmLandGuardBean, dataType). */
    static final List<String> KINDS = List.of("TMP", "HR", "ILL", "sPH", "sEC", "sTMP", "sHR", "CO2");

    /** One report: its time in seconds and the values by kind. */
    record Reading(long seconds, Map<String, String> values) {
    }

    /** A user's binding of a device; status 1 bound, 0 unbound. */
    static final class Binding {
        final long userDeviceId, userId, createDate;
        final String code;
        String name;
        int status = 1;

        Binding(long userDeviceId, long userId, String code, long createDate) {
            this.userDeviceId = userDeviceId;
            this.userId = userId;
            this.code = code;
            this.name = code;
            this.createDate = createDate;
        }
    }

    /** What one server knows about devices (kept per Store, so each test server starts empty). */
    static final class Devices {
        final Map<String, List<Reading>> readings = new LinkedHashMap<>();
        final List<Binding> bindings = new ArrayList<>();
        final Map<Long, String> backgrounds = new LinkedHashMap<>();
    }

    private static final Map<Store, Devices> BY_STORE = new WeakHashMap<>();

    static Devices of(Store store) {
        synchronized (BY_STORE) {
            return BY_STORE.computeIfAbsent(store, s -> new Devices());
        }
    }

    static void register(Routes r) {
        // stubs SensorDevice (the device itself; no user)
        r.on("device", "report-device-data", "deviceCode,measureDate,readings", DeviceService::report);
        // farmguard.FarmLandGuardActivity
        r.on("device", "get-all-user-device-data", "userId", DeviceService::allDeviceData);
        // farmguard.AddFarmLandGuardDeviceBaseActivity
        r.on("device", "add-user-device", "userId,groupId,deviceCode", DeviceService::bind);
        // farmguard.FarmLandGuardDeviceManageActivity, FarmLandGuardHistoryActivity
        r.on("device", "get-user-device-list", "userId,status", DeviceService::deviceList);
        r.on("device", "update-user-device-name", "userId,deviceQrCode,deviceName", DeviceService::rename);
        r.on("device", "update-user-device-status", "userId,deviceQrCode,status", DeviceService::setStatus);
        // farmguard.FarmLandGuardHistoryActivity (times in seconds)
        r.on("device", "get-user-device-data-by-id", "deviceQrCode,dataType,startTime,endTime", DeviceService::history);
        // farmguard.FarmLandGuardActivity: the dashboard background
        r.on("user", "get-tian-back-ground-img-url-new", "imageId", DeviceService::setBackground);
        r.on("user", "get-tian-bg-img-url-new", "userId", DeviceService::background);
    }

    static Map<String, Object> answer(int code, String message, Object data) {
        return Json.obj("code", code, "message", message, "data", data);
    }

    static Map<String, Object> refused(String message) {
        return answer(400, message, null);
    }

    /** A device reports readings {kind: value} taken at measureDate (seconds; now when 0). -> count kept */
    static Object report(Call c) throws RpcError {
        String code = c.required("deviceCode");
        if (code.contains("-")) throw new RpcError(RpcError.BAD_ARGUMENT, "A device code has no '-'");
        if (!(c.params.get("readings") instanceof Map<?, ?> given))
            throw new RpcError(RpcError.BAD_ARGUMENT, "readings is required");
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : given.entrySet()) {
            String kind = String.valueOf(e.getKey());
            if (!KINDS.contains(kind)) throw new RpcError(RpcError.BAD_ARGUMENT, "Unknown reading " + kind);
            String value = e.getValue() instanceof String s ? s.trim() : Json.write(e.getValue());
            try {
                Double.parseDouble(value);
            } catch (NumberFormatException ex) {
                throw new RpcError(RpcError.BAD_ARGUMENT, kind + " is not a number: " + value);
            }
            values.put(kind, value);
        }
        long seconds = c.lng("measureDate") != 0 ? c.lng("measureDate") : System.currentTimeMillis() / 1000;
        List<Reading> list = of(c.store).readings.computeIfAbsent(code, k -> new ArrayList<>());
        list.add(new Reading(seconds, values));
        list.sort((a, b) -> Long.compare(a.seconds(), b.seconds()));
        return list.size();
    }

    /** The newest value of each kind the device reported. */
    static Map<String, String> latest(Devices d, String code) {
        Map<String, String> m = new LinkedHashMap<>();
        List<Reading> list = d.readings.getOrDefault(code, List.of());
        for (Reading r : list) m.putAll(r.values());
        return m;
    }

    static List<Binding> bound(Devices d, long userId) {
        List<Binding> out = new ArrayList<>();
        for (Binding b : d.bindings) if (b.userId == userId && b.status == 1) out.add(b);
        return out;
    }

    /** -> data: each bound device with its latest readings; 201 when none is bound. */
    static Object allDeviceData(Call c) throws RpcError {
        Store.User u = c.user();
        Devices d = of(c.store);
        List<Object> data = new ArrayList<>();
        for (Binding b : bound(d, u.userId)) {
            Map<String, Object> m = Json.obj("userDeviceId", b.userDeviceId, "deviceName", b.name,
                    "deviceQrCode", b.code);
            m.putAll(latest(d, b.code));
            data.add(m);
        }
        return data.isEmpty() ? answer(201, "暂无设备", List.of()) : answer(200, "成功", data);
    }

    /** Binds a device that has reported; -> data: its latest readings. */
    static Object bind(Call c) throws RpcError {
        Store.User u = c.user();
        String code = c.required("deviceCode");
        Devices d = of(c.store);
        if (!d.readings.containsKey(code)) return refused("设备编号不存在");
        Binding mine = null;
        for (Binding b : d.bindings) {
            if (!b.code.equals(code)) continue;
            if (b.status == 1) return refused(b.userId == u.userId ? "该设备已绑定" : "该设备已被他人绑定");
            if (b.userId == u.userId) mine = b;
        }
        if (mine != null) mine.status = 1;
        else d.bindings.add(new Binding(c.store.nextId(), u.userId, code, System.currentTimeMillis()));
        return answer(200, "绑定成功", new LinkedHashMap<>(latest(d, code)));
    }

    static Map<String, Object> bindingJson(Binding b) {
        return Json.obj("userDeviceId", b.userDeviceId, "deviceName", b.name, "deviceQrCode", b.code,
                "createDate", b.createDate, "status", b.status);
    }

    /** -> data: the user's devices with the given status (1 when not given); 201 when none. */
    static Object deviceList(Call c) throws RpcError {
        Store.User u = c.user();
        long status = c.has("status") ? c.lng("status") : 1;
        List<Object> data = new ArrayList<>();
        for (Binding b : of(c.store).bindings)
            if (b.userId == u.userId && b.status == status) data.add(bindingJson(b));
        return data.isEmpty() ? answer(201, "暂无设备", List.of()) : answer(200, "成功", data);
    }

    /** The caller's bound device with this code, or null. */
    static Binding boundDevice(Call c, Store.User u) throws RpcError {
        String code = c.required("deviceQrCode");
        for (Binding b : bound(of(c.store), u.userId)) if (b.code.equals(code)) return b;
        return null;
    }

    static Object rename(Call c) throws RpcError {
        Binding b = boundDevice(c, c.user());
        if (b == null) return refused("设备未绑定");
        String name = c.str("deviceName");
        if (name.isEmpty()) return refused("设备名称不能为空");
        b.name = name;
        return answer(200, "修改成功", bindingJson(b));
    }

    /** Unbinds with status 0 (the only change the app makes). */
    static Object setStatus(Call c) throws RpcError {
        Binding b = boundDevice(c, c.user());
        if (b == null) return refused("设备未绑定");
        if (c.lng("status") != 0) return refused("设备已绑定");
        b.status = 0;
        return answer(200, "解绑成功", bindingJson(b));
    }

    /** -> data: [{data, measureDate}] of one kind in [startTime, endTime] (seconds), oldest first. */
    static Object history(Call c) throws RpcError {
        Binding b = boundDevice(c, c.user());
        if (b == null) return refused("设备未绑定");
        String kind = c.required("dataType");
        if (!KINDS.contains(kind)) return refused("未知的数据类型 " + kind);
        long from = c.lng("startTime"), to = c.lng("endTime");
        if (from > to) return refused("开始时间不能大于结束时间");
        List<Object> data = new ArrayList<>();
        for (Reading r : of(c.store).readings.getOrDefault(b.code, List.of()))
            if (r.seconds() >= from && r.seconds() <= to && r.values().containsKey(kind))
                data.add(Json.obj("data", r.values().get(kind), "measureDate", r.seconds()));
        return answer(200, "成功", data);
    }

    /** Makes an uploaded picture the caller's dashboard background. -> its /ngimage sub-path */
    static Object setBackground(Call c) throws RpcError {
        Store.User u = c.user();
        String path = null;
        // image/upload-image keeps a picture at /upload/<id>.<type>
        for (String type : new String[]{"png", "jpeg", "gif", "webp"})
            if (c.store.image("/upload/" + c.lng("imageId") + "." + type) != null) path = "/upload/" + c.lng("imageId") + "." + type;
        if (path == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + c.lng("imageId"));
        of(c.store).backgrounds.put(u.userId, path);
        return path;
    }

    /** -> the caller's dashboard background sub-path, "" when none was set. */
    static Object background(Call c) throws RpcError {
        Store.User u = c.user();
        return of(c.store).backgrounds.getOrDefault(u.userId, "");
    }
}
