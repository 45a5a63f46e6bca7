/*
 * Shows the articles of one textbook unit as swipeable pages and drives shared audio playback for
 * them through a bound PlayService. onCreate parses the book JSON passed in the intent, builds the
 * pager and tab strip, builds a playlist with one encoded audio path per article, and binds to the
 * service. Once connected, the service's IPlayback reports song and play-state changes through the
 * Callback methods, while playback progress arrives as ProgressEvents on the event bus. Shared
 * state ties these together: currentPos tracks the visible page, seekTarget holds a pending drag
 * position, and playing mirrors the play state for the play button. Detail and explanation files
 * are read on an io thread, and the results are handled on the main thread before another screen
 * is opened.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragmentActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.AnnotationEvent;
import com.lorleno.selvenix.rxbus.event.ItemPlayEvent;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.junior.EventMsg.BookYwenJsonBean;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.fragment.FragmentYwenRead2;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayMode;
import com.lorleno.selvenix.player.PlayService;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.michael.easydialog.EasyDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements IPlayback.Callback so the service can push song changes and play-state changes; the
 * callback is registered in onServiceConnected and unregistered in onDestroy.
 */
public class ReadYwenActivity extends BaseFragmentActivity implements IPlayback.Callback {

    /**
     * Its progress is treated as a percentage: updateProgress writes progress*100/duration into
     * it, and a dragged value is scaled back by duration/100 before seeking.
     */
    @ViewInject(R.id.m_seekbar)
    public SeekBar seekBar;//播放进度条
    @ViewInject(R.id.tv_bofangtime)
    public TextView playTimeText;
    @ViewInject(R.id.tv_alltime)
    public TextView totalTimeText;
    @ViewInject(R.id.tv_jiangjie)
    public TextView explainText;
    @ViewInject(R.id.tv_lianxi)
    public TextView exerciseText;
    @ViewInject(R.id.tv_zhujie)
    public TextView annotationText;
    @ViewInject(R.id.lt_backtop)
    public LinearLayout backTopLayout;
    @ViewInject(R.id.lt_bottom)
    public LinearLayout bottomLayout;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Base directory for every file this screen opens; each audio, text and explanation path is
     * subStr + "/" + an encoded file name.
     */
    private String subStr;//语文拆分的的文章地址
    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;
    @ViewInject(R.id.tablayout)
    public SlidingTabLayout tabLayout;//tablayout
    @ViewInject(R.id.iv_zhen)
    public ImageView coverImage;
    @ViewInject(R.id.iv_play)
    public ImageView playButton;//播放按钮
    //数据
    private ArrayList<BookYwenJsonBean.BookData> dataList = new ArrayList<>();
    //语文
    private BookYwenJsonBean bookJson = null;
    /**
     * Index into bookJson.getBookitem(); every unit lookup in this class uses it, and it defaults
     * to 0 when the extra is absent.
     */
    private int unitPos = 0;//z哪一个单元
    //seekbar Progress
    private int seekTarget = -1;//移动的位置
    /**
     * Set by onPageSelected; used as the page to play, as the start position for the detail
     * screen, and to compare with the service's playing index.
     */
    public int currentPos = 0;//当前显示的pos
    //语文type
    private int readType = 0;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every use checks for
     * null first.
     */
    public IPlayback playback = null;
    /**
     * Holds one Song per article in article order, so a song index equals the matching page index.
     */
    public PlayList playList = null;
    /**
     * True when at least one article in the unit names an mp3; it decides whether the bottom
     * player bar is shown.
     */
    public boolean hasAudio = false;//本单元选中的文章是否有音频
    /**
     * The field default is false, but onCreate overwrites it with the intent extra, which defaults
     * to true.
     */
    private boolean showChinese = false;//语文单元是否可以解锁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /* 设置布局内容*/
        setContentView(R.layout.activity_ywenread);
        /* 初始化标题栏*/
        setTitle(getIntent().getStringExtra("title"));
        /* 取出传递过来，保存在实体类中 */
        bookJson = GsonHolder.getInstance().getGson().fromJson(this.getIntent().getStringExtra("bookJsonStr"), BookYwenJsonBean.class);
        // These extras are read before initViews and initPlayList because both index bookJson by
        // unitPos and branch on readType.
        unitPos = this.getIntent().getIntExtra("unitPos", 0);
        subStr = this.getIntent().getStringExtra("subStr");
        readType = this.getIntent().getIntExtra("readType", 0);
        showChinese = this.getIntent().getBooleanExtra("isShowChinese", true);//是否解锁
        //初始化界面数据
        if (bookJson != null) {
            initViews();
        }
        //订阅消息
        subscribeEvents();
        //初始化播放列表
        initPlayList();
        //绑定服务
        Intent playIntent = new Intent(currentActivity, PlayService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; playback stays null until the
        // connection callback fires, so the play button starts in the stopped state.
        bindService(playIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        //语速提示
        showSpeedTip();
    }

    /* 弹出提示框调节音乐播放速度*/
    private void showSpeedTip() {
        // The tip appears only when the stored speed is within -4..4, is not 0, and the tip flag
        // is unset; a positive speed picks the faster wording and a negative one the slower
        // wording.
        int speed = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.SPEED);
        boolean isSpeedTip = PrefUtil.getBoolean(currentActivity, PrefKeys.SPEED_TIP_SHOWN);
        if (speed >= -4 && speed <= 4 && speed != 0 && !isSpeedTip) {//第一次打开才弹 并且速度不为0
            // The flag is written before the dialog shows, so the tip appears at most once however
            // it is dismissed.
            PrefUtil.putBoolean(currentActivity, PrefKeys.SPEED_TIP_SHOWN, true);
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setTitle("友情提示");
            builder.setMessage("检测到您当前语速为" + (speed > 0 ? "偏快" : "偏慢") + "语速，可点击右下角设置按钮调节语速哦！");
            builder.setPositiveButton("我知道啦", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /* 订阅消息 */
    private void subscribeEvents() {
        // onBackpressureLatest keeps only the newest progress event when the main thread falls
        // behind, and results are observed on the main thread because updateProgress writes to
        // views.
        EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ProgressEvent.class).onBackpressureLatest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProgressEvent>() {
            @Override
            public void call(ProgressEvent progressEvent) {
                updateProgress(progressEvent.getProgress(), progressEvent.getDuration());
            }
        }));
    }

