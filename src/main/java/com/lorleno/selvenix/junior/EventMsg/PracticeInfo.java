/*
 * Holds one question of a term and unit, with four option strings and the index of the right one.
 * Besides this question data, which can only be read, it keeps the user's progress: select, a
 * flag, and selectPos, the chosen index, both with setters.
 */
package com.lorleno.selvenix.junior.EventMsg;

/**
 * One multiple-choice question of a unit: four options, the right one (0..3), its explanation,
 * and the option the user chose (-1 before any).
 */
public class PracticeInfo {
    private int term;
    private int unit;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private int answer;
    private String explain;
    private boolean select;
    /**
     * Starts at -1, an index no option has, so an unanswered question never equals answer.
     */
    private int selectPos = -1;

    public int getTerm() {
        return term;
    }

    public int getUnit() {
        return unit;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public int getAnswer() {
        return answer;
    }

    public String getExplain() {
        return explain;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
