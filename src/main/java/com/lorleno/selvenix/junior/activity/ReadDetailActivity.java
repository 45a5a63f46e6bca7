/*
 * Shows one reading article as a scrolling list of timed sentences and plays its audio through the
 * bound PlayService, highlighting the sentence under the current play position. The article list,
 * start index and display options arrive as intent extras. details holds every article,
 * currentIndex selects one, and loadItems copies that article's sentences into items, which the
 * adapter draws below a title header. Play position reaches the activity as ProgressEvent objects
 * on the shared EventBus, and article or language-mode changes arrive as ReadModeEvent; both
 * subscriptions live only between onResume and onPause. The IPlayback reference stays null until
 * the service connection completes, so playback calls are either guarded or wrapped in try blocks.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvenix.lldd.base.BaseFragmentActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.rxbus.event.ReadModeEvent;
import com.lorleno.selvenix.junior.EventMsg.ReadDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemFootBean;
import com.lorleno.selvenix.junior.adapter.ReadDetailItemAdapter;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.ChoiceDialog;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.junior.widget.WordDialog;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayMode;
import com.lorleno.selvenix.player.PlayService;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.melnykov.fab.FloatingActionButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Registers itself as an IPlayback.Callback once the service connects, so song changes,
 * completion, play state and errors are reported back to this screen.
 */
public class ReadDetailActivity extends BaseFragmentActivity implements IPlayback.Callback {
    @ViewInject(R.id.m_seekbar)
    public SeekBar seekBar;

    /**
     * Has no ViewInject binding; it is the title view inside the list header, assigned in
     * setupRecyclerView, so it is null before that method runs.
     */
    public TextView titleText;

    public LinearLayout controlLayout;
    public LinearLayout contentLayout;
    @ViewInject(R.id.fab)
    public FloatingActionButton playingIndicator;

    @ViewInject(R.id.iv_menu)
    public ImageView menuButton;
    @ViewInject(R.id.iv_enzh)
    public ImageView enZhButton;
    @ViewInject(R.id.iv_play)
    public ImageView playButton;
    @ViewInject(R.id.iv_left)
    public ImageView leftButton;
    @ViewInject(R.id.iv_right)
    public ImageView rightButton;
    @ViewInject(R.id.iv_setting)
    public ImageView settingButton;

    @ViewInject(R.id.tv_bofangtime)
    public TextView playTimeText;
    @ViewInject(R.id.tv_alltime)
    public TextView totalTimeText;

    @ViewInject(R.id.rv_list)
    public RecyclerView recyclerView;

    /**
     * Index into details and, because buildPlayList keeps the same order, also into the play list
     * handed to the service.
     */
    private int currentIndex;

    private ReadDetailItemAdapter adapter;
    public IPlayback playback = null;

    /**
     * Every article passed in through the "datalist" extra; each article carries its song and its
     * list of sentences.
     */
    private List<ReadDetailBean> details = new ArrayList<>();

    /**
     * Sentences of the current article plus an optional footer. The adapter draws a header before
     * them, so an adapter position equals the index here plus one.
     */
    List<MultiItemEntity> items = new ArrayList<>();

    /**
     * Percentage picked on the seek bar that is still waiting to be applied, or -1 when no seek is
     * pending.
     */
    private int pendingSeekPercent = -1;
    /**
     * Index in items of the highlighted sentence, or -1 when no sentence is highlighted.
     */
    private int playingItemIndex = -1;
    /**
     * Overwritten in onCreate from the "isShowChinese" extra, which defaults to true.
     */
    private boolean showChinese = false;

    /**
     * Static, so a language mode chosen here carries over to later instances in the same process.
     * Values 0 to 2 follow the order of the options in oniv_enzhClick.
     */
    private static int displayMode = 0;

    protected BroadcastReceiver settingReceiver;

