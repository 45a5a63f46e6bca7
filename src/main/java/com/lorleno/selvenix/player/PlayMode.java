/*
 * One value is kept per play list and read when a song ends.
 */
package com.lorleno.selvenix.player;

/**
 * What the player does when a song ends: SINGLE plays it again until the repeat count is reached,
 * SINGLE_STOP stops, LOOP goes on round the list, LIST goes on to the end of the list.
 */
public enum PlayMode {
    /**
     * Any value other than SINGLE, LOOP and LIST ends playback at the song's end.
     */
    SINGLE, SINGLE_STOP, LOOP, LIST
}
