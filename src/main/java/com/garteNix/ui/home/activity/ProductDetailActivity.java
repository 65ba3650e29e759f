/*
 * Shows one product's details and its product types in a list, and lets the user change the
 * product's state or a type's status. initView reads productSubjectId and a status from the intent
 * extras; initData asks the presenter for the product, and showProductInfo stores the base product
 * and fills typeList. Callbacks from the operating dialog and from the adapter's buy dialog go to
 * the presenter, whose replies update typeList, the product and the title. modified records any
 * change, and when it is set onDestroy posts a refresh_course_list event. The activity stays
 * registered on EventBus from initExtras to onDestroy so it can receive stock changes.
 */
package com.garteNix.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.okhttp.beans.HVProductBean;
import com.common.okhttp.beans.HVProductInfoBean;
import com.common.okhttp.beans.HVProductTypeBean;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.garteNix.base.callback.StatusCallback;
import com.garteNix.base.callback.VoidCallback;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.bizmanage.dialog.OperatingDialog;
import com.garteNix.ui.home.adapter.ProductAdapter;
import com.garteNix.ui.home.contract.ProductInfoContract;
import com.garteNix.ui.home.util.ProductStatusViews;
import com.garteNix.ui.home.presenter.ProductInfoPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductDetailActivity extends BaseMvpActivity implements View.OnClickListener,
        VoidCallback,StatusCallback,ProductInfoContract.ProductInfoView{

    private int productSubjectId;
    private RecyclerView detailRecycler;
    private ProductAdapter detailAdapter;
    private TextView titleText;
    public HVProductBean product;
    private ArrayList<HVProductTypeBean> typeList;
    private OperatingDialog bottomDialog;
    /**
     * Set when a state or status change is reported back; onDestroy reads it.
     */
    private boolean modified;

    @Override
    protected BasePresenter createPresenter() {
        return createProductPresenter();
    }

    protected ProductInfoPresenter createProductPresenter(){
        return new ProductInfoPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        showBlueBackNavigation();
        getNavigationBar().showRightContent();
        titleText = getNavigationBar().getTitleView();
        getNavigationBar().setRightContent(getString(R.string.str_operating),this);
    }

    @Override
    protected void initView() {
        findViews();
        initExtras();
        initAdapter();
    }

    private void initAdapter() {
        detailAdapter = new ProductAdapter(context);
        detailAdapter.setHeaderLayoutId(R.layout.head_product_details);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        detailRecycler.setLayoutManager(manager);
        // typeList is still empty here. showProductInfo later appends to this same list object and
        // calls notifyDataSetChanged, rather than passing a new list.
        detailAdapter.setProductTypes(typeList);
        detailRecycler.setAdapter(detailAdapter);
    }

    private void initExtras() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        typeList = new ArrayList<>();
        bottomDialog = new OperatingDialog(context,R.style.BottomToTopAnim);

        Bundle bundle = getIntent().getExtras();

        // Without extras, productSubjectId stays at its default of 0, and that is the id initData
        // then requests.
        if (!StringUtils.isEmptyObject(bundle)){
            productSubjectId = bundle.getInt("productSubjectId");
            int status = bundle.getInt("product_key");
            // titleText is captured in hideNavigationBar, so that method must run before initView.
            titleText.setText(ProductStatusViews.getStatusText(status));
        }
    }

    private void findViews() {
        detailRecycler = (RecyclerView) findViewById(R.id.rv_product_detail);
    }

    @Override
    protected void initData() {
        ((ProductInfoPresenter)presenter).loadProductInfo(productSubjectId);
        bindListeners();
    }

    private void bindListeners() {
        bottomDialog.setListener(this);
        // buyDialog belongs to the adapter, so this must run after initAdapter has created
        // detailAdapter.
        detailAdapter.buyDialog.setListener(this);
    }

    @Override
    public void showProductInfo(HVProductInfoBean bean) {
        this.product = bean.baseInfo;
        detailAdapter.setProductInfo(bean);
        ArrayList<HVProductTypeBean> typeList = bean.typeList;
        if (!StringUtils.isEmptyObject(typeList)){
            // Types are appended to the list, not replaced.
            this.typeList.addAll(typeList);
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProductDone() {
        modified = true;
        // Status 0 is written to both the product and the title; resetStatus is then applied to
        // the loaded types before the list redraws.
        product.setStatus(0);
        titleText.setText(ProductStatusViews.getStatusText(0));
        if (!StringUtils.isEmptyObject(typeList)){
            ProductStatusViews.resetStatus(typeList);
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvContentRight:
                // Until showProductInfo has stored the product, the operating button does nothing.
                if (StringUtils.isEmptyObject(product)){
                    return;
                }
                bottomDialog.show();
                bottomDialog.bindProduct(product);
                break;
        }
    }


    @Override
    public void onCallback() {
        ((ProductInfoPresenter)presenter).updateProductState(productSubjectId,false);
    }

    /**
     * on stock status changed.
     * @param bean EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyStockBean(EventMessage bean) {
        // Only the stock-change tag is handled. Its data is cast to HVProductTypeBean, so any
        // sender of this tag must post that type.
        if ("modify_stock_success".equals(bean.getTag())){
            HVProductTypeBean stockBean = (HVProductTypeBean) bean.getData();
            if (!StringUtils.isEmptyObject(typeList)){
                ProductStatusViews.updateStock(typeList,stockBean);
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners of refresh_course_list hear about changes made here only when modified is set.
        super.onDestroy();
        // notify product list refresh.
        if (modified){
            EventBus.getDefault().post(new EventMessage("refresh_course_list", null));
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * on product type status changed.
     * @param status is status.
     * @param productType productType.
     */
    @Override
    public void onStatus(boolean status, String productType) {
        ((ProductInfoPresenter)presenter).updateProductStatus(productType,status,null);
    }

    @Override
    public void showProductResult(String productType, Boolean status) {
        // Updates the status of the matching type and redraws the list. ProductStatusViews then
        // updates the product and the title from the types.
        ProductStatusViews.setStatusByType(typeList,productType,status);
        detailAdapter.notifyDataSetChanged();
        ProductStatusViews.updateProductStatus(typeList,product,titleText);
        modified = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }
}
