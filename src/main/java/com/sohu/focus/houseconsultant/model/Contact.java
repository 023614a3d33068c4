/*
 * A plain holder for one address-book entry, a name and a phone number as strings, both null until
 * set.
 */
package com.sohu.focus.houseconsultant.model;

import java.io.Serializable;

/**
 * A contact read from the phone's address book.
 */
public class Contact implements Serializable {
    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
