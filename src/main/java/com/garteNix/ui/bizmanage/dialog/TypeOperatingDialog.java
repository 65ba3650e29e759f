/*
 * Bottom sheet for one product specification with two actions: toggle it on or off sale through a
 * confirmation, or open ModifyStockActivity to change its stock. bindType needs the views found in
 * initView. It sets the direction from the type status and builds the confirmation with a matching
 * title. It fills the type name, a single-spec marker, a subject, type and price line, and the
 * stock figures into the confirmation content, then wires the confirm handler. Confirming passes
 * the direction and type id to the StatusCallback.
 */
package com.garteNix.ui.bizmanage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.okhttp.beans.HVProductTypeBean;
import com.common.utils.SpanUtils;
import com.common.widget.view.BottomDialog;
import com.common.widget.view.ConfirmDialog;
import com.garteNix.R;
import com.garteNix.base.callback.StatusCallback;
import com.garteNix.ui.home.activity.ModifyStockActivity;
import com.garteNix.ui.home.util.ProductStatusViews;

public class TypeOperatingDialog extends BottomDialog implements View
        .OnClickListener {
    private TextView actionView;
    private TextView

            modifyButton;
    private TextView

            typeNameView;
    private ImageView

            closeButton;
    private TextView

            onlyOneView;
    private TextView

            detailView;
    private TextView

            stockView;
    private ConfirmDialog

            confirmDialog;
    private HVProductTypeBean

            productType;
    private boolean

            putAway;//是上架还是下架标识位 标识位0 则上架
    private StatusCallback

            listener;
    private Context
            context;
    /**
     * When true, the confirmation shows the only-one marker; otherwise that view is gone.
     */
    private boolean singleSpec;

    public TypeOperatingDialog(Context context, int dialogTheme) {
        super(context, R.style.BottomViewTheme_Defalut);
        this.context = context;
        themeStyle = dialogTheme;
    }

    @Override
    protected void initView() {
        modifyButton = (TextView) findViewById(R.id.tv_modify_inventory);
        typeNameView = (TextView) findViewById(R.id.tv_type_name);
        actionView = (TextView) findViewById(R.id.tv_put_out_or_way);
        closeButton = (ImageView) findViewById(R.id.iv_type_operating_close);
        bindClicks();
    }

    private void bindClicks() {
        actionView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_put_out_or_way:
                // The confirmation is built in bindType, so this click needs bindType to have run.
                // The sheet closes while the confirmation stays up.
                confirmDialog.showDialog();
                dismiss();
                break;
            case R.id.iv_type_operating_close:
                dismiss();
                break;
            case R.id.tv_modify_inventory:

                // The type bean goes to ModifyStockActivity as a Serializable extra under
                // key_type_bean. The activity is started from the context passed to the
                // constructor.
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_type_bean", productType);
                Intent intent = new Intent(baseContext, ModifyStockActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }

    private void initDetailViews() {
        View dialogView = confirmDialog.getContentView();
        onlyOneView = (TextView) dialogView.findViewById(R.id.tv_type_only_one);
        detailView = (TextView) dialogView.findViewById(R.id.type_name_detail);
        stockView = (TextView) dialogView.findViewById(R.id.tv_type_stork_info);
    }

    public void bindType(String preSubjectName, HVProductTypeBean type, boolean single) {
        singleSpec = single;
        productType = type;
        // The status must be resolved before the confirmation is built, because its title depends
        // on putAway.
        refreshStatus();

        String title = putAway ? "上架" : "下架";
        confirmDialog = new ConfirmDialog(context, R.layout.ll_type_put_away_out, title, "确定", "取消");
        // The detail views come from the new confirmation's content. This step runs after the
        // confirmation is constructed and before updateViews writes to those views.
        initDetailViews();
        updateViews(preSubjectName);


        setDialogListener();
    }


    private void updateViews(String subjectName) {
        typeNameView.setText(productType.getProductTypeName());
        if (singleSpec)
            onlyOneView.setVisibility(View.VISIBLE);
        else
            onlyOneView.setVisibility(View.GONE);
        // The detail reads the subject name, a line break, the type name, two spaces, and then the
        // price span drawn with the 10 and 8 sizes.
        SpannableStringBuilder priceText = new SpannableStringBuilder(subjectName + '\n' + productType.getProductTypeName() + "  ").append(SpanUtils.buildPriceSpan(baseContext, productType.price, R.dimen.price_text_size_10, R.dimen.price_text_size_8, true));
        detailView.setText(priceText);
        // str_type_detail is filled with preNum, soldNum and stockNum, in that order.
        String stockPrompt = String.format(baseContext.getString(R.string.str_type_detail), productType.preNum, productType.soldNum, productType.stockNum);
        stockView.setText(stockPrompt);

    }

    private void setDialogListener() {
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener
                () {
            @Override
            public void onConfirm(View dialog, DialogInterface dialogInterface, int which) {
                // With a null listener, confirming does nothing.
                if (listener != null)
                    listener.onStatus(putAway, productType.productTypeId);
            }

            @Override
            public void onCancel(View dialog, DialogInterface dialogInterface, int which) {

            }
        });
    }

    private void refreshStatus() {
        // An off-shelf status sets putAway, so the action text and confirmation title both read as
        // putting on sale.
        putAway = ProductStatusViews
                .isOffShelf(productType.status);
        actionView.setText(putAway ? "上架" : "下架");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_type_operating;
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }


}
