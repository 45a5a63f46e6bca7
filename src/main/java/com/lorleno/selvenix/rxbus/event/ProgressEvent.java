/*
 * Immutable snapshot of playback position and length, both fixed at construction, so a subscriber
 * can keep it without it changing.
 */
package com.lorleno.selvenix.rxbus.event;

/**
 * Where the player is in the song playing, and its length, both in ms.
 */
public class ProgressEvent {
    private final int progress;
    private final int duration;

    public ProgressEvent(int progress, int duration) {
        this.progress = progress;
        this.duration = duration;
    }

    public int getProgress() {
        return progress;
    }

    public int getDuration() {
        return duration;
    }
}
