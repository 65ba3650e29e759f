/*
 * Shows a category's products on two pages, on-shelf and off-shelf. Each page is a
 * ProductListFragment built from the categoryId intent extra, with status 1 for on-shelf and 0 for
 * off-shelf. initView finds the views, builds the title from the venue and category names, and
 * then creates the fragments, so categoryId is read before it is used. Tab taps move the pager and
 * page changes recolour the tabs, which keeps the two in step.
 */
package com.garteNix.ui.home.activity;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.common.utils.SpanUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.home.contract.ProductContract;
import com.garteNix.ui.home.presenter.VenuePresenter;
import com.garteNix.ui.home.fragment.ProductListFragment;
import com.garteNix.ui.message.adapter.MessagePagerAdapter;

import java.util.ArrayList;

public class ProductHomeActivity extends BaseMvpActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,ProductContract.ProductView {

    private TextView tabOnShelf;
    private TextView tabOffShelf;
    private ViewPager pager;
    /**
     * The order matches the fragment list: index 0 is the on-shelf page and index 1 is the
     * off-shelf page.
     */
    private String[] tabTitles = {"已上架","已下架"};
    private String categoryId;
    private TextView titleText;
    private RelativeLayout backLayout;

    @Override
    protected BasePresenter createPresenter() {
        return createVenuePresenter();
    }

    protected VenuePresenter createVenuePresenter(){
        return new VenuePresenter();
    }

    @Override
    protected void initView() {
        findViews();
        initTitle();
        initFragments();
    }

    private void initFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        ProductListFragment onShelfFragment = ProductListFragment.newInstance(categoryId, 1);
        ProductListFragment offShelfFragment = ProductListFragment.newInstance(categoryId, 0);
        list.add(onShelfFragment);list.add(offShelfFragment);
        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(),list);
        pager.setAdapter(adapter);
        // updateTabColor runs only from onPageSelected, so nothing here colours the tabs for the
        // initial page.
        pager.setCurrentItem(0);
    }

    private void initTitle() {
        categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("categoryName");
        // Two-line title: the venue name, or empty text when currentVenue is absent, then the
        // category in full-width brackets.
        String title = (!StringUtils.isEmptyObject(ApiConfig.currentVenue) ? ApiConfig.currentVenue.venueName : "")+"\n（"+categoryName+"）";
        // Only the bracketed category part gets the size span. For venue name A and category B the
        // title is A, a newline, then （B）, so the span runs from index 2 to the length, 5.
        SpanUtils.setSizeSpan(context,titleText,title,title.indexOf("（"), title.length(),R.dimen.price_text_size_15);
    }

    private void findViews() {
        tabOnShelf = (TextView) findViewById(R.id.tv_tab_view_1);
        tabOffShelf = (TextView) findViewById(R.id.tv_tab_view_2);
        pager = (ViewPager) findViewById(R.id.vp_product_home);
        tabOnShelf.setText(tabTitles[0]);
        tabOffShelf.setText(tabTitles[1]);
        titleText = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.iv_back);
    }

    @Override
    protected void initData() {
        bindListeners();
    }

    private void bindListeners() {
        tabOnShelf.setOnClickListener(this);
        tabOffShelf.setOnClickListener(this);
        pager.addOnPageChangeListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_home;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabColor(position);
    }

    private void updateTabColor(int position) {
        // Positions other than 0 and 1 leave the colours unchanged.
        switch (position){
            case 0:
                tabOnShelf.setTextColor(ContextCompat.getColor(context,R.color.base_color));
                tabOffShelf.setTextColor(ContextCompat.getColor(context,R.color.c_666666));
                break;

            case 1:
                tabOffShelf.setTextColor(ContextCompat.getColor(context,R.color.base_color));
                tabOnShelf.setTextColor(ContextCompat.getColor(context,R.color.c_666666));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_tab_view_1:
                // Moving to a different page fires onPageSelected, which recolours the tabs.
                pager.setCurrentItem(0);
                break;

            case R.id.tv_tab_view_2:
                pager.setCurrentItem(1);
                break;

            case R.id.iv_back:
                // The custom back area closes the activity directly.
                finish();
                break;
        }
    }
}
