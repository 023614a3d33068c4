package com.sohu.focus.framework.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Offers a new version of the app: shows what is new, and "立即更新" opens the download url. A
 * strict (forced) upgrade cannot be put off: no "以后再说" button, no cancelling, and "立即更新"
 * leaves it up.
 */
public class UpgradeDialog extends AlertDialog {

    public UpgradeDialog(final Context context, String desc, boolean strict, final String url, int icon) {
        super(context);
        setIcon(icon);
        setTitle("发现新版本");
        setMessage(desc);
        setCancelable(!strict);
        final OnClickListener update = new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };
        setButton(BUTTON_POSITIVE, "立即更新", update);
        if (!strict) {
            setButton(BUTTON_NEGATIVE, "以后再说", (OnClickListener) null);
        } else {
            // A dialog button closes the dialog, so a strict dialog's 立即更新 gets its own click
            // listener: it opens the download, and the dialog stays up.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            update.onClick(UpgradeDialog.this, BUTTON_POSITIVE);
                        }
                    });
                }
            });
        }
    }
}
