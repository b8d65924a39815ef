/*
 * Drives the question-asking screen end to end against the server object whose store the tests
 * seed and read directly. Each test signs a user in, opens the screen from the main tab's floating
 * button, fills the form, and then polls the store until the server has recorded the result.
 * Photos do not come from a real picker: the tests fill the static SelectedPhotos or ImageData
 * holders and then feed an activity result back to the screen, which reads those holders. Because
 * the server answers asynchronously, every check that depends on it goes through waitFor rather
 * than following the click directly.
 */
package com.torravel.tian.problem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;

import com.torravel.stubserver.FarmData;
import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.problem.askquestion.OpenAskQuestionsActivity;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AskQuestionTest extends QaTestBase {

    /**
     * Reaches the ask screen the way a user does, from the floating button on the main tab.
     * Callers must sign in first, because a logged-out tap opens the login screen instead, as the
     * last test shows.
     */
    private OpenAskQuestionsActivity openAsk() throws Exception {
        MainActivity main = openTab();
        click(main, R.id.ask_float_btn);
        return next(main, OpenAskQuestionsActivity.class);
    }

    @Test
    public void askFromFloatButtonPostsMaskedQuestion() throws Exception {
        Store.User me = signIn("13900000003");
        OpenAskQuestionsActivity ask = openAsk();
        ((EditText) ask.findViewById(R.id.fabuneirong)).setText("小麦倒伏怎么办，电话13812345678");
        click(ask, R.id.tijiao);
        // Submitting opens a confirmation dialog, and only its commit button sends the question.
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.commit_problem).performClick();
        waitFor("question stored", () -> server.store.qa.questions.size() == 1);
        QaStore.Question q = server.store.qa.questions.values().iterator().next();
        assertEquals(me.userId, q.userId);
        assertEquals("小麦倒伏怎么办，电话138********", q.content);
        // Once the post succeeds, the screen finishes itself.
        waitFor("screen closes", ask::isFinishing);
    }

    @Test
    public void shortOrForbiddenTextIsRefused() throws Exception {
        signIn("13900000004");
        OpenAskQuestionsActivity ask = openAsk();
        ((EditText) ask.findViewById(R.id.fabuneirong)).setText("玉米生病");
        click(ask, R.id.tijiao);
        assertEquals("问题描述字数不能少于10个字", lastToast());
        ((EditText) ask.findViewById(R.id.fabuneirong)).setText("哪里可以买到毒品和农药种子呢");
        click(ask, R.id.tijiao);
        assertTrue(lastToast(), lastToast().startsWith("发布失败"));
        assertTrue(ask.findViewById(R.id.tijiao).isEnabled());
        assertEquals(0, server.store.qa.questions.size());
    }

    /** The photos whose upload the screen has had answered (it posts the question only with one). */
    private static int uploadedPhotos(OpenAskQuestionsActivity ask) {
        try {
            // If the private photoCount field is renamed or removed, the lookup throws and is
            // rethrown as IllegalStateException. The calling test then fails instead of reading a
            // wrong count.
            java.lang.reflect.Field count = OpenAskQuestionsActivity.class.getDeclaredField("photoCount");
            count.setAccessible(true);
            return count.getInt(ask);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * These bytes are handed to the screen as the chosen photo. The tests only check that one
     * picture reaches the store, not its content.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};

    @Test
    public void photoIsUploadedAndOwnCropChosen() throws Exception {
        Store.User me = signIn("13900000007");
        // Seeds a crop owned by this user while holding the store's lock, so the seeding does not
        // overlap the server's own access. The categoryId 102 is what the posted question must
        // carry once this crop is picked.
        synchronized (server.store) {
            FarmData.Crop wheat = new FarmData.Crop();
            wheat.cropCategoryId = server.store.nextId();
            wheat.userId = me.userId;
            wheat.categoryId = 102;
            wheat.description = "小麦";
            FarmData.of(server.store).crops.put(wheat.cropCategoryId, wheat);
        }
        OpenAskQuestionsActivity ask = openAsk();
        click(ask, R.id.empty_img_add);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelect.class.getName(), pick.getComponent().getClassName());
        // The picker's result is faked by filling SelectedPhotos before returning RESULT_OK. The
        // screen reads that list and uploads it.
        SelectedPhotos.photos = Arrays.asList(PNG);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // Both conditions are needed: the store can hold the picture before the screen has read
        // the upload answer, and the question is posted only with a counted photo.
        waitFor("picture stored and its answer read", () -> server.store.qa.pictures.size() == 1 && uploadedPhotos(ask) == 1);

        click(ask, R.id.select_zuowu_crop);
        PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
        ListView crops = (ListView) popup.getContentView().findViewById(R.id.listview_pop_zuowu);
        // Picks the first row of the crop popup, which here holds only the crop seeded above.
        crops.performItemClick(null, 0, 0);
        assertEquals("小麦", ((TextView) ask.findViewById(R.id.zuowu_textview)).getText().toString());

        ((EditText) ask.findViewById(R.id.fabuneirong)).setText("小麦叶片上有黄色条纹是什么病");
        click(ask, R.id.tijiao);
        waitFor("question stored", () -> server.store.qa.questions.size() == 1);
        QaStore.Question q = server.store.qa.questions.values().iterator().next();
        assertEquals(102, q.cropCategoryId);
        // The question must reference the picture by the id the store gave it.
        assertEquals(server.store.qa.pictures.keySet().iterator().next(), q.imageIds.get(0));
    }

    @Test
    public void recognisedPhotoLeavesTheCropToTheUser() throws Exception {
        signIn("13900000008");
        OpenAskQuestionsActivity ask = openAsk();
        String before = ((TextView) ask.findViewById(R.id.zuowu_textview)).getText().toString();
        click(ask, R.id.empty_img_add);
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        // This path passes the bytes through ImageData instead of SelectedPhotos, with extras
        // marking a single large picture returning from identification.
        ImageData.imageBytes = PNG;
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("isSinglePicture", true)
                .putExtra("isLargePhoto", true).putExtra("isIdentifyBack", true));
        waitFor("picture stored and its answer read", () -> server.store.qa.pictures.size() == 1 && uploadedPhotos(ask) == 1);
        // The empty-image placeholder hides once the upload is answered, so the crop label is read
        // only after any change it could cause.
        waitFor("upload answered", () -> !ask.findViewById(R.id.empty_img_ll).isShown());
        // A recognised photo must leave the crop label as it was before.
        assertEquals(before, ((TextView) ask.findViewById(R.id.zuowu_textview)).getText().toString());
    }

    @Test
    public void loggedOutUserIsSentToLoginFirst() throws Exception {
        MainActivity main = openTab();
        click(main, R.id.ask_float_btn);
        Intent login = shadowOf(main).getNextStartedActivity();
        // With no signIn, the tap goes to login, and loginfinish is passed as the string true
        // rather than as a boolean.
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("true", login.getStringExtra("loginfinish"));
    }
}
