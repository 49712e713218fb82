package com.daltedex.smartdialer.tools;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: events posted from any thread go to the bus's subscribers.
 */
public class RxBus {
    private static final RxBus sIns = new RxBus();

    /**
     * Serialized because onNext may come from several threads. A PublishSubject replays nothing to
     * late subscribers.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return sIns;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
