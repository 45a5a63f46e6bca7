/*
 * The names of settings stored through PrefUtil. SettingDialog reads and writes AUTO_PLAY, with
 * true as the default there.
 */
package com.lorleno.selvenix.nmh.config;

/**
 * Keys of the picture-book reader's settings kept with {@link com.lorleno.selvenix.util.PrefUtil}.
 */
public class NmhPrefKeys {
    /** Whether a page's first track plays when the page is turned to in point-reading mode. */
    public static final String AUTO_PLAY = "nmh_auto_play";
    /** How many tracks have ended in point-reading mode, for the one-time tip. */
    public static final String TIP_COUNT = "nmh_tip_count";
    public static final String TIP_SHOWN = "nmh_tip_shown";
}
