/*
 * Callback contract that delivers an event's result object along with an integer status code.
 */
package com.sohu.focus.houseconsultant.upgrade;

public interface LibEventCallBackListener {
    public void onEventResult(Object result, int statusCode);
}
