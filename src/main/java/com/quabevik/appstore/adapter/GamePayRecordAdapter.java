/*
 * Binds a list of game payment records into rows showing the game's icon, title, amount paid and
 * time, and opens the game's detail screen when a row is tapped. createViewHolder inflates the
 * item layout and caches its views in a holder. bindView then fills that holder from the record at
 * its position and attaches the click handler.
 */
package com.quabevik.appstore.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.GamePayRecordBean;
import com.quabevik.appstore.ui.activity.GameDetailInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import base.AdapterHost;

import java.util.List;

public class GamePayRecordAdapter extends BaseHolderAdapter<GamePayRecordAdapter.GamePayRecordHolder, GamePayRecordBean> {
    private AdapterHost host7;

    public GamePayRecordAdapter(AdapterHost host, List<GamePayRecordBean> items, String pageFlag) {
        super(host, items);
        this.host7 = host;
    }

    @Override
    public void bindView(GamePayRecordHolder holder, int position) {
        // The record is final so the click listener below captures the record bound now; each
        // rebind replaces the listener, so a recycled row opens the game it currently shows.
        final GamePayRecordBean record = items.get(position);
        ImageLoader.getInstance().displayImage(record.getGame().getIcon(), holder.icon);
        holder.title.setText(record.getGame().getTitle());
        // A coin amount of zero shows the game-package payment label instead of a number; any
        // other value, including a negative one, is printed with the VR coin suffix.
        if(record.getVrcoin()!=0){
            holder.money.setText("支付：" + record.getVrcoin() + "VR币");
        }else{
            holder.money.setText("支付：游戏包支付");
        }
        holder.recordTime.setText("时间：" + record.getCreated_at());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(host7.getContext(), GameDetailInfoActivity.class);
                // The detail screen receives the record's rel_id under the GAME_ID key, not any id
                // of the payment record itself.
                intent.putExtra("com.quabevik.appstore.GAME_ID", record.getRel_id());
                host7.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public GamePayRecordHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateLayout(R.layout.item_gamepayrecord, null);
        return new GamePayRecordHolder(view);
    }

    static class GamePayRecordHolder extends BaseHolderAdapter.BaseViewHolder {
        ImageView icon;
        TextView title;
        TextView money;
        TextView recordTime;

        public GamePayRecordHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            money = (TextView) itemView.findViewById(R.id.money_tv);
            recordTime = (TextView) itemView.findViewById(R.id.recordtime);
        }
    }
}
