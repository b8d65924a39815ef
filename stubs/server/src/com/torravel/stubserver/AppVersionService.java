package com.torravel.stubserver;

/** Service "appversionmanage": the app version the server offers (Store.offerVersion). */
final class AppVersionService {
    private AppVersionService() {
    }

    static void register(Routes r) {
        // PresenterSplashImpl.onGetAppversion
        r.on("appversionmanage", "get-app-version-manage",
                "companyId,appId,mobileSystem,systemName,systemVersion,appVersion,phoneBrand,phoneModel,serviceContext",
                AppVersionService::offered);
    }

    static String fileName(String version) {
        return "tian-" + version + ".apk";
    }

    /**
     * -> a JSON text {"version": offered, "url": download address on this server}. The app
     * parses "result" a second time as JSON (PresenterSplashImpl), so it is sent as a string.
     */
    static Object offered(Call c) {
        String v = c.store.offeredVersion();
        return Json.write(Json.obj("version", v, "url", c.baseUrl + "/download/" + fileName(v),
                "mobileSystem", c.str("mobileSystem").isEmpty() ? "android" : c.str("mobileSystem")));
    }
}
