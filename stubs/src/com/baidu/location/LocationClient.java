// Stand-in for Baidu location's client (com.baidu.location.LocationClient), as util/ApplicationController
// makes it and util/LocationHelper drives it. No location service or device can be had here: the place
// reported is the one a setting names.
//
// The setting: SharedPreferences file "stub_location" (Context.MODE_PRIVATE) with the keys
//   "province", "city", "district"  (strings, e.g. "上海", "上海", "普陀")
//   "latitude", "longitude"         (a string holding a number, which keeps full precision, or a float;
//                                    0 when absent)
// A test sets it with
//   context.getSharedPreferences("stub_location", Context.MODE_PRIVATE).edit()
//       .putString("province", "上海").putString("city", "上海").putString("district", "普陀")
//       .putString("latitude", "31.25").putString("longitude", "121.40").commit();
// It is read at each delivery, so it may be set or changed after the client was made.
// With "province", "city" and "district" all absent or empty there is no setting: the location delivered
// has type 62 (no fix) and no place, which LocationHelper treats as failure. With a setting it has type 161
// (network fix), which LocationHelper takes.
//
// start() marks the client started and posts one delivery to the main looper; the delivery hands a
// BDLocation to every registered listener if the client is still started then. stop() ends that (a
// delivery still pending is dropped). One start() gives one delivery (no repeats every scan span).
package com.baidu.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationClient {
    private static final String PREFS = "stub_location";
    private static final int TYPE_NETWORK_FIX = 161;
    private static final int TYPE_NO_FIX = 62;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void deliver() {
        if (!started) {
            return;
        }
        BDLocation location = readSetting();
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BDLocationListener listener : copy) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation readSetting() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Map<String, ?> all = prefs.getAll();
        String province = text(all.get("province"));
        String city = text(all.get("city"));
        String district = text(all.get("district"));
        if (province.isEmpty() && city.isEmpty() && district.isEmpty()) {
            return new BDLocation(TYPE_NO_FIX, null, null, null, 0, 0);
        }
        return new BDLocation(TYPE_NETWORK_FIX, province, city, district,
                number(all.get("latitude")), number(all.get("longitude")));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    private static double number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value != null) {
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
