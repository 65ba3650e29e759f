/*
 * Bottom sheet for one seat item that toggles it on or off sale, with a confirmation dialog that
 * carries an editable price. initView finds the sheet's own views, and bindItem needs them.
 * bindItem derives the direction from the item state, builds the confirmation, takes the price
 * input and detail views from its content, wires the price watcher and confirm handler, then fills
 * the texts. Tapping the action fills the confirmation's detail and shows it. Confirming passes
 * the direction, item id, target state and entered price to the DataCallback.
 */
package com.garteNix.ui.bizmanage.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.okhttp.beans.HVItemBean;
import com.common.okhttp.constants.ApiConstants;
import com.common.utils.DateUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.common.widget.view.BottomDialog;
import com.common.widget.view.ConfirmDialog;
import com.garteNix.R;
import com.garteNix.base.callback.DataCallback;

/**
 * 上下架
 */

public class PutAwayDialog extends BottomDialog implements

        View.OnClickListener {

    private TextView putAwayButton;
    private TextView fieldNumView;
    private TextView dateTimeView;
    private TextView detailView;
    private LinearLayout

            priceLayout;
    private EditText priceInput;
    private ImageView

            closeButton;
    private ConfirmDialog
            confirmDialog;

    private HVItemBean
            item;
    /**
     * True when the action puts the item on sale; set from the item state in bindItem.
     */
    private boolean putAway;
    private DataCallback listener;
    /**
     * startWeek, startDay, startHour and endHour are computed in updateViews and reused by
     * updateDetail, so they stay null until updateViews has run.
     */
    private String

            startHour;
    private String

            endHour;
    private String

            startDay;
    private String

            startWeek;
    private Context

            context;
    private String itemId;


    public PutAwayDialog(Context context, int dialogTheme) {
        super(context, R.style.BottomViewTheme_Defalut);
        this.context = context;
        themeStyle = dialogTheme;
    }

    public void bindItem(HVItemBean item) {
        this.item = item;
        ApiConstants.SeatStatus status = item.getItemState();
        // Available gives false (offer to take off sale) and Unavailable gives true (offer to put
        // on sale). Any other state keeps the previous value, which is false on the first call.
        putAway = status == ApiConstants.SeatStatus.Available ? false : status == ApiConstants.SeatStatus.Unavailable ? true : putAway;

        String confirmTitle = putAway ? "上架" : "下架";
        confirmDialog = new ConfirmDialog(context, R.layout.dialog_put_away_content, confirmTitle, "确定", "取消");

        // initPriceViews has to follow the construction of confirmDialog because the price input
        // lives in its content view. initConfirm and updateViews both need priceInput.
        initPriceViews();
        initConfirm();
        updateViews();
    }

    private void initConfirm() {
        priceInput.addTextChangedListener(priceWatcher);
        priceInput.requestFocus();
        confirmDialog.setOnDialogClickListener(new ConfirmDialog.OnDialogClickListener() {

            @Override
            public void onConfirm(View dialog, DialogInterface dialogInterface, int which) {
                String price = priceInput.getText().toString().trim();
                // An empty trimmed input sends a null price; "12.5" is sent as 12.5.
                Double dPrice = StringUtils.isEmptyObject(price) ? null : Double.parseDouble(price);
                // The target state is the opposite of the current one: putting on sale sends
                // Available, taking off sale sends Unavailable.
                ApiConstants.SeatStatus status = putAway ? ApiConstants.SeatStatus.Available : ApiConstants.SeatStatus.Unavailable;

                if (listener != null)
                    listener.onData(putAway, itemId, status, dPrice);
            }

            @Override
            public void onCancel(View dialog, DialogInterface dialogInterface, int which) {

            }
        });

    }

    private void updateViews() {
        long startTime = item.startTime;
        long endTime = item.endTime;
        startWeek = DateUtils.getWeekDesc(startTime);
        startDay = DateUtils.formatMonthDay(startTime);
        startHour = DateUtils.formatHour(startTime);
        endHour = DateUtils.formatHour(endTime);
        String dateTime = String.format(baseContext.getString(R.string
                .str_cur_seat_date_time), startWeek, startDay, startHour, endHour);
        dateTimeView.setText(dateTime);

        if (putAway) {/** 上架*/
            // The on-sale label embeds the current price as a span and shrinks everything from the
            // opening parenthesis onward to the 12 size.
            String putAwayAction = new SpannableStringBuilder("编辑价格并上架（售价：")
                    .append(SpanUtils.buildPriceSpan(context, item.price, R.dimen.price_text_size_12, R.dimen.price_text_size_12, true))
                    .append("）").toString();
            SpanUtils.setSizeSpan(baseContext, putAwayButton, putAwayAction, putAwayAction.indexOf("（"), putAwayAction.length(), R.dimen.price_text_size_12);
        } else {
            /** 下架 */
            String putOutAction = "下架（下架后可修改价格）";
            SpanUtils.setSizeSpan(baseContext, putAwayButton, putOutAction, putOutAction.indexOf("（"), putOutAction.length(), R.dimen.price_text_size_12);
        }

        itemId = item.itemId;
        fieldNumView.setText(item.fieldName);
        // Setting the text runs priceWatcher, which initConfirm has already attached, and the
        // cursor is then placed after the prefilled price.
        priceInput.setText(String.valueOf(item.price));
        priceInput.setSelection(String.valueOf(item.price).length());

    }

    @Override
    protected void initView() {
        putAwayButton = (TextView) findViewById(R.id.tv_put_away);
        fieldNumView = (TextView) findViewById(R.id.tv_field_num);
        dateTimeView = (TextView) findViewById(R.id.tv_seat_day_time);
        closeButton = (ImageView) findViewById(R.id.iv_put_away_close);
        bindClicks();
    }

    private void initPriceViews() {
        View dialogView = confirmDialog.getContentView();
        priceInput = (EditText) dialogView.findViewById(R.id.dt_edit_price);
        detailView = (TextView) dialogView.findViewById(R.id.tv_item_detail);
        priceLayout = (LinearLayout) dialogView.findViewById(R.id.ll_edit_price);
    }

    private void bindClicks() {
        putAwayButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_put_away:
                confirmDialog.showDialog();

                // The detail is written after the dialog is shown, and this sheet closes while the
                // confirmation stays up.
                updateDetail();
                dismiss();
                break;
            case R.id.iv_put_away_close:
                dismiss();
                break;
        }
    }

    private void updateDetail() {
        // The price row appears only when putting on sale.
        if (putAway) priceLayout.setVisibility(View.VISIBLE);
        else priceLayout.setVisibility(View.GONE);

        String detail = String.format(baseContext.getString(R
                .string.str_put_away_item_detail), item.fieldName, startWeek, startDay, startHour, endHour);
        detailView.setText(detail);
    }


    public void setListener(DataCallback listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_put_away;
    }

    /**
     * 价格编辑监听
     */
    private TextWatcher

            priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Keeps at most two digits after the point. For "12.345" the point is at index 2, and
            // 6 - 1 - 2 = 3 > 2, so the text becomes "12.34" with the cursor at the end.
            if (s.toString().contains(".")) {

                if (s.length() - 1 - s.toString().indexOf(".") > 2) {

                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    priceInput.setText(s);
                    priceInput.setSelection(s.length());
                }
            }
            // A lone point becomes "0." with the cursor after the point.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                priceInput.setText(s);
                priceInput.setSelection(2);
            }

            // A leading zero may only be followed by a point, so "05" is cut back to "0". Each
            // setText in this method re-enters the watcher with the corrected text, which then
            // passes these checks.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    priceInput.setText(s.subSequence(0, 1));
                    priceInput.setSelection(1);

                    return;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
