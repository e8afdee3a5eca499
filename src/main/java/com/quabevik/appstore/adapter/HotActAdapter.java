/*
 * Lists activities, each showing a title, a description, a start-to-end time line and a claim
 * button. An unclaimed activity's button first checks the network and the login. It then posts a
 * claim request for the current user. On a success code the button becomes a disabled claimed
 * label, and UpdateUserInfoService is started to refresh the locally cached user info. Any server
 * message or failure message is shown as a toast.
 */
package com.quabevik.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ActBean;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.activity.LoginActivity;

import app.util.ApiParams;
import app.util.AppNavigator;
import app.util.NetworkUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import java.util.List;

public class HotActAdapter extends RecyclerView.Adapter<HotActAdapter.HotActViewHolder> {

    private List<ActBean> acts ;
    private Context context;

    public HotActAdapter(Context context,List<ActBean> acts){
        this.context = context;
        this.acts = acts;

    }
    /**
     * Sends the activity id and the current user's id as form fields with the fixed action name.
     * The button passed in is updated directly on success, not through the bound data.
     */
    private void receiveReward(int activityId, final Button button){
        RequestParams params = ApiParams.createParams("getchannelactivity");
        params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
        params.addFormDataPart("activity_id",activityId);

        HttpRequest.post("https://api.vrshop.example/vrworldapi/api/v1/activity/getchannelactivity",params,new callback.ResponseCallback<StringResponse>(){

            @Override
            public void onSuccess(StringResponse data) {

                // Only a response code of 2000 counts as success; any other code shows the
                // server's msg text.
                if(data.getCode() == 2000){
                    ToastUtils.showShortToastOnActivity("领取成功");
                    button.setText("已领取");
                    button.setClickable(false);
                    //请求用户信息更新本地的缓存
                    AppContext.getContext().startService(new Intent(AppContext.getContext(), UpdateUserInfoService.class));
                }else{
                    ToastUtils.showShortToastOnActivity(data.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The base callback's failure handling runs first, then the message is shown as a
                // toast.
                super.onFailure(code, message);

                ToastUtils.showShortToastOnActivity(message);
            }
        });

    }


    @Override
    public int getItemCount() {
        return acts == null ? 0 : acts.size();
    }

    /**
     * The parameter shadows the field, so this.acts is the stored list that grows; it must be
     * non-null whenever a non-empty page is passed.
     */
    public void appendActs(List<ActBean> acts){
       if(acts != null && acts.size() >0){
           this.acts.addAll(acts);
           notifyDataSetChanged();
       }
    }

    @Override
    public void onBindViewHolder(final HotActViewHolder holder, int position) {
        final ActBean act = acts.get(position);
        holder.titleText.setText(act.getTitle());
        holder.descriptionText.setText(act.getDescription());
        holder.timeText.setText("活动时间："+act.getStart_time()+"至"+act.getEnd_time());
        // A claimed activity gets the claimed label and is made non-clickable; only the unclaimed
        // branch sets a listener.
        if(act.getIs_get()){
            holder.receiveButton.setText("已领取");
            holder.receiveButton.setClickable(false);

        }else{
            holder.receiveButton.setClickable(true);
            holder.receiveButton.setText("立即领取");
            holder.receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check comes before the login check. Without a login,
                    // LoginActivity opens for a result and no toast is shown. The context must be
                    // an Activity for the cast.
                    if(!NetworkUtils.isNetworkAvailable(context)){
                        ToastUtils.showShortToastOnActivity(context.getString(R.string.no_network));
                        return;
                    }
                    if(!UserManager.isLogin()){
                        AppNavigator.navigateForResult((Activity) context, LoginActivity.class,0);
                        return;
                    }
                    receiveReward(act.getId(),holder.receiveButton);
                }
            });

        }
    }

    @Override
    public HotActViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hotact_history,null);
        return new HotActViewHolder(view);
    }

    public static class HotActViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView descriptionText;
        TextView timeText;
        Button receiveButton;
        public HotActViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.act_title_tv);
            descriptionText = (TextView) itemView.findViewById(R.id.act_context_tv);
            timeText = (TextView)itemView.findViewById(R.id.tv_act_time);
            receiveButton = (Button) itemView.findViewById(R.id.btn_getact);
        }
    }

}
