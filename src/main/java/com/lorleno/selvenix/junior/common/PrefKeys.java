/*
 * Holds only string constants, the names under which settings are stored, so changing a value
 * loses whatever was saved under the old name.
 */
package com.lorleno.selvenix.junior.common;

/**
 * Keys of the reader settings kept with {@link com.lorleno.selvenix.util.PrefUtil}.
 */
public class PrefKeys {
    /**
     * Both separators hold the same value, so a key built with either one comes out the same.
     */
    public static final String BOOK_VERSION_SEPARATOR = "_";
    public static final String SEPARATOR = "_";
    public static final String FONT_SIZE = "font_size";
    public static final String FONT_TYPE = "font_type";
    public static final String PLAY_SPEED = "play_speed";
    public static final String PLAY_STYLE = "play_style";
    public static final String READ_TIP_SHOWN = "read_tip_shown";
    public static final String REPEAT_COUNT = "repeat_count";
    public static final String SPEED = "speed";
    public static final String SPEED_TIP_SHOWN = "speed_tip_shown";
    public static final String SWITCH_TIP_SHOWN = "switch_tip_shown";
    public static final String TEXT_ZOOM_KEY = "text_zoom_key";
    public static final String TIME_LIMIT = "time_limit";
    public static final String WEB_TEXT_SIZE = "web_text_size";
    public static final String ENGLISH_DETAIL_TIP = "english_detail_tip";
}
