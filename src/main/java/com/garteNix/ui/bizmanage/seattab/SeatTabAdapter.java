/*
 * List adapter for a row of day tabs, one per timestamp, each showing its month-day and weekday.
 * The tab at selectedPosition (0 by default) shows its bottom line and base_color text. The others
 * use c_666666, and their line is INVISIBLE, so it keeps its space. Neither setter refreshes the
 * list; changes appear when rows are next drawn.
 */
package com.garteNix.ui.bizmanage.seattab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DateUtils;
import com.garteNix.R;

import java.util.List;

public class SeatTabAdapter extends BaseAdapter {

    /**
     * Null until setTimestamps is called; getCount reports 0 while it is null.
     */
    private List<Long> timestamps;
    private Context

    context;

    public SeatTabAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * A position outside the list highlights no tab.
     */
    private int selectedPosition = 0;

    @Override
    public int getCount() {
        return timestamps == null ? 0 : timestamps.size();
    }

    @Override
    public Object getItem(int position) {
        return timestamps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SeatTabHolder holder;
        // A new row is inflated and its child views are cached in a holder. A recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_seat_tab, parent, false);
            holder = new SeatTabHolder();
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_tab_seat_day);
            holder.weekView = (TextView) convertView.findViewById(R.id.tv_tab_seat_week);
            holder.bottomLine = convertView.findViewById(R.id.view_bottom);
            holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.ll_tab_layout);
            convertView.setTag(holder);
        } else {
            holder = (SeatTabHolder) convertView.getTag();
        }
        long timestamp = timestamps.get(position);
        String dayStr = DateUtils.formatMonthDay(timestamp);
        String weekDesc = DateUtils.getWeekDesc(timestamp);
        holder.dayView.setText(dayStr);
        holder.weekView.setText(weekDesc);
        // Both branches set visibility and colors, since a recycled row may carry the other state.
        if (position == selectedPosition) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.weekView.setTextColor(context.getResources().getColor(R.color.base_color));
            holder.dayView.setTextColor(context.getResources().getColor(R.color.base_color));
        } else {
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.weekView.setTextColor(context.getResources().getColor(R.color.c_666666));
            holder.dayView.setTextColor(context.getResources().getColor(R.color.c_666666));
        }

        return convertView;
    }


    public void setTimestamps(List<Long> timestamps) {
        this.timestamps = timestamps;
    }

    class SeatTabHolder {
        TextView dayView;
        TextView weekView;
        View bottomLine;
        LinearLayout tabLayout;
    }
}
