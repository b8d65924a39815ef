/*
 * Checks the user-info screen reached from the personal tab, and its editors for name,
 * organisation, address and portrait, against the stub server's user. The editors run as children
 * started for a result. The tests pass each result back with returnResult or receiveResult, then
 * wait for the stub user to change, since saving goes through the server. pickZhengzhouZhongyuan
 * answers the address editor's region-picker request directly with fixed names and codes. The last
 * test opens the address editor before the info has loaded and checks the editor's own result.
 */
package com.torravel.tian.personalcenter;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.UserInfoActivity;
import com.torravel.tian.userinfo.UserLocationEditActivity;
import com.torravel.tian.userinfo.UserNameEditActivity;
import com.torravel.tian.userinfo.UserOrgEditActivity;
import com.torravel.tian.userinfo.model.UserAddress;
import com.torravel.tian.util.AppState;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoTest extends PersonalCenterTestBase {

    @Test
    public void ownInfoShowsTheAddressAndSavesNameAndOrganisation() throws Exception {
        Store.User u = signIn("13800000002", "李四");
        // The address is set on the server before the tab opens; the info screen loads it
        // asynchronously, hence the wait below.
        u.address = new Store.Address();
        u.address.province = "山东省";
        u.address.city = "济南市";
        MainActivity main = openMineTab();
        click(main, R.id.myname_ll);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor("address from the server", () -> text(info, R.id.user_info_address).contains("济南市"));

        click(info, R.id.user_info_name_edit);
        UserNameEditActivity nameEdit = next(info, UserNameEditActivity.class);
        type(nameEdit, R.id.edit_name, "李小四");
        click(nameEdit, R.id.save_name_edit);
        // The name editor's result is handed to the info screen, which does the saving, so the
        // store is polled afterwards.
        returnResult(info, nameEdit);
        waitFor("name saved", () -> u.firstName.equals("李小四"));

        click(info, R.id.company_rl);
        UserOrgEditActivity orgEdit = next(info, UserOrgEditActivity.class);
        type(orgEdit, R.id.edit_name, "绿田合作社");
        click(orgEdit, R.id.save_name_edit);
        // The organisation editor creates the organisation itself before finishing, so the store
        // and AppState.orgId are checked before its result is handed back.
        waitFor("organisation created", () -> orgEdit.isFinishing());
        assertEquals("绿田合作社", u.orgName);
        assertEquals(String.valueOf(u.orgId), AppState.orgId);
        returnResult(info, orgEdit);
        // After the result is handed back, the info screen shows the new organisation name.
        assertEquals("绿田合作社", text(info, R.id.company_tv));
    }

    @Test
    public void aRegionChosenInTheAddressEditorIsKept() throws Exception {
        Store.User u = signIn("13800000003", "王五");
        u.address = new Store.Address();
        u.address.province = "山东省";
        // Only the province and its code are set, so the loaded address is partial before the
        // edit.
        u.address.provinceCode = 37;
        MainActivity main = openMineTab();
        click(main, R.id.myname_ll);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor("address from the server", () -> text(info, R.id.user_info_address).contains("山东省"));
        click(info, R.id.user_info_address_edit);
        UserLocationEditActivity edit = next(info, UserLocationEditActivity.class);
        pickZhengzhouZhongyuan(edit);
        // The hint joins the picked province, city and district names.
        assertEquals("河南省郑州市中原区", text(edit, R.id.location_select_hint));

        click(edit, R.id.save);
        returnResult(info, edit);
        // The stored county code is the district id the picker returned.
        waitFor("address saved", () -> u.address.province.equals("河南省") && u.address.countyCode == 410102);
    }

    @Test
    public void aStreetTypedBeforeARegionPickIsKeptAndSaved() throws Exception {
        Store.User u = signIn("13800000004", "赵六");
        u.address = new Store.Address();
        u.address.province = "山东省";
        u.address.provinceCode = 37;
        // An old street on the server, which the street typed below must replace.
        u.address.street1 = "老街1号";
        MainActivity main = openMineTab();
        click(main, R.id.myname_ll);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor("address from the server", () -> text(info, R.id.user_info_address).contains("老街1号"));
        click(info, R.id.user_info_address_edit);
        UserLocationEditActivity edit = next(info, UserLocationEditActivity.class);
        type(edit, R.id.location_detail_edit, "幸福路8号");
        pickZhengzhouZhongyuan(edit);
        // The typed street must survive the region pick rather than being reset to the loaded one.
        assertEquals("幸福路8号", text(edit, R.id.location_detail_edit));

        click(edit, R.id.save);
        returnResult(info, edit);
        waitFor("address saved", () -> u.address.countyCode == 410102);
        // The saved street is the typed one, not the old one.
        assertEquals("幸福路8号", u.address.street1);
    }

    @Test
    public void aPickedPortraitIsUploaded() throws Exception {
        Store.User u = signIn("13800000012", "钱");
        MainActivity main = openMineTab();
        click(main, R.id.myname_ll);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        click(info, R.id.user_info_portrait_edit);
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertEquals(com.torravel.tian.util.PhotoSelect.class.getName(), picker.getComponent().getClassName());
        // An 8 by 8 PNG is encoded into bytes for the pick.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The picture travels through ImageData.imageBytes; the result intent carries only the
        // single-picture flag.
        com.torravel.tian.util.ImageData.imageBytes = png.toByteArray();
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("isSinglePicture", true));
        // First the stub server must store a path, and then AppState must hold that same path.
        waitFor("portrait stored", () -> !u.portraitPath.isEmpty());
        waitFor("own portrait address kept", () -> u.portraitPath.equals(AppState.portraitPath));
    }

    @Test
    public void theAddressEditorOpenedBeforeTheInfoLoadedSavesATypedStreet() throws Exception {
        signIn("13800000013", "孙七");
        MainActivity main = openMineTab();
        click(main, R.id.myname_ll);
        UserLocationEditActivity edit;
        synchronized (server.store) {                                          // the user info has not arrived yet
            UserInfoActivity info = next(main, UserInfoActivity.class);
            info.findViewById(R.id.user_info_address_edit).performClick();
            edit = next(info, UserLocationEditActivity.class);
        }
        // With the info not yet loaded, the editor gets no address and must still build one from
        // the typed street.
        assertNull("no address handed in", edit.getIntent().getSerializableExtra("address"));
        type(edit, R.id.location_detail_edit, "幸福路8号");
        click(edit, R.id.save);
        // The result is read from the editor itself and is never handed back to the info screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("幸福路8号", ((UserAddress) shadowOf(edit).getResultIntent().getSerializableExtra("address")).getStreet1());
    }

    /** Opens the region picker from the address editor and hands back 河南省郑州市中原区. */
    private void pickZhengzhouZhongyuan(UserLocationEditActivity edit) {
        // This tap starts the picker, whose intent is then answered with the picked region.
        click(edit, R.id.location_select);
        // Province 41, city 4101 and district 410102, each given with its name as the picker
        // returns them.
        Intent picked = new Intent().putExtra("CurrentProviceName", "河南省").putExtra("CurrentProviceNameId", 41)
                .putExtra("CurrentCityName", "郑州市").putExtra("CurrentCityNameId", 4101)
                .putExtra("CurrentDistrictName", "中原区").putExtra("CurrentDistrictId", 410102);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked);
    }
}
