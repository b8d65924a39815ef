package com.torravel.stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** Service "user": accounts, login, profile. */
final class UserService {
    private UserService() {
    }

    static void register(Routes r) {
        // PresenterUserLoginImpl.gotoLogin (Basic auth phone:password)
        r.on("user", "is-tian-login", "companyId,appId,serviceContext", c -> userJson(c.user()));
        // UserSignActivityStep2
        r.on("user", "add-tian-user-with-app",
                "companyId,appId,referralCode,fromWhere,password,screenName,serviceContext", UserService::addUser);
        // ForgetPasswordActivity (Basic auth already carries the new password, so none is checked)
        r.on("user", "re-set-tian-user-passwd",
                "companyId,appId,newPassword,screenName,verifyCode,serviceContext", UserService::resetPassword);
        // PersonalInformationEditActivity, UserInfoActivity, IdentityCertificationActivity
        r.on("user", "update-portrait-new", "userId,bytes", UserService::updatePortrait);
        r.on("user", "update-tian-user-name-with-app", "userId,companyId,name,serviceContext", UserService::updateName);
        r.on("user", "update-tian-user-address-with-app",
                "userId,companyId,addressId,provinceCode,province,cityCode,city,countyCode,county,townCode,town,street1,serviceContext",
                UserService::updateAddress);
        // util.login.LoginService, Setting (log out sends "")
        r.on("user", "update-jpush-id", "userId,jpushId", UserService::updateJpushId);
        // FriendsCircleAdapter, NongyouRingDetailActivity (before opening a user's centre)
        r.on("user", "is-expert", "userId", UserService::isExpert);
        // FragmentThree (feed background)
        r.on("user", "get-back-ground-img-url-new", "imageId", UserService::backgroundImage);
        // TaRenCenterActivity (another user's centre); personalcenter.FragmentFour, UserInfoActivity (one's own)
        r.on("user", "get-tian-user-info", "userId,serviceContext", UserService::tianUserInfo);
        // IdentityCertificationActivity (SMS type "4")
        r.on("user", "check-real-name", "userId,name,iden,phone,verifyCode", UserService::checkRealName);
        // personalcenter.setting.ChangePassword
        r.on("user", "update-password", "userId,password1,password2,passwordReset", UserService::updatePassword);
        // personalcenter.setting.ChangeAccount (SMS type "2")
        r.on("user", "update-screen-name", "userId,screenName,verifyCode", UserService::updateScreenName);
    }

    /**
     * The user as the app reads it: PresenterUserLoginImpl.dealWithLoginInfo (userId,
     * isCertification, companyId, firstName, screenName, orgId, orgName, portraitUrlSml/Big)
     * and the Gson bean userinfo.model.UserInfomation (address, applyExpertStatus, unit,
     * comments, goodcrop/goodfield/goodarea, authenticate*Id/UrlBig). Portrait URLs are
     * sub-paths that the app puts behind its image base (BitmapUtils.getNgImageUrl); this
     * server serves them at /ngimage<sub-path>.
     */
    static Map<String, Object> userJson(Store.User u) {
        Store.Address a = u.address != null ? u.address : new Store.Address();
        Map<String, Object> m = Json.obj(
                "userId", u.userId,
                "companyId", u.companyId,
                "groupId", u.groupId,
                "screenName", u.phone,
                "firstName", u.firstName,
                "portraitUrlSml", u.portraitPath,
                "portraitUrlBig", u.portraitPath,
                "isCertification", u.certified,
                "orgId", u.orgId,
                "orgName", u.orgName,
                "unit", u.unit,
                "comments", u.comments,
                "applyExpertStatus", u.applyExpertStatus,
                "address", Json.obj(
                        "addressId", a.addressId,
                        "provinceCode", a.provinceCode, "province", a.province,
                        "cityCode", a.cityCode, "city", a.city,
                        "countyCode", a.countyCode, "county", a.county,
                        "townCode", a.townCode, "town", a.town,
                        "street1", a.street1,
                        "addressText", a.text()),
                "goodcrop", new ArrayList<>(u.goodcrop),
                "goodfield", new ArrayList<>(u.goodfield),
                "goodarea", new ArrayList<>(u.goodarea));
        String[] slot = {"One", "Two", "Three", "Four", "Five", "Six"};
        for (int k = 0; k < 6; k++) {
            m.put("authenticate" + slot[k] + "Id", u.authenticateIds[k]);
            m.put("authenticate" + slot[k] + "UrlBig", u.authenticateUrlsBig[k]);
            m.put("authenticate" + slot[k] + "IdUrl", u.authenticateUrlsBig[k]);
        }
        return m;
    }

    static String password(Call c, String key) throws RpcError {
        String p = c.str(key);
        if (p.length() < 6 || p.length() > 16 || p.contains(" "))
            throw new RpcError("me.torravel.portal.UserPasswordException", "A password has 6 to 16 characters and no spaces");
        return p;
    }

