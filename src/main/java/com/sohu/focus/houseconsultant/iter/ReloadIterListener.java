/*
 * Callback interface with one no-argument reload method that returns nothing.
 */
package com.sohu.focus.houseconsultant.iter;

public interface ReloadIterListener {
    void reload();
}
