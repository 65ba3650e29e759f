/*
 * Shows one product as an optional header row followed by one row per purchasable type. The header
 * exists only when headerLayoutId is non-zero, and type rows map to productTypes[position -
 * headerCount()]. setHeaderLayoutId and setProductInfo should be called before binding, because no
 * row binds while productInfo is absent. Clicks on the cover image open ShowImageActivity with the
 * product's image list. Clicks on a type's buy button show the shared TypeOperatingDialog bound to
 * that type.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.image.ImageLoader;
import com.common.okhttp.beans.HVProductBean;
import com.common.okhttp.beans.HVProductInfoBean;
import com.common.okhttp.beans.HVProductTypeBean;
import com.common.utils.DateUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.common.widget.textview.ExpandableTextView;
import com.garteNix.R;
import com.garteNix.ui.bizmanage.dialog.TypeOperatingDialog;
import com.garteNix.ui.home.activity.ShowImageActivity;
import com.garteNix.ui.home.util.ProductStatusViews;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<HVProductTypeBean> productTypes;
    private HVProductInfoBean productInfo;
    /**
     * Keyed by type index and handed to each ExpandableTextView, so that its description state is
     * shared across recycled rows.
     */
    private SparseBooleanArray expandedStates;
    /**
     * 0 means no header; headerCount, getItemCount and getItemViewType all depend on it.
     */
    private int headerLayoutId;
    /**
     * Created once with the BottomToTopAnim style and reused for every buy click.
     */
    public TypeOperatingDialog buyDialog;
    /**
     * Set when the header binds, then passed to the dialog; it stays null until a header with base
     * info has been bound.
     */
    private String productName;
    //展示图片地址的集合
    private ArrayList<String> imageUrls;

    public ProductAdapter(Context context) {
        this.context = context;
        expandedStates = new SparseBooleanArray();
        buyDialog = new TypeOperatingDialog(context, R.style.BottomToTopAnim);
        // This list instance is kept for the adapter's life; setProductInfo clears and refills it.
        imageUrls = new ArrayList<>();
    }

    public void setProductTypes(ArrayList<HVProductTypeBean> productTypes) {
        this.productTypes = productTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only 1 or 2, so the null return is never reached.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // The header layout is chosen by the caller; ProductInfoViewHolder expects the ids
                // it looks up to exist in it.
                View headerView = LayoutInflater.from(context).inflate(headerLayoutId,parent,false);
                holder = new ProductInfoViewHolder(headerView);
                break;
            case 2:
                View view = LayoutInflater.from(context).inflate(R.layout.ll_product_type_item,parent,false);
                holder = new ProductTypeViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Until product info arrives, nothing binds, including type rows and their click
        // listeners.
        if (StringUtils.isEmptyObject(productInfo)) {
            return;
        }
        if (holder instanceof ProductInfoViewHolder) {
            //头部
            ProductInfoViewHolder headerViewHolder = (ProductInfoViewHolder) holder;
            HVProductBean baseInfo = productInfo.baseInfo;
            // Without base info the header stays unbound, but the cover click listener is still
            // attached.
            if (!StringUtils.isEmptyObject(baseInfo)) {
                bindProductInfo(headerViewHolder, baseInfo);
            }
            headerViewHolder.coverImage.setOnClickListener(this);
        } else if (holder instanceof ProductTypeViewHolder) {
            ProductTypeViewHolder productTypeViewHolder = (ProductTypeViewHolder) holder;
            if (!StringUtils.isEmptyObject(productTypes)) {
                // With a header, position 3 maps to type index 2.
                int typePosition = position - headerCount();
                bindProductType(productTypeViewHolder, productTypes.get(typePosition), typePosition);
            }
            // The type index travels in the tag so that onClick can find the clicked type.
            productTypeViewHolder.buyButton.setTag(position - headerCount());
            // The adapter's own onClick handles both the buy and the cover clicks.
            productTypeViewHolder.buyButton.setOnClickListener(this);
        }
    }


    /**
     * 商品类型
     * @param holder viewHolder
     * @param bean bean
     * @param position 所在列表位置
     */
    private void bindProductType(ProductTypeViewHolder holder, HVProductTypeBean bean, int position) {
        //删除线
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A null or empty description hides the whole detail block.
        String desc = bean.desc;
        if (!StringUtils.isEmptyObject(desc)) {
            holder.detailLayout.setVisibility(View.VISIBLE);
            // The type index is the key into the shared expansion map.
            holder.descText.setText(desc, expandedStates, position);
        }
        else {
            holder.detailLayout.setVisibility(View.GONE);
        }

        // Name, both prices and the three counts are set on every bind because rows are recycled.
        holder.cardNameText.setText(bean.getProductTypeName());
        //销售价
        holder.newPriceText.setText(SpanUtils.buildPriceSpan(context, bean.price, R.dimen.price_text_size_14, R.dimen.price_text_size_12, true));
        //原价
        holder.oldPriceText.setText(SpanUtils.buildPriceSpan(context,bean.getOriginalPrice(),R.dimen.price_text_size_14,R.dimen.price_text_size_12,true));

        // The pre-sale, sold and stock counts each fill their own format string.
        String preSaleNum = String.format(context.getString(R.string.str_pre_sale), bean.getPreNum());
        String soldNum = String.format(context.getString(R.string.str_sold),bean.getSoldNum());
        String stockNum = String.format(context.getString(R.string.str_in_stock),bean.getStockNum());

        // Changes the bean itself: a zero stock forces status 2. That status later drives the
        // button here and the single-active check in onClick.
        if (bean.getStockNum() == 0) {
            bean.status = 2;
        }
        holder.preSaleText.setText(preSaleNum);
        holder.soldText.setText(soldNum);
        holder.inStockText.setText(stockNum);

        // The button text and style follow the possibly overridden status.
        ProductStatusViews.bindStatus(bean.status,holder.buttonTypeText,context);
    }


    /**
     * 设置头部信息
     */
    private void bindProductInfo(ProductInfoViewHolder holder, HVProductBean info) {
        // The cover image is loaded from the product's productImage address.
        ImageLoader.load(holder.coverImage, info.productImage);

        // Stored here for use in onClick when the buy dialog is opened.
        productName = info.productSubjectName;
        //标题
        holder.titleText.setText(productName);
        //结束时间
        String endTime = String.format(context.getString(R.string.str_validity_endTime), DateUtils.formatDate(info.validityEndTime));
        // The validity end time is formatted as a date and inserted into str_validity_endTime.
        holder.endTimeText.setText(endTime);
        // Boxed values that may be null, so both are checked before compareTo.
        Double minPrice = info.getMinPrice();
        Double maxPrice = info.getMaxPrice();
        // If either bound is missing, the price line is not set in this bind.
        if (!StringUtils.isEmptyObject(minPrice) && !StringUtils.isEmptyObject(maxPrice)) {
            //相同价格，只显示当前价格
            if (minPrice.compareTo(maxPrice) == 0) {
                //价格显示
                holder.priceText.setText(SpanUtils.buildPriceSpan(context, minPrice, R.dimen.price_text_size_14, R.dimen.price_text_size_12, true));
            }//不同显示价格区间
            else {
                // For min 30 and max 50 the text is the span for 30, then " - ", then the span for
                // 50, where the final argument is false.
                holder.priceText.setText(SpanUtils.buildPriceSpan(context, minPrice, R.dimen.price_text_size_14, R.dimen.price_text_size_12, true).append(" - ")
                        .append(SpanUtils.buildPriceSpan(context, maxPrice, R.dimen.price_text_size_14, R.dimen.price_text_size_12, false)));
            }
        }
        //地址
        holder.addressText.setText(info.address);
        //场馆名字
        holder.gymNameText.setText(info.venueName);

        // A non-empty icon address shows both the icon and its description; otherwise both are
        // hidden.
        String discountIcon = info.discountIcon;
        //判断是否显示优惠图标
        if (!StringUtils.isEmptyObject(discountIcon)) {
            holder.discountIcon.setVisibility(View.VISIBLE);
            holder.discountText.setVisibility(View.VISIBLE);
            ImageLoader.load(holder.discountIcon, discountIcon);
            holder.discountText.setText(info.discountDescription);
        } else {
            holder.discountIcon.setVisibility(View.GONE);
            holder.discountText.setVisibility(View.GONE);
        }

        // The introduction block appears only when there is content to show.
        String content = info.productSubjectContent;
        //判断是否显示项目简介
        if (StringUtils.isEmptyObject(content)) {
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.expandableText.setText(content);
        }

        holder.projectNameText.setText(info.categoryName);

        //判断是否显示封面图标
        if (StringUtils.isEmptyObject(imageUrls)) {
            // The cover hint appears only when setProductInfo found images, which is also the
            // condition under which the cover click does anything.
            holder.coverIcon.setVisibility(View.GONE);
        }
        else {
            holder.coverIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Should be set before the list creates views, because changing it shifts every position by
     * one.
     */
    public void setHeaderLayoutId(int headerLayoutId) {
        this.headerLayoutId = headerLayoutId;
    }

    @Override
    public int getItemCount() {
        // Four types with a header give 5 rows.
        return (productTypes == null ? 0 : productTypes.size()) + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, since headerCount is 0 or 1.
        if (position < headerCount()) {
            return 1;
        }
        return 2;
    }

    private int headerCount() {
        // Any non-zero layout id counts as exactly one header row.
        return headerLayoutId == 0 ? 0 : 1;
    }

    public void setProductInfo(HVProductInfoBean productInfo) {
        // Stored without notifying; the caller refreshes the adapter so that rows rebind.
        this.productInfo = productInfo;

        //封面图片
        imageUrls.clear();
        // The image addresses are copied into the adapter's own list, so its later clears leave
        // the bean's list untouched.
        if (!StringUtils.isEmptyObject(this.productInfo) && !StringUtils.isEmptyObject(this.productInfo.imageList)) {
            imageUrls.addAll(this.productInfo.imageList);
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves both clickable views and tells them apart by their ids.
        switch (view.getId()) {
            //封面图
            case R.id.iv_product_cover:
                // With no images, a cover tap does nothing.
                if (StringUtils.isEmptyObject(imageUrls)) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The list is passed as a Serializable extra under the key "picList".
                bundle.putSerializable("picList", imageUrls);
                Intent intent = new Intent(context, ShowImageActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;
            //购买
            case R.id.ll_buy:
                // Unboxes the type index stored as the tag in onBindViewHolder.
                int position = (int) view.getTag();
                // The dialog is shown first and then given its content by bindType.
                buyDialog.show();
                HVProductTypeBean typeBean = productTypes.get(position);
                boolean isSingleActive = false;
                // A type with status 0 always passes false; any other status checks all types
                // through isSingleActive.
                if (typeBean.status != 0) {
                    isSingleActive = ProductStatusViews.isSingleActive(productTypes);
                }

                buyDialog.bindType(productName, typeBean,isSingleActive);
                break;
        }
    }

    /**
     * Holds the views of one type row, looked up once per holder.
     */
    private class ProductTypeViewHolder extends RecyclerView.ViewHolder {
        //项目卡名称
        TextView cardNameText;
        //项目新价格
        TextView newPriceText;
        //项目老价格
        TextView oldPriceText;
        //预售
        TextView preSaleText;
        //已售
        TextView soldText;
        //库存
        TextView inStockText;

        //详情
        ExpandableTextView descText;
        LinearLayout detailLayout;

        //卡按钮文字
        TextView buttonTypeText;
        LinearLayout buyButton;

        /**
         * The casts must match the widget types in ll_product_type_item.
         */
        private ProductTypeViewHolder(View itemView) {
            super(itemView);
            cardNameText = (TextView) itemView.findViewById(R.id.tv_card_name);
            newPriceText = (TextView) itemView.findViewById(R.id.tv_new_prise);
            oldPriceText = (TextView) itemView.findViewById(R.id.tv_old_prise);
            preSaleText = (TextView) itemView.findViewById(R.id.tv_pre_sale);
            soldText = (TextView) itemView.findViewById(R.id.tv_sold);
            inStockText = (TextView) itemView.findViewById(R.id.tv_in_stock);
            descText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.llayout_have_detail);
            buttonTypeText = (TextView) itemView.findViewById(R.id.tv_btn_type);
            buyButton = (LinearLayout) itemView.findViewById(R.id.ll_buy);

        }
    }

    /**
     * Holds the header views, looked up once in the caller-chosen header layout.
     */
    private class ProductInfoViewHolder extends RecyclerView.ViewHolder {
        //封面图
        ImageView coverImage;
        //封面图标提示
        ImageView coverIcon;
        //标题
        TextView titleText;
        //到期时间
        TextView endTimeText;
        //推荐价格
        TextView priceText;
        //是否有优惠
        ImageView discountIcon;
        //优惠描述
        TextView discountText;
        //场馆名字
        TextView gymNameText;
        //地址
        LinearLayout addressLayout;
        //地址
        TextView addressText;
        //项目简介
        LinearLayout contentLayout;
        //项目简介内容
        ExpandableTextView expandableText;
        //项目名称
        TextView projectNameText;

        /**
         * Every id below must exist in the header layout, otherwise binding fails on a null view.
         */
        private ProductInfoViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_product_cover);
            coverIcon = (ImageView) itemView.findViewById(R.id.iv_cover_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_product_title);
            endTimeText = (TextView) itemView.findViewById(R.id.tv_time_end);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_prise);
            discountIcon = (ImageView) itemView.findViewById(R.id.iv_discount);
            discountText = (TextView) itemView.findViewById(R.id.tv_product_hui);
            gymNameText = (TextView) itemView.findViewById(R.id.tv_gym_name);
            addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_gym_adress);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.set_visible);
            projectNameText = (TextView) itemView.findViewById(R.id.tv_project_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_address_detil);
            expandableText = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
        }
    }
}
