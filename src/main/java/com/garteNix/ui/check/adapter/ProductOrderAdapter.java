/*
 * Shows the product orders of one order info as read-only rows with order ID, status label,
 * subject name, product name and quantity. Both the constructor and setOrderInfo size markedStates
 * to getItemCount(), filled with false. fillItem reads that array on each bind to decide whether a
 * non-consumed row shows the error label. Callers set marks through the live array that
 * getMarkedStates returns.
 */
package com.garteNix.ui.check.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.session.PaymentStatus;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.beans.HVProductOrderBean;
import com.common.okhttp.constants.ApiConstants;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.callback.OnItemClickCallback;
import com.garteNix.base.mvp.BaseRecyclerAdapter;

/**
 * Lists the product orders of one order info. markedStates here marks rows with an error consume
 * code; there is no selection.
 */
public class ProductOrderAdapter extends BaseRecyclerAdapter {
    /**
     * 订单信息bean
     */
    private HVOrderInfoBean orderInfo;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 记录错误消费码状态Item
     */
    private SparseBooleanArray markedStates;
    /**
     * Called from every row's click listener with the row view and position; while it is null, row
     * clicks do nothing.
     */
    private OnItemClickCallback itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ProductOrderViewHolder instances.
        bindItem((ProductOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * orderInfo is assigned first because getItemCount reads it to size the array.
     */
    public ProductOrderAdapter(Context context, HVOrderInfoBean orderInfo) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderInfo = orderInfo;
        markedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            markedStates.put(i, false);
        }
    }

    /**
     * Clears every error mark by building a new all-false array for the new list, then redraws all
     * rows.
     */
    public void setOrderInfo(HVOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
        markedStates.clear();
        markedStates = null;
        markedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            markedStates.put(i, false);
        }

        notifyDataSetChanged();
    }

    /**
     * Live array, so it is replaced by setOrderInfo.
     */
    public SparseBooleanArray getMarkedStates() {
        return markedStates;
    }

    public HVOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * viewType is ignored; every row uses one layout.
     */
    public ProductOrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_product_orde, parent, false);
        return new ProductOrderViewHolder(view);
    }

    public void bindItem(ProductOrderViewHolder holder, int position) {
        if (EmptyUtils.isEmpty(orderInfo) || EmptyUtils.isEmptyCollection(orderInfo.getProductOrderList())) {
            return;
        }

        // position stays below the list size that getItemCount reported.
        HVProductOrderBean orderBean = orderInfo.getProductOrderList().get(position);
        // A missing product entry leaves the recycled row as it was bound before.
        if (StringUtils.isEmptyObject(orderBean)) {
            return;
        }

        // 填充布局内容
        fillItem(holder, orderBean, position);
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // 点击卡片item的点击事件
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    /**
     * 填充item内容
     */
    private void fillItem(ProductOrderViewHolder holder, HVProductOrderBean productOrder, final int position) {
        holder.productNameText.getPaint().setFakeBoldText(true); // 加粗
        holder.productNameText.getPaint().setAntiAlias(true);    // 抗锯齿
        // Defaults are reset because recycled holders keep the last row's visibility; stateText
        // has to be shown again because the Used branch hides it.
        holder.errorStateText.setVisibility(View.GONE);
        holder.placeImage.setVisibility(View.GONE);
        holder.stateText.setVisibility(View.VISIBLE);

        // The order ID is appended to a localized prefix; a null ID gives just the prefix.
        setTextSafely(holder.orderIdText, context.getResources().getString(R.string.string_order_id)
                + StringUtils.nullToEmpty(productOrder.getProductOrderId()));
        setTextSafely(holder.stateText, PaymentStatus.statusLabels.get(productOrder.getProductOrderState().code));
        setTextSafely(holder.productNameText, productOrder.getProductSubjectName());
        setTextSafely(holder.cardNameText, productOrder.getProductName());
        // A total of 3 is shown as "x3".
        setTextSafely(holder.quantityText, "x" + productOrder.getTotal());
        // 已消费的显示已到达图片
        if (productOrder.getProductOrderState() == ApiConstants.OrderStatus.Used) {
            // A consumed order replaces the status text with the arrival image and never shows the
            // error label.
            holder.stateText.setVisibility(View.GONE);
            holder.placeImage.setVisibility(View.VISIBLE);
        } else {
            // 未消费,判断是否为错误消费码状态
            if (markedStates.get(position)) {
                // 添加错误消费码标记
                holder.errorStateText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows when the order info or its product list is missing.
        if (EmptyUtils.isEmpty(orderInfo)) {
            return 0;
        }

        if (orderInfo.getProductOrderList() != null) {
            return orderInfo.getProductOrderList().size();
        }

        return 0;
    }

    class ProductOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView errorStateText;
        private TextView orderIdText;
        private TextView stateText;
        private ImageView placeImage;
        private TextView productNameText;
        private TextView cardNameText;
        private TextView quantityText;

        ProductOrderViewHolder(View itemView) {
            super(itemView);
            errorStateText = (TextView) itemView.findViewById(R.id.iv_error_state);
            orderIdText = (TextView) itemView.findViewById(R.id.tv_ord_id);
            placeImage = (ImageView) itemView.findViewById(R.id.iv_place);
            stateText = (TextView) itemView.findViewById(R.id.iv_order_state);
            productNameText = (TextView) itemView.findViewById(R.id.iv_product_name);
            cardNameText = (TextView) itemView.findViewById(R.id.iv_yuecard_name);
            quantityText = (TextView) itemView.findViewById(R.id.iv_product_num);
            // Hands the inflated row to the AutoLayout library for screen-size scaling.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }
}
