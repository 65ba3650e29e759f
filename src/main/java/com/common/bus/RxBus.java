package com.common.bus;

import java.util.HashMap;
import java.util.Map;

import rx.e_2;
import rx.f.c;
import rx.k;

public class RxBus {

    private static volatile RxBus instance;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private final c<Object, Object> subject = new rx.f.b_2<>(rx.f.a_2.c());
    /**
     * Keyed by exact runtime class, so a later sticky event replaces the earlier one of the same
     * class. Nothing here removes entries.
     */
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();

    public void post(Object o) {
        subject.b(o);
    }

    public <T> e_2<T> toObservable(Class<T> tClass) {
        return subject.b(tClass);
    }

    /**
     * A null event throws at getClass() before anything is stored or posted. The event is stored
     * before it is posted.
     */
    public void postSticky(Object o) {
        synchronized (stickyEvents) {
            stickyEvents.put(o.getClass(), o);
        }
        post(o);
    }

    /**
     * The lock keeps a concurrent postSticky from changing the map mid-lookup. Lookup is by exact
     * class, so asking for a supertype never finds a subclass's event.
     */
    public <T> e_2<T> toObservableSticky(final Class<T> tClass) {
        synchronized (stickyEvents) {
            e_2<T> observable = subject.b(tClass);
            final Object event = stickyEvents.get(tClass);
            if (event != null) {
                return e_2.a(observable, e_2.a(new e_2.a_2<T>() {
                    @Override
                    public void a(k<? super T> subscriber) {
                        subscriber.b(tClass.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

}
