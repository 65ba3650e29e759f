/*
 * Callback reporting whether an operation succeeded, with a message.
 */
package com.garteNix.base.callback;

public interface StatusCallback {
    void onStatus(boolean success, String message);
}
