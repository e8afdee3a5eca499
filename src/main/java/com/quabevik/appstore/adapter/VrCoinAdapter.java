/*
 * Lists VR coin packages for sale, showing each package's price and coin amount, plus a sale-price
 * line when the member price differs. Tapping a row records its position and passes the position
 * and the package id to the OnCoinClickListener given at construction.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VrCoinBean;

import java.util.List;

public class VrCoinAdapter extends RecyclerView.Adapter<VrCoinAdapter.CoinViewHolder> {

    private List<VrCoinBean> coins;

    private OnCoinClickListener listener;

    private Context context;
    private int selectedPosition;

    /**
     * Receives the tapped row position and that package's id as productId.
     */
    public interface OnCoinClickListener{
        void onCoinSelected(int position,int productId);
    }

    public VrCoinAdapter(Context context,OnCoinClickListener listener,List<VrCoinBean> coins){
        this.coins = coins;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public VrCoinAdapter.CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_vr_coin,null);
        return new CoinViewHolder(layout);
    }



    @Override
    public void onBindViewHolder(CoinViewHolder holder, final int position) {
        // An empty list returns before any view is filled.
        if (coins.size()==0){
            return;
        }
        final VrCoinBean vrcoin = coins.get(position);
        holder.priceText.setText(String.format("售价%s元",vrcoin.getMoney()));
        holder.amountText.setText(String.format("%sVR币",vrcoin.getVrcoin()));
        // The sale line shows only when getMoney and getVip_money differ; otherwise it is
        // INVISIBLE, which keeps its space so the rows stay the same height.
        if(vrcoin.getMoney()!= vrcoin.getVip_money()){
            // The price_sale string resource is used as a format pattern, with the member price
            // passed in as text.
            holder.salePriceText.setText(String.format(context.getString(R.string.price_sale),String.valueOf(vrcoin.getVip_money())));
            holder.salePriceText.setVisibility(View.VISIBLE);

        }else{
            holder.salePriceText.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing, and selectedPosition is left unchanged.
                if(listener != null){
                    selectedPosition = position;
                    listener.onCoinSelected(position,vrcoin.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return coins == null ? 0 : coins.size();
    }


    static class CoinViewHolder extends RecyclerView.ViewHolder{

        TextView priceText;
        TextView amountText;
        TextView  salePriceText;
        public CoinViewHolder(View itemView) {
            super(itemView);
            amountText = (TextView) itemView.findViewById(R.id.vr_coin_amount_tv);
            priceText = (TextView)itemView.findViewById(R.id.price_tv);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.item_layout);

            salePriceText = (TextView) itemView.findViewById(R.id.price_sale);
        }
    }
}
