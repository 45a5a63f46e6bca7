/*
 * Shows a book as a swipeable pager of page images and reads its audio through a bound playback
 * service, with a thumbnail strip and a contents list for moving between pages. onCreate loads and
 * decodes the book JSON, then builds the pager, thumbnails, contents list and a playlist with one
 * song per book audio item, and subscribes to progress events. Each progress tick is checked
 * against the timing of the track named by currentTrackId. playMode then decides whether to loop
 * that track, move on to the next id, or jump back to the start of a chosen range. Public fields
 * and methods let other code read and drive this shared state, and greenrobot EventBus posts carry
 * page and range-setting changes out to listeners.
 */
package com.lorleno.selvenix.nmh.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.selvenix.lldd.base.BaseFragmentActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.bean.NmhBookBean;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.nmh.config.NmhPrefKeys;
import com.lorleno.selvenix.nmh.adapter.MuluAdapter;
import com.lorleno.selvenix.nmh.adapter.ThumbAdapter;
import com.lorleno.selvenix.nmh.bean.CleanChineseBean;
import com.lorleno.selvenix.nmh.bean.MuluPageBean;
import com.lorleno.selvenix.nmh.bean.MuluTitleBean;
import com.lorleno.selvenix.nmh.bean.SetFuduBean;
import com.lorleno.selvenix.nmh.bean.ThumbImageBean;
import com.lorleno.selvenix.nmh.fragment.FragmentNmhRead;
import com.lorleno.selvenix.nmh.widget.HackyViewPager;
import com.lorleno.selvenix.nmh.widget.SettingDialog;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayService;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.SimpleCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the playback callback once the service connects, but all four callback
 * methods are empty; audio position arrives instead through the ProgressEvent subscription.
 */
public class NmhMainActivity extends BaseFragmentActivity implements IPlayback.Callback {

    @ViewInject(R.id.stop_read)
    public TextView stopReadText;
    @ViewInject(R.id.play_pause)
    public ImageView playPauseIcon;

    @ViewInject(R.id.rv_thumb_list)
    public RecyclerView thumbList;
    @ViewInject(R.id.rv_mulu)
    public RecyclerView muluList;
    @ViewInject(R.id.lt_mulu)
    public LinearLayout muluLayout;
    @ViewInject(R.id.view_mulu)
    public View muluMask;

    private ThumbAdapter thumbAdapter;
    private MuluAdapter muluAdapter;
    private ReadPagerAdapter pageAdapter;

    @ViewInject(R.id.lt_top)
    public LinearLayout topLayout;
    @ViewInject(R.id.bmbmenu)
    public BoomMenuButton boomMenu;
    @ViewInject(R.id.view_pager)
    public HackyViewPager viewPager;

    @ViewInject(R.id.fudu_tips)
    public TextView fuduTips;

    /**
     * One entry per book page, in the same order as bookpage, so a thumbnail position maps to a
     * page only through its stored pageNum.
     */
    private List<ThumbImageBean> thumbs = new ArrayList<>();

    /**
     * The order matters: the button index reported to onClicked selects the action, 0 single loop,
     * 1 continuous reading, 2 range repeat, 3 contents, 4 settings, 5 finish, and setupBoomMenu
     * reads exactly six entries.
     */
    private int[] menuIcons = {R.mipmap.nmh_danju, R.mipmap.nmh_lianxu,
            R.mipmap.nmh_fdu, R.mipmap.nmh_mulu, R.mipmap.nmh_shezhi,
            R.mipmap.nmh_pce};
    /**
     * Holds two row kinds: type 0 rows are MuluTitleBean unit headers and type 1 rows are
     * MuluPageBean entries; click handling casts by that type.
     */
    private List<MultiItemEntity> muluItems = new ArrayList<>();

    private String bookId = "";
    private String bookChname = "";
    public boolean showChinese = false;
    public boolean autoPlayEnabled = false;
    private String subDataName = "";
    /**
     * Appended to subDataName to form the path of the book data file read in onCreate.
     */
    private String dataSuffix = "/481ae39f732111de7c5218be4a9a709b";
    /**
     * The progress handler treats the track whose track_id equals currentTrackId + 1 as the next
     * one, so continuous reading only advances where track ids are consecutive.
     */
    public int currentTrackId = 0;   //当前音频的track_id

