/*
 * Shows the promotion home screen: on activity creation it finds its views, gives two adapters
 * lists it owns, and requests the home data. The response fills the greeting, the level badge, the
 * announcement line, a module grid with an optional odd last tile, and a horizontal icon row.
 * Tapping an icon routes by its icon id to one of several screens, and the level screen first
 * needs its own user-info request. A background runnable animates the round progress bar toward
 * the score, and the two progress fields it shares with dealData limit that setup to the first
 * load. Bind results reported through the application listener reload all the data.
 */
package com.sohu.focus.houseconsultant.promote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.UserAttrInfoModel;
import com.sohu.focus.houseconsultant.promote.activity.AnnouncementActivity;
import com.sohu.focus.houseconsultant.promote.adapter.HomeGridviewAdapter;
import com.sohu.focus.houseconsultant.promote.adapter.HorizontalListviewAdapter;
import com.sohu.focus.houseconsultant.promote.model.HomeAnnouncementModel;
import com.sohu.focus.houseconsultant.promote.model.HomeDataModel;
import com.sohu.focus.houseconsultant.promote.model.HomeIconListModel;
import com.sohu.focus.houseconsultant.promote.model.HomeModulesModel;
import com.sohu.focus.houseconsultant.promote.model.HomeResponseModel;
import com.sohu.focus.houseconsultant.promote.widget.HorizontalListView;
import com.sohu.focus.houseconsultant.promote.widget.RoundProgressBar;
import com.sohu.focus.houseconsultant.ui.activity.IntegrationGradeActivity;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广首页
 */
public class HomeFragment extends BaseFragment implements GestureDetector.OnGestureListener, OnBindAndAppoinmentListener {
    /**
     * Levels in ascending order; findNextLevel takes the entry after the current one, so the order
     * here decides which level counts as the next.
     */
    private String[] mGradeArray = {"A1", "A2", "A3", "A4", "A5"};
    /**
     * Animated value of the progress bar, raised step by step by myRunnable until it reaches
     * mScoreProgress; it starts at 0 and only dealData resets it.
     */
    private float mCurrentProgress;
    /**
     * Target score for the animation; while both this and mCurrentProgress are at most 0, dealData
     * treats the load as the first one and sets up the bar.
     */
    private float mScoreProgress;

    private RelativeLayout mAnnouncementLayout;
    /**
     * Backing list of the icon row; it is cleared and refilled in place, and item clicks index
     * into it by position.
     */
    private ArrayList<HomeIconListModel> mList;
    /**
     * Backing list of the grid; after dealData it holds an even number of modules, because an odd
     * last module goes to mLastView instead.
     */
    private List<HomeModulesModel> mData;
    private List<HomeAnnouncementModel> mAnnounceData;
    private GridView mHomeGridview;
    private HorizontalListviewAdapter mHorizonListAdapter;
    private HomeGridviewAdapter mGridviewAdapter;
    private Handler handler;
    private RoundProgressBar mProgressbar;
    private HorizontalListView mHorizonbListview;
    private TextView mAnnouncementContent;
    private TextView mHoneFragmentGrade;
    /**
     * Extra tile below the grid for the unpaired last module, shown only when the module count is
     * odd.
     */
    private RelativeLayout mLastView;
    private TextView mlastviewContent;
    private TextView mLastviewCount;
    private LinearLayout mHomeView;
    private TextView mHomeFragmentText;
    private ImageView mGradeImg;

