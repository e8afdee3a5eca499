/*
 * Lists VR coin transactions. Each row shows a description, a balance line, a time cut to its
 * first 16 characters, a type label and a signed amount whose sign and colour depend on the item's
 * numeric type. The constructor's list is used directly, and appendHistory adds later pages to it.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.VrCoinHistoryItem;

import java.util.List;

public class ConsumeHistoryAdapter extends RecyclerView.Adapter<ConsumeHistoryAdapter.ConsumeViewHolder> {

    private List<VrCoinHistoryItem> items;

    private Context context;

    /**
     * The given list is kept and read directly; a null list shows zero rows until one is set by
     * construction.
     */
    public ConsumeHistoryAdapter(Context context,List<VrCoinHistoryItem> items){
        this.context = context;
        this.items = items;

    }
    /**
     * Adds only when a list is already held and the new page is non-null and non-empty, then
     * redraws the whole list rather than just the added range.
     */
    public void appendHistory(List<VrCoinHistoryItem> newItems){
        if(items != null && newItems != null && newItems.size() > 0){
            items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(ConsumeViewHolder holder, int position) {

        final VrCoinHistoryItem item = items.get(position);
        holder.nameText.setText(item.getName());
        // Formatted with %s, so the balance is printed in whatever form getBalance returns.
        holder.balanceText.setText(String.format("余额：%sVR币",item.getBalance()));
        // Keeps the first 16 characters; created_at must have at least that many, or substring
        // throws.
        String time = item.getCreated_at().substring(0,16);
        holder.timeText.setText(time);
        // Types 1, 6, 7, 9, 11, 13, 14 and 16 are shown as credits, with a plus sign and the first
        // colour. Types 2, 3, 4, 5, 8, 10, 12 and 15 are shown as debits, with a minus sign and
        // the second colour. A type with no case leaves the type and amount views as the holder
        // last showed them.
        switch (item.getType()){
            // Credit case: the label is set, and the amount is printed with a leading plus sign
            // and the credit colour.
            case 1:
                holder.typeText.setText("账户充值");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币", item.getVrcoin()));
                break;
            // Debit case: the label is set, and the amount is printed with a leading minus sign
            // and the debit colour.
            case 2:
                holder.typeText.setText("购买游戏");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));
                break;
            case 3:
                holder.typeText.setText("视频点播");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));
                break;
            case 4:
                holder.typeText.setText("购买VIP");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));
                break;
            case 5:
                holder.typeText.setText("兑换VIP");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));
                break;
            case 6:
                holder.typeText.setText("VR币兑换");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));
                break;
            case 7:
                holder.typeText.setText("活动领取");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));

                break;
            case 8:
                holder.typeText.setText("打赏");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));

                break;
            case 9:
                holder.typeText.setText("任务奖励");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));

                break;
            case 10:
                holder.typeText.setText("玩转盘消耗");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));

                break;
            case 11:
                holder.typeText.setText("转盘奖励");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));

                break;
            case 12:
                holder.typeText.setText("购买资费包");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));

                break;
            case 13:
                holder.typeText.setText("使用邀请码");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));
                break;
            case 14:
                holder.typeText.setText("邀请用户获取");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));
                break;
            case 15:
                holder.typeText.setText("资源打赏");
                holder.amountText.setTextColor(Color.parseColor("#DF494A"));
                holder.amountText.setText(String.format("-%sVR币",item.getVrcoin()));

                break;
            case 16:
                holder.typeText.setText("充值优惠");
                holder.amountText.setTextColor(Color.parseColor("#43971A"));
                holder.amountText.setText(String.format("+%sVR币",item.getVrcoin()));

                break;

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view can be attached before data arrives.
        return items == null? 0 : items.size();
    }

    @Override
    public ConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the root's XML layout params are not applied to the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_consume_list,null);
        return new ConsumeViewHolder(view);
    }

    static class ConsumeViewHolder extends RecyclerView.ViewHolder{
        TextView typeText;
        TextView nameText;
        TextView balanceText;
        TextView amountText;
        TextView timeText;

        /**
         * Looks up the five row views once so each bind reuses them instead of searching again.
         */
        public ConsumeViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.consume_title_tv);
            nameText = (TextView) itemView.findViewById(R.id.description_tv);
            balanceText = (TextView)itemView.findViewById(R.id.balance_tv);
            amountText = (TextView) itemView.findViewById(R.id.consume_amount_tv);
            timeText = (TextView) itemView.findViewById(R.id.consume_time);
        }
    }


}
