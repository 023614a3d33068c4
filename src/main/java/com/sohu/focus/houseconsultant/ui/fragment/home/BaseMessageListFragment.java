package com.sohu.focus.houseconsultant.ui.fragment.home;

import com.sohu.focus.houseconsultant.ui.base.BaseFragment;

/**
 * Base of the main screen's message tab: the title bar (initTitle / initTitleView) and the hook
 * that hides the tab's unread mark when the list has nothing to show.
 */
public class BaseMessageListFragment extends BaseFragment {

    /**
     * Called when the list shows no conversation; subclasses hide the tab's unread mark.
     */
    public void hideMessageTabFlags() {
    }
}
