/*
 * Shows quick reply texts in a RecyclerView, one row per item, each with an edit view and a delete
 * view. Rows come from the constructor or setData, and the owning screen registers a ReplyCallback
 * through setCallback. A tap on edit or delete passes that row's id, plus its text for edit, to
 * the callback. The adapter itself never adds to or removes from the list.
 */
package com.sohu.focus.houseconsultant.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.mine.model.QuickReplyItemModel;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 when only the context constructor is used and setData
     * has not been called yet.
     */
    private List<QuickReplyItemModel.QuickReplyData> mDataList = new ArrayList<>();
    private ReplyCallback mCallback;

    public QuickReplyAdapter(Context context){
        this.mContext = context;
    }

    public QuickReplyAdapter(Context context,List<QuickReplyItemModel.QuickReplyData> list){
        this.mContext = context;
        mDataList = list;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * once the adapter is notified again.
     */
    public void setData(List<QuickReplyItemModel.QuickReplyData> list){
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.quick_reply_item,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Captured as final so the listeners below act on the item bound at this position;
        // listeners are set again on every bind, so a recycled holder never keeps an earlier row's
        // item.
        final QuickReplyItemModel.QuickReplyData data = mDataList.get(position);

        holder.mContent.setText(data.getContent());

        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the tap to the GrowingIO SDK before the callback runs.
                VdsAgent.onClick(this, v);
                // mCallback is read without a null check, so setCallback must have been called
                // before any row can be tapped.
                mCallback.edit(data.getId(), data.getContent());
            }
        });

        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mCallback.delete(data.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setCallback(ReplyCallback callback) {
        this.mCallback = callback;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mContent;
        public TextView mEdit;
        public TextView mDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            mContent = (TextView) itemView.findViewById(R.id.reply_txt);
            mEdit = (TextView) itemView.findViewById(R.id.reply_edit);
            mDelete = (TextView) itemView.findViewById(R.id.reply_delete);
        }
    }

    /**
     * Edit receives the row's id and its current text, while delete receives only the id.
     */
    public interface ReplyCallback{
        public void edit(int id, String content);
        public void delete(int id);
    }
}
