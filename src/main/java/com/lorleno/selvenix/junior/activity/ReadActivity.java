/*
 * Shows one unit of a book as swipeable pages and drives its audio through a bound PlayService.
 * onCreate parses the book JSON from the intent extras. It builds pages from the unit's bookitem
 * or worditem data, depending on readType. It then subscribes to ProgressEvent for the progress
 * bar, builds a PlayList of per-page MP3 paths and binds the service. The service reports song
 * changes, completions and play status back through the IPlayback.Callback methods, which keep the
 * current page, play icon and progress bar in step. The isTwoways flag switches the fragment type,
 * the progress formula and end-of-list handling, and everything registered is released in
 * onDestroy.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.ComponentName;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseFragment;
import com.selvenix.lldd.base.BaseFragmentActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.ItemPlayEvent;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.EventMsg.ReadDetailBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.fragment.FragmentRead2;
import com.lorleno.selvenix.junior.fragment.FragmentTwowaysRead2;
import com.lorleno.selvenix.junior.widget.FileUtil;
import com.lorleno.selvenix.junior.widget.SignUtil;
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
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/*****************************************************************************************************************
 * 功能模块介绍
 * 1.书籍详情展示
 * 2.MP3播放
 *******************************************************************************************************************/
public class ReadActivity extends BaseFragmentActivity implements IPlayback.Callback {

	/**
	 * Views are bound by xUtils injection from the layout ids, so they are only usable after
	 * setContentView in onCreate.
	 */
	@ViewInject(R.id.view_pager)
	public ViewPager viewPager;
	@ViewInject(R.id.tablayout)
	public SlidingTabLayout tabLayout;
	@ViewInject(R.id.iv_zhen)
	public ImageView ivZhen;
	@ViewInject(R.id.iv_play)
	public ImageView ivPlay;
	@ViewInject(R.id.goods_progress_bg)
	public ImageView progressBg;
	@ViewInject(R.id.goods_progress_fg)
	public ImageView progressFg;
	@ViewInject(R.id.tv_jiangjie)
	public TextView tvExplain;
	@ViewInject(R.id.tv_lianxi)
	public TextView tvPractice;
	@ViewInject(R.id.lt_backtop)
	public LinearLayout backTopLayout;
	/**
	 * Index of the page the user is on; kept up to date by the pager listener in initPages and
	 * sent as "pos" to ReadDetailActivity and in ItemPlayEvent.
	 */
	public int currentPosition = 0;

