/*
 * Unescapes HTML entities with jsoup, outside attribute context; null passes through as null.
 */
package com.lorleno.selvenix.util;

import org.jsoup.parser.Parser;

/**
 * Text that came HTML-escaped (&amp;lt;p&amp;gt; and the like), back as it was.
 */
public class TextCodec {

    public static String decode(String text) {
        return text == null ? null : Parser.unescapeEntities(text, false);
    }
}
