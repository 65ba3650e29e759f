/*
 * Home tab showing the current venue, the operator's profile, order and settlement figures, and a
 * list of category rows that open management screens. During view setup it builds the fixed
 * settings rows and reads the last-read settlement time for the saved venue. If the host activity
 * carries a pending venue, it switches to that venue; otherwise initData loads home info for
 * ApiConfig.venueId, static state that switchVenue overwrites. Results come back through
 * showSwitchVenue, which triggers a home reload, and showHomeInfo, which rebuilds the rows and
 * stats. Venue changes also arrive over EventBus, scan or code-entry requests arrive over RxBus,
 * and a settlement badge compares the server's latest settle time with one stored per venue.
 */
package com.garteNix.ui.home.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.image.ImageLoader;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVHomeInfoBean;
import com.common.okhttp.beans.HVOperatorBean;
import com.common.okhttp.beans.HVOrderStatInfoBean;
import com.common.okhttp.beans.HVSwitchVenueBean;
import com.common.okhttp.beans.HVVenueCategoryBean;
import com.common.okhttp.beans.HVVenueListInfoBean;
import com.common.permission.AfterPermissionGranted;
import com.common.permission.PermissionHelper;
import com.common.session.SessionManager;
import com.common.utils.DeviceUtils;
import com.common.utils.PreferenceUtils;
import com.common.utils.SpUtils;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.common.widget.toast.ToastHelper;
import com.google.gson.Gson;
import com.garteNix.R;
import com.garteNix.event.EventMessage;
import com.garteNix.base.callback.OnItemClickCallback;
import com.garteNix.base.mvp.BaseFragment;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.ui.bizmanage.BizSeatActivity;
import com.garteNix.ui.check.InputCodeDialog;
import com.garteNix.ui.check.QRScanDialog;
import com.garteNix.ui.common.MainActivity;
import com.garteNix.ui.home.activity.FinalOrderActivity;
import com.garteNix.ui.home.activity.OrderActivity;
import com.garteNix.ui.home.activity.ProductHomeActivity;
import com.garteNix.ui.home.adapter.VenueCategoryAdapter;
import com.garteNix.ui.home.contract.HomeInfoContract;
import com.garteNix.ui.home.presenter.HomePresenter;
import com.garteNix.ui.mine.ChangeGymActivity;
import com.garteNix.ui.mine.DiscountSettingActivity;
import com.garteNix.ui.mine.MineDetailActivity;
import com.garteNix.ui.mine.MyInfoActivity;
import com.garteNix.ui.mine.NoticeSettingActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements View.OnClickListener, PermissionHelper.PermissionCallbacks, HomeInfoContract.HomeInfoView {

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Rows behind the adapter: optional section heads with item and product categories, then the
     * settings rows. showHomeInfo clears and refills this same list.
     */
    public ArrayList<HVVenueCategoryBean> categories;
    private VenueCategoryAdapter adapter;
    private View headerView;
    private LinearLayout changeGymLayout;
    private TextView currentGymText;
    private RelativeLayout orderLayout;
    private TextView todayOrderText;
    private TextView waitOrderText;
    private TextView historyIncomeText;
    private MainActivity mainActivity;
    private TextView todayOrderAddText;
    /**
     * Comes from the session at creation and is replaced by each showSwitchVenue; it may be null
     * until then.
     */
    private HVOperatorBean operator;
    /**
     * Built once in initCategories and appended after the server categories on every rebuild.
     */
    private ArrayList<HVVenueCategoryBean> settingCategories;
    /**
     * Set when a pending venue is switched during initViews, so initData skips its own load; the
     * home load then comes from showSwitchVenue. Cleared again in showHomeInfo.
     */
    private boolean needReload;
    private ImageView scanButton;
    private ImageView logoView;
    private TextView identityText;
    private TextView nameText;
    private String loginName;
    private RelativeLayout finalOrderLayout;
    private ImageView finalOrderBadge;
    /**
     * Latest settle time from the most recent order stats; a tap on final orders stores it as
     * read.
     */
    private int latestSettleTime;
    /**
     * Last settle time the user has seen for savedVenueId; -1 when nothing was stored for that
     * venue.
     */
    private int lastReadSettleTime;
    /**
     * Preference key for the read settle time, taken from ApiConfig.venueId at construction and
     * refreshed on each venue switch.
     */
    private String savedVenueId = ApiConfig.venueId;

    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }

    /**
     * Whatever this returns becomes presenter, which is later cast to HomePresenter, so an
     * override must return a HomePresenter.
     */
    protected HomePresenter createHomePresenter() {
        return new HomePresenter();
    }

    @Override
    protected void initViews(View view) {
        initCategories();
        bindViews(view);
        mainActivity = (MainActivity) getActivity();
        // Venue picked before this fragment existed; showHomeInfo nulls it so it is applied only
        // once.
        HVVenueListInfoBean listInfoBean = mainActivity.venueInfo;
        // Header views must exist before switchVenue, which writes currentGymText.
        initHeaderView();
        if (!StringUtils.isEmptyObject(listInfoBean)) {
            switchVenue(listInfoBean);
            needReload = true;
        }
        onViewReady();
        // Runs after initHeaderView because the adapter takes headerView, and it must have run
        // before initData, whose initListeners uses adapter.
        initRecyclerView();
        bindCurrentInfo();

    }

    private void bindCurrentInfo() {
        // Operator and venue can be absent from the session, so each is bound only when present.
        if (!StringUtils.isEmptyObject(operator)) {
            bindOperatorInfo();
        }
        if (!StringUtils.isEmptyObject(ApiConfig.currentVenue)) {
            currentGymText.setText(ApiConfig.currentVenue.venueName);
        }
    }

    private void bindOperatorInfo() {
        identityText.setText(operator.getRoleName());
        nameText.setText(operator.getNickName());
        // Kept for the avatar click, which passes it to MyInfoActivity.
        loginName = operator.loginName;
        ImageLoader.loadBitmap(context, logoView, operator.getAvatar());
    }

    private void initRecyclerView() {
        // A fresh list per view; showHomeInfo fills it and notifies the adapter.
        categories = new ArrayList<>();
        adapter = new VenueCategoryAdapter(categories, context);
        adapter.setHeaderView(headerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);//设置为垂直布局，这也是默认的
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(manager);
    }

    private void initHeaderView() {
        // Inflated without a parent and given to the adapter as its header row.
        headerView = View.inflate(context, R.layout.layout_home_head, null);
        changeGymLayout = (LinearLayout) headerView.findViewById(R.id.ll_change_gym);
        currentGymText = (TextView) headerView.findViewById(R.id.tv_cur_gym);
        orderLayout = (RelativeLayout) headerView.findViewById(R.id.rl_order);
        finalOrderLayout = (RelativeLayout) headerView.findViewById(R.id.rl_final_order);
        todayOrderText = (TextView) headerView.findViewById(R.id.tv_today_order);
        waitOrderText = (TextView) headerView.findViewById(R.id.tv_wait_order);
        historyIncomeText = (TextView) headerView.findViewById(R.id.tv_history_income);
        todayOrderAddText = (TextView) headerView.findViewById(R.id.tv_today_order_add);
        finalOrderBadge = (ImageView) headerView.findViewById(R.id.iv_red_final_order);
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.xv_home);
        scanButton = (ImageView) v.findViewById(R.id.iv_scan);
        logoView = (ImageView) v.findViewById(R.id.iv_logo);
        nameText = (TextView) v.findViewById(R.id.tv_name);
        identityText = (TextView) v.findViewById(R.id.tv_name_iden);
        refreshLayout = (PtrClassicFrameLayout) v.findViewById(R.id.pf_home);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ll_home_fragment;
    }

    @Override
    protected void initData() {
        initListeners();
        subscribeStartMode();
        // When a venue switch is in flight its result triggers the load, so loading here too would
        // request home info twice.
        if (!needReload) {
            loadHomeData();
        }

    }


    private void loadHomeData() {
        ((HomePresenter) presenter).loadHomeInfo(ApiConfig.venueId);
    }

    private void initListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The spinner ends in showHomeInfo via refreshComplete.
                loadHomeData();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // Empty categories means no home info yet, so a click then does nothing.
                if (!StringUtils.isEmptyObject(categories)) {
                    HVVenueCategoryBean venueCategoryBean = categories.get(position);
                    openCategory(venueCategoryBean);
                }
            }
        });
        scanButton.setOnClickListener(this);
        changeGymLayout.setOnClickListener(this);
        // Matched by unregister in onDestroyView; needed for refreshChangeGym.
        EventBus.getDefault().register(this);
        logoView.setOnClickListener(this);
        finalOrderLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

    }

    /**
     * Routes by display name first: the base-info, discount and notice names open fixed screens
     * whatever their flags. Any other row opens BizSeatActivity when fillCategories marked it
     * isGymItem, otherwise ProductHomeActivity, passing its id and name.
     */
    private void openCategory(HVVenueCategoryBean venueCategoryBean) {
        String titleName = venueCategoryBean.getCategoryName();
        if (getResources().getString(R.string.str_gym_base_info).equals(titleName)) {
            openActivity(MineDetailActivity.class);
        } else if (getResources().getString(R.string.str_dis_info).equals(titleName)) {
            openActivity(DiscountSettingActivity.class);
        } else if (getResources().getString(R.string.str_ad_pro).equals(titleName)) {
            openActivity(NoticeSettingActivity.class);
        } else {
            if (venueCategoryBean.isGymItem) {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", venueCategoryBean.categoryId);
                bundle.putString("categoryName", venueCategoryBean.categoryName);
                openActivity(BizSeatActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", venueCategoryBean.categoryId);
                bundle.putString("categoryName", venueCategoryBean.categoryName);
                openActivity(ProductHomeActivity.class, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_gym:
                openActivity(ChangeGymActivity.class);
                break;
            case R.id.iv_logo:
                Bundle bundle = new Bundle();
                bundle.putString("login_name", loginName);
                openActivity(MyInfoActivity.class, bundle);
                break;
            case R.id.rl_order:
                openActivity(OrderActivity.class);
                break;
            case R.id.rl_final_order:
                // Tapping while the badge shows marks latestSettleTime as read for this venue, so
                // bindOrderStats keeps the badge hidden until a larger time arrives.
                if(finalOrderBadge.getVisibility()== View.VISIBLE){
                    finalOrderBadge.setVisibility(View.GONE);
                    SpUtils.put(context,savedVenueId,latestSettleTime);
                    lastReadSettleTime=latestSettleTime;
                }
                openActivity(FinalOrderActivity.class);
                break;
            case R.id.iv_scan:
                checkScanPermission();
                break;
            default:
                break;
        }
    }

    private void checkScanPermission() {
        // From Android M (API 23) the camera needs a runtime grant, so it goes through the
        // annotated permission path; older versions only check that a camera is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanWithPermission();
        } else {
            if (DeviceUtils.isCameraAvailable()) {
                showScanDialog();
            } else {
                ToastHelper.showLongToast("请开启照相机权限");
            }


        }
    }

    private void onViewReady() {

    }


    @Override
    public void onPermissionsGranted(List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Sends the user toward the app's system settings to grant the permission.
        PermissionHelper.showSettingsDialog(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the raw result to PermissionHelper with this fragment as the PermissionCallbacks
        // receiver.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Must match the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(5001)
    private void scanWithPermission() {
        if (PermissionHelper.hasPermissions(context, Manifest.permission.CAMERA)) {
            showScanDialog();
        } else {
            PermissionHelper.requestPermissions(this, "扫描二维码需要打开相机和闪光灯的权限", 5001, Manifest.permission.CAMERA);
        }
    }

    private void showScanDialog() {
        QRScanDialog scanDialog = new QRScanDialog();
        // context must be a BaseMvpActivity here to reach its fragment manager.
        scanDialog.show(((BaseMvpActivity) context).getSupportFragmentManager(), "QRCodeDialogFragment");
    }

    private void subscribeStartMode() {
        // The subscription goes to resourceManager rather than being kept here.
        resourceManager.add(RxBus.getInstance().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent busEvent) {
                // Only CODE_START_MODE events count: payload CODE_START_QR starts a scan,
                // CODE_START_IN opens code entry, and any other payload is ignored.
                if (StringUtils.isEqual(busEvent.getTag(), "CODE_START_MODE")) {
                    if (StringUtils.isEqual(busEvent.getPayload().toString(), "CODE_START_QR")) {
                        checkScanPermission();
                    } else if (StringUtils.isEqual(busEvent.getPayload().toString(), "CODE_START_IN")) {
                        showInCodeDialog();
                    }
                }

            }
        }));

    }

    private void showInCodeDialog() {
        InputCodeDialog inputCodeDialog = new InputCodeDialog();
        inputCodeDialog.show(((BaseMvpActivity) context).getSupportFragmentManager(), "INCodeDialogFragment");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, not in onDestroy, matches registration in initData, which runs again
        // for each new view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshChangeGym(EventMessage message) {
        // The event's data must be an HVVenueListInfoBean for this tag.
        if ("change_gym_refresh".equals(message.getTag())) {
            switchVenue((HVVenueListInfoBean) message.getData());
        }
    }

    private void switchVenue(HVVenueListInfoBean listInfoBean) {
        // Changes the venue for every later ApiConfig.venueId reader, including loadHomeData.
        ApiConfig.venueId = listInfoBean.getVenueId();
        currentGymText.setText(listInfoBean.getVenueName());
        savedVenueId=ApiConfig.venueId;
        // Loads the read marker for the new venue, -1 when none is stored, so any positive settle
        // time will show the badge.
        lastReadSettleTime= (int) SpUtils.get(context,savedVenueId,-1);
        ((HomePresenter) presenter).switchVenue(ApiConfig.venueId);

    }

    @Override
    public void showHomeInfo(HVHomeInfoBean infoBean) {
        needReload = false;
        // Prevents a later initViews from switching to this pending venue again.
        mainActivity.venueInfo = null;
        refreshLayout.refreshComplete();
        ArrayList<HVVenueCategoryBean> itemCategories = infoBean.getItemCategoryList();
        ArrayList<HVVenueCategoryBean> productCategories = infoBean.getProductCategoryList();
        HVOrderStatInfoBean statInfoBean = infoBean.getOrderStatInfo();
        if (!StringUtils.isEmptyObject(statInfoBean)) {
            bindOrderStats(statInfoBean);
        }
        // The list is rebuilt in full, so rows from a previous venue do not linger.
        categories.clear();
        fillCategories(itemCategories, productCategories);
        adapter.notifyDataSetChanged();

    }

    private void bindOrderStats(HVOrderStatInfoBean statInfoBean) {
        SpannableStringBuilder totalSettleSpan = SpanUtils.buildPriceSpan(context, statInfoBean.getTotalSettleAmount(), R.dimen.text_size_18, R.dimen.text_size_16, true);
        SpannableStringBuilder unSettleSpan = SpanUtils.buildPriceSpan(context, statInfoBean.getUnSettleAmount(), R.dimen.text_size_18, R.dimen.text_size_16, true);
        SpannableStringBuilder todayAmountSpan = SpanUtils.buildPriceSpan(context, statInfoBean.getTodayOrderAmount(), R.dimen.text_size_18, R.dimen.text_size_16, true);
        historyIncomeText.setText(totalSettleSpan);
        waitOrderText.setText(unSettleSpan);
        todayOrderText.setText(todayAmountSpan);
        int todayOrderCount = statInfoBean.getTodayOrderCount();
        // Zero orders leaves the extra text blank instead of a formatted zero count.
        if (todayOrderCount == 0) {
            todayOrderAddText.setText("");
        } else {
            String countString = String.format(context.getString(R.string.str_today_count), todayOrderCount);
            todayOrderAddText.setText(countString);
        }
        latestSettleTime = statInfoBean.getLatestSettleTime();
        //结算红点显示逻辑
        if (latestSettleTime == 0 || latestSettleTime<=lastReadSettleTime) {
            finalOrderBadge.setVisibility(View.GONE);
        } else {
            finalOrderBadge.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Order is item head and items, then product head and products, then settings; a null or empty
     * group omits its head. Example: two items and no products give head, two items and the four
     * settings rows, seven in all.
     */
    private void fillCategories(ArrayList<HVVenueCategoryBean> itemCategories, ArrayList<HVVenueCategoryBean> productCategories) {
        if (!StringUtils.isEmptyObject(itemCategories)) {
            HVVenueCategoryBean itemHead = new HVVenueCategoryBean();
            itemHead.setCategoryName(getString(R.string.str_gym_manage));
            itemHead.isItemHead = true;
            categories.add(itemHead);
            for (HVVenueCategoryBean categoryBean : itemCategories) {
                // This flag is what makes openCategory send these rows to BizSeatActivity.
                categoryBean.isGymItem = true;
            }
            categories.addAll(itemCategories);
        }
        if (!StringUtils.isEmptyObject(productCategories)) {
            HVVenueCategoryBean productHead = new HVVenueCategoryBean();
            productHead.setCategoryName(getString(R.string.str_product_manage));
            productHead.isItemHead = true;
            categories.add(productHead);
            categories.addAll(productCategories);
        }
        categories.addAll(settingCategories);
    }

    @Override
    public void showSwitchVenue(HVSwitchVenueBean infoBean) {
        // The switch result triggers the home reload that initData skipped while needReload was
        // set.
        loadHomeData();
        operator = infoBean.getOperator();
        bindOperatorInfo();
        // Operator and venue go into the session, and the operator is also saved as JSON under
        // "operatorBean".
        SessionManager.getInstance().setOperatorBean(operator);
        SessionManager.getInstance().setVenueInfo(infoBean.getVenueInfo());
        PreferenceUtils.putString(context, "operatorBean", new Gson().toJson(operator));

    }

    private void initCategories() {
        // With no saved venue id the marker keeps the field default of zero.
        if (!StringUtils.isEmptyObject(savedVenueId)) {
            lastReadSettleTime= (int) SpUtils.get(context,savedVenueId,-1);
        }
        // Four setting names; the first is marked a section head, and openCategory matches the
        // other three by name.
        ArrayList<String> settingString = new ArrayList<>(Arrays.asList(getString(R.string.str_gym_info), getString(R.string.str_gym_base_info), getString(R.string.str_dis_info), getString(R.string.str_ad_pro)));
        operator = SessionManager.getInstance().getOperatorBean();
        settingCategories = new ArrayList<>();
        for (String name : settingString) {
            HVVenueCategoryBean bean = new HVVenueCategoryBean();

            if (getString(R.string.str_gym_info).equals(name)) {
                bean.isItemHead = true;
            }
            bean.setCategoryName(name);
            settingCategories.add(bean);
        }
    }
}
