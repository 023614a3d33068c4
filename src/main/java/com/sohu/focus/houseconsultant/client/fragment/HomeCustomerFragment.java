/*
 * Hosts three child list fragments in a ViewPager under a MagicIndicator tab strip, and switches
 * between them when the application reports a bind or appointment result. onActivityCreated runs
 * initView before initData, because initData and initIndicator use the pager and indicator found
 * there; initData registers this fragment with AppApplication, builds the pages, then the
 * indicator. Two page-change listeners share the pager: one logs analytics events and one drives
 * the indicator animation. Tab titles are read from CHANNELS by page index, so their order must
 * match the fragment order 0 to 2.
 */
package com.sohu.focus.houseconsultant.client.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.ClientPagerAdapter;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeCustomerFragment extends BaseFragment implements OnBindAndAppoinmentListener{

    private ViewPager mViewPager;

    private ClientPagerAdapter mPagerAdapter;

    private CluesPackageFragment mCluesPackageFragment;

    private CompanyDistributionFragment mCompanyDistributeFragment;

    private PreciseClientFragment mPreciseClientFragment;

    private MagicIndicator mIndicator;

    private final static String[] CHANNELS = new String[]{"优选线索", "公司分配", "精准潜客"};
    /**
     * Arrays.asList gives a fixed-size list backed by CHANNELS; the navigator reads its size as
     * the tab count.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private RelativeLayout mTitle;

    public HomeCustomerFragment() {
    }

    /**
     * Takes no arguments, so no Bundle is attached.
     */
    public static HomeCustomerFragment newInstance() {
        HomeCustomerFragment fragment = new HomeCustomerFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with attachToRoot false; the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_customer_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // getView() is available here because onCreateView has already returned the layout before
        // onActivityCreated runs.
        mIndicator = (MagicIndicator) getView().findViewById(R.id.indicator);
        mViewPager = (ViewPager) getView().findViewById(R.id.client_view_pager);
    }

    private void initData() {
        // Registering here lets onBindResult switch pages whenever the application reports a
        // result.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        List<BaseFragment> mFragments = new ArrayList<>();
        mCluesPackageFragment = CluesPackageFragment.newInstance();
        mCompanyDistributeFragment = CompanyDistributionFragment.newInstance();
        mPreciseClientFragment = PreciseClientFragment.newInstance();
        mFragments.add(mCluesPackageFragment);
        mFragments.add(mCompanyDistributeFragment);
        mFragments.add(mPreciseClientFragment);
        mPagerAdapter = new ClientPagerAdapter(getChildFragmentManager(), mFragments);
        // With three pages, a limit of 2 keeps both other fragments alive from any current page,
        // so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 1 and 2 send a MobclickAgent event, and only on selection; page 0
                // logs nothing here.
                if (position == 1) {
                    MobclickAgent.onEvent(getContext(), "kehu_gongsifenpei");
                } else if (position == 2) {
                    MobclickAgent.onEvent(getContext(), "kehu_jingzhunqianke");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initIndicator();
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
        mTitle = (RelativeLayout) getView().findViewById(R.id.title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends its text between the gray normal color and
                // the red selected color as the selection changes.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.text_new_gray));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.text_new_red));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // index is final so each title's click moves the pager to its own page, which
                // fires onPageSelected and so moves the indicator too.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a line of the fixed 16dp width set below instead of matching
                // each title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 16));
                linePagerIndicator.setColors(ContextCompat.getColor(getContext(), R.color.text_new_red));
                return linePagerIndicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // A ColorDrawable with no color set is transparent, so this divider only adds a 40dp gap
        // between neighbouring titles; getIntrinsicWidth is overridden because the drawable has no
        // size of its own.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(getActivity(), 40);
            }
        });

        // The helper learns only of selections, not scroll offsets, so the indicator moves once a
        // page is selected, animating over 300 ms with an overshoot tension of 2.0 that carries it
        // briefly past the target before it settles.
        FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(mIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });

    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        switch (mode){
            case 1:
                mViewPager.setCurrentItem(0);
                break;
            case 2:
                mViewPager.setCurrentItem(1);
                break;
            case 3:
                break;
        }
    }
}
