/*
 * Shows a chat's messages, and each Message draws itself into the shared ViewHolder through
 * showHttpMessage or showMessage, depending on its data type. A message whose send failed gets a
 * status text. For two known codes that text shows an error; otherwise tapping it removes the
 * message and asks the presenter to send it again. messageList is the same list given to the
 * ArrayAdapter constructor, so removing from it changes the adapter's data before
 * notifyDataSetChanged redraws.
 */
package com.sohu.focus.houseconsultant.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.presenter.ChatPresenterProxy;
import com.sohu.focus.lib.chat.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MessageTximAdapter extends ArrayAdapter<Message> {
    private final String TAG = "ChatAdapter";

    /**
     * This layout is inflated for every row, so it must contain every view id looked up in
     * getView.
     */
    private int resourceId;

    /**
     * Holder of the row currently being bound; it is reassigned on each getView call and passed to
     * the message's show method.
     */
    private ViewHolder viewHolder;

    private View view;

    private List<Message> messageList = new ArrayList<>();

    private Context mContext;

    private ChatPresenterProxy presenter;

    public MessageTximAdapter(Context context, int textViewResourceId
            , List<Message> objects, ChatPresenterProxy presenter) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mContext = context;
        this.presenter = presenter;
        messageList = objects;
        MyApplication.setContext(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflating with a null parent means the root layout params from the XML are not
            // applied.
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = (RelativeLayout) view.findViewById(R.id.receive_chatcontent);
            viewHolder.rightMessage = (RelativeLayout) view.findViewById(R.id.send_chatcontent);
            viewHolder.leftPanel = (RelativeLayout) view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.rightPanel);
            viewHolder.sending = (ProgressBar) view.findViewById(R.id.send_sending);
            viewHolder.error = (ImageView) view.findViewById(R.id.msg_status);
            viewHolder.systemMessage = (TextView) view.findViewById(R.id.timestamp);
            viewHolder.send_status_txt = (TextView) view.findViewById(R.id.msg_status_txt);
            view.setTag(viewHolder);
        }


        // Keeps getItem from reading past the end of the list.
        if (position < getCount()) {
            final Message data = getItem(position);
            // 100: message loaded over http, 102: message from the IM SDK
            if (data.getDataType() == 100) {
                data.showHttpMessage(viewHolder, getContext());
            } else if (data.getDataType() == 102) {
                data.showMessage(viewHolder, getContext());
            }
            if (data.isSendFail()) {
                // Drops any retry listener left on a recycled row, so these error texts can't be
                // tapped.
                viewHolder.send_status_txt.setOnClickListener(null);
                if (data.getDesc() != null) {
                    // After it is shown, the code is cleared, so the next bind of this message
                    // takes the null-desc branch below and becomes retryable.
                    if (data.getDesc().equals("80002")) {
                        viewHolder.send_status_txt.setText("发送的文本过长，请缩减内容或分条发送");
                        data.setDesc(null);
                    } else if (data.getDesc().equals("80001")) {
                        viewHolder.send_status_txt.setText("内容包含敏感词");
                        data.setDesc(null);
                    } else {
                        // Any other non-null code makes the status text retryable at once and is
                        // then cleared.
                        viewHolder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                // The failed message leaves the shared list and the view redraws
                                // before the presenter resends that same object.
                                messageList.remove(data);
                                notifyDataSetChanged();
                                presenter.sendMessage(data);
                            }
                        });
                        data.setDesc(null);
                    }
                } else {
                    viewHolder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            messageList.remove(data);
                            notifyDataSetChanged();
                            presenter.sendMessage(data);
                        }
                    });
                }
            }
        }
        return view;
    }

    public class ViewHolder {
        /**
         * Filled once per inflated row and read by the Message show methods.
         */
        public RelativeLayout leftMessage, rightMessage, leftPanel, rightPanel;
        public ProgressBar sending;
        public ImageView error;
        public TextView systemMessage, send_status_txt;
    }
}
