/*
 * Tests the share sheet opened from a trace code's screen. The WeChat button closes the sheet, and
 * posting to the friends circle with a comment puts the code picture in the feed. The check reads
 * the feed back from the server and decodes the stored picture to the URL first read from the
 * screen.
 */
package com.torravel.tian.util.share;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.recordfarming.qrcode.QRCodeActivity;
import com.torravel.tian.recordfarming.qrcode.QRCodeTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareActivityTest extends QRCodeTestBase {

    @Test
    public void platformsReportUnavailableAndFriendsCirclePostsThePicture() throws Exception {
        signInWithPlanting("东1号");
        QRCodeActivity code = makeCode();
        // The code is decoded before sharing, so the posted picture can be compared with what the
        // screen showed.
        String contentUrl = decode((android.widget.ImageView) code.findViewById(R.id.qrcode_iv));

        click(code, R.id.qrcode_share);
        ShareActivity weixin = next(code, ShareActivity.class);
        click(weixin, R.id.share_weixin);
        waitFor("the sheet closes: the share stand-in reports sharing unavailable", weixin::isFinishing);

        click(code, R.id.qrcode_share);
        ShareActivity share = next(code, ShareActivity.class);
        click(share, R.id.share_nongyouquan);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.commetstext)).setText("今年的番茄");
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor("post", () -> "分享成功".equals(lastToast()));

        String feed = rpc("friendscircl", "get-friends-circl-all", "{\"userId\":" + farmer.userId + ",\"limit\":1,\"createDate\":0}");
        assertTrue(feed, feed.contains("作物: 番茄") && feed.contains("今年的番茄"));
        // Takes the first path in imgURL. If there is none, the regex leaves the feed text
        // unchanged and the image lookup gets that text as its path.
        String imagePath = feed.replaceAll(".*\"imgURL\":\\[\"([^\"]*)\".*", "$1");
        byte[] picture = server.store.image(imagePath);
        assertEquals(contentUrl, decode(BitmapFactory.decodeByteArray(picture, 0, picture.length)));
    }
}
