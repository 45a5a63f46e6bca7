/*
 * Shows one lesson's timed text lines in a RecyclerView and keeps the highlighted line in step
 * with audio owned by the host ReadYwenActivity. After layout, four steps run in order: loadItems
 * decrypts and parses the text file, initRecycler binds the list, initPlayer builds the Song path
 * used to recognise this lesson's audio, and subscribeEvents subscribes to the rx bus.
 * ProgressEvent moves the highlight and scrolls to it. ItemPlayEvent for this page starts or
 * resumes playback from the highlighted line, and tapping a line seeks to it. Playback speed and
 * play mode are re-read from preferences after each start or seek. Bus subscriptions end in
 * onDestroyView, and the player callback is dropped in onDestroy.
 */
package com.lorleno.selvenix.junior.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragment;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.event.AdapterRefreshEvent;
import com.lorleno.selvenix.rxbus.event.AnnotationEvent;
import com.lorleno.selvenix.rxbus.event.ItemPlayEvent;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.junior.EventMsg.BookYwenJsonBean;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;
import com.lorleno.selvenix.junior.activity.ReadYwenActivity;
import com.lorleno.selvenix.junior.adapter.ReadYwenItemAdapter;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayMode;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.fragment_read)
public class FragmentYwenRead2 extends BaseFragment implements ReadYwenItemAdapter.OnReadListClick, IPlayback.Callback {

    @ViewInject(R.id.tv_info)
    public TextView infoText;
    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;
    @ViewInject(R.id.lt_final)
    public LinearLayout finalLayout;

    private View rootView;
    private LayoutInflater inflater;
    private ReadYwenItemAdapter adapter;
    private BookYwenJsonBean.BookData bookData;
    /**
     * Index of this lesson's song in the activity's playList, and the page number that
     * ItemPlayEvent must match.
     */
    private int position;
    private String subPath;
    /**
     * The adapter receives this same list, so changing setPlay flags and then calling
     * notifyDataSetChanged is how highlighting reaches the screen.
     */
    private List<ReadYwenItemBean> items = new ArrayList<>();
    private int readType = 0;
    private int playDelayTime = 0;

    //播放器
    private IPlayback playback = null;
    private Song song = null;//专门为了判断是否为当前播放的文件
    /**
     * Index in items of the highlighted line; -1 until a line is reached by progress or chosen.
     */
    private int playingIndex = -1;

    /**
     * Replaced in onViewCreated by the "isShowChinese" argument, which defaults to true.
     */
    private boolean showChinese = false;//显示注解

