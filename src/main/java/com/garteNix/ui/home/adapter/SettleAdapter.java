/*
 * Shows a list of settlement records in a RecyclerView, one card per HVSettleBean. The list is
 * supplied through setSettles, and getItemCount reads it, treating null as empty.
 * onCreateViewHolder inflates one card layout, and bindSettle fills each card with the creation
 * time, the payment icon, the content, the formatted id and a price line.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.okhttp.beans.HVSettleBean;
import com.common.utils.DateUtils;
import com.common.utils.SpanUtils;
import com.garteNix.R;
import com.garteNix.ui.home.util.ProductStatusViews;

import java.util.ArrayList;

public class SettleAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate layouts and to read the format strings.
     */
    public Context context;
    private ArrayList<HVSettleBean> settles;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created.
        bindViewHolder((SettleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return inflateViewHolder(viewGroup, type);
    }

    /**
     * Stores the list reference without notifying the RecyclerView, so a new list appears only
     * after the next notify or layout pass.
     */
    public void setSettles(ArrayList<HVSettleBean> settles) {
        this.settles = settles;
    }

    public SettleAdapter(Context context) {
        this.context = context;
    }

    public SettleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ll_final_order_item, parent, false);
        return new SettleViewHolder(view);
    }

    public void bindViewHolder(SettleViewHolder holder, int position) {
        HVSettleBean item = settles.get(position);
        // Null entries are skipped, leaving that holder's fields as they were.
        if (item != null) {
            bindSettle(holder, item);
        }
    }

    private void bindSettle(SettleViewHolder holder, HVSettleBean item) {
        // The creation time is formatted by DateUtils and put into a localized template.
        String title = String.format(context.getString(R.string.str_order_final_create_time), DateUtils.formatTime(item.getCreateTime()));
        holder.createTime.setText(title);
        // The icon is picked from the item's transfer field by ProductStatusViews.
        ProductStatusViews.setPaymentIcon(item.transfer, holder.stateIcon);
        holder.content.setText(item.settleContent);
        holder.orderId.setText(String.format(context.getString(R.string.str_final_order_id), item.settleId));
        // A fixed text label comes first, then the amount span from SpanUtils using the two price
        // dimensions.
        SpannableStringBuilder total = new SpannableStringBuilder("金额").append(SpanUtils.buildPriceSpan(context, item.settleAmount, R.dimen.price_text_size_17, R.dimen.price_text_size_15, true));
        holder.totalMoney.setText(total);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setSettles.
        return settles == null ? 0 : settles.size();
    }

    /**
     * Looks up the card's five views once per inflated row, so binding does no view lookups.
     */
    public class SettleViewHolder extends RecyclerView.ViewHolder {

        TextView createTime;
        ImageView stateIcon;
        TextView content;
        TextView orderId;
        TextView totalMoney;

        public SettleViewHolder(View itemView) {
            super(itemView);
            createTime = (TextView) itemView.findViewById(R.id.tv_order_create_time);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_order_state);
            content = (TextView) itemView.findViewById(R.id.tv_final_order_content);
            orderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            totalMoney = (TextView) itemView.findViewById(R.id.tv_total_money);
        }
    }
}
