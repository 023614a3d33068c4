/*
 * Binds chat messages to list rows and turns a failed send into a tappable resend. getView reuses
 * or inflates a row, caches its child views in a ViewHolder kept as the row's tag, and then lets
 * the TximMessage fill the holder itself. The adapter itself only handles the send-failure text
 * and its click. Its message list is the same list handed to ArrayAdapter, so removing a message
 * there and calling notifyDataSetChanged drops the row before the presenter sends the message
 * again.
 */
package com.sohu.focus.lib.chat.adapter;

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
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.TximMessage;
import com.sohu.focus.lib.chat.presenter.ChatTximPresenter;
import com.sohu.focus.lib.chat.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MessageTximAdapter extends ArrayAdapter<TximMessage> {
    private final String TAG = "ChatAdapter";
    private int resourceId;

    private Context mContext;
    private List<TximMessage> messageList = new ArrayList<>();
    
    /**
     * Scratch slots that each getView call overwrites for the row it is binding; they carry
     * nothing from one call to the next.
     */
    private View view;
    private ViewHolder viewHolder;
    
    private ChatTximPresenter presenter;
    
    public MessageTximAdapter(Context context, int textViewResourceId,
                              List<TximMessage> objects, ChatTximPresenter presenter) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        mContext = context;
        this.presenter=presenter;
        // The same list object goes to super and to this field, so the resend click's removal
        // changes the adapter's own items.
        this.messageList = objects;
        MyApplication.setContext(context);
    }
    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {


        if (convertView!=null)
        {
        	view = convertView;
        	viewHolder = (ViewHolder) view.getTag();
        }else {
        	// Inflated with no parent, so the layout params on the XML root are not applied; the
        	// holder is then filled once and stored as the tag for later reuse.
        	view = LayoutInflater.from(getContext()).inflate(resourceId, null);
        	viewHolder = new ViewHolder();
        	viewHolder.leftMessage= (RelativeLayout) view.findViewById(R.id.receive_chatcontent);
        	viewHolder.rightMessage=(RelativeLayout) view.findViewById(R.id.send_chatcontent);
        	viewHolder.leftPanel=(RelativeLayout) view.findViewById(R.id.leftPanel);
        	viewHolder.rightPanel=(RelativeLayout) view.findViewById(R.id.rightPanel);
        	viewHolder.sending= (ProgressBar) view.findViewById(R.id.send_sending);
        	viewHolder.error = (ImageView) view.findViewById(R.id.msg_status);
        	viewHolder.systemMessage = (TextView) view.findViewById(R.id.timestamp);
            viewHolder.send_status_txt = (TextView) view.findViewById(R.id.msg_status_txt);
        	view.setTag(viewHolder);
        }
        // Guards against a stale position at or past the item count; in that case the row is
        // returned without binding any message.
        if (position<getCount())
        {
        	final TximMessage data = getItem(position);
        	// The message draws itself into the holder's views; everything below only adjusts the
        	// failure text and its click.
        	data.showMessage(viewHolder, getContext());
            if (data.isSendFail()) {
                // A non-null desc is a one-shot error code that is cleared after use. For example,
                // desc "80001" shows its fixed text once with no click; the next getView for the
                // same message finds desc null and takes the else branch, which attaches resend.
                if (data.getDesc() != null) {
                    // Removes any listener left from a recycled row, so the two known codes stay
                    // non-resendable while their text shows.
                    viewHolder.send_status_txt.setOnClickListener(null);
                    if (data.getDesc().equals("80002")) {
                        viewHolder.send_status_txt.setText("发送的文本过长，请缩减内容或分条发送");
                        data.setDesc(null);
                    } else if (data.getDesc().equals("80001")) {
                        viewHolder.send_status_txt.setText("内容包含敏感词");
                        data.setDesc(null);
                    } else {
                        // Resend removes the failed message from the list, then asks the presenter
                        // to send its TIMMessage again.
                        viewHolder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                messageList.remove(data);
                                notifyDataSetChanged();
                                presenter.sendMessage(data.getMessage());
                            }
                        });
                        data.setDesc(null);
                    }
                } else {
                    // With no error code, tapping the status text resends, exactly as in the
                    // unknown-code branch above.
                    viewHolder.send_status_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            messageList.remove(data);
                            notifyDataSetChanged();
                            presenter.sendMessage(data.getMessage());
                        }
                    });
                }
            }
        }
        return view;
    }
    public class ViewHolder{		
		public RelativeLayout leftMessage;
		public RelativeLayout rightMessage;
		public RelativeLayout leftPanel;
		public RelativeLayout rightPanel;
		public ProgressBar sending ;
		public ImageView error;
		public TextView systemMessage;
		public TextView send_status_txt;
		
    }
}
