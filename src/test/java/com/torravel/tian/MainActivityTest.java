/*
 * Checks the main screen's tab bar: after the first-start guide is skipped, each of the four tabs
 * is clicked in two rounds, and each click must select that tab and leave at most one fragment
 * visible.
 */
package com.torravel.tian;

import android.support.v4.app.Fragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabBarSwitchesBetweenTheFourTabs() throws Exception {
        com.torravel.tian.guide.GuideActivity guide = firstStartToGuide();
        click(guide, R.id.jump_tv);
        MainActivity main = next(guide, MainActivity.class);
        int[] tabs = {R.id.tab_record, R.id.tab_problem, R.id.tab_friends, R.id.tab_mine};
        // Two rounds, so each tab is also reselected after the others and not only opened fresh.
        for (int round = 0; round < 2; round++) {
            for (int tab : tabs) {
                click(main, tab);
                assertTrue(main.findViewById(tab).isSelected());
                int visible = 0;
                for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.isVisible()) visible++;
                assertTrue("at most the selected tab shows", visible <= 1);
            }
        }
    }
}
