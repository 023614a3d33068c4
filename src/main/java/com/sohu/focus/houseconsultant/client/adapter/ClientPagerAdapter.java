/*
 * Feeds a fixed list of fragments to a view pager, page n being the list's nth fragment; a null
 * list gives zero pages.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sohu.focus.houseconsultant.ui.base.BaseFragment;

import java.util.List;

/**
 * 客户页的分页：每页一个 Fragment，顺序即页序
 */
public class ClientPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public ClientPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is held as passed, and its order is the page order.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
