/*
 * Declares paged QR history loading by plant, crop category and group, plus plant lookup by an id
 * given as text.
 */
package com.torravel.tian.present;

import com.torravel.tian.presentview.QRCodeHistoryView;

public interface PresenterQRCodeHistory extends Presenter<QRCodeHistoryView> {
    void onGetQRHistory(long plantInfoId, long cropCategoryId, int groupId, int page);
    void onGetPlantInfo(String plantInfoId);
}
