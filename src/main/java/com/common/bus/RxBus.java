/*
 * Provides one process-wide event bus. post pushes any object into a shared subject, and
 * toObservable filters that stream by class, so subscribers see only events posted after they
 * subscribe. postSticky also remembers the latest event of each runtime class. toObservableSticky
 * hands that remembered event to each new subscriber, merged with the live stream.
 */
package com.common.bus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.Subject;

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

    /**
     * The PublishSubject replays nothing, and the SerializedSubject wrapper serializes onNext
     * calls made from several threads.
     */
    private final Subject<Object, Object> subject = new rx.subjects.SerializedSubject<>(rx.subjects.PublishSubject.create());
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();

    public void post(Object o) {
        subject.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> tClass) {
        return subject.ofType(tClass);
    }

    public void postSticky(Object o) {
        synchronized (stickyEvents) {
            // The key is the exact runtime class, so a newer event of the same class replaces the
            // older one, and a subtype is not found when the lookup uses its supertype.
            stickyEvents.put(o.getClass(), o);
        }
        post(o);
    }

    public <T> Observable<T> toObservableSticky(final Class<T> tClass) {
        synchronized (stickyEvents) {
            Observable<T> observable = subject.ofType(tClass);
            final Object event = stickyEvents.get(tClass);
            if (event != null) {
                return Observable.merge(observable, Observable.create(new Observable.OnSubscribe<T>() {
                    @Override
                    public void call(Subscriber<? super T> subscriber) {
                        // Emits the stored event once for each subscriber at subscribe time and
                        // never calls onCompleted.
                        subscriber.onNext(tClass.cast(event));
                    }
                }));
            } else {
                return observable;
            }
        }
    }

}
