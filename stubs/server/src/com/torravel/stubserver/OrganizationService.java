package com.torravel.stubserver;

/** Service "organization": the planting unit (organisation) a farmer names (UserOrgEditActivity). */
final class OrganizationService {
    private OrganizationService() {
    }

    static void register(Routes r) {
        r.on("organization", "add-farmer-orgs", "userId,orgName,fromWhere,serviceContext", OrganizationService::add);
        r.on("organization", "update-farmer-org-name", "orgId,orgName,serviceContext", OrganizationService::rename);
    }

    static String orgName(Call c) throws RpcError {
        String name = c.required("orgName");
        if (name.length() > 20)
            throw new RpcError("me.torravel.portal.OrganizationNameException", "At most 20 characters");
        return name;
    }

    static Object json(PersonalData.Org o) {
        return Json.obj("organizationId", o.orgId, "orgId", o.orgId, "orgName", o.name, "name", o.name);
    }

    /** Creates an organisation for the caller, who then belongs to it. -> the organisation */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        PersonalData.Org o = c.store.personal.addOrg(c.store, u.userId, orgName(c));
        u.orgId = o.orgId;
        u.orgName = o.name;
        return json(o);
    }

    /** Renames the caller's own organisation. -> the organisation */
    static Object rename(Call c) throws RpcError {
        Store.User u = c.user();
        PersonalData.Org o = c.store.personal.org(c.lng("orgId"));
        if (o == null || u.orgId != o.orgId)
            throw new RpcError("me.torravel.portal.NoSuchOrganizationException", "Organisation " + c.str("orgId") + " is not the caller's");
        o.name = orgName(c);
        u.orgName = o.name;
        return json(o);
    }
}
