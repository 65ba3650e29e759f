/*
 * Lets the user change the stock count of one product type and save it. The type arrives as a
 * serialized HVProductTypeBean in the intent extras and is read during initView. initData then
 * fills the read-only fields and the editable stock box. The save button in the navigation bar
 * sends the new count through ProductStatusPresenter. On success, showRefreshDone closes the
 * screen and broadcasts the updated bean on EventBus.
 */
package com.garteNix.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.okhttp.beans.HVProductTypeBean;
import com.common.utils.DateUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.event.EventMessage;
import com.garteNix.ui.home.contract.HomeDataContract;
import com.garteNix.ui.home.presenter.ProductStatusPresenter;

import org.greenrobot.eventbus.EventBus;

public class ModifyStockActivity extends BaseMvpActivity implements View.OnClickListener, HomeDataContract.HomeDataView {

    private HVProductTypeBean productType;
    private TextView typeNameText;
    private TextView originalPriceText;
    private TextView currentPriceText;
    private EditText stockEditText;
    private TextView typeDetailText;
    private LinearLayout onSaleLayout;
    private LinearLayout stopSaleLayout;
    private LinearLayout introLayout;

    private TextView onSaleTimeText;
    private TextView stopSaleTimeText;
    private TextView introText;
    /**
     * Stock value to send. It is seeded from the bean and replaced on save by the parsed text of
     * the edit box.
     */
    private Integer stockNum;

    @Override
    protected BasePresenter createPresenter() {
        return createProductStatusPresenter();
    }

    protected ProductStatusPresenter createProductStatusPresenter() {
        return new ProductStatusPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_stock;
    }

    @Override
    protected void hideNavigationBar() {
        showCloseNavigation();
        getNavigationBar().showRightContent();
        // Registers this activity as the listener for the save item, so its clicks arrive in
        // onClick.
        getNavigationBar().setRightContent(getResources().getString(R.string.str_save), this);
        getNavigationBar().getTitleView().setText(context.getString(R.string.str_modify_stock));
    }

    @Override
    protected void initView() {
        initViews();
        readProductType();
    }

    private void readProductType() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, productType stays null. initData then shows nothing, and saving depends
        // on productType being set.
        if (bundle != null) {
            productType = (HVProductTypeBean) bundle.getSerializable("key_type_bean");
        }
    }

    private void initViews() {
        typeNameText = (TextView) findViewById(R.id.tv_type_name);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        currentPriceText = (TextView) findViewById(R.id.tv_modify_current_price);
        stockEditText = (EditText) findViewById(R.id.et_modify_in_stock);
        typeDetailText = (TextView) findViewById(R.id.tv_type_detail);
        onSaleLayout = (LinearLayout) findViewById(R.id.ll_modify_on_sale_time);
        stopSaleLayout = (LinearLayout) findViewById(R.id.ll_modify_stop_sale_time);
        introText = (TextView) findViewById(R.id.tv_type_intro);
        onSaleTimeText = (TextView) findViewById(R.id.tv_modify_on_sale_time);
        stopSaleTimeText = (TextView) findViewById(R.id.tv_modify_stop_sale_time);
        introLayout = (LinearLayout) findViewById(R.id.ll_modify_des);
    }

    @Override
    protected void initData() {
        setupListeners();
        //显示数据
        if (!StringUtils.isEmptyObject(productType)) {
            showProductInfo();
        }
    }

    private void showProductInfo() {
        //商品类型名
        typeNameText.setText(productType.productTypeName);
        //商品原价
        originalPriceText.setText(String.valueOf(productType.originalPrice));
        //商品价格
        currentPriceText.setText(String.valueOf(productType.price));
        //剩余库存
        stockEditText.setText(String.valueOf(productType.stockNum));
        // Kept separately so an empty edit box on save still sends the original stock value.
        stockNum = productType.stockNum;
        //商品简介
        if(StringUtils.isEmptyObject(productType.desc)){
            introLayout.setVisibility(View.GONE);
        }else{
            introText.setText(productType.desc);
        }
        //总库存，销量，剩余库存
        String text = String.format(context.getString(R.string.str_type_detail),
                productType.preNum, productType.soldNum, productType.stockNum);
        typeDetailText.setText(text);
        //上架时间
        if (0 == productType.purchaseStartTime) {
            onSaleLayout.setVisibility(View.GONE);
        } else {
            onSaleTimeText.setText(DateUtils.formatDateTime(productType.purchaseStartTime));
        }
        //下架时间
        if (0 == productType.purchaseEndTime) {
            stopSaleLayout.setVisibility(View.GONE);
        } else {
            stopSaleTimeText.setText(DateUtils.formatDateTime(productType.purchaseEndTime));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the view with id tvContentRight, the save item, is handled here.
            case R.id.tvContentRight:
                String text = stockEditText.getText().toString();
                // When the box is empty, stockNum keeps its previous value, so the unchanged stock
                // is submitted.
                if (!StringUtils.isEmptyObject(text)) {
                    stockNum = StringUtils.parseInteger(text);
                }
                ((ProductStatusPresenter) presenter).updateProductStatus(productType.productTypeId, null, stockNum);
                break;
        }
    }

    @Override
    public void showRefreshDone() {
        finish();
        // Copies the saved count into the shared bean before posting, so subscribers receive the
        // bean with the new stock.
        productType.stockNum = stockNum;
        EventBus.getDefault().post(new EventMessage("modify_stock_success", productType));
    }

    private void setupListeners() {

    }
}
