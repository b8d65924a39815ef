package com.torravel.stubserver;

/**
 * A refusal sent back as a JSON-RPC error. The app recognises failures by the exception name
 * appearing in the answer text, so {@code exception} carries the name it looks for.
 */
public class RpcError extends Exception {
    private static final long serialVersionUID = 1L;
    public final int code;
    public final String exception;

    public RpcError(String exception, String detail) {
        this(-32000, exception, detail);
    }

    public RpcError(int code, String exception, String detail) {
        super(detail == null || detail.isEmpty() ? exception : exception + ": " + detail);
        this.code = code;
        this.exception = exception;
    }

    // Exception names the app looks for (grep the app for contains("...Exception")).
    public static final String NO_SUCH_USER = "me.torravel.portal.NoSuchUserException";
    public static final String USER_EXISTS = "me.torravel.portal.UserAlreadyExistsException";
    public static final String WRONG_SMS_CODE = "me.torravel.portal.VerifySmsCodeVerifyCodeException";
    public static final String SYSTEM = "me.torravel.portal.kernel.exception.SystemException";
    public static final String PORTAL = "me.torravel.portal.kernel.exception.PortalException";
    // Names the app does not test for yet; chosen in the same family.
    public static final String AUTH = "me.torravel.portal.security.auth.AuthException";
    public static final String PRINCIPAL = "me.torravel.portal.security.auth.PrincipalException";
    public static final String NO_SUCH_COMPANY = "me.torravel.portal.NoSuchCompanyException";
    public static final String BAD_ARGUMENT = "java.lang.IllegalArgumentException";
}
