/*
 * Full-screen QR scanner dialog that passes each decoded text to the presenter's checkCode. On the
 * presenter's answer it opens the field or product order screen with that text as "ticketsId". The
 * camera follows the fragment lifecycle: it starts and shows its frame in onStart and stops in
 * onStop. Decoding starts in initDialogView, stops after each result and starts again through
 * reload. The input link closes the scanner and switches the presenter to manual code entry.
 */
package com.garteNix.ui.check;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.utils.LogUtils;
import com.common.utils.StatusBarUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseDialogFragment;
import com.garteNix.ui.check.contract.OrderInfoContract;
import com.garteNix.ui.check.presenter.CodeCheckPresenter;

/**
 * 二维码扫描
 */
public class QRScanDialog extends BaseDialogFragment<CodeCheckPresenter> implements OrderInfoContract.OrderInfoView, QRCodeView.Delegate {

    private ZXingView scanView;
    private ImageView backButton;
    private TextView inputTextView;
    private Space statusBarSpace;
    private String ticketsId;

    @Override
    protected CodeCheckPresenter createPresenter() {
        return new CodeCheckPresenter();
    }

    @Override
    protected Dialog createDialog() {
        final Dialog dialog = new Dialog(context, R.style.DialogFragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_qrcode);
        // Unlike the code input dialog, a touch outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    protected void initDialogView() {
        // The delegate must be set before the scan view starts, so results reach
        // onScanQRCodeSuccess() and errors reach onScanQRCodeOpenCameraError().
        scanView.setDelegate(this);
        scanView.changeToScanQRCodeStyle();
        // startSpot begins decoding; onScanQRCodeSuccess stops it after one result until reload
        // starts it again.
        scanView.startSpot();
        setClickListener(backButton);
        setClickListener(inputTextView);
    }

    @Override
    protected void initViews() {
        adjustStatusBar();
    }

    /**
     * 将状态栏占位视图的高度设为状态栏高度
     */
    protected void adjustStatusBar() {
        statusBarSpace.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
        statusBarSpace.setLayoutParams(layoutParams);
    }

    @Override
    protected void initDialog(Dialog dialog) {
        scanView = (ZXingView) dialog.findViewById(R.id.zv_scan);
        backButton = (ImageView) dialog.findViewById(R.id.iv_back);
        inputTextView = (TextView) dialog.findViewById(R.id.tv_input);
        statusBarSpace = (Space) dialog.findViewById(R.id.m_statusBar);
    }

    @Override
    protected void onViewClick(View view) {
        // Every registered click closes the scanner, and only the input link also switches to
        // manual entry.
        dismiss();
        if (view.getId() == inputTextView.getId()) {
            presenter.switchToInMode();
        }
    }


    /**
     * 处理扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtils.logInfo("result:" + result);
        // Kept so showOrderInfo and showProductOrder can pass the scanned text as "ticketsId".
        ticketsId = result;
        presenter.checkCode(ticketsId);

        // Decoding stops after the check is requested, so one scan leads to one checkCode call.
        vibrate();
        scanView.stopSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.logInfo("打开相机出错");
    }



    @Override
    public void onStart() {
        super.onStart();
        // The camera is started on each onStart and stopped in onStop, so it is released while the
        // dialog is not visible.
        scanView.startCamera();
        scanView.showScanRect();
    }

    @Override
    public void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void dismiss() {
        // The scanView calls run before the dialog is dismissed, whether it is closed by a click,
        // by dismissAndCancel or by onDestroy. State loss is allowed, since onDestroy comes after
        // the host has saved its state.
        scanView.stopSpot();
        scanView.onDestroy();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        dismiss();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration signals that a code was read.
        vibrator.vibrate(200);
    }

    @Override
    public void showOrderInfo(HVOrderInfoBean orderInfo) {
        // The dialog closes first, then the order screen opens.
        dismissAndCancel();
        Bundle bundle = new Bundle();
        // ticketsId is null if no scan result has arrived yet.
        bundle.putString("ticketsId",ticketsId);
        openActivity(FieldOrderActivity.class,bundle);

    }

    @Override
    public void showProductOrder(HVOrderInfoBean orderInfo) {
        dismissAndCancel();
        Bundle bundle = new Bundle();
        bundle.putString("ticketsId",ticketsId);
        openActivity(ProductOrdeActivity.class,bundle);
    }

    @Override
    public void reload() {
       // Resumes decoding, which onScanQRCodeSuccess stopped after the last result.
       scanView.startSpot();
    }

}
