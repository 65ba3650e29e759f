/*
 * Hosts two MessageListFragment pages, order messages (tag 0) and system messages (tag 1), in a
 * ViewPager with two text tabs. Tapping a tab moves the pager, and the pager's page-selected
 * callback recolors the tabs, so the colors follow the page whether it changed by a tap or a
 * swipe. refresh asks a message-type presenter to load types, and the presenter answers through
 * showMessageTypes.
 */
package com.garteNix.ui.message;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVMessageTypeBean;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseFragment;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.ui.message.adapter.MessagePagerAdapter;
import com.garteNix.ui.message.contract.MessageTypeContract;
import com.garteNix.ui.message.presenter.MessageTypePresenterImpl;

import java.util.ArrayList;

/**
 * 功能描述:消息列表
 */

public class MessagePagerFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, MessageTypeContract.MessageTypeView {

    private TextView tabOrder;         //订单消息
    private TextView tabSystem;        //系统消息
    private ViewPager viewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index 0 labels the order tab and index 1 the system tab, matching the pager positions.
     */
    private String[] tabTitles = new String[]{"订单消息", "系统消息"};

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MessageTypePresenterImpl newPresenter() {
        return new MessageTypePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void hideNavigationBar() {
        // The title is set only when a token exists; without one, the navigation bar is left as it
        // is.
        if(!StringUtils.isEmptyObject(ApiConfig.token)){
            getNavigationBar().getTitleView().setText("消息");
        }
    }

    @Override
    protected void initViews(View view) {
        findViews(view);
        setupPager();
    }

    /**
     *设置 ViewPager 相关
     */
    private void setupPager() {
        //创建消息列表,订单消息和系统消息都是同一个列表
        MessageListFragment orderListFragment = MessageListFragment.newInstance(0);
        // The tags 0 and 1 pick each page's message type through MessageListFragment's argument.
        MessageListFragment systemListFragment = MessageListFragment.newInstance(1);
        fragments.add(orderListFragment);         //订单消息
        fragments.add(systemListFragment);         //系统消息
        // The child fragment manager ties the pages' lifetime to this fragment rather than to the
        // activity.
        MessagePagerAdapter messagePagerAdapter = new MessagePagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(messagePagerAdapter);
        // updateTabColor is not called here, so the tab colors before the first page change come
        // from the layout.
        viewPager.addOnPageChangeListener(this);
    }

    //控件初始化
    private void findViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_message);
        tabOrder = (TextView) view.findViewById(R.id.tv_tab_view_1);
        tabSystem = (TextView) view.findViewById(R.id.tv_tab_view_2);
        tabSystem.setText(tabTitles[1]);
        tabOrder.setText(tabTitles[0]);
    }

    @Override
    protected void initData() {
        setClickListener(tabOrder);
        setClickListener(tabSystem);
    }

    /**
     * 加载消息布局的类型
     */
    public void refresh() {
        // Without a presenter the call does nothing, so calling it early is harmless.
        if(EmptyUtils.isNotEmpty(presenter)){
            ((MessageTypePresenterImpl) presenter).loadMessageTypes();
        }
    }

    /**
     * 点击事件
     */
    @Override
    protected void onViewClick(View view) {
        // A tab tap only moves the pager; the color change then comes from onPageSelected.
        switch (view.getId()) {
            case R.id.tv_tab_view_1:   //订单消息
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_tab_view_2:   //系统消息
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateTabColor(position);
    }

    /**
     * tab背景色更新
     */
    private void updateTabColor(int position) {
        // The selected tab gets base_color and the other gets c_666666; positions other than 0 and
        // 1 change nothing.
        switch (position) {
            case 0:
                tabOrder.setTextColor(ContextCompat.getColor(context,R.color.base_color));
                tabSystem.setTextColor(ContextCompat.getColor(context,R.color.c_666666));
                break;
            case 1:
                tabSystem.setTextColor(ContextCompat.getColor(context,R.color.base_color));
                tabOrder.setTextColor(ContextCompat.getColor(context,R.color.c_666666));
                break;

        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showMessageTypes(ArrayList<HVMessageTypeBean> list) {

    }
}