    /* 初始化播放list */
    private void initPlayList() {
        playList = new PlayList();
        List<Song> songs = new ArrayList<>();
        // Songs are built only for readType 0; for any other type the playlist stays empty.
        if (readType == 0) {
            for (int i = 0; i < bookJson.getBookitem().get(unitPos).getData().size(); i++) {
                if (StringUtil.isNotEmpty(bookJson.getBookitem().get(unitPos).getData().get(i).getMp3name())) {
                    hasAudio = true;
                }
                Song song = new Song();
                // A song is added even when its mp3 name is empty, which keeps song indices
                // aligned with page indices for onSongChanged and onServiceConnected.
                song.setPath(subStr + "/" + SignUtil.encodeName(bookJson.getBookitem().get(unitPos).getData().get(i).getMp3name(), SignUtil.getKey()));
                songs.add(song);
            }
        }
        playList.setSongs(songs);
        if (hasAudio) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新音频进度
     */
    protected void updateProgress(int progress, int duration) {
        // Negative progress or a non-positive duration is ignored, which also avoids dividing by
        // zero below.
        if (progress >= 0 && duration > 0) {
            try {
                // Both values are millisecond offsets wrapped in Date and formatted as minutes and
                // seconds for the time labels.
                Date progressDate = new Date(progress);//当前时间
                Date durationDate = new Date(duration);
                SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
                playTimeText.setText(sdf.format(progressDate));
                totalTimeText.setText(sdf.format(durationDate));
                // A pending drag target is applied only while audio is playing and only when it is
                // between 1 and 100; otherwise it waits for a later progress event.
                if ((seekTarget > 0 && seekTarget <= 100 && playback != null && playback.isPlaying())) { //手动点击滑动，主动跳到用户移动到的位置
                    // Example: seekTarget 40 with a duration of 200000 ms seeks to 80000 ms.
                    playback.seekTo((int) (seekTarget / 100.0 * duration));//跳到指定的位置
                    // Resetting to -1 makes sure the drag is applied only once.
                    seekTarget = -1;
                } else if (!seekTracking) {//自动播放，根据播放进度自动更新seekbar进度
                    // Example: progress 50000 of 200000 ms sets the bar to 25; this is skipped
                    // while the user holds the bar so the thumb does not jump under the finger.
                    seekBar.setProgress((int) (progress * 100 * 1.0f / duration));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化界面和各个监听
     */
    protected void initViews() {
        //注解按钮默认显示
        annotationText.setVisibility(View.VISIBLE);
        // setFlags replaces all paint flags with the underline flag alone.
        annotationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        explainText.setVisibility(View.GONE);
        exerciseText.setVisibility(View.GONE);
        backTopLayout.setVisibility(View.GONE);
        dataList.clear();
        if (readType == 0) {
            if (StringUtil.isNotEmpty(bookJson.getBookitem().get(unitPos).getExplainname())) {//是否有讲解
                explainText.setVisibility(View.VISIBLE);
                explainText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            }
            // The exercise link shows only when both the practice term and the practice unit are
            // non-negative; onExerciseClick passes these same values on.
            if (bookJson.getBookitem().get(unitPos).getPracterm() >= 0 && bookJson.getBookitem().get(unitPos).getPracunit() >= 0) {//判断是否有练习题
                exerciseText.setVisibility(View.VISIBLE);
                exerciseText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            }
            dataList.addAll(bookJson.getBookitem().get(unitPos).getData());
            // With a single article the tab strip is hidden and the back-to-top bar is shown
            // instead.
            if (dataList.size() == 1) {//只有一篇时隐藏标签
                tabLayout.setVisibility(View.GONE);
                backTopLayout.setVisibility(View.VISIBLE);
            }
        }
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current page alive, so nearby fragments are not
        // recreated on every swipe.
        viewPager.setOffscreenPageLimit(2);//预加载页面数
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
        //seekBar 移动
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekTracking = false;
                // A drag value is only stored here and is applied by the next updateProgress call,
                // which has the duration needed to turn it into a time.
                if (fromUser) {//用户拖动时记录目标位置，由进度更新时跳转
                    // A drag made before the service connects is not recorded.
                    if (playback != null) {
                        seekTarget = progress;
                    }
                }
                seekChanged = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is set, updateProgress stops moving the bar.
                seekTracking = true;//停止自动更新进度
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTracking = false;//继续自动更新进度
            }
        });
        //viewPager切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {//已切换界面
                LogUtil.log("===onPageSelected===onPageSelected===" + position);
                currentPos = position;
            }
        });

