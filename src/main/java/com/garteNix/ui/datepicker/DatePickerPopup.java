/*
 * Shows a full-width popup with a DatePicker and reports the chosen day to a listener when the
 * submit button is pressed. The picker starts at the Calendar passed in. Each change replaces the
 * stored Calendar, and submit hands over whichever Calendar is stored at that moment. Cancel and
 * the hide area dismiss the popup; submit does not dismiss it here.
 */
package com.garteNix.ui.datepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteNix.R;

import java.util.Calendar;

/**
 * describe：封装的简单时间选择器
 */
public class DatePickerPopup extends PopupWindow implements View.OnClickListener {

    private DatePicker datePicker;
    private View contentView;
    private OnDateSelectedListener listener;

    private Calendar calendar;

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * If the user submits without changing the date, the listener receives the same Calendar
     * object that was passed in.
     */
    public DatePickerPopup(Context context, final Calendar calendar) {
        super(context);
        this.calendar = calendar;
        contentView = View.inflate(context, R.layout.select_date_wheel, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(null);

        initViews();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Each change builds a new Calendar, so the caller's instance is no longer
                // touched; its time-of-day fields come from the moment of the change.
                DatePickerPopup.this.calendar = Calendar.getInstance();
                DatePickerPopup.this.calendar.set(year, monthOfYear, dayOfMonth);
            }
        });
    }

    private void initViews() {
        datePicker = (DatePicker) contentView.findViewById(R.id.dp_date);
        View toHide = contentView.findViewById(R.id.view_select_time);
        TextView cancel = (TextView) contentView.findViewById(R.id.select_cancel_foot);
        TextView submit = (TextView) contentView.findViewById(R.id.select_submit_foot);
        toHide.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_submit_foot:
                // With no listener set, submit does nothing at all.
                if (null == listener) return;
                listener.onDateSelected(this, calendar);
                break;
            case R.id.select_cancel_foot:
            case R.id.view_select_time:
                this.dismiss();
                break;
        }
    }

    /**
     * 选择时间监听
     */
    public interface OnDateSelectedListener {
        void onDateSelected(DatePickerPopup view, Calendar calendar);
    }
}
