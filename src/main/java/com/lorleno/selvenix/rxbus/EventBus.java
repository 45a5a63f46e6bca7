/*
 * Process-wide event bus built on an RxJava subject. post pushes an event to everyone subscribed
 * at that moment, and toObservable narrows the stream to one class. Subscriptions are grouped per
 * owner, so a screen can drop all of its own with one unSubscribe call. Events posted before a
 * subscriber attaches are not replayed.
 */
package com.lorleno.selvenix.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * The app's one event bus: what is posted reaches every subscriber to its class. Subscriptions
 * are kept per owner and dropped with unSubscribe(owner).
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    /**
     * SerializedSubject lets onNext be called from several threads at once, and PublishSubject
     * delivers only to the observers present when the event is posted.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());
    private final Map<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public synchronized void addSubscription(Object owner, Subscription subscription) {
        CompositeSubscription all = subscriptions.get(owner);
        if (all == null) {
            all = new CompositeSubscription();
            subscriptions.put(owner, all);
        }
        all.add(subscription);
    }

    public synchronized void unSubscribe(Object owner) {
        // The entry is removed before unsubscribing, so a second call for the same owner finds
        // nothing and does nothing.
        CompositeSubscription all = subscriptions.remove(owner);
        if (all != null) all.unsubscribe();
    }
}
