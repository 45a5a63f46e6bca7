/*
 * Holds a word lookup answer: a success flag and a data object. The data has UK and US
 * pronunciations, meanings grouped by part of speech as type and value pairs, example sentence
 * pairs in English and Chinese, and the full dictionary text in means. No field here has a setter,
 * so code outside can only read them.
 */
package com.lorleno.selvenix.junior.EventMsg;

import java.util.List;

/**
 * The own server's dictionary entry of a word: pronunciations, meanings by part of speech,
 * examples and the dictionary text.
 */
public class WordMineBean {
    /**
     * A boolean defaults to false, so an answer without this flag reads as a failure, and data may
     * then be null.
     */
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Pronunciations pronunciations;
        private List<Chinese> chineses;
        private List<Example> example;
        private String means;

        public Pronunciations getPronunciations() {
            return pronunciations;
        }

        public List<Chinese> getChineses() {
            return chineses;
        }

        public List<Example> getExample() {
            return example;
        }

        public String getMeans() {
            return means;
        }
    }

    public static class Pronunciations {
        private String uk;
        private String us;

        public String getUk() {
            return uk;
        }

        public String getUs() {
            return us;
        }
    }

    public static class Chinese {
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * en_example and ch_example form one bilingual pair.
     */
    public static class Example {
        private String en_example;
        private String ch_example;

        public String getEn_example() {
            return en_example;
        }

        public String getCh_example() {
            return ch_example;
        }
    }
}
