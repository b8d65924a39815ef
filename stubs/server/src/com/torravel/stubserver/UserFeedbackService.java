package com.torravel.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Service "userfeedback": feedback sent from Setting's feedback screen. */
final class UserFeedbackService {
    private UserFeedbackService() {
    }

    static void register(Routes r) {
        r.on("userfeedback", "add-user-feed",
                "userId,companyId,createDate,systemName,systemVersion,phoneBrand,phoneModel,describe,appId,appVersion,mobilePhone",
                UserFeedbackService::add);
    }

    /** Keeps the caller's feedback (describe is required). -> the stored feedback */
    static Object add(Call c) throws RpcError {
        Store.User u = c.user();
        c.required("describe");
        Map<String, Object> f = new LinkedHashMap<>(c.params);
        f.put("userId", u.userId);
        f.put("feedbackId", c.store.nextId());
        c.store.personal.feedback.add(f);
        return f;
    }
}
