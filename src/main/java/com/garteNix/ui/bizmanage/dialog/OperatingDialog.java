/*
 * Bottom sheet for one product that offers taking it off sale through two confirmations. initView
 * finds the views and builds the warning dialog, so it must run before bindProduct, which writes
 * to actionView. bindProduct stores the product and its status, fills the name and action text,
 * and builds the first ConfirmDialog. Tapping the action opens that confirmation, or shows a toast
 * for an off-shelf status. Confirming it opens the warning dialog, and confirming that fires the
 * VoidCallback set through setListener.
 */
package com.garteNix.ui.bizmanage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.okhttp.beans.HVProductBean;
import com.common.utils.SpanUtils;
import com.common.widget.toast.ToastHelper;
import com.common.widget.view.BottomDialog;
import com.common.widget.view.ConfirmDialog;
import com.garteNix.R;
import com.garteNix.base.callback.VoidCallback;
import com.garteNix.ui.home.util.ProductStatusViews;

public class OperatingDialog extends BottomDialog implements View.OnClickListener {


    private TextView

            productNameView;
    private TextView

            actionView;//上下架
    private ImageView

            closeButton;
    private ConfirmDialog

            confirmDialog;
    private ConfirmDialog

            warningDialog;
    /**
     * Fired only when the second (warning) dialog is confirmed; while it is null, confirming does
     * nothing further.
     */
    private VoidCallback

            listener;
    private Context context;
    private int status;
    private HVProductBean

            product;

    public OperatingDialog(Context context, int dialogTheme) {
        super(context, R.style.BottomViewTheme_Defalut);
        this.context = context;
        themeStyle = dialogTheme;
    }

    private void createWarningDialog() {
        warningDialog = new ConfirmDialog(context, R.layout.ll_confirm_dia, "注意", "确定下架", "取消");
    }

    /**
     * Builds a new confirmDialog on each call, titled with the product's subject name. Its confirm
     * button only opens warningDialog, so the callback needs both confirmations.
     */
    public void bindProduct(HVProductBean product) {
        this.product = product;
        status = product.status;
        updateViews();

        confirmDialog = new ConfirmDialog(context, product.productSubjectName, "下架", "确定", "取消");
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {
            @Override
            public void onConfirm(View dialog, DialogInterface dialogInterface, int which) {
                warningDialog.showDialog();
            }

            @Override
            public void onCancel(View dialog, DialogInterface dialogInterface, int which) {

            }
        });
    }

    private void updateViews() {
        ProductStatusViews.bindActionText(context, status, actionView);
        // For status 0, the text from the full-width opening parenthesis to the end is drawn at
        // the 12 size. This relies on the text that bindActionText set just above.
        if (status == 0) {
            String oStr = actionView.getText().toString();
            SpanUtils.setSizeSpan(baseContext, actionView, oStr, oStr.indexOf("（"), oStr
                    .length(), R.dimen.price_text_size_12);
        }


        productNameView.setText(product.productSubjectName);
    }

    @Override
    protected void initView() {
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        actionView = (TextView) findViewById(R.id.tv_put_out_or_way);
        closeButton = (ImageView) findViewById(R.id.iv_operating_close);
        // The warning dialog must exist before setListeners attaches its click listener to it.
        createWarningDialog();
        setListeners();
    }

    private void setListeners() {
        actionView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        warningDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onConfirm(View dialog, DialogInterface dialogInterface, int which) {
                if (listener != null)
                    listener.onCallback();
            }

            @Override
            public void onCancel(View dialog, DialogInterface dialogInterface, int which) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_operating_close:
                dismiss();
                break;
            case R.id.tv_put_out_or_way:
                // An off-shelf status shows a toast instead of the confirmation. In both cases
                // this sheet closes.
                if (ProductStatusViews.isOffShelf(status)) {
                    ToastHelper.showLongToast("请去上一个规格");
                } else {
                    confirmDialog.showDialog();
                }
                dismiss();
                break;
        }
    }

    public void setListener(VoidCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_operating;
    }
}
