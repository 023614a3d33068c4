/*
 * Stand-in for Jude's RollViewPager library (com.jude:rollviewpager), which no Maven registry
 * serves (it was published only on JCenter, now gone). Only what the app calls: the hint view
 * contract that RollPagerView drives.
 */
package com.jude.rollviewpager;

/**
 * The page hint under a RollPagerView: told how many pages there are and which one shows.
 */
public interface HintView {

    void initView(int length, int gravity);

    void setCurrent(int current);
}
