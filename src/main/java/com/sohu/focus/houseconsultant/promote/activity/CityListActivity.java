/*
 * Shows a list of cities fetched from the server, lets the user pick one, and returns it to the
 * caller as an activity result. onCreate binds the views, resolves the caller's class from the
 * "className" extra and starts the network load. When the response arrives, dealList normalizes
 * each city's initial to uppercase letters or "#", sorts the list with CityComparator, attaches
 * the adapter and gives the side bar the distinct initials. Touching a side-bar letter scrolls the
 * list to that section. Tapping a row returns the chosen CityUser under result code 2 and closes
 * the screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.CityUser;
import com.sohu.focus.houseconsultant.model.CityUserResponse;
import com.sohu.focus.houseconsultant.ui.adapter.CitySortAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.wrapperclasses.CityComparator;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;
import com.sohu.focus.houseconsultant.widget.contactslist.SideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Class resolved from the "className" extra and used as the component of the result intent; it
     * stays null if the name cannot be loaded.
     */
    private Class<?> clazz;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private CitySortAdapter adapter;
    private ClearEditText mClearEditText;
    private CityComparator pinyinComparator;
    private View mParent;
    private ProgressDialog mProgressDialog;
    /**
     * Full normalized and sorted city list; it is assigned only in dealList, so it is null until a
     * response with data has arrived.
     */
    private List<CityUser> sourceDateList;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultant_list);
        
        // Views must be bound before initData, because the load callbacks write to mParent,
        // sortListView and sideBar.
        initView();
        
        initData();
        
        setOnlistener();
    }
    
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setRightVisibility(View.INVISIBLE);
        mTitleHelper.setCenterText("城市");
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
    }

    

    private void setOnlistener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // -1 means no section starts with the touched letter, so the list keeps its
                // current position.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(this);
    }

    /**
     * With empty text the whole source list is shown. Otherwise a city is kept if its name
     * contains the text or its initial starts with it. Initials are already uppercased by
     * filledData, so lowercase "b" matches only by name, not by an initial "B".
     */
    private void filterData(String filterStr) {
        List<CityUser> filterDateList = new ArrayList<CityUser>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (CityUser sortModel : sourceDateList) {
                String name = sortModel.getCityName();
                String sort = sortModel.getInitial();
                if (name.indexOf(filterStr.toString()) != -1 || sort.startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Re-sorting keeps the filtered rows in the same order as the full list; with empty text
        // this sorts sourceDateList itself in place.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    private void initData() {
        String className = getIntent().getStringExtra("className");
        try {
            // A failed lookup is only printed, so clazz stays null and the result intent is built
            // without a loadable target class.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        pinyinComparator = new CityComparator();
        loadData();
    }

    private void initView() {
        initTitle();
        sortListView = (ListView) findViewById(R.id.lv_temp);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mParent = findViewById(R.id.fl_parent);
        // The filter box and side bar start hidden; dealList still fills the side bar's letters.
        mClearEditText.setVisibility(View.GONE);
        sideBar.setVisibility(View.INVISIBLE); 
    }

    @Instrumented
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The item is read from the adapter, so it is the row currently shown, not an index into
        // sourceDateList.
        CityUser mCityUser = (CityUser) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, clazz);
        intent.putExtra("mCityMode", mCityUser);
        // The caller receives the chosen city in the "mCityMode" extra with result code 2.
        setResult(2, intent);
        finishCurrent();
    }

    private void loadData() {
        mProgressDialog = new ProgressDialog(this);
        // Every callback except loadFromCache dismisses the dialog, and cache(false) leaves
        // loadFromCache with nothing to do.
        VdsAgent.showDialog(mProgressDialog);
        mUrl = UrlUtils.getConsultantCityUrl();      
        Request<CityUserResponse> req = new Request<CityUserResponse>(this);
        req.url(mUrl).cache(false).clazz(CityUserResponse.class).listener(new ResponseListener<CityUserResponse>() {

            @Override
            public void loadFromCache(CityUserResponse response, long dataTime) {

            }

            @Override
            public void loadFinish(CityUserResponse response, long dataTime) {
                mProgressDialog.dismiss();
                // Null data keeps the list container hidden; non-null data shows it and builds the
                // list.
                if (response.getData() != null) {
                    displayLoadingView(true);
                    ArrayList<CityUser> mBuildModeList = response.getData();
                    dealList(mBuildModeList);
                } else {
                    mProgressDialog.dismiss();
                    displayLoadingView(false);
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mProgressDialog.dismiss();
            }
        }).exec();
    }

    private void displayLoadingView(boolean isDisplay) {
        if (isDisplay) {
            mParent.setVisibility(View.VISIBLE);
        } else {
            mParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * filledData changes the initials on the same CityUser objects. getIndexArr then reads values
     * that are already uppercased or "#". A null list leaves the screen unchanged.
     */
    protected void dealList(List<CityUser> mBuildModeList) {
        if (mBuildModeList != null) {
            sourceDateList = filledData(mBuildModeList);
            Collections.sort(sourceDateList, pinyinComparator);
            adapter = new CitySortAdapter(CityListActivity.this, sourceDateList);
            sortListView.setAdapter(adapter);
            List<String> indexArr = getIndexArr(mBuildModeList);
            String[] indexArray=new String[indexArr.size()];
            String[] sortedIndex = indexArr.toArray(indexArray);
            // CASE_INSENSITIVE_ORDER puts "#" before letters, so {"S","#","B"} becomes
            // {"#","B","S"}.
            Arrays.sort(sortedIndex, String.CASE_INSENSITIVE_ORDER);
            sideBar.setLetterString(sortedIndex);
        }
    }

    /**
     * The regex accepts an initial only if every character is an ASCII letter. For example, "bj"
     * becomes "BJ" and "1" becomes "#". The returned list is new, but it holds the same objects.
     */
    private List<CityUser> filledData(List<CityUser> loadDate) {
        List<CityUser> mSortList = new ArrayList<CityUser>();
        if (loadDate != null) {
            for (int i = 0; i < loadDate.size(); i++) {
                CityUser sortModel = loadDate.get(i);
                String sortString = loadDate.get(i).getInitial();
                if (sortString.matches("^[A-Za-z]+$")) {
                    sortModel.setInitial(sortString.toUpperCase());
                } else {
                    sortModel.setInitial("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * The HashSet removes duplicates and the ArrayList keeps first-seen order. For example,
     * initials B, S, b give ["B","S"], because set.add returns false for the second "B".
     */
    private List<String> getIndexArr(List<CityUser> loadDate) {
        Set<String> set = new HashSet<String>();
        ArrayList<String> marrList = new ArrayList<String>();
        if (loadDate != null) {
            for (int i = 0; i < loadDate.size(); i++) {
                String sortString = loadDate.get(i).getInitial();
                if (sortString.matches("^[A-Za-z]+$")) {
                    if (set.add(sortString.toUpperCase())) {
                        marrList.add(sortString.toUpperCase());
                    }
                } else {
                    if (set.add("#")) {
                        marrList.add("#");
                    }
                }
            }
        }
        return marrList;
    }
}
