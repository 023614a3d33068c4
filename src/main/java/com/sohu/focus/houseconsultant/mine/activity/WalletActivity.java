/*
 * Wallet screen that shows the account balance and a paged transaction list of PAGE_SIZE rows per
 * request. The balance is loaded once at start. List pages come from loadData, which runs at
 * start, on pull-to-refresh, on a bottom refresh, and when the list is scrolled to its last row
 * while isHasNext is true and no load is running. mPageNo is shared state: callers set or
 * increment it before loadData, and loadError rolls it back for later pages. mRequestSeq tags each
 * request so that only the newest one's callbacks change state, and dealData replaces the rows on
 * page 1 and appends them on later pages.
 */
package com.sohu.focus.houseconsultant.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.mine.adapter.WalletAdapter;
import com.sohu.focus.houseconsultant.mine.model.WalletListModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.BrokerWallet;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarCompat;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.lib.chat.BaseActivity;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

public class WalletActivity extends BaseActivity implements OnBindAndAppoinmentListener,OnRefresh, View.OnClickListener{
    private TextView mMoneyRemaind;
    private TextView mRecharge;
    private ListStateSwitcher mSwitcher;
    private WalletAdapter mAdapter;
    /**
     * One-based page index that is sent in the list URL; initView and refreshTop reset it to 1.
     */
    private int mPageNo;
    private final int PAGE_SIZE = 10;
    /**
     * Taken from the server in dealData only when a page has rows, and forced false on an empty
     * page; it gates both paging triggers.
     */
    private boolean isHasNext = false;
    /**
     * True while a list request is running. Only the latest list request is handled.
     */
    private boolean isLoading = false;
    /**
     * Incremented by every loadData call; each callback compares it with the value it captured.
     * For example, if a refresh starts while page 3 (seq 3) is pending, the refresh gets seq 4 and
     * the page-3 response is dropped.
     */
    private int mRequestSeq = 0;
    private MyListView mListView;
    private ImageView mBackImg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_layout);
        StatusBarCompat.translucentStatusBar(this,true);
        initView();
        initData();
    }

    private void initView() {
        // Set here because initData, which runs next, requests the first page.
        mPageNo = 1;
        mMoneyRemaind = (TextView) findViewById(R.id.money_count);
        mRecharge = (TextView) findViewById(R.id.recharge);
        mSwitcher = (ListStateSwitcher) findViewById(R.id.money_list_switcher);
        mBackImg = (ImageView) findViewById(R.id.back_img);
        mListView = mSwitcher.getSuccessView();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // Fires only when scrolling has stopped with the last row visible, for example a
                // last visible position of 11 with a count of 12.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount()-1
                        && isHasNext && !isLoading) {
                    // The page is advanced before the request so the URL carries the new page;
                    // loadError undoes this on failure.
                    mPageNo ++ ;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initData() {
        mAdapter = new WalletAdapter(this);
        loadWalletRemaind();
        loadData();
        mListView.setAdapter(mAdapter);
        mBackImg.setOnClickListener(this);
        mListView.setOnRefreshListener(this);
        mRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(WalletActivity.this,RechargeActivity.class);
                startActivity(intent);
                // The wallet screen closes once the recharge screen has been started.
                finishCurrent();
            }
        });
    }

    private void loadData() {
        final int seq = ++mRequestSeq;
        isLoading = true;
        Request<WalletListModel> request = new Request<WalletListModel>(this);
        request.url(ParamManage.getWalletListUrl(this.mPageNo, this.PAGE_SIZE)).clazz(WalletListModel.class).listener(new ResponseListener<WalletListModel>() {
            @Override
            public void loadFinish(WalletListModel response, long dataTime) {
                // A stale response returns without touching isLoading, because a newer request
                // still owns that flag.
                if (seq != mRequestSeq) {
                    return;
                }
                isLoading = false;
                // The success view is shown first. It is replaced by the no-data view on a failed
                // code or an empty list for the first page.
                mSwitcher.showOnSuccessView();
                if (response != null && response.getCode() == 200) {
                    dealData(response.getData());
                } else if (mPageNo == 1) {
                    mSwitcher.showOnNoDataView();
                }
                // Called after every handled response with false; refreshTop calls it with true
                // when a refresh starts.
                mSwitcher.JudgePageState(false);
            }

            @Override
            public void loadFromCache(WalletListModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                if (seq != mRequestSeq) {
                    return;
                }
                isLoading = false;
                // A failed first page shows the failed view, whose reload retries with the current
                // mPageNo of 1.
                if(mPageNo == 1) {
                    mSwitcher.showOnFailedView(new ReloadIterListener() {
                        @Override
                        public void reload() {
                            loadData();
                        }
                    });

                } else {
                    // A failed later page rolls the index back so the next scroll asks for the
                    // same page again; if page 3 fails, mPageNo returns to 2 and the next trigger
                    // requests 3.
                    mPageNo--;
                }
                mSwitcher.JudgePageState(false);
            }
        }).exec();
    }

    private void loadWalletRemaind(){
        Request<BrokerWallet> request = new Request<BrokerWallet>(this);
        // Requested with cache(false), unlike the list request.
        request.url(ParamManage.getWalletUrl()).cache(false).clazz(BrokerWallet.class).listener(new ResponseListener<BrokerWallet>() {
            @Override
            public void loadFinish(BrokerWallet response, long dataTime) {
                if(response != null && response.getCode() == 200 && response.getData() != null){
                    // The number is converted to text with +""; a failed response keeps the
                    // previous text.
                    mMoneyRemaind.setText(response.getData().getRemainder()+"");
                }
            }

            @Override
            public void loadFromCache(BrokerWallet cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();

    }

    private void dealData(WalletListModel.WalletListData data){
        // A null or empty list stops further paging, and shows the no-data view on the first page.
        if (data.getList() != null && data.getList().size() > 0) {
            this.isHasNext = data.isHasNext();
            if (mPageNo == 1) {
                mAdapter.setData(data.getList());
            } else {
                mAdapter.addData(data.getList());
            }
        } else {
            if (mPageNo == 1) {
                mSwitcher.showOnNoDataView();
            }
            this.isHasNext = false;
        }
    }

    /**
     * Bind results are ignored on this screen.
     */
    @Override
    public void onBindResult(BindReslut reslut, int mode) {

    }

    @Override
    public void refreshTop() {
        // Resets to page 1 even if a load is pending; the new sequence number makes the older
        // response be dropped, and dealData then replaces the rows.
        mPageNo = 1;
        loadData();
        mSwitcher.JudgePageState(true);
    }

    @Override
    public void refreshBottom() {
        // Uses the same guard as the scroll listener so a page is never requested twice at once.
        if (isHasNext && !isLoading) {
            mPageNo++;
            loadData();
        }
    }

    @Override
    public void refreshClick() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // back_img is the only view that registers this activity as its click listener.
        switch (v.getId()){
            case R.id.back_img:
                finishCurrent();
                break;
        }
    }
}
