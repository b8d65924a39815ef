/*
 * Checks the question search screen opened from the tab's search bar. Recent searches seeded in
 * preferences are listed, and tapping one runs it against two stored questions, only one of which
 * matches. Cancel then writes the history back with the used term first.
 */
package com.torravel.tian.problem;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchQuestionsTest extends QaTestBase {

    @Test
    public void searchBarSearchesFromRecentHistoryAndKeepsIt() throws Exception {
        Store.User asker = server.store.addUser("13900000021", "secret1");
        question(asker, "玉米叶子发黄怎么办呢大家");
        question(asker, "番茄裂果怎么办呢朋友们");
        signIn("13900000022");
        // History is a JSON array under basicInfo; 番茄 is stored first, so 玉米 is expected as row 1.
        app.getSharedPreferences("basicInfo", 0).edit().putString("recentSearchHistoryList", "[\"番茄\",\"玉米\"]").commit();
        MainActivity main = openTab();
        click(main, R.id.search_bar);
        PublicAskSearchActivity search = next(main, PublicAskSearchActivity.class);
        RecyclerView history = (RecyclerView) search.findViewById(R.id.history_content_rv);
        waitFor("history rows", () -> history.getChildCount() == 2);

        history.getChildAt(1).findViewById(R.id.content_tv).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.problem_content_rv);
        waitFor("one result", () -> results.getChildCount() == 1);
        assertEquals("玉米叶子发黄怎么办呢大家", ((TextView) results.getChildAt(0).findViewById(R.id.content_text)).getText().toString());

        click(search, R.id.cancel_btn);
        // Using 玉米 moved it to the front of the saved list.
        assertEquals("[\"玉米\",\"番茄\"]", app.getSharedPreferences("basicInfo", 0).getString("recentSearchHistoryList", ""));
    }
}
