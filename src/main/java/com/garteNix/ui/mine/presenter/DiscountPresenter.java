/*
 * Saves the venue's discount icon and description text. bindInput listens on RxBus for
 * "DISCOUNT_POSITION" events from DiscountTypeAdapter, records the chosen icon and resets the text
 * field to match it. saveDiscount sends the icon and text through VenueApi.updateDiscount. The two
 * methods share discountIcon and selected, so a pick only reaches the save if bindInput was
 * subscribed before the tap.
 */
package com.garteNix.ui.mine.presenter;

import android.widget.EditText;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.okhttp.constants.ApiConstants;
import com.common.okhttp.callback.api.ApiCallback;
import com.common.okhttp.venue.VenueApi;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.ui.mine.contract.DiscountContract;

import rx.functions.Action1;

public class DiscountPresenter extends DiscountContract.DiscountPresenterBase {

    /**
     * Starts as IconNone and is replaced by a list pick or, at save time, by the session venue's
     * icon.
     */
    private ApiConstants.DiscountIcon discountIcon = ApiConstants.DiscountIcon.IconNone;
    /**
     * Once set by a pick it stays true, so later saves keep using the picked icon.
     */
    private Boolean selected = false;

    public void saveDiscount(final String discountText) {
        view.showProgress();

        // Without a pick from the list, keep the venue's current discount icon
        if (!selected) {
            // With no session venue info, IconNone is sent.
            discountIcon = SessionManager.getInstance().getVenueInfo() == null
                    ? ApiConstants.DiscountIcon.IconNone
                    : SessionManager.getInstance().getVenueInfo().getDiscountIcon();
        }

        VenueApi.updateDiscount(context, discountIcon, discountText, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result, String resultCode) {
                view.hideProgress();
                // Reports back the icon and text that were sent, not values read from the
                // response.
                view.showDiscountResult(discountIcon, discountText);
            }

            @Override
            public void onError(int code, Object data, String errorMsg) {
                view.hideProgress();
                view.showErrorMessage(code, errorMsg);
            }
        });
    }

    public void bindInput(final EditText input) {
        resourceManager.add(RxBus.getInstance().toObservable(BusEvent.class).subscribe(new Action1<BusEvent>() {
            @Override
            public void call(BusEvent busEvent) {
                if (StringUtils.isNonEmptyAndEqual(busEvent.getTag(), "DISCOUNT_POSITION")) {
                    int position = (int) busEvent.getPayload();
                    selected = true;
                    // Example: tapping the first chip gives position 0, which becomes
                    // fromValue(1).
                    discountIcon = ApiConstants.DiscountIcon.fromValue(position + 1);
                    // Re-picking the venue's saved icon restores its saved description, with null
                    // shown as empty. Any other icon clears the field.
                    if (EmptyUtils.isNotEmpty(SessionManager.getInstance().getVenueInfo())
                            && discountIcon == SessionManager.getInstance().getVenueInfo().getDiscountIcon()) {
                        input.setText(StringUtils.nullToEmpty(SessionManager.getInstance().getVenueInfo().getDiscountDescription()));
                    } else {
                        input.setText("");
                    }
                    if (discountIcon != ApiConstants.DiscountIcon.IconNone) {
                        input.setHint(R.string.string_discount_tips_normal);
                    } else {
                        input.setHint(R.string.string_discount_tips);
                    }
                    // With IconNone the field is disabled and shows the string_discount_tips hint.
                    // Every other icon enables it with the normal hint.
                    input.setEnabled(discountIcon != ApiConstants.DiscountIcon.IconNone);
                }
            }
        }));
    }
}