        //弹出提示框
        coverImage.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // The first-run flag is saved before the tip is shown, so the tip appears once
                    // per install.
                    if(!PrefUtil.getBoolean(currentActivity.getApplicationContext(), PrefKeys.SWITCH_TIP_SHOWN)){//第一次
                        PrefUtil.putBoolean(currentActivity.getApplicationContext(), PrefKeys.SWITCH_TIP_SHOWN, true);
                        View popLayout = getLayoutInflater().inflate(R.layout.layout_tip_text, null);
                        TextView tipText = (TextView) popLayout.findViewById(R.id.tv_tips);
                        tipText.setText("点击此处可切换播放界面哦~");
                        new EasyDialog(currentActivity).setLayout(popLayout)
                                .setBackgroundColor(currentActivity.getResources().getColor(R.color.text_red2))
                                .setLocationByAttachedView(coverImage)
                                .setGravity(0)
                                .setAnimationAlphaShow(300, 0.0f, 1.0f)
                                .setAnimationAlphaDismiss(300, 1.0f, 0.0f)
                                .setTouchOutsideDismiss(true)
                                .setMatchParent(false)
                                .setMarginLeftAndRight(24, 24)
                                .setOutsideColor(currentActivity.getResources().getColor(R.color.transparent))
                                .show();
                    }
                }catch (Exception e){
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The callback is unregistered before unbinding so the service stops calling into this
        // activity; unbindService throws if the activity is not bound, hence the try.
        try {
            if (playback != null) {
                playback.unregisterCallback(this);
            }
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //切换到正在播放的页面
    @Override
    public void onSongChanged(Song song) {
        // Only a playlist in LOOP mode makes the pager follow the playing song.
        if (playback != null && playList != null && playback.getPlayList() != null && playback.getPlayList().getSongs() != null) {
            if (playback.getPlayList().getPlayMode() == PlayMode.LOOP) {
                boolean isOwnSong = false;
                // Checks by path whether the service's new song belongs to this unit's playlist.
                for (int i = 0; i < playList.getSongs().size(); i++) {
                    if (playList.getSongs().get(i).getPath().equals(song.getPath())) {
                        isOwnSong = true;
                    }
                }
                // The pager scrolls only for this unit's song and only when the visible page
                // differs from the playing index.
                if (isOwnSong & currentPos != playback.getPlayList().getPlayingIndex()) {
                    // Guards against a playing index that has no page.
                    if (dataList.size() > playback.getPlayList().getPlayingIndex()) {
                        // After 500 ms the playing index is read again at run time, so the scroll
                        // goes to whatever is playing at that moment.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPager.setCurrentItem(playback.getPlayList().getPlayingIndex(), true);
                            }
                        }, 500);
                    }
                }
            }
        }
    }

    @Override
    public void onComplete(Song song) {

    }

    /**
     * Paths are compared after trimming; the result is false when nothing is playing, the song has
     * no path, or the playlist is empty.
     */
    private boolean isCurrentSongInPlaylist() {
        if (playback != null && playback.getPlayingSong() != null && StringUtil.isNotEmpty(playback.getPlayingSong().getPath())&& playList != null && StringUtil.isNotEmpty(playList.getSongs())) {
            for (int i = 0; i < playList.getSongs().size(); i++) {
                if (playback.getPlayingSong().getPath().trim().equals(playList.getSongs().get(i).getPath().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        // Hands PlayService this activity's launch intent only while one of this unit's songs is
        // playing.
        if (isPlaying && isCurrentSongInPlaylist()) {
            PlayService.setPlayingIntent(getIntent());
        }
        // Overwrites the optimistic toggle from onPlayClick with the service's actual state.
        playing = isPlaying;
        updatePlayButton(isPlaying);
    }

    @Override
    public void onPlayError(Song song) {

    }

    // 服务监听 根据播放状态需要来ui控制
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            try {

                // The binder is expected to be a PlayService.PlayBinder; a cast failure or any
                // other exception here is caught and printed, leaving the UI as it was.
                playback = ((PlayService.PlayBinder) iBinder).getPlayback();
                if (playback != null) {
                    playback.registerCallback(ReadYwenActivity.this);
                    // Syncs the local flag so the next tap on the play button toggles from the
                    // real state.
                    playing = playback.isPlaying();
                    updatePlayButton(playback.isPlaying());
                    LogUtil.log("====onServiceConnected============" + playList.getPlayingIndex() + "======" + playback.isPlaying());
                    // Jumps to the playing page only when the service's list is the same size as
                    // this one, audio is playing, the page differs, and the playing path equals
                    // this unit's song at that index.
                    if (playback.getPlayList() != null && playList != null && (playback.getPlayList().getSongs().size() == playList.getSongs().size()) && playback.isPlaying() && currentPos != playback.getPlayList().getPlayingIndex() && playback.getPlayingSong().getPath().equals(playList.getSongs().get(playback.getPlayList().getPlayingIndex()).getPath())) {
                        //需要播放的和当前播放中的是同一个列表 切换到当前播放位置
                        viewPager.setCurrentItem(playback.getPlayList().getPlayingIndex(), true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference makes every later call skip the service until it reconnects.
            playback = null;
        }
    };

    /**
     * 页面适配器
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count comes from dataList, which initViews fills only for readType 0.
            return dataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return dataList.get(position).getTitlename();
        }

        @Override
        public Fragment getItem(int position) {
            FragmentYwenRead2 fragmentYwenRead2 = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("subStr", subStr);
                // The article is taken from bookJson at the same index as dataList, so both must
                // stay in step.
                bundle.putSerializable("itermdata", (Serializable) bookJson.getBookitem().get(unitPos).getData().get(position));
                bundle.putInt("playdelaytime", bookJson.getBookitem().get(unitPos).getPlaydelaytime());
                bundle.putBoolean("isShowChinese", showChinese);
                bundle.putInt("readType", readType);
                fragmentYwenRead2 = FragmentYwenRead2.newInstance(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if building the arguments throws.
            return fragmentYwenRead2;
        }


    }

    /**
     * Filled on an io thread in onCoverClick and read in onCompleted on the main thread, then
     * passed whole to the detail screen.
     */
    private List<ReadYwenDetailBean> detailList = new ArrayList<>();

    @Event(value = R.id.iv_zhen, type = View.OnClickListener.class)
    private void onCoverClick(View view) {
        // The cover stays unclickable until the stream completes or fails, so a second tap cannot
        // clear detailList mid-run.
        coverImage.setClickable(false);
        detailList.clear();
        // Observable.from emits the unit's articles in order and map handles them one after
        // another, so detailList follows page order.
        Observable.from(readType == 0 ? bookJson.getBookitem().get(unitPos).getData() : bookJson.getBookitem().get(unitPos).getData()).map(new Func1<BookYwenJsonBean.BookData, String>() {
            @Override
            public String call(BookYwenJsonBean.BookData book) {
                try {
                    List<ReadYwenItemBean> readItemContent = new ArrayList<ReadYwenItemBean>();
                    readItemContent.clear();
                    //将文件中的内容全部读取出来，按规则显示
                    String fileName = SignUtil.encodeName(book.getTextfile(),SignUtil.getKey());
                    String text = FileUtil.readFile(subStr + "/" + fileName);
                    text = SignUtil.decode(text);
                    // Articles with or without audio are parsed as lyric lines with the unit's play
                    // delay; a line without a time gets none.
                    //歌词规则
                    readItemContent.addAll(StringUtil.parseLrcLines(text, bookJson.getBookitem().get(unitPos).getPlaydelaytime()));
                    ReadYwenDetailBean readYwenDetailBean = new ReadYwenDetailBean();
                    readYwenDetailBean.setReaddata(readItemContent);
                    //添加音频url
                    Song song = new Song();
                    song.setPath(subStr + "/" + SignUtil.encodeName(book.getMp3name(),SignUtil.getKey()));
                    readYwenDetailBean.setReadSong(song);
                    if (StringUtil.isNotEmpty(book.getTitlename())) {
                        readYwenDetailBean.setSubtitle(book.getTitlename());
                    } else {
                        readYwenDetailBean.setSubtitle(bookJson.getBookitem().get(unitPos).getUnitname());
                    }
                    // An article whose read or parse throws is caught before this line and left
                    // out, while the remaining articles still run.
                    detailList.add(readYwenDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The returned string is only a signal; onNext ignores it.
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(Throwable e) {
                coverImage.setClickable(true);
            }

            @Override
            public void onCompleted() {
                coverImage.setClickable(true);
                try {
                    Intent intent = new Intent(currentActivity, ReadYwenDetailActivity.class);
                    intent.putExtra("isShowBottom", false);
                    // currentPos tells the detail screen which article to open first.
                    intent.putExtra("pos", currentPos);
                    intent.putExtra("title", getIntent().getStringExtra("title"));//文章标题
                    intent.putExtra("isShowChinese", showChinese);//是否可以解锁显示
                    if (readType == 0) {
                        //语文
                        intent.putExtra("datalist", (Serializable) detailList);
                    } else if (readType == 1) {
                        intent.putExtra("datalist", (Serializable) detailList);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置界面
     *
     * @param view
     */
    @Event(value = R.id.iv_setting, type = View.OnClickListener.class)
    private void onSettingClick(final View view) {
        // Playback is paused before the settings screen opens.
        if (playback != null) {
            playback.pause();//暂停播放
        }
        startActivity(new Intent(currentActivity, BookSettingActivity.class));
    }

    /**
     * 点击练习题
     *
     * @param view
     */
    @Event(value = R.id.tv_lianxi, type = View.OnClickListener.class)
    private void onExerciseClick(View view){
        // A locked unit gets a purchase tip instead of the exercise screen.
        if(!showChinese){
            new TipDialog(currentActivity,"购买正式版后才能做练习题哦,快返回主页购买吧~").show();
        }else {
            Intent intent = new Intent(currentActivity, PraceticeActivity.class);
            intent.putExtra("isYuwen", true);
            // Unit and term extras are sent only for readType 0.
            if (readType == 0) {
                intent.putExtra("unit", bookJson.getBookitem().get(unitPos).getPracunit());
                intent.putExtra("term", bookJson.getBookitem().get(unitPos).getPracterm());
            }
            startActivity(intent);
        }
    }

    /**
     * 注解 开关
     *
     * @param view
     */
    @Event(value = R.id.tv_zhujie, type = View.OnClickListener.class)
    private void onAnnotationClick(View view) {
        AnnotationEvent annotationEvent = new AnnotationEvent();
        // The on/off state lives only in the label text: a label containing 开 switches annotations
        // on and changes to 注解关, and the other label switches them off.
        if (annotationText.getText().toString().contains("开")) {
            annotationText.setText("注解关");
            ToastUtil.show(currentActivity, "注解已打开");
            annotationEvent.setShowChinese(true);
            // Page fragments learn of the change only through this bus event.
            EventBus.getInstance().post(annotationEvent);
        } else {
            annotationText.setText("注解开");
            ToastUtil.show(currentActivity, "注解已关闭");
            annotationEvent.setShowChinese(false);
            EventBus.getInstance().post(annotationEvent);
        }
    }

    /**
     * 讲解 加载对应到讲解文件夹下
     *
     * @param view
     */
    @Event(value = R.id.tv_jiangjie, type = View.OnClickListener.class)
    private void onExplainClick(View view) {
        // Does nothing when the book JSON failed to parse.
        if (bookJson != null) {
            if(!showChinese){
                new TipDialog(currentActivity,"购买正式版后才能看注解哦,快返回主页购买吧~").show();
            }else {
                // Observable.just(1) exists only to move the file read onto the io scheduler.
                Observable.just(1).map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        String data = "";
                        try {
                            //根据单元文章url查找到对应的文字内容
                            String fileName = SignUtil.encodeName(bookJson.getBookitem().get(unitPos).getExplainname(),SignUtil.getKey());
                            data = FileUtil.readFile(subStr + "/" + fileName);
                            data = SignUtil.decode(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A read or decode failure yields an empty string, so the user sees
                            // the no-explanation toast rather than onError.
                            data = "";
                        }
                        return data;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        handleExplain(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(currentActivity, "解析讲解内容出错，请反馈给我们~");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleExplain(String data) {
                        // At least two lines are required; shorter content counts as having no
                        // explanation.
                        String[] stringArray = data.split("\n");
                        if (stringArray != null && stringArray.length > 1) {
                            //交给h5来处理
                            //取第一行
                            String mtitles = stringArray[0].trim();
                            // The title comes from the first line with any markup removed: for
                            // example, "Title<br>" becomes "Title", and a line starting with "<"
                            // yields an empty title.
                            if (mtitles.startsWith("<")) {
                                mtitles = "";
                            }
                            if (mtitles.contains("<")) {
                                mtitles = mtitles.substring(0, mtitles.indexOf("<"));
                            }

                            Intent intent = new Intent(currentActivity, TabWebviewActivity.class);
                            intent.putExtra("title", "重点讲解");
                            intent.putExtra("mtitlesstr", mtitles);
                            // The full decoded text is passed along, to be shown as content rather
                            // than loaded from a file.
                            intent.putExtra("mcontenfilestr", data);
                            intent.putExtra("isContentStr", true);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(currentActivity, "当前暂无讲解哦~");
                        }
                    }
                });
            }
        }
    }


    // 开始封面旋转动画
    public void startRotateAnim() {
        // The rotation animation is loaded from resources and given a linear interpolator so the
        // cover spins at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(currentActivity, R.anim.version_image_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        operatingAnim.setInterpolator(interpolator);
        if (operatingAnim != null) {
            coverImage.startAnimation(operatingAnim);
        }
    }

    public void stopRotateAnim() {
        coverImage.clearAnimation();
    }

    /**
     * 当前是否处于播放状态
     */
    private boolean playing = false;

    /**
     * Flips the local state at once for immediate feedback; the service's callback later replaces
     * it with the real state.
     */
    @Event(value = R.id.iv_play, type = View.OnClickListener.class)
    private void onPlayClick(View view) {
        playing = !playing;
        updatePlayButton(playing);
        if (playing) {//通知播放当前页
            ItemPlayEvent itemPlayEvent = new ItemPlayEvent();
            itemPlayEvent.setPosition(currentPos);
            // Starting playback is left to the bus subscribers, which receive the page index to
            // play.
            EventBus.getInstance().post(itemPlayEvent);
        } else {
            if (playback != null) {
                playback.pause();
            }
        }
    }

    /**
     * 更新播放按钮图标
     *
     * @param isPlaying
     */
    private void updatePlayButton(boolean isPlaying) {
        // The icon and the cover rotation always change together, so a spinning cover matches the
        // playing state.
        if (isPlaying) {
            playButton.setImageResource(R.mipmap.readplay);
            startRotateAnim();
        } else {
            playButton.setImageResource(R.mipmap.readstop);
            stopRotateAnim();
        }
    }


    /**
     * True while the user's finger holds the seek bar; updateProgress then stops auto-updating the
     * bar.
     */
    protected boolean seekTracking = false;
    protected boolean seekChanged = false;
}