    /**
     * A value of -1 means that end of the repeat range is not chosen yet; setFuduPoint fills the
     * start first and the end second.
     */
    public int fuduStartTrack = -1;
    public int fuduEndTrack = -1;
    /**
     * True only while the user is choosing repeat points; cleared once both are chosen or when
     * reading is stopped.
     */
    public boolean fuduActive = false;


    /**
     * Only read in mode 0: when true a finished track is replayed, when false playback pauses at
     * its end.
     */
    public boolean singleLoop = false;  //单句循环标志
    public int playMode = 0;   //0:单句循环模式   1:连续播放模式    2:复读模式
    /**
     * The printed page number parsed from the image name, not the pager position; the thumbnail
     * highlight uses this number.
     */
    private int currentPageNum = 0;

    private NmhBookBean bookData = null;
    public IPlayback playback = null;
    public PlayList playList = null;

    /**
     * Receives every ProgressEvent before the activity's own mode handling runs.
     */
    public OnNmhMp3Tick tickListener = null;

    private boolean topBarVisible = false;
    /**
     * Hides or shows the top bar on a tap. A tap on a real view only hides a visible bar; a null
     * view toggles it either way. Example: bar visible, tap hides it; a later tap with a non-null
     * view leaves it hidden.
     */
    public OnViewTapListener photoTapListener = new OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            //隐藏显示标题栏
            if (view == null || topBarVisible) {
                topBarVisible = !topBarVisible;
                if (topBarVisible) {
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Stores the service's playback object, clears its playing intent and registers this activity
     * for callbacks; anything already playing is paused so the book starts silent. Until this
     * runs, playback is null and the play paths that check for null do nothing.
     */
    private ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                playback = ((PlayService.PlayBinder) iBinder).getPlayback();
                PlayService.setPlayingIntent(null);
                if (playback != null) {
                    playback.registerCallback(NmhMainActivity.this);
                    if (playback.isPlaying()) {
                        playback.pause();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            playback = null;
        }
    };

    /**
     * Order matters: loadBookData must run before the setup methods, since each of them reads
     * bookData and skips its work when it is null. bindService is asynchronous, so playback is not
     * yet set when these setup calls run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the book is open.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_nmh_main);
        bookId = getIntent().getStringExtra("bookId");
        bookChname = getIntent().getStringExtra("bookChname");
        subDataName = getIntent().getStringExtra("subDataName");
        // Defaults to showing Chinese text when the caller passes no value.
        showChinese = getIntent().getBooleanExtra("isShowChinese", true);

        setTitle(getIntent().getStringExtra("bookChname"));
        // Read once here with a default of true; later changes to the preference are not picked up
        // until the activity is recreated.
        autoPlayEnabled = PrefUtil.getBoolean(this.getApplicationContext(), NmhPrefKeys.AUTO_PLAY, true);

        loadBookData(subDataName + dataSuffix);
        Intent playIntent = new Intent(currentActivity, PlayService.class);
        bindService(playIntent, playConnection, BIND_AUTO_CREATE);
        setupBoomMenu();
        setupMulu();
        setupPlayList();
        subscribeTrackTicks();

        topBarVisible = true;
        topLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Reads the file, decodes it with SignUtil.decode, parses it with Gson, then converts each
     * track's and each book audio item's mp3 name with SignUtil.encodeName. Any exception is
     * printed and swallowed; if parsing failed, bookData stays null and the later setup steps skip
     * their work.
     */
    private void loadBookData(String fileName) {
        try {
            String json = FileUtil.readFile(fileName);
            //解密
            json = SignUtil.decode(json);
            bookData = GsonHolder.getInstance().getGson().fromJson(json, NmhBookBean.class);
            LogUtil.log("===========NmhBookBean==jsonStr===========" + json);
            if (bookData != null && bookData.getBookpage() != null) {
                for (int i = 0; i < bookData.getBookpage().size(); i++) {
                    if (bookData.getBookpage().get(i).getTrack_info() != null) {
                        // Track names and book audio item names go through the same conversion
                        // with the same key, so findSongIndex can match a track to a playlist song
                        // by a substring test on the path.
                        for (int j = 0; j < bookData.getBookpage().get(i).getTrack_info().size(); j++) {
                            //解密音频文件名

                            bookData.getBookpage().get(i).getTrack_info().get(j).setMp3name(SignUtil.encodeName(bookData.getBookpage().get(i).getTrack_info().get(j).getMp3name(), SignUtil.getKey()));

                        }
                    }
                }
            }

            if (bookData != null && bookData.getBookaudio() != null) {
                for (int i = 0; i < bookData.getBookaudio().getBookitem().size(); i++) {
                    bookData.getBookaudio().getBookitem().get(i).setMp3name(SignUtil.encodeName(bookData.getBookaudio().getBookitem().get(i).getMp3name(),SignUtil.getKey()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the six-button menu and its click handling, and also builds the pager and thumbnail
     * strip, though the latter only when book audio items exist.
     */
    private void setupBoomMenu() {
        boomMenu.setButtonEnum(ButtonEnum.SimpleCircle);
        boomMenu.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_1);
        boomMenu.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_2);
        for (int i = 0; i < 6; i++) {
            SimpleCircleButton.Builder builder = new SimpleCircleButton.Builder()
                    .normalImageRes(menuIcons[i]);
            boomMenu.addBuilder(builder);
        }
        boomMenu.setOnBoomListener(new OnBoomListener() {

            @Override
            public void onClicked(int index, BoomButton boomButton) {
                // Every menu choice first pauses audio that is playing, so switching modes never
                // leaves the previous track running.
                pausePlay();
                // Mode 0 starts no audio here; the loop applies to whichever track currentTrackId
                // names once a track is played.
                if (index == 0) {   //单句循环
                    playMode = 0;
                    singleLoop = true;
                    boomMenu.setVisibility(View.GONE);
                    stopReadText.setVisibility(View.VISIBLE);
                    ToastUtil.show(currentActivity, "已开启单句循环");
                } else if (index == 1) {   //连续点读
                    //获取当前页面的音频信息
                    int currentPage = viewPager.getCurrentItem();
                    // Continuous reading needs the current pager position to exist in bookpage and
                    // the page to have at least one track; otherwise a tip dialog is shown and the
                    // mode is unchanged.
                    if (bookData != null && bookData.getBookpage() != null && bookData.getBookpage().size() > currentPage && bookData.getBookpage().get(currentPage).getTrack_info() != null
                            && bookData.getBookpage().get(currentPage).getTrack_info().size() != 0) {
                        playMode = 1;
                        singleLoop = false;
                        boomMenu.setVisibility(View.GONE);
                        playPauseIcon.setVisibility(View.VISIBLE);
                        playPauseIcon.setImageResource(R.mipmap.vector_pause);
                        stopReadText.setVisibility(View.VISIBLE);
                        // Finds the playlist song whose path contains the first track's mp3 name;
                        // -1 when none matches, which playTrack then ignores.
                        int nowSongIndex = findSongIndex(currentPage, 0);
                        //自动播放当前页的第一个音频
                        currentTrackId = bookData.getBookpage().get(currentPage).getTrack_info().get(0).getTrack_id();
                        // Start times are stored as seconds in a string and converted to
                        // milliseconds, e.g. "1.25" becomes 1250.
                        int nowPlayTime = (int) (Float.parseFloat(bookData.getBookpage().get(currentPage).getTrack_info().get(0).getTrack_austart()) * 1000);
                        playTrack(nowSongIndex, nowPlayTime);
                    } else {
                        new TipDialog(NmhMainActivity.this, "当前页面没有点读内容，请切换到其他页面进行操作哦~").show();
                    }
                } else if (index == 2) {   //复读
                    // Clears any earlier range so the next two setFuduPoint calls define a new
                    // one; the posted SetFuduBean marks that choosing has begun.
                    fuduStartTrack = -1;
                    fuduEndTrack = -1;
                    fuduActive = true;
                    //发送事件，标记正在设置复读
                    SetFuduBean bean = new SetFuduBean();
                    bean.setSettingFudu(true);
                    EventBus.getDefault().post(bean);

                    fuduTips.setVisibility(View.VISIBLE);
                    fuduTips.setBackgroundColor(getResources().getColor(R.color.fudu_red));
                    fuduTips.setText("第1步：请点击选择复读起始区域");
                    boomMenu.setVisibility(View.GONE);
                    stopReadText.setVisibility(View.VISIBLE);
                    playMode = 2;
                } else if (index == 5) {   //结束点读，回到原来的界面
                    finish();
                } else if (index == 3) {   //目录
                    muluLayout.setVisibility(View.VISIBLE);
                } else if (index == 4) {   //设置
                    // The settings dialog is seeded with the current showChinese value.
                    new SettingDialog(NmhMainActivity.this).setShowChinese(showChinese).show();
                }
            }

            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {

            }

            @Override
            public void onBoomDidHide() {

            }

            @Override
            public void onBoomWillShow() {

            }

            @Override
            public void onBoomDidShow() {

            }
        });

        // The pager and thumbnails are only built when book audio items exist, although they are
        // filled from bookpage.
        if (bookData != null && bookData.getBookaudio() != null && bookData.getBookaudio().getBookitem() != null) {
            pageAdapter = new ReadPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pageAdapter);
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (bookData != null && bookData.getBookpage() != null) {
                        // Maps the pager position to the page's printed number so the matching
                        // thumbnail is highlighted.
                        currentPageNum = bookData.getBookpage().get(position).getPageNum();
                        thumbAdapter.setSelectedPage(currentPageNum);
                        thumbAdapter.notifyDataSetChanged();
                    }
                    // Posts a CleanChineseBean carrying the newly selected position; pausePlay
                    // posts one with no position set.
                    CleanChineseBean bean = new CleanChineseBean();
                    bean.setNotClenPage(position);
                    EventBus.getDefault().post(bean);
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }
            });

            for (int i = 0; i < bookData.getBookpage().size(); i++) {
                ThumbImageBean bean = new ThumbImageBean();
                //根据页面名称获取当前页面的页码
                bookData.getBookpage().get(i).getPage_name();
                // The page number comes from the image name, e.g. "p_12.jpg" gives 12, and is
                // stored on the page so thumbnails and contents rows can find it by number.
                int pageNum = parsePageNum(bookData.getBookpage().get(i).getPage_name());
                bookData.getBookpage().get(i).setPageNum(pageNum);
                bean.setPageNum(pageNum);
                // Thumbnail path is subDataName, a slash, then the page name converted with the
                // same key as the mp3 names.
                bean.setImgPath(subDataName + "/" + SignUtil.encodeName(bookData.getBookpage().get(i).getPage_name(), SignUtil.getKey()));
                thumbs.add(bean);
            }

            // Starts the highlight on the first page; this step needs bookpage to hold at least
            // one page.
            currentPageNum = bookData.getBookpage().get(0).getPageNum();

            thumbAdapter = new ThumbAdapter(thumbs);
            thumbAdapter.setSelectedPage(currentPageNum);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            thumbList.setLayoutManager(layoutManager);
            thumbAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtil.log("==========================" + position);
                    // Looks up the page by its printed number; the first page with that number
                    // wins, and if none matches the pager stays where it is.
                    int pageNum = thumbs.get(position).getPageNum();
                    if (bookData != null && bookData.getBookpage() != null) {
                        for (int i = 0; i < bookData.getBookpage().size(); i++) {
                            if (bookData.getBookpage().get(i).getPageNum() == pageNum) {
                                viewPager.setCurrentItem(i, true);
                                return;
                            }
                        }
                    }
                }
            });
            thumbList.setAdapter(thumbAdapter);
        }
    }

    /**
     * Acts only while audio is playing; then it also posts a CleanChineseBean with no page set, so
     * a pause that finds nothing playing posts nothing.
     */
    private void pausePlay() {
        if (playback != null && playback.isPlaying()) {
            LogUtil.log("========pausePlay===============================");
            playback.pause();

            //清空所有的中文，如果有的话
            CleanChineseBean bean = new CleanChineseBean();
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Builds the grouped contents list: for each book item whose unit and title are both
     * non-empty, a unit header is added the first time that unit is seen, then a page row.
     * Example: (U1,A),(U1,B),(U2,C) gives U1,A,B,U2,C. The header check scans the whole list, so
     * (U1,A),(U2,B),(U1,C) gives U1,A,U2,B,C with C under U2's header.
     */
    private void setupMulu() {
        if (bookData != null && bookData.getBookaudio() != null && bookData.getBookaudio().getBookitem() != null) {
            for (int i = 0; i < bookData.getBookaudio().getBookitem().size(); i++) {
                String unit = bookData.getBookaudio().getBookitem().get(i).getUnit();
                String title = bookData.getBookaudio().getBookitem().get(i).getTitle();
                if (StringUtil.isNotEmpty(unit) && StringUtil.isNotEmpty(title)) {
                    boolean hasAdd = false;
                    for (int j = 0; j < muluItems.size(); j++) {
                        if (muluItems.get(j).getItemType() == 0 && ((MuluTitleBean) muluItems.get(j)).getUnit().equals(unit)) {
                            hasAdd = true;
                            break;
                        }
                    }
                    if (!hasAdd) {
                        MuluTitleBean titleItem = new MuluTitleBean();
                        titleItem.setUnit(unit);
                        muluItems.add(titleItem);
                    }

                    MuluPageBean pageBean = new MuluPageBean();
                    pageBean.setPage(bookData.getBookaudio().getBookitem().get(i).getPage());
                    pageBean.setTitle(bookData.getBookaudio().getBookitem().get(i).getTitle());
                    muluItems.add(pageBean);
                }
            }

            muluList.setLayoutManager(new LinearLayoutManager(currentActivity));
            muluAdapter = new MuluAdapter(muluItems);
            muluAdapter.setActivity(this);
            muluAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //从目录跳到页面
                    if (muluItems.get(position).getItemType() == 1) {
                        muluLayout.setVisibility(View.GONE);
                        int gotoPageNum = ((MuluPageBean) muluItems.get(position)).getPage();
                        if (bookData != null && bookData.getBookpage() != null) {
                            for (int i = 0; i < bookData.getBookpage().size(); i++) {
                                if (bookData.getBookpage().get(i).getPageNum() == gotoPageNum) {
                                    viewPager.setCurrentItem(i, true);
                                    return;
                                }
                            }
                        }
                    }
                }
            });
            muluList.setAdapter(muluAdapter);

        }

    }

    /**
     * Both the panel container and its close button hide the contents panel.
     */
    @Event(value = {R.id.lt_mulu, R.id.mulu_close})
    private void onMuluCloseClick(View view) {
        muluLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves any reading mode: pauses audio, shows the menu again, hides the top bar and repeat
     * tip, and ends range choosing. Modes 1 and 2 fall back to mode 0; mode 0 only turns
     * singleLoop off. The repeat range values are kept until the repeat button resets them.
     */
    @Event(value = R.id.stop_read)
    private void onstop_readClick(View view) {
        pausePlay();
        boomMenu.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);
        topBarVisible = false;
        fuduTips.setVisibility(View.GONE);
        fuduActive = false;

        if (playMode == 0) {   //如果是单个循环
            singleLoop = false;
            playPauseIcon.setVisibility(View.GONE);
            stopReadText.setVisibility(View.GONE);
            ToastUtil.show(currentActivity, "已关闭单句循环");
        } else if (playMode == 1) {   //如果是连续点读
            playMode = 0;
            playPauseIcon.setVisibility(View.GONE);
            stopReadText.setVisibility(View.GONE);
        } else if (playMode == 2) {  //如果是复读模式
            playMode = 0;
            playPauseIcon.setVisibility(View.GONE);
            stopReadText.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles playback and sets the icon to the action now available: play icon while paused,
     * pause icon while playing.
     */
    @Event(value = R.id.play_pause)
    private void onplay_pauseClick(View view) {
        if (playback != null) {
            if (playback.isPlaying()) {
                pausePlay();
                playPauseIcon.setImageResource(R.mipmap.vector_play);
            } else {
                playback.play();
                playPauseIcon.setImageResource(R.mipmap.vector_pause);
            }
        }
    }

    /**
     * One Song per book audio item, in book item order, with path subDataName plus a slash plus
     * the converted mp3 name; playTrack and findSongIndex rely on these indexes. With no book
     * items playList stays null and playTrack does nothing.
     */
    private void setupPlayList() {
        if (bookData != null && bookData.getBookaudio() != null && bookData.getBookaudio().getBookitem() != null) {
            playList = new PlayList();
            List<Song> songs = new ArrayList<>();
            for (int i = 0; i < bookData.getBookaudio().getBookitem().size(); i++) {
                Song song = new Song();
                song.setPath(subDataName + "/" + bookData.getBookaudio().getBookitem().get(i).getMp3name());
                songs.add(song);
            }
            playList.setSongs(songs);
        }
    }

    /**
     * Listens for ProgressEvent on the app's rx bus, keeping only the latest event under
     * backpressure and handling it on the main thread. The subscription is filed under this
     * activity so onDestroy can remove it.
     */
    private void subscribeTrackTicks() {
        com.lorleno.selvenix.rxbus.EventBus.getInstance().addSubscription(this, com.lorleno.selvenix.rxbus.EventBus.getInstance().toObservable(ProgressEvent.class).onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleProgress((ProgressEvent) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    // Scans every track of every page for the current id and for the id after it,
                    // recording their start and end times in milliseconds and their page and track
                    // positions. Both page values default to the current pager position and the
                    // times default to -1 when no track matches. The mode then decides the action,
                    // and any exception is printed and swallowed.
                    public void handleProgress(ProgressEvent event) {
                        try {
                            if (tickListener != null) {
                                tickListener.onTick(event);
                            }
                            LogUtil.log("========nowPlayTrackIdnowPlayTrackId==============" + currentTrackId);
                            int TrackstartTime = -1;
                            int TrackendTime = -1;
                            int trackPage = viewPager.getCurrentItem();
                            int nextTrackPage = viewPager.getCurrentItem();
                            int trackIndex = -1;
                            int nextTrackStartTime = -1;
                            int nextTrackIndex = -1;
                            // If several tracks share an id, the last one found wins.
                            for (int i = 0; i < bookData.getBookpage().size(); i++) {
                                for (int j = 0; j < bookData.getBookpage().get(i).getTrack_info().size(); j++) {
                                    if (bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_id() == currentTrackId) {
                                        TrackstartTime = (int) (Float.parseFloat(bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_austart()) * 1000);
                                        TrackendTime = (int) (Float.parseFloat(bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_auend()) * 1000);
                                        trackPage = i;
                                        trackIndex = j;
                                    } else if (bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_id() == currentTrackId + 1) {
                                        nextTrackStartTime = (int) (Float.parseFloat(bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_austart()) * 1000);
                                        int nextTrackendTime = (int) (Float.parseFloat(bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_auend()) * 1000);
                                        nextTrackIndex = j;
                                        nextTrackPage = i;
                                    }
                                }
                            }

                            // In mode 0, once progress reaches the track end, the track is either
                            // rewound to its start and replayed, or playback pauses.
                            if (playMode == 0) {   //单个循环
                                if (event.getProgress() >= TrackendTime) {
                                    if (singleLoop) {
                                        playback.pause();
                                        playback.seekTo(TrackstartTime);
                                        playback.play();
                                    } else {
                                        LogUtil.log("=======s.getCurentProgress()===========" + event.getProgress() + "===TrackendTime=====" + TrackendTime + "=======" + currentTrackId);
                                        //如果不是单个循环，结束的时候，关闭自动播放
                                        pausePlay();

                                        //检测是否提示
                                        int endedCount = PrefUtil.getInt(currentActivity.getApplicationContext(), NmhPrefKeys.TIP_COUNT);
                                        if (endedCount < 0) {
                                            endedCount = 0;
                                        } else {
                                            endedCount++;
                                        }
                                        PrefUtil.putInt(currentActivity.getApplicationContext(), NmhPrefKeys.TIP_COUNT, endedCount);
                                        if (!PrefUtil.getBoolean(currentActivity.getApplicationContext(), NmhPrefKeys.TIP_SHOWN, false)) {
                                            if (endedCount == 5) {
                                                PrefUtil.putBoolean(currentActivity.getApplicationContext(), NmhPrefKeys.TIP_SHOWN, true);
                                                new TipDialog(currentActivity, "1、【双击页面可快速选择页面和返回】\n2、【课本图片可以手动放大哦~】\n3、【其他功能点击左下角按钮】").show();
                                            }
                                        }

                                    }
                                }
                            } else if (playMode == 1 || (playMode == 2 && fuduEndTrack >= 0 && fuduStartTrack >= 0 && currentTrackId < fuduEndTrack)) {    //连续点读 或者 复读中
                                if (event.getProgress() >= TrackendTime) {
                                    // When the next track is in the same mp3 file, playback just
                                    // keeps running. Only the id (and the page, if needed) moves
                                    // on, once progress passes the next track's start. Otherwise
                                    // the next file is loaded and started at the next track's
                                    // start. After the book's last track there is no next
                                    // one, and playing stops.
                                    if (nextTrackIndex < 0) {
                                        pausePlay();
                                    } else if (bookData.getBookpage().get(trackPage).getTrack_info().get(trackIndex).getMp3name().equals(bookData.getBookpage().get(nextTrackPage).getTrack_info().get(nextTrackIndex).getMp3name())) {
                                        //如果都是一个音频文件，则不用重新跳转
                                        if (event.getProgress() >= nextTrackStartTime) {
                                            LogUtil.log("====================aaaaaaaaaaaaaaaaaa==========" + nextTrackPage + "===" + viewPager.getCurrentItem());
                                            if (nextTrackPage != viewPager.getCurrentItem()) {
                                                viewPager.setCurrentItem(nextTrackPage, true);
                                            }
                                            currentTrackId++;
                                        }
                                    } else {
                                        //否则，跳转
                                        int songIndex = findSongIndex(nextTrackPage, nextTrackIndex);
                                        playTrack(songIndex, nextTrackStartTime);
                                        //如果换页了，则要翻页
                                        if (nextTrackPage != viewPager.getCurrentItem()) {
                                            viewPager.setCurrentItem(nextTrackPage, true);
                                        }
                                        currentTrackId++;
                                    }
                                }
                            } else if (playMode == 2 && event.getProgress() >= TrackendTime && currentTrackId >= fuduEndTrack) {   //复读模式
                                //跳转到第一个音频
                                currentTrackId = fuduStartTrack;
                                playFuduStartTrack();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Only modes 1 and 2 show the play/pause icon, so mode 0 leaves it untouched.
     */
    public void showPauseIcon() {
        if (playMode == 1 || playMode == 2) {
            playPauseIcon.setImageResource(R.mipmap.vector_pause);
        }
    }

    /**
     * Returns the index of the first playlist song whose path contains the given track's mp3 name,
     * or -1 when nothing matches or the book audio data or playlist is missing.
     */
    public int findSongIndex(int pageIndex, int trackIndex) {
        int songIndex = -1;
        if (bookData != null && bookData.getBookaudio() != null && bookData.getBookaudio().getBookitem() != null) {
            if (playList != null && playList.getSongs() != null) {
                for (int i = 0; i < playList.getSongs().size(); i++) {
                    if (playList.getSongs().get(i).getPath().contains(bookData.getBookpage().get(pageIndex).getTrack_info().get(trackIndex).getMp3name())) {
                        songIndex = i;
                        break;
                    }
                }
            }
        } else {
            return songIndex;
        }

        return songIndex;

    }

    /**
     * Does nothing unless playback and playlist exist, the index is within the list and the start
     * time is at least 0. A different song is loaded with its play progress set to the start time;
     * the song already loaded is simply sought. Both paths then reapply the stored speed.
     */
    public void playTrack(int index, int startTime) {
        if (playback != null && playList != null && playList.getSongs() != null && playList.getSongs().size() > index && index >= 0 && startTime >= 0) {
            //如果当前操作的音频，就是已经加载的音频，则不用重新加载
            if (playback.getPlayingSong() == null || !playback.getPlayingSong().getPath().equals(playList.getSongs().get(index).getPath())) {
                playback.pause();
                playList.getSongs().get(index).setPlayprogress(startTime);
                playback.play(playList, index);
                applyPlaySpeed();
            } else {
                playback.pause();
                playback.seekTo(startTime);
                playback.play();
                applyPlaySpeed();
            }
        }
    }

    /**
     * Returns the pager position, not the printed page number.
     */
    public int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * The first call sets the range start and shows the step 2 tip; the second sets the end,
     * swapping the two if the end is earlier, e.g. taps on 12 then 9 give start 9 and end 12. Once
     * both are set, further calls do nothing until the repeat button clears them.
     */
    public void setFuduPoint(int trackId) {
        if (fuduStartTrack < 0) {
            fuduStartTrack = trackId;
            fuduTips.setVisibility(View.VISIBLE);
            fuduTips.setBackgroundColor(getResources().getColor(R.color.cornflowerblue));
            fuduTips.setText("第2步：请点击选择复读终点区域");
        } else if (fuduEndTrack < 0) {
            fuduEndTrack = trackId;
            if (fuduEndTrack < fuduStartTrack) {
                fuduEndTrack = fuduStartTrack;
                fuduStartTrack = trackId;
            }

            fuduTips.setVisibility(View.GONE);
            // currentTrackId must point at the range start before playback begins, since the
            // progress handler times the range from that id.
            currentTrackId = fuduStartTrack;
            playFuduStartTrack();   //跳转到第一个复读音频，并开始播放
            playMode = 2;
            fuduActive = false;
            boomMenu.setVisibility(View.GONE);
            playPauseIcon.setVisibility(View.VISIBLE);
            playPauseIcon.setImageResource(R.mipmap.vector_pause);
            stopReadText.setVisibility(View.VISIBLE);

            //发送事件，结束设置复读
            SetFuduBean bean = new SetFuduBean();
            bean.setSettingFudu(false);
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * Finds the track with id fuduStartTrack, then the first playlist song whose path contains its
     * mp3 name, and plays it from the track's start, turning the pager to that page when needed.
     */
    private void playFuduStartTrack() {
        for (int i = 0; i < bookData.getBookpage().size(); i++) {
            for (int j = 0; j < bookData.getBookpage().get(i).getTrack_info().size(); j++) {
                if (bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_id() == fuduStartTrack) {
                    //找到具体的音频对应于playlist的index
                    for (int m = 0; m < playList.getSongs().size(); m++) {
                        if (playList.getSongs().get(m).getPath().contains(bookData.getBookpage().get(i).getTrack_info().get(j).getMp3name())) {
                            int nowPlayTime = (int) (Float.parseFloat(bookData.getBookpage().get(i).getTrack_info().get(j).getTrack_austart()) * 1000);
                            playTrack(m, nowPlayTime);
                            if (i != viewPager.getCurrentItem()) {
                                viewPager.setCurrentItem(i, true);
                            }
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Umeng analytics session tracking; onResume and onPause must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Pauses audio, unregisters the callback, unbinds the service and drops the rx bus
     * subscription; all steps share one try, so an exception in an earlier step skips the later
     * ones.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (playback != null && playback.isPlaying()) {
                playback.pause();
            }
            if (playback != null) {
                playback.unregisterCallback(this);
            }

            if (playConnection != null) {
                unbindService(playConnection);
            }
            com.lorleno.selvenix.rxbus.EventBus.getInstance().unSubscribe(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates one FragmentNmhRead per book page, passing the position, bookId, subDataName and the
     * page bean itself. The page bean is cast to Serializable for the bundle; if building the
     * fragment throws, the exception is printed and null is returned.
     */
    private class ReadPagerAdapter extends FragmentStatePagerAdapter {
        public ReadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return bookData.getBookpage().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bookData.getBookpage().get(position).getPage_name();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("bookId", bookId);
                bundle.putString("subDataName", subDataName);
                bundle.putSerializable("pageData", (Serializable) bookData.getBookpage().get(position));

                fragment = FragmentNmhRead.newInstance(bundle);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return fragment;
        }
    }

    /**
     * The playback callbacks are left empty; track timing is driven by ProgressEvent instead.
     */
    @Override
    public void onSwitchPrevious(@Nullable Song song) {

    }

    @Override
    public void onSongChanged(@Nullable Song song) {

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {

    }

    @Override
    public void onComplete(@Nullable Song song) {

    }


    /**
     * Lets other code follow each audio progress tick on the main thread.
     */
    public interface OnNmhMp3Tick {
        void onTick(ProgressEvent event);
    }

    /***
     * 从图片名称解析出来页面页码
     */
    private int parsePageNum(String pageName) {
        // Takes the text between the last underscore and the last dot, e.g. "unit3_page_07.png"
        // gives "07" and so 7. The result is -1 when there is no underscore or dot, the dot comes
        // before the underscore, or the text is not a number, e.g. "p_.jpg".
        int pageNum = -1;
        int beginIndex = pageName.lastIndexOf("_");
        int endIndex = pageName.lastIndexOf(".");
        if (beginIndex >= 0 && endIndex >= 0 && endIndex > beginIndex) {
            try {
                pageNum = Integer.valueOf(pageName.substring(beginIndex + 1, endIndex));
            } catch (Exception e) {

            }
        }
        return pageNum;
    }

    /**
     * The stored speed is a step count; values below -4 are reset to 0 and saved back. Negative
     * steps slow playback by 5% each and others speed it up by 8% each, e.g. -4 gives 0.8, 0 gives
     * 1.0 and 3 gives 1.24; there is no upper limit.
     */
    public void applyPlaySpeed() {
        int speed = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.PLAY_SPEED);
        if (speed < -4) {
            speed = 0;
            PrefUtil.putInt(currentActivity.getApplicationContext(), PrefKeys.PLAY_SPEED, speed);
        }

        LogUtil.log("=====setplaySpeedaaa================" + speed);
        if (speed < 0) {
            playback.setSpeed(1 + speed * 0.05f, true);
        } else {
            playback.setSpeed(1 + speed * 0.08f, true);
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast.
     */
    private long lastBackPressTime = 0;

    /**
     * While the contents panel is open, any key only closes it and is consumed. Otherwise back
     * must be pressed twice within 2000 ms to finish, e.g. presses at t and t+1500 exit, while a
     * second press at t+2500 just shows the toast again. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (muluLayout.getVisibility() == View.VISIBLE) {
            muluLayout.setVisibility(View.GONE);
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出当前点读", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