	private ReadPagerAdapter pagerAdapter;
	/**
	 * One entry per pager page, copied from the selected unit in initPages; its size is the
	 * adapter's page count.
	 */
	private ArrayList<BookJsonBean.BookData> bookDataList = new ArrayList<>();
	private BookJsonBean bookJsonBean = null;
	/**
	 * Index of the unit inside getBookitem() or getWorditem(), chosen by readType; it is read from
	 * the intent and defaults to 0.
	 */
	private int unitPos = 0;
	/**
	 * Directory prefix joined with "/" to every encoded MP3 and text file name, and matched with
	 * contains() against playing paths in twoways mode.
	 */
	private String subStr;
	private int readType = 0;   //0：课文;1：要求背诵
	private boolean isShowChinese = false;
	/**
	 * When true, pages use FragmentTwowaysRead2, no local PlayList is built, and progress is
	 * measured in songs rather than in time.
	 */
	private boolean isTwoways = false;
	public IPlayback playback = null;        //音乐服务播放器
	/**
	 * List of this unit's MP3 paths in page order; it stays null in twoways mode and is compared
	 * against the service's list to tell if the service is playing this unit.
	 */
	public PlayList playList = null;
	/**
	 * 播放器连接器
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// Registering the callback first means later song and status changes reach this
				// activity; the current state is then read once to sync the icon.
				playback = ((PlayService.PlayBinder) service).getPlayback();
				if (playback != null) {
					//====当前播放器播放状态
					playback.registerCallback(ReadActivity.this);
					isPlaying = playback.isPlaying();

					updatePlayIcon(playback.isPlaying());
					// The page is moved only when the service list has the same size as ours and
					// the playing path equals our path at the playing index, i.e. the service is
					// playing this unit; e.g. service at index 2 while the user is on page 0 moves
					// the pager to page 2.
					if (playback.getPlayList() != null && playList != null) {
						if (playback.getPlayList().getSongs().size() == playList.getSongs().size()) {
							if (playback.isPlaying() && currentPosition != playback.getPlayList().getPlayingIndex()) {
								if (playback.getPlayingSong().getPath().equals(playList.getSongs().get(playback.getPlayList().getPlayingIndex()).getPath())) {
									viewPager.setCurrentItem(playback.getPlayList().getPlayingIndex(), true);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so other callbacks' null checks skip the player after the service goes away.
			playback = null;
		}
	};
	private List<ReadDetailBean> readDetailList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_read);
		setTitle(getIntent().getStringExtra("title"));
		// bookJsonBean stays null if the extra is missing, and then no pages are created.
		bookJsonBean = GsonHolder.getInstance().getGson().fromJson(getIntent().getStringExtra("bookJsonStr"), BookJsonBean.class);
		unitPos = getIntent().getIntExtra("unitPos", 0);
		subStr = getIntent().getStringExtra("subStr");
		readType = getIntent().getIntExtra("readType", 0);
		// The default here is true, unlike the field's initial false, so a caller that omits the
		// extra gets Chinese shown.
		isShowChinese = getIntent().getBooleanExtra("isShowChinese", true);
		isTwoways = getIntent().getBooleanExtra("isTwoways", false);
		if (bookJsonBean != null) {
			initPages();
		}
		// Subscription, play list and binding come after the pages exist, because the service
		// callbacks can move the pager as soon as it connects.
		subscribeProgress();
		//初始化播放列表
		buildPlayList();
		//绑定播放服务
		Intent playService = new Intent(currentActivity, PlayService.class);
		bindService(playService, serviceConnection, BIND_AUTO_CREATE);
		showSpeedTip();
	}

	/**
	 * 语速设定提示
	 */
	private void showSpeedTip() {
		// The tip appears only once, for a non-zero stored speed between -4 and 4; the flag is
		// saved before the dialog so it never repeats, even if the dialog is closed another way.
		int mSpeed = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.SPEED);
		boolean isShow = PrefUtil.getBoolean(currentActivity, PrefKeys.SPEED_TIP_SHOWN);
		if (mSpeed >= -4 && mSpeed <= 4 && mSpeed != 0 && !isShow) {
			PrefUtil.putBoolean(currentActivity, PrefKeys.SPEED_TIP_SHOWN, true);
			AlertDialog.Builder adb = new AlertDialog.Builder(ReadActivity.this.currentActivity);
			adb.setTitle("友情提示");
			adb.setMessage("检测到您当前语速为" + (mSpeed > 0 ? "偏快" : "偏慢") + "语速，可点击右下角设置按钮调节语速哦！");
			adb.setPositiveButton("我知道啦", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			adb.show();
		}
	}

