/*
 * Holds mTypeName and mTypeDes as two mutable strings. Unlike the response models beside it, it
 * has no JSON annotations and extends no base class.
 */
package com.sohu.focus.houseconsultant.client.model;

import java.io.Serializable;

public class ClientInfoModel implements Serializable {

    private String mTypeName;

    private String mTypeDes;

    public String getmTypeName() {
        return mTypeName;
    }

    public void setmTypeName(String mTypeName) {
        this.mTypeName = mTypeName;
    }

    public String getmTypeDes() {
        return mTypeDes;
    }

    public void setmTypeDes(String mTypeDes) {
        this.mTypeDes = mTypeDes;
    }
}
