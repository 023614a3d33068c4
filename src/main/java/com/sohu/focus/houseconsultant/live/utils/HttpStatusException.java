/*
 * Checked exception that carries only a detail message string.
 */
package com.sohu.focus.houseconsultant.live.utils;

public class HttpStatusException extends Exception {

    public HttpStatusException(String detailMessage) {
        super(detailMessage);
    }
}
