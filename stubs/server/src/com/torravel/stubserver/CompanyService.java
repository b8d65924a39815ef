package com.torravel.stubserver;

/** Service "company": the company (tenant) the app belongs to. */
final class CompanyService {
    private CompanyService() {
    }

    static void register(Routes r) {
        // PresenterUserLoginImpl.onRequestCompanyId
        r.on("company", "get-company-by-web-id-from-with-app",
                "webId,systemName,systemVersion,appVersion,phoneBrand,phoneModel,fromWhere,serviceContext",
                CompanyService::byWebId);
    }

    /** -> {companyId, appId, groupId, webId, name} of the company with that web id. */
    static Object byWebId(Call c) throws RpcError {
        String webId = c.required("webId");
        Store.Company co = c.store.company(webId);
        if (co == null) throw new RpcError(RpcError.NO_SUCH_COMPANY, "No company with web id " + webId);
        return Json.obj("companyId", co.companyId, "appId", co.appId, "groupId", co.groupId,
                "webId", co.webId, "name", co.name);
    }
}
