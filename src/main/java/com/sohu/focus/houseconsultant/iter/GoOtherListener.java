/*
 * Callback interface whose single method, goOther, takes no arguments and returns nothing.
 */
package com.sohu.focus.houseconsultant.iter;

/**
 * Description: 去逛逛
 */

public interface GoOtherListener {
    void goOther();
}