    /**
     * Registers screenName (the phone) with password. Needs the phone's sign-up SMS code to have
     * passed is-verify-pass. A taken phone is refused with the text the app matches.
     */
    static Object addUser(Call c) throws RpcError {
        String phone = SmsService.phone(c, "screenName");
        if (c.store.userByPhone(phone) != null)
            throw new RpcError(RpcError.SYSTEM, "me.torravel.portal.kernel.dao.orm.ORMException: "
                    + "org.hibernate.exception.ConstraintViolationException: Could not execute JDBC batch update");
        String password = password(c, "password");
        Store.SmsCode code = c.store.smsCode(phone);
        if (code == null || !code.verified || !code.type.equals(SmsService.TYPE_SIGN_UP)
                || c.store.validSmsCode(phone, code.code) == null)
            throw new RpcError(RpcError.WRONG_SMS_CODE, "No verified sign-up code for " + phone);
        Store.Company company = c.store.companyById(c.lng("companyId"));
        Store.User u = c.store.addUser(phone, password, company != null ? company : c.store.defaultCompany());
        c.store.useUpSmsCode(phone);
        return userJson(u);
    }

    /** Sets a new password for screenName when verifyCode is its current reset code. -> true */
    static Object resetPassword(Call c) throws RpcError {
        String phone = c.required("screenName");
        Store.User u = c.store.userByPhone(phone);
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user with screen name " + phone);
        Store.SmsCode code = c.store.validSmsCode(phone, c.str("verifyCode").trim());
        if (code == null || !code.type.equals(SmsService.TYPE_RESET))
            throw new RpcError(RpcError.WRONG_SMS_CODE, "Wrong or expired code for " + phone);
        u.setPassword(password(c, "newPassword"));
        c.store.useUpSmsCode(phone);
        return true;
    }

    /**
     * Stores the picture and serves it at a new URL. "bytes" is the app's
     * TextUtil.byteArrayToString text "[-119,80,...]" (signed bytes); a JSON array of numbers
     * or base64 text is taken too. -> the user (portraitUrlSml/Big point at the picture)
     */
    static Object updatePortrait(Call c) throws RpcError {
        Store.User u = c.user();
        byte[] bytes = decodeBytes(c.params.get("bytes"));
        if (bytes.length == 0) throw new RpcError(RpcError.BAD_ARGUMENT, "bytes is empty");
        String type = StubServer.imageType(bytes);
        if (!type.startsWith("image/")) throw new RpcError(RpcError.BAD_ARGUMENT, "bytes is not a picture");
        if (!u.portraitPath.isEmpty()) c.store.putImage(u.portraitPath, null);
        u.portraitVersion++;
        u.portraitPath = "/portrait/" + u.userId + "/" + u.portraitVersion + "." + type.substring(6);
        c.store.putImage(u.portraitPath, bytes);
        return userJson(u);
    }

    static byte[] decodeBytes(Object v) throws RpcError {
        try {
            if (v instanceof String s && !s.trim().startsWith("[")) return Base64.getMimeDecoder().decode(s);
            Object list = v instanceof String s ? Json.parse(s) : v;
            if (!(list instanceof List<?> l)) throw new RpcError(RpcError.BAD_ARGUMENT, "bytes is missing");
            byte[] b = new byte[l.size()];
            for (int k = 0; k < b.length; k++) b[k] = (byte) ((Number) l.get(k)).intValue();
            return b;
        } catch (IllegalArgumentException | ClassCastException e) {
            throw new RpcError(RpcError.BAD_ARGUMENT, "bytes is not a byte list");
        }
    }

    /** -> the user with the new first name. */
    static Object updateName(Call c) throws RpcError {
        Store.User u = c.user();
        String name = c.required("name");
        if (name.length() > 75) throw new RpcError("me.torravel.portal.ContactFirstNameException", "Name too long");
        u.firstName = name;
        return userJson(u);
    }

    /**
     * Sets the user's address; addressId 0 (or the user's own id) updates the user's one
     * address, creating it on first use. -> the user, whose address.addressId the app keeps.
     */
    static Object updateAddress(Call c) throws RpcError {
        Store.User u = c.user();
        long addressId = c.lng("addressId");
        if (addressId != 0 && (u.address == null || u.address.addressId != addressId))
            throw new RpcError("me.torravel.portal.NoSuchAddressException", "Address " + addressId + " is not this user's");
        Store.Address a = u.address != null ? u.address : new Store.Address();
        if (a.addressId == 0) a.addressId = c.store.nextId();
        a.provinceCode = c.lng("provinceCode");
        a.province = c.str("province");
        a.cityCode = c.lng("cityCode");
        a.city = c.str("city");
        a.countyCode = c.lng("countyCode");
        a.county = c.str("county");
        a.townCode = c.lng("townCode");
        a.town = c.str("town");
        a.street1 = c.str("street1");
        u.address = a;
        return userJson(u);
    }

