/*
 * Callback carrying no data; onCallback only signals an event.
 */
package com.garteNix.base.callback;

public interface VoidCallback {
    void onCallback();
}
