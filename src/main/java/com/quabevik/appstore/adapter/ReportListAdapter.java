/*
 * Lists report entries in a list view, one text row per entry showing its name, and reuses
 * converted views through a holder kept in the view's tag.
 */
package com.quabevik.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.ReportListBean;

import java.util.List;

public class ReportListAdapter extends BaseAdapter {
    private Context context = null;
    private List<ReportListBean> items=null;

    public ReportListAdapter(Context context,List<ReportListBean> items) {
        this.context = context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // items.get is reached only for positions below getCount, which reports zero for a null
        // list, so a null list never gets here.
        ReportListBean item = items.get(position);
        ReportListHolder holder = null;
        if (convertView == null) {
            // Rows use item_videorate_layout and its relate_video_name_tv text view for the name,
            // so renaming that id in the layout breaks this lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_videorate_layout, null);
            holder = new ReportListHolder();
            holder.name = (TextView) convertView.findViewById(R.id.relate_video_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ReportListHolder) convertView.getTag();
        }

        holder.name.setText(item.getName());
        return convertView;
    }

    static class ReportListHolder {
        TextView name;
    }
}
