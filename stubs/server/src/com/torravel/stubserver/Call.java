package com.torravel.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/** One JSON-RPC call: its named parameters, the Basic-auth caller and the store. */
public final class Call {
    public final Store store;
    public final String method;
    public final Map<String, Object> params;
    /** Phone and password from the Authorization header; null when none was sent. */
    public final String authPhone;
    public final String authPassword;
    /** "http://host:port" as the client addressed this server, for absolute URLs. */
    public final String baseUrl;

    Call(Store store, String method, Map<String, Object> params, String authorization, String baseUrl) {
        this.store = store;
        this.method = method;
        this.params = params;
        this.baseUrl = baseUrl;
        String[] cred = decodeBasic(authorization);
        this.authPhone = cred == null ? null : cred[0];
        this.authPassword = cred == null ? null : cred[1];
    }

    /**
     * Reads "Basic base64(phone:password)". The app encodes with Base64.DEFAULT, which wraps
     * lines and ends in a newline, so whitespace anywhere is ignored.
     */
    static String[] decodeBasic(String header) {
        if (header == null) return null;
        String h = header.trim();
        if (!h.regionMatches(true, 0, "Basic", 0, 5)) return null;
        try {
            byte[] raw = Base64.getMimeDecoder().decode(h.substring(5).replaceAll("\\s", ""));
            String s = new String(raw, StandardCharsets.UTF_8);
            int colon = s.indexOf(':');
            if (colon < 0) return null;
            return new String[]{s.substring(0, colon), s.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The user the Basic credentials name, refused when unknown or with a wrong password. A
     * "userId" parameter, when given (not empty or 0), must be that user's id.
     */
    public Store.User user() throws RpcError {
        if (authPhone == null || authPhone.isEmpty())
            throw new RpcError(RpcError.AUTH, "Authenticated access required");
        Store.User u = store.userByPhone(authPhone);
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user with screen name " + authPhone);
        if (!u.passwordMatches(authPassword))
            throw new RpcError(RpcError.AUTH, "Password does not match for " + authPhone);
        long claimed = lng("userId");
        if (claimed != 0 && claimed != u.userId)
            throw new RpcError(RpcError.PRINCIPAL, "User " + u.userId + " may not act for user " + claimed);
        return u;
    }

    public boolean has(String key) {
        return params.get(key) != null;
    }

    /** The parameter as text ("" when missing); numbers lose a ".0". */
    public String str(String key) {
        Object v = params.get(key);
        if (v == null) return "";
        if (v instanceof Double d && d == Math.rint(d)) return Long.toString(d.longValue());
        return v instanceof String s ? s : Json.write(v);
    }

    /** The parameter as a whole number (0 when missing or blank). */
    public long lng(String key) throws RpcError {
        Object v = params.get(key);
        if (v == null) return 0;
        if (v instanceof Number n) return n.longValue();
        String s = v.toString().trim();
        if (s.isEmpty() || s.equals("null")) return 0;
        try {
            return (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new RpcError(RpcError.BAD_ARGUMENT, key + " is not a number: " + s);
        }
    }

    /** The parameter as text, refused when missing or blank. */
    public String required(String key) throws RpcError {
        String s = str(key).trim();
        if (s.isEmpty()) throw new RpcError(RpcError.BAD_ARGUMENT, key + " is required");
        return s;
    }
}
