/*
 * Shows one article at a time from a list of narrated articles and keeps its item list in step
 * with audio from the bound PlayService. onCreate reads the articles, the starting index and
 * display flags from the launching intent, fills itemList, builds the adapter with a header and an
 * optional footer, then binds the service; playback is usable only once onServiceConnected sets
 * it. While the activity is resumed, ProgressEvent ticks highlight and scroll to the item whose
 * time range holds the play position and refresh the time texts and seek bar. ReadModeEvent
 * messages switch the article or the display mode. songIndex indexes both detailList and the play
 * list built from it.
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
import com.lorleno.selvenix.junior.EventMsg.ReadYwenDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;
import com.lorleno.selvenix.junior.adapter.ReadYwenDetailItemAdapter;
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
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.melnykov.fab.FloatingActionButton;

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
import rx.schedulers.Schedulers;

/**
 * Registered with the service as its IPlayback.Callback once bound, so the callbacks below fire
 * for whatever song the service plays, not only this article's.
 */
public class ReadYwenDetailActivity extends BaseFragmentActivity implements IPlayback.Callback {

    @ViewInject(R.id.tv_bofangtime)
    public TextView currentTimeText;             //  当前时间

    @ViewInject(R.id.tv_alltime)
    public TextView totalTimeText;               // 总时间

    @ViewInject(R.id.m_seekbar)
    public SeekBar progressSeekBar;

    @ViewInject(R.id.fab)
    public FloatingActionButton fab;

    @ViewInject(R.id.rv_list)
    public RecyclerView recyclerView;
    /**
     * Title view inside the list header, found in setupRecyclerView rather than injected;
     * playCurrentSong updates it when the article changes.
     */
    public TextView titleText;
    /**
     * Footer views; they stay null when the intent sets isShowBottom to false.
     */
    public LinearLayout shareLayout, feedbackLayout;

    @ViewInject(R.id.iv_left)
    public ImageView leftButton;

    @ViewInject(R.id.iv_play)
    public ImageView playButton;

    @ViewInject(R.id.iv_right)
    public ImageView rightButton;

    @ViewInject(R.id.iv_menu)
    public ImageView menuButton;

    @ViewInject(R.id.iv_enzh)
    public ImageView enzhButton;                 // 中英文显示控制按钮

    @ViewInject(R.id.iv_setting)
    public ImageView settingButton;             //  设置按钮

    /**
     * Listens for the SETTINGREFESH broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    protected BroadcastReceiver settingReceiver;

    /**
     * Service player; null until onServiceConnected runs and again after onServiceDisconnected.
     */
    public IPlayback playback = null;
    /**
     * Articles from the intent's datalist extra; position i holds the article whose song sits at
     * position i of buildPlayList.
     */
    private List<ReadYwenDetailBean> detailList = new ArrayList<>();
    /**
     * Items of the article at songIndex. The adapter is built over this very list, so loadItems
     * refills it in place instead of replacing it.
     */
    List<MultiItemEntity> itemList = new ArrayList<>();

    /**
     * Index of the shown article in detailList, from the intent's pos extra (default 0).
     */
    private int songIndex = 0;

    /**
     * Seek bar percent chosen by the user and not yet applied, -1 when none; updateProgress turns
     * it into a seek on the next tick.
     */
    private int seekTarget = -1;
    /**
     * Index in itemList of the highlighted item, -1 before any; the matching adapter position is
     * one higher because of the header.
     */
    private int playingItem = -1;
    /**
     * Static, so a display mode chosen here carries over to later instances of this activity in
     * the same process.
     */
    private static int displayMode = 0;
    /**
     * From isShowChinese (default true); when false, the display-mode button shows a tip instead
     * of the menu.
     */
    private boolean showChinese = false;

    private ReadYwenDetailItemAdapter detailAdapter;

