/*
 * Drives essay search from the query screen to an essay's page, with the local server answering
 * the search calls. An empty query shows a toast. A real query is stored, which a second search
 * screen then lists as history, and it records the intent for the results screen. That intent is
 * built as a results activity, which pages in more rows from its last row and narrows them through
 * a grade popup. Opening a result builds the web activity from the next recorded intent, and the
 * test waits until the essay's data is handed to the page through a javascript: URL.
 */
package com.lorleno.selvenix.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.Wait;
import com.lorleno.selvenix.activity.searchui.SearchActivity;
import com.lorleno.selvenix.activity.searchui.SearchResultActivity;
import com.lorleno.selvenix.bean.ZuowenItemListBean;
import com.lorleno.selvenix.junior.activity.CoomonWebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Essay search: history, the search call with paging and filters, then the essay's page. */
public class EssaySearchTest extends AppTest {

    @Test
    public void searchIsKeptFilteredPagedAndOpensTheEssay() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.bn_right).performClick();
        // With an empty box the search only shows this toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        EditText edit = search.findViewById(R.id.et_search);
        shadowOf(search).setCurrentFocus(edit);
        edit.setText("的");
        search.findViewById(R.id.bn_right).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // A new search screen lists one history entry, so the query was kept.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.listView)).getAdapter().getCount());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        ListView list = results.findViewById(R.id.aty_prd_list);
        ListAdapter rows = list.getAdapter();
        // The list holds two rows besides the results, so 22 rows mean 20 results on the first
        // page.
        Wait.until(() -> rows.getCount() == 20 + 2);
        // Clicking the last row loads the next page, which brings the count to 26, that is 24
        // results.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Wait.until(() -> rows.getCount() == 24 + 2);

        ((ViewGroup) results.findViewById(R.id.menu)).getChildAt(0).performClick();
        // The grade filter opens as a popup whose content view is a ListView.
        ListView grades = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Choosing entry 8 narrows the results to four, all of grade "初中-初一".
        grades.performItemClick(null, 8, 8);
        Wait.until(() -> rows.getCount() == 4 + 2);
        // Results start at position 1, after the extra row at position 0.
        ZuowenItemListBean first = (ZuowenItemListBean) rows.getItem(1);
        assertEquals("初中-初一", first.getGrade());

        list.performItemClick(null, 1, 0);
        CoomonWebviewActivity page = Robolectric.buildActivity(CoomonWebviewActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        Wait.until(() -> {
            // Each check runs the main looper for 100 ms of virtual time, so the page gets time to
            // hand its data to the WebView.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:initlistdata");
        });
        // The javascript call carries the chosen essay's title, showing that its data reached the
        // page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(first.getTitle()));
    }
}
