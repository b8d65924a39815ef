package com.torravel.tian.problem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PublicAskListTest extends QaTestBase {

    @Test
    public void tabListsQuestionsAndBookmarksOne() throws Exception {
        Store.User asker = server.store.addUser("13900000001", "secret1");
        QaStore.Question q = question(asker, "玉米叶子发黄是什么原因呢");
        signIn("13900000002");
        MainActivity main = openTab();
        RecyclerView rv = list(main);
        waitFor("question row", () -> rv.getAdapter() != null && rv.getChildCount() > 0);
        View row = rv.getChildAt(0);
        assertEquals("玉米叶子发黄是什么原因呢", ((TextView) row.findViewById(R.id.content_text)).getText().toString());

        row.findViewById(R.id.zan_tv).performClick();
        waitFor("bookmark kept", () -> q.bookmarks.size() == 1);
        waitFor("row shows it", () -> "已收藏".contentEquals(((TextView) rv.getChildAt(0).findViewById(R.id.zan_tv)).getText()));
    }
}
