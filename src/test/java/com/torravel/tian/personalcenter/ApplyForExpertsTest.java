/*
 * Robolectric tests for applying to be an expert from the mine tab. They cover the application
 * form, its summary and unit editors, the crop, field and area pickers, and the certificate photo
 * screen. Each test signs in a user created in the stub store, may seed preferences with chosen,
 * opens the tab and follows started activities with next(). Sub-screen results are fed back with
 * returnResult. Assertions read the store's user record and, where the app caches it,
 * AppState.userInfo.
 */
package com.torravel.tian.personalcenter;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.tian.personalcenter.applyforexpert.AddGoodAreacategoryActivity;
import com.torravel.tian.personalcenter.applyforexpert.AddGoodCropcategoryActivity;
import com.torravel.tian.personalcenter.applyforexpert.AddGoodMajorcategoryActivity;
import com.torravel.tian.personalcenter.applyforexpert.ApplyForExperts;
import com.torravel.tian.personalcenter.applyforexpert.Comments;
import com.torravel.tian.personalcenter.applyforexpert.ExpertsIPhotoEditActivity;
import com.torravel.tian.personalcenter.applyforexpert.UpdateExpertJob;
import com.torravel.tian.util.AppState;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ApplyForExpertsTest extends PersonalCenterTestBase {

    /**
     * Builds an insertion-ordered map from alternating keys and values, for example of("a", 1,
     * "b", 2) gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException.
     */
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
        // Waits until the cached user holds the seeded crop, so the form opens with it filled in.
        waitFor("good crops loaded", () -> AppState.userInfo.getGoodcrop().size() == 1);
        // the tab fetches the user twice (onCreateView, onResume); a late answer would overwrite the status the submit sets
        waitForAnswers();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        assertEquals("玉米", text(apply, R.id.selectCropText));
        type(apply, R.id.name, "韩博士");
        type(apply, R.id.jiuzhidanwei, "农科院");

        click(apply, R.id.edit_gerenjianjie);
        Comments summary = next(apply, Comments.class);
        type(summary, R.id.commetstext, "二十年玉米栽培经验");
        click(summary, R.id.queding);
        // The summary editor's result is handed back so the form shows the typed text.
        returnResult(apply, summary);
        assertEquals("二十年玉米栽培经验", text(apply, R.id.edit_gerenjianjie));

        // Submitting must finish the form, move the store user to status 1 with the typed name,
        // unit and summary, and update the cached status to match.
        click(apply, R.id.tijiao);
        waitFor("application sent", apply::isFinishing);
        assertEquals(1, u.applyExpertStatus);
        assertEquals("韩博士", u.firstName);
        assertEquals("农科院", u.unit);
        assertEquals("二十年玉米栽培经验", u.comments);
        assertEquals(1, AppState.userInfo.getApplyExpertStatus());
    }

    @Test
    public void aPendingApplicationShowsReadOnlyAndItsUnitIsEditedApart() throws Exception {
        Store.User u = signIn("13800000041", "许专家");
        chosen(u);
        // Status and unit are set before loginAnswer and before the tab opens, so the form starts
        // in the pending state.
        u.applyExpertStatus = 1;
        u.unit = "农技站";
        loginAnswer();
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        // In the pending state the submit button is gone and the unit is shown in the read-only
        // view.
        assertEquals(android.view.View.GONE, apply.findViewById(R.id.tijiao).getVisibility());
        assertEquals("农技站", text(apply, R.id.jiuzhidanweigeng));

        // The unit is changed through its own UpdateExpertJob screen. The test waits first for the
        // store, then for the editor to finish, and only then returns its result to the form.
        click(apply, R.id.danwei);
        UpdateExpertJob unit = next(apply, UpdateExpertJob.class);
        type(unit, R.id.dwei, "县农业局");
        click(unit, R.id.tijiao);
        waitFor("unit saved", () -> u.unit.equals("县农业局"));
        waitFor("editor closed", unit::isFinishing);
        returnResult(apply, unit);
        assertEquals("县农业局", text(apply, R.id.jiuzhidanweigeng));
    }

    @Test
    public void cropsPickedFromTheCatalogueAreSaved() throws Exception {
        Store.User u = signIn("13800000042", "杨");
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        click(apply, R.id.shanchangzuowu);
        AddGoodCropcategoryActivity crops = next(apply, AddGoodCropcategoryActivity.class);
        RecyclerView second = list(crops.getWindow().getDecorView(), R.id.second_cropcategorylist, 2);
        assertEquals("水稻", ((TextView) rowView(second, 0, R.id.item_text_addcropcategory_list)).getText().toString());
        // Tapping the row's add view picks the crop; commit then saves the pick to the store and
        // closes the picker.
        rowView(second, 0, R.id.add_cropcategory_ll).performClick();
        click(crops, R.id.commit_tv);
        waitFor("crops saved", crops::isFinishing);
        assertEquals(1, u.goodcrop.size());
        assertEquals("水稻", u.goodcrop.get(0).get("categoryDescription"));
        returnResult(apply, crops);
        assertEquals("水稻", text(apply, R.id.selectCropText));
    }

    @Test
    public void fieldsPickedFromTheLingyuCatalogueAreSaved() throws Exception {
        Store.User u = signIn("13800000043", "朱");
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        click(apply, R.id.shanchangzhuanye);
        AddGoodMajorcategoryActivity fields = next(apply, AddGoodMajorcategoryActivity.class);
        android.view.ViewGroup buttons = (android.view.ViewGroup) fields.findViewById(R.id.major_group);
        // The field catalogue arrives asynchronously, so the test waits for its four buttons
        // before picking the first.
        waitFor("catalogue shown", () -> buttons.getChildCount() == 4);
        assertEquals("植物保护", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        click(fields, R.id.tijiao);
        waitFor("fields saved", fields::isFinishing);
        assertEquals(1, u.goodfield.size());
        assertEquals("植物保护", u.goodfield.get(0).get("categoryDescription"));
    }

    @Test
    public void areasPickedFromTheRegionTableAreSaved() throws Exception {
        Store.User u = signIn("13800000044", "秦");
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        click(apply, R.id.shanchangdiqu);
        AddGoodAreacategoryActivity areas = next(apply, AddGoodAreacategoryActivity.class);
        RecyclerView cities = list(areas.getWindow().getDecorView(), R.id.second_citylist, 1);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(areas, R.id.commit);
        waitFor("areas saved", areas::isFinishing);
        assertEquals(1, u.goodarea.size());
        // 青岛市 is every city of 山东省 in the region table, so the province is saved
        assertEquals("山东省", u.goodarea.get(0).get("name"));
        assertEquals("1", u.goodarea.get(0).get("areaLevel"));
    }

    @Test
    public void aSavedCityShowsChosenInTheRegionTable() throws Exception {
        Store.User u = signIn("13800000047", "鲁");
        // A city-level area is seeded so the region table has to mark that city as chosen.
        u.goodarea.add(of("name", "青岛市", "areaLevel", "2", "areaCode", "3702", "province", "山东省", "provinceCode", "37"));
        MainActivity main = openMineTab();
        waitFor("good areas loaded", () -> AppState.userInfo.getGoodarea().size() == 1);
        waitForAnswers();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        click(apply, R.id.shanchangdiqu);
        AddGoodAreacategoryActivity areas = next(apply, AddGoodAreacategoryActivity.class);
        RecyclerView cities = list(areas.getWindow().getDecorView(), R.id.second_citylist, 1);
        TextView qingdao = (TextView) rowView(cities, 0, R.id.item_text);
        assertEquals("青岛市", qingdao.getText().toString());
        // The chosen row's text colour must equal the colour the table uses for selected entries.
        assertEquals("shown as chosen", 0xff00D1B7, qingdao.getCurrentTextColor());
    }

    @Test
    public void aCertificatePictureIsUploadedAndSaved() throws Exception {
        Store.User u = signIn("13800000045", "尤");
        chosen(u);
        u.applyExpertStatus = 1;
        loginAnswer();
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        click(apply, R.id.zizhizhengming);
        ExpertsIPhotoEditActivity photos = next(apply, ExpertsIPhotoEditActivity.class);
        RecyclerView grid = list(photos.getWindow().getDecorView(), R.id.photos_rv, 1);
        rowView(grid, 0, R.id.image_iv).performClick();
        // Tapping the empty image slot starts a picker, and its intent is the one answered below.
        android.content.Intent picker = org.robolectric.Shadows.shadowOf(photos).getNextStartedActivity();
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The picture bytes reach the screen through ImageData.imageBytes; the result intent
        // carries only the single-picture and large-photo flags.
        com.torravel.tian.util.ImageData.imageBytes = png.toByteArray();
        org.robolectric.Shadows.shadowOf(photos).receiveResult(picker, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("isSinglePicture", true).putExtra("isLargePhoto", true));
        // The grid reaches two rows once the upload has been answered.
        waitFor("picture uploaded", () -> grid.getAdapter().getItemCount() == 2);
        click(photos, R.id.confirm_btn);
        // One second of looper time lets the confirm step's posted work run before the store is
        // polled.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor("pictures saved", () -> u.authenticateIds[0] != 0);
        // Only the first certificate slot is filled, because one picture was uploaded.
        assertEquals(0, u.authenticateIds[1]);
    }

    @Test
    public void anApplicationWithoutCropsIsNotSent() throws Exception {
        Store.User u = signIn("13800000046", "华");
        MainActivity main = openMineTab();
        click(main, R.id.shenqingzhuanjia);
        ApplyForExperts apply = next(main, ApplyForExperts.class);
        type(apply, R.id.name, "华博士");
        type(apply, R.id.jiuzhidanwei, "农科院");
        click(apply, R.id.tijiao);
        // Without a good crop the form refuses to submit, shows this toast and leaves the status
        // at 0.
        assertEquals("请填擅长作物", lastToast());
        assertEquals(0, u.applyExpertStatus);
    }
}
