/*
 * Paged announcement list with pull-to-refresh at the top and load-more on scroll. onCreate may
 * shift the title bar below a translucent status bar; then initView builds the list inside a
 * ListStateSwitcher and initData loads page 1. loadData fetches pageSize items for one page,
 * appends them to the data list the adapter shows, and sets hasMore from the server's total page
 * count. Stopping at the bottom with hasMore set requests currentPage + 1. refreshTop clears the
 * list and starts again at page 1, and a failed load of a later page rolls currentPage back so it
 * can be retried.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.promote.adapter.AnnouncementAdapter;
import com.sohu.focus.houseconsultant.promote.model.AnnouncementResponseModel;
import com.sohu.focus.houseconsultant.promote.model.HomeAnnouncementModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公告列表
 */
public class AnnouncementActivity extends BaseActivity implements OnRefresh{
    private RelativeLayout mTitle;
    private MyListView   mListview;
    private AnnouncementAdapter mAdapter;
    /**
     * The same list instance is shared with the adapter, so it is cleared and appended in place
     * rather than replaced.
     */
    private ArrayList<HomeAnnouncementModel> data;
    /**
     * Items requested per page.
     */
    private int pageSize =10;
    private SimpleProgressDialog mDialog;
    private boolean hasMore;
    /**
     * Last page requested. loadData's parameter of the same name shadows it, so the callbacks can
     * tell the page they asked for from the current field value.
     */
    private int currentPage;
    private ListStateSwitcher listStateSwitcher;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.announcement_page);
        //状态栏
        if (StatusBarHelper.statusBarLightMode(this) != -1&&new SystemStatusManager(this).setTranslucentStatus(R.color.white)==512){
            initMargin();
        }
        initView();
        initData();
    }

    /**
     * 修改头布局的margin
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the margin at 45 in whatever unit getStatusBarHeight returns: a height of 60
        // becomes 45, while 24 stays 24.
        statusHeight=statusHeight>45?45:statusHeight;
        mTitle=(RelativeLayout)findViewById(R.id.announcement_title);
        // This cast requires the title's parent in the layout to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)mTitle.getLayoutParams();
        param.topMargin= statusHeight;
        mTitle.setLayoutParams(param);
    }

    public void initView(){
        initTitle();
        mDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        listStateSwitcher = (ListStateSwitcher) findViewById(R.id.announcement_listswitch);
        data = new ArrayList<HomeAnnouncementModel>();
        mAdapter=new AnnouncementAdapter(this,data);
        listStateSwitcher.showOnSuccessView();
        mListview =listStateSwitcher.getSuccessView();
        mListview.setAdapter(mAdapter);
        mListview.setOnRefreshListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    Intent intent=new Intent(AnnouncementActivity.this,AnnouncementDetailActivity.class);
                    // Click positions are one ahead of data indices: position i opens
                    // data.get(i-1), so position 0 has no entry in data. The cast requires
                    // HomeAnnouncementModel objects to be Serializable.
                    intent.putExtra("announcement",(Serializable) data.get(i-1));
                    startActivity(intent);
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // State 0 is SCROLL_STATE_IDLE, so more is loaded only when scrolling stops with
                // the last row visible and the last load reported more pages. For example, after
                // page 1 of 3 hasMore is true, so settling at the bottom loads page 2.
                if ((i==0)&&(absListView.getLastVisiblePosition() == absListView.getCount() - 1)&&hasMore) {
                        currentPage++;
                        loadData(currentPage);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("公告");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void initData(){
        // Resets to page 1 and empties the list so the first page is not appended after old rows.
        currentPage=1;
        if(data!=null){
            data.clear();
        }
        loadData(currentPage);
    }


    public void loadData(final int currentPage){
        VdsAgent.showDialog(mDialog);
        new Request<AnnouncementResponseModel>(this).url(ParamManage.getAnnouncementList(pageSize,currentPage)).cache(false).clazz(AnnouncementResponseModel.class).listener(new ResponseListener<AnnouncementResponseModel>() {
            @Override
            public void loadFinish(AnnouncementResponseModel response, long dataTime) {
                mDialog.dismiss();
                listStateSwitcher.showOnSuccessView();
                // The list changes only for a non-null response with data and code 200; in any
                // other case the dialog is still dismissed and the success view shown, but nothing
                // is added.
                if(response!=null&&response.getData()!=null) {
                    if (response.getCode() == 200) {
                        // With totalPage 3, pages 1 and 2 set hasMore to true and page 3 sets it
                        // to false, which stops further scroll loads.
                        if (response.getData().getTotalPage() > currentPage){
                            hasMore = true;
                        }else {
                            hasMore = false;
                        }
                        // Appends, so page 2 follows page 1; for page 1 the list was emptied
                        // beforehand by initData or refreshTop.
                        data.addAll(response.getData().getList());
                        mAdapter.notifyDataSetChanged();
                        listStateSwitcher.JudgePageState(false);
                    }
                }

            }
            @Override
            public void loadFromCache(AnnouncementResponseModel cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                // Any error switches to the no-data view, even when earlier pages are already in
                // the list.
                listStateSwitcher.showOnNoDataView();
                mDialog.dismiss();
                // Rolls back only for pages after the first, and only if no other load has moved
                // the field since. For example, if page 3 fails while the field is 3, it becomes
                // 2, and hasMore is unchanged, so the next bottom scroll asks for 3 again.
                if (currentPage > 1 && AnnouncementActivity.this.currentPage == currentPage) {
                    AnnouncementActivity.this.currentPage = currentPage - 1;
                }
            }
        }).exec();

    }


    @Override
    public void refreshTop(){
        // The adapter is notified only when rows were actually removed, before the fresh load of
        // page 1.
        if(data!=null&&data.size()>0){
            data.clear();
            mAdapter.notifyDataSetChanged();
        }
        currentPage=1;
        loadData(currentPage);
    }

    /**
     * Does nothing; paging is driven by the scroll listener in initView instead.
     */
    @Override
    public void refreshBottom(){
    }
    @Override
    public void refreshClick(){
    }
}
