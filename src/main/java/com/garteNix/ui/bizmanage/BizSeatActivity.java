/*
 * Shows a booking grid for one venue category: a strip of dates, a column of hour labels, a header
 * of field names and, for each field, a vertical column of priced time slots drawn at 30dp per
 * hour. The presenter first delivers the dates to showTimes, which requests the first day. Each
 * day's data arrives in showDayItemInfo, which clears and redraws the grid. Tapping a slot that is
 * not booked opens PutAwayDialog. onData, the DataCallback registered on that dialog, sends the
 * change to the presenter, and showPrice then updates the stored item, its text and its colour.
 * The selected item, its view and the availability flag are kept in fields between those calls.
 */
package com.garteNix.ui.bizmanage;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVDayItemInfoBean;
import com.common.okhttp.beans.HVFieldBean;
import com.common.okhttp.beans.HVItemBean;
import com.common.utils.DateUtils;
import com.common.utils.DensityUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.common.widget.view.HorizontalListView;
import com.common.widget.view.MyHroScrollView;
import com.garteNix.R;
import com.garteNix.manager.SeatManager;
import com.garteNix.base.callback.DataCallback;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.ui.bizmanage.contract.PutAwayContract;
import com.garteNix.ui.bizmanage.dialog.PutAwayDialog;
import com.garteNix.ui.bizmanage.presenter.BizManagePresenter;
import com.garteNix.ui.bizmanage.seattab.SeatTabAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * describe：管理模块 ——》 场地预定界面
 */
public class BizSeatActivity extends BaseMvpActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MyHroScrollView.ScrollViewListener, DataCallback, PutAwayContract.PutAwayView {

    private HorizontalListView seatTabList;
    private LinearLayout timeLayout;
    private LinearLayout numberLayout;
    private LinearLayout seatLayout;
    private HorizontalScrollView numberScrollView;

    private MyHroScrollView seatScrollView;

    private SeatTabAdapter dateAdapter;

    /**
     * Day timestamps backing the date strip; initDateTabs gives this list to dateAdapter, and
     * showTimes appends to it and then notifies the adapter.
     */
    private List<Long> timeSlots = new ArrayList<>();

    private TextView emptyView;
    private TextView titleView;

    private String categoryId;

    /**
     * Fields of the current day, set by drawFieldNames; each field's position in this list is its
     * column index and its key in itemsByField.
     */
    private ArrayList<HVFieldBean> fieldList;

    /**
     * Slots per field column, keyed by field position from 0 to n-1 and sorted by start time;
     * rebuilt on every day load.
     */
    private HashMap<Integer, List<HVItemBean>> itemsByField;

    private HashMap<String, View> viewMap = new HashMap<>();

    private HVDayItemInfoBean dayInfo;

    private SeatManager seatManager;

    /**
     * First hour on the time axis, set by drawTimeLabels; drawSeats offsets each column's first
     * slot from it.
     */
    private int startHour;

    private RelativeLayout backButton;

    private SeatClickListener seatClickListener;

    private PutAwayDialog detailPopup;

    /**
     * Slot last tapped and its TextView, remembered by SeatClickListener so that showPrice can
     * update both.
     */
    private HVItemBean selectedItem;

    private TextView selectedView;

