/*
 * Tests CreateQRCodeActivity through the QRCodeTestBase helpers: signInWithPlanting seeds a
 * planting with the named lots, and openAndPickPlanting opens the screen with that planting
 * chosen. The tests cover making a code for one chosen lot and reading it back from the picture
 * and the page behind its URL. They also check that a code for a finished planting is refused,
 * that a missing lot is refused, and that the screen does not open when the user has no records.
 */
package com.torravel.tian.recordfarming.qrcode;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torravel.tian.R;
import com.torravel.tian.recordfarming.model.QRCodeBean;

import com.torravel.stubserver.FarmData;
import com.torravel.tian.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class CreateQRCodeActivityTest extends QRCodeTestBase {

    @Test
    public void picksPlantingAndLotMakesCodeAndShowsIt() throws Exception {
        signInWithPlanting("东1号", "西2号");
        CreateQRCodeActivity create = openAndPickPlanting();
        assertEquals("番茄", create.plantNameTv.getText().toString());
        assertEquals("东1号、西2号", create.plantLotTv.getText().toString());
        RecyclerView records = create.findViewById(R.id.till_record_rv);
        // The list holds the two records that come with the seeded planting.
        assertEquals(2, records.getAdapter().getItemCount());

        // Child 1 chooses only 西2号, so the page below must name 西2号 but not 东1号.
        create.lotGroup.getChildAt(1).performClick();
        // Marking the planting finished is what makes a second code attempt refused in the next
        // test.
        click(create, R.id.finish_rbtn);
        click(create, R.id.create_qrcode_btn);

        QRCodeActivity code = next(create, QRCodeActivity.class);
        QRCodeBean bean = (QRCodeBean) code.getIntent().getSerializableExtra("QRCode");
        waitFor("code picture", () -> code.qrCodeImageView.getDrawable() != null);
        // The picture must decode to the bean's URL, and that URL's page is then fetched and
        // checked.
        assertEquals(bean.getContentUrl(), decode(code.qrCodeImageView));
        String page = get(bean.getContentUrl());
        assertTrue(page, page.contains("番茄") && page.contains("西2号") && !page.contains("东1号") && page.contains("追施复合肥"));
    }

    @Test
    public void harvestedPlantingGetsNoMoreCodes() throws Exception {
        signInWithPlanting("东1号");
        CreateQRCodeActivity first = openAndPickPlanting();
        click(first, R.id.finish_rbtn);
        click(first, R.id.create_qrcode_btn);
        next(first, QRCodeActivity.class);

        CreateQRCodeActivity again = openAndPickPlanting();
        click(again, R.id.create_qrcode_btn);
        assertEquals("该作物已完成采收，不能再生成二维码了。", lastToast());
        // Only the first code was stored.
        assertEquals(1, server.store.qr.codeCount());
    }

    @Test
    public void noLotChosenIsRefused() throws Exception {
        signInWithPlanting("东1号", "西2号");
        CreateQRCodeActivity create = openAndPickPlanting();
        click(create, R.id.create_qrcode_btn);
        assertEquals("请先选择地块", lastToast());
        // The planting info section stays visible after the refusal.
        assertEquals(View.VISIBLE, create.plantInfoLl.getVisibility());
        assertEquals(0, server.store.qr.codeCount());
    }

    @Test
    public void noCodeWithoutRecords() throws Exception {
        signInWithPlanting("东1号");
        FarmData.of(server.store).records.clear();
        MainActivity main = homeWithRecords(3);                     // the sample records of an empty timeline
        click(main, R.id.create_qr_code_tv);
        assertEquals("您当前没有农事记录", lastToast());
        // Drains every started intent and checks that none targets CreateQRCodeActivity; an intent
        // without a component is compared as "null".
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity())
            assertNotEquals(CreateQRCodeActivity.class.getName(), String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName()));
    }
}
