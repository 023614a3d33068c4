/*
 * Presents feedback entries for a delete dialog as single-choice rows, each showing a name and a
 * selection marker. A single position in currentSelected decides which row shows as selected. Only
 * onBindResult changes that position, and it then triggers a redraw so that getView can repaint
 * the markers. Nothing is marked until the first bind result arrives.
 */
package com.sohu.focus.houseconsultant.tianji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.tianji.model.TianjiFeedbackResponseModel;
import com.sohu.focus.houseconsultant.widget.BindListenerAdapter;

import java.util.List;

public class TianjiDeleteDialogAdapter extends BindListenerAdapter {

    private Context mContext;
    private List<TianjiFeedbackResponseModel.FeedBackDataModel> data;
    /**
     * -1 marks nothing; any other value is a row position.
     */
    private int currentSelected = -1;
    public TianjiDeleteDialogAdapter(Context context, List<TianjiFeedbackResponseModel.FeedBackDataModel> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row once and caches both child views in the tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_adapter, null);
            viewHolder.mIntentText = (TextView) convertView.findViewById(R.id.feedback_text);
            viewHolder.mFeedbackSelected = (ImageView) convertView.findViewById(R.id.feedback_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set to unselected before the check, so a recycled view drops its old mark.
        viewHolder.mFeedbackSelected.setImageResource(R.drawable.un_selected_status);
        if (currentSelected != -1 && currentSelected == position) {
            viewHolder.mFeedbackSelected.setImageResource(R.drawable.selected_status);
        }

        viewHolder.mIntentText.setText(data.get(position).getName());
        return convertView;
    }

    public static class ViewHolder{
        TextView mIntentText;
        ImageView mFeedbackSelected;
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Takes the id as a position; id 1 marks the second row on the next redraw.
        currentSelected = reslut.getId();
        notifyDataSetChanged();
       }
}
