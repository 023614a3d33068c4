/*
 * Declares host callbacks; finishBack is overloaded to also pass an Object, and register and
 * serachPass are deprecated.
 */
package com.sohu.focus.houseconsultant.ui.interf;

public interface CallBack {
    void login();
    void finishBack();
    void finishBack(Object news);
    void showCustomers();
    @Deprecated
    void register();
    @Deprecated
    void serachPass();
}
