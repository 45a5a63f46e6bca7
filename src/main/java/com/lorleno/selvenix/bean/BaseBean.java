/*
 * Fields common to server answers: code and message. There are no setters, so the values come only
 * from deserialization, and the class is Serializable so it can be passed between components.
 */
package com.lorleno.selvenix.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
