/*
 * Callback pair: onSuccess receives a JSONObject, onError a status code string.
 */
package com.torravel.tian.network;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject jsonObject);

    void onError(String statusCode);

}
