/*
 * Callback that passes a BindReslut together with an int type.
 */
package com.sohu.focus.houseconsultant.widget;

import com.sohu.focus.houseconsultant.model.BindReslut;

public interface OnBindAndAppoinmentListener {
    public void onBindResult(BindReslut result,int type);
}
