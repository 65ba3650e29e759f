/*
 * Turns a list of order beans into RecyclerView rows of one layout. Each row shows the creation
 * time, the project name, one inflated sub-row per field booking or per product, the coupon
 * discount, the order id, the total amount, a status icon and a refund line. The item type code
 * picks which child list is read and which sub-row layout is inflated. setOrders only stores the
 * list, so the caller has to tell the adapter when the data changes.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVItemOrderBean;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.okhttp.beans.HVProductOrderBean;
import com.common.utils.DateUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.common.utils.TimeUtils;
import com.garteNix.R;
import com.garteNix.ui.home.util.ProductStatusViews;

import java.util.ArrayList;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, resolve format strings and build price spans.
     */
    private Context context;
    /**
     * Null until setOrders is called; getItemCount treats null as zero rows.
     */
    private ArrayList<HVOrderInfoBean> orders;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as it is; later changes to that list show up only on the
     * next bind.
     */
    public void setOrders(ArrayList<HVOrderInfoBean> orders) {
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same holder and layout.
        return createOrderViewHolder(parent,viewType);
    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies its layout params, and the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ll_order_item, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates OrderViewHolder instances.
        bindViewHolder((OrderViewHolder) holder,position);
    }

    public void bindViewHolder(OrderViewHolder holder, int position) {
        // The RecyclerView asks only for positions below getItemCount, so orders is non-null here.
        HVOrderInfoBean bean = orders.get(position);
        bindOrder(holder, bean);
    }

    /**
     * 显示信息
     */
    private void bindOrder(OrderViewHolder holder, HVOrderInfoBean bean) {
        //创建时间
        String createTime = String.format(context.getString(R.string.str_order_create_time), TimeUtils.formatCreateTime(bean.getCreateTime()));
        //商品类型
        int itemType = bean.getItemType().code;
        // Every field of the holder is set again on each bind, because holders are recycled
        // between orders.
        holder.createTimeText.setText(createTime);
        // Without this clear, sub-rows from the order previously bound to this recycled holder
        // would pile up under the new ones.
        holder.itemContainer.removeAllViews();

        // Read before the type branches but used only at the end, for the status icon.
        ApiConstants.OrderStatus orderState = bean.getOrderState();
        //场地
        if (itemType == ApiConstants.ItemType.Field.code) {
            // A field order takes the project name from the order's category.
            ArrayList<HVItemOrderBean> itemOrders = bean.getItemOrderList();
            holder.projectNameText.setText(bean.getCategoryName());
            // A null or empty list leaves the sub-row container empty after the clear above.
            if (!StringUtils.isEmptyObject(itemOrders)) {
                bindItemOrders(holder, itemOrders);
            }
        }
        //商品
        else if (itemType == ApiConstants.ItemType.Product.code) {
            // For product orders, bindProductOrders sets the project name from the products
            // themselves.
            ArrayList<HVProductOrderBean> productOrders = bean.getProductOrderList();
            if (!StringUtils.isEmptyObject(productOrders)) {
                bindProductOrders(holder, productOrders);
            }
        }

        //优惠券信息
        double couponMoney = bean.getCouponMoney();
        // Exact comparison: only an amount of exactly 0 hides the discount block.
        if (couponMoney == 0) {
            holder.discountLayout.setVisibility(View.GONE);
        } else {
            holder.discountLayout.setVisibility(View.VISIBLE);
            // For a coupon of 5 the text is "- " followed by the price span for 5.
            SpannableStringBuilder price = new SpannableStringBuilder("- ").append(SpanUtils.buildPriceSpan(context, couponMoney, R.dimen.price_text_size_12, R.dimen.price_text_size_10, true));
            holder.discountMoneyText.setText(price);
        }

        //订单ID
        String orderId = String.format(context.getString(R.string.str_order_id), bean.getOrderId());
        // The order id is inserted into the str_order_id format string.
        holder.orderIdText.setText(orderId);

        //商品总价
        SpannableStringBuilder totalMoney = new SpannableStringBuilder("金额：").append(SpanUtils.buildPriceSpan(context, bean.orderAmount, R.dimen.price_text_size_17, R.dimen.price_text_size_15, true));
        // The fixed label "金额：" is followed by the order amount span at the larger 17/15 dimens.
        holder.totalMoneyText.setText(totalMoney);

        //应用订单状态设置图标
        ProductStatusViews.setOrderStatusIcon(orderState, holder.stateIcon);

        //退款
        holder.revertLayout.setVisibility(bean.refundPercent == 0d ? View.GONE : View.VISIBLE);
        // The text is built even when the block is hidden. For refundPercent 50 and refundAmount
        // 20 it reads "已退款", the formatted 50, "%：", then the price span for 20.
        SpannableStringBuilder revertPrice = new SpannableStringBuilder("已退款").append(SpanUtils.formatPrice(bean.refundPercent)).append("%：")
                .append(SpanUtils.buildPriceSpan(context, bean.refundAmount, R.dimen.price_text_size_12, R.dimen.price_text_size_10, true));

        holder.revertText.setText(revertPrice);
    }

    /**
     * 商品订单内容
     */
    private void bindProductOrders(OrderViewHolder holder, ArrayList<HVProductOrderBean> itemOrders) {
        // One sub-row per product order is appended to itemContainer in list order.
        for (HVProductOrderBean bean : itemOrders) {
            // With a null root, the row's own layout_ attributes are dropped and addView supplies
            // default parameters.
            View view = LayoutInflater.from(context).inflate(R.layout.ll_order_product_item, null);
            TextView tvname, tvPrice;
            tvname = (TextView) view.findViewById(R.id.tv_product_subject_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_product_price);
            // Fills str_product_sub_and_count with the subject name and the purchased total.
            String s = String.format(context.getString(R.string.str_product_sub_and_count), bean.getProductSubjectName(), bean.getTotal());
            // This is set on every pass, so the header ends up with the last product's name.
            holder.projectNameText.setText(bean.getProductName());
            tvname.setText(s);
            //单价
            tvPrice.setText(SpanUtils.buildPriceSpan(context, bean.price, R.dimen.price_text_size_12, R.dimen.price_text_size_10, true));
            // Rows are added in list order, so the on-screen order follows the product list.
            holder.itemContainer.addView(view);
        }
    }

    /**
     * 场地订单内容
     */
    private void bindItemOrders(OrderViewHolder holder, ArrayList<HVItemOrderBean> itemOrders) {
        // One sub-row per booked field, each coloured by its own item state.
        for (HVItemOrderBean bean : itemOrders) {
            ApiConstants.OrderStatus itemOrderState = bean.getItemOrderState();
            View view = LayoutInflater.from(context).inflate(R.layout.ll_order_field_item, null);
            TextView tvPrice, tvTime, tvName, tvRevertPrice;
            tvPrice = (TextView) view.findViewById(R.id.tv_item_price);
            tvTime = (TextView) view.findViewById(R.id.tv_order_field_day);
            tvName = (TextView) view.findViewById(R.id.tv_item_field);
            tvRevertPrice = (TextView) view.findViewById(R.id.tv_item_revert_price);
            // Start and end are handed as longs to the DateUtils helpers in formatTime.
            long itemStartTime = bean.itemStartTime;
            long itemEndTime = bean.itemEndTime;
            //单价
            tvPrice.setText(SpanUtils.buildPriceSpan(context, bean.price, R.dimen.price_text_size_12, R.dimen.price_text_size_10, true));
            //场地名称
            tvName.setText(bean.getFieldName());
            //时间
            tvTime.setText(formatTime(itemStartTime, itemEndTime));

            // Exact zero hides this item's refund line; any other amount shows percent and amount.
            double refundAmount = bean.getRefundAmount();
            if (refundAmount == 0) {
                tvRevertPrice.setVisibility(View.GONE);
            } else {
                // Same layout as the order-level refund text: "已退款", percent, "%：", amount span.
                SpannableStringBuilder price = new SpannableStringBuilder("已退款").append(SpanUtils.formatPrice(bean.getRefundPercent())).append("%：")
                        .append(SpanUtils.buildPriceSpan(context, refundAmount, R.dimen.price_text_size_12, R.dimen.price_text_size_10, true));
                tvRevertPrice.setText(price);
                tvRevertPrice.setVisibility(View.VISIBLE);
            }

            // A colour resource id derived from the item's own state, not from the whole order's
            // state.
            int statusColor = ProductStatusViews.getStatusTextColor(itemOrderState);

            // The colour goes to price, time and name; the refund text keeps its layout colour.
            ProductStatusViews.setTextColorRes(context, tvPrice, statusColor);
            ProductStatusViews.setTextColorRes(context, tvTime, statusColor);
            ProductStatusViews.setTextColorRes(context, tvName, statusColor);


            // Appended to the container that bindOrder cleared beforehand.
            holder.itemContainer.addView(view);

        }
    }

    /**
     * 格式化时间
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private String formatTime(long startTime, long endTime) {
        // Both hours come from their own timestamps, but the weekday and month-day come only from
        // the start. A booking that crosses midnight therefore shows the start date alone.
        String startHour = DateUtils.formatHour(startTime);
        String endHour = DateUtils.formatHour(endTime);
        String weekDesc = DateUtils.getWeekDesc(startTime);
        String monthDay = DateUtils.formatMonthDay(startTime);
        // Arguments go in the order weekday, month-day, start hour, end hour to match
        // str_item_date_time.
        return String.format(context.getResources().getString(R.string.str_item_date_time), weekDesc, monthDay, startHour, endHour);
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list view instead of an exception.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Looks up all row views once per holder so that binding needs no findViewById calls.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView createTimeText;

        //订单状态图标
        ImageView stateIcon;
        TextView projectNameText;
        LinearLayout itemContainer;

        //优惠券区域
        RelativeLayout discountLayout;
        TextView discountMoneyText;
        TextView discountNameText;

        //订单ID
        TextView orderIdText;

        //商品总价
        TextView totalMoneyText;

        //交易退款
        RelativeLayout revertLayout;
        TextView revertText;

        /**
         * The casts must match the widget types declared in ll_order_item.
         */
        OrderViewHolder(View itemView) {
            super(itemView);
            itemContainer = (LinearLayout) itemView.findViewById(R.id.ll_item_add);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_order_create_time);
            stateIcon = (ImageView) itemView.findViewById(R.id.iv_order_state);
            projectNameText = (TextView) itemView.findViewById(R.id.tv_project_name);
            discountLayout = (RelativeLayout) itemView.findViewById(R.id.rl_discount_card);
            discountNameText = (TextView) itemView.findViewById(R.id.tv_discount_name);
            discountMoneyText = (TextView) itemView.findViewById(R.id.tv_discount_money);
            orderIdText = (TextView) itemView.findViewById(R.id.tv_order_id);
            totalMoneyText = (TextView) itemView.findViewById(R.id.tv_total_money);
            revertLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_revert);
            revertText = (TextView) itemView.findViewById(R.id.tv_order_revert);

        }
    }

}
