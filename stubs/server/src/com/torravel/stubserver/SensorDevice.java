/*
 * Stand-in for a field-guard sensor device (the box in the field that measures air and soil and
 * sends its readings to the server under its device code). No such device can be had here: this
 * one reports the readings it is given, through the server's "device" / "report-device-data"
 * method, as JSON-RPC over HTTP like the app. The server knows a device code only after it has
 * reported, so users can bind only codes of devices that did.
 *
 * Alone:      java -cp <classes> com.torravel.stubserver.SensorDevice <server url> <code> TMP=23.5 HR=61 ...
 * In a test:  new SensorDevice(server.url(), "TG0001").report(seconds, Map.of("TMP", "23.5"));
 * Kinds: TMP, HR, ILL, sPH, sEC, sTMP, sHR, CO2 (air temperature and humidity, light, soil pH,
 * EC, temperature and humidity, CO2).
 */
package com.torravel.stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SensorDevice {
    private final String serverUrl;
    public final String code;

    public SensorDevice(String serverUrl, String code) {
        this.serverUrl = serverUrl;
        this.code = code;
    }

    /** Sends readings {kind: value} measured at the given time (seconds); -> the server's answer. */
    public Map<?, ?> report(long seconds, Map<String, String> readings) throws IOException {
        Map<String, Object> request = Json.obj("id", 1, "jsonrpc", "2.0", "method", "report-device-data",
                "params", Json.obj("deviceCode", code, "measureDate", seconds, "readings", new LinkedHashMap<>(readings)));
        HttpURLConnection http = (HttpURLConnection) new URL(serverUrl + "/api/jsonws/device").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(Json.write(request).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Map<?, ?> answer = (Map<?, ?>) Json.parse(body);
        if (answer.get("error") != null) throw new IOException("refused: " + Json.write(answer.get("error")));
        return answer;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: SensorDevice <server url> <device code> KIND=value ...");
            System.exit(2);
        }
        Map<String, String> readings = new LinkedHashMap<>();
        for (int k = 2; k < args.length; k++) {
            String[] kv = args[k].split("=", 2);
            readings.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Map<?, ?> answer = new SensorDevice(args[0], args[1]).report(System.currentTimeMillis() / 1000, readings);
        System.out.println(Json.write(answer));
    }
}
