/*
 * Shows each item order of one order info as a row with ID, status label, place name and time
 * range, and tracks two per-row flags in position-keyed SparseBooleanArrays: checkedStates for
 * selection and markedStates for rows with an error consume code. The constructor and setOrderInfo
 * size both arrays to getItemCount(), filled with false. fillItem reads both arrays whenever a row
 * is bound. The shared checkBoxListener enforces maxSelectCount, writes the new checked state,
 * then posts the selected order IDs on RxBus under "ORDER_IDS". Callers can change the arrays
 * returned by the getters directly.
 */
package com.garteNix.ui.check.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.session.PaymentStatus;
import com.common.okhttp.beans.HVItemOrderBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.constants.ApiConstants;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.base.callback.OnItemClickCallback;
import com.garteNix.base.mvp.BaseRecyclerAdapter;

import java.util.ArrayList;

public class PlaceOrderAdapter extends BaseRecyclerAdapter {
    /**
     * 订单信息bean
     */
    private HVOrderInfoBean orderInfo;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 各位置的选中状态
     */
    private SparseBooleanArray checkedStates;
    /**
     * Called from every row's click listener with the row view and its position; while it is null,
     * row clicks do nothing.
     */
    private OnItemClickCallback itemClickListener;
    /**
     * 记录错误消费码状态Item
     */
    private SparseBooleanArray markedStates;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds PlaceOrderViewHolder instances.
        bindItem((PlaceOrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Limit compared in isSelectionFull; at Integer.MAX_VALUE the selection is effectively
     * unlimited.
     */
    private int maxSelectCount = Integer.MAX_VALUE;

    /**
     * orderInfo must be assigned before the loops, since getItemCount reads it; a null order info
     * gives zero rows and empty arrays.
     */
    public PlaceOrderAdapter(Context context, HVOrderInfoBean orderInfo) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderInfo = orderInfo;
        checkedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            checkedStates.put(i, false);
        }

        markedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            markedStates.put(i, false);
        }
    }

    /**
     * Returns the live array, not a copy, so it goes stale once setOrderInfo replaces the field.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    /**
     * Drops every selection and error mark: both arrays are rebuilt as all-false for the new list
     * size before the list is redrawn.
     */
    public void setOrderInfo(HVOrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
        checkedStates.clear();
        markedStates.clear();
        checkedStates = null;
        markedStates = null;
        checkedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            checkedStates.put(i, false);
        }

        markedStates = new SparseBooleanArray();
        for (int i = 0; i < getItemCount(); i++) {
            markedStates.put(i, false);
        }

        notifyDataSetChanged();
    }

    public HVOrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    /**
     * Writing true at a position here makes the error label appear on that row's next bind, as
     * long as the order is not Used.
     */
    public SparseBooleanArray getMarkedStates() {
        return markedStates;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public PlaceOrderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_place_orde, parent, false);
        return new PlaceOrderViewHolder(view);
    }

    public void bindItem(PlaceOrderViewHolder holder, int position) {
        if (EmptyUtils.isEmpty(orderInfo) || EmptyUtils.isEmptyCollection(orderInfo.getItemOrderList())) {
            return;
        }

        // Safe to index because RecyclerView only asks for positions below getItemCount(), which
        // is this list's size.
        HVItemOrderBean order = orderInfo.getItemOrderList().get(position);
        // 填充布局内容
        fillItem(holder, order, position);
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
    private void fillItem(final PlaceOrderViewHolder holder, HVItemOrderBean order, final int position) {
        // Recycled holders keep the previous row's visibility, so the defaults are reset before
        // the state checks below.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.errorStateText.setVisibility(View.INVISIBLE);
        holder.placeImage.setVisibility(View.GONE);
        holder.addressText.getPaint().setFakeBoldText(true); // 加粗
        holder.addressText.getPaint().setAntiAlias(true);    // 抗锯齿
        setTextSafely(holder.titleText, order.getItemOrderId());
        // The label is looked up by the numeric code of the order state.
        setTextSafely(holder.stateText, PaymentStatus.statusLabels.get(order.getItemOrderState().code));
        setTextSafely(holder.addressText, order.getFieldName());
        setTextSafely(holder.timeText, DateUtils.formatTimeRange(
                order.getItemStartTime(), order.getItemEndTime()));

        // 未消费的才显示复选框
        if ((order.getItemOrderState() != ApiConstants.OrderStatus.Paid)
                && (order.getItemOrderState() != ApiConstants.OrderStatus.Refunding)) {
            // Only Paid and Refunding orders keep the box visible; for other states the checked
            // state is still restored below but hidden.
            holder.checkBox.setVisibility(View.GONE);
        }

        // 已消费的显示已到达图片
        if (order.getItemOrderState() == ApiConstants.OrderStatus.Used) {
            // A consumed order swaps the status layout for the arrival image.
            holder.stateLayout.setVisibility(View.GONE);
            holder.placeImage.setVisibility(View.VISIBLE);
        } else {
            // 未消费,判断是否为错误消费码状态
            if (markedStates.get(position)) {
                // 添加错误消费码标记
                holder.errorStateText.setVisibility(View.VISIBLE);
                // stateLayout is not reset at the top, so both branches must show it again in case
                // this holder last showed a Used row.
                holder.stateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.stateLayout.setVisibility(View.VISIBLE);
            }
        }

        // 复选框选中状态
        holder.checkBox.setChecked(checkedStates.get(position));
        // The position is stored under the checkbox id so the shared listener can find which row
        // was clicked.
        holder.checkBox.setTag(R.id.iv_check_box, position);
        holder.checkBox.setOnClickListener(checkBoxListener);
    }

    /**
     * One listener shared by all rows, which reads the row index from the view tag.
     */
    View.OnClickListener checkBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A CheckBox has already toggled by the time onClick runs, so isChecked() is the new
            // state.
            CheckBox currentCheckbox = (CheckBox) view;

            // 判断选中的checkBox数量是否大于最大数量，必须特判：如果当前checkBox是checked且当前数量达到最大数量，那么取消选中状态
            if (isSelectionFull() && currentCheckbox.isChecked()) {
                // Example: with maxSelectCount 2 and two rows stored as checked, checking a third
                // gives count 2 >= 2, so the box is unchecked, a toast shows, and nothing is
                // stored or posted; unchecking passes because isChecked() is false.
                currentCheckbox.setChecked(false);
                ToastHelper.showShortToast("超过最大可选择数:" + maxSelectCount);
                return;
            }

            // The index comes from the tag set in fillItem, not from the holder.
            int index = (Integer) view.getTag(R.id.iv_check_box);
            checkedStates.put(index, currentCheckbox.isChecked());

            // 获取选中的订单id集合
            ArrayList<String> orderIds = getSelectedOrderIds();
            // 发出BusEvent
            RxBus.getInstance().post(new BusEvent("ORDER_IDS", orderIds));
        }
    };

    /**
     * 获取选中的订单id集合
     */
    private ArrayList<String> getSelectedOrderIds() {
        // Returns null when there is no order list, and an empty list when none are checked.
        ArrayList<String> orderIds = new ArrayList<>();

        if (EmptyUtils.isEmpty(orderInfo) || EmptyUtils.isEmptyCollection(orderInfo.getItemOrderList())) {
            return null;
        }

        // Walks list positions in order, so the IDs come out in display order.
        for (int i = 0; i < orderInfo.getItemOrderList().size(); i++) {
            if (checkedStates.get(i)) {
                orderIds.add(orderInfo.getItemOrderList().get(i).getItemOrderId());
            }
        }
        return orderIds;
    }

    @Override
    public int getItemCount() {
        // Zero rows when the order info or its item list is missing.
        if (EmptyUtils.isEmpty(orderInfo)) {
            return 0;
        }

        if (orderInfo.getItemOrderList() != null) {
            return orderInfo.getItemOrderList().size();
        }

        return 0;
    }

    /**
     * 判断选中的复选框数量是否已满(不含当前选中的复选框)
     */
    private boolean isSelectionFull() {
        // Keys run from 0 to size-1 (filled in the constructor or setOrderInfo), so get(i) reads
        // each row once.
        int selectionCount = 0;
        for (int i = 0; i < checkedStates.size(); i++) {
            if (checkedStates.get(i)) {
                selectionCount++;
            }
        }

        return selectionCount >= maxSelectCount;
    }

    /**
     * Caches the row's child views once so binding does no lookups.
     */
    class PlaceOrderViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView errorStateText;
        private TextView titleText;
        private TextView stateText;
        private TextView addressText;
        private TextView timeText;
        private ImageView placeImage;
        private LinearLayout stateLayout;

        PlaceOrderViewHolder(View itemView) {
            super(itemView);
            errorStateText = (TextView) itemView.findViewById(R.id.iv_error_state);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            addressText = (TextView) itemView.findViewById(R.id.iv_address_name);
            timeText = (TextView) itemView.findViewById(R.id.iv_order_time);
            placeImage = (ImageView) itemView.findViewById(R.id.iv_place);
            stateLayout = (LinearLayout) itemView.findViewById(R.id.iv_state_layout);
            stateText = (TextView) itemView.findViewById(R.id.iv_order_state);
            checkBox = (CheckBox) itemView.findViewById(R.id.iv_check_box);
            // Hands the inflated row to the AutoLayout library for screen-size scaling.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }
}
