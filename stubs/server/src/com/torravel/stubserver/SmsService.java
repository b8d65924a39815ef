package com.torravel.stubserver;

/**
 * Service "verifysmscode": SMS verification codes. No SMS is sent: the code goes to the log
 * (Store.newSmsCode) and tests read it with Store.lastSmsCode(phone).
 */
final class SmsService {
    private SmsService() {
    }

    /** Code types the app sends: "0" sign up, "1" reset password, "2" change phone, "4" certification. */
    static final String TYPE_SIGN_UP = "0";
    static final String TYPE_RESET = "1";

    static void register(Routes r) {
        // UserSignActivityStep1 (type 0), ForgetPasswordActivity (type 1), ChangeAccount (2), IdentityCertification (4)
        r.on("verifysmscode", "add-tian-verify-sms-code", "className,number,type,serviceContext", SmsService::send);
        // UserSignActivityStep1
        r.on("verifysmscode", "is-verify-pass", "companyId,className,number,verifyCode", SmsService::verify);
    }

    static String phone(Call c, String key) throws RpcError {
        String phone = c.required(key);
        if (!phone.matches("1\\d{10}"))
            throw new RpcError("me.torravel.portal.UserScreenNameException", "Not a mobile number: " + phone);
        return phone;
    }

    /**
     * Makes a code for the number. Resetting a password needs a registered number
     * (NoSuchUserException); every other type needs a free one (UserAlreadyExistsException),
     * except that a certification code may go to the caller's own number.
     * -> true
     */
    static Object send(Call c) throws RpcError {
        String phone = phone(c, "number");
        String type = c.str("type").isEmpty() ? TYPE_SIGN_UP : c.str("type");
        Store.User owner = c.store.userByPhone(phone);
        boolean registered = owner != null && !(type.equals(UserService.TYPE_CERTIFY) && owner == FriendsCirclService.caller(c));
        if (type.equals(TYPE_RESET) && !registered)
            throw new RpcError(RpcError.NO_SUCH_USER, "No user with screen name " + phone);
        if (!type.equals(TYPE_RESET) && registered)
            throw new RpcError(RpcError.USER_EXISTS, "Screen name " + phone + " is taken");
        c.store.newSmsCode(phone, type);
        return true;
    }

    /** -> true when the code is the number's current, unexpired code (then sign-up may use it), else false. */
    static Object verify(Call c) throws RpcError {
        String phone = phone(c, "number");
        Store.SmsCode code = c.store.validSmsCode(phone, c.str("verifyCode").trim());
        if (code == null) return false;
        code.verified = true;
        return true;
    }
}
