package com.torravel.tian.problem;

import android.app.Dialog;
import android.widget.EditText;

import com.torravel.stubserver.QaStore;
import com.torravel.stubserver.Store;
import com.torravel.tian.MainActivity;
import com.torravel.tian.R;
import com.torravel.tian.problem.askquestion.OpenAskQuestionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AskQuestionTest extends QaTestBase {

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
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.commit_problem).performClick();
        waitFor("question stored", () -> server.store.qa.questions.size() == 1);
        QaStore.Question q = server.store.qa.questions.values().iterator().next();
        assertEquals(me.userId, q.userId);
        assertEquals("小麦倒伏怎么办，电话138********", q.content);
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
}