    /**
     * The receiver calls into adapter, so it must be registered after setupRecyclerView has
     * created the adapter; onDestroy unregisters it.
     */
    private void registerSettingReceiver() {
        settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    adapter.reloadFontSettings();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SETTINGREFESH");
        registerReceiver(settingReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the page is open, so reading along with the audio is not
        // cut off by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_readdetail);

        setTitle(getIntent().getStringExtra("title"));
        // Unchecked cast: the extra must hold a list of ReadDetailBean.
        details = (List<ReadDetailBean>) getIntent().getSerializableExtra("datalist");
        currentIndex = getIntent().getIntExtra("pos", 0);

        showChinese = getIntent().getBooleanExtra("isShowChinese", true);
        // Order matters: loadItems fills items before setupRecyclerView builds the adapter on that
        // list and reads the current article's subtitle for the header, and the receiver
        // registration needs the finished adapter.
        setupSeekBar();
        loadItems();
        setupRecyclerView();
        registerSettingReceiver();
        // Binding completes asynchronously; until onServiceConnected runs, playback is null.
        bindService(new Intent(currentActivity, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        if (getIntent().getBooleanExtra("isShowBottom", true)) {

        }
    }

    /**
     * Shows the animated button only when the service is playing, has a stored playing intent, and
     * its song is not this page's song; in every other case the button is hidden and its animation
     * stopped. The cast assumes the button's drawable is an AnimationDrawable, and any exception
     * is only logged.
     */
    private void updatePlayingIndicator() {
        try {
            if (playback != null && playback.isPlaying() && PlayService.getPlayingIntent() != null && !isCurrentSongPlaying()) {
                playingIndicator.setVisibility(View.VISIBLE);
                ((AnimationDrawable) playingIndicator.getDrawable()).start();
            } else {
                playingIndicator.setVisibility(View.INVISIBLE);
                ((AnimationDrawable) playingIndicator.getDrawable()).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the screen whose intent PlayService stored when it last started playback; nothing
     * happens when no intent is stored.
     */
    @Event(value = R.id.fab, type = View.OnClickListener.class)
    private void onfabClick(View view) {
        try {
            Intent intent = PlayService.getPlayingIntent();
            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSeekBar() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user schedule a seek. The setProgress calls in updateProgress
                // arrive with fromUser false, so they never loop back into a seek. The progress
                // value is treated as a percentage.
                if (fromUser) {
                    if (playback != null) {
                        // applied on the next progress event
                        pendingSeekPercent = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Called from every onResume. Each call adds subscriptions keyed to this activity, and onPause
     * removes them, so subscriptions do not pile up across resumes.
     */
    private void subscribeEvents() {
        // onBackpressureLatest drops stale positions when the main thread falls behind and keeps
        // only the newest one.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ProgressEvent.class)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProgressEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ProgressEvent event) {
                        handleProgress(event);
                    }

                    // Example with sentence starts 0, 4000 and 9000 ms at progress 5200: sentence
                    // 0 ends at 4000, so it is cleared; sentence 1 covers 4000 to 8999, so it
                    // becomes playingItemIndex, is marked playing, and the loop stops.
                    private void handleProgress(ProgressEvent progressEvent) {
                        // Highlighting and scrolling apply only while the service's song is this
                        // article's song; the seek bar and time labels update in either case.
                        if (isCurrentSongPlaying()) {
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                                    // a sentence lasts until the next sentence starts, the last one until the end
                                    int endTime = progressEvent.getDuration() + 1;

                                    if (i + 1 < items.size() && items.get(i + 1).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                                        endTime = ((ReadItemBean) items.get(i + 1)).getStartTime();
                                    }

                                    // A negative start time never matches, so that sentence is
                                    // only ever cleared here.
                                    if (((ReadItemBean) items.get(i)).getStartTime() >= 0 && ((ReadItemBean) items.get(i)).getStartTime() <= progressEvent.getProgress() && endTime > progressEvent.getProgress()) {
                                        // When i is already the highlighted sentence, nothing
                                        // changes and the loop continues, clearing the later
                                        // sentences whose windows do not contain the position.
                                        if (playingItemIndex != i) {
                                            // keep the next sentence highlighted when the position is just before it
                                            if (playingItemIndex == i + 1 && endTime - progressEvent.getProgress() < 500) {
                                                // Example: after a tap on sentence 2, which starts
                                                // at 9000, the service may report 8700. Sentence 1
                                                // then matches, but 9000 - 8700 = 300 is under 500,
                                                // so the highlight stays on sentence 2.
                                                break;
                                            }
                                            playingItemIndex = i;
                                            ((ReadItemBean) items.get(i)).setPlay(true);
                                            if ((i - 1 >= 0)) {
                                                ((ReadItemBean) items.get(i - 1)).setPlay(false);
                                            }
                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    } else {
                                        ((ReadItemBean) items.get(i)).setPlay(false);
                                    }
                                }
                            }

                            // Runs on every event while this song plays; scrollToPlayingItem
                            // itself waits out the pause that follows a scroll.
                            scrollToPlayingItem();
                        }
                        syncPlayer();
                        updateProgress(progressEvent.getProgress(), progressEvent.getDuration());
                    }
                })
        );

        // Type 0 switches to the article at the given index and starts it. Type 1 sets language
        // mode 0 to 2. Any other type or value is ignored.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ReadModeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReadModeEvent>() {
                    @Override
                    public void call(ReadModeEvent event) {
                        if (event.getType() == 0 && event.getValue() >= 0) {
                            currentIndex = event.getValue();
                            loadItems();
                            adapter.notifyDataSetChanged();
                            playCurrentSong();
                        } else if (event.getType() == 1 && event.getValue() >= 0 && event.getValue() <= 2) {
                            // The clickToShow flag set by onToggleClick is cleared on every
                            // sentence of every article, not only the one shown, so a new mode
                            // starts without earlier per-sentence toggles.
                            for (int i = 0; i < details.size(); i++) {
                                for (int j = 0; j < details.get(i).getReaddata().size(); j++) {
                                    details.get(i).getReaddata().get(j).setClickToShow(false);
                                }
                            }
                            displayMode = event.getValue();
                            adapter.setDisplayMode(event.getValue());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
        );
    }

    /**
     * Both values are in milliseconds and are shown as mm:ss; 83500 ms becomes 01:23. A negative
     * position or a zero duration leaves the display untouched.
     */
    private void updateProgress(int currentProgress, int totalProgress) {
        if (currentProgress >= 0 && totalProgress > 0) {
            try {
                Date currentDate = new Date(currentProgress);
                Date totalDate = new Date(totalProgress);
                SimpleDateFormat ft = new SimpleDateFormat("mm:ss");
                playTimeText.setText(ft.format(currentDate));
                totalTimeText.setText(ft.format(totalDate));

                // A pending seek is applied only while playing. For example, 40 with a duration of
                // 120000 seeks to 48000 and clears the pending value. Otherwise the bar follows
                // playback: 30000 of 120000 gives 25.
                if (pendingSeekPercent > 0 && pendingSeekPercent <= 100 && playback.isPlaying()) {
                    playback.seekTo((int) (pendingSeekPercent / 100.0 * totalProgress));
                    pendingSeekPercent = -1;
                } else {
                    int progress100 = (int) (currentProgress * 100 * 1.0F / totalProgress);
                    seekBar.setProgress(progress100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not check the play state. It is true when the service's current song path, trimmed,
     * equals the trimmed path of the current article's song; an empty playing path gives false.
     */
    private boolean isCurrentSongPlaying() {
        return playback != null && StringUtil.isNotEmpty(playback.getPlayingSong().getPath()) && playback.getPlayingSong().getPath().trim().equals(details.get(currentIndex).getReadSong().getPath().trim());
    }

    private void addScrollListener() {
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    // after a manual scroll, automatic scrolling pauses for a number of progress events
    private int scrollCounter = 0;
    /**
     * Any nonzero vertical scroll resets the counter to 11. scrollToPlayingItem decrements before
     * it checks, so automatic scrolling resumes on its eleventh call after the scroll.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy != 0) {
                LogUtil.log("====rv_finalonScrolledonScrolledonScrolledonScrolled===========");
                scrollCounter = 11;
            }
        }
    };

    /**
     * Scrolls only when the highlighted sentence sits at or beyond the first or last visible
     * position, so a sentence in the middle of the screen does not make the list jump.
     */
    private void scrollToPlayingItem() {
        if (playingItemIndex >= 0 && StringUtil.isNotEmpty(items) && playingItemIndex <= items.size() - 1) {
            scrollCounter--;
            if (scrollCounter <= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                if (playingItemIndex <= firstVisibleItemPosition || playingItemIndex >= lastVisibleItemPosition) {
                    try {
                        // the header view shifts adapter positions by one
                        View child = layoutManager.findViewByPosition(playingItemIndex + 1);
                        // When the row is already laid out, the list is stacked from the end and
                        // scrolled with a 20 dp offset; otherwise a plain scrollToPosition brings
                        // the row into view.
                        if (child != null) {
                            layoutManager.setStackFromEnd(true);
                            layoutManager.scrollToPositionWithOffset(playingItemIndex + 1, DensityUtil.dip2px(20f));
                        } else {
                            recyclerView.scrollToPosition(playingItemIndex + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * The adapter receives the same items list object, so later loadItems calls, which refill that
     * list in place, only need notifyDataSetChanged.
     */
    private void setupRecyclerView() {
        playingIndicator.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        adapter = new ReadDetailItemAdapter(currentActivity, items);
        adapter.setShowChinese(showChinese);
        adapter.setActivity(this);
        adapter.setDisplayMode(displayMode);
        // Positions from these callbacks are adapter positions; subtracting one skips the header
        // to reach the index in items.
        adapter.setClickListener(new ReadDetailItemAdapter.OnRdetailAdapterClick() {
            // Marks the tapped sentence as revealed and redraws only its row; the flag stays until
            // a language-mode change clears it.
            @Override
            public void onToggleClick(int position) {
                ((ReadItemBean) items.get(position - 1)).setClickToShow(true);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onWordClick(int position) {
                // The guard keeps taps on the header (position 0) and on the footer from starting
                // playback.
                if (position - 1 >= 0 && items.get(position - 1).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                    try {
                        playItem(position - 1);
                        hidePlayingIndicator();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onWordLongClick(int position, String word) {
                // The word dialog opens only for sentence rows.
                if (items.get(position - 1).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                    new WordDialog(currentActivity, word).show();
                }
            }

            @Override
            public void onShareClick() {
                shareCurrent();
            }

            @Override
            public void onFeedbackClick() {
                sendFeedback();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.log("--------------" + position);

                if (items.get(position).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                    playItem(position);
                    hidePlayingIndicator();
                } else if (items.get(position).getItemType() == ReadDetailItemAdapter.TYPE_SHARE) {
                }

            }
        });
        recyclerView.setAdapter(adapter);

        // The header shows the current article's subtitle; playCurrentSong updates it when the
        // article changes.
        View header = getLayoutInflater().inflate(R.layout.item_detail_title, (ViewGroup) recyclerView.getParent(), false);
        titleText = (TextView) header.findViewById(R.id.tv_title);
        titleText.setText(details.get(currentIndex).getSubtitle());
        adapter.addHeaderView(header);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts this article unless the service is already playing its song, in
                // which case the tap changes nothing.
                if (playback != null && playback.isPlaying()) {
                    if (isCurrentSongPlaying()) {

                    } else {
                        playCurrentSong();
                    }
                } else {
                    playCurrentSong();
                }
            }
        });
        addScrollListener();
    }

    /**
     * Built fresh on each call, with one song per article in details order, so an article index is
     * also a play-list index.
     */
    private PlayList buildPlayList() {
        PlayList playList = new PlayList();
        List<Song> songs = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            songs.add(details.get(i).getReadSong());
        }
        playList.setSongs(songs);
        return playList;
    }

    /**
     * Plays from the sentence at pos, an index in items. Nothing happens when items is empty, when
     * playback is not connected, or when pos is already the highlighted sentence of this song
     * while it plays.
     */
    private void playItem(int pos) {
        if (items.size() == 0) {
            return;
        }
        PlayList playList = buildPlayList();
        if (playback != null && playList != null) {
            if (!playback.isPlaying() || pos != playingItemIndex || !isCurrentSongPlaying()) {
                // If this article's song is already playing, the code only seeks to the sentence
                // start. Otherwise it starts the play list at this article, with the song's play
                // progress set to that start.
                if (playback.isPlaying() && isCurrentSongPlaying()) {
                    playList.getSongs().get(currentIndex).setPlayprogress(((ReadItemBean) items.get(pos)).getStartTime());
                    playback.seekTo(((ReadItemBean) items.get(pos)).getStartTime());
                    applyPlaySpeed();
                    applyPlayMode(playList);
                    LogUtil.log("----playItem11111111111111-----" + pos);
                } else {
                    playList.getSongs().get(currentIndex).setPlayprogress(((ReadItemBean) items.get(pos)).getStartTime());
                    playback.play(playList, currentIndex);
                    applyPlaySpeed();
                    applyPlayMode(playList);
                    ToastUtil.show(currentActivity, "正在播放：" + details.get(currentIndex).getSubtitle());
                    LogUtil.log("----playItem22222222-----" + pos);
                }
                // Moves the highlight at once instead of waiting for the next progress event.
                // Setting playingItemIndex here also lets the 500 ms rule in handleProgress keep
                // it when the seek lands just before the sentence start.
                playingItemIndex = pos;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemType() == ReadDetailItemAdapter.TYPE_CONTENT) {
                        ((ReadItemBean) items.get(i)).setPlay(false);
                    }
                }

                ((ReadItemBean) items.get(pos)).setPlay(true);
                adapter.notifyDataSetChanged();
                setPlayIcon(true);
            }
        }
    }

    /**
     * Refills items in place rather than replacing the list, because the adapter holds this list.
     * The footer is added only when the "isShowBottom" extra is true, its default. If anything
     * fails, for example currentIndex outside details, items is left empty and a toast asks the
     * user to report the problem.
     */
    private void loadItems() {
        try {
            if (details != null) {
                items.clear();
                items.addAll(details.get(currentIndex).getReaddata());
                if (getIntent().getBooleanExtra("isShowBottom", true)) {
                    ReadItemFootBean footBean = new ReadItemFootBean();
                    items.add(footBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(currentActivity, "初始化数据失败，请反馈给我们！");
        }
    }

    private void setPlayIcon(boolean setPlay) {
        // true shows the pause image, meaning audio is playing; false shows the start image.
        playButton.setImageResource(setPlay ? R.mipmap.dplay_pause : R.mipmap.dplay_start);
    }

    private void syncPlayer() {
    }

    /**
     * On connect, keeps the IPlayback, registers this activity for callbacks, and syncs the play
     * icon and the indicator. On disconnect, drops the reference so the guarded calls skip
     * playback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                playback = ((PlayService.PlayBinder) service).getPlayback();
                if (playback != null) {
                    playback.registerCallback(ReadDetailActivity.this);
                    setPlayIcon(playback.isPlaying());
                    syncPlayer();
                    updatePlayingIndicator();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void onServiceDisconnected(ComponentName name) {
            playback = null;
        }
    };

    @Event(value = R.id.iv_play, type = View.OnClickListener.class)
    private void oniv_playClick(View view) {
        // Pauses when playing; otherwise playCurrentSong hands the whole play list with
        // currentIndex to the service.
        if (playback != null && playback.isPlaying()) {
            playback.pause();
            setPlayIcon(false);
        } else {
            playCurrentSong();
        }
    }

    @Event(value = R.id.iv_right, type = View.OnClickListener.class)
    private void oniv_rightClick(View view) {
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0) {
            return;
        }
        if (playList.getSongs().size() == 1) {
            ToastUtil.show(currentActivity, "当前播放列表只有一曲哦~");
            return;
        }
        currentIndex = (currentIndex + 1) % playList.getSongs().size();
        loadItems();
        adapter.notifyDataSetChanged();
        playCurrentSong();
    }

    @Event(value = R.id.iv_left, type = View.OnClickListener.class)
    private void oniv_leftClick(View view) {
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0) {
            return;
        }

        if (playList.getSongs().size() == 1) {
            ToastUtil.show(currentActivity, "当前播放列表只有一曲哦~");
            return;
        }

        currentIndex = (currentIndex - 1 > 0 ? currentIndex - 1 : 0) % playList.getSongs().size();
        loadItems();
        adapter.notifyDataSetChanged();
        playCurrentSong();
    }

    private void playCurrentSong() {
        // Updates the header title, starts the play list at currentIndex, applies speed and mode,
        // sets the pause icon and hides the indicator. It needs a connected playback; any
        // exception is only logged.
        try {
            if (details != null && currentIndex < details.size()) {
                titleText.setText(details.get(currentIndex).getSubtitle());
                PlayList playList = buildPlayList();
                playback.play(playList, currentIndex);
                applyPlaySpeed();
                applyPlayMode(playList);
                setPlayIcon(true);
                ToastUtil.show(currentActivity, "正在播放：" + details.get(currentIndex).getSubtitle());
                hidePlayingIndicator();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Also keeps the "pos" extra of this activity's intent, the intent onPlayStatusChanged hands
     * to PlayService, equal to the article shown now.
     */
    private void hidePlayingIndicator() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtra("pos", currentIndex);
            }
            if (playingIndicator.getVisibility() == View.VISIBLE) {
                playingIndicator.setVisibility(View.INVISIBLE);
                ((AnimationDrawable) playingIndicator.getDrawable()).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = R.id.iv_menu, type = View.OnClickListener.class)
    private void oniv_menuClick(View view) {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            options.add(details.get(i).getSubtitle());
        }
        new ChoiceDialog(currentActivity, options, getIntent().getStringExtra("title"), currentIndex, 0).show();
    }

    @Event(value = R.id.iv_enzh, type = View.OnClickListener.class)
    private void oniv_enzhClick(View view) {
        List<String> options = new ArrayList<>();
        options.add("显示中文和英文");
        options.add("只显示英文");
        options.add("只显示中文");
        new ChoiceDialog(currentActivity, options, "选择中英文显示模式", displayMode, 1).show();
    }

    @Event(value = R.id.iv_setting, type = View.OnClickListener.class)
    private void oniv_settingClick(View view) {
        // Pauses before opening the settings screen, so the audio does not keep playing behind it.
        if (playback != null) {
            playback.pause();
        }
        startActivity(new Intent(currentActivity, BookSettingActivity.class));
    }


    private void applyPlaySpeed() {
        int storedSpeed = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.SPEED);
        // values below -4 are invalid and get reset
        if (storedSpeed < -4) {
            PrefUtil.putInt(currentActivity.getApplicationContext(), PrefKeys.SPEED, 0);
            storedSpeed = 0;
        }
        // Below zero each SPEED step is 5%, above zero 8%. For example, -4 gives 0.8 and 2
        // gives 1.16, so 0.8 is the slowest rate.
        float rate = 1.0F;
        if (storedSpeed < 0) {
            rate += storedSpeed * 0.05F;
        } else {
            rate += storedSpeed * 0.08F;
        }
        // The preference is read on every call, so a changed SPEED value applies from the next
        // play or seek.
        playback.setSpeed(rate, true);
    }

    /**
     * PLAY_STYLE 2 gives SINGLE_STOP, 3 gives LOOP, and any other value, unset included, gives
     * SINGLE. The mode is set on the list passed in.
     */
    private void applyPlayMode(PlayList playList) {
        int playMode = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.PLAY_STYLE);
        if (playList != null) {
            if (playMode == 2) {
                playList.setPlayMode(PlayMode.SINGLE_STOP);
            } else if (playMode == 3) {
                playList.setPlayMode(PlayMode.LOOP);
            } else {
                playList.setPlayMode(PlayMode.SINGLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeEvents();

        // The flag is written before the dialog is shown, so the tip appears only once per
        // installation's preferences.
        if (!PrefUtil.getBoolean(currentActivity.getApplicationContext(), PrefKeys.READ_TIP_SHOWN)) {
            PrefUtil.putBoolean(currentActivity.getApplicationContext(), PrefKeys.READ_TIP_SHOWN, true);
            new TipDialog(currentActivity, "1、【长按每个单词可获取单词翻译】\n2、【点击每句话可播放此处内容】\n3、【顶部按钮有切换显示、设置、显示播放列表等功能】").show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with subscribeEvents in onResume, so progress events are not handled while the
            // screen is paused.
            EventBus.getInstance().unSubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The callback is unregistered before unbinding, the receiver is removed only if it was
        // created, and super.onDestroy runs last.
        try {
            if (playback != null) {
                playback.unregisterCallback(this);
            }
            unbindService(serviceConnection);
            if (settingReceiver != null) {
                unregisterReceiver(settingReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Acts only in LOOP mode. It finds the article whose song path matches the new song (the last
     * match wins if paths repeat) and shows that article when currentIndex differs from the
     * service's playing index. It does not start playback itself.
     */
    @Override
    public void onSongChanged(Song song) {
        if (playback == null || playback.getPlayList().getPlayMode() != PlayMode.LOOP) {
            return;
        }
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0) {
            return;
        }

        boolean foundNew = false;
        int newIndex = 0;
        for (int i = 0; i < playList.getSongs().size(); i++) {
            if (playList.getSongs().get(i).getPath().equals(song.getPath())) {
                foundNew = true;
                newIndex = i;
            }
        }
        if (foundNew && currentIndex != playback.getPlayList().getPlayingIndex()) {
            currentIndex = newIndex;
            loadItems();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onComplete(Song song) {
        // Fills the bar when a song finishes, since no later progress event sets it.
        seekBar.setProgress(100);
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        // When this article's song starts playing, this activity's intent is stored in PlayService
        // so that onfabClick can reopen the screen later.
        if (isPlaying && isCurrentSongPlaying()) {
            PlayService.setPlayingIntent(getIntent());
        }
    }

    @Override
    public void onPlayError(Song song) {
        ToastUtil.show(currentActivity, "播放出错了，先听其它的吧~");
    }

    //打开反馈页面

    private void sendFeedback() {
        // Attaches the stored "loginphone" value as "username" extra info only when it is
        // non-empty, then opens the feedback page; failures are only logged.
        JSONObject extInfo = new JSONObject();
        try {
            if (StringUtil.isNotEmpty(PrefUtil.getString(currentActivity.getApplicationContext(), "loginphone"))) {
                extInfo.put("username", PrefUtil.getString(currentActivity.getApplicationContext(), "loginphone"));
                FeedbackAPI.setAppExtInfo(extInfo);
            }

            FeedbackAPI.openFeedbackActivity();//打开反馈列表页面
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void shareCurrent() {
        // Needs a network connection. It shares the current article's audio with its picture as
        // thumbnail, or the app icon when the picture is empty, to four share targets, and each
        // share callback shows a toast.
        if (!NetworkUtil.isConnected(currentActivity)) {
            ToastUtil.show(currentActivity, "网络未连接");
            return;
        }
        if (details == null || currentIndex > details.size()) {
            return;
        }
        try {
            UMusic media = new UMusic(details.get(currentIndex).getReadSong().getPath());
            media.setTitle("点读助手");
            media.setmTargetUrl("http://www.readapp.example/");
            if (StringUtil.isNotEmpty(details.get(currentIndex).getPicture())) {
                media.setThumb(new UMImage(currentActivity, details.get(currentIndex).getPicture()));
            } else {
                media.setThumb(new UMImage(currentActivity, R.drawable.icon));
            }
            media.setDescription(details.get(currentIndex).getSubtitle());

            new ShareAction(currentActivity)
                    .withMedia(media)
                    .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            ToastUtil.show(currentActivity, "正在分享...");
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            ToastUtil.show(currentActivity, "分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            ToastUtil.show(currentActivity, "分享失败");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            ToastUtil.show(currentActivity, "分享已取消");
                        }
                    })
                    .open();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
