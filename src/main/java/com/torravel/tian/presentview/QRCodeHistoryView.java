/*
 * Success and failure callbacks for loading QR code history and plant information, passed as
 * strings.
 */
package com.torravel.tian.presentview;

public interface QRCodeHistoryView {
    public void onGetQRHistorySuccess(String result);

    public void onGetQRHistoryFailure(String errorMsg);

    public void onGetPlantInfoSuccess(String result);

    public void onGetPlantInfoFailure(String errorMsg);
}
