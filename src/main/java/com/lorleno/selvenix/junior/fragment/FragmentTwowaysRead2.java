/*
 * Shows the parsed sentence or word items of one lesson in a vertical list, plays each item's
 * audio through the host activity's player, and highlights and scrolls to the item that is
 * playing. Setup is posted to the view's queue and runs in a fixed order. First the lesson text is
 * read from subDir, decoded and parsed into items, and a PlayList is built from the items that
 * carry a twoways audio name. Then the adapter, the player binding and the event-bus subscriptions
 * are set up. Playback starts either from a tap on an item, which restarts that clip, or from an
 * ItemPlayEvent carrying this fragment's position, which may resume the current clip. The player's
 * onSongChanged callback maps the playing path back to an item index in nowPlayPos, marks that
 * item as playing and arms pendingScroll, and later ProgressEvents drive the throttled
 * scrollToCurrent.
 */
package com.lorleno.selvenix.junior.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragment;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.AdapterRefreshEvent;
import com.lorleno.selvenix.rxbus.event.ItemPlayEvent;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.activity.EnglishDetailActivity;
import com.lorleno.selvenix.junior.activity.ReadActivity;
import com.lorleno.selvenix.junior.adapter.ReadItemAdapter;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.junior.widget.WordDialog;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayMode;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the adapter's tap listener and as a player callback; of the player callbacks only
 * onSongChanged does any work.
 */
@ContentView(R.layout.fragment_read)
public class FragmentTwowaysRead2 extends BaseFragment implements ReadItemAdapter.OnReadListClick, IPlayback.Callback {

    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;

    @ViewInject(R.id.tv_info)
    public TextView infoView;

    private View rootView;
    private LayoutInflater inflater;

    private ReadItemAdapter adapter;

    /**
     * Shared by the adapter, the play list build and the playback lookups. Every nowPlayPos value
     * indexes this list, and each entry's play flag is what the adapter shows as highlighted.
     */
    private List<ReadItemBean> items = new ArrayList<>();

    private BookJsonBean.BookData bookData;
    private String subDir;
    private int readType = 0; //0 sentence 1 word
    /**
     * Only passed on to the item parsers; nothing else in this class reads it.
     */
    private int playDelayTime = 0;


    /**
     * Null until bindPlayerDelayed finds the activity's playback, and null again after onDestroy;
     * every playback path checks it first.
     */
    private IPlayback player = null;
    /**
     * An index into items, not into the play list; -1 means no item has been chosen yet.
     */
    private int nowPlayPos = -1;
    /**
     * Holds songs only for items that have a twoways audio name, in item order, so song i and item
     * i need not match; both lookups therefore compare encoded file names.
     */
    public PlayList playList = null;

    /**
     * Identifies this fragment among its siblings; ItemPlayEvents that carry another position are
     * ignored.
     */
    private int position;

    private boolean showChinese = false;

