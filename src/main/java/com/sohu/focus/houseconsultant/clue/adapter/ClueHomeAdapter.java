/*
 * Backs a list of client cards, each built from a ClientUnit, and turns a tap on a card's phone
 * icon into a precheck request. setData replaces the held list and addMore appends to it; both
 * refresh the list. getView reuses row views through a ViewHolder and fills the avatar, name,
 * price, intention groups, event times and a five-heart intention level. When the precheck reply
 * has code 200 and a type of 0 to 2, the clue's details and reply fields go to the callback from
 * setCallback, so that callback must be set before a tap to have any effect.
 */
package com.sohu.focus.houseconsultant.clue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.mode.ClientUnit;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.PreCheckModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;

public class ClueHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter: setData and addMore copy element references into it, so later changes
     * to the caller's list do not show until one of them is called again.
     */
    private ArrayList<ClientUnit> mList = new ArrayList<>();
    private HomeAdapterCallback mCallback;
    private Activity mActivity;

    public ClueHomeAdapter(Activity context) {
        mContext = context;
        mActivity = context;
    }

    /**
     * Clears any existing items before adding, so the result holds exactly the elements of list.
     */
    public void setData(ArrayList<ClientUnit> list) {
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addMore(ArrayList<ClientUnit> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when items are inserted or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ClientUnit data = mList.get(position);
        ViewHolder holder;
        // A null convertView means no recycled row exists, so the layout is inflated once and its
        // child views are cached in the tag for later binds.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_client_card_layout, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.client_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.client_name);
            holder.price = (TextView) convertView.findViewById(R.id.client_cost);
            holder.intention = (TextView) convertView.findViewById(R.id.intention_txt);
            holder.firstTime = (TextView) convertView.findViewById(R.id.first_time_txt);
            holder.lastTime = (TextView) convertView.findViewById(R.id.last_time_txt);
            holder.heart1 = (ImageView) convertView.findViewById(R.id.heart1);
            holder.heart2 = (ImageView) convertView.findViewById(R.id.heart2);
            holder.heart3 = (ImageView) convertView.findViewById(R.id.heart3);
            holder.heart4 = (ImageView) convertView.findViewById(R.id.heart4);
            holder.heart5 = (ImageView) convertView.findViewById(R.id.heart5);
            holder.phoneCall = (ImageView) convertView.findViewById(R.id.phone_call);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Both the placeholder and the error image are the default head image; the else branch is
        // still needed because a recycled row may show the previous client's avatar.
        if(CommonUtils.notEmpty(data.getImage())){
            RequestLoader.getInstance(mActivity).displayImage(data.getImage(), holder.avatar, ImageView.ScaleType.FIT_XY,
                    R.drawable.userinfo_headimg, R.drawable.userinfo_headimg,
                    "FIT_XY", null);
        }else{
            holder.avatar.setImageResource(R.drawable.userinfo_headimg);
        }
        holder.name.setText(data.getName());

        // Whole prices drop the decimal part: 120.0 shows "120", while 120.5 shows "120.5".
        if(data.getPrice() == (int)data.getPrice()){
            holder.price.setText(""+(int)data.getPrice());
        }else{
            holder.price.setText(""+data.getPrice());
        }
        // Joins group names with commas and no trailing separator, e.g. groups A and B give "A,B".
        // The click listener also reads this text as the intention argument.
        StringBuilder builder = new StringBuilder();
        if(data.getGroups() != null && data.getGroups().size() > 0){
            for(int i=0;i<data.getGroups().size();i++){
                builder.append(data.getGroups().get(i).getName());
                if(i != data.getGroups().size() -1){
                    builder.append(",");
                }
            }
            holder.intention.setText(builder.toString());
        }else{
            // A fixed placeholder text is shown when the client has no groups.
            holder.intention.setText("暂无意向楼盘");
        }
        holder.firstTime.setText(data.getFirstEventTime());
        holder.lastTime.setText(data.getLastEventTime());
        int level;
        // An empty level maps to 0, which leaves all five hearts unfilled.
        if(CommonUtils.notEmpty(data.getIntentLevel())){
            level = Integer.parseInt(data.getIntentLevel());
        }else{
            level = 0;
        }
        setIntentionLevel(level, holder);
        // A new listener is set on every bind so that a recycled row sends the clue id of the
        // client it now shows, not the one it showed before.
        holder.phoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                new Request<>(mContext).url(ParamManage.getPrecheckUrl(data.getClueId())).clazz(PreCheckModel.class)
                        .listener(new ResponseListener<PreCheckModel>() {
                            @Override
                            public void loadFinish(PreCheckModel response, long dataTime) {
                                // Replies without data or with a code other than 200 are dropped
                                // without any message.
                                if(response != null && response.getData() != null && response.getCode() == 200){
                                    // Types 0, 1 and 2 are forwarded to the callback and type 3
                                    // shows a "clue not found" toast; any other type does nothing.
                                    switch (response.getData().getType()){
                                        case 0:
                                        case 1:
                                        case 2:
                                            if(mCallback != null){
                                                // cost stays 0 when the price is zero or negative;
                                                // otherwise it takes the client's price.
                                                float cost = 0;
                                                if(data.getPrice() > 0){
                                                    if(data.getPrice() == (int)data.getPrice()){
                                                        cost = (int)data.getPrice();
                                                    }else{
                                                        cost = data.getPrice();
                                                    }
                                                }
                                                response.getData().getRemainder();
                                                // The reply's free clue value is passed as
                                                // limitValue, and its remainder is passed as the
                                                // last argument.
                                                mCallback.phoneCall(data.getClueId(),cost,
                                                        response.getData().getFreeClue(),
                                                        builder.toString(), data.getName(),
                                                        response.getData().getRemainder());
                                            }
                                            break;
                                        case 3:
                                            Toast toast = Toast.makeText(mContext, "线索不存在", Toast.LENGTH_SHORT);
                                            if (!(toast instanceof  Toast)) {
                                                toast.show();
                                            } else {
                                                VdsAgent.showToast((Toast) toast);
                                            }
                                    }
                                }
                            }

                            @Override
                            public void loadFromCache(PreCheckModel cacheResponse, long dataTime) {

                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                // Any load error shows the same retry toast, whatever the error
                                // code.
                                Toast toast = Toast.makeText(mContext, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                            }
                        }).exec();
            }
        });
        return convertView;
    }

    /**
     * Holds the child views found once at inflation so that rebinding a recycled row needs no
     * findViewById calls.
     */
    private static class ViewHolder{
        public ImageView avatar;
        public TextView name;
        public TextView intention;
        public TextView firstTime;
        public TextView lastTime;
        public TextView price;
        public ImageView heart1;
        public ImageView heart2;
        public ImageView heart3;
        public ImageView heart4;
        public ImageView heart5;
        public ImageView phoneCall;
    }

    /**
     * All five hearts are reset first because a recycled row may still show a higher level. The
     * cases then fall through on purpose: level 3 enters at case 3 and goes on to cases 2 and 1,
     * filling hearts 1 to 3. Levels outside 1 to 5 leave every heart unfilled.
     */
    private void setIntentionLevel(int level, ViewHolder holder){
        holder.heart1.setImageResource(R.drawable.unchoice_heart);
        holder.heart2.setImageResource(R.drawable.unchoice_heart);
        holder.heart3.setImageResource(R.drawable.unchoice_heart);
        holder.heart4.setImageResource(R.drawable.unchoice_heart);
        holder.heart5.setImageResource(R.drawable.unchoice_heart);
        switch (level){
            case 5:
                holder.heart5.setImageResource(R.drawable.choice_heart);
            case 4:
                holder.heart4.setImageResource(R.drawable.choice_heart);
            case 3:
                holder.heart3.setImageResource(R.drawable.choice_heart);
            case 2:
                holder.heart2.setImageResource(R.drawable.choice_heart);
            case 1:
                holder.heart1.setImageResource(R.drawable.choice_heart);
                break;
        }
    }

    public void setCallback(HomeAdapterCallback back){
        mCallback = back;
    }

    /**
     * Receives the clue id, price, limit value, joined intention text, client name and remainder
     * after a successful precheck.
     */
    public interface HomeAdapterCallback{
        void phoneCall(String clueId, float price, int limitValue, String intention, String name, float remainder);
    }


}
