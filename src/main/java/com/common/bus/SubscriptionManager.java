package com.common.bus;

import rx.l;

/**
 * Holds added subscriptions together so clear() can release them at once.
 */
public class SubscriptionManager {

    private rx.g.b_2 subscriptions = new rx.g.b_2();

    public void add(l subscription) {
        subscriptions.a(subscription);
    }

    public void clear() {
        if (!subscriptions.b()) {
            subscriptions.j_();
        }
    }
}
