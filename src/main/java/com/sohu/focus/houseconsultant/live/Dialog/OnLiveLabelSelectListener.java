/*
 * Callback that receives the single LiveTypeDetailModel picked from a list of labels.
 */
package com.sohu.focus.houseconsultant.live.Dialog;

import com.sohu.focus.houseconsultant.live.model.LiveTypeResponseModel;

public interface OnLiveLabelSelectListener {

    void OnLabelSelect(LiveTypeResponseModel.LiveTypeDetailModel selectLable);
}
