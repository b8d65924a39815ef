// Stand-in for Hyphenate chat's callback (com.hyphenate.EMCallBack), as util/login/LoginService,
// personalcenter/applyforexpert/ApplyForExperts and personalcenter/setting/Setting implement it.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
