/*
 * Static helpers that style order and product status views and keep a product's type list in step
 * with shelf changes. Product and type status share one index into three parallel lists. As
 * setStatusByType assigns them, 0 means off shelf, 1 on shelf with stock, and 2 on shelf with
 * stock 0. The list helpers change beans in place, and updateProductStatus then rolls the type
 * states up into the product's own status.
 */
package com.garteNix.ui.home.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVProductBean;
import com.common.okhttp.beans.HVProductTypeBean;
import com.garteNix.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ProductStatusViews {
    /**
     * Index-aligned with statusColors and statusTexts, so each status picks the entry at the same
     * position in all three.
     */
    private static ArrayList<Integer> statusIcons = new ArrayList<>(Arrays.asList(
            R.drawable.sp_w_gray, R.drawable.sp_w_blue_r, R.drawable.sp_w_red_r
    ));
    private static ArrayList<Integer> statusColors = new ArrayList<>(Arrays.asList(
            R.color.c_999999, R.color.base_color, R.color.c_F71C24
    ));
    private static ArrayList<String> statusTexts = new ArrayList<>(Arrays.asList(
            "已下架", "已上架", "已售罄"
    ));

    /**
     * Holds only two entries, so bindActionText accepts status 0 or 1, and 2 throws.
     */
    private static ArrayList<String> actionTexts = new ArrayList<>(Arrays.asList(
            "上架（上架一个规格后，课程自动上架）",
            "下架"
    ));

    /**
     * Refund and Refunding are greyed, and every other status gets the darker text color.
     */
    public static int getStatusTextColor(ApiConstants.OrderStatus status){
        return status == ApiConstants.OrderStatus.Refund || status == ApiConstants.OrderStatus.Refunding
                ? R.color.c_999999 : R.color.c_333333;
    }

    public static void setTextColorRes(Context context, TextView tv, int colorId){
        tv.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * Statuses other than these five leave the image unchanged.
     */
    public static void setOrderStatusIcon(ApiConstants.OrderStatus orderStatus, ImageView statusView){
        if(orderStatus == ApiConstants.OrderStatus.Refund){
            statusView.setImageResource(R.mipmap.icon_yituikuan);
            return;
        }
        if(orderStatus == ApiConstants.OrderStatus.Paid){
            statusView.setImageResource(R.mipmap.icon_yizhifu);
            return;
        }
        if(orderStatus == ApiConstants.OrderStatus.Settled){
            statusView.setImageResource(R.mipmap.icon_yijiesuan);
            return;
        }
        if(orderStatus == ApiConstants.OrderStatus.Nopay){
            statusView.setImageResource(R.mipmap.icon_daizhifu);
            return;
        }
        if(orderStatus == ApiConstants.OrderStatus.Used){
            statusView.setImageResource(R.mipmap.icon_yiwancheng);
        }
    }

    public static void setPaymentIcon(boolean isTransferred, ImageView iconView){
        if (isTransferred) iconView.setImageResource(R.mipmap.icon_yidakuan);
        else iconView.setImageResource(R.mipmap.icon_daidakuan);
    }

    /**
     * status must be 0 to 2, or the list lookup throws.
     */
    public static void bindStatus(int status, TextView tv, Context context) {
        tv.setBackgroundResource(statusIcons.get(status));
        tv.setTextColor(ContextCompat.getColor(context, statusColors.get(status)));
        tv.setText(statusTexts.get(status));
    }

    public static String getStatusText(int status){
        return statusTexts.get(status);
    }

    public static void bindActionText(Context context, int status, TextView tv){
        tv.setText(actionTexts.get(status));
        tv.setTextColor(ContextCompat.getColor(context, statusColors.get(status)));
    }

    /**
     * Marks every type as status 0.
     */
    public static void resetStatus(ArrayList<HVProductTypeBean> productTypes){
        for(HVProductTypeBean typeBean : productTypes){
            typeBean.setStatus(0);
        }
    }

    /**
     * Copies stock onto every entry with the same id and recomputes preNum as stock plus sold from
     * the incoming bean. For example, stock 3 and sold 5 give 8. typeBean's id must be non-null.
     */
    public static void updateStock(ArrayList<HVProductTypeBean> list, HVProductTypeBean typeBean){
        String productTypeId = typeBean.getProductTypeId();
        for (HVProductTypeBean item : list) {
            if (productTypeId.equals(item.productTypeId)) {
                item.stockNum = typeBean.stockNum;
                item.preNum = typeBean.stockNum + typeBean.soldNum;
            }
        }
    }

    /**
     * Turning on yields 2 when stock is 0 and 1 otherwise. Turning off yields 0. nextState must be
     * non-null, since it is unboxed.
     */
    public static void setStatusByType(ArrayList<HVProductTypeBean> list, String productTypeId, Boolean nextState) {
        for (HVProductTypeBean item : list) {
            if (productTypeId.equals(item.productTypeId)) {
                if (nextState) {
                    item.status = item.stockNum == 0 ? 2 : 1;
                } else {
                    item.status = 0;
                }
            }
        }
    }

    /**
     * Any type with a non-zero status, including 2, makes the product 1, and otherwise it becomes
     * 0. An empty list therefore gives 0, and this method never sets the product to 2.
     */
    public static void updateProductStatus(ArrayList<HVProductTypeBean> list, HVProductBean product, TextView tv) {
        boolean isOnSale = false;
        boolean isSaleOut = true;

        for (HVProductTypeBean item : list) {
            if (item.status != 0) {
                isOnSale = true;
                isSaleOut = false;
            }
        }

        if (isOnSale) product.status = 1;
        if (isSaleOut) product.status = 0;

        tv.setText(getStatusText(product.status));
    }

    /**
     * True only when exactly one type has a non-zero status. Zero or several give false.
     */
    public static boolean isSingleActive(ArrayList<HVProductTypeBean> list){
        ArrayList<HVProductTypeBean> activeItems = new ArrayList<>();
        for (HVProductTypeBean item : list) {
            if (item.status != 0) {
                activeItems.add(item);
            }
        }
        return activeItems.size() == 1;
    }

    public static boolean isOffShelf(int status){
        return status == 0;
    }
}
