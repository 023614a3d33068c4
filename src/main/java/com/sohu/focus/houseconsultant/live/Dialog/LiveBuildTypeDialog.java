/*
 * A bottom-anchored dialog that displays a list of live-type labels through a LineLabelView. The
 * data, listener and preselected position all come through the constructor and are handed to the
 * label view at construction time. onCreate only styles the window and installs the prepared view.
 */
package com.sohu.focus.houseconsultant.live.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.model.LiveTypeResponseModel;
import com.sohu.focus.houseconsultant.promote.widget.LineLabelView;

import java.util.List;

public class LiveBuildTypeDialog extends Dialog {

    private View covertView;
    private List<LiveTypeResponseModel.LiveTypeDetailModel> data;
    private LineLabelView mLabelView;
    private Context mContext;
    /**
     * This index is passed to the label view as its initial selection. It defaults to 0, but the
     * constructor always overwrites it.
     */
    private int pos = 0;
    private OnLiveLabelSelectListener mListener;

    public LiveBuildTypeDialog(@NonNull Context context,
                               List<LiveTypeResponseModel.LiveTypeDetailModel> des,
                               OnLiveLabelSelectListener listener, int position) {
        // The label view is configured here, inside the constructor, so later changes to the
        // fields have no effect on it.
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        data = des;
        mListener = listener;
        pos = position;
        initView();
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The platform requires requestFeature to be called before setContentView; after content
        // is set, the call throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setWindowAnimations(R.style.FocusPopupAnim);
        window.setBackgroundDrawableResource(R.color.white);
        DisplayMetrics dm = new DisplayMetrics();
        covertView.getResources().getDisplayMetrics();
        setContentView(covertView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    public void initView() {
        covertView = LayoutInflater.from(mContext).inflate(R.layout.line_dialog, null);
        mLabelView = (LineLabelView) covertView.findViewById(R.id.line_dialog_view);
        // Selection callbacks go straight from the label view to the caller's listener; this
        // dialog does not intercept them.
        mLabelView.setLables(data, false, mListener,pos);
    }
}