    /**
     * On the broadcast the adapter rereads its settings and redraws every row; exceptions are only
     * printed.
     */
    private void registerSettingReceiver() {
        settingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                try {
                    detailAdapter.reloadSettings();
                    detailAdapter.notifyDataSetChanged();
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
        // Keeps the screen on while the article is open, so the text stays visible during long
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ywenreaddetail);
        setTitle(getIntent().getStringExtra("title"));
        // Unchecked cast: the extra must hold a serializable List of ReadYwenDetailBean. loadItems
        // skips a null list.
        detailList = (List<ReadYwenDetailBean>) getIntent().getSerializableExtra("datalist");
        songIndex = getIntent().getIntExtra("pos", 0);
        showChinese = getIntent().getBooleanExtra("isShowChinese", true);

        // Order matters: itemList must be filled before setupRecyclerView hands it to the adapter
        // and reads the header title at songIndex. The service is bound last, so playback is still
        // null during setup.
        setupSeekBar();
        loadItems();
        setupRecyclerView();
        registerSettingReceiver();
        bindService(new Intent(this.currentActivity, PlayService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Shows and animates the fab only when the service is playing a song other than this article's
     * and holds a playing intent; otherwise hides and stops it. The cast expects an
     * AnimationDrawable, and any failure is only printed.
     */
    private void updateFabState() {
        try {
            if (this.playback != null && this.playback.isPlaying() && PlayService.getPlayingIntent() != null && !isCurrentSongPlaying()) {
                fab.setVisibility(View.VISIBLE);
                ((AnimationDrawable) fab.getDrawable()).start();
            } else {
                fab.setVisibility(View.INVISIBLE);
                ((AnimationDrawable) fab.getDrawable()).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = R.id.fab, type = View.OnClickListener.class)
    private void onFabClick(View view) {
        try {
            // The intent last stored through PlayService.setPlayingIntent, as this class's
            // onPlayStatusChanged does; tapping reopens that screen.
            Intent intent = PlayService.getPlayingIntent();
            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupSeekBar() {
        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // Only user drags are recorded, and only once the service is bound. The seek
                // itself waits for the next tick in updateProgress; programmatic bar updates
                // arrive with fromUser false and are ignored.
                if (fromUser) {
                    if (playback != null) {
                        seekTarget = progress;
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
     * Called from onResume and undone in onPause through unSubscribe(this), so ticks and mode
     * messages are handled only while the activity is in the foreground.
     */
    private void subscribeEvents() {
        EventBus.getDefault().addSubscription(this, EventBus.getDefault()
                .toObservable(ProgressEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProgressEvent>() {
                    @Override
                    public void call(ProgressEvent tickEvent) {

                        LogUtil.log("============PlayTickEvent===============");
                        // Highlighting runs only while the service's song is this article's; the
                        // time texts and seek bar below update for any song.
                        if (ReadYwenDetailActivity.this.isCurrentSongPlaying()) {
                            // Each item's range runs from its own start time up to the next item's
                            // start; the last item ends just past the duration. Example: starts
                            // 1000, 5000 and 9000 with progress 6200 select i = 1. Items with
                            // start time 0 never qualify.
                            for (int i = 0; i < itemList.size(); i++) {
                                int next;
                                if (i + 1 < itemList.size()) {
                                    next = ((ReadYwenItemBean) itemList.get(i + 1)).getStartTime();
                                } else {
                                    next = tickEvent.getDuration() + 1;
                                }
                                if (((ReadYwenItemBean) itemList.get(i)).getStartTime() > 0 && ((ReadYwenItemBean) itemList.get(i)).getStartTime() <= tickEvent.getProgress() && next > tickEvent.getProgress()) {
                                    // When i is already highlighted there is no break, so the loop
                                    // goes on and the else branch clears later items.
                                    if (playingItem != i) {
                                        // Holds back from stepping from item i+1 to item i when
                                        // the position is less than 500 ms before item i+1's
                                        // start. Example: highlight on 2, its start at 9000,
                                        // progress 8700 leaves 300, so item 2 stays lit.
                                        if (playingItem == i + 1) {
                                            if (next - tickEvent.getProgress() < 500) {
                                                break;
                                            }
                                        }
                                        playingItem = i;
                                        for (int j = 0; j < itemList.size(); j++) {
                                            // Only rows of TYPE_PLAIN are cleared before item i is
                                            // marked.
                                            if (itemList.get(j).getItemType() == ReadYwenDetailItemAdapter.TYPE_PLAIN) {
                                                ((ReadYwenItemBean) itemList.get(j)).setPlay(false);
                                            }
                                        }
                                        ((ReadYwenItemBean) itemList.get(i)).setPlay(true);
                                        detailAdapter.notifyDataSetChanged();
                                        break;
                                    }
                                } else {
                                    ((ReadYwenItemBean) itemList.get(i)).setPlay(false);
                                }
                            }
                            // Runs on every tick; scrollToPlayingItem itself decides whether to
                            // move.
                            scrollToPlayingItem();
                        }
                        refreshPlayback();
                        updateProgress(tickEvent.getProgress(), tickEvent.getDuration());
                    }
                }));

        EventBus.getDefault().addSubscription(this, EventBus.getDefault()
                .toObservable(ReadModeEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ReadModeEvent>() {
                    @Override
                    public void call(ReadModeEvent readModeEvent) {
                        // Type 0 carries an article index to open and play. Type 1 carries a
                        // display mode from 0 to 2, in the order of the menu built in onEnzhClick.
                        // Other values are ignored.
                        if (readModeEvent.getType() == 0 && readModeEvent.getValue() >= 0) {
                            songIndex = readModeEvent.getValue();
                            loadItems();
                            detailAdapter.notifyDataSetChanged();
                            playCurrentSong();
                        } else if (readModeEvent.getType() == 1 && readModeEvent.getValue() >= 0 && readModeEvent.getValue() <= 2) {
                            // Clears the per-item clickToShow reveal in every article, so the new
                            // mode starts with no rows opened by tapping.
                            for (int i = 0; i < detailList.size(); i++) {
                                for (int j = 0; j < detailList.get(i).getReaddata().size(); j++) {
                                    detailList.get(i).getReaddata().get(j).setClickToShow(false);
                                }
                            }
                            displayMode = readModeEvent.getValue();
                            detailAdapter.setDisplayMode(readModeEvent.getValue());
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                }));

    }

    /**
     * Times are milliseconds, formatted as mm:ss through Date and SimpleDateFormat. A negative
     * position or a zero duration skips the whole update.
     */
    private void updateProgress(int currentTime, int totalTime) {
        if (currentTime >= 0 && totalTime > 0) {
            try {
                Date currentDate = new Date(currentTime);
                Date totalDate = new Date(totalTime);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                currentTimeText.setText(sdf.format(currentDate));
                totalTimeText.setText(sdf.format(totalDate));

                // A pending drag takes precedence: while playing, it seeks to that percent of the
                // duration and clears the target, and the bar is not moved on that tick. Example:
                // 25 with 240000 ms seeks to 60000. A target of 0 falls to the else branch.
                if (seekTarget > 0 && seekTarget <= 100 && playback.isPlaying()) {
                    playback.seekTo((int) (seekTarget / 100.0 * totalTime));
                    seekTarget = -1;
                } else {
                    // Otherwise the bar follows playback as a percent: 60000 of 240000 ms gives
                    // 25.
                    int progress = (int) ((100 * currentTime * 1.0f) / totalTime);
                    this.progressSeekBar.setProgress(progress);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Compares the trimmed paths of the service's current song and this article's song. It does
     * not check whether the service is actually playing, so a paused song of this article still
     * counts.
     */
    private boolean isCurrentSongPlaying() {
        return (this.playback != null && StringUtil.isNotEmpty(this.playback.getPlayingSong().getPath()) && this.playback.getPlayingSong().getPath().trim().equals(detailList.get(songIndex).getReadSong().getPath().trim()));
    }

    /**
     * Ticks left before auto-scroll resumes. The scroll listener sets it to 11, and
     * scrollToPlayingItem counts it down once per tick.
     */
    private int scrollCounter = 0;

    private void attachScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Adds one to playingItem throughout because the header takes adapter position 0. It scrolls
     * only when the row is at or above the first visible position or past the last, so a row
     * inside the visible range stays put.
     */
    private void scrollToPlayingItem() {
        if (playingItem >= 0 && StringUtil.isNotEmpty(itemList) && playingItem <= itemList.size() - 1) {
            scrollCounter--;
            if (scrollCounter <= 0) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (playingItem + 1 <= firstItemPosition || playingItem + 1 > lastItemPosition) {
                    try {
                        // A row that is already laid out is pinned 20 dp below the top; otherwise
                        // scrollToPosition just brings it into view.
                        if (layoutManager.findViewByPosition(playingItem + 1) != null) {
                            layoutManager.setSmoothScrollbarEnabled(true);
                            layoutManager.scrollToPositionWithOffset(playingItem + 1, DensityUtil.dip2px(20));
                            layoutManager.setRecycleChildrenOnDetach(true);
                        } else {
                            recyclerView.scrollToPosition(playingItem + 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Builds the adapter over itemList, adds the header at adapter position 0, and adds a share
     * and feedback footer unless isShowBottom is false. The adapter's own callbacks report adapter
     * positions, which is why they subtract one before touching itemList.
     */
    private void setupRecyclerView() {
        fab.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(currentActivity));
        detailAdapter = new ReadYwenDetailItemAdapter(currentActivity, itemList);
        detailAdapter.setActivity(ReadYwenDetailActivity.this);
        detailAdapter.setShowChinese(showChinese);
        detailAdapter.setDisplayMode(displayMode);
        detailAdapter.setListener(new ReadYwenDetailItemAdapter.OnRdetailAdapterClick() {
            @Override
            public void onDetailItemClick(int pos) {
                //加上header的位置，更新数据后直接更新显示翻译
                ((ReadYwenItemBean) itemList.get(pos - 1)).setClickToShow(true);
                // notifyItemChanged takes the adapter position, so pos is used unchanged here.
                detailAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onDetailItemSelect(int pos) {
                //加上header的位置
                playItem(pos - 1);
                resetFabState();
            }

            @Override
            public void onDetailItemPlay(int pos, String word) {
                new WordDialog(currentActivity, word).show();
            }
        });

        detailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.log("--------------" + position);
                // The position goes to playItem as is, without the header adjustment made in
                // onDetailItemSelect.
                playItem(position);
                resetFabState();
            }
        });

        recyclerView.setAdapter(detailAdapter);
        View headView = getLayoutInflater().inflate(R.layout.item_detail_title, (ViewGroup) recyclerView.getParent(), false);
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        titleText.setText(detailList.get(songIndex).getSubtitle());
        detailAdapter.addHeaderView(headView);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header starts this article's song unless the service is already
                // playing it.
                if (!ReadYwenDetailActivity.this.playback.isPlaying() || !ReadYwenDetailActivity.this.isCurrentSongPlaying()) {
                    playCurrentSong();
                }
            }
        });

        if (getIntent().getBooleanExtra("isShowBottom", true)) {
            View footerView = getLayoutInflater().inflate(R.layout.item_sharearticle, (ViewGroup) recyclerView.getParent(), false);
            shareLayout = (LinearLayout) footerView.findViewById(R.id.lt_share);
            feedbackLayout = (LinearLayout) footerView.findViewById(R.id.lt_fankui);
            detailAdapter.addFooterView(footerView);
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle();
                }
            });
            feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFeedback();
                }
            });
        }
        // Added after the adapter is set, so scrolls pause auto-follow through scrollCounter.
        attachScrollListener();
    }

    /**
     * Builds a fresh PlayList on each call with one song per article, in detailList order, so
     * songIndex selects the same article in both. An empty detailList gives an empty list.
     */
    private PlayList buildPlayList() {
        PlayList playList = new PlayList();
        List<Song> songList = new ArrayList<Song>();
        for (int i = 0; i < detailList.size(); i++) {
            songList.add(detailList.get(i).getReadSong());
        }
        playList.setSongs(songList);
        return playList;
    }

    /**
     * pos is an itemList index, and nothing happens if that item is already highlighted while this
     * article plays. If this article's song is playing, it seeks to the item's start time.
     * Otherwise it plays the article list from songIndex, with the item's start time recorded as
     * the song's play progress. Speed and play mode are applied after either path, then only item
     * pos is marked as playing.
     */
    private void playItem(int pos) {
        if (itemList.size() == 0)
            return;
        PlayList playList = buildPlayList();
        if (playback != null && playList != null) {
            if (!playback.isPlaying() || pos != playingItem || !isCurrentSongPlaying()) {

                //如果播放当前歌曲，调节进度，其他则直接切歌播放
                if (playback.isPlaying() && isCurrentSongPlaying()) {
                    playList.getSongs().get(songIndex).setPlayprogress(((ReadYwenItemBean) itemList.get(pos)).getStartTime());
                    playback.seekTo(((ReadYwenItemBean) itemList.get(pos)).getStartTime());

                    applyPlaybackSpeed();
                    applyPlayMode(playList);

                    LogUtil.log("----playItem11111111111111-----" + pos);
                } else {
                    playList.getSongs().get(songIndex).setPlayprogress(((ReadYwenItemBean) itemList.get(pos)).getStartTime());
                    playback.play(playList, songIndex);

                    applyPlaybackSpeed();
                    applyPlayMode(playList);
                    ToastUtil.show(currentActivity, "正在播放：" + detailList.get(songIndex).getSubtitle());
                    LogUtil.log("----playItem22222222-----" + pos);
                }
                playingItem = pos;
                for (int j = 0; j < itemList.size(); j++) {
                    ((ReadYwenItemBean) itemList.get(j)).setPlay(false);
                }
                ((ReadYwenItemBean) itemList.get(pos)).setPlay(true);
                detailAdapter.notifyDataSetChanged();

                setPlayIcon(true);
            }
        }
    }

    /**
     * Refills itemList in place from the article at songIndex; callers notify the adapter
     * afterwards. An out-of-range index or missing item data throws into the catch after the
     * clear, which leaves itemList empty and shows a toast.
     */
    private void loadItems() {
        try {
            if (detailList != null) {
                itemList.clear();
                itemList.addAll(detailList.get(songIndex).getReaddata());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this.currentActivity, "初始化数据失败，请反馈给我们！");
        }
    }

    private void setPlayIcon(boolean isPlaying) {
        // readplay is shown while playing and readstop otherwise.
        playButton.setImageResource(isPlaying ? R.mipmap.readplay : R.mipmap.readstop);
    }

    private void refreshPlayback() {
    }

    @Event(value = R.id.iv_play, type = View.OnClickListener.class)
    private void onPlayClick(View view) {
        // Pauses whatever the service plays; when nothing is playing, it calls playCurrentSong for
        // this article.
        if (playback.isPlaying()) {
            playback.pause();
            setPlayIcon(false);
        } else {
            playCurrentSong();
        }
    }

    @Event(value = R.id.iv_right, type = View.OnClickListener.class)
    private void onRightClick(View view) {
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0)
            return;
        // With a single article there is nowhere to move, so it only shows a toast.
        if (playList.getSongs().size() == 1) {
            ToastUtil.show(currentActivity, "当前播放列表只有一曲哦~");
            return;
        }
        // Wraps around: with 3 articles, index 2 goes to 0.
        songIndex = (songIndex + 1) % playList.getSongs().size();
        loadItems();
        detailAdapter.notifyDataSetChanged();
        playCurrentSong();
    }

    @Event(value = R.id.iv_left, type = View.OnClickListener.class)
    private void onLeftClick(View view) {
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0)
            return;
        if (playList.getSongs().size() == 1) {
            ToastUtil.show(currentActivity, "当前播放列表只有一曲哦~");
            return;
        }
        // Steps back without wrapping: 2 goes to 1, while 1 and 0 both go to 0. The modulo leaves
        // the value unchanged because it is already below the size.
        songIndex = songIndex - 1 > 0 ? songIndex - 1 : 0;
        songIndex = songIndex % playList.getSongs().size();
        loadItems();
        detailAdapter.notifyDataSetChanged();
        playCurrentSong();
    }

    /**
     * Sets the header title, then plays the article list from songIndex. An index at or past the
     * list size does nothing, and any exception is only printed.
     */
    private void playCurrentSong() {
        try {
            if (detailList != null && songIndex < detailList.size()) {
                titleText.setText(detailList.get(songIndex).getSubtitle());
                PlayList playList = buildPlayList();
                playback.play(playList, songIndex);
                applyPlaybackSpeed();
                applyPlayMode(playList);
                setPlayIcon(true);
                ToastUtil.show(currentActivity, "正在播放：" + detailList.get(songIndex).getSubtitle());
                resetFabState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重制fab 播放状态到停止
    private void resetFabState() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Writes the current article index back into this activity's intent. Anything that
                // reuses the intent, such as setPlayingIntent below, then reopens on the article now
                // shown.
                intent.putExtra("pos", songIndex);
            }
            // The fab leads to another screen's playback, so it is hidden once this screen starts
            // its own.
            if (fab.getVisibility() == View.VISIBLE) {
                fab.setVisibility(View.INVISIBLE);
                ((AnimationDrawable) fab.getDrawable()).stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Event(value = R.id.iv_menu, type = View.OnClickListener.class)
    private void onMenuClick(View view) {
        List<String> menuList = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            menuList.add(detailList.get(i).getSubtitle());
        }
        // The last argument, 0 here and 1 in onEnzhClick, matches the two ReadModeEvent types
        // handled in subscribeEvents; songIndex marks the current entry.
        new ChoiceDialog(currentActivity, menuList, getIntent().getStringExtra("title"), songIndex, 0).show();
    }

    @Event(value = R.id.iv_enzh, type = View.OnClickListener.class)
    private void onEnzhClick(View view) {
        if (!showChinese) {
            new TipDialog(currentActivity, "购买正式版后才能切换显示模式哦,快返回主页购买吧~").show();
            return;
        }
        // The entry order gives the mode values 0, 1 and 2 that the type 1 ReadModeEvent handler
        // accepts.
        List<String> menuList = new ArrayList<>();
        menuList.add("显示文章和注解");
        menuList.add("只显示文章");
        menuList.add("只显示注解");

        new ChoiceDialog(currentActivity, menuList, "选择显示模式", displayMode, 1).show();
    }

    @Event(value = R.id.iv_setting, type = View.OnClickListener.class)
    private void onSettingClick(View view) {
        // Pauses before opening settings. Speed and play style are read again from preferences
        // only when a song is next started or an item is tapped.
        playback.pause();
        startActivity(new Intent(currentActivity, BookSettingActivity.class));
    }

    /**
     * Reads SPEED as a number of steps, and values below -4 are reset to 0 and saved back. Each
     * negative step slows playback by 5 percent (-4 gives 0.8), and each positive step speeds it
     * up by 8 percent (3 gives 1.24). No upper limit is applied here.
     */
    private void applyPlaybackSpeed() {
        int speed = PrefUtil.getInt(this.currentActivity.getApplicationContext(), PrefKeys.SPEED);
        if (speed < -4) {
            PrefUtil.putInt(this.currentActivity.getApplicationContext(), PrefKeys.SPEED, 0);
            speed = 0;
        }
        //  负值减速，正值加速
        if (speed < 0) {
            playback.setSpeed(1.0f + speed * 0.05f, true);
        } else {
            playback.setSpeed(1.0f + speed * 0.08f, true);
        }
    }

    /**
     * PLAY_STYLE 2 means SINGLE_STOP and 3 means LOOP; any other value, including an unset one,
     * means SINGLE. The mode is set on the PlayList that the callers have just passed to the
     * service.
     */
    private void applyPlayMode(PlayList playList) {
        int playStyle = PrefUtil.getInt(this.currentActivity.getApplicationContext(), PrefKeys.PLAY_STYLE);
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


    @Override
    protected void onResume() {
        super.onResume();
        // Subscribes on every resume; onPause drops the subscriptions again.
        subscribeEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            EventBus.getDefault().unSubscribe(this);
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
        try {
            // Stops callbacks before unbinding and removes the receiver last. All three steps
            // share one try block, so an exception in an earlier step skips the later ones.
            this.playback.unregisterCallback(this);
            this.unbindService(serviceConnection);
            if (settingReceiver != null) {
                this.unregisterReceiver(settingReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * In LOOP mode, when the service moves to another song of this list, the screen follows it.
     * The last article whose song path equals the new song's is taken, and items reload only if
     * songIndex differs from the service's playing index.
     */
    @Override
    public void onSongChanged(Song song) {
        //  处理列表循环播放
        if (playback == null || playback.getPlayList().getPlayMode() != PlayMode.LOOP) {
            return;
        }
        PlayList playList = buildPlayList();
        if (playList == null || playList.getSongs().size() == 0)
            return;

        boolean found = false;
        int index = 0;
        for (int i = 0; i < playList.getSongs().size(); i++) {
            if (playList.getSongs().get(i).getPath().equals(song.getPath())) {
                found = true;
                index = i;
            }
        }
        if (found) {
            if (songIndex != playback.getPlayList().getPlayingIndex()) {
                songIndex = index;
                loadItems();
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onComplete(Song song) {
        // Fills the bar to 100 when the song ends.
        progressSeekBar.setProgress(100);
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        // Hands this screen's intent to the service only when the song that started is this
        // article's, so the fab on other screens can lead back here.
        if (isPlaying && isCurrentSongPlaying()) {
            PlayService.setPlayingIntent(getIntent());
        }
    }

    @Override
    public void onPlayError(Song song) {
        ToastUtil.show(currentActivity, "播放出错了，先听其它的吧~");
    }

    /**
     * Attaches the stored login phone, when present, as the feedback username, then opens the
     * feedback screen. Errors are only printed.
     */
    private void openFeedback() {
        JSONObject contact = new JSONObject();
        try {
            if (StringUtil.isNotEmpty(PrefUtil.getString(currentActivity.getApplicationContext(), "loginphone"))) {
                contact.put("username", PrefUtil.getString(currentActivity.getApplicationContext(), "loginphone"));
                FeedbackAPI.setAppExtInfo(contact);
            }
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On connection, takes the player from the binder, registers this activity for callbacks, and
     * syncs the play icon and the fab with what the service is already doing.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                playback = ((PlayService.PlayBinder) binder).getPlayback();
                if (playback != null) {
                    playback.registerCallback(ReadYwenDetailActivity.this);
                    setPlayIcon(playback.isPlaying());
                    refreshPlayback();
                    updateFabState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference, so null checks such as those in isCurrentSongPlaying and
            // updateFabState treat the player as gone.
            playback = null;
        }

    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Sets the counter on any nonzero dy, so scrollToPlayingItem waits 11 ticks before
            // following the highlight again.
            if (dy != 0) {
                //  用户触摸滚动过
                LogUtil.log("====rv_finalonScrolledonScrolledonScrolledonScrolled===========");
                scrollCounter = 11;
            }
        }
    };

    private void shareArticle() {
    }
}
