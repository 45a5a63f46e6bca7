/*
 * Lazily built singleton that loads a word set once and corrects words against it. It tries every
 * single-letter edit, then the edits of those edits, and returns the first candidate found in the
 * set. The list is read in the private constructor, so the first getInstance call pays the loading
 * cost.
 */
package com.lorleno.selvenix.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Spelling correction on the word list that ships with the app (words.txt beside this class): a
 * known word stays as it is (in lower case); otherwise the first known word one edit away (a
 * letter too many, two letters swapped, a letter missing, one letter wrong: tried in that order),
 * else two edits away, else the word as it came.
 */
public class SpellCorrector {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static SpellCorrector instance;
    private final Set<String> words = new HashSet<String>();

    public static synchronized SpellCorrector getInstance() {
        if (instance == null) {
            instance = new SpellCorrector();
        }
        return instance;
    }

    private SpellCorrector() {
        // A missing resource or a read error is only logged. The words read so far stay, and with
        // an empty set correct returns every input unchanged.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SpellCorrector.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && line.trim().length() > 0) words.add(line.trim());
            }
        } catch (Exception e) {
            LgcLog.i("SpellCorrector", "word list: " + e);
        }
    }

    public String correct(String word) {
        if (word == null) return "";
        String w = word.toLowerCase(Locale.ENGLISH);
        if (words.contains(w)) return w;
        // Candidates keep the order edits produces them in. For "teh", the deletions "eh", "th"
        // and "te" are all checked before the swap that yields "the".
        List<String> near = edits(w);
        for (String e : near) {
            if (words.contains(e)) return e;
        }
        // The second pass expands each first-level candidate on demand. An n-letter word has
        // 54n+25 first-level candidates, so a 5-letter word gives 295 candidates, each expanding
        // to about 300 more.
        for (String e : near) {
            for (String e2 : edits(e)) {
                if (words.contains(e2)) return e2;
            }
        }
        // Falls back to the input as given, not to its lower-cased form.
        return word;
    }

    /**
     * Candidates come in the order deletions, adjacent swaps, insertions, replacements, using only
     * the letters a to z. Replacing a letter with itself yields w again, and duplicates are not
     * removed.
     */
    private static List<String> edits(String w) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < w.length(); i++) out.add(w.substring(0, i) + w.substring(i + 1));
        for (int i = 0; i < w.length() - 1; i++) {
            out.add(w.substring(0, i) + w.charAt(i + 1) + w.charAt(i) + w.substring(i + 2));
        }
        for (int i = 0; i <= w.length(); i++) {
            for (char c : LETTERS.toCharArray()) out.add(w.substring(0, i) + c + w.substring(i));
        }
        for (int i = 0; i < w.length(); i++) {
            for (char c : LETTERS.toCharArray()) out.add(w.substring(0, i) + c + w.substring(i + 1));
        }
        return out;
    }
}
