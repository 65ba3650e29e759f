/*
 * Presenter base that keeps the view both in view and through a SoftReference. attachView rejects
 * a null view and creates a fresh SubscriptionManager each time.
 */
package com.garteNix.base.mvp;

import android.content.Context;

import com.common.bus.SubscriptionManager;
import com.common.utils.EmptyUtils;

import java.lang.ref.SoftReference;

public abstract class BasePresenter<V extends BaseView> {

    protected Context context;
    protected V view;
    //资源管理
    protected SubscriptionManager resourceManager;
    private SoftReference<V> viewRef;

    public void attachView(V view, Context context) {
        if (EmptyUtils.isNull(view)) {
            throw new NullPointerException("BasePresenter#attechView view can not be null");
        }
        this.context = context;
        viewRef = new SoftReference<>(view);
        resourceManager = new SubscriptionManager();
        this.view = view;
    }

    protected boolean isViewAttached() {
        // True only while viewRef is set and its referent has not been cleared or collected.
        return EmptyUtils.isNotEmpty(viewRef) && EmptyUtils.isNotEmpty(viewRef.get());
    }

    public void detachView() {
        // Only viewRef and the subscriptions are cleared, and the view field keeps its reference.
        if (isViewAttached()) {
            viewRef.clear();
            viewRef = null;
            resourceManager.clear();
        }
    }
}
