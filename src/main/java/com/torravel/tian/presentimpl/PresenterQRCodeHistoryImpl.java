/*
 * Fetches QR-code history and the crops the user has made QR codes for, and passes either the raw
 * result string or an error message to the QRCodeHistoryView. Both methods follow one pattern:
 * build a JSON body, call ApiHelper.request, and route three kinds of failure through
 * ErrorMessages.getErrorMessageOrFallback with fixed fallback text. The three kinds are an error
 * reply, a network error and an exception while sending.
 */
package com.torravel.tian.presentimpl;

import android.content.Context;

import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.present.PresenterQRCodeHistory;
import com.torravel.tian.presentview.QRCodeHistoryView;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;

import org.json.JSONObject;

/**
 * 类描述：二维码历史记录实现类
 */

public class PresenterQRCodeHistoryImpl implements PresenterQRCodeHistory {
    private QRCodeHistoryView mQRCodeHistoryView;
    private Context mContext;

    /**
     * Every callback reports to the view given here.
     */
    public PresenterQRCodeHistoryImpl(QRCodeHistoryView qrCodeHistoryView, Context context) {
        this.mQRCodeHistoryView = qrCodeHistoryView;
        mContext = context;
    }

    @Override
    public void setView(QRCodeHistoryView view) {
    }

    /**
     * 获取二维码历史记录
     *
     * @param count 每页记录数
     * @param start 起始位置
     */
    @Override
    public void onGetQRHistory(long date, long plantInfoId, int count, int start) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Milliseconds become whole seconds by integer division, so 5,500 becomes 5 and any
            // remainder is dropped.
            jsonObject.put("date", date/1000L);   //毫秒转为秒级时间戳
            jsonObject.put("plantInfoId", plantInfoId);
            jsonObject.put("start", start);
            jsonObject.put("counts", count);
            ApiHelper.request("qrcode",
                    "get-qr-code-history",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // A reply with an error key, or with no result key, is a failure; the
                            // whole reply text is passed as the candidate message, with the fixed
                            // text as fallback.
                            if (object.has("error") || !object.has("result")) {
                                //获取二维码历史记录失败
                                mQRCodeHistoryView.onGetQRHistoryFailure(ErrorMessages.getErrorMessageOrFallback(
                                        object.toString(),
                                        mContext,
                                        "获取二维码历史记录失败"));
                            } else {
                                // The result is handed on as an unparsed string, so turning it
                                // into records is left to the view.
                                mQRCodeHistoryView.onGetQRHistorySuccess(object.optString("result"));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            //获取二维码历史记录失败
                            mQRCodeHistoryView.onGetQRHistoryFailure(ErrorMessages.getErrorMessageOrFallback(
                                    msg,
                                    mContext,
                                    "获取二维码历史记录失败"));

                        }
                    },
                    jsonObject);
        } catch (Exception e) {
            // Catches a JSONException from put and anything thrown while issuing the request;
            // e.getMessage() is offered as the candidate message with the same fallback.
            mQRCodeHistoryView.onGetQRHistoryFailure(ErrorMessages.getErrorMessageOrFallback(
                    e.getMessage(),
                    mContext,
                    "获取二维码历史记录失败"));
        }
    }

    /**
     * 获取用户生成过二维码的作物种植信息
     */
    @Override
    public void onGetPlantInfo(String date) {
        try {
            // The request body is sent as an empty JSON object.
            JSONObject jsonObject = new JSONObject();
            ApiHelper.request("plantinfo",
                    "get-qr-plant-by-user",
                    new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject object) {
                            // Uses the same success test as onGetQRHistory: an error key or a
                            // missing result key means failure, and the full reply text is offered
                            // as the message.
                            if (object.has("error") || !object.has("result")) {
                                //获取用户种植信息失败
                                mQRCodeHistoryView.onGetPlantInfoFailure(ErrorMessages.getErrorMessageOrFallback(
                                        object.toString(),
                                        mContext,
                                        "获取用户种植信息失败"));
                            } else {
                                // As with history, the crop list goes to the view as the raw
                                // result string.
                                mQRCodeHistoryView.onGetPlantInfoSuccess(object.optString("result"));
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            //获取用户种植信息失败
                            mQRCodeHistoryView.onGetPlantInfoFailure(ErrorMessages.getErrorMessageOrFallback(
                                    msg,
                                    mContext,
                                    "获取用户种植信息失败"));

                        }
                    },
                    jsonObject);
        } catch (Exception e) {
            // Covers exceptions thrown while issuing the request, with the same fallback text as
            // the callbacks.
            mQRCodeHistoryView.onGetPlantInfoFailure(ErrorMessages.getErrorMessageOrFallback(
                    e.getMessage(),
                    mContext,
                    "获取用户种植信息失败"));
        }
    }
}
