/*
 * Drives the junior English extra screens under Robolectric against the local test server and
 * checks what they show, speak and start. Each test builds an activity from a hand-made Intent,
 * waits with until for views filled from the network, then taps views or text spans and inspects
 * text, child counts or the next started Intent. Speech is observed through ShadowMediaPlayer:
 * listen must run before the screen asks for audio so every requested DataSource lands in heard,
 * and assertHeard checks only the most recent one.
 */
package com.lorleno.selvenix.junior;

import static com.lorleno.selvenix.Wait.tap;
import static com.lorleno.selvenix.junior.JuniorBookTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.EveryDayenBean;
import com.lorleno.selvenix.junior.EventMsg.ReadDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.EventMsg.WordInfo;
import com.lorleno.selvenix.junior.activity.BookWordDiaActivity;
import com.lorleno.selvenix.junior.activity.EnglishDetailActivity;
import com.lorleno.selvenix.junior.activity.EverydayEn2Activity;
import com.lorleno.selvenix.junior.activity.EverydayEnDetailActivity;
import com.lorleno.selvenix.junior.activity.FindListArticleActivity;
import com.lorleno.selvenix.junior.activity.ReadDetailActivity;
import com.lorleno.selvenix.junior.activity.TranseDetailActivity;
import com.lorleno.selvenix.player.PlayService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

/** The junior English extras: one sentence word by word, daily sentences, BBC articles, the word page and the word card. */
public class JuniorExtrasTest extends AppTest {
    /**
     * Every media source the MediaPlayer shadow is asked about, in request order; JUnit makes a
     * new instance per test, so recordings never carry over between tests.
     */
    private final List<DataSource> heard = new ArrayList<>();

    /**
     * Installs a static provider on ShadowMediaPlayer that records each source and answers with a
     * 1000 ms duration and no preparation delay, so the player can prepare and start; it must be
     * installed before the activity requests any audio, or that request goes unrecorded.
     */
    private void listen() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            heard.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /**
     * Rebuilds the speech URL from the language code, the already-encoded text and the speed, and
     * compares it with the last recorded source only; for ("en", "nice", 3) it expects lan=en,
     * text=nice and spd=3, and with nothing recorded heard.get(-1) throws
     * IndexOutOfBoundsException.
     */
    private void assertHeard(String lan, String text, int spd) {
        String url = "https://fanyi.baidu.com/gettts?lan=" + lan + "&text=" + text + "&spd=" + spd + "&source=web";
        assertEquals(url, DataSource.toDataSource(url), heard.get(heard.size() - 1));
    }

