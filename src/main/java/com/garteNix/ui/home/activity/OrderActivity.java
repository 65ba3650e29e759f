/*
 * Lists a venue's orders, filtered by status and by a start and end day, with pull-to-refresh and
 * paging as the user scrolls. Three tabs under a divider line open a status grid popup or one of
 * two date pickers. Each choice updates orderState, startTime or endTime and then calls
 * refreshOrders. refreshOrders and loadMoreOrders set pageIndex and isRefreshing before asking the
 * presenter for a page of 10. The presenter answers through showOrderList or showOrderListState,
 * which read isRefreshing to decide between replacing and appending rows. hasMore is cleared when
 * a page comes back with no more orders, and that stops load-more requests until the next refresh.
 */
package com.garteNix.ui.home.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.header_and_footer_recyclerView.HeaderAndFooterAdapter;
import com.common.header_and_footer_recyclerView.LoadingFooter;
import com.common.header_and_footer_recyclerView.OnLoadMoreScrollListener;
import com.common.header_and_footer_recyclerView.RecyclerViewUtils;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVOrderInfoBean;
import com.common.utils.DateUtils;
import com.common.utils.StringUtils;
import com.common.widget.toast.ToastHelper;
import com.garteNix.R;
import com.garteNix.listener.ItemClickListener;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.common.CommonEmptyView;
import com.garteNix.ui.datepicker.DatePickerPopup;
import com.garteNix.ui.home.adapter.OrderListAdapter;
import com.garteNix.ui.home.adapter.OrderStateAdapter;
import com.garteNix.ui.home.contract.OrderListContract;
import com.garteNix.ui.home.presenter.OrderListPresenter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class OrderActivity extends BaseMvpActivity implements View.OnClickListener,ItemClickListener,
        DatePickerPopup.OnDateSelectedListener,
        CommonEmptyView.OnUpdateClickListener,OrderListContract.OrderListView {

    private PtrClassicFrameLayout ptrFrame;
    private LinearLayout stateLayout;
    private View tabLine;
    private TextView stateText;
    private TextView startTimeText;
    private TextView endTimeText;
    private RecyclerView orderRecycler;
    private RecyclerView stateRecycler;
    private LinearLayout endTimeLayout;
    private LinearLayout startTimeLayout;
    private PopupWindow statePopup;
    private OrderStateAdapter stateAdapter;
    private CommonEmptyView emptyView;

    @Override
    protected BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    protected OrderListPresenter createOrderPresenter(){
        return new OrderListPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        showBackNavigation();
        TextView titleView = getNavigationBar().getTitleView();
        // The title shows the current venue name only when ApiConfig.currentVenue is set;
        // otherwise the title view is left unchanged.
        if (!StringUtils.isEmptyObject(ApiConfig.currentVenue)){
            titleView.setText(ApiConfig.currentVenue.venueName);
        }
    }

    @Override
    protected void initView() {
        // The order matters. findViews must come first because initFilterData writes the date
        // labels. initFilterData creates orderList before initOrderList hands it to the adapter.
        // Both popups must exist before initListeners attaches their dismiss listeners.
        findViews();
        initFilterData();
        initDatePickers();
        initStatePopup();
        initListeners();
        initOrderList();
    }

    /**
     * True while the request in flight came from refreshOrders; showOrderList and
     * showOrderListState use it to tell a refresh reply from a load-more reply.
     */
    private boolean isRefreshing;

    /**
     * Bounds of the date filter as int timestamps: startTime is the start of the first chosen day
     * and endTime is the end of the last chosen day, as DateUtils computes them.
     */
    private int startTime,endTime;

    // datePickerPopup
    private DatePickerPopup startDatePopup;
    private DatePickerPopup endDatePopup;

    /**
     * Becomes false once a load-more page comes back empty (state 1), after which the scroll
     * listener shows the end footer instead of requesting. refreshOrders resets it.
     */
    private boolean hasMore = true;

    private void initFilterData() {
        // The filter starts at the all-status entry, which matches grid position 0 being selected
        // in initStateGrid.
        orderState = ApiConstants.OrderStatus.None;
        orderList = new ArrayList<>();
        stateMap = new SparseArray<>();
        // Keys are grid positions and must follow the order of stateNames in initStateGrid,
        // because onItemClick looks the status up by the tapped position.
        stateMap.put(0, ApiConstants.OrderStatus.None);
        stateMap.put(1, ApiConstants.OrderStatus.Nopay);
        stateMap.put(2, ApiConstants.OrderStatus.Paid);
        stateMap.put(3, ApiConstants.OrderStatus.Refund);
        stateMap.put(4, ApiConstants.OrderStatus.Used);
        stateMap.put(5, ApiConstants.OrderStatus.Settled);

        // The initial range runs from the start of the day that getSixDaysAgoCalendar returns to
        // the end of today. The labels below and the pickers built in initDatePickers use the same
        // two days, so they agree with the first query.
        startTime = DateUtils.getDayStartTimestamp(DateUtils.getSixDaysAgoCalendar());
        endTime = DateUtils.getDayEndTimestamp(Calendar.getInstance());

        startTimeText.setText(DateUtils.formatDotDate(DateUtils.getSixDaysAgoCalendar()));
        endTimeText.setText(DateUtils.formatDotDate(Calendar.getInstance()));
    }

    // data
    private ApiConstants.OrderStatus orderState;
    private ArrayList<HVOrderInfoBean> orderList;
    private SparseArray<ApiConstants.OrderStatus> stateMap;

    // ui
    private OrderListAdapter orderAdapter;

    @Override
    protected void initData() {
        refreshOrders();
    }

    private void initOrderList() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        orderAdapter = new OrderListAdapter(context);
        orderRecycler.setAdapter(orderAdapter);
        // showOrderList later clears and refills this same orderList object in place and only
        // calls notifyDataSetChanged, so the field must not be reassigned after this point.
        orderAdapter.setOrders(orderList);
        orderRecycler.setLayoutManager(manager);
        HeaderAndFooterAdapter headerAdapter = new HeaderAndFooterAdapter(orderAdapter);
        // The wrapper replaces the plain adapter set just above, so the RecyclerView ends up
        // showing orderAdapter through HeaderAndFooterAdapter.
        orderRecycler.setAdapter(headerAdapter);
        orderRecycler.addOnScrollListener(scrollListener);
    }

    private void initStatePopup() {
        View view = View.inflate(getApplicationContext(), R.layout.ll_pop_select_layout, null);
        // The popup is full-screen and not focusable, and outside touches are off. Taps on its
        // spare area are handled through view_select_order_space in onClick.
        statePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, false);
        statePopup.setOutsideTouchable(false);
        // Gives the popup a non-null background drawable that holds no bitmap.
        statePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        stateRecycler = (RecyclerView) view.findViewById(R.id.rv_select_order_state);
        view.findViewById(R.id.view_select_order_space).setOnClickListener(this);
        initStateGrid();
    }

    private ArrayList<String> stateNames;

    private void initStateGrid() {
        // There are five columns for six labels, so the grid lays out as one row of five and a
        // second row with one item.
        GridLayoutManager manager = new GridLayoutManager(this,5);
        stateAdapter = new OrderStateAdapter(getApplicationContext());
        // Label order must match the keys of stateMap: position 0 is the all-status entry, and
        // positions 1 to 5 are the specific statuses.
        stateNames = new ArrayList<String>(Arrays.asList("全部","待支付","已支付","已退款","已完成","已结算"));
        stateAdapter.setListener(this);
        stateRecycler.setAdapter(stateAdapter);
        stateRecycler.setLayoutManager(manager);
        stateAdapter.setItems(stateNames);
        // Position 0 is highlighted to match the initial orderState of None.
        stateAdapter.setSelectedPosition(0);
        stateAdapter.notifyDataSetChanged();
    }

    private void initDatePickers(){
        startDatePopup = new DatePickerPopup(context, DateUtils.getSixDaysAgoCalendar());
        startDatePopup.setListener(this);

        endDatePopup = new DatePickerPopup(context, Calendar.getInstance());
        endDatePopup.setListener(this);
    }

    protected void initListeners() {
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        emptyView.setUpDateClick(this);

        // Each dismiss listener resets its tab's highlight. So every way a popup closes leaves the
        // tab unselected: tapping the tab again, opening another tab, making a selection, or
        // tapping the spare area.
        startDatePopup.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setLayoutSelected(startTimeLayout, false);
                    }
                });

        endDatePopup.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setLayoutSelected(endTimeLayout, false);
                    }
                });

        statePopup.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setLayoutSelected(stateLayout, false);
                    }
                });

        // A pull-down is allowed only when PtrDefaultHandler finds that the content can be pulled
        // down; each pull restarts paging from page 1.
        ptrFrame.setPtrHandler(new PtrHandler(){
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOrders();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each tab first closes the other two popups, so at most one is open, and then toggles
            // its own.
            case R.id.ll_order_state:
                if (endDatePopup.isShowing()){
                    endDatePopup.dismiss();
                }
                if (startDatePopup.isShowing()){
                    startDatePopup.dismiss();
                }
                if (statePopup.isShowing()) {
                    statePopup.dismiss();
                }else {
                    // From API level 24 the popup is placed by absolute window position at the
                    // bottom edge of tabLine; for example, tabLine at y 300 with height 2 puts the
                    // popup's top at 302. Older versions anchor it under tabLine with
                    // showAsDropDown instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        tabLine.getLocationInWindow(location);
                        statePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, (location[1] + tabLine.getHeight()));
                        setLayoutSelected(stateLayout, true);
                    } else {
                        statePopup.showAsDropDown(tabLine);
                        setLayoutSelected(stateLayout, true);
                    }
                }
                break;

            case R.id.ll_chose_end_time:
                if (startDatePopup.isShowing()){
                    startDatePopup.dismiss();
                }
                if (statePopup.isShowing()) {
                    statePopup.dismiss();
                }
                if (endDatePopup.isShowing()){
                    endDatePopup.dismiss();
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        tabLine.getLocationInWindow(location);
                        endDatePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, (location[1] + tabLine.getHeight()));
                        setLayoutSelected(endTimeLayout, true);
                    } else {
                        endDatePopup.showAsDropDown(tabLine);
                        setLayoutSelected(endTimeLayout, true);
                    }
                }
                break;

            case R.id.ll_chose_start_time:
                if (endDatePopup.isShowing()){
                    endDatePopup.dismiss();
                }
                if (statePopup.isShowing()) {
                    statePopup.dismiss();
                }
                if (startDatePopup.isShowing()){
                    startDatePopup.dismiss();
                }else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        int[] location = new int[2];
                        tabLine.getLocationInWindow(location);
                        startDatePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, (location[1] + tabLine.getHeight()));
                        setLayoutSelected(startTimeLayout, true);
                    } else {
                        startDatePopup.showAsDropDown(tabLine);
                        setLayoutSelected(startTimeLayout, true);
                    }
                }
                break;
            // The spare area of the status popup closes it, and the dismiss listener then clears
            // the tab highlight.
            case R.id.view_select_order_space:
                statePopup.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only clicks reported with the status grid as the view are handled. The label, the
        // highlight and orderState all follow the tapped position, and then the list reloads from
        // page 1.
        if (view == stateRecycler){
            stateText.setText(stateNames.get(position));
            statePopup.dismiss();
            stateAdapter.setSelectedPosition(position);
            stateAdapter.notifyDataSetChanged();
            // SparseArray.get returns null for a position with no key, so only positions 0 to 5
            // give a status.
            orderState = stateMap.get(position);
            refreshOrders();
        }
    }

    private void loadMoreOrders(){
        // pageIndex is the page number sent to loadOrders. Clearing isRefreshing makes
        // showOrderList append the page instead of replacing the list.
        pageIndex++;
        isRefreshing = false;
        ((OrderListPresenter)presenter).loadOrders(startTime,endTime,orderState,pageIndex,10,false);
    }

    private void refreshOrders(){
        // Starting over at page 1 and setting hasMore lets load-more work again after an earlier
        // end of list, and isRefreshing makes the reply replace the rows.
        pageIndex = 1;
        isRefreshing = true;
        hasMore = true;
        ((OrderListPresenter)presenter).loadOrders(startTime,endTime,orderState,pageIndex,10,true);
    }

    @Override
    public void showOrderList(ArrayList<HVOrderInfoBean> beans) {
        // A refresh result replaces the list and stops the pull spinner. A load-more result keeps
        // the list and resets the footer. The empty view is hidden only when a refresh returns
        // orders; otherwise showOrderListState decides it.
        if (isRefreshing){
            orderList.clear();
            ptrFrame.refreshComplete();
            if (!StringUtils.isEmptyObject(beans)){
                emptyView.setVisibility(View.GONE);
            }
        }else {
            RecyclerViewUtils.setFooterState(orderRecycler, LoadingFooter.State.Normal);
        }
        // Rows are appended in both cases. After a refresh the list was just cleared, so it ends
        // up holding only the new page.
        orderList.addAll(beans);
        orderAdapter.notifyDataSetChanged();
    }

    private OnLoadMoreScrollListener scrollListener = new OnLoadMoreScrollListener() {
        @Override
        public void onLoadMore(View v) {
            super.onLoadMore(v);
            // A page request is already in flight, so further scroll events are ignored until the
            // footer state changes.
            if (RecyclerViewUtils.getFooterState(orderRecycler) == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
                return;
            }
            if (hasMore) {
                // The footer is set to Loading before the request is made, so the guard above
                // blocks duplicate requests.
                RecyclerViewUtils.setFooterState(OrderActivity.this,orderRecycler, 10, LoadingFooter.State.Loading, null);
                loadMoreOrders();
            } else {
                RecyclerViewUtils.setFooterState(OrderActivity.this,orderRecycler, 10, LoadingFooter.State.TheEnd, null);
            }
        }
    };


    @Override
    public void showOrderListState(int state) {
        // 0 means no orders at all, 1 means the requested page had no more orders, and 2 means
        // the request failed.
        switch (state){
            case 0:
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImgContent(0);
                break;

            case 1:
                // Undoes the increment from loadMoreOrders so that pageIndex names the last page
                // that had rows; for example, an empty page 3 leaves pageIndex at 2.
                pageIndex--;
                hasMore = false;
                RecyclerViewUtils.setFooterState(this.orderRecycler, LoadingFooter.State.TheEnd);
                break;

            case 2:
                // A failed refresh shows the error view and stops the pull spinner. A failed
                // load-more keeps the rows, rolls the page number back so that a retry asks for
                // the same page, and shows the network-error footer.
                if(isRefreshing){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setImgContent(2);
                    ptrFrame.refreshComplete();
                }else {
                    pageIndex--;
                    RecyclerViewUtils.setFooterState(orderRecycler, LoadingFooter.State.NetWorkError);
                }
                break;
        }
    }

    @Override
    public void onDateSelected(DatePickerPopup picker, Calendar calendar) {
        // The start day's start must come before endTime, and the end day's end must come after
        // startTime, so choosing the same day for both passes both checks. A rejected pick shows a
        // toast and returns early, so the picker stays open and nothing reloads.
        if (picker == startDatePopup){
            if (DateUtils.getDayStartTimestamp(calendar) >= endTime){
                ToastHelper.showLongToast("开始时间不能大于结束时间");
                return;
            }
            startTime = DateUtils.getDayStartTimestamp(calendar);
            startTimeText.setText(DateUtils.formatDotDate(calendar));
        }else if (picker == endDatePopup){
            if (DateUtils.getDayEndTimestamp(calendar) <= startTime){
                ToastHelper.showLongToast("结束时间不能小于开始时间");
                return;
            }
            endTime = DateUtils.getDayEndTimestamp(calendar);
            endTimeText.setText(DateUtils.formatDotDate(calendar));
        }
        // Dismissing fires the dismiss listener that clears the tab highlight; the reload then
        // uses the new bound.
        picker.dismiss();
        refreshOrders();
    }

    public void setLayoutSelected(LinearLayout layout,boolean isSelected){
        // Each tab layout must hold a TextView as its first child and an ImageView as its second,
        // or these casts fail.
        TextView textName = (TextView)layout.getChildAt(0);
        ImageView imgView = (ImageView)layout.getChildAt(1);
        if (isSelected){
            imgView.setImageResource(R.mipmap.icon_chooseblue);
            textName.setTextColor(ContextCompat.getColor(context,R.color.base_color));
        }else {
            imgView.setImageResource(R.mipmap.icon_chose);
            textName.setTextColor(ContextCompat.getColor(context,R.color.c_333333));
        }
    }

    @Override
    public void onUpdateClick() {
        // A retry from the empty or error view reloads from page 1.
        refreshOrders();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    /**
     * Find views.
     */
    private void findViews() {
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.pf_order);
        stateLayout = (LinearLayout) findViewById(R.id.ll_order_state);
        tabLine = findViewById(R.id.view_order_tab_line);
        stateText = (TextView) findViewById(R.id.tv_order_state);
        startTimeText = (TextView) findViewById(R.id.tv_chose_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_chose_end_time);
        orderRecycler = (RecyclerView) findViewById(R.id.xv_order);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_chose_end_time);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_chose_start_time);
        emptyView = (CommonEmptyView) findViewById(R.id.ev_order);
    }
}
