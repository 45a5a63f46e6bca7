/*
 * Shows one page of a text or word list whose lines are parsed from a file stored beside the
 * page's audio. It keeps the row being heard highlighted while the host activity's shared player
 * runs. Setup waits until the view is posted: items are loaded, the list is built, the player is
 * picked up half a second later, and three event-bus streams are subscribed. Progress events move
 * the highlight and, after a scroll countdown, bring that row back into view. Clicks and play
 * events start or seek the shared playlist at this page's index. The page reacts to progress only
 * when the playing song's path equals the path it built for its own audio.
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
 * Implements the adapter's row callbacks and the player callback. For the player, only registering
 * and unregistering matter, since every player callback overridden here is empty.
 */
@ContentView(R.layout.fragment_read)
public class FragmentRead2 extends BaseFragment implements ReadItemAdapter.OnReadListClick, IPlayback.Callback {

    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;  //展示列表控件

    @ViewInject(R.id.tv_info)
    public TextView infoView;  //为空时的提示控件


    private View rootView;
    private LayoutInflater inflater;  //view--布局生成器
    private List<ReadItemBean> items = new ArrayList<>(); //阅读数据列表
    private BookJsonBean.BookData bookData;      //当前页面课程信息---item数据（包含mp3路径，text文件路径信息等）
    private int readType = 0;                      //0---英语课文，1---单词
    private int playDelayTime = 0;              //均值播放间隔
    /**
     * This page's index in the activity's playlist. It is used both to match play events and to
     * index pl.getSongs().
     */
    private int position;                       //本页面的序号（参数 pos）

    private String basePath;
    private IPlayback player = null;
    private Song currentSong = null;
    /**
     * Index into items of the highlighted row. It stays -1 until a progress event or a click sets
     * it.
     */
    private int currentIndex = -1;

    private boolean showChinese = false;           //是否显示中文
    private ReadItemAdapter adapter;

    //倒数轮询器   用以判断RecycleView上/下划后自动回到上次播放处
    private int scrollCountdown = 0;
    /**
     * scrollStep grows by one each time the countdown lands exactly on zero, capped at 4. A later
     * user scroll therefore resets the countdown to a value between 8 and 16 progress events.
     */
    private int scrollStep = 0;

    /**
     * 创建此Fragment的工厂方法
     */
    public static FragmentRead2 newInstance(Bundle argument) {
        FragmentRead2 fragment = new FragmentRead2();
        fragment.setArguments(argument);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.rootView = view;
        inflater = LayoutInflater.from(getActivity().getApplicationContext());

        //初始化传递参数
        bookData = (BookJsonBean.BookData) getArguments().getSerializable("itermdata");
        position = getArguments().getInt("pos");
        basePath = getArguments().getString("subStr");
        readType = getArguments().getInt("readType");
        playDelayTime = getArguments().getInt("playdelaytime");
        // Defaults to true when the bundle omits the flag, even though the field starts as false.
        showChinese = getArguments().getBoolean("isShowChinese", true);

        // Order matters here. loadItems fills items before initRecyclerView chooses between the
        // list and the empty hint. initPlayer builds currentSong before the subscriptions exist,
        // so isCurrentSong never sees it unset.
        rootView.post(new Runnable() {
            @Override
            public void run() {

                loadItems();
                initRecyclerView(); //设置recycleview
                initPlayer();//初始化播放器相关
                registerEvents(); //注册EventBus
            }
        });
    }

