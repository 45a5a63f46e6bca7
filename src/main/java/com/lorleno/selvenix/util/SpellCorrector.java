package com.lorleno.selvenix.util;

import java.util.Locale;

/**
 * A word as a dictionary has it: lower case, without the marks around it.
 */
public class SpellCorrector {
    private static final SpellCorrector INSTANCE = new SpellCorrector();

    public static SpellCorrector getInstance() {
        return INSTANCE;
    }

    public String correct(String word) {
        return word == null ? "" : word.replaceAll("^[^\\p{L}]+|[^\\p{L}]+$", "").toLowerCase(Locale.ENGLISH);
    }
}
