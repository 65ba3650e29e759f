/*
 * Lets the user edit the venue's discount description and send it through DiscountPresenter. The
 * base activity's hooks supply the layout, the presenter, the navigation title with a save button
 * and the view lookup; initData then wires the counter, the horizontal icon list and the starting
 * text from the session's cached venue info. updateDiscountView enables the box only when that
 * cached venue has a discount icon other than IconNone. After a save, the presenter calls
 * showDiscountResult, which updates the cached venue, stores it as JSON under "VENUEINFO" in
 * preferences and closes the screen.
 */
package com.garteNix.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVVenueInfoBean;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.PreferenceUtils;
import com.common.utils.StringUtils;
import com.common.widget.editview.CountEditText;
import com.common.widget.navigation.WidgeButton;
import com.google.gson.Gson;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.mine.adapter.DiscountTypeAdapter;
import com.garteNix.ui.mine.contract.DiscountContract;
import com.garteNix.ui.mine.presenter.DiscountPresenter;

public class DiscountSettingActivity extends BaseMvpActivity implements DiscountContract.DiscountView {

    private WidgeButton saveButton;
    private RecyclerView iconList;
    private CountEditText discountEditText;
    private TextView countText;

    /**
     * Limit given to bindCountView for the character counter.
     */
    private final int maxLength = 10;

    // --- Data Member
    private ApiConstants.DiscountIcon discountIcon = ApiConstants.DiscountIcon.IconNone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_discount;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected DiscountPresenter newPresenter() {
        return new DiscountPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        setNavigationTitle(R.string.string_discount_title);
        // Created here because initData passes this button to setClickListener, so it has to exist
        // by then.
        saveButton = new WidgeButton(context, R.string.app_save);
        getNavigationBar().setRightMenu(saveButton);
    }

    @Override
    protected void initView() {

        iconList = (RecyclerView) findViewById(R.id.rv_icon);
        discountEditText = (CountEditText) findViewById(R.id.ev_discount);
        countText = (TextView) findViewById(R.id.tv_count);

    }

    @Override
    protected void initData() {

        // Disabled until updateDiscountView decides from the cached venue.
        discountEditText.setEnabled(false);
        discountEditText.bindCountView(countText, maxLength);
        setClickListener(saveButton);

        initIconList();
        updateDiscountView();

        ((DiscountPresenter) presenter).bindInput(discountEditText);
    }

    /**
     * A missing venue or an IconNone icon leaves the box disabled and empty; any other icon
     * enables it and shows the description, with null shown as empty text.
     */
    private void updateDiscountView() {

        HVVenueInfoBean venueInfoBean = SessionManager.getInstance().getVenueInfo();

        if (EmptyUtils.isNotEmpty(venueInfoBean)) {
            if (venueInfoBean.getDiscountIcon() == ApiConstants.DiscountIcon.IconNone) {
                discountEditText.setEnabled(false);
                discountEditText.setText("");
            } else{
                discountEditText.setEnabled(true);
                discountEditText.setText(StringUtils.nullToEmpty(venueInfoBean.getDiscountDescription()));
            }
        } else {
            discountEditText.setEnabled(false);
            discountEditText.setText("");
        }
    }

    private void initIconList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconList.setLayoutManager(layoutManager);
        // Horizontal row of discount icon choices.
        iconList.setAdapter(new DiscountTypeAdapter(context));
    }

    @Override
    protected void onViewClick(View v) {

        // Sends the current text whether or not the box is enabled.
        String discountContent = getTextSafely(discountEditText);
        ((DiscountPresenter) presenter).saveDiscount(discountContent);

    }

    @Override
    public void showDiscountResult(ApiConstants.DiscountIcon icon, String content) {

        // ---------- update cached venue info -------------
        if (EmptyUtils.isNotEmpty(SessionManager.getInstance().getVenueInfo())) {
            // Stores the icon's value field, not the enum itself.
            SessionManager.getInstance().getVenueInfo().setDiscountIcon(icon.value);
            SessionManager.getInstance().getVenueInfo().setDiscountDescription(content);
            // Writes the updated venue as JSON under "VENUEINFO" so the stored copy matches the
            // session copy.
            PreferenceUtils.putString(context, "VENUEINFO", new Gson().toJson(SessionManager.getInstance().getVenueInfo()));
        }

        // Closes only after the cache and preferences are updated.
        onBackPressed();
    }
}
