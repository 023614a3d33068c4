/*
 * Plain holder pairing a numeric code with a picture path string; unlike the sibling models it is
 * neither Serializable nor annotated for Jackson.
 */
package com.sohu.focus.houseconsultant.model;

public class UploadPics {

    private int code;
    private String picsPath;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPicsPath() {
        return picsPath;
    }

    public void setPicsPath(String picsPath) {
        this.picsPath = picsPath;
    }
}
