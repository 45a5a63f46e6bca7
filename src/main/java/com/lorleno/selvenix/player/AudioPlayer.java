/*
 * A process-wide singleton that owns one MediaPlayer, created on first use. Each play() resets it
 * and loads the new address, so a new sound cuts off the previous one. The player starts once
 * async preparation completes.
 */
package com.lorleno.selvenix.player;

import android.media.MediaPlayer;

import com.lorleno.selvenix.junior.common.LogUtil;

/**
 * Plays short sounds by address (a word or sentence read out), one at a time, beside PlayService.
 */
public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(String url) {
        try {
            if (player == null) {
                // The prepared listener is attached once, when the player is made; it starts every
                // source prepared later.
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
            // reset() stops any current sound and returns the player to idle, which setDataSource
            // requires.
            player.reset();
            player.setDataSource(url);
            // prepareAsync returns at once; a network address buffers off the caller's thread.
            player.prepareAsync();
        } catch (Exception e) {
            // A bad address or a state error is only logged; the caller gets no result.
            LogUtil.log("sound failed: " + url + " " + e);
        }
    }
}
