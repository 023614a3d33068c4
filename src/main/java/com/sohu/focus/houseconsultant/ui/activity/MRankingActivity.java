/*
 * Shows a seven-day score leaderboard for the signed-in user's group. On creation it reads the
 * group id and user id and shows the loading state. It adds a header holding the house name passed
 * in the intent, then requests the ranking from the server. Responses from the cache or the
 * network go through one handler, which swaps in the new list and refreshes the adapter. Errors or
 * empty results show the failure panel with a message instead.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.ScoreRankItem;
import com.sohu.focus.houseconsultant.model.ScoreRankResponse;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.RoundImageView;

import java.util.ArrayList;

public class MRankingActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListView;
	private View mLodingView;
	private View mFailView;
	
	private RankingAdapter mAdapter;
	
	/**
	 * Backing list for the adapter. It is replaced wholesale by each successful response rather
	 * than filled in place.
	 */
	private ArrayList<ScoreRankItem> mListData;
	private String mHouseId;
	
	private String uid;
	
	private String mUrl;
	
	private TextView mTextHouseName;
	private String houseName;
	
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_ranking);
		
		initView();
	}
	
	private void initView(){
		initTitle();
		// Falls back to "0" when no group id has been stored, so the request URL always gets a
		// value.
		mHouseId = PreferenceManager.getInstance(this)
		         .getUserStringData("user_groupid", "0");
		uid=AccountManger.getInstance().getUid();
		
		mContext=this;
		
		// Created empty before the adapter is attached, because getCount reads this field and
		// returns 0 until data arrives.
		mListData=new ArrayList<ScoreRankItem>();
		
		mListView=(ListView) findViewById(R.id.listview_ranking);
		
		mLodingView=findViewById(R.id.rel_loding_view);
		mFailView=findViewById(R.id.rel_fail_view);
		
		houseName=getIntent().getStringExtra("houseName");
		
		// Hides the list and shows the spinner before the request starts; one of the result
		// handlers later switches the state.
		lodingView();
		
		addHeadView();
		
		mAdapter=new RankingAdapter();
		mListView.setAdapter(mAdapter);
		
		loadData();
	}

	private void addHeadView() {
		View headView=View.inflate(this, R.layout.m_ranking_head, null);
		mTextHouseName=(TextView) headView.findViewById(R.id.tv_name);
		mTextHouseName.setText(houseName);
		// The false argument makes the header row unselectable, so only ranking rows respond as
		// list items.
		mListView.addHeaderView(headView, null, false);
	}
	
	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightVisibility(View.GONE);
		mTitleHelper.setCenterText("七日积分榜");
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		switch (view.getId()) {
		case R.id.title_left:
			finishCurrent();
			break;

		default:
			break;
		}
	}
	
	private final class RankingAdapter extends BaseAdapter{
        /**
         * Badge drawables for the first nine rows, indexed by list position: index 0 is first
         * place and index 8 is ninth.
         */
        private final int[] img={R.drawable.ranking_one,R.drawable.ranking_two,R.drawable.ranking_three,R.drawable.num4,R.drawable.num5,R.drawable.num6,R.drawable.num7,R.drawable.num8,R.drawable.num9};
		@Override
		public int getCount() {
			// Reads the field on every call, so reassigning mListData and then calling
			// notifyDataSetChanged is enough to show a new list.
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold mHold;
			// Inflates and caches child views in a holder only for new rows; recycled rows reuse
			// the holder stored in the tag.
			if (convertView == null) {
				mHold = new ViewHold();
				convertView = View.inflate(mContext,
						R.layout.m_ranking_item, null);
				mHold.iv_rank=(ImageView) convertView.findViewById(R.id.ranking_iv);
				mHold.iv_circle = (RoundImageView) convertView
						.findViewById(R.id.circle_image);
				mHold.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHold.tv_score = (TextView) convertView
						.findViewById(R.id.tv_score);
				
				mHold.iv_circle.setColorBorder(false);

				convertView.setTag(mHold);
			} else {
				mHold = (ViewHold) convertView.getTag();
			}

			// A null name is shown as an empty string rather than passed to setText.
			mHold.tv_name.setText((mListData.get(position).getName()==null ? "" : mListData.get(position).getName()));
			mHold.tv_score.setText(Integer.toString((mListData.get(position).getSevenDayScore())));
			if (mListData.get(position).getPicUrl() != null) {
				RequestLoader
					.getInstance()
					.displayImage(mListData.get(position).getPicUrl(),
							mHold.iv_circle, ImageView.ScaleType.FIT_XY,
							R.drawable.tab_me_pressed,
							R.drawable.tab_me_pressed, "userImage", null);
			}
            LogUtils.i("ranking", mListData.get(position).getRank()+"");
			// The badge follows list position, not the item's rank field, which is only logged.
			// For example, position 0 shows img[0] and position 9 or later hides the badge.
			// INVISIBLE keeps its space so the row layout does not shift.
			if (position<9) {
				mHold.iv_rank.setVisibility(View.VISIBLE);
				mHold.iv_rank.setImageResource(img[position]);
			}else{
				mHold.iv_rank.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
      
		private final class ViewHold {
			ImageView iv_rank;
			RoundImageView iv_circle;
			TextView tv_name;
			TextView tv_score;
		}
	}
	
	/**
	 * Each of the three state helpers shows exactly one of the list, loading and failure views and
	 * hides the other two.
	 */
	private void successView(){
		mListView.setVisibility(View.VISIBLE);
		mLodingView.setVisibility(View.GONE);
		mFailView.setVisibility(View.GONE);
	}
	
	private void lodingView(){
		mListView.setVisibility(View.GONE);
		mLodingView.setVisibility(View.VISIBLE);
		mFailView.setVisibility(View.GONE);
	}
	
	private void failedView(String tipContent){
		((TextView)findViewById(R.id.default_refresh_tip1)).setText(tipContent);
		mListView.setVisibility(View.GONE);
		mLodingView.setVisibility(View.GONE);
		mFailView.setVisibility(View.VISIBLE);
	}
	
	private void loadData(){
		mUrl = UrlUtils.getScoreRankUrl(uid, mHouseId);
		Request<ScoreRankResponse> req = new Request<ScoreRankResponse>(this);
		// Asks the request not to use the cache and sets a one-hour expiry on the response.
		req.url(mUrl).cache(false).clazz(ScoreRankResponse.class).expiredTime(UrlUtils.getExpiredTime_1Hour()).listener(new ResponseListener<ScoreRankResponse>() {

	         // Cached and fresh responses share the same handler, so whichever arrives later
	         // replaces the list shown.
	         @Override
	         public void loadFromCache(ScoreRankResponse response, long time) {
		            addDataToListView(response);
	         }

	         @Override
	         public void loadFinish(ScoreRankResponse response, long time) {
		              addDataToListView(response);
	          }

	         @Override
	         public void loadError(FocusResponseError.CODE code) {
		             failedView("请求失败，请检查网络");
	          }
		}).exec();
	}

	private void addDataToListView(ScoreRankResponse response) {
		// An error code of 0 marks success; any other code shows the generic failure message.
		if (response.getErrorCode()==0) {
			mListData=response.getData();
			// A successful but empty list shows a no-data message instead of an empty list.
			if (mListData.size() != 0) {
				mAdapter.notifyDataSetChanged();
				successView();
			}else {
				failedView("排行榜无数据");
			}
		} else {
			failedView("请求失败");
		}
	}

}