    /** Stores the push id ("" on log out). -> true */
    static Object updateJpushId(Call c) throws RpcError {
        Store.User u = c.user();
        u.jpushId = c.str("jpushId");
        return true;
    }

    /** -> "yes" for a user whose expert application was approved (applyExpertStatus 2), else "no". */
    static Object isExpert(Call c) throws RpcError {
        Store.User u = c.store.userById(c.lng("userId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("userId"));
        return u.applyExpertStatus == 2 ? "yes" : "no";
    }

    /** Makes an uploaded picture the caller's friends-circle background. -> its sub-path */
    static Object backgroundImage(Call c) throws RpcError {
        Store.User u = c.user();
        String path = FarmData.of(c.store).imagePaths.get(c.lng("imageId"));
        if (path == null) throw new RpcError(ImageService.NO_SUCH_IMAGE, "No image " + c.str("imageId"));
        Circles.of(c.store).backgrounds.put(u.userId, path);
        return path;
    }

    /** A user as userJson gives it, plus whether the caller follows him (isAttention, userUsersId). */
    static Object tianUserInfo(Call c) throws RpcError {
        Store.User viewer = FriendsCirclService.caller(c); // userId names the other user, not the caller
        if (viewer == null) throw new RpcError(RpcError.AUTH, "Authenticated access required");
        Store.User u = c.store.userById(c.lng("userId"));
        if (u == null) throw new RpcError(RpcError.NO_SUCH_USER, "No user " + c.str("userId"));
        Map<String, Object> m = userJson(u);
        Circles.Follow f = Circles.of(c.store).follow(viewer.userId, u.userId);
        m.put("isAttention", f != null);
        m.put("userUsersId", f == null ? 0 : f.id);
        return m;
    }

    static final String TYPE_CERTIFY = "4";
    static final String TYPE_CHANGE_PHONE = "2";

    /**
     * Real-name certification: the phone's type-4 code and an 18-character ID number whose last
     * character is the ISO 7064 check of the first 17. -> {code:"200"} and the user is certified
     * under that name, the certified phone recorded beside his own phone (screen name), which stays;
     * a refusal is {code:"4xx", message} (the app shows the message).
     */
    static Object checkRealName(Call c) throws RpcError {
        Store.User u = c.user();
        String name = c.str("name").trim();
        String iden = c.str("iden").trim().toUpperCase();
        String phone = c.str("phone").trim();
        if (name.isEmpty()) return Json.obj("code", "400", "message", "姓名不能为空");
        if (!idNumberValid(iden)) return Json.obj("code", "401", "message", "身份证号码有误");
        Store.SmsCode code = c.store.validSmsCode(phone, c.str("verifyCode").trim());
        if (code == null || !code.type.equals(TYPE_CERTIFY))
            return Json.obj("code", "402", "message", "验证码错误");
        c.store.useUpSmsCode(phone);
        u.certified = true;
        u.firstName = name;
        u.idNumber = iden;
        u.certifiedPhone = phone;
        return Json.obj("code", "200", "message", "ok");
    }

    static boolean idNumberValid(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) sum += (id.charAt(k) - '0') * w[k];
        return id.charAt(17) == "10X98765432".charAt(sum % 11);
    }

    /** Sets the caller's password; both copies must match. -> the user */
    static Object updatePassword(Call c) throws RpcError {
        Store.User u = c.user();
        String p1 = password(c, "password1");
        if (!p1.equals(c.str("password2")))
            throw new RpcError("me.torravel.portal.UserPasswordException", "The passwords differ");
        u.setPassword(p1);
        return userJson(u);
    }

    /**
     * Moves the caller to a new phone (screen name) with that phone's type-2 code. A wrong code
     * is refused as VerifySmsCodeVerifyCodeException, a taken phone as
     * DataIntegrityViolationException (the names ChangeAccount looks for). -> the user
     */
    static Object updateScreenName(Call c) throws RpcError {
        Store.User u = c.user();
        String phone = SmsService.phone(c, "screenName");
        Store.SmsCode code = c.store.validSmsCode(phone, c.str("verifyCode").trim());
        if (code == null || !code.type.equals(TYPE_CHANGE_PHONE))
            throw new RpcError(RpcError.WRONG_SMS_CODE, "Wrong or expired code for " + phone);
        if (!c.store.changePhone(u, phone))
            throw new RpcError("org.springframework.dao.DataIntegrityViolationException", "Screen name " + phone + " is taken");
        c.store.useUpSmsCode(phone);
        return userJson(u);
    }
}