    /**
     * Full-screen placeholder shown in place of mHomeView when the home request fails or returns
     * no usable data.
     */
    private RelativeLayout mHomeNoData;

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment with the application so bind results reach onBindResult, which
        // reloads the home data.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // initView must run first: it creates the lists and adapters and finds the views that the
        // callbacks of initData write to.
        initView();
        initData();// 接口请求数据，绑定数据
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView() {
        mHomeFragmentText = (TextView) getView().findViewById(R.id.home_fragment_name);
        mGradeImg = (ImageView) getView().findViewById(R.id.home_fragment_grad_image);
        mHoneFragmentGrade = (TextView) getView().findViewById(R.id.home_fragment_grade);
        mProgressbar = (RoundProgressBar) getView().findViewById(R.id.home_fragment_progress);
        mHorizonbListview = (HorizontalListView) getView().findViewById(R.id.horizon_listview);
        mAnnouncementLayout = (RelativeLayout) getView().findViewById(R.id.home_fragment_announcement);
        mAnnouncementContent = (TextView) getView().findViewById(R.id.home_fragment_content);
        mHomeGridview = (GridView) getView().findViewById(R.id.home_fragment_gridview);
        mLastView = (RelativeLayout) getView().findViewById(R.id.home_fragment_last_view);
        mLastviewCount = (TextView) getView().findViewById(R.id.last_view_item_count);
        mlastviewContent = (TextView) getView().findViewById(R.id.last_view_item_content);
        mHomeView = (LinearLayout) getView().findViewById(R.id.home_fragment);
        mHomeNoData = (RelativeLayout) getView().findViewById(R.id.home_no_data);
        // The adapters are given these lists, and dealData later mutates them in place before
        // notifying the adapters.
        mList = new ArrayList<HomeIconListModel>();
        mData = new ArrayList<HomeModulesModel>();
        handler = new Handler();
        mAnnounceData = new ArrayList<HomeAnnouncementModel>();// 公告数据
        mGridviewAdapter = new HomeGridviewAdapter(getContext(), mData);
        mHorizonListAdapter = new HorizontalListviewAdapter(getContext(), mList);// 初始化adapter
        mHorizonbListview.setAdapter(mHorizonListAdapter);
        mHomeGridview.setAdapter(mGridviewAdapter);

        mAnnouncementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        /**
         * 横向滚动的条目点击事件
         */
        mHorizonbListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Routes by the tapped item's icon id, not by its position, so reordering the row
                // does not change which screen an icon opens.
                gotoActivity(mList.get(position).getIconId());
            }
        });

        mAnnouncementLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                gotoAnnouncement();
            }
        });
    }

    /**
     * 条目点击跳转页面
     * 
     * @param inonId
     */
    public void gotoActivity(int inonId) {
        // Ids 1 to 5 map to the clue, building-binding, phone-list, announcement and level
        // screens; any other id does nothing.
        switch (inonId) {
            case 1:
                gotoBuyClue();
                break;
            case 2:
                gotoBindBuild();
                break;
            case 3:
                goto400();
                break;
            case 4:
                gotoAnnouncement();
                break;
            case 5:
                gotoGradeLevel();
                break;
            default:
                break;
        }
    }

    /** 跳转买线索 */
    public void gotoBuyClue() {
        Intent intent = new Intent(baseActivity, PrecisePotentialClientActivity.class);
        startActivity(intent);
    }

    /** 跳转绑定楼盘 */
    public void gotoBindBuild() {
        Intent intent = new Intent(baseActivity, SaledGroupActivity.class);
        startActivity(intent);
    }

    /** 跳转绑定400电话 */
    public void goto400() {
        Intent intent = new Intent(baseActivity, PhoneListActivity.class);
        startActivity(intent);
    }

    /** 跳转网站公告 */
    public void gotoAnnouncement() {
        Intent intent = new Intent(baseActivity, AnnouncementActivity.class);
        startActivity(intent);
        // gotoGradeLevel applies the same parent transition; gotoBuyClue, gotoBindBuild and
        // goto400 start their screens without it.
        this.addParentTransition();
    }

    /** 跳转积分详情 */
    public void gotoGradeLevel() {
        // The saved user token is sent as the token query parameter of the user-info request.
        String userToken = PreferenceManager.getInstance(baseActivity).getUserStringData("local_user_token", "");
        // Caching is off so the level screen gets current score data; loadFromCache and loadError
        // are empty, so a failed request opens nothing.
        new Request<UserAttrInfoModel>(baseActivity).url(UrlUtils.GET_USER_ATTR_INFO + "?token=" + userToken)
                .cache(false).clazz(UserAttrInfoModel.class)
                .listener(new ResponseListener<UserAttrInfoModel>() {

                    @Override
                    public void loadFromCache(UserAttrInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(UserAttrInfoModel response, long dataTime) {
                        // The level screen opens only when the code is 200, data is present, the
                        // level string is non-empty and the icon url is non-null; the score is
                        // passed along even if null.
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                String mIntegration = response.getData().getScore(); // 积分
                                String mGrade = response.getData().getLevelStr();// 等级
                                String mUrlIcon = response.getData().getIconUrl(); // 图标
                                if (mGrade != null && !mGrade.isEmpty() && mUrlIcon != null) {
                                    // Analytics event, counted each time the level screen is
                                    // opened through this path.
                                    MobclickAgent.onEvent(getContext(), "积分列表");// 友盟统计
                                    Intent intent = new Intent(baseActivity, IntegrationGradeActivity.class);
                                    Bundle bundle = new Bundle();
                                    // Values travel under the keys Integration, Grade and iconUrl,
                                    // so a change here must match whatever reads these extras.
                                    bundle.putString("Integration", mIntegration);
                                    bundle.putString("Grade", mGrade);
                                    bundle.putString("iconUrl", mUrlIcon);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    addParentTransition();
                                }
                            }

                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    /**
     * Fetches the home data without cache; called once on activity creation and again after each
     * bind result.
     */
    public void initData() {
        new Request<HomeResponseModel>(baseActivity)
                        .url(ParamManage.getHomeData()).cache(false)
                        .clazz(HomeResponseModel.class)
                        .listener(new ResponseListener<HomeResponseModel>() {

                            @Override
                            public void loadFromCache(HomeResponseModel cacheResponse, long dataTime) {
                            }

                            @Override
                            public void loadFinish(HomeResponseModel response, long dataTime) {
                                // A 200 code with data switches to the content layout and binds
                                // it; any other code, like the network error below, shows the
                                // no-data placeholder instead.
                                if (response.getCode() == 200 && response.getData() != null) {
                                    mHomeNoData.setVisibility(View.GONE);
                                    mHomeView.setVisibility(View.VISIBLE);
                                    dealData(response.getData());
                                    // 处理数据绑定数据
                                } else {
                                    mHomeNoData.setVisibility(View.VISIBLE);
                                    mHomeView.setVisibility(View.GONE);
                                    // 全屏缺省图
                                }
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                mHomeNoData.setVisibility(View.VISIBLE);
                                mHomeView.setVisibility(View.GONE);
                            }
                        }).exec();
    }

    /**
     * These gesture callbacks all return false or do nothing, so no gesture is consumed here.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Binds one home response; it runs on each load, but the progress bar setup inside runs only
     * while no earlier animation has raised the progress fields.
     */
    public void dealData(HomeDataModel data) {
        mHomeFragmentText.setText(AccountManger.getInstance().getUserName() + " 您好");
        this.showLevel(data.getLevel());
        mHoneFragmentGrade.setText(data.getLevel() + "级");
        // getAnnouncement() is dereferenced directly, so the response must include an
        // announcement.
        mAnnouncementContent.setText("  |   " + data.getAnnouncement().getContent());
        if (mData != null && mData.size() > 0) {
            mData.clear();
        }
        // getModules() must not be null, since ArrayList.addAll rejects a null collection.
        mData.addAll(data.getModules());

        // The grid shows modules in pairs: with 5 modules the first 4 stay in the grid, while the
        // 5th fills mLastView and is removed from mData; with 4 or 0 modules the extra tile is
        // hidden.
        if (mData.size() % 2 == 0) {
            mLastView.setVisibility(View.GONE);
        } else {
            mLastView.setVisibility(View.VISIBLE);
            mLastviewCount.setText(String.valueOf(mData.get(mData.size() - 1).getCount()));
            mlastviewContent.setText(mData.get(mData.size() - 1).getTitle());
            mData.remove(mData.size() - 1);
        }
        // Notified after the removal, so the grid never draws the unpaired module.
        mGridviewAdapter.notifyDataSetChanged();
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(data.getIconList());
        mHorizonListAdapter.notifyDataSetChanged();

        // True on the first load; once the animation has raised mCurrentProgress above 0, later
        // reloads leave the bar as it is. With a score of 0 both fields stay 0, so every reload
        // repeats this setup.
        if (mCurrentProgress <= 0 && mScoreProgress <= 0) {
            mProgressbar.setMax(data.getScoreMax());// 最大进度值

            mCurrentProgress = 0;
            mScoreProgress = data.getScore();
            mProgressbar.setmGrade(data.getScore());
            // The gap passed on is scoreMax minus score; with a max of 500 and a score of 320,
            // findNextLevel gets 180.
            mProgressbar.setmInstraction(this.findNextLevel(data.getLevel(), data.getScoreMax() - data.getScore()));
            // The animation runs on a new thread that loops until mCurrentProgress reaches the
            // score.
            new Thread(myRunnable).start();

        }

    }

    /**
     * 设置积分图标
     * 
     * @param mGrade 等级
     */
    public void showLevel(String mGrade) {
        // An unmatched level leaves the id at 0, and that 0 is still passed to setImageResource.
        int imageUrl = 0;
        // Two levels share each badge: A1 and A2 bronze, A3 and A4 silver, A5 and A6 medal.
        switch (mGrade) {
            case "A1":
            case "A2":
                imageUrl = R.drawable.bronze;
                break;
            case "A3":
            case "A4":
                imageUrl = R.drawable.silver;
                break;
            case "A5":
            case "A6":
                imageUrl = R.drawable.medal;
                break;
            default:
                break;
        }
        mGradeImg.setImageResource(imageUrl);
    }

    /** 升到下一等级还需要的积分提示 **/
    public String findNextLevel(String currentLevel, int score) {
        int i = 0;
        String instruction;
        // Linear search for the level; if it is absent the loop ends with i equal to the array
        // length.
        for (; i < mGradeArray.length; i++) {
            if (mGradeArray[i].equals(currentLevel)) {
                break;
            }
        }
        // A5 (index 4) and any level not in the array both take this branch and get the top-level
        // message; for A2 the hint names A3.
        if (i + 1 >= mGradeArray.length) {
            instruction = "您已经是最高等级";
        }else {
            // One is added to the passed gap, so a gap of 180 is shown as 181 points needed.
            instruction = mGradeArray[i + 1] + "级还需" + (score + 1) + "积分";
        }
        return instruction;
    }

    /**
     * Animates the bar in steps of one three-hundredth of the score, about 300 steps with a 10 ms
     * pause each, so roughly three seconds; for a score of 600 each step adds 2. With a score of 0
     * the loop body never runs.
     */
    private Runnable myRunnable = new Runnable() {

        @Override
        public void run() {
            while (mCurrentProgress < mScoreProgress) {
                mCurrentProgress += mScoreProgress / 300;
                mProgressbar.setProgress(mCurrentProgress);
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Reloads after any bind result, whatever its mode; because the progress fields are
        // already set, this refreshes the texts, grid and icons but restarts the bar only if the
        // score was 0.
        initData(); // 更新主页数据
    }
}
