/*
 * Shows a read-only detail page for the current venue: initData asks VenueInfoPresenter to load
 * it, and the presenter answers through showVenueInfo. That callback fills the text fields, loads
 * the logo, joins the category names into one line and adds service icons to a flow layout. The
 * icons are loaded by a Glide chain that fetches one URL at a time and starts the next load only
 * from the previous load's callback. imageIndex is the cursor shared by the steps of that chain;
 * it starts at 0 and only grows.
 */
package com.garteNix.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.common.okhttp.ApiConfig;
import com.common.okhttp.beans.HVVenueCategoryBean;
import com.common.okhttp.beans.HVVenueInfoBean;
import com.common.okhttp.beans.HVVenueServiceBean;
import com.common.utils.DensityUtils;
import com.common.utils.EmptyUtils;
import com.common.widget.imageview.XCFlowLayout;
import com.garteNix.R;
import com.garteNix.base.mvp.BasePresenter;
import com.garteNix.base.mvp.BaseMvpActivity;
import com.garteNix.ui.mine.contract.VenueInfoContract;
import com.garteNix.ui.mine.presenter.VenueInfoPresenter;

import java.util.List;

public class MineDetailActivity extends BaseMvpActivity implements VenueInfoContract.VenueInfoView {

    private ImageView logoImage;
    private TextView titleText;
    private TextView addressText;
    private TextView timeText;
    private TextView phoneText;
    private TextView objectText;
    private TextView introduceText;
    private XCFlowLayout imageFlow;

    /**
     * Position in the service list of the next icon to load; both the success and the failure
     * callbacks advance it.
     */
    private int imageIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected VenueInfoPresenter newPresenter() {
        return new VenueInfoPresenter();
    }

    @Override
    protected void hideNavigationBar() {
        setNavigationTitle(R.string.string_detailinfo_title);
    }

    @Override
    protected void initView() {

        logoImage = (ImageView) findViewById(R.id.iv_logo);
        titleText = (TextView) findViewById(R.id.tv_title);
        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        imageFlow = (XCFlowLayout) findViewById(R.id.fl_image);
        objectText = (TextView) findViewById(R.id.tv_object);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
    }

    @Override
    protected void initData() {

        ((VenueInfoPresenter) presenter).loadVenueInfo();
    }

    @Override
    public void showVenueInfo(HVVenueInfoBean venueInfoBean) {

        // setTextSafely comes from the base activity and is used for every text field.
        setTextSafely(titleText, venueInfoBean.getVenueName());
        setTextSafely(addressText, venueInfoBean.getAddress());
        setTextSafely(timeText, venueInfoBean.getOpenTime());
        setTextSafely(phoneText, venueInfoBean.getPhone());
        setTextSafely(introduceText, venueInfoBean.getIntroduce());

        // Logo is loaded from the venue's thumbnail URL through the base activity's loadImage.
        loadImage(logoImage, venueInfoBean.getThumbnailUrl());

        setupServices(venueInfoBean);
        setTextSafely(objectText, categoryNames(venueInfoBean));

    }

    /**
     * Example: categories "A" and "B" build "A、B、", and the trailing separator is then cut to give
     * "A、B"; an empty list returns "".
     */
    private String categoryNames(HVVenueInfoBean venueInfoBean) {
        // category names joined with "、"
        String categories = "";
        if (EmptyUtils.isEmptyCollection(venueInfoBean.getViewVenueCategoryList())) {
            return categories;
        }
        for (HVVenueCategoryBean category : venueInfoBean.getViewVenueCategoryList()) {
            categories += category.getCategoryName() + "、";
        }
        // True whenever the loop ran at least once, so exactly one trailing separator is removed.
        if (categories.endsWith("、")) {
            categories = categories.substring(0, categories.length() - 1);
        }
        return categories;
    }

    // loads the service icons one after another, in list order
    private void loadServiceImages(final List<HVVenueServiceBean> services) {


        // End of the chain: with three services, icons 0, 1 and 2 are loaded, and the call with
        // index 3 returns.
        if (imageIndex >= services.size()){
            return;
        }

        // A new view for each icon, captured by the target below and added to the flow layout only
        // on success.
        final ImageView imageView = new ImageView(context);

        // The next load starts only when this one ends, so icons are added in list order, one at a
        // time. A failed icon is skipped and the chain goes on.
        Glide.with(context).load(services.get(imageIndex).getServiceIconUrl() + ApiConfig.imageSuffix).asBitmap().into(
                new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        // Success path: size, add, advance and load the next icon.
                        showBitmap(resource, animation);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Failure adds no view but still advances, so one bad URL does not stop
                        // the remaining icons.
                        imageIndex ++;
                        loadServiceImages(services);
                    }

                    public void showBitmap(Bitmap resource, GlideAnimation glideAnimation) {
                        int bitmapHeight = resource.getHeight();
                        int bitmapWidth = resource.getWidth();

                        // Half the bitmap's pixel size is used as dp and converted back to px; an
                        // 80x60 bitmap gives 40x30 dp, and integer division turns 81 into 40.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, bitmapWidth / 2), DensityUtils.dpToPx(context, bitmapHeight / 2));
                        // 5 dp top and right margins space the icons apart.
                        params.setMargins(0, DensityUtils.dpToPx(context, 5.0F), DensityUtils.dpToPx(context, 5.0F), 0);
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);

                        // Views are added in the order loads finish, which is list order because
                        // only one load runs at a time.
                        imageFlow.addView(imageView);

                        imageIndex ++;

                        loadServiceImages(services);
                    }
                }
        );
    }

    private void setupServices(HVVenueInfoBean venueInfoBean) {

        // No services hides the whole flow layout and never starts the chain.
        if (EmptyUtils.isEmptyCollection(venueInfoBean.getViewVenueServiceList())){
            imageFlow.setVisibility(View.GONE);
        } else {
            loadServiceImages(venueInfoBean.getViewVenueServiceList());
        }
    }

}
