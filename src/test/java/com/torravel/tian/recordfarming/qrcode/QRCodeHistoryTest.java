/*
 * Checks the code history screen against codes created directly on the stub server: its rows, its
 * date and planting filters, opening a code from a row, and loading a second page. makeCodes posts
 * add requests through rpc before the screen opens, so the screen's first fetch already sees them.
 * rows reads the adapter's count while row reads a laid-out child view, so after a filter change
 * the tests wait for both.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QRCodeHistoryTest extends QRCodeTestBase {

    private void makeCodes(long plantInfoId, int n) throws Exception {
        for (int k = 0; k < n; k++) {
            // Each request makes one code for the planting on the lot named in signInWithPlanting;
            // an answer without contentUrl stops the test with the answer as the message.
            String answer = rpc("qrcode", "add-qr-code-with-app",
                    "{\"plantInfoId\":" + plantInfoId + ",\"isOver\":0,\"lotsNames\":[\"东1号\"]}");
            assertTrue(answer, answer.contains("contentUrl"));
        }
    }

    private static int rows(RecyclerView list) {
        // Counted from the adapter rather than from row views; the page test compares it with 15
        // and 17.
        return ((BaseRecyclerAdapter<?>) list.getAdapter()).getInnerItemCount();
    }

    private static String row(RecyclerView list, int k) {
        return ((TextView) list.getChildAt(k).findViewById(R.id.crop_name_qrcode_history_item)).getText().toString();
    }

    /** Opens a filter menu and taps the option that starts with the text. */
    private void pick(QRCodeHistory history, int header, String option) throws Exception {
        // The private dateOptions list is read by reflection, and the menu is opened only once it
        // is non-empty.
        java.lang.reflect.Field loaded = QRCodeHistory.class.getDeclaredField("dateOptions");
        loaded.setAccessible(true);
        waitFor("the filters' answer", () -> {
            try {
                return !((java.util.List<?>) loaded.get(history)).isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        click(history, header);
        RecyclerView options = history.findViewById(R.id.select_list);
        // Both menus used here have two options (two years, two crops), so one wait serves both
        // headers.
        waitFor("options", () -> options.getChildCount() == 2);
        for (int k = 0; k < options.getChildCount(); k++) {
            TextView title = options.getChildAt(k).findViewById(R.id.list_title);
            // Matching is by prefix, so the full label may carry more text after the given start;
            // every matching row is clicked.
            if (title.getText().toString().startsWith(option)) title.performClick();
        }
    }

    @Test
    public void listsCodesFiltersByPlantingAndOpensPreviewWithDownload() throws Exception {
        signInWithPlanting("东1号");
        long cucumber = addPlanting("黄瓜", "2025", 2, "东1号");
        makeCodes(plantInfoId, 2);
        makeCodes(cucumber, 1);

        QRCodeHistory history = openHistory();
        RecyclerView list = history.findViewById(R.id.list_qrcode_history);
        // At least one row per code made; the cucumber code, made last, is expected at row 0 and a
        // tomato code at row 2.
        waitFor("three codes", () -> list.getChildCount() >= 3);
        assertEquals("黄瓜-2025年第2批", row(list, 0));
        assertEquals("番茄-2026年第1批", row(list, 2));

        pick(history, R.id.select_date_qrcode_history, "2026年");
        // Filtering by the 2026 year leaves the two tomato codes; both counts are awaited because
        // the adapter can change before the rows are laid out.
        waitFor("the 2026 codes", () -> rows(list) == 2 && list.getChildCount() == 2);
        assertEquals("番茄-2026年第1批", row(list, 1));
        // Reopening the date menu and tapping select-all drops the date filter, so all three codes
        // return.
        click(history, R.id.select_date_qrcode_history);
        click(history, R.id.btn_select_all);
        waitFor("all codes", () -> rows(list) == 3);

        pick(history, R.id.plant_select_qrcode_history, "黄瓜");
        waitFor("one code", () -> rows(list) == 1 && list.getChildCount() == 1);
        // The planting header joins crop and batch without the dash the rows use.
        assertEquals("黄瓜2025年第2批", history.plantTextView.getText().toString());
        assertEquals("黄瓜-2025年第2批", row(list, 0));

        // A preview opened from the history shows the download button, which leads to the code
        // screen.
        list.getChildAt(0).performClick();
        QRCodePreviewActivity preview = next(history, QRCodePreviewActivity.class);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.download_qrcode).getVisibility());
        click(preview, R.id.download_qrcode);
        QRCodeActivity code = next(preview, QRCodeActivity.class);
        waitFor("code picture", () -> code.qrCodeImageView.getDrawable() != null);
        // The decoded text contains the trace path, so the picture was built from the code's
        // content URL.
        assertTrue(decode(code.qrCodeImageView).contains("/trace/"));
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() throws Exception {
        signInWithPlanting("东1号");
        // Seventeen codes give a full first page of 15 and a second page of 2.
        makeCodes(plantInfoId, 17);
        QRCodeHistory history = openHistory();
        RecyclerView list = history.findViewById(R.id.list_qrcode_history);
        waitFor("first page", () -> rows(list) == 15);

        // Scrolling to the last loaded row and laying the list out again puts that row in view
        // before the scroll state changes.
        list.scrollToPosition(14);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // setScrollState is private; stepping it through dragging to idle dispatches the state
        // changes a user scroll would, and the second page is awaited after that.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        waitFor("second page", () -> rows(list) == 17);
    }
}
