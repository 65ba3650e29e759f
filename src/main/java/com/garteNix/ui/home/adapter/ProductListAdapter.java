/*
 * Binds a list of HVProductBean to product rows showing cover, name, price range, discount badge,
 * order count, shelf time and an expired mark. The list is supplied by setProducts, and
 * getItemCount reports 0 until it is set. onCreateViewHolder and onBindViewHolder only cast and
 * forward to createProductViewHolder and bindViewHolder. Clicks go to the optional
 * ItemClickListener along with the row position.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.image.ImageLoader;
import com.common.okhttp.beans.HVProductBean;
import com.common.utils.DateUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.listener.ItemClickListener;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference from setProducts, so the owner must call a notify method after changing
     * it.
     */
    private ArrayList<HVProductBean> products;
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ProductViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductListAdapter(Context context) {
        this.context = context;
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ll_product_list_item, parent, false);
        return new ProductViewHolder(view);
    }

    /**
     * Each bind replaces the row's click listener, so the position it reports is the one from the
     * latest bind.
     */
    public void bindViewHolder(final ProductViewHolder holder, final int position) {
        HVProductBean product = products.get(position);
        if (!StringUtils.isEmptyObject(product)) {
            bindProduct(holder, product);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // The row view's parent is the RecyclerView, which is passed along with the
                    // position.
                    itemClickListener.onItemClick((RecyclerView) v.getParent(), position);
                }
            }
        });
    }

    /**
     * Every field is set on every bind, including visibility, because rows are recycled and would
     * otherwise show another product's values.
     */
    private void bindProduct(ProductViewHolder holder, HVProductBean product) {
        //商品图片
        ImageLoader.load(holder.coverImage, product.productImage);
        //价格显示
        if (!StringUtils.isEmptyObject(product.getMinPrice()) && !StringUtils.isEmptyObject(product.getMaxPrice())) {
            // Example: min 12 and max 12 render a single price span. Min 12 and max 30 render the
            // min span, " - ", then the max span, which passes false for the last flag where the
            // min passes true.
            if (product.getMinPrice().compareTo(product.getMaxPrice()) == 0) {
                holder.priceText.setText(SpanUtils.buildPriceSpan(context, product.getMinPrice().doubleValue(),
                        R.dimen.price_text_size_14, R.dimen.price_text_size_12, true));
            } else {
                holder.priceText.setText(SpanUtils.buildPriceSpan(context, product.getMinPrice().doubleValue(),
                        R.dimen.price_text_size_14, R.dimen.price_text_size_12, true)
                        .append(" - ")
                        .append(SpanUtils.buildPriceSpan(context, product.getMaxPrice().doubleValue(),
                                R.dimen.price_text_size_14,
                                R.dimen.price_text_size_12, false))
                );
            }
        } else {
            // A recycled row must not keep the previous product's price.
            holder.priceText.setText("");
        }
        //商品名
        holder.titleText.setText(product.productSubjectName);
        //折扣显示
        String discountUrl = product.discountIcon;
        // The discount row is shown or hidden explicitly each time, so a recycled row does not
        // keep a badge from an earlier product.
        if (StringUtils.isEmptyObject(discountUrl)) {
            holder.discountLayout.setVisibility(View.GONE);
        } else {
            holder.discountLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.discountIcon, discountUrl);
            holder.discountDescText.setText(product.discountDescription);
        }
        //订单统计
        String orderSumText = String.format(context.getString(R.string.str_productOrderSum), product.productOrderSum);
        holder.orderSumText.setText(orderSumText);
        //最近上下架时间显示
        String timeText = formatShelfTime(product);
        holder.statusText.setText(timeText);
        //过期标签显示
        holder.expiredIcon.setVisibility(product.getExpired() ? View.VISIBLE : View.GONE);
    }

    /**
     * 构造上下架时间文本
     */
    private String formatShelfTime(HVProductBean product) {
        // Status 0 counts as off the shelf and uses lastOffShelfTime. Any other status uses
        // lastOnShelfTime with the on-shelf label.
        Boolean isOnShelf = product.status != 0;
        String prefix = "最近上架";
        long dateTime = product.lastOnShelfTime;
        if (!isOnShelf) {
            prefix = "最近下架";
            dateTime = product.lastOffShelfTime;
        }
        // Example: status 1 and lastOnShelfTime 0 returns just the bare "最近上架" label. With a
        // nonzero time, the label and the formatted date are combined through
        // str_onShelf_or_offShelf_time.
        if (dateTime != 0) {
            //有上下架时间时拼接时间
            prefix = String.format(context.getString(R.string.str_onShelf_or_offShelf_time),
                    prefix, DateUtils.formatDateTime(dateTime));
        }
        return prefix;
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    public void setProducts(ArrayList<HVProductBean> products) {
        this.products = products;
    }

    /**
     * Caches the row's child views once at creation, so binding does not repeat findViewById
     * lookups.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        TextView orderSumText;
        ImageView coverImage;
        TextView titleText;
        TextView priceText;
        LinearLayout discountLayout;
        ImageView discountIcon;
        ImageView expiredIcon;
        TextView discountDescText;

        private ProductViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tv_left);
            orderSumText = (TextView) itemView.findViewById(R.id.tv_right);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_product_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_prise);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.ll_discound);
            discountIcon = (ImageView) itemView.findViewById(R.id.iv_discount);
            expiredIcon = (ImageView) itemView.findViewById(R.id.iv_out_date);
            discountDescText = (TextView) itemView.findViewById(R.id.tv_product_hui);
        }
    }

    /**
     * May be left unset or set to null. Clicks are then ignored.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
