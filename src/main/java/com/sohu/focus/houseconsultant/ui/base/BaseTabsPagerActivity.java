package com.sohu.focus.houseconsultant.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.sohu.focus.houseconsultant.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of bottom tabs: each tab shows its fragment in its own container of the layout, and
 * switching tabs shows that container. Subclasses add their tabs in addTabs, which runs in
 * onCreate.
 */
public abstract class BaseTabsPagerActivity extends BaseActivity {

    protected TabHost mTabHost;

    protected TabWidget mTabWidget;

    /** Index of the tab shown. */
    protected int currentIndex;

    /** The tabs' fragments, in tab order. */
    protected List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabWidget = mTabHost.getTabWidget();
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                currentIndex = mTabHost.getCurrentTab();
            }
        });
        addTabs();
    }

    /**
     * Adds the tabs with addTab, in order.
     */
    protected abstract void addTabs();

    /**
     * Adds a tab shown by indicator, whose fragment (given args, if any) lives in containerId. A
     * fragment the system kept in that container from an earlier instance is used instead.
     */
    protected void addTab(View indicator, Fragment fragment, Bundle args, int containerId) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment kept = manager.findFragmentById(containerId);
        if (kept != null) {
            fragment = kept;
        } else {
            if (args != null) {
                fragment.setArguments(args);
            }
            manager.beginTransaction().add(containerId, fragment).commit();
        }
        fragments.add(fragment);
        mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(fragments.size() - 1))
                .setIndicator(indicator).setContent(containerId));
    }

    /**
     * Shows the tab at index.
     */
    protected void setTabChange(int index) {
        mTabHost.setCurrentTab(index);
        currentIndex = index;
    }
}
