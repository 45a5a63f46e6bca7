/*
 * Mirrors a translation answer as nested classes with getters only. trans_result holds pairs of
 * source and target text. dict_result, filled for a single word, leads through simple_means to
 * phonetic symbols with their parts of speech and meanings, and to the word's inflected forms.
 */
package com.lorleno.selvenix.junior.EventMsg;

import java.util.List;

/**
 * Baidu Fanyi's translation of a text, with the dictionary part for a single word.
 */
public class TransEnBean {
    private TransResult trans_result;
    /**
     * May be null, and so may every level below it, because nothing here fills in defaults.
     */
    private DictResult dict_result;

    public TransResult getTrans_result() {
        return trans_result;
    }

    public DictResult getDict_result() {
        return dict_result;
    }

    public static class TransResult {
        private List<Pair> data;

        public List<Pair> getData() {
            return data;
        }
    }

    /**
     * One translated segment: src is the input text and dst is its translation.
     */
    public static class Pair {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class DictResult {
        private SimpleMeans simple_means;

        public SimpleMeans getSimple_means() {
            return simple_means;
        }
    }

    public static class SimpleMeans {
        private List<Symbol> symbols;
        private Exchange exchange;

        public List<Symbol> getSymbols() {
            return symbols;
        }

        public Exchange getExchange() {
            return exchange;
        }
    }

    /**
     * ph_en and ph_am are the British and American phonetic strings; parts groups the meanings by
     * part of speech.
     */
    public static class Symbol {
        private String ph_en;
        private String ph_am;
        private List<Part> parts;

        public String getPh_en() {
            return ph_en;
        }

        public String getPh_am() {
            return ph_am;
        }

        public List<Part> getParts() {
            return parts;
        }
    }

    public static class Part {
        private String part;
        private List<String> means;

        public String getPart() {
            return part;
        }

        public List<String> getMeans() {
            return means;
        }
    }

    /**
     * Each list holds the word's forms of one kind: third person, past participle, plural, -ing
     * form and past tense. A kind that is absent stays null.
     */
    public static class Exchange {
        private List<String> word_third;
        private List<String> word_done;
        private List<String> word_pl;
        private List<String> word_ing;
        private List<String> word_past;

        public List<String> getWord_third() {
            return word_third;
        }

        public List<String> getWord_done() {
            return word_done;
        }

        public List<String> getWord_pl() {
            return word_pl;
        }

        public List<String> getWord_ing() {
            return word_ing;
        }

        public List<String> getWord_past() {
            return word_past;
        }
    }
}
