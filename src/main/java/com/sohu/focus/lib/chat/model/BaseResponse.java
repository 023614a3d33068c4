/*
 * Fields shared by the server's JSON replies, filled by Jackson through the setters; unknown
 * properties are ignored, so subclasses such as SessionIdResponse and SessionList add only their
 * own data field.
 */
package com.sohu.focus.lib.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The envelope of every server reply: code (200 = ok), errorCode (0 = ok), the messages and a
 * reply type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {

    /**
     * Fixed at 1 so a serialized reply stays readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private int code;
    private int errorCode;
    private String errorMessage;
    private String msg;
    private int type;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
