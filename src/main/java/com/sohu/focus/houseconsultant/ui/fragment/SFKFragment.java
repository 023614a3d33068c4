/*
 * Loads the feedback page in a WebView inside the host's container, with JavaScript and DOM
 * storage on. The URL is the feedback address plus the signed-in user's uid. The title bar's left
 * button pops the back stack to return to the previous fragment.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;

/**
 * 设置-用户反馈：经纪人的反馈页面；标题栏返回回到设置菜单。
 */
public class SFKFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.title_web_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        WebView webView = (WebView) getView().findViewById(R.id.title_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlManager.CLUS_ADVICE_OPTION + AccountManger.getInstance().getUid());
    }

    @Override
    protected void initTitleView() {
        mTitleHelper.setCenterText("用户反馈");
        mTitleHelper.setRightVisibility(View.GONE);
        // This fragment is the click listener, and onClick reacts only to title_left.
        mTitleHelper.setLeftOnClickLisenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            // Returning works only if this fragment was added to the back stack; otherwise the pop
            // undoes an earlier entry or does nothing.
            getFragmentManager().popBackStack();
        }
    }
}
