package com.sohu.focus.houseconsultant.upgrade;

import android.content.Context;

import com.sohu.focus.houseconsultant.utils.CommonUtils;

/**
 * The framework's upgrade dialog, with the new version's number in its title.
 */
public class UpgradeDialog extends com.sohu.focus.framework.upgrade.UpgradeDialog {

    public UpgradeDialog(Context context, String desc, boolean strict, String url, String appVersion, int icon) {
        super(context, desc, strict, url, icon);
        setTitle("发现新版本 " + CommonUtils.getDataNotNull(appVersion));
    }
}
