package com.sohu.focus.framework.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers a new version of the app: shows what is new, and "立即更新" opens the download url. A
 * strict (forced) upgrade cannot be put off: no "以后再说" button and no cancelling.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(final Context context, String desc, boolean strict, final String url, int icon) {
        super(context);
        setIcon(icon);
        setTitle("发现新版本");
        setMessage(desc);
        setCancelable(!strict);
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        if (!strict) {
            setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        }
    }
}
