/*
 * Checks that choosing a picture from the feed header uploads it and makes it the user's
 * friends-circle background. Tapping the header image starts PhotoSelect with the "gaoqingbeijing"
 * flag; the test then plays PhotoSelect's part by filling `ImageData.imageBytes` and returning a
 * result that carries "isHPIXBJ". The feed uploads the bytes, the store records a background path
 * under "/upload/", and a success toast follows.
 */
package com.torravel.tian.nongyouring;

import android.app.Activity;
import android.content.Intent;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsCircleBackgroundTest extends FriendsCircleTestBase {

    @Test
    public void aPickedPictureBecomesTheFeedBackground() throws Exception {
        Store.User me = user("13800000031", "小李");
        login(me);
        MainActivity main = home();
        FragmentThree feed = openFeed(main);

        feed.getView().findViewById(R.id.bg_header_iv).performClick();
        Intent pick = started(main, PhotoSelect.class);
        assertTrue(pick.getBooleanExtra("gaoqingbeijing", false));

        // what PhotoSelect hands back for a background: the picture in ImageData, the flag in the result
        ImageData.imageBytes = Files.readAllBytes(Paths.get("src/main/res/drawable/zw_200.png"));
        // The result is delivered to MainActivity, not to the fragment directly, so the host
        // activity has to forward it for the upload to start.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("isHPIXBJ", true));
        waitFor("background stored", () -> circles().background(me).startsWith("/upload/"));
        waitFor("told so", () -> "更新背景成功".equals(lastToast()));
    }
}
