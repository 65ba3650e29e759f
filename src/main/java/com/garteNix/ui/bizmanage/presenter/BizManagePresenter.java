/*
 * Runs three venue API requests for a view: the item calendar, one day's item info for a category,
 * and changing an item's seat status and price. Each method calls showProgress before its request
 * and hideProgress in both onSuccess and onError. Errors only hide the progress indicator and
 * report nothing else to the view.
 */
package com.garteNix.ui.bizmanage.presenter;

import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.beans.HVDayItemInfoBean;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.utils.StringUtils;
import com.common.widget.toast.ToastHelper;
import com.garteNix.ui.bizmanage.contract.PutAwayContract;

import java.util.ArrayList;

public class BizManagePresenter extends PutAwayContract.Presenter {

    public void loadItemCalendar() {
        view.showProgress();
        VenueApi.getItemCalendar(context, new ApiCallback<ArrayList<Long>>() {

            @Override
            public void onSuccess(ArrayList<Long> result, String message) {
                view.hideProgress();
                // A null or empty calendar list leaves the view unchanged, and showTimes is not
                // called.
                if(!StringUtils.isEmptyObject(result)) {
                    view.showTimes(result);
                }
            }

            @Override
            public void onError(int errorCode, ArrayList<Long> result, String msg) {
                view.hideProgress();
            }
        });
    }

    public void loadDayItemInfo(final String categoryId, final int dayTime) {
        view.showProgress();
        VenueApi.getDayItemInfo(context, categoryId, dayTime, new ApiCallback<HVDayItemInfoBean>() {

            @Override
            public void onSuccess(HVDayItemInfoBean result, String message) {
                view.hideProgress();
                // The result is passed on with no emptiness check, unlike the calendar.
                view.showDayItemInfo(result);
            }

            @Override
            public void onError(int errorCode, HVDayItemInfoBean result, String msg) {
                view.hideProgress();
            }
        });
    }

    public void modifyItem(final String itemId, ApiConstants.SeatStatus status,final Double price) {
        view.showProgress();
        VenueApi.modifyItem(context, itemId, status, price, new ApiCallback<Object>() {

            @Override
            public void onSuccess(Object result, String message) {
                view.hideProgress();
                ToastHelper.showLongToast(message);
                // Shows the price that was sent, not one read from the response, whose result is
                // ignored.
                view.showPrice(price);
            }

            @Override
            public void onError(int errorCode, Object result, String msg) {
                // Failure is silent here; the toast appears only on success.
                view.hideProgress();
            }
        });
    }

}