    /**
     * Clicks every clickable span whose covered characters equal word exactly, so the span's own
     * boundaries decide the match; if none matches nothing happens, and the cast throws when the
     * view's text is not Spanned.
     */
    private static void tapWord(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) span.onClick(view);
        }
    }

    /**
     * The id must name a TextView inside screen; the cast fails for any other view type.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only the English and Chinese fields are set; everything else on the row keeps its default.
     */
    private static ReadItemBean sentence(String en, String ch) {
        ReadItemBean item = new ReadItemBean();
        item.setEnglishname(en);
        item.setChinesename(ch);
        return item;
    }

    /**
     * One lesson made of a single misspelt sentence is opened with the Chinese line shown; word
     * taps speak and look up the word, and the card shows the corrected spelling.
     */
    @Test
    public void sentenceWordsAreHeardAndLookedUpWithTheirSpellingCorrected() throws Exception {
        // Installed before the activity is built so the first utterance is already recorded.
        listen();
        ArrayList<ReadItemBean> lesson = new ArrayList<>();
        lesson.add(sentence("Helo, Gina! Nice to meet you.", "你好，吉娜！很高兴认识你。"));
        // The extras carry the sentence list under "datalist" and the index of the sentence to
        // show under "nowInetntpos", 0 here for the only sentence.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishDetailActivity.class)
                .putExtra("datalist", lesson).putExtra("nowInetntpos", 0).putExtra("isShowChinese", true);
        EnglishDetailActivity screen = Robolectric.buildActivity(EnglishDetailActivity.class, intent).setup().get();
        View card = screen.findViewById(R.id.cv_fanyidia);
        // Each word is preceded by three spaces and keeps its punctuation, so "Helo," still
        // carries its comma.
        assertEquals("   Helo,   Gina!   Nice   to   meet   you.", screen.enTextView.getText().toString());

        tapWord(screen.enTextView, "Nice");
        // The tap speaks the lowercased word at speed 3 straight away, before the dictionary
        // answer has arrived.
        assertHeard("en", "nice", 3);
        // The card fills asynchronously; tv_src holds the word that was looked up.
        until(() -> "nice".equals(text(card, R.id.tv_src)));
        assertEquals("[naɪs]", text(card, R.id.tv_yinbiao1));
        assertEquals("令人愉快的；好的", text(screen.chineseList.getChildAt(0), R.id.tv_content));
        assertEquals("Nice to meet you, too.", text(screen.exampleList.getChildAt(0), R.id.tv_english));

        // Tapping the misspelt "Helo" brings up "hello" on the card, with two Chinese meanings
        // listed.
        tapWord(screen.enTextView, "Helo");
        until(() -> "hello".equals(text(card, R.id.tv_src)));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(2, screen.chineseList.getChildCount());

        // each speaker plays the accent of the phonetic it stands beside
        ViewGroup phonetics = (ViewGroup) card.findViewById(R.id.tv_yinbiao1).getParent();
        // The speaker is found as the sibling right after the phonetic in the same parent, so this
        // depends on that layout order; words from the card play at speed 2, not the 3 used for
        // taps in the sentence.
        tap(phonetics.getChildAt(phonetics.indexOfChild(card.findViewById(R.id.tv_yinbiao1)) + 1));
        assertHeard("uk", "hello", 2);
        tap(phonetics.getChildAt(phonetics.indexOfChild(card.findViewById(R.id.tv_yinbiao2)) + 1));
        assertHeard("en", "hello", 2);
        // Tapping the Chinese line speaks the whole translation with lan zh, URI-encoded, at speed
        // 3.
        tap(screen.findViewById(R.id.tv_ch));
        assertHeard("zh", android.net.Uri.encode("你好，吉娜！很高兴认识你。"), 3);
    }

    @Test
    public void possessivesKeepTheirApostrophe() throws Exception {
        ArrayList<ReadItemBean> lesson = new ArrayList<>();
        lesson.add(sentence("The students' books are James's.", "学生们的书是詹姆斯的。"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishDetailActivity.class)
                .putExtra("datalist", lesson).putExtra("nowInetntpos", 0).putExtra("isShowChinese", true);
        EnglishDetailActivity screen = Robolectric.buildActivity(EnglishDetailActivity.class, intent).setup().get();
        // The plural possessive keeps its trailing apostrophe and James's its inner one, each
        // staying part of its word.
        assertEquals("   The   students'   books   are   James's.", screen.enTextView.getText().toString());
    }

    /**
     * The daily list first reaches 11 items with today's date on row 0; scrolling to row 10 loads
     * more until 21, and row 10 shows the date ten days back.
     */
    @Test
    public void dailySentencesListDaysLoadMoreAndOpenOne() throws Exception {
        EverydayEn2Activity screen = Robolectric.buildActivity(EverydayEn2Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        until(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(LocalDate.now().toString(), text(list.getChildAt(0), R.id.tv_date));

        // Scrolling to the end of the first batch triggers loading more; it is repeated after the
        // adapter grows, because the holder for row 10 may not be laid out yet.
        list.scrollToPosition(10);
        until(() -> list.getAdapter().getItemCount() == 21);
        list.scrollToPosition(10);
        until(() -> list.findViewHolderForAdapterPosition(10) != null);
        View day10 = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals(LocalDate.now().minusDays(10).toString(), text(day10, R.id.tv_date));

        // Robolectric only records startActivity, so the detail screen is built by hand from the
        // captured Intent.
        day10.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(EverydayEnDetailActivity.class.getName(), open.getComponent().getClassName());
        EverydayEnDetailActivity day = Robolectric.buildActivity(EverydayEnDetailActivity.class, open).setup().get();
        // The detail page repeats the row's English sentence, and its content opens with the
        // editor's-note prefix.
        assertEquals(text(day10, R.id.tv_en), text(day.getWindow().getDecorView(), R.id.tv_en));
        assertTrue(text(day.getWindow().getDecorView(), R.id.tv_content).startsWith("小编的话："));
    }

    /**
     * Yesterday's request is made to fail; the list then goes from today straight to two days ago,
     * instead of stopping or showing an empty day.
     */
    @Test
    public void dailySentencesShowTheDaysThatCameWhenOneFails() throws Exception {
        String failed = LocalDate.now().minusDays(1).toString();
        // The one-element array lets the lambda call the Route that server.route returns, which is
        // stored only after the lambda is built; every date but the failed one is passed on to it.
        LocalServer.Route[] daily = new LocalServer.Route[1];
        daily[0] = server.route("/dsapi/", req -> failed.equals(req.param("date")) ? LocalServer.Response.notFound() : daily[0].handle(req));
        try {
            EverydayEn2Activity screen = Robolectric.buildActivity(EverydayEn2Activity.class).setup().get();
            RecyclerView list = screen.findViewById(R.id.rv_list);
            until(() -> list.findViewHolderForAdapterPosition(1) != null);
            assertEquals(LocalDate.now().minusDays(2).toString(), text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_date));
        } finally {
            // Registers that Route again for /dsapi/ even when an assertion fails, so the override
            // does not leak into other tests.
            server.route("/dsapi/", daily[0]);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void articlesAreListedAndOnePlaysInTheReader() throws Exception {
        // The player is obtained before the reader opens, so its current song can be read after
        // play is tapped.
        PlayService player = JuniorBook.player(6000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindListArticleActivity.class).putExtra("menuName", "6 Minute English");
        FindListArticleActivity screen = Robolectric.buildActivity(FindListArticleActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // At least two rows must exist because row 1 is the one checked and opened.
        until(() -> list.getChildCount() >= 2);
        assertEquals("Learning a language & having fun", text(list.getChildAt(1), R.id.tv_title));

        list.getChildAt(1).performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadDetailActivity.class.getName(), read.getComponent().getClassName());
        // "pos" is the tapped row, and "datalist" carries every article, so index 1 of it is the
        // one tapped.
        assertEquals(1, read.getIntExtra("pos", -1));
        ReadDetailBean article = ((List<ReadDetailBean>) read.getSerializableExtra("datalist")).get(1);
        ReadItemBean second = article.getReaddata().get(1);
        // The second sentence keeps its angle brackets in the English, its Chinese quotation
        // marks, and a start time of 4600.
        assertEquals("Games can make learning <easier>.", second.getEnglishname());
        assertEquals("游戏能让学习变得“更容易”。", second.getChinesename());
        assertEquals(4600, second.getStartTime());

        ReadDetailActivity reader = Robolectric.buildActivity(ReadDetailActivity.class, read).setup().get();
        // Advances the main looper clock by 300 ms so work the reader posted with a delay has run
        // before play is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(reader.findViewById(R.id.iv_play));
        // The article's audio path is built on the server base, so it plays from the server rather
        // than from a local file.
        assertEquals(server.base() + "/bbcarticle/mp3/a2.mp3", player.getPlayingSong().getPath());
    }

    @Test
    public void wordPageFillsFromTheDictionaryAndOpensARelatedWord() throws Exception {
        listen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranseDetailActivity.class)
                .putExtra("transe_word", "hello").putExtra("transe_about1", "hi");
        TranseDetailActivity screen = Robolectric.buildActivity(TranseDetailActivity.class, intent).setup().get();
        // The page fills asynchronously; the UK phonetic is shown with its 英 prefix, and the
        // meanings are joined one line per part of speech.
        until(() -> "英[həˈləʊ]".equals(screen.wordSpellView.getText().toString()));
        assertEquals("int. 你好；喂\nn. 招呼；问候", screen.wordMeansView.getText().toString());
        assertEquals(1, screen.ltSampleList.getChildCount());
        assertEquals(View.VISIBLE, screen.ltDict.getVisibility());
        // The US speaker speaks the word with lan en at speed 3.
        tap(screen.wordUsSpellView);
        assertHeard("en", "hello", 3);

        // Opening the related word first fetches its entry, so the start is awaited; the Intent
        // carries the fetched meaning and phonetic, and "hello" as its own related word.
        tap(screen.tvAbout1);
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent related = shadowOf(screen).getNextStartedActivity();
        assertEquals("hi", related.getStringExtra("transe_word"));
        assertEquals("int. 嗨；你好", related.getStringExtra("transe_means"));
        assertEquals("英[haɪ]", related.getStringExtra("transe_enpro"));
        assertEquals("hello", related.getStringExtra("transe_about1"));

        // With no extras at all the page shows the network error text in wordView.
        TranseDetailActivity empty = Robolectric.buildActivity(TranseDetailActivity.class).setup().get();
        assertEquals("网络好像出错了...", empty.wordView.getText().toString());
    }

    /**
     * The related entry "first name" has no pronunciation, so both phonetic views on its page are
     * left empty.
     */
    @Test
    public void relatedWordWithoutPronunciationShowsNone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranseDetailActivity.class)
                .putExtra("transe_word", "name").putExtra("transe_about1", "first name");
        TranseDetailActivity screen = Robolectric.buildActivity(TranseDetailActivity.class, intent).setup().get();
        tap(screen.tvAbout1);
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        TranseDetailActivity related = next(screen, TranseDetailActivity.class);
        assertEquals("first name", related.wordView.getText().toString());
        assertEquals("", related.wordSpellView.getText().toString());
        assertEquals("", related.wordUsSpellView.getText().toString());
    }

    @Test
    public void wordCardShowsTheWordAndCloses() throws Exception {
        // use_method is set but not asserted; only the title, meaning and example views are
        // checked.
        WordInfo word = new WordInfo("meet");
        word.setChinese("v. 遇见；结识");
        word.setUse_method("meet sb. 遇见某人");
        word.setExample("Nice to meet you.");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookWordDiaActivity.class).putExtra("worddata", word);
        BookWordDiaActivity card = Robolectric.buildActivity(BookWordDiaActivity.class, intent).setup().get();
        assertEquals("meet", card.titleView.getText().toString());
        assertEquals("v. 遇见；结识", card.meaningView.getText().toString());
        assertEquals("Nice to meet you.", card.sentenceView.getText().toString());
        tap(card.findViewById(R.id.tv_close));
        // The close view finishes the card activity.
        assertTrue(card.isFinishing());
    }
}
