/*
 * Callback reporting success, a message, a seat status and a number.
 */
package com.garteNix.base.callback;

import com.common.okhttp.constants.ApiConstants;

public interface DataCallback {
    void onData(boolean success, String message, ApiConstants.SeatStatus status, Double value);
}