	/**
	 * 播放器播放进度订阅
	 */
	private void subscribeProgress() {
		// Latest-wins backpressure drops stale progress ticks, and results are delivered on the
		// main thread because they resize a view.
		EventBus.getInstance().addSubscription(this, EventBus.getInstance().toObservable(ProgressEvent.class).onBackpressureLatest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ProgressEvent>() {
			@Override
			public void call(ProgressEvent event) {
				try {
					if (isTwoways) {
						if (playback != null && playback.getPlayList() != null) {
							// Twoways progress counts finished songs: playing index 2 of 5 songs
							// gives (2+1)/5 = 0.6. Index -1 yields 0 and is skipped.
							int current = playback.getPlayList().getPlayingIndex() + 1;
							int total = playback.getPlayList().getNumOfSongs();
							if (current > 0 && total > 0) {
								updateProgress(current * 1.0f / total);
							}
						}
					} else {
						// Normal mode uses time played over duration within the current song.
						updateProgress(event.getProgress() * 1.0f / event.getDuration());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * 初始化播放列表
	 */
	private void buildPlayList() {
		// Twoways mode leaves playList null, so the song-in-list checks elsewhere are bypassed.
		if (!isTwoways) {   //非双向文件播放时
			playList = new PlayList();
			List<Song> songList = new ArrayList<>();
			if (readType == 0) { //课文
				for (int i = 0; i < bookJsonBean.getBookitem().get(unitPos).getData().size(); i++) {
					Song song = new Song();
					// Each page's MP3 path is subStr plus the name encoded with SignUtil's key;
					// the same formula is used in oniv_zhenClick, so the paths match for
					// comparison.
					song.setPath(subStr + "/" + (SignUtil.encodeName(bookJsonBean.getBookitem().get(unitPos).getData().get(i).getMp3name(), SignUtil.getKey())));
					songList.add(song);
				}
			} else if (readType == 1) {  //要求背诵
				for (int i = 0; i < bookJsonBean.getWorditem().get(unitPos).getData().size(); i++) {
					Song song = new Song();
					song.setPath(subStr + "/" + (SignUtil.encodeName(bookJsonBean.getWorditem().get(unitPos).getData().get(i).getMp3name(), SignUtil.getKey())));
					songList.add(song);
				}
			}
			// Any readType other than 0 or 1 leaves an empty song list.
			playList.setSongs(songList);
		}
	}

	/**
	 * 进度条更新方法
	 *
	 * @param progress 进度百分比
	 */
	public void updateProgress(float progress) {
		try {
			ViewGroup.LayoutParams para = progressFg.getLayoutParams();
			// Width of the foreground bar is the background width scaled by progress (0 to 1).
			double width = progressBg.getWidth() * 1.0 * progress;
			// Any result above 0 and up to 1 pixel is raised to 1 so tiny progress stays visible:
			// width 300 at progress 0.002 gives 0.6, which becomes 1; progress 0.5 gives 150.
			para.width = ((width > 0 && width <= 1) ? 1 : (int) width);
			progressFg.setLayoutParams(para);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化数据
	 */
	protected void initPages() {
		tvExplain.setVisibility(View.GONE);
		tvPractice.setVisibility(View.GONE);
		backTopLayout.setVisibility(View.GONE);
		// Cleared first so a repeat call does not append a second copy of the unit's pages.
		bookDataList.clear();
		if (readType == 0) {   //课文
			if (StringUtil.isNotEmpty(bookJsonBean.getBookitem().get(unitPos).getExplainname())) {    //讲解有效
				tvExplain.setVisibility(View.VISIBLE);
				tvExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			}
			// The practice link is shown only when both the practice term and the practice unit
			// are 0 or more.
			if (bookJsonBean.getBookitem().get(unitPos).getPracterm() >= 0 && bookJsonBean.getBookitem().get(unitPos).getPracunit() >= 0) {
				tvPractice.setVisibility(View.VISIBLE);
				tvPractice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			}
			bookDataList.addAll(bookJsonBean.getBookitem().get(unitPos).getData());
			// A one-page unit hides the tab strip and shows the back-to-top layout instead.
			if (bookDataList.size() == 1) {
				tabLayout.setVisibility(View.GONE);
				backTopLayout.setVisibility(View.VISIBLE);
			}
		} else if (readType == 1) {//要求背诵
			bookDataList.addAll(bookJsonBean.getWorditem().get(unitPos).getData());
			if (bookDataList.size() == 1) {
				tabLayout.setVisibility(View.GONE);
				backTopLayout.setVisibility(View.VISIBLE);
			}
		}
		pagerAdapter = new ReadPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side alive beyond the visible one.
		viewPager.setOffscreenPageLimit(1);
		// setViewPager needs the adapter to be set already, since tab titles come from
		// getPageTitle.
		tabLayout.setViewPager(viewPager);
		tabLayout.notifyDataSetChanged();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//首次进入时显示切换播放界面的气泡提示
		ivZhen.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isTwoways && !PrefUtil.getBoolean(currentActivity.getApplicationContext(), PrefKeys.SWITCH_TIP_SHOWN)) {
						// The flag is written before showing, so the tip is attempted once, even
						// if the dialog then fails.
						PrefUtil.putBoolean(currentActivity.getApplicationContext(), PrefKeys.SWITCH_TIP_SHOWN, true);
						View tipView = getLayoutInflater().inflate(R.layout.layout_tip_text, null);
						((TextView) tipView.findViewById(R.id.tv_tips)).setText("点击此处可切换播放界面哦~");
						new EasyDialog(currentActivity)
								.setLayout(tipView)
								.setBackgroundColor(currentActivity.getResources().getColor(R.color.text_red2))
								.setLocationByAttachedView(ivZhen)
								.setGravity(0)
								.setAnimationAlphaShow(300, 0.0f, 1f)
								.setAnimationAlphaDismiss(300, 1f, 0.0f)
								.setTouchOutsideDismiss(true)
								.setMatchParent(false)
								.setMarginLeftAndRight(24, 24)
								.setOutsideColor(currentActivity.getResources().getColor(R.color.transparent))
								.show();
					}
				} catch (Exception e) {
					//提示弹窗失败时忽略
				}
			}
		});
	}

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

	@Override
	protected void onDestroy() {
		// In twoways mode playback is paused on exit only if the playing path lies under this
		// unit's subStr, so other audio is left alone.
		if (isTwoways && playback != null && playback.isPlaying() && playback.getPlayingSong() != null && playback.getPlayingSong().getPath().contains(subStr)) {//播放状态且是当前文件夹位置的，销毁时通知服务停止播放
			playback.pause();
		}
		try {
			// The callback is removed before unbinding so no callback reaches a destroyed
			// activity; all three cleanup steps share one try, so an early throw skips the rest.
			if (playback != null)
				playback.unregisterCallback(this);
			if (serviceConnection != null)
				unbindService(serviceConnection);
			EventBus.getInstance().unSubscribe(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// super.onDestroy runs last, after the player and bus references are released.
		super.onDestroy();
	}

	/**
	 * Builds page fragments from bookDataList; any exception while building yields a null
	 * fragment.
	 */
	private class ReadPagerAdapter extends FragmentPagerAdapter {
		public ReadPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return bookDataList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return bookDataList.get(position).getTitlename();
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment baseFragment = null;
			try {
				Bundle bundle = new Bundle();
				bundle.putInt("pos", position);
				bundle.putString("subStr", subStr);
				if (readType == 0) {
					// The Bundle passes the raw page data under "itermdata" together with the
					// unit's play delay, taken from the same list readType chose in initPages.
					bundle.putSerializable("itermdata", (Serializable) bookJsonBean.getBookitem().get(unitPos).getData().get(position));
					bundle.putInt("playdelaytime", bookJsonBean.getBookitem().get(unitPos).getPlaydelaytime());
				} else if (readType == 1) {
					bundle.putSerializable("itermdata", (Serializable) bookJsonBean.getWorditem().get(unitPos).getData().get(position));
					bundle.putInt("playdelaytime", bookJsonBean.getWorditem().get(unitPos).getPlaydelaytime());
				}
				bundle.putInt("readType", readType);
				bundle.putBoolean("isShowChinese", isShowChinese);
				// The fragment class follows isTwoways; both receive the same Bundle keys.
				if (isTwoways) {
					baseFragment = FragmentTwowaysRead2.newInstance(bundle);
					LogUtil.log("====isTwoways========");
				} else {
					baseFragment = FragmentRead2.newInstance(bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baseFragment;
		}
	}

	//播放回调
	@Override
	public void onSongChanged(Song song) {
		// Page following happens only in LOOP mode, outside twoways mode, and only for songs whose
		// path is in this unit's list.
		if (playback != null && playList != null && playback.getPlayList() != null && playback.getPlayList().getSongs() != null &&
				!isTwoways && playback.getPlayList().getPlayMode() == PlayMode.LOOP) {
			boolean isCurrentSongInList = false;
			for (int i = 0; i < playList.getSongs().size(); i++) {
				if (playList.getSongs().get(i).getPath().equals(song.getPath())) {
					isCurrentSongInList = true;
				}
			}
			// Both sides of the & are evaluated; the size check below keeps a playing index beyond
			// the page count from moving the pager.
			if (isCurrentSongInList & (currentPosition != playback.getPlayList().getPlayingIndex())) {
				if (bookDataList.size() > playback.getPlayList().getPlayingIndex()) {
					// The 500 ms delay moves the page after the song change; the index is read
					// again when the delay ends.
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

	/**
	 * Mirror of the player state, toggled at once by the play button and overwritten by
	 * onPlayStatusChanged when the service reports.
	 */
	private boolean isPlaying = false;

	@Override
	public void onComplete(Song song) {
		if (!isTwoways) { //非双向文件播放时
			// Normal mode fills the bar when a song ends.
			updateProgress(1);
		} else {
			if (isTwoways && playback != null && playback.getPlayList() != null && playback.getPlayList().getSongs() != null) {
				// Twoways end handling runs only when the finished song is the last in the
				// service's list and its path lies under subStr.
				if (playback.getPlayList().getPlayingIndex() == (playback.getPlayList().getNumOfSongs() - 1) && song != null && song.getPath().contains(subStr)) {
					//双向播放时，最后一个文件播放结束后按播放模式处理
					int playStatus = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.PLAY_STYLE);
					// Style 3 loops through pages: after 400 ms the pager advances with
					// wraparound, so with 3 pages, page 2 goes to (2+1)%3 = 0.
					if (playStatus == 3) {
						//循环播放
						LogUtil.log("========onComplete===当前单元循环=====");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (bookDataList.size() > 0 && viewPager != null) {
									viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % bookDataList.size(), true);
								}
							}
						}, 400);
						// The 900 ms delay lets the 400 ms page change land first, so the
						// ItemPlayEvent carries the new page index.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (bookDataList.size() > 0 && viewPager != null) {
									//通知播放当前页
									ItemPlayEvent itemPlayEvent = new ItemPlayEvent();
									itemPlayEvent.setPosition(viewPager.getCurrentItem() % bookDataList.size());
									itemPlayEvent.setType(0);
									EventBus.getInstance().post(itemPlayEvent);
								}
							}
						}, 900);
					} else {
						// Any other play style restarts the service's own list from index 0.
						playback.play(playback.getPlayList(), 0);
					}
				}
			}
		}
	}

	/**
	 * 判断当前正在播放的歌曲是否已经在播放列表中，双向文件播放不进行判断
	 *
	 * @return 是否在播放列表中
	 */
	private boolean isCurrentSongInList() {
		boolean isInList = false;
		if (playback != null && !isTwoways) {
			// Paths are trimmed before comparing, and the loop returns at the first match.
			if (StringUtil.isNotEmpty(playback.getPlayingSong().getPath())) {
				if (playList != null && StringUtil.isNotEmpty(playList.getSongs())) {
					for (int i = 0; i < playList.getSongs().size(); i++) {
						//判断当前播放歌曲是否已经在播放列表中
						if ((playback.getPlayingSong().getPath().trim()).equals((playList.getSongs().get(i).getPath().trim()))) {
							isInList = true;
							return isInList;
						}
					}
				}
			}
		}
		return isInList;
	}

	@Override
	public void onPlayStatusChanged(boolean isRunning) {
		if (isRunning) { //播放状态
			// The launching intent is handed to PlayService only while playing a song from this
			// unit's list.
			if (isCurrentSongInList()) {
				//当前播放的歌曲在播放列表中时更新服务的Intent
				PlayService.setPlayingIntent(getIntent());
			}
		}
		// The reported state overrides the value guessed by the play button click.
		isPlaying = isRunning;
		updatePlayIcon(isRunning);
	}

	@Override
	public void onSongUpdated(Song song) {

	}

	@Event(value = R.id.iv_zhen, type = View.OnClickListener.class)
	private void oniv_zhenClick(View v) {
		if (!isTwoways) {
			// Clicks are disabled while page files are parsed in the background; onCompleted and
			// onError turn them back on.
			ivZhen.setClickable(false);
			// Shared list, cleared here and then filled from the io thread; it is read only in
			// onCompleted, after every item has been mapped.
			readDetailList.clear();
			Observable
					.from(readType == 0 ? bookJsonBean.getBookitem().get(unitPos).getData() : bookJsonBean.getWorditem().get(unitPos).getData())
					.map(new Func1<BookJsonBean.BookData, String>() {
						@Override
						public String call(BookJsonBean.BookData book) {
							try {
								List<ReadItemBean> listReadBean = new ArrayList<>();
								listReadBean.clear();
								// For each page, the encoded text file is read from subStr,
								// decoded with SignUtil and parsed into items using the unit's
								// play delay.
								String textFileName = SignUtil.encodeName(book.getTextfile(), SignUtil.getKey());
								String text = SignUtil.decode(FileUtil.readFile(ReadActivity.this.subStr + "/" + textFileName));
								if (readType == 0) {  //课文
									listReadBean.addAll(StringUtil.parseReadItems(text, bookJsonBean.getBookitem().get(unitPos).getPlaydelaytime()));
								} else if (readType == 1) {  //要求背诵
									listReadBean.addAll(StringUtil.parseWordItems(text, bookJsonBean.getWorditem().get(unitPos).getPlaydelaytime()));
								}
								ReadDetailBean readDetail = new ReadDetailBean();
								readDetail.setReaddata(listReadBean);
								Song song = new Song();
								song.setPath(ReadActivity.this.subStr + "/" + SignUtil.encodeName(book.getMp3name(), SignUtil.getKey()));
								readDetail.setReadSong(song);
								readDetail.setSubtitle(book.getTitlename());
								// A page whose file fails to read or parse is skipped through the
								// catch, so the list can end up shorter than the page count.
								readDetailList.add(readDetail);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The empty string is discarded; the map step exists only for the side
							// effect of filling readDetailList.
							return "";
						}
					}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
				@Override
				public void onNext(String s) {

				}

				@Override
				public void onCompleted() {
					ivZhen.setClickable(true);
					try {
						Intent intent = new Intent(currentActivity, ReadDetailActivity.class);
						intent.putExtra("isShowBottom", false);
						intent.putExtra("isShowChinese", isShowChinese);
						// The current page is passed so the detail screen can open at the same
						// position.
						intent.putExtra("pos", currentPosition);
						intent.putExtra("title", getIntent().getStringExtra("title"));
						if (readType == 0) {
							intent.putExtra("datalist", (Serializable) readDetailList);
						} else if (readType == 1) {
							intent.putExtra("datalist", (Serializable) readDetailList);
						}
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable throwable) {
					ivZhen.setClickable(true);
				}
			});
		}
	}

	@Event(value = R.id.iv_setting, type = View.OnClickListener.class)
	private void oniv_settingClick(View v) {
		// Playback is paused before the settings screen opens.
		if (playback != null)
			playback.pause();
		startActivity(new Intent(currentActivity, BookSettingActivity.class));
	}

	@Event(value = R.id.tv_lianxi, type = View.OnClickListener.class)
	private void ontv_lianxiClick(View v) {
		Intent intent = new Intent(currentActivity, PraceticeActivity.class);
		// Practice unit and term come from the bookitem list, whatever readType is.
		intent.putExtra("unit", bookJsonBean.getBookitem().get(unitPos).getPracunit());
		intent.putExtra("term", bookJsonBean.getBookitem().get(unitPos).getPracterm());
		startActivity(intent);
	}

	@Event(value = R.id.tv_jiangjie, type = View.OnClickListener.class)
	private void ontv_jiangjieClick(View v) {
		if (bookJsonBean != null) {
			//跳转讲解界面
			Intent intent = new Intent(currentActivity, CoomonWebviewActivity.class);
			intent.putExtra("subStr", subStr);
			// type 0 and the explain name from the current bookitem entry tell the web view which
			// page to open under subStr.
			intent.putExtra("type", 0);
			intent.putExtra("explainname", bookJsonBean.getBookitem().get(unitPos).getExplainname());
			startActivity(intent);
		}
	}

	public void startRotateAnimation() {
		// The rotation resource is applied to ivZhen with a linear interpolator for an even spin
		// while playing.
		Animation operatingAnim = AnimationUtils.loadAnimation(currentActivity, R.anim.version_image_rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (operatingAnim != null) {
			ivZhen.startAnimation(operatingAnim);
		}
	}

	public void stopRotateAnimation() {
		ivZhen.clearAnimation();
	}

	@Event(value = R.id.iv_play, type = View.OnClickListener.class)
	private void oniv_playClick(View v) {
		// The local flag flips at once for a fast icon update; the service later confirms it
		// through onPlayStatusChanged.
		isPlaying = !isPlaying;
		updatePlayIcon(isPlaying);
		if (isPlaying) {
			//通知播放当前页
			ItemPlayEvent itemPlayEvent = new ItemPlayEvent();
			itemPlayEvent.setPosition(currentPosition);
			EventBus.getInstance().post(itemPlayEvent);
		} else if (playback != null) {
			// Pause goes straight to the player when it is connected.
			playback.pause();
		}

	}

	/**
	 * 更新播放状态指示
	 *
	 * @param isPlaying 是否播放中
	 */
	private void updatePlayIcon(boolean isPlaying) {
		// Playing shows the readplay icon and starts the ivZhen rotation; stopped shows readstop
		// and clears it.
		if (isPlaying) {
			ivPlay.setImageResource(R.mipmap.readplay);
			startRotateAnimation();
		} else {
			ivPlay.setImageResource(R.mipmap.readstop);
			stopRotateAnimation();
		}
	}
}
