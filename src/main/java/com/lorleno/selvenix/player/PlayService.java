/*
 * The one MediaPlayer, the play list and the speed live here, and all calls come on the main
 * thread through the Handler. play(list, index) stores the list, resets the repeat count, starts
 * the song and arms the sleep timer. Each start or stop passes through playStatusChanged, which
 * keeps exactly one tick chain posting progress while playing. At each song's end, onCompletion
 * chooses to replay, move on or stop.
 */
package com.lorleno.selvenix.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.ProgressEvent;
import com.lorleno.selvenix.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the readers' lessons with MediaPlayer, bound by the screens through PlayBinder. While it
 * plays it posts a ProgressEvent five times a second. At a song's end the list's play mode decides
 * what follows; the repeat count and the sleep time come from the reader settings.
 */
public class PlayService extends Service implements IPlayback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * The tick period in milliseconds: 200 ms gives five progress events a second.
     */
    private static final int TICK = 200;
    /** The screen that started what is playing, to go back to it. */
    private static Intent playingIntent;

    public class PlayBinder extends Binder {
        public IPlayback getPlayback() {
            return PlayService.this;
        }
    }

    private final PlayBinder binder = new PlayBinder();
    private final List<Callback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler();
    private MediaPlayer player;
    private PlayList playList;
    private float speed = 1f;
    /**
     * How many times the current song has ended under SINGLE mode; play(list, index) resets it.
     */
    private int timesPlayed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The chain stops itself: once the player stops, no more ticks are posted.
            if (isPlaying()) {
                EventBus.getInstance().post(new ProgressEvent(player.getCurrentPosition(), player.getDuration()));
                handler.postDelayed(this, TICK);
            }
        }
    };

    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            // When the sleep time runs out, the player pauses.
            pause();
        }
    };

    public static void setPlayingIntent(Intent intent) {
        playingIntent = intent;
    }

    public static Intent getPlayingIntent() {
        return playingIntent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Clears both runnables, the tick and the sleep timer, so none runs after the player is
        // released.
        handler.removeCallbacksAndMessages(null);
        if (player != null) player.release();
        player = null;
        super.onDestroy();
    }

    @Override
    public void play(PlayList list, int index) {
        playList = list;
        // A new list starts the repeat count from zero.
        timesPlayed = 0;
        start(index);
        int minutes = PrefUtil.getInt(this, PrefKeys.TIME_LIMIT);
        // Any earlier timer is cancelled first, so only one sleep is pending. A limit of 0 or less
        // sets none.
        handler.removeCallbacks(sleep);
        // The long literal keeps minutes times 60000 from overflowing: 30 minutes is 1,800,000 ms.
        if (minutes > 0) handler.postDelayed(sleep, minutes * 60000L);
    }

    @Override
    public void play() {
        if (player != null && !isPlaying()) {
            player.start();
            // Speed is set after start because applySpeed works only while playing.
            applySpeed();
            playStatusChanged(true);
        }
    }

    private void start(int index) {
        // The index is stored before loading, so getPlayingSong names this song even if loading
        // fails.
        playList.setPlayingIndex(index);
        Song song = playList.getSongs().get(index);
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
            }
            player.reset();
            player.setDataSource(song.getPath());
            // prepare() blocks until the source is ready, so seekTo and start can follow at once.
            player.prepare();
            // Resumes at the song's saved progress; onCompletion resets it to 0, so a replay
            // starts at the beginning.
            player.seekTo(song.getPlayprogress());
            player.start();
            applySpeed();
        } catch (Exception e) {
            LogUtil.log("play failed: " + song.getPath() + " " + e);
            // Callbacks are notified from a copy, so a callback may unregister itself while
            // handling the event.
            for (Callback c : new ArrayList<>(callbacks)) c.onPlayError(song);
            return;
        }
        for (Callback c : new ArrayList<>(callbacks)) c.onSongChanged(song);
        playStatusChanged(true);
    }

    private void playStatusChanged(boolean playing) {
        // The old tick is removed before a new one is posted, so repeated calls never run two
        // chains.
        handler.removeCallbacks(tick);
        if (playing) handler.post(tick);
        for (Callback c : new ArrayList<>(callbacks)) c.onPlayStatusChanged(playing);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Song song = getPlayingSong();
        int index = playList.getPlayingIndex();
        int count = PrefUtil.getInt(this, PrefKeys.REPEAT_COUNT);
        PlayMode mode = playList.getPlayMode();
        song.setPlayprogress(0);
        // The pre-increment counts the end that just happened. With a repeat count of 3, the first
        // and second ends replay, and the third (3 < 3 fails) reaches the last branch and stops. A
        // count of 0 or 1 plays once.
        if (mode == PlayMode.SINGLE && ++timesPlayed < count) {
            start(index);
        } else if (mode == PlayMode.LOOP) {
            // LOOP wraps around: in a 5-song list, index 4 moves on to 0.
            start((index + 1) % playList.getNumOfSongs());
        } else if (mode == PlayMode.LIST && index + 1 < playList.getNumOfSongs()) {
            start(index + 1);
        } else {
            playStatusChanged(false);
            for (Callback c : new ArrayList<>(callbacks)) c.onComplete(song);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (Callback c : new ArrayList<>(callbacks)) c.onPlayError(getPlayingSong());
        playStatusChanged(false);
        // Returning true marks the error handled, so MediaPlayer won't call onCompletion after it.
        return true;
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            player.pause();
            playStatusChanged(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(int progress) {
        if (player != null) player.seekTo(progress);
    }

    @Override
    public void setSpeed(float speed, boolean keep) {
        // keep false changes only the song now playing; start() reapplies the kept speed, so the
        // next song goes back to it.
        if (keep) this.speed = speed;
        applySpeed(speed);
    }

    private void applySpeed() {
        applySpeed(speed);
    }

    private void applySpeed(float value) {
        try {
            // A speed that can't be applied is logged and playback goes on at its current speed.
            if (isPlaying()) player.setPlaybackParams(player.getPlaybackParams().setSpeed(value));
        } catch (Exception e) {
            LogUtil.log("speed not set: " + e);
        }
    }

    @Override
    public PlayList getPlayList() {
        return playList;
    }

    @Override
    public Song getPlayingSong() {
        // Before any play, or with an index out of range, an empty Song is returned, so callers
        // never get null.
        if (playList == null || playList.getPlayingIndex() < 0 || playList.getPlayingIndex() >= playList.getNumOfSongs()) {
            return new Song();
        }
        return playList.getSongs().get(playList.getPlayingIndex());
    }

    @Override
    public void registerCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }
}
