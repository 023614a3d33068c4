/*
 * Shows a list of strings from the tempMap extra and returns the tapped one to the caller.
 * initIntentData stores the title, request code, class name and list. initData resolves the class,
 * binds the adapter and sets the title. A tap puts the chosen string under "key" and sends it back
 * with the stored request code.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.adapter.CustomerDetailBaseListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;

import java.util.ArrayList;

public class CustomerDetailSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private String className;
    private Class<?> clazz;
    private String title;
    /**
     * Read from the requestCode extra and passed back unchanged to backForResult with the
     * selection.
     */
    private int code;
    private CustomerDetailBaseListAdapter mAdapter;
    private ArrayList<String> mListData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_basechoose_list);
        initView();
        initData();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        if (bundle != null) {
            className = bundle.getString("className");
            title = bundle.getString("title");
            code = bundle.getInt("requestCode");
            mListData = bundle.getStringArrayList("tempMap");
        }
    }

    /**
     * Relies on initIntentData having filled mListData and title, and on initView having found the
     * list view.
     */
    private void initData() {
        try {
            // 传进来的非null的className,如果没有传className属性,则不能跳回来
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        mAdapter = new CustomerDetailBaseListAdapter(mListData,this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // The right button is hidden, so the only ways out are back, which returns no choice, or a
        // tap on an item.
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setCenterText(title);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
    }

    private void initView() {
        super.initTitle();
        mListView = (ListView) findViewById(R.id.lv_temp);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The adapter's item at the tapped position, cast to String; this cast requires the
        // adapter to hold strings.
        String key = (String) parent.getAdapter().getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        // The result carries only the chosen string and then closes the screen, so one tap means
        // one selection.
        backForResult(CustomerDetailSelectActivity.class, bundle, code);
        finishCurrent();
    }
}
