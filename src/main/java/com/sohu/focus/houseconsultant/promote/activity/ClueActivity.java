/*
 * Defines an activity whose creation only delegates to BaseActivity; it sets no content view of
 * its own.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.app.Fragment;
import android.os.Bundle;

import com.sohu.focus.houseconsultant.ui.base.BaseActivity;

public class ClueActivity extends BaseActivity {

    private Fragment mClueFragment;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }


}
