/*
 * Shows a paged list of system messages and turns a tapped message's redirect URL into either a
 * native screen or a web page. getSystemList fetches the page held in pageNo. dealData replaces
 * the adapter contents on page 0 and appends on later pages. Pull-to-refresh resets or advances
 * pageNo, and a failed request steps it back. A tapped URL goes through gotoOther, which extracts
 * a route key and optional query parameters. startAct opens the mapped activity by class name, and
 * unknown keys fall back to startWebAcitivty.
 */
package com.sohu.focus.houseconsultant.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.adapter.SystemInfoAdapter;
import com.sohu.focus.houseconsultant.chat.model.SystemInfoModel;
import com.sohu.focus.houseconsultant.chat.model.SystemMessage;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemListActivity extends BaseActivity implements OnRefresh {
    /**
     * startAct compares mapped class names with this exact string to decide whether to add a
     * system_j extra.
     */
    private final String MAIN_CLASS = "com.sohu.focus.houseconsultant.ui.activity.MainActivity";

    /**
     * Maps a route key to a fully qualified class name, which is resolved with Class.forName. Keys
     * match exactly and case-sensitively, so "UserInfo" and "user" are separate entries for the
     * same screen.
     */
    private HashMap<String, String> mActivityMap;

    private MyListView mListView;
    private SystemInfoAdapter mAdapter;
    /**
     * Zero-based page for the next request. refreshTop resets it, refreshBottom increments it, and
     * loadError decrements it but never below 0.
     */
    private int pageNo = 0;
    private ListStateSwitcher mSwitcher;
    private boolean isHasNext = false;

    private void initMap() {
        mActivityMap = new HashMap<>();
        mActivityMap.put("UserInfo", "com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity");
        mActivityMap.put("user", "com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity");
        mActivityMap.put("CustomerDetail", "com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity");
        mActivityMap.put("Wallet", "com.sohu.focus.houseconsultant.mine.activity.WalletActivity");
        mActivityMap.put("Updates", "com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity");
        mActivityMap.put("ClueStore", "com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity");
        // These three keys open the same screen; the two-argument startAct tells them apart with
        // system_j values 2, 1 and 3.
        mActivityMap.put("AssignedClues", "com.sohu.focus.houseconsultant.ui.activity.MainActivity");
        mActivityMap.put("PurchasedClues", MAIN_CLASS);
        mActivityMap.put("IncomingCalls", "com.sohu.focus.houseconsultant.ui.activity.MainActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_list_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            if (tintManager.setTranslucentStatus(R.color.white) == 512) {

            }
        }
        initTitle();
        // initView must run before initData, which uses the mSwitcher and mListView it assigns.
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("系统消息");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mSwitcher = (ListStateSwitcher) findViewById(R.id.system_list);
        mListView = mSwitcher.getSuccessView();
    }

    private void initData() {
        initMap();
        mListView.setOnRefreshListener(this);
        mSwitcher.showOnLoddingView();
        mAdapter = new SystemInfoAdapter(this);
        mListView.setAdapter(mAdapter);
        getSystemList();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // the list has a pull-to-refresh header, so item positions are shifted by one
                if (mAdapter.getCount() > position - 1) {
                    // Position 1 maps to adapter index 0. Items whose redirect URL is empty do
                    // nothing when tapped.
                    SystemMessage data = (SystemMessage) mAdapter.getItem(position - 1);
                    String url = data.getRedirectUrl();
                    if (CommonUtils.notEmpty(url)) {
                        gotoOther(url);
                    }
                }
            }
        });
    }

    private void gotoOther(String url) {
        // Adding the marker's length to its index makes the substring start right after the
        // marker.
        int offset = "app.example/".length();
        if (url.contains("app.example/")) {
            // With no "?" there is one part, and the whole tail after the marker becomes the key.
            // Otherwise only the part before "?" gives the key.
            String[] datas = url.split("[?]");
            if (datas.length == 1) {
                String uri = datas[0].substring(datas[0].indexOf("app.example/") + offset);
                startAct(uri, url);
            } else {
                String uri = datas[0].substring(datas[0].indexOf("app.example/") + offset);
                // A query "source=2&clueID=77" becomes {source=2, clueID=77}. A pair like "a" or
                // "a=b=c" is skipped, and so is "a=", because split drops the trailing empty
                // string.
                String[] params = datas[1].split("[&]");
                HashMap<String, String> map = new HashMap<String, String>();
                for (String s : params) {
                    String[] data = s.split("[=]");
                    if (data.length == 2) {
                        map.put(data[0], data[1]);
                    }
                }
                startAct(uri, url, map);
            }
        } else if (url.contains("staging.example")) {
            if (url.contains("/#/")) {
                String uri = url.substring(url.indexOf("/#/") + 3);
                startAct(uri, url);
            } else {
                startWebAcitivty(url);
            }
        } else if (url.contains("web.example")) {
            if (url.contains("/#/")) {
                String uri = url.substring(url.indexOf("/#/") + 3);
                startAct(uri, url);
            } else {
                startWebAcitivty(url);
            }
        } else {
            startWebAcitivty(url);
        }
    }

    /**
     * Unknown keys open the web view with the full URL. If the class can't be loaded, the
     * exception is printed and nothing opens.
     */
    private void startAct(String key, String fullUrl) {
        if (mActivityMap.containsKey(key)) {
            try {
                Intent intent = new Intent(SystemListActivity.this,
                        Class.forName(mActivityMap.get(key)));
                if (MAIN_CLASS.equals(mActivityMap.get(key))) {
                    if ("AssignedClues".equals(key)) {
                        intent.putExtra("system_j", 2);
                    } else if ("PurchasedClues".equals(key)) {
                        intent.putExtra("system_j", 1);
                    } else if ("IncomingCalls".equals(key)) {
                        intent.putExtra("system_j", 3);
                    }
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            startWebAcitivty(fullUrl);
        }
    }

    /**
     * Passes "source" as the int "type" extra, or -1 when it is empty or absent. Passes "clueID"
     * as "clueId", which is null when missing. Unlike the two-argument form, it never adds
     * system_j.
     */
    private void startAct(String key, String fullUrl, HashMap<String, String> map) {
        if (mActivityMap.containsKey(key)) {
            try {
                Intent intent = new Intent(SystemListActivity.this,
                        Class.forName(mActivityMap.get(key)));
                if (CommonUtils.notEmpty(map.get("source"))) {
                    intent.putExtra("type", Integer.parseInt(map.get("source")));
                } else {
                    intent.putExtra("type", -1);
                }
                intent.putExtra("clueId", map.get("clueID"));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            startWebAcitivty(fullUrl);
        }
    }

    private void startWebAcitivty(String url) {
        Intent intent = new Intent(SystemListActivity.this, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        // For these two hosts the intent also carries needTitle set to 1.
        if (url.contains("qa.example") || url.contains("billing.example")) {
            intent.putExtra("needTitle", 1);
        }
        startActivity(intent);
    }

    private void getSystemList() {
        Request<SystemInfoModel> request = new Request<>(this);
        request.url(ParamManage.getSystemListInfo(pageNo)).clazz(SystemInfoModel.class).
                listener(new ResponseListener<SystemInfoModel>() {
                    @Override
                    public void loadFinish(SystemInfoModel response, long dataTime) {
                        // On a null or non-200 response, rows already shown stay untouched. Only
                        // an empty list switches to the no-data view with a retry hint.
                        if (response != null && response.getCode() == 200) {
                            mSwitcher.showOnSuccessView();
                            isHasNext = response.getData().isHasNext();
                            dealData(response.getData().getMessages());
                        } else {
                            if (mAdapter.getCount() == 0) {
                                mSwitcher.showOnNoDataView("数据异常，请稍后再试");
                            }
                        }
                        mSwitcher.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(SystemInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        if (mAdapter.getCount() == 0) {
                            // With nothing shown, the reload repeats the request for the current
                            // pageNo.
                            mSwitcher.showOnFailedView(new ReloadIterListener() {
                                @Override
                                public void reload() {
                                    getSystemList();
                                }
                            });
                        } else {
                            // Rolls back refreshBottom's increment so the failed page is requested
                            // again. On page 0 it stays 0.
                            if (pageNo > 0) {
                                pageNo--;
                            }
                            mListView.onRefreshComplete();
                            showToast(errorCode.toString());
                        }
                    }
                }).exec();
    }

    /**
     * Page 0 with 20 messages replaces the rows, and page 1 with 20 more makes 40. An empty page
     * keeps existing rows and shows the no-data view only if none exist.
     */
    private void dealData(ArrayList<SystemMessage> data) {
        if (data.size() > 0) {
            if (pageNo == 0) {
                mAdapter.setData(data);
            } else {
                mAdapter.addData(data);
            }
        } else {
            if (mAdapter.getCount() == 0) {
                mSwitcher.showOnNoDataView();
            }
        }
    }

    @Override
    public void refreshTop() {
        pageNo = 0;
        mSwitcher.JudgePageState(true);
        getSystemList();
    }

    @Override
    public void refreshBottom() {
        // When the last response reported no further page, pulling up does nothing and pageNo
        // stays put.
        if (isHasNext) {
            pageNo++;
            getSystemList();
        }
    }

    @Override
    public void refreshClick() {

    }
}
