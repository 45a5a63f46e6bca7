/*
 * Checks the unit practice screen and the shared web page screen under Robolectric against the
 * local server. The practice test waits for the title to report the question count, answers the
 * first question wrongly and reads its result line. The web page test opens the same activity by
 * type: type 0 loads the unit explanation from a directory unpacked by JuniorBook.unpacked as
 * Base64 data, which is decoded before searching, and type 1 loads the bundled about page.
 */
package com.lorleno.selvenix.junior;

import static com.lorleno.selvenix.junior.JuniorBookTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.activity.CoomonWebviewActivity;
import com.lorleno.selvenix.junior.activity.PraceticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

/** A unit's practice questions and its explanation page. */
public class JuniorStudyTest extends AppTest {

    @Test
    public void practiceQuestionsOfTheUnitAreMarkedWhenAnswered() throws Exception {
        // Unit 1 of term 1 selects the questions; the title reports their total, 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PraceticeActivity.class).putExtra("unit", 1).putExtra("term", 1);
        PraceticeActivity screen = Robolectric.buildActivity(PraceticeActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.common_title);
        until(() -> "题目精练（共2题）".equals(title.getText().toString()));

        RecyclerView list = screen.findViewById(R.id.rv_final);
        until(() -> list.getChildCount() == 2);
        // Option 01 is the wrong answer to the first question, so the result line names B as
        // correct.
        list.getChildAt(0).findViewById(R.id.item_practice_rb01).performClick();
        until(() -> ((TextView) list.getChildAt(0).findViewById(R.id.item_practice_answer_result_tv)).getText().toString().startsWith("回答错误"));
        assertEquals("回答错误，正确答案是：B", ((TextView) list.getChildAt(0).findViewById(R.id.item_practice_answer_result_tv)).getText().toString());
    }

    @Test
    public void explanationAndAboutPagesShowByType() throws Exception {
        File dir = JuniorBook.unpacked(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoomonWebviewActivity.class)
                .putExtra("type", 0).putExtra("subStr", dir.getPath()).putExtra("explainname", "u1_explain");
        CoomonWebviewActivity explain = Robolectric.buildActivity(CoomonWebviewActivity.class, intent).setup().get();
        // The page is handed to the WebView as Base64 data, so it is decoded as UTF-8 before
        // searching.
        String page = new String(Base64.decode(shadowOf((WebView) explain.findViewById(R.id.webview)).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("介绍自己的名字用 My name is"));

        // The same Intent with type 1 shows the bundled about page under its own title.
        CoomonWebviewActivity about = Robolectric.buildActivity(CoomonWebviewActivity.class, intent.putExtra("type", 1)).setup().get();
        assertEquals("file:///android_asset/about_us.html", shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.common_title)).getText().toString());
    }
}
