/*
 * Static text helpers for the reader: null-tolerant cleanup of ids, addresses and text, a date
 * offset, word sound playback, and the parser that turns timed lesson text into sentence beans.
 * parseReadItems does the parsing. parseLrcLines and parseWordItems only copy or add fields to its
 * output, so all three share one line format and timing.
 */
package com.lorleno.selvenix.util;

import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.EventMsg.ReadYwenItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	/** The book server's address, for paths joined without a slash. */
	public static final String baseUrl = StorageUtil.BASE_URL + "/";
	public static boolean debugMode = false;

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}

	/** A server id ("12", "12.0", " 12") as a number; 0 when it is none. */
	public static int parseId(String id) {
		try {
			// Parsing as a double accepts "12.0". The cast drops any fraction ("12.9" gives 12)
			// and clamps values past the int range, while null, blank or non-numeric text falls to
			// 0.
			return (int) Double.parseDouble(id.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** An address as given by a caller, trimmed, with its spaces encoded; "" for none. */
	public static String formatUrl(String url) {
		return url == null ? "" : url.trim().replace(" ", "%20");
	}

	/** Text with its line breaks made plain; "" for none. */
	public static String normalize(String str) {
		return str == null ? "" : str.replace("\r\n", "\n").replace('\r', '\n');
	}

	/** Text without the blanks around it. */
	public static String clean(String str) {
		return str == null ? "" : str.trim();
	}

	/** A tapped word goes to the dictionary in lower case, unless it is "I" or all capitals. */
	public static boolean needsLowerCase(android.content.Context context, String word) {
		// A word with no letters, such as "42", equals its upper case and so keeps its case; a
		// null word throws.
		return !word.equals("I") && !word.equals(word.toUpperCase());
	}

	/** A URL-encoded value as it was; null stays null. */
	public static String decode(String str) {
		try {
			// A malformed escape, such as a lone %, makes decode throw, and the text comes back as
			// given.
			return str == null ? null : java.net.URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/** The day so many days from today (back when negative), as yyyy-MM-dd. */
	public static String getDateByOffset(int days) {
		java.util.Calendar day = java.util.Calendar.getInstance();
		day.add(java.util.Calendar.DAY_OF_MONTH, days);
		return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(day.getTime());
	}

	/** Reads a word out: American, British or, with isChinese, Chinese. */
	public static void playWordSound(String word, boolean isUs, boolean isChinese) {
		// lan is zh whenever isChinese is set, whatever isUs says.
		String lan = isChinese ? "zh" : isUs ? "en" : "uk";
		com.lorleno.selvenix.player.AudioPlayer.getInstance().play("https://fanyi.baidu.com/gettts?lan=" + lan + "&text="
				+ com.lorleno.selvenix.junior.common.GsonHolder.urlEncode(word) + "&spd=3&source=web");
	}

	/** A piece of text with a letter or digit in it. */
	public static boolean isWord(String str) {
		return str != null && str.matches("(?s).*[\\p{L}\\p{N}].*");
	}

	/**
	 * Group 1 holds the minutes, group 2 the seconds with an optional fraction, and group 3 the
	 * rest of the line.
	 */
	private static final Pattern TIMED_LINE = Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)\\](.*)$");

	/**
	 * A lesson's sentences from its text: one a line, "[mm:ss.xx]English|Chinese|two-way clip",
	 * the last two parts optional. The time, moved on by delay ms, is where the sentence starts
	 * in the lesson's audio; a line without one gets -1.
	 */
	public static List<ReadItemBean> parseReadItems(String text, int delay) {
		List<ReadItemBean> items = new ArrayList<>();
		for (String line : normalize(text).split("\n")) {
			Matcher m = TIMED_LINE.matcher(line.trim());
			String body = (m.matches() ? m.group(3) : line).trim();
			if (!isNotEmpty(body)) continue;
			// The limit of -1 keeps empty parts, so "hello||x" yields an empty Chinese part and
			// the clip x.
			String[] parts = body.split("\\|", -1);
			ReadItemBean item = new ReadItemBean();
			// Worked example: "[01:02.50]" gives (1*60 + 2.5)*1000 = 62500 ms, plus delay. Untimed
			// lines skip the delay and stay at -1.
			item.setStartTime(m.matches() ? (int) ((Integer.parseInt(m.group(1)) * 60 + Double.parseDouble(m.group(2))) * 1000) + delay : -1);
			item.setEndTime(-1);
			item.setEnglishname(parts[0].trim());
			item.setChinesename(parts.length > 1 ? parts[1].trim() : "");
			item.setTwowaysmp3(parts.length > 2 ? parts[2].trim() : "");
			// Each sentence ends where the next one begins, so the last sentence keeps -1, and an
			// untimed line sets its predecessor's end to -1.
			if (!items.isEmpty()) items.get(items.size() - 1).setEndTime(item.getStartTime());
			items.add(item);
		}
		return items;
	}

	/** A Chinese article's lines in the same form: "[mm:ss.xx]original|annotation". */
	public static List<ReadYwenItemBean> parseLrcLines(String text, int delay) {
		List<ReadYwenItemBean> items = new ArrayList<>();
		for (ReadItemBean line : parseReadItems(text, delay)) {
			ReadYwenItemBean item = new ReadYwenItemBean();
			item.setEnglishname(line.getEnglishname());
			item.setChinesename(line.getChinesename());
			item.setStartTime(line.getStartTime());
			item.setEndTime(line.getEndTime());
			items.add(item);
		}
		return items;
	}

	/** A word list from its text, in the sentences' form: "[mm:ss.xx]word|meaning|two-way clip". */
	public static List<ReadItemBean> parseWordItems(String text, int delay) {
		List<ReadItemBean> items = parseReadItems(text, delay);
		for (ReadItemBean item : items) {
			// The word is copied into wordname while englishname keeps it too; the meaning stays
			// in chinesename.
			item.setWordname(item.getEnglishname());
		}
		return items;
	}
}
