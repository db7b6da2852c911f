/*
 * Covers the FAQ screens against the test server. They are the category list with its pager, the
 * second-level list opened with a category passed in the intent, and the answer page. Answers go
 * into a WebView as data, so loadedData reads what the shadow recorded from loadDataWithBaseURL
 * and gives "" until something has been loaded. Lists fill asynchronously, so the tests poll with
 * idleUntil.
 */
package com.evdavel.android.shopping.misc;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.android.AppTestSupport;
import com.evdavel.android.R;
import com.evdavel.android.shopping.activity.QuestionDetailActivity;
import com.evdavel.android.shopping.activity.QuestionSecondListActivity;
import com.evdavel.android.shopping.activity.QuestionsListActivity;
import com.evdavel.android.shopping.model.QustionListBean;
import com.evdavel.backend.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FAQ: categories, their questions and an answer, and a question the server does not know. */
@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    static {
        AppTestSupport.startBackend();
    }

    @Before
    public void setUp() {
        // Only resets the store and preferences; these screens are used while signed out.
        LegacyMember.reset();
    }

    private static String loadedData(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        // The shadow gives null before any load; mapping that to "" keeps contains() and equals()
        // in the polls from throwing.
        return data == null ? "" : data.data;
    }

    @Test
    public void pickingACategoryThenAQuestionShowsItsAnswer() throws Exception {
        QuestionsListActivity a = Robolectric.buildActivity(QuestionsListActivity.class).setup().get();
        ListView categories = a.findViewById(R.id.listview);
        // Waits until the adapter is set and holds both seeded categories.
        assertTrue(AppTestSupport.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 2, 10000));
        assertEquals("积分", ((TextView) categories.getAdapter().getView(1, null, categories).findViewById(R.id.txt_category_name)).getText().toString());

        // Tapping category row 0 moves the pager to page 1 and sets the title to that category's
        // name.
        categories.performItemClick(categories, 0, 0);
        AppTestSupport.idle();
        assertEquals(1, a.getViewPager().getCurrentItem());
        assertEquals("会员卡", a.titleView.getText().toString());
        ExpandableListView questions = a.findViewById(R.id.expandableListview);
        assertEquals(1, questions.getExpandableListAdapter().getGroupCount());
        assertEquals(2, questions.getExpandableListAdapter().getChildrenCount(0));

        // The group has to be expanded before its children take flat positions in the list.
        questions.expandGroup(0);
        // In an expanded list the flat positions are the group at 0 and its children at 1 and 2,
        // so position 2 picks the second question.
        questions.performItemClick(questions, 2, 0);
        assertEquals(2, a.getViewPager().getCurrentItem());
        assertEquals("电子卡如何领取？", a.titleView.getText().toString());
        WebView answer = a.findViewById(R.id.info_webview);
        assertTrue(AppTestSupport.idleUntil(() -> loadedData(answer).contains("领取电子卡"), 10000));
    }

    @Test
    public void aSecondCategoryListOpensTheQuestionItsUserPicks() {
        // Takes the second category straight from the store and parses it with Gson into the app's
        // own bean, so the intent carries the same shape the server sends.
        JsonObject first = BackendServer.store().faqCategories().get(1).getAsJsonObject();
        QustionListBean.FirstCategoryList category = new Gson().fromJson(first, QustionListBean.FirstCategoryList.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionSecondListActivity.class);
        intent.putExtra("question_title", category.getFirstCategorName());
        intent.putExtra("second_category", category.getSecondCategoryList());
        QuestionSecondListActivity a = Robolectric.buildActivity(QuestionSecondListActivity.class, intent).setup().get();
        assertEquals("积分", ((TextView) a.findViewById(R.id.title_text)).getText().toString());

        ExpandableListView questions = a.findViewById(R.id.expandableListview);
        questions.expandGroup(0);
        // After group 0 is expanded, flat position 1 is its first child.
        questions.performItemClick(questions, 1, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes its question id on to the detail screen.
        assertEquals("Q3003", opened.getStringExtra("question_id"));
    }

    @Test
    public void anAnswerLoadsAndAnUnknownQuestionShowsTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class);
        intent.putExtra("first_title", "积分");
        intent.putExtra("second_title", "积分使用");
        intent.putExtra("question_id", "Q3003");
        QuestionDetailActivity a = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        WebView answer = a.findViewById(R.id.info_webview);
        assertTrue(AppTestSupport.idleUntil(() -> loadedData(answer).contains("100积分可抵扣1元"), 10000));

        // The same intent with an unknown id; a new activity built from it reads the new extra.
        intent.putExtra("question_id", "Q9999");
        QuestionDetailActivity unknown = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        // The server's message for the unknown question appears as a toast.
        assertTrue(AppTestSupport.idleUntil(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Nothing is loaded into the WebView for the unknown question.
        assertEquals("", loadedData(unknown.findViewById(R.id.info_webview)));
    }
}