    /**
     * Availability chosen in the dialog, stored by onData and read by showPrice and
     * refreshSelectedView.
     */
    private boolean available;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_biz_seat;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Subclasses can supply a different presenter by overriding newPresenter.
        return newPresenter();
    }

    protected BizManagePresenter newPresenter() {
        return new BizManagePresenter();
    }

    @Override
    protected void initView() {
        // findViews must run first, because initState writes the title into titleView and
        // initDateTabs attaches the adapter to seatTabList.
        findViews();
        initState();
        initDateTabs();
    }

    private void initState() {
        seatManager = SeatManager.getInstance();
        seatClickListener = new SeatClickListener();
        detailPopup = new PutAwayDialog(context, R.style.BottomToTopAnim);
        // categoryId is sent with every day request in loadSeats.
        categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("categoryName");
        // The title is the current venue name (empty when none is set), then the category name on
        // a new line in full-width parentheses; the span from the opening parenthesis to the end
        // is given the smaller text size.
        String title = (StringUtils.isEmptyObject(ApiConfig.currentVenue) ? "" : ApiConfig.currentVenue.venueName) + "\n（" + categoryName + "）";
        SpanUtils.setSizeSpan(context, titleView, title, title.indexOf("（"), title.length(), R.dimen.price_text_size_15);
    }

    private void findViews() {
        seatTabList = (HorizontalListView) findViewById(R.id.hv_seat_tab);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        numberLayout = (LinearLayout) findViewById(R.id.ll_gym_number);
        seatLayout = (LinearLayout) findViewById(R.id.ll_seat_item);
        numberScrollView = (HorizontalScrollView) findViewById(R.id.hs_seat_num);
        seatScrollView = (MyHroScrollView) findViewById(R.id.mv_seat);
        emptyView = (TextView) findViewById(R.id.tv_no_seat);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (RelativeLayout) findViewById(R.id.iv_back);
    }

    private void initDateTabs() {
        dateAdapter = new SeatTabAdapter(context);
        dateAdapter.setTimestamps(timeSlots);
        seatTabList.setAdapter(dateAdapter);
    }

    @Override
    protected void initData() {
        setListeners();
    }

    private void setListeners() {
        BizManagePresenter presenter = (BizManagePresenter) this.presenter;
        // Starts loading the date list; the result comes back through showTimes.
        presenter.loadItemCalendar();
        seatTabList.setOnItemClickListener(this);
        seatScrollView.setScrollViewListener(this);
        // Consuming every touch stops the field-name header from being scrolled by hand, so it
        // moves only in step with the seat grid through onScrollChanged.
        numberScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        detailPopup.setListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void showTimes(ArrayList<Long> timestamps) {
        // The list must not be empty, because the first date is loaded at once; its seconds value
        // is narrowed to int for the request.
        timeSlots.addAll(timestamps);
        dateAdapter.notifyDataSetChanged();
        loadSeats((int) timestamps.get(0).longValue());
    }

    /**
     * 显示场地信息
     *
     * @param dayItemInfoBean 场地数据
     */
    @Override
    public void showDayItemInfo(HVDayItemInfoBean dayItemInfoBean) {
        // The old grid is cleared before the empty check, so an empty result shows only the
        // empty-state text.
        clearViews();
        if (StringUtils.isEmptyObject(dayItemInfoBean)) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        this.dayInfo = dayItemInfoBean;
        // Order matters: drawTimeLabels sets startHour, which drawSeats needs, and drawFieldNames
        // sets fieldList, which groupItemsByField needs before it calls drawSeats.
        drawTimeLabels();
        drawFieldNames();
        groupItemsByField();
    }

    @Override
    public void showPrice(Double price) {
        // A null price keeps the item's current price and text, but the state and colour are still
        // updated from available.
        if (null != price) {
            selectedItem.price = price;
            selectedView.setText(SpanUtils.buildPriceSpan(context, price, R.dimen.price_text_size_10, R.dimen.price_text_size_8, true));
        }
        seatManager.updateItemState(itemsByField, selectedItem, available);
        refreshSelectedView();
    }

    private void refreshSelectedView() {
        ApiConstants.SeatStatus seatStatus = available ? ApiConstants.SeatStatus.Available : ApiConstants.SeatStatus.Unavailable;
        applySeatStyle(seatStatus, selectedView);
    }

    private void groupItemsByField() {
        ArrayList<HVItemBean> items = dayInfo.itemList;
        itemsByField = new HashMap<>();
        // A slot whose fieldId matches no field is left out, and every field gets a list, which
        // may be empty. Example: fields A and B with slots A 10:00, B 9:00 and A 8:00 give 0 → [A
        // 8:00, A 10:00] and 1 → [B 9:00].
        for (int i = 0; i < fieldList.size(); i++) {
            String fieldId = fieldList.get(i).fieldId;
            List<HVItemBean> tempItems = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                HVItemBean itemBean = items.get(j);
                if (fieldId.equals(itemBean.fieldId)) {
                    tempItems.add(itemBean);
                }
            }
            Collections.sort(tempItems, new SeatTimeComparator());
            itemsByField.put(i, tempItems);
        }
        drawSeats();
    }

    private void drawSeats() {
        // Looping by size relies on the keys being exactly 0 to n-1, as groupItemsByField builds
        // them; each column is 50dp wide to match the field-name header.
        for (int i = 0; i < itemsByField.size(); i++) {
            List<HVItemBean> itemBeens = itemsByField.get(i);
            final LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            for (int j = 0; j < itemBeens.size(); j++) {
                HVItemBean itemBean = itemBeens.get(j);
                TextView textView = new TextView(context);
                float duration = getDurationHours(itemBean);
                textView.setClickable(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                // Height is the slot length at 30dp per hour, the same scale as the hour labels; a
                // 1.5 hour slot is 45dp tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 50), DensityUtils.dpToPx(context, duration * 30));
                textView.setGravity(Gravity.CENTER);
                textView.setText(SpanUtils.buildPriceSpan(context, itemBean.getPrice(), R.dimen.price_text_size_10, R.dimen.price_text_size_8, true));

                ApiConstants.SeatStatus state = itemBean.getItemState();

                // Booked slots get no tag and no click listener, so they cannot be opened.
                if (ApiConstants.SeatStatus.Booked != state) {
                    textView.setTag(itemBean);
                    // 标签：场地下标、时段下标、分组数据
                    List tag = new ArrayList<>();
                    tag.add(i);
                    tag.add(j);
                    tag.add(itemsByField);
                    // SeatClickListener reads the first two entries of this list back as the field
                    // and slot indexes.
                    textView.setTag(tag);
                    textView.setOnClickListener(seatClickListener);
                }
                applySeatStyle(state, textView);
                // The first slot's top margin is its offset from startHour: with startHour 8 and a
                // 9:30 start, 9 - 8 + 0.5 = 1.5 hours, or 45dp.
                if (j == 0) {
                    int hour = DateUtils.getHour(itemBean.getStartTime());
                    float min = (float) DateUtils.getMinute(itemBean.getStartTime()) / 60;
                    float topMargin = hour - startHour + min;
                    layoutParams.setMargins(0, DensityUtils.dpToPx(context, topMargin * 30), 0, 0);
                    textView.setLayoutParams(layoutParams);
                } else {
                    // Later slots are spaced by the gap since the previous slot ended, which keeps
                    // the column on the time scale: a slot ending at 10:00 followed by one at
                    // 11:00 gives a 30dp margin.
                    float topMargin = getGapHours(itemBean, itemBeens.get(j - 1));
                    layoutParams.setMargins(0, DensityUtils.dpToPx(context, topMargin * 30), 0, 0);
                    textView.setLayoutParams(layoutParams);
                }
                linearLayout.addView(textView);
            }
            seatLayout.addView(linearLayout);
        }
    }

    /**
     * Times are in seconds, so the result is the hours between the older slot's end and the newer
     * slot's start; a 3600 second gap gives 1.0.
     */
    public float getGapHours(HVItemBean newerBean, HVItemBean olderBean) {
        return (float) (newerBean.getStartTime() - olderBean.getEndTime()) / 3600;
    }

    /**
     * Any state other than these three leaves the view's background and text colour unchanged.
     */
    private void applySeatStyle(ApiConstants.SeatStatus itemState, TextView textView) {
        if (itemState == ApiConstants.SeatStatus.Available) {
            textView.setBackgroundResource(R.drawable.sp_seat_nom);
            textView.setTextColor(getResources().getColor(R.color.c_333333));
        } else if (itemState == ApiConstants.SeatStatus.Booked) {
            textView.setBackgroundResource(R.drawable.sp_seat_sold);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else if (itemState == ApiConstants.SeatStatus.Unavailable) {
            textView.setBackgroundResource(R.drawable.sp_seat_selcted);
            textView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private float getDurationHours(HVItemBean item) {
        long startTime = item.getStartTime();
        long endTime = item.getEndTime();
        // Both timestamps are in seconds; multiplying each by 1000 and dividing by 3,600,000 gives
        // the difference in hours, so 5400 seconds gives 1.5.
        return ((float) (endTime * 1000 - startTime * 1000)) / (1000 * 60 * 60);
    }

    /**
     * One 50dp label is added per field, in list order, so the header columns line up with the
     * columns drawSeats adds.
     */
    private void drawFieldNames() {
        fieldList = dayInfo.getFieldList();
        for (HVFieldBean fieldBean : fieldList) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 50), ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(getResources().getColor(R.color.c_666666));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            textView.setText(fieldBean.getFieldName());
            numberLayout.addView(textView);
            numberLayout.setGravity(Gravity.CENTER);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Removes the hour labels, the field headers and the seat columns so that each day is drawn
     * from scratch.
     */
    private void clearViews() {
        timeLayout.removeAllViews();
        numberLayout.removeAllViews();
        seatLayout.removeAllViews();
    }

    private void drawTimeLabels() {
        // The range is read as first and last hour, and labels are made for both ends, each 30dp
        // tall; a range of 8 to 22 gives 15 labels.
        ArrayList<Integer> hourRange = seatManager.getHourRange(dayInfo.getItemList());
        startHour = hourRange.get(0);
        int endHour = hourRange.get(1);
        for (int i = startHour; i <= endHour; i++) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 50), DensityUtils.dpToPx(context, 30)));
            // Hours past midnight get the next-day prefix, so hour 25 shows as 1:00 on the next
            // day.
            if (i >= 24) {
                textView.setText("次日" + (i - 24) + ":00");
            } else {
                textView.setText(i + ":00");
            }
            textView.setTextColor(getResources().getColor(R.color.c_666666));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            timeLayout.addView(textView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == seatTabList) {
            // Clicks that come before any dates have arrived are ignored.
            if (StringUtils.isEmptyObject(timeSlots)) return;
            long timestamp = timeSlots.get(position);
            // Marks the tab as selected and reloads the grid for that date, narrowing the
            // timestamp to int as showTimes does.
            dateAdapter.setSelectedPosition(position);
            dateAdapter.notifyDataSetChanged();
            loadSeats(((int) timestamp));
        }
    }

    private void loadSeats(int timestamp) {
        BizManagePresenter presenter = (BizManagePresenter) this.presenter;
        presenter.loadDayItemInfo(categoryId, timestamp);
    }

    @Override
    public void onScrollChanged(MyHroScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (scrollView == seatScrollView) {
            // Copies the seat grid's horizontal offset to the field-name header so the columns
            // stay aligned.
            numberScrollView.scrollTo(x, numberScrollView.getTop());
        }
    }

    @Override
    public void onData(boolean available, String itemId, ApiConstants.SeatStatus state, Double price) {
        // Stored here so that showPrice and refreshSelectedView can read it later.
        this.available = available;
        BizManagePresenter presenter = (BizManagePresenter) this.presenter;
        presenter.modifyItem(itemId, state, price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Opens the detail dialog for a tapped slot, finding the item through the indexes in the
     * view's tag, and remembers the item and its view for showPrice.
     */
    private class SeatClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            List<Integer> tag = (List<Integer>) v.getTag();
            int fieldIndex = tag.get(0);
            int positionIndex = tag.get(1);

            final HVItemBean bean = seatManager.getItem(fieldIndex, positionIndex, itemsByField);
            detailPopup.show();
            detailPopup.bindItem(bean);
            selectedItem = bean;
            selectedView = (TextView) v;
        }
    }
}
