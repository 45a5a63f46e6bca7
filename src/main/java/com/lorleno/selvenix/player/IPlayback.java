/*
 * The playback contract the screens use, with a set of listener hooks. Screens call play, pause,
 * seek and speed methods, and register a Callback to hear about song changes, completion, status
 * and errors. Progress is not a callback; it goes out as ProgressEvents on the event bus.
 */
package com.lorleno.selvenix.player;

import com.lorleno.selvenix.player.modle.PlayList;
import com.lorleno.selvenix.player.modle.Song;

/**
 * The player the screens bind to (PlayService). Its position goes out on the event bus as
 * ProgressEvents while it plays.
 */
public interface IPlayback {

    /** Plays the list from the song at index, starting at that song's play progress. */
    void play(PlayList list, int index);

    /** Goes on with the song paused, from where it stands. */
    void play();

    /**
     * Has no effect when nothing is playing.
     */
    void pause();

    boolean isPlaying();

    /**
     * Moves to progress in milliseconds within the current song.
     */
    void seekTo(int progress);

    /** Playback speed, 1 for normal; kept for the songs that follow. */
    void setSpeed(float speed, boolean keep);

    PlayList getPlayList();

    /** The song playing or last played; a song with an empty path before any. */
    Song getPlayingSong();

    /**
     * Adding the same callback twice keeps one entry.
     */
    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    /** What the player tells the screens; each screen takes the events it needs. */
    interface Callback {
        /**
         * Each hook has an empty default body, so a screen overrides only the events it needs.
         */
        default void onSongChanged(Song song) {
        }

        default void onSwitchPrevious(Song song) {
        }

        default void onComplete(Song song) {
        }

        default void onPlayStatusChanged(boolean isPlaying) {
        }

        default void onPlayError(Song song) {
        }

        default void onSongUpdated(Song song) {
        }
    }
}
