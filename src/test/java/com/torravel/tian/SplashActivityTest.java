package com.torravel.tian;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.torravel.tian.guide.GuideActivity;
import com.torravel.tian.util.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void firstStartAgreesLoadsRegionsAndOpensGuide() throws Exception {
        assertNotNull(firstStartToGuide());
        SQLiteDatabase db = app.openOrCreateDatabase("torravelTest", 0, null);
        Cursor c = db.rawQuery("select count(*) from wheelcity where lvl = 1", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        c.close();
        db.close();
        assertEquals("company id stored", "companyId", app.getSharedPreferences("company", 0).getAll().containsKey("companyId") ? "companyId" : "");
    }
}
