/*
 * Holds a dictionary entry: the word, a British and an American pronunciation, a list of
 * part-of-speech and definition pairs, and a list of English and Chinese sentence pairs. Every
 * part can only be read, except a sample's English, which has a setter so it can be replaced in
 * place.
 */
package com.lorleno.selvenix.junior.EventMsg;

import java.util.List;

/**
 * Bing dictionary's entry of a word: pronunciations, definitions and sample sentences.
 */
public class BingyingfanyiBean {
    private String word;
    private Pronunciation pronunciation;
    private List<Def> defs;
    private List<Sam> sams;

    public String getWord() {
        return word;
    }

    public Pronunciation getPronunciation() {
        return pronunciation;
    }

    public List<Def> getDefs() {
        return defs;
    }

    public List<Sam> getSams() {
        return sams;
    }

    public static class Pronunciation {
        private String BrE;
        private String AmE;

        public String getBrE() {
            return BrE;
        }

        public String getAmE() {
            return AmE;
        }
    }

    /**
     * pos holds the part of speech and def its meaning, both as plain strings.
     */
    public static class Def {
        private String pos;
        private String def;

        public String getPos() {
            return pos;
        }

        public String getDef() {
            return def;
        }
    }

    public static class Sam {
        private String eng;
        private String chn;

        public String getEng() {
            return eng;
        }

        public void setEng(String eng) {
            this.eng = eng;
        }

        public String getChn() {
            return chn;
        }
    }
}
