/*
 * Robolectric tests of the first-run guide, using helpers inherited from AppTestBase. One walks
 * the guide's pages to the begin step and expects the sign-up screen. The other skips to home,
 * checks that the "isFirstIn" flag in the "first_pref" preferences is now false, and relaunches
 * the splash screen to show that it goes home.
 */
package com.torravel.tian.guide;

import com.torravel.tian.AppTestBase;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class GuideActivityTest extends AppTestBase {

    @Test
    public void pagesLeadToBeginWhichOpensSignUp() throws Exception {
        assertNotNull(openSignUpFromGuide());
    }

    @Test
    public void skipOpensHomeAndTheGuideShowsOnce() throws Exception {
        GuideActivity guide = firstStartToGuide();
        click(guide, R.id.jump_tv);
        assertNotNull(next(guide, MainActivity.class));
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));

        // A fresh SplashActivity, built after the flag was cleared, must route straight to
        // MainActivity; reaching the guide again would fail the test.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(next(again, MainActivity.class));
    }
}
