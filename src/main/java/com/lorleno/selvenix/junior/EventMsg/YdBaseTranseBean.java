/*
 * Carries the fields of one HTTP result: strings plus two lists of strings, with getters and
 * setters only. The annotation makes xUtils build it from a response body through
 * JsonResponseParser.
 */
package com.lorleno.selvenix.junior.EventMsg;

import com.selvenix.lldd.base.JsonResponseParser;

import java.io.Serializable;
import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * When this class is a request's result type, xUtils hands the raw response to JsonResponseParser
 * to fill the fields.
 */
@HttpResponse(parser = JsonResponseParser.class)
public class YdBaseTranseBean implements Serializable {
    private String myFormitResult;
    private String ltype;
    /**
     * rec and basic are the only list-valued fields; every other field is a single string.
     */
    private List<String> rec;
    private String rq;
    private String uksm;
    private String ussm;
    private List<String> basic;

    public String getMyFormitResult() {
        return myFormitResult;
    }

    public void setMyFormitResult(String myFormitResult) {
        this.myFormitResult = myFormitResult;
    }

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }

    public List<String> getRec() {
        return rec;
    }

    public void setRec(List<String> rec) {
        this.rec = rec;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getUksm() {
        return uksm;
    }

    public void setUksm(String uksm) {
        this.uksm = uksm;
    }

    public String getUssm() {
        return ussm;
    }

    public void setUssm(String ussm) {
        this.ussm = ussm;
    }

    public List<String> getBasic() {
        return basic;
    }

    public void setBasic(List<String> basic) {
        this.basic = basic;
    }
}
