package com.torravel.tian.personalcenter;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.personalcenter.applyforexpert.ApplyForExperts;
import com.torravel.tian.personalcenter.applyforexpert.Comments;
import com.torravel.tian.util.AppState;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ApplyForExpertsTest extends PersonalCenterTestBase {

    private static Map<String, Object> of(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** Good crops, fields and areas as the pickers leave them on the server. */
    private void chosen(Store.User u) {
        u.goodcrop.add(of("name", "玉米", "categoryId", 101, "categoryDescription", "玉米", "goodCropId", 1));
        u.goodfield.add(of("name", "zhibao", "categoryId", 301, "categoryDescription", "植物保护"));
        u.goodarea.add(of("name", "山东省", "areaLevel", "1", "areaCode", "37", "province", "山东省", "provinceCode", "37"));
    }

    @Test
    public void anApplicationWithSummarySubmittedIsPending() throws Exception {
        Store.User u = signIn("13800000040", "");
        chosen(u);
        MainActivity main = openMineTab();
        waitFor("good crops loaded", () -> AppState.userInfo.getGoodcrop().size() == 1);
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        assertEquals("玉米", text(apply, R.id.selectCropText));
        type(apply, R.id.name, "韩博士");
        type(apply, R.id.jiuzhidanwei, "农科院");

        click(apply, R.id.edit_gerenjianjie);
        Comments summary = next(apply, Comments.class);
        type(summary, R.id.commetstext, "二十年玉米栽培经验");
        click(summary, R.id.queding);
        returnResult(apply, summary);
        assertEquals("二十年玉米栽培经验", text(apply, R.id.edit_gerenjianjie));

        click(apply, R.id.tijiao);
        waitFor("application sent", apply::isFinishing);
        assertEquals(1, u.applyExpertStatus);
        assertEquals("韩博士", u.firstName);
        assertEquals("农科院", u.unit);
        assertEquals("二十年玉米栽培经验", u.comments);
        assertEquals(1, AppState.userInfo.getApplyExpertStatus());
    }

    @Test
    public void aPendingApplicationShowsReadOnly() throws Exception {
        Store.User u = signIn("13800000041", "许专家");
        chosen(u);
        u.applyExpertStatus = 1;
        u.unit = "农技站";
        loginAnswer();
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        assertEquals(android.view.View.GONE, apply.findViewById(R.id.tijiao).getVisibility());
        assertEquals("农技站", text(apply, R.id.jiuzhidanweigeng));
    }
}
