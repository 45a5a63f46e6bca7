/*
 * Shows one book page and links its tracks to the reader activity's player. The image comes from
 * the book directory under the MD5 file name SignUtil gives the page. Tracks are rectangles in
 * fractions of the image (0 to 1), and a single view, trackMark, is laid over the matching part of
 * the image wherever it is displayed. Only the fragment set as reader.tickListener follows
 * playback. It becomes that listener when it is the current page at creation, or when a
 * CleanChineseBean names its position.
 */
package com.lorleno.selvenix.nmh.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.NmhBookBean;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.nmh.activity.NmhMainActivity;
import com.lorleno.selvenix.nmh.bean.CleanChineseBean;
import com.lorleno.selvenix.nmh.bean.SetFuduBean;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvenix.lldd.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * One page of the picture book: its image, which can be zoomed, with its tracks as areas given in
 * parts of the image's width and height. A tap on a track plays it, or makes it the repeat's start
 * or end while those are chosen; a tap elsewhere shows or hides the title bar. The track playing
 * is marked on the page.
 */
@ContentView(R.layout.fragment_nmh_read)
public class FragmentNmhRead extends BaseFragment implements NmhMainActivity.OnNmhMp3Tick {

    @ViewInject(R.id.iv_page)
    private PhotoView pageView;
    @ViewInject(R.id.view_track)
    private View trackMark;

    private NmhMainActivity reader;
    private int position;
    private NmhBookBean.Bookpage pageData;
    private NmhBookBean.Track_info markedTrack;

    public static Fragment newInstance(Bundle argument) {
        FragmentNmhRead fragment = new FragmentNmhRead();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity comes from BaseFragment; the cast assumes this fragment is only hosted by
        // NmhMainActivity.
        reader = (NmhMainActivity) activity;
        position = getArguments().getInt("pos");
        pageData = (NmhBookBean.Bookpage) getArguments().getSerializable("pageData");
        String image = getArguments().getString("subDataName") + "/" + SignUtil.encodeName(pageData.getPage_name(), SignUtil.getKey());
        ImageLoader.getInstance().displayImage("file://" + image, pageView);
        // Taps outside the image go straight to the reader's view-tap listener; taps on the image
        // go to onPageTap below.
        pageView.setOnViewTapListener(reader.photoTapListener);
        pageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                onPageTap(x, y);
            }
        });
        pageView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // Zooming or panning moves the image, so the mark is placed again from the new
                // display rect.
                showMark(markedTrack);
            }
        });
        // Only the page that is current when created takes the ticks now; the other pages wait for
        // a CleanChineseBean naming them.
        if (position == reader.getCurrentPageIndex()) {
            reader.tickListener = this;
        }
        // Registration here is paired with unregistering in onDestroyView, so a page with no view
        // gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private List<NmhBookBean.Track_info> tracks() {
        // A page with no track info gives an empty list, so loops and indexOf need no null check.
        return pageData.getTrack_info() != null ? pageData.getTrack_info() : new ArrayList<NmhBookBean.Track_info>();
    }

    private void onPageTap(float x, float y) {
        for (NmhBookBean.Track_info track : tracks()) {
            // x and y are fractions of the image, compared inclusively. For example, (0.30, 0.52)
            // hits a track spanning 0.25 to 0.40 across and 0.50 to 0.60 down. The first matching
            // track wins.
            if (x >= track.getTrack_left() && x <= track.getTrack_right() && y >= track.getTrack_top() && y <= track.getTrack_bottom()) {
                showMark(track);
                // While the repeat's start and end are being chosen, a tap chooses a point and
                // nothing plays.
                if (reader.fuduActive) {
                    reader.setFuduPoint(track.getTrack_id());
                } else {
                    play(track);
                }
                return;
            }
        }
        // A tap on the image that hits no track is passed on like a tap beside it, with x and y as
        // fractions.
        reader.photoTapListener.onViewTap(null, x, y);
    }

    /** Plays the track's file from the track's start; the reader's ticks then follow it. */
    private void play(NmhBookBean.Track_info track) {
        // The track's index within this page, together with the page position, is what the reader
        // maps to a song index.
        int song = reader.findSongIndex(position, tracks().indexOf(track));
        // Nothing plays before the player is bound or when no song matches.
        if (reader.playback == null || song < 0) {
            return;
        }
        // The track id is set before playing so that the next onTick finds this track.
        reader.currentTrackId = track.getTrack_id();
        // Track start is in seconds as text and the player wants milliseconds: "2.35" becomes
        // 2350.
        reader.playTrack(song, (int) (Float.parseFloat(track.getTrack_austart()) * 1000));
        reader.showPauseIcon();
    }

    private void showMark(NmhBookBean.Track_info track) {
        // The track is kept even when the rect is null, so the next matrix change can still place
        // the mark.
        markedTrack = track;
        RectF rect = pageView.getDisplayRect();
        if (track == null || rect == null) {
            trackMark.setVisibility(View.GONE);
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trackMark.getLayoutParams();
        // Fractions are scaled to the displayed rect. With left 40, width 1000 and track_left
        // 0.25, the margin is 40 + 250 = 290 px. Casting to int truncates.
        params.leftMargin = (int) (rect.left + rect.width() * track.getTrack_left());
        params.topMargin = (int) (rect.top + rect.height() * track.getTrack_top());
        params.width = (int) (rect.width() * (track.getTrack_right() - track.getTrack_left()));
        params.height = (int) (rect.height() * (track.getTrack_bottom() - track.getTrack_top()));
        trackMark.setLayoutParams(params);
        trackMark.setVisibility(View.VISIBLE);
    }

    /** The page shown marks the track playing, if it is on this page. */
    @Override
    public void onTick(ProgressEvent event) {
        NmhBookBean.Track_info playing = null;
        // A loop with no break, so if two tracks share the id, the last one is marked. No match
        // clears the mark.
        for (NmhBookBean.Track_info track : tracks()) {
            if (track.getTrack_id() == reader.currentTrackId) {
                playing = track;
            }
        }
        showMark(playing);
    }

    /** Every other page clears its mark; the page turned to follows the player, and plays its first track if auto play is on. */
    @Subscribe
    public void onEvent(CleanChineseBean bean) {
        if (bean.getNotClenPage() != position) {
            showMark(null);
            return;
        }
        reader.tickListener = this;
        // Auto play also needs reader.playMode to be 0, no repeat choice under way, and at least
        // one track on the page.
        if (reader.autoPlayEnabled && reader.playMode == 0 && !reader.fuduActive && !tracks().isEmpty()) {
            showMark(tracks().get(0));
            play(tracks().get(0));
        }
    }

    /** A new choice of the repeat's start and end clears the mark. */
    @Subscribe
    public void onEvent(SetFuduBean bean) {
        if (bean.isSettingFudu()) {
            showMark(null);
        }
    }
}
