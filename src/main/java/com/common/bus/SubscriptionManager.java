package com.common.bus;

import rx.Subscription;

/**
 * Holds added subscriptions together so clear() can release them at once.
 */
public class SubscriptionManager {

    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void clear() {
        // clear() keeps the holder open, so subscriptions added afterwards still run.
        subscriptions.clear();
    }
}
