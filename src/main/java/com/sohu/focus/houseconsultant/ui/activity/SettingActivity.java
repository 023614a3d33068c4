/*
 * Hosts the settings menu fragment in the content_set container of setting_activity.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.SettingFragment;

/**
 * 设置（旧）：承载 SettingFragment，它打开的各子页面也换入同一个容器 content_set。
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // On recreation the fragment manager restores the fragment already in content_set. Adding
        // it only on a fresh start keeps a second copy from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_set, new SettingFragment()).commit();
        }
    }
}