    private void initPlayer() {

        //延迟500毫秒获取 ReadActivity 的 playback
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached by the time this runs. player stays null until
                // then, and every handler checks it, so events in the first half second are
                // ignored.
                if (getActivity() != null) {
                    player = ((ReadActivity) getActivity()).playback;
                    if (player != null) {
                        player.registerCallback(FragmentRead2.this);
                    }
                }
            }
        }, 500);

        // currentSong is built right away, not in the delayed task. Its path is basePath plus the
        // encoded mp3 name, the same form loadItems uses for the text file.
        currentSong = new Song();
        currentSong.setPath(basePath + "/" + SignUtil.encodeName(bookData.getMp3name(), SignUtil.getKey()));

        LogUtil.log("==msong path===================" + currentSong.getPath());

    }

    /**
     * 注册EventBus
     */
    private void registerEvents() {
        //播放进度的 MainThread回调
        EventBus.getInstance().addSubscription(this, EventBus.getInstance()
                .toObservable(ProgressEvent.class).onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProgressEvent>() {
                    // onBackpressureLatest keeps only the newest progress event when they arrive
                    // faster than the main thread handles them.
                    @Override
                    public void onNext(ProgressEvent progressEvent) {
                        handleProgress(progressEvent);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    private void handleProgress(ProgressEvent progressEvent) {

                        int len = items.size();


                        if (isCurrentSong()) {
                            for (int i = 0; i < len; i++) {
                                // A line ends where the next line starts, and the last line runs
                                // to duration + 1 so the final position still falls inside it. For
                                // example, starts 0, 3000 and 7000 with duration 9000 give the
                                // ranges [0,3000), [3000,7000) and [7000,9001).
                                int endpos = progressEvent.getDuration() + 1;
                                if (i + 1 < items.size()) {
                                    endpos = items.get(i + 1).getStartTime();
                                }


                                if (items.get(i).getStartTime() <= progressEvent.getProgress() && endpos > progressEvent.getProgress()) {

                                    // If the matching row is already current, the loop goes on and
                                    // clears the later rows. On a new match it marks that row,
                                    // unmarks the row before it, and stops.
                                    if (currentIndex != i) {
                                        //已切换到下一句且距本句结束不足500毫秒时，不回退
                                        if (currentIndex == i + 1 && (endpos - progressEvent.getProgress()) < 500) {
                                            break;
                                        }
                                        currentIndex = i;
                                        items.get(i).setPlay(true);

                                        if (i - 1 >= 0) {
                                            items.get(i - 1).setPlay(false);
                                        }
                                        // A full refresh is used because both the new row and the
                                        // previous row changed.
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else {  //当前字幕，没有播放位置的话

                                    items.get(i).setPlay(false);
                                }
                            }

                            //RecycleView 按时间滚动处理
                            scrollToCurrent();

                        }

                    }
                })
        );

        //对 点击播放 的 MainThread回调
        EventBus.getInstance()
                .addSubscription(this, EventBus.getInstance()
                        .toObservable(ItemPlayEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ItemPlayEvent>() {
                            @Override
                            public void call(ItemPlayEvent itemPlayEvent) {

                                if (player != null) {
                                    PlayList pl = ((ReadActivity) getActivity()).playList;

                                    // Only the page whose index matches the event acts. The
                                    // playlist is shared and owned by the activity.
                                    if (itemPlayEvent.getPosition() == position && pl != null) {

                                        // Playback resumes from the highlighted line's start time.
                                        // With no highlight yet (-1), or on the first line, it
                                        // starts at 0. currentIndex is set to 0 so the row marking
                                        // below uses a valid index.
                                        if (currentIndex <= 0) {
                                            currentIndex = 0;
                                            pl.getSongs().get(position).setPlayprogress(0);
                                        } else {
                                            pl.getSongs().get(position).setPlayprogress(items.get(currentIndex).getStartTime());
                                        }

                                        // Speed and play mode are read from saved preferences and
                                        // applied after every start of playback.
                                        player.play(pl, position);
                                        applyPlaySpeed();   //1.音频播放速率
                                        applyPlayMode();  //2.读取播放模式



                                        for (int i = 0; i < items.size(); i++) {
                                            items.get(i).setPlay(false);
                                        }
                                        // A page whose text did not load has no row to mark.
                                        if (StringUtil.isNotEmpty(items)) {
                                            items.get(currentIndex).setPlay(true);
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        })

        );

        // 其余item数据更新  Adapterrefresh
        EventBus.getInstance()
                .addSubscription(this, EventBus.getInstance()
                        .toObservable(AdapterRefreshEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AdapterRefreshEvent>() {
                            @Override
                            public void call(AdapterRefreshEvent adapterRefreshEvent) {

                                try {
                                    // The settings are reloaded before a full redraw. Any failure
                                    // is printed and dropped, including an event that arrives
                                    // before the adapter is built.
                                    adapter.reloadSettings();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })

        );


    }

    /**
     * 倒计时结束后，若当前播放项不在列表可见区域内，则将列表滚动到该项
     */
    private void scrollToCurrent() {

        // Runs once per progress event and lowers the countdown by one each call. After a user
        // scroll the list is left alone for that many events. For example, with scrollStep 2 the
        // countdown becomes 12, and the jump back happens on the 12th event.
        if (currentIndex >= 0 && StringUtil.isNotEmpty(items) && currentIndex <= items.size() - 1) {

            scrollCountdown--;

            if (scrollCountdown <= 0) {
                // Only the call that lands exactly on zero raises scrollStep. Later calls go
                // negative and check visibility on every event without raising it further.
                if (scrollCountdown == 0) {
                    scrollStep++;
                    if (scrollStep >= 4) {
                        scrollStep = 4;
                    }
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = linearLayoutManager.findLastVisibleItemPosition();
                int first = linearLayoutManager.findFirstVisibleItemPosition();

                // A currentIndex equal to the first visible position is also treated as
                // off-screen.
                if (currentIndex <= first || currentIndex > last) {
                    try {
                        // If the row's view is laid out, it is positioned with a 20 dp offset.
                        // Otherwise a plain scrollToPosition is used, and that is also the
                        // fallback when scrolling throws.
                        if (linearLayoutManager.findViewByPosition(currentIndex) != null) {

                            linearLayoutManager.setStackFromEnd(true);
                            linearLayoutManager.scrollToPositionWithOffset(currentIndex, DensityUtil.dip2px(20));

                        } else {

                            recyclerView.scrollToPosition(currentIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        recyclerView.scrollToPosition(currentIndex);
                    }


                }
            }
        }


    }

    /**
     * 判断当前Fragment  是不是---读取中的那个fragment
     */
    private boolean isCurrentSong() {
        // Compares trimmed paths, so only the page whose audio is playing updates its highlight.
        // Returns false while player is unset.
        return player != null && StringUtil.isNotEmpty(player.getPlayingSong().getPath()) && player.getPlayingSong().getPath().trim().equals(currentSong.getPath().trim());
    }

    /**
     * list data file 数据
     */
    private void loadItems() {
        try {
            // Without a text file name, items stays empty and the empty hint is shown.
            if (StringUtil.isNotEmpty(bookData.getTextfile())) {
                // A text file name containing _word forces word mode, whatever readType the
                // arguments gave.
                if (bookData.getTextfile().contains("_word")) {
                    readType = 1;
                }

                String textFileName = SignUtil.encodeName(bookData.getTextfile(), SignUtil.getKey());

                // The file is read from basePath under its encoded name and passed through
                // SignUtil.decode before it is parsed.
                String text = SignUtil.decode(FileUtil.readFile(basePath + "/" + textFileName));


                items.clear();
                // Both parsers receive the playDelayTime argument. Any other readType leaves items
                // empty.
                if (readType == 0) {
                    items.addAll(StringUtil.parseReadItems(text, playDelayTime));
                } else if (readType == 1) {
                    items.addAll(StringUtil.parseWordItems(text, playDelayTime));
                }
            }
        } catch (Exception e) {
            // A failure in reading or parsing leaves items empty and shows a toast.
            e.printStackTrace();
            ToastUtil.show(context, "初始化数据失败，请反馈给我们！");
        }

    }


    private void initRecyclerView() {

        adapter = new ReadItemAdapter(context, items);
        adapter.setShowChinese(showChinese);
        adapter.setReadListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL); //设置为纵向

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Chooses between the list and the empty hint only once. Items loaded later would not
        // switch the views here.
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
     * 列表滚动监听
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 有纵向滚动距离时才重设倒计时
            if (dy != 0) {
                LogUtil.log("====rv_finalonScrolledonScrolledonScrolledonScrolled===========");
                // For example, with scrollStep 0 a scroll sets the countdown to 8, and once the
                // step reaches its cap of 4 it is set to 16.
                scrollCountdown = scrollStep * 2 + 8;
            }
        }
    };

    private void addScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private void removeScrollListener() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSwitchPrevious(Song playingSong) {

    }


    @Override
    public void onSongChanged(Song playingSong) {

    }

    @Override
    public void onComplete(Song playingSong) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {

    }

    @Override
    public void onReadItemClick(int pos) {
        playItem(pos);
    }

    private void playItem(int pos) {
        // A page with no lines has nothing to play.
        if (items.size() == 0) {
            return;
        }

        PlayList pl = ((ReadActivity) getActivity()).playList;


        if (player != null && pl != null) {
            // If this page's audio is already playing, it seeks within it. Otherwise it restarts
            // the playlist at this page from the stored progress. Both paths first record the
            // row's start time on the song.
            if (player.isPlaying() && isCurrentSong()) {
                pl.getSongs().get(position).setPlayprogress(items.get(pos).getStartTime());
                player.seekTo(items.get(pos).getStartTime());
                applyPlaySpeed();   //1.音频播放速率
                applyPlayMode();  //2.读取播放模式
                LogUtil.log("----playItem11111111111111-----" + pos);


            } else {
                pl.getSongs().get(position).setPlayprogress(items.get(pos).getStartTime());
                player.play(pl, position);
                applyPlaySpeed();   //1.音频播放速率
                applyPlayMode(); //2.读取播放模式
                LogUtil.log("----playItem22222222-----" + pos);
            }
            // Setting currentIndex here means the next progress event in the same range does not
            // count as a change.
            currentIndex = pos;

            for (int i = 0; i < items.size(); i++) {
                items.get(i).setPlay(false);
            }
            items.get(currentIndex).setPlay(true);

            adapter.notifyDataSetChanged();

        }
    }


    /**
     * 1 音频播放速率
     */
    private void applyPlaySpeed() {
        // Saved speed steps below -4 are reset to 0 and saved back. Negative steps slow playback
        // by 5% each and other steps speed it up by 8% each: step -4 gives 0.8x, step 0 gives 1x
        // and step 5 gives 1.4x.
        int speedpoint = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.SPEED);
        if (speedpoint < -4) {
            PrefUtil.putInt(context.getApplicationContext(), PrefKeys.SPEED, 0);
            speedpoint = 0;
        }

        if (speedpoint < 0) {

            player.setSpeed(1 + (speedpoint * 0.05F), true);
        } else {

            player.setSpeed(1 + (speedpoint * 0.08F), true);
        }
    }


    /**
     * 2.0   读取播放模式并设置到播放列表
     */
    private void applyPlayMode() {
        int playmode = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.PLAY_STYLE);
        PlayList playlist = ((ReadActivity) getActivity()).playList;
        if (playlist != null) {
            // Saved mode 2 maps to SINGLE_STOP and 3 maps to LOOP. Any other value maps to SINGLE.
            if (playmode == 2) {
                playlist.setPlayMode(PlayMode.SINGLE_STOP);
            } else if (playmode == 3) {
                playlist.setPlayMode(PlayMode.LOOP);
            } else {
                playlist.setPlayMode(PlayMode.SINGLE);
            }
        }
    }

    @Override
    public void onReadInfoClick(int pos) {
        // On word pages, tapping opens a dialog for the word when the row has one. On text pages
        // it opens the detail screen with the whole list, the tapped index and the Chinese
        // setting.
        if (readType == 1) { //单词表
            if (StringUtil.isNotEmpty(items.get(pos).getWordname())) {
                WordDialog wordDialog = new WordDialog(context, items.get(pos).getWordname());
                wordDialog.show();
            }
        } else if (readType == 0) { //英语课文
            Intent intent = new Intent(context, EnglishDetailActivity.class);
            intent.putExtra("datalist", (Serializable) items);
            intent.putExtra("nowInetntpos", pos);
            intent.putExtra("isShowChinese", showChinese);

            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering the callback and dropping player stop this page from reacting to the
        // player. The event-bus subscriptions are released in onDestroyView.
        if (player != null) {
            player.unregisterCallback(this);
            player = null;
        }
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes all three subscriptions added in registerEvents, which were keyed on this
            // fragment.
            EventBus.getInstance().unSubscribe(this); //取消本界面的RXbus的引用
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