    public static FragmentTwowaysRead2 newInstance(Bundle bundle) {
        FragmentTwowaysRead2 fragmentReading = new FragmentTwowaysRead2();
        fragmentReading.setArguments(bundle);
        return fragmentReading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        // The argument keys here must match the ones the creating code puts into the bundle; the
        // isShowChinese flag defaults to true when the key is absent.
        bookData = (BookJsonBean.BookData) getArguments().getSerializable("itermdata");
        position = getArguments().getInt("pos");
        subDir = getArguments().getString("subStr");
        readType = getArguments().getInt("readType");

        playDelayTime = getArguments().getInt("playdelaytime");
        showChinese = getArguments().getBoolean("isShowChinese", true);

        // The order matters: the adapter wraps the items that initPlayList fills, and the
        // subscriptions use both playList and adapter, so these are built first.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                initPlayList();
                initRecyclerView();
                bindPlayerDelayed();
                subscribeEvents();
            }
        });
    }

    private void bindPlayerDelayed() {
        // The player is read from ReadActivity 500 ms later; the host must be a ReadActivity or
        // the cast fails. If playback is still null then, no callback is registered and
        // playCurrent stays a no-op. Nor is one registered once the fragment has been removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                player = ((ReadActivity) activity).playback;
                if (player != null && isAdded()) {
                    player.registerCallback(FragmentTwowaysRead2.this);
                }
            }
        }, 500);
    }

    private void initPlayList() {
        try {

            // With no text file name, items stay empty and playList stays null, so the info view
            // is shown and ItemPlayEvents return early.
            if (StringUtil.isNotEmpty(bookData.getTextfile())) {
                if (bookData.getTextfile().contains("_word")) { //this is word
                    readType = 1;
                }
                // The on-disk name is an encoded form of the text file name, and the content is
                // decoded before parsing; any exception while reading, decoding or parsing is
                // caught below and reported with a toast.
                String filename = SignUtil.encodeName(bookData.getTextfile(), SignUtil.getKey());
                String fileContent = FileUtil.readFile(subDir + "/" + filename);
                String txtcontent = SignUtil.decode(fileContent);

                items.clear();
                if (readType == 0) {
                    items.addAll(StringUtil.parseReadItems(txtcontent, playDelayTime));
                } else if (readType == 1) {
                    items.addAll(StringUtil.parseWordItems(txtcontent, playDelayTime));
                }

                playList = new PlayList();
                List<Song> songs = new ArrayList<>();
                // Only items with a twoways audio name get a song. The path joins subDir, the epc
                // folder, and the encoded name with an extra .mp3 suffix. Example: for items A
                // (with audio), B (none) and C (with audio), the songs are [A, C], so C is song 1
                // but item 2.
                for (int j = 0; j < items.size(); j++) {
                    if (StringUtil.isNotEmpty(items.get(j).getTwowaysmp3())) {
                        Song song = new Song();
                        String mp3filename = subDir + "/epc/" + SignUtil.encodeName(
                                "mc" + items.get(j).getTwowaysmp3() + ".mp3"
                                , "") + ".mp3";

                        LogUtil.log("====isTwoways===mp3path=====" + mp3filename + "========" + j + "=======" + items.get(j).getChinesename());

                        song.setPath(mp3filename);
                        songs.add(song);

                    }
                }
                playList.setSongs(songs);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.show(activity, "初始化数据失败，请反馈给我们！");
        }
    }


    private void initRecyclerView() {
        adapter = new ReadItemAdapter(activity, items);
        adapter.setShowChinese(showChinese);
        adapter.setReadListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // An empty list swaps in the info view in place of the list.
        if (StringUtil.isNotEmpty(items)) {
            recyclerView.setVisibility(View.VISIBLE);
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        addScrollListener();
    }

    /**
     * Any vertical scroll, including one caused by scrollToCurrent itself, resets the countdown to
     * scrollStep*2+6. Automatic scrolling then waits that many progress events, from 6 at first up
     * to 14 once scrollStep reaches its cap of 4.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, final int scrollX, final int scrollY) {
            super.onScrolled(recyclerView, scrollX, scrollY);
            if (scrollY != 0) {
                LogUtil.log("====rv_finalonScrolledonScrolledonScrolledonScrolled===========");
                scrollCountdown = scrollStep * 2 + 6;
            }
        }
    };

    private void addScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Set once onSongChanged matches an item and never cleared here, so from then on every
     * progress event calls scrollToCurrent.
     */
    private boolean pendingScroll = false;
    /**
     * Decremented once per progress event; scrolling happens only when it is at or below zero.
     */
    private int scrollCountdown = 0;
    /**
     * Raised by one each time the countdown lands exactly on zero, capped at 4; it lengthens the
     * wait set by the scroll listener.
     */
    private int scrollStep = 0;

    /**
     * 通用事件订阅 绑定UI行为
     */
    private void subscribeEvents() {

        // Progress events are thinned with onBackpressureLatest and delivered on the main thread,
        // because scrollToCurrent touches the RecyclerView.
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().toObservable(ProgressEvent.class).onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handleProgress((ProgressEvent) o);
                            }

                            private void handleProgress(ProgressEvent event) {
                                // Progress events only scroll once onSongChanged has matched a
                                // playing item.
                                if (pendingScroll) {
                                    scrollToCurrent();
                                }
                            }
                        }));

        // All three subscriptions are keyed on this fragment, so the single unSubscribe call in
        // onDestroyView removes them together.
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().toObservable(ItemPlayEvent.class).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ItemPlayEvent>() {
                            @Override
                            public void call(ItemPlayEvent event) {
                                if (player == null) {
                                    return;
                                }
                                if (event.getPosition() != position) { // not this item
                                    return;
                                }
                                if (playList == null || playList.getSongs() == null || playList.getSongs().size() <= 0) {
                                    return;
                                }

                                // Starts from the first item with audio when no valid item is
                                // current or the event type is 0. Otherwise it resumes the current
                                // item without resetting its saved progress.
                                if (nowPlayPos <= 0 || nowPlayPos >= items.size() || event.getType() == 0) {
                                    // The loop always stops, because a non-empty play list means
                                    // at least one item has a twoways audio name. Example: if
                                    // items 0 and 1 lack audio and item 2 has it, nowPlayPos
                                    // becomes 2.
                                    nowPlayPos = 0;
                                    while (!StringUtil.isNotEmpty(items.get(nowPlayPos).getTwowaysmp3())) nowPlayPos++;
                                }
                                // Passing false keeps the song's saved progress, so playback
                                // continues where it stopped.
                                playCurrent(false);

                            }
                        }));

        // A refresh event reloads the adapter's settings and rebinds every row; exceptions are
        // only printed.
        EventBus.getInstance().addSubscription(this,
                EventBus.getInstance().toObservable(AdapterRefreshEvent.class).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AdapterRefreshEvent>() {
                            @Override
                            public void call(AdapterRefreshEvent event) {
                                try {
                                    adapter.reloadSettings();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }));
    }

    /**
     * 播放模式下一首
     */
    private void setPlayModeList() {
        // Applied after every play call; playCurrent has already checked that playList is not
        // null.
        playList.setPlayMode(PlayMode.LIST);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Searches items from nowPlayPos onward for the item whose encoded audio name appears in the
     * song's path. The search starts at 0 when nowPlayPos is -1 or already the last index.
     */
    @Override
    public void onSongChanged(Song song) {
        if (song == null || items == null) {
            return;
        }

        int startPos = 0;
        // Example: with 5 items and nowPlayPos 4 the search starts at 0; with nowPlayPos 2 it
        // starts at 2 and skips items 0 and 1.
        if (nowPlayPos < items.size() - 1 && nowPlayPos >= 0) {
            startPos = nowPlayPos;
        }
        for (int i = startPos; i < items.size(); i++) {
            if (StringUtil.isNotEmpty(items.get(i).getTwowaysmp3()) &&
                    StringUtil.isNotEmpty(song.getPath()) && song.getPath().contains(SignUtil.encodeName(
                            "mc" + items.get(i).getTwowaysmp3() + ".mp3", ""))) {
                LogUtil.log("===========onSwitchPlay===nowPlayPos==" + nowPlayPos + "==getPath==" + song.getPath() + "==getTwowaysmp3==" + items.get(i).getTwowaysmp3());

                // Arms scrolling for later progress events, and the loop below leaves exactly one
                // item flagged as playing.
                pendingScroll = true;
                nowPlayPos = i;

                for (int pos = 0; pos < items.size(); pos++) {
                    items.get(pos).setPlay(false);
                }
                items.get(nowPlayPos).setPlay(true);


                adapter.notifyDataSetChanged();

                // Reaching the first item zeroes the countdown, so the next progress event takes
                // it to -1 and scrolls at once without raising scrollStep.
                if (nowPlayPos == 0) {
                    scrollCountdown = 0;
                }
                break;
            }
        }

    }


    @Override
    public void onSwitchPrevious(Song song) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {

    }

    @Override
    public void onComplete(Song song) {

    }

    @Override
    public void onReadItemClick(int pos) { //播放某item
        playItem(pos);
    }

    /**
     * Ignores taps past the end of the list; a negative pos is rejected later in playCurrent.
     */
    private void playItem(int pos) {
        if (items.size() == 0 || pos >= items.size()) return;

        nowPlayPos = pos;

        // Passing true resets the chosen song's progress, so a tap always plays from the start.
        playCurrent(true);

    }


    /**
     * Finds the song whose path contains the current item's encoded audio name, plays the list
     * from that song's index, then applies the speed and list mode. An item without audio does
     * nothing. The play flags are set here without notifying the adapter; the rows are rebound in
     * onSongChanged.
     */
    private void playCurrent(boolean isRestart) { //播放当前项
        if (player == null) return;


        if (nowPlayPos >= 0 && nowPlayPos < items.size() && playList != null
                && StringUtil.isNotEmpty(items.get(nowPlayPos).getTwowaysmp3())) {
            for (int i = 0; i < playList.getSongs().size(); i++) {
                if (StringUtil.isNotEmpty(playList.getSongs().get(i).getPath()) && playList.getSongs().get(i)
                        .getPath()
                        .contains(SignUtil.encodeName("mc" + items.get(nowPlayPos).getTwowaysmp3() + ".mp3", ""))) {
                    if (isRestart) {
                        playList.getSongs().get(i).setPlayprogress(0);
                    }
                    player.play(playList, i);
                    applyPlaySpeed();
                    setPlayModeList();
                    break;
                }
            }
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPlay(false);
            }
            items.get(nowPlayPos).setPlay(true);

        }
    }

    private void applyPlaySpeed() {
        // Speeds below -4 are reset to 0 and saved. Each negative step slows playback by 5% and
        // each positive step speeds it up by 8%: -4 gives 0.8, 3 gives 1.24.
        int speed = PrefUtil.getInt(activity.getApplicationContext(), PrefKeys.SPEED);
        if (speed < -4) {
            speed = 0;
            PrefUtil.putInt(activity.getApplicationContext(), PrefKeys.SPEED, speed);
        }

        if (speed < 0) {
            player.setSpeed(1.0f + (0.05f * speed), true);
        } else {
            player.setSpeed(1.0f + (0.08f * speed), true);
        }
    }

    /**
     * A word list opens a WordDialog for the item's word when it has one. A sentence list opens
     * EnglishDetailActivity with the whole item list as a Serializable extra, together with the
     * tapped index.
     */
    @Override
    public void onReadInfoClick(int pos) { //查看某item
        if (readType == 1) {
            if (StringUtil.isNotEmpty(items.get(pos).getWordname())) {
                new WordDialog(activity, items.get(pos).getWordname()).show();
            }
        } else if (readType == 0) {
            Intent intent = new Intent(activity, EnglishDetailActivity.class);
            intent.putExtra("datalist", (Serializable) items);
            intent.putExtra("nowInetntpos", pos);
            intent.putExtra("isShowChinese", showChinese);
            startActivity(intent);
        }
    }


    /**
     * 滚动到当前
     */
    private void scrollToCurrent() {
        // Guards against an unset or out-of-range index before the layout manager is touched.
        if (nowPlayPos < 0 || !StringUtil.isNotEmpty(items) || nowPlayPos > items.size() - 1) {
            return;
        }
        // Example: after onSongChanged for item 0 the countdown is 0, and this call makes it -1
        // and scrolls. After a manual scroll with scrollStep 1 the countdown is 8, and the eighth
        // event brings it to 0, scrolls, and raises scrollStep to 2.
        scrollCountdown--;
        if (scrollCountdown <= 0) {
            if (scrollCountdown == 0) {
                scrollStep++;
                if (scrollStep >= 4) {
                    scrollStep = 4;
                }
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPos = layoutManager.findLastVisibleItemPosition();
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            // Scrolls only when the item is outside the visible range, and the first visible row
            // also counts as outside.
            if (nowPlayPos <= firstPos || nowPlayPos > lastPos) {
                // 当前位置不在视野内
                try {
                    View targetView = layoutManager.findViewByPosition(nowPlayPos);
                    // A non-null view takes the 20 dp offset path. A null view or any exception
                    // falls back to recyclerView.scrollToPosition.
                    if (targetView != null) {
                        // Stack-from-end stays switched on for this manager in later layouts as
                        // well.
                        layoutManager.setStackFromEnd(true);
                        layoutManager.scrollToPositionWithOffset(nowPlayPos, DensityUtil.dip2px(20));

                    } else {
                        recyclerView.scrollToPosition(nowPlayPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.scrollToPosition(nowPlayPos);
                }
            }
        }
    }

    /**
     * Unregistering stops the player calling back into this fragment, and nulling player makes the
     * later event handlers return early.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.unregisterCallback(this);
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes every bus subscription keyed on this fragment; errors are only printed.
        super.onDestroyView();
        try {
            EventBus.getInstance().unSubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
