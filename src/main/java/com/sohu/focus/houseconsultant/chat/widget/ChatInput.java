/*
 * Runs the chat screen's input bar as one mode at a time: inputMode records which of keyboard,
 * "more" panel or quick-reply list is open, and setInputMode is the one place that shows or hides
 * them to match. Panel buttons, reply-list taps and the back key (through KeyboardManager) go
 * through setInputMode before handing the action to the chat view. setChatView must be called
 * first, or the send actions do nothing. setData supplies the activity and message list; until
 * then the keyboard is left alone and the list is not scrolled. initReply copies the quick replies
 * into a private list, which ReplyAdapter draws.
 */
package com.sohu.focus.houseconsultant.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.inter.IMChatView;
import com.sohu.focus.houseconsultant.mine.model.QuickReplyItemModel;
import com.sohu.focus.lib.chat.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入控件: the text box with its send button, a "more" panel (album, camera, quick replies)
 * and the list of quick replies to choose from. What the user asks for goes to the chat view.
 */
public class ChatInput extends RelativeLayout implements View.OnClickListener, TextWatcher {

    private EditText editText;
    private View morePanel;
    private ListView replyListView;
    private IMChatView chatView;
    private Activity activity;
    private ListView messageListView;
    /**
     * Stays in step with what is on screen only because setInputMode is its sole writer; the
     * "more" toggle and the back handling both read it.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * An inner class, so it reads and changes this input's mode; getKeyboardManager hands it to
     * the screen for its back-key handling.
     */
    private final KeyboardManager keyboardManager = new KeyboardManager();
    /**
     * initReply replaces the contents but never the reference, so the adapter and the item-click
     * listener always read the same list.
     */
    private final List<QuickReplyItemModel.QuickReplyData> replies = new ArrayList<>();
    private final ReplyAdapter replyAdapter = new ReplyAdapter();

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.tx_ed_msg);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
        findViewById(R.id.tx_send_msg).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_quick_reply).setOnClickListener(this);
        morePanel = findViewById(R.id.more_panel);
        replyListView = (ListView) findViewById(R.id.quick_reply_list);
        replyListView.setAdapter(replyAdapter);
        // Closes the list first, then sends the tapped reply's content; the position indexes
        // replies directly, since the adapter's rows are that list in order.
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setInputMode(InputMode.NONE);
                // A tap before setChatView only closes the list.
                if (chatView != null) {
                    chatView.sendText(replies.get(position).getContent());
                }
            }
        });
    }

    /**
     * The screen (to close its soft keyboard) and its message list (kept at its newest row while
     * a panel opens).
     */
    public void setData(Activity activity, ListView messageListView) {
        this.activity = activity;
        this.messageListView = messageListView;
    }

    public void setChatView(IMChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public KeyboardManager getKeyboardManager() {
        return keyboardManager;
    }

    /**
     * Shows the given part: NONE closes the keyboard and the panels, TEXT the keyboard, MORE the
     * "more" panel, REPLY the quick replies.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        morePanel.setVisibility(mode == InputMode.MORE ? View.VISIBLE : View.GONE);
        replyListView.setVisibility(mode == InputMode.REPLY ? View.VISIBLE : View.GONE);
        // Without setData the keyboard is neither shown nor hidden, though the panels still
        // switch.
        if (activity != null) {
            CommonUtils.softKeyWordShow(mode == InputMode.TEXT, activity, editText);
        }
        // Selects index getCount() - 1, the last row, so the newest message stays in view above
        // whatever part has opened; NONE leaves the scroll position alone.
        if (mode != InputMode.NONE && messageListView != null) {
            messageListView.setSelection(messageListView.getCount() - 1);
        }
    }

    /**
     * The quick replies to choose from.
     */
    public void initReply(List<QuickReplyItemModel.QuickReplyData> data) {
        // Cleared even when data is null, so null leaves an empty list; the adapter then redraws.
        replies.clear();
        if (data != null) {
            replies.addAll(data);
        }
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the list of quick replies.
     */
    public void showChoice() {
        setInputMode(InputMode.REPLY);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send button calls sendText() with no argument and leaves the mode as it is.
        if (id == R.id.tx_send_msg) {
            if (chatView != null) {
                chatView.sendText();
            }
        } else if (id == R.id.tx_ed_msg) {
            setInputMode(InputMode.TEXT);
        } else if (id == R.id.btn_more) {
            // Toggles: a tap while the panel is open closes everything, and a tap in any other
            // mode opens the panel.
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (chatView != null) {
            setInputMode(InputMode.NONE);
            if (id == R.id.btn_image) {
                chatView.sendImage();
            } else if (id == R.id.btn_photo) {
                chatView.sendPhoto();
            } else if (id == R.id.btn_quick_reply) {
                chatView.sendQuickReply();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Typing tells the other side (chat view's sending()).
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text that is empty, as when the box is cleared, does not count as typing.
        if (s.length() > 0 && chatView != null) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public enum InputMode {
        NONE,
        TEXT,
        MORE,
        REPLY
    }

    /**
     * Back while the keyboard or a panel is open closes it instead of the screen.
     */
    public class KeyboardManager {

        /**
         * Closes what is open; true when something was.
         */
        public boolean interceptBackPressed() {
            // With the reply list open, one back press sets NONE and returns true; a second press
            // returns false, so the screen handles it.
            if (inputMode == InputMode.NONE) {
                return false;
            }
            setInputMode(InputMode.NONE);
            return true;
        }
    }

    private class ReplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated against the list with attachToRoot false, so the row takes the list's
                // layout params without being added twice; recycled rows come back as convertView.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_quick_reply_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.quick_reply_content)).setText(replies.get(position).getContent());
            return convertView;
        }
    }
}
