package com.sohu.focus.lib.chat.pullrefreshlistview;

/**
 * Callbacks of the pull lists: pulled down at the top, reached the bottom, tapped the retry footer.
 */
public interface OnRefresh {

    void refreshTop();

    void refreshBottom();

    void refreshClick();
}
