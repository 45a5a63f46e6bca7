/*
 * Holds one vocabulary entry, with a word, its initial, a meaning, a memory note, word forms,
 * phrases, an example and usage, mapped by xUtils' database annotations onto the "word" table.
 * Each field is one column. It is Serializable so that BookWordDiaActivity can receive it as the
 * "worddata" intent extra and show its fields.
 */
package com.lorleno.selvenix.junior.EventMsg;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "word")
public class WordInfo implements Serializable {

    /**
     * isId marks _id as the table's primary key.
     */
    @Column(name = "_id", isId = true)
    private int _id;
    @Column(name = "english")
    private String english;
    @Column(name = "initial")
    private String initial;
    @Column(name = "chinese")
    private String chinese;
    @Column(name = "remember")
    private String remember;
    @Column(name = "form")
    private String form;
    @Column(name = "phrase")
    private String phrase;
    @Column(name = "example")
    private String example;
    /**
     * The Java field keeps the column's underscore name, so its accessors are getUse_method and
     * setUse_method.
     */
    @Column(name = "use_method")
    private String use_method;

    /**
     * Sets only english; _id stays 0 and the other columns stay null.
     */
    public WordInfo(String english){
        super();
        this.english=english;
    }
    /**
     * Leaves every field at its default (0 or null), so the rest must be filled through the
     * setters.
     */
    public WordInfo(){

    }

    public String getUse_method() {
        return use_method;
    }

    public void setUse_method(String use_method) {
        this.use_method = use_method;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getRemember() {
        return remember;
    }

    public void setRemember(String remember) {
        this.remember = remember;
    }


    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }


    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    /**
     * The text is labelled ChildInfo and leaves out initial and use_method, so it does not show
     * every column.
     */
    @Override
    public String toString() {
        return "ChildInfo{" +
                "id=" + _id +
                ",english='" + english + '\'' +
                ",chinese='" + chinese + '\''+
                ",remember='" + remember + '\''+
                ",form='" + form + '\''+
                ",phrase='" + phrase + '\''+
                ",example='" + example + '\''+
                '}';
    }
}
