package com.torravel.stubserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of JSON-RPC methods, by service path ("user", "company" ...) and method name.
 * Each service class adds its methods in {@code register(Routes)}; several classes may add to
 * the same service path.
 */
public final class Routes {
    /** One method: its answer is computed from the call's parameters and the store. */
    public interface Handler {
        Object handle(Call call) throws RpcError;
    }

    /** paramNames give the order of positional (array) params. */
    public record Method(List<String> paramNames, Handler handler) {
    }

    private final Map<String, Map<String, Method>> services = new HashMap<>();

    /** A plain GET address (not JSON-RPC): its answer is computed from the query parameters. */
    public interface GetHandler {
        Object handle(Map<String, String> query);
    }

    private final Map<String, GetHandler> gets = new HashMap<>();

    /** Adds a GET address, e.g. "/weather/observe". */
    public Routes get(String path, GetHandler handler) {
        gets.put(path, handler);
        return this;
    }

    public GetHandler findGet(String path) {
        return gets.get(path);
    }

    public java.util.Set<String> getPaths() {
        return gets.keySet();
    }

    /** @param paramNames comma-separated parameter names, in positional order */
    public Routes on(String service, String method, String paramNames, Handler handler) {
        List<String> names = paramNames.isBlank() ? List.of()
                : Arrays.stream(paramNames.split(",")).map(String::trim).toList();
        if (services.computeIfAbsent(service, k -> new HashMap<>()).put(method, new Method(names, handler)) != null)
            throw new IllegalStateException(service + "/" + method + " is registered twice");
        return this;
    }

    public Method find(String service, String method) {
        Map<String, Method> m = services.get(service);
        return m == null ? null : m.get(method);
    }
}
