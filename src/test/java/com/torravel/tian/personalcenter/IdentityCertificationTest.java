/*
 * Drives the identity-certification form, reached from the personal tab, through the stub server's
 * SMS code. A valid ID number certifies the stored user, copies the typed name and finishes the
 * form with RESULT_OK. A number that fails the check leaves the user uncertified and the form
 * open. fill does the shared steps up to submit and keeps the main activity in a field, so the
 * first test can open the user's info afterwards.
 */
package com.torravel.tian.personalcenter;

import android.app.Activity;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.IdentityCertificationActivity;
import com.torravel.tian.userinfo.UserInfoActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdentityCertificationTest extends PersonalCenterTestBase {

    private MainActivity main;

    /**
     * The form's phone differs from the signed-in one, so the code is looked up under that phone;
     * callers wait for the outcome after the submit themselves.
     */
    private IdentityCertificationActivity fill(String idNumber) throws Exception {
        main = openMineTab();
        click(main, R.id.authentication_ll);
        IdentityCertificationActivity cert = next(main, IdentityCertificationActivity.class);
        type(cert, R.id.name_et, "赵六");
        type(cert, R.id.id_card_et, idNumber);
        type(cert, R.id.phone_et, "13900000009");
        click(cert, R.id.yzm_btn);
        waitFor("certification code", () -> server.store.lastSmsCode("13900000009") != null);
        waitForAnswers(); // its "code sent" toast comes before any refusal looked for
        type(cert, R.id.yzm_et, server.store.lastSmsCode("13900000009"));
        click(cert, R.id.commit_btn);
        return cert;
    }

    @Test
    public void aValidIdWithTheSmsCodeCertifiesTheUser() throws Exception {
        Store.User u = signIn("13800000004", "");
        u.address = new Store.Address();
        u.address.province = "山东省";
        u.address.city = "济南市";
        // This number and the refused one differ only in the final character, so the outcome rests
        // on that character alone.
        IdentityCertificationActivity cert = fill("11010519491231002X");
        waitFor("certified", cert::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());
        assertTrue(u.certified);
        assertEquals("赵六", u.firstName);
        // certified with another number, the app still signs in as the account: its info loads
        click(main, R.id.myname_ll);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        waitFor("info from the server", () -> text(info, R.id.user_info_address).contains("济南市"));
    }

    @Test
    public void aWrongIdNumberIsRefused() throws Exception {
        Store.User u = signIn("13800000005", "");
        // Same digits as the accepted number except the last, which fails the ID check.
        IdentityCertificationActivity cert = fill("110105194912310021");
        waitFor("refusal", () -> "身份证号码有误".equals(lastToast()));
        assertFalse(u.certified);
        // An open form after the refusal lets the user correct the number and submit again.
        assertFalse(cert.isFinishing());
    }
}