    /**
     * Number of scrollToPlaying calls still to skip after the user scrolls by hand. It goes
     * negative during normal play, and then every call may scroll.
     */
    private int scrollCounter = 0;
    /**
     * Grows by one each time a hand-scroll pause runs out, capped at 4, so later pauses last
     * longer: 8, 10, 12, 14, then 16 calls.
     */
    private int scrollTimes = 0;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                LogUtil.log("====rv_finalonScrolledonScrolledonScrolledonScrolled===========");
                // For example, with scrollTimes 0 the counter becomes 8, so the next 7 progress
                // updates leave the list alone and the 8th scrolls again. Each further scroll
                // event during a fling resets the counter to the same value.
                scrollCounter = scrollTimes * 2 + 8;
            }
        }
    };


    public static FragmentYwenRead2 newInstance(Bundle data) {
        FragmentYwenRead2 fragment = new FragmentYwenRead2();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        inflater = LayoutInflater.from(activity.getApplicationContext());
        bookData = (BookYwenJsonBean.BookData) getArguments().getSerializable("itermdata");
        position = getArguments().getInt("pos");
        subPath = getArguments().getString("subStr");
        readType = getArguments().getInt("readType");
        playDelayTime = getArguments().getInt("playdelaytime");
        showChinese = getArguments().getBoolean("isShowChinese", true);

        // Setup is deferred until the view has been laid out. The order matters: items must be
        // parsed before initRecycler checks for emptiness, and song and adapter must exist before
        // bus events call isPlayingCurrent or touch the adapter.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                loadItems();
                initRecycler();
                initPlayer();
                subscribeEvents();
            }
        });
    }

    private void initPlayer() {
        // The player is fetched from the host, which must be a ReadYwenActivity, only after 500
        // ms. Until then playback is null, so taps and ItemPlayEvent do nothing, and
        // isPlayingCurrent returns false. The getActivity check skips registration if the fragment
        // has already been detached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playback = ((ReadYwenActivity) activity).playback;
                if (playback != null && getActivity() != null) {
                    playback.registerCallback(FragmentYwenRead2.this);
                }
            }
        }, 500);
        song = new Song();
        // Only this path is used, as the identity that isPlayingCurrent compares with the player's
        // current song.
        song.setPath(subPath + "/" + SignUtil.encodeName(bookData.getMp3name(), SignUtil.getKey()));
        LogUtil.log("==msong path===================" + song.getPath());
    }

    private void subscribeEvents() {
        // onBackpressureLatest keeps only the newest progress update when the main thread falls
        // behind, so stale positions are dropped rather than queued.
        EventBus.getDefault().addSubscription(FragmentYwenRead2.this, EventBus.getDefault().toObservable(ProgressEvent.class)
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {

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
                                if (isPlayingCurrent()) {
                                    for (int i = 0; i < items.size(); i++) {
                                        int endtime = event.getDuration() + 1;
                                        if ((i + 1) < items.size()) {
                                            endtime = items.get(i + 1).getStartTime();
                                        }

                                        if (items.get(i).getStartTime() > 0 && items.get(i).getStartTime() <= event.getProgress() && endtime > event.getProgress()) {
                                            if (playingIndex != i) {//防止重复刷新item
                                                if (playingIndex == (i + 1) && (endtime - event.getProgress()) < 500) {
                                                    //剩余时间不足500毫秒时不切换
                                                    break;
                                                }
                                                LogUtil.log("=====1111==========" + playingIndex);
                                                playingIndex = i;
                                                for (int j = 0; j < items.size(); j++) {
                                                    items.get(j).setPlay(false);
                                                }
                                                items.get(i).setPlay(true);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        } else {
                                            // Earlier lines that do not match lose their flag here
                                            // without a redraw; the redraw happens only when the
                                            // highlight actually changes.
                                            items.get(i).setPlay(false);
                                        }
                                    }
                                    // This runs on every update for the current song, even when
                                    // the highlight did not change; the scrollCounter throttling
                                    // decides whether anything moves.
                                    scrollToPlaying();
                                }
                            }
                        }));

        EventBus.getDefault().addSubscription(FragmentYwenRead2.this, EventBus.getDefault().toObservable(ItemPlayEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Object o) {
                                handleItemPlay((ItemPlayEvent) o);
                            }

                            // Only the event whose position equals this page acts. The resume
                            // point is the start of the highlighted line, or the beginning if no
                            // line or the first line is highlighted. An already-current song is
                            // resumed with play(); otherwise this lesson's entry is started from
                            // the playList.
                            private void handleItemPlay(ItemPlayEvent event) {
                                if (playback != null) {
                                    PlayList playList = ((ReadYwenActivity) activity).playList;
                                    if (event.getPosition() == position && playList != null) {
                                        if (playingIndex <= 0) {//当前index为0时重新播放
                                            playingIndex = 0;
                                            playList.getSongs().get(position).setPlayprogress(0);
                                        } else if (playingIndex < items.size()) {
                                            playList.getSongs().get(position).setPlayprogress(items.get(playingIndex).getStartTime());
                                        }

                                        if (isPlayingCurrent()) {
                                            playback.play();
                                        } else {
                                            playback.play(playList, position);
                                        }
                                        applyPlaybackSpeed();
                                        applyPlayMode();
                                        // With an empty items list, playingIndex is 0 here and not
                                        // below size, so the highlight step is skipped instead of
                                        // indexing an empty list.
                                        if (playingIndex < items.size()) {
                                            for (int i = 0; i < items.size(); i++) {
                                                items.get(i).setPlay(false);
                                            }
                                            items.get(playingIndex).setPlay(true);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }));

        EventBus.getDefault().addSubscription(FragmentYwenRead2.this, EventBus.getDefault().toObservable(AdapterRefreshEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AdapterRefreshEvent>() {
                            @Override
                            public void call(AdapterRefreshEvent event) {
                                try {
                                    // The adapter re-reads its display settings, then redraws
                                    // every row; any exception is printed and the event is
                                    // ignored.
                                    adapter.reloadSettings();
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
        //注解
        EventBus.getDefault().addSubscription(FragmentYwenRead2.this, EventBus.getDefault().toObservable(AnnotationEvent.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AnnotationEvent>() {
                            @Override
                            public void call(AnnotationEvent event) {
                                try {
                                    adapter.setShowChinese(event.isShowChinese());
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    private void scrollToPlaying() {
        // Nothing happens when no line is highlighted, the list is empty, or the index is out of
        // range; the counter is not decremented in these cases either.
        if (playingIndex < 0 || !StringUtil.isNotEmpty(items) || playingIndex > (items.size() - 1)) {
            return;
        }
        scrollCounter--;
        if (scrollCounter <= 0) {
            // Only landing exactly on zero, which happens once per hand-scroll pause, raises
            // scrollTimes; later calls go negative and leave it unchanged.
            if (scrollCounter == 0) {//叠加次数，最多到 4
                scrollTimes++;
                if (scrollTimes >= 4) {
                    scrollTimes = 4;
                }
            }
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastPos = linearLayoutManager.findLastVisibleItemPosition();
            int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
            // The list scrolls when the line sits at or above the first visible row, or below the
            // last visible one. A line that is itself the first visible row therefore counts as
            // out of view and is re-aligned.
            if (playingIndex <= firstPos || playingIndex > lastPos) {
                try {
                    // A laid-out row is placed 20 dp below the top. If the row has no view yet, a
                    // plain scrollToPosition brings it on screen, and that is also the fallback if
                    // anything throws.
                    if (linearLayoutManager.findViewByPosition(playingIndex) != null) {
                        int playingViewHeight = linearLayoutManager.findViewByPosition(playingIndex).getHeight();
                        int offset = finalLayout.getHeight() - DensityUtil.dip2px(45) - playingViewHeight;
                        int halfOffset = offset / 2;
                        if (halfOffset < 0) {
                            //不做处理
                        }
                        linearLayoutManager.setSmoothScrollbarEnabled(true);
                        linearLayoutManager.scrollToPositionWithOffset(playingIndex,DensityUtil.dip2px(20));
                    } else {
                        recyclerView.scrollToPosition(playingIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    recyclerView.scrollToPosition(playingIndex);
                }

            }
        }
    }

    /**
     * True only when a player exists, its current song has a non-empty path, and that path matches
     * this lesson's path after trimming both.
     */
    private boolean isPlayingCurrent() {
        if (playback != null && playback.getPlayingSong() != null
                && StringUtil.isNotEmpty(playback.getPlayingSong().getPath())
                && playback.getPlayingSong().getPath().trim().equals(song.getPath().trim())) {
            return true;
        }
        return false;
    }

    //默认初始化
    private void loadItems() {
        // If the book entry names no text file, items stay empty and initRecycler shows infoText
        // instead. The file name is encoded with SignUtil, read from subPath, and decoded before
        // parsing. A failure at any step is caught, shown in a toast, and leaves whatever items
        // were already in the list.
        try {
            if (StringUtil.isNotEmpty(bookData.getTextfile())) {
                String textname = SignUtil.encodeName(bookData.getTextfile(), SignUtil.getKey());
                String text = FileUtil.readFile(subPath + "/" + textname);
                String unwrappedText = SignUtil.decode(text);
                items.clear();
                // With or without an audio file name, the text is parsed into items with
                // playDelayTime; lines without a time get none.
                items.addAll(StringUtil.parseLrcLines(unwrappedText, playDelayTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(activity, "初始化数据失败，请反馈给我们！");
        }
    }

    private void initRecycler() {
        adapter = new ReadYwenItemAdapter(activity, items);
        adapter.setListener(this);
        adapter.setAnnotationVisible(showChinese);
        // A readType of 0 shows the Chinese text; any other value hides it.
        if (readType == 0) {
            adapter.setHideChinese(false);
        } else {
            adapter.setHideChinese(true);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (StringUtil.isNotEmpty(items)) {
            recyclerView.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
        } else {
            infoText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        addScrollListener();
    }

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
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onYwenItemClick(int item) {
        playItem(item);
    }

    @Override
    public void onYwenInfoClick(int item) {

    }

    /**
     * There are three paths. If this lesson is playing and has audio, playback seeks to the tapped
     * line's start. If it has audio but is not playing here, the line's start is stored as the
     * song's progress and the song is started. Without audio, a playing track is paused and a
     * toast is shown. In each path the tapped line becomes playingIndex, so a later ItemPlayEvent
     * resumes from it.
     */
    private void playItem(int item) {
        if (items.size() == 0) {
            return;
        }
        PlayList playList = ((ReadYwenActivity) activity).playList;
        if (playback != null && playList != null) {
            if (playback.isPlaying() && isPlayingCurrent() && ((ReadYwenActivity) activity).hasAudio) {//含有音频
                playList.getSongs().get(position).setPlayprogress(items.get(item).getStartTime());
                playback.seekTo(items.get(item).getStartTime());
                applyPlaybackSpeed();
                applyPlayMode();
                LogUtil.log("----playItem11111111111111-----" + item);
            } else if (((ReadYwenActivity) activity).hasAudio) {
                playList.getSongs().get(position).setPlayprogress(items.get(item).getStartTime());
                playback.play(playList, position);
                applyPlaybackSpeed();
                applyPlayMode();
                LogUtil.log("----playItem22222222-----" + item);
            } else {
                if (playback.isPlaying()) {
                    playback.pause();
                    ToastUtil.show(activity, "当前课文没有录音哦~");
                }
            }
            playingIndex = item;
            for (int j = 0; j < items.size(); j++) {
                items.get(j).setPlay(false);
            }
            items.get(item).setPlay(true);
            adapter.notifyDataSetChanged();
        }
    }

    //初始化播放速度
    private void applyPlaybackSpeed() {
        int speedLvs = PrefUtil.getInt(activity.getApplicationContext(), PrefKeys.SPEED);//speed 速度
        // Levels below -4 are reset to 0 and saved back. Negative levels step by 0.05, so -2 gives
        // 0.9. Other levels step by 0.08, so 3 gives 1.24, and values above 3 are not capped.
        if (speedLvs < -4) {//-4   -3   -2   -1    0   1    2   3
            PrefUtil.putInt(activity.getApplicationContext(), PrefKeys.SPEED, 0);
            speedLvs = 0;
        }
        if (speedLvs < 0) {
            playback.setSpeed(1.0f + ((float) speedLvs * 0.05f), true);//speed调节0.8    0.85   0.9   0.95 1.0
        } else {
            playback.setSpeed(1.0f + ((float) speedLvs * 0.08f), true);//speed调节1.08   1.16   1.24   1.32
        }
    }

    //只放一遍 单曲循环  列表循环
    private void applyPlayMode() {
        //2(单文件停止)--3(列表循环)--其他(单曲循环)
        int playStyle = PrefUtil.getInt(activity.getApplicationContext(), PrefKeys.PLAY_STYLE);//播放模式
        // The mode is changed only when the host has a playList; otherwise the stored style is
        // ignored.
        PlayList playList = ((ReadYwenActivity) activity).playList;
        if (playList != null) {
            if (playStyle == 2) {
                playList.setPlayMode(PlayMode.SINGLE_STOP);
            } else if (playStyle == 3) {
                playList.setPlayMode(PlayMode.LOOP);
            } else {
                playList.setPlayMode(PlayMode.SINGLE);
            }
        }

    }

    /**
     * Song and play-state changes are not tracked here; highlighting relies on ProgressEvent
     * instead.
     */
    @Override
    public void onSongChanged(@Nullable Song song) {
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
    }

    @Override
    public void onDestroy() {
        if (playback != null) {
            // Unregistering and clearing playback also makes later taps and ItemPlayEvent handlers
            // stop at their null checks.
            playback.unregisterCallback(FragmentYwenRead2.this);
            playback = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes every rx subscription that subscribeEvents stored under this fragment. Each
        // new view then holds a single set, and no handler touches an adapter whose view is gone.
        EventBus.getDefault().unSubscribe(this);
    }
}
