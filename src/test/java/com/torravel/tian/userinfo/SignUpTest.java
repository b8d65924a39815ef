/*
 * Covers sign-up on the stub server: the two-step account creation followed by the profile screen,
 * and the refusals for a wrong SMS code and for a phone already registered. step1WithCode opens
 * step one from the guide, requests a code and waits for it to reach the store. The profile part
 * opens each editor from PersonalInformationEditActivity and hands its result back with
 * returnResult. It then waits for the stored user on the server to change before opening the next
 * editor.
 */
package com.torravel.tian.userinfo;

import android.widget.EditText;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.CitySelectActivity;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.City_ZhenSelect;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap encode real pixels, so the portrait PNG written below is a
 * genuine image file.
 */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SignUpTest extends AppTestBase {

    private UserSignActivityStep1 step1WithCode(String phone) throws Exception {
        UserSignActivityStep1 step1 = openSignUpFromGuide();
        ((EditText) step1.findViewById(R.id.telnum)).setText(phone);
        click(step1, R.id.btnyanzhengma);
        waitFor("sms code", () -> server.store.lastSmsCode(phone) != null);
        waitForAnswers(); // its "got the code" toast comes before any refusal looked for
        return step1;
    }

    @Test
    public void newUserSignsUpInTwoStepsAndFillsInProfile() throws Exception {
        UserSignActivityStep1 step1 = step1WithCode("13900000001");
        ((EditText) step1.findViewById(R.id.yanzhengma)).setText(server.store.lastSmsCode("13900000001"));
        click(step1, R.id.nextstep);

        UserSignActivityStep2 step2 = next(step1, UserSignActivityStep2.class);
        ((EditText) step2.findViewById(R.id.password)).setText("secret1");
        click(step2, R.id.usersignbtn);

        PersonalInformationEditActivity edit = next(step2, PersonalInformationEditActivity.class);
        click(edit, R.id.portreit_edit);
        PhotoSelect pick = next(edit, PhotoSelect.class);
        // The camera and storage permissions are granted before the photo button is pressed.
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        click(pick, R.id.select_photo_btn);
        // A blank 64 by 64 PNG in the cache directory is the picked file.
        java.io.File photo = new java.io.File(app.getCacheDir(), "portrait.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        android.content.Intent picked = new android.content.Intent()
                .putStringArrayListExtra("picker.paths", new java.util.ArrayList<>(java.util.List.of(photo.getPath())));
        // The picker's result is delivered directly with request code 6 and a picker.paths list
        // holding the file.
        shadowOf(pick).callOnActivityResult(6, android.app.Activity.RESULT_OK, picked);
        waitFor("picture chosen", pick::isFinishing);
        returnResult(edit, pick);
        // portraitVersion rises above zero once the upload has reached the server.
        waitFor("portrait stored", () -> server.store.userByPhone("13900000001").portraitVersion > 0);

        click(edit, R.id.goto_edit_name);
        UserNameEditActivity name = next(edit, UserNameEditActivity.class);
        ((EditText) name.findViewById(R.id.edit_name)).setText("老王");
        click(name, R.id.save_name_edit);
        returnResult(edit, name);

        click(edit, R.id.location_select);
        CitySelectActivity region = next(edit, CitySelectActivity.class);
        // Confirming without moving any wheel keeps the default region, which the wait expects to
        // have county 黄岛区.
        click(region, R.id.btn_confirm);
        returnResult(edit, region);
        waitFor("address stored", () -> server.store.userByPhone("13900000001").address != null
                && "黄岛区".equals(server.store.userByPhone("13900000001").address.county));

        click(edit, R.id.country_select);
        City_ZhenSelect town = next(edit, City_ZhenSelect.class);
        ((com.torravel.tian.myview.widget.WheelView) town.findViewById(R.id.id_zhen)).setCurrentItem(1);
        click(town, R.id.btn_confirm);
        returnResult(edit, town);
        waitFor("town stored", () -> "长江路街道".equals(server.store.userByPhone("13900000001").address.town));

        click(edit, R.id.street1_edit);
        Street1EditActivity street = next(edit, Street1EditActivity.class);
        ((EditText) street.findViewById(R.id.edit_name)).setText("长江中路 1 号");
        click(street, R.id.save_name_edit);
        returnResult(edit, street);
        waitFor("street stored", () -> "长江中路 1 号".equals(server.store.userByPhone("13900000001").address.street1));

        // Committing the profile leads to the home screen; the name saved earlier is then checked
        // on the server.
        click(edit, R.id.commit_edit);
        assertNotNull(next(edit, MainActivity.class));
        assertEquals("老王", server.store.userByPhone("13900000001").firstName);
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        UserSignActivityStep1 step1 = step1WithCode("13900000002");
        String code = server.store.lastSmsCode("13900000002");
        ((EditText) step1.findViewById(R.id.yanzhengma)).setText(code.equals("000000") ? "111111" : "000000");
        click(step1, R.id.nextstep);
        waitFor("refusal", () -> "验证码错误".equals(lastToast()));
        // No started activity means step two was not opened.
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void takenPhoneIsRefused() throws Exception {
        server.store.addUser("13900000003", "secret1");
        UserSignActivityStep1 step1 = openSignUpFromGuide();
        ((EditText) step1.findViewById(R.id.telnum)).setText("13900000003");
        click(step1, R.id.btnyanzhengma);
        // The refusal comes when the code is requested, so no code is typed.
        waitFor("taken-phone toast", () -> "该号码已注册，请登陆".equals(lastToast()));
    }
}
