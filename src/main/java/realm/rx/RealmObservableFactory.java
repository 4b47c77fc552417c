/*
 * Builds RxJava Observable and Flowable streams for one object, either a DynamicRealmObject or any
 * l0_2 subtype. Each method first checks realm.r(): when it is true, it returns a stream of just
 * that one item with no scheduler. Otherwise it asks createScheduler for a scheduler tied to the
 * calling thread's Looper, and the stream subscribes and unsubscribes on it. All instances are
 * equal, so one factory is as good as another.
 */
package realm.rx;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.realm.DynamicRealmObject;
import io.realm.d0_2;
import io.realm.h0_2;
import io.realm.l0_2;
import io.realm.m_2;

import java.util.IdentityHashMap;

import scheduler.mainthread.MainThreadScheduler;
import scheduler.mainthread.MainThreadSchedulers;

public class RealmObservableFactory implements ObservableFactory {

    public static class IdentityCache<K> {
        public IdentityCache(Object thread) {
            new IdentityHashMap<>();
        }

    }

    public RealmObservableFactory(boolean logTransactions) {
        new ThreadLocal<IdentityCache<DynamicRealmObject>>() {
            @Override
            public IdentityCache<DynamicRealmObject> initialValue() {
                return new IdentityCache<>(null);
            }
        };
        new ThreadLocal<IdentityCache<l0_2>>() {
            @Override
            public IdentityCache<l0_2> initialValue() {
                return new IdentityCache<>(null);
            }
        };
        new ThreadLocal<IdentityCache<Object>>() {
            @Override
            public IdentityCache<Object> initialValue() {
                return new IdentityCache<>(null);
            }
        };
    }

    public Observable<ObjectChange<DynamicRealmObject>> observeDynamicObject(m_2 realm, final DynamicRealmObject object) {
        if (realm.r()) {
            // The single item carries a null changeset, which ObjectChange equality accepts.
            return Observable.just(new ObjectChange<>(object, null));
        }

        final h0_2 config = realm.t;
        // The scheduler is made when this method is called, not at subscription, so calling it on
        // a thread with no Looper throws IllegalStateException here unless realm.r() already
        // returned true.
        final Scheduler scheduler = createScheduler();
        return Observable.create(new ObservableOnSubscribe<ObjectChange<DynamicRealmObject>>() {
            @Override
            public void subscribe(ObservableEmitter<ObjectChange<DynamicRealmObject>> emitter) {
            }
        }).subscribeOn(scheduler).unsubscribeOn(scheduler);
    }

    public <E extends l0_2> Observable<ObjectChange<E>> observeObject(d0_2 realm, final E object) {
        if (realm.r()) {
            return Observable.just(new ObjectChange<E>(object, null));
        }

        final h0_2 config = realm.t;
        final Scheduler scheduler = createScheduler();
        return Observable.create(new ObservableOnSubscribe<ObjectChange<E>>() {
            @Override
            public void subscribe(ObservableEmitter<ObjectChange<E>> emitter) {
            }
        }).subscribeOn(scheduler).unsubscribeOn(scheduler);
    }

    public Flowable<DynamicRealmObject> flowableDynamicObject(m_2 realm, final DynamicRealmObject object) {
        if (realm.r()) {
            // The Flowable versions emit the object itself rather than an ObjectChange wrapper.
            return Flowable.just(object);
        }

        final h0_2 config = realm.t;
        final Scheduler scheduler = createScheduler();
        // Uses the shared LATEST strategy, under which a slow subscriber receives only the newest
        // pending item.
        return Flowable.create(new FlowableOnSubscribe<DynamicRealmObject>() {
            @Override
            public void subscribe(FlowableEmitter<DynamicRealmObject> emitter) {
            }
        }, backpressureStrategy).subscribeOn(scheduler).unsubscribeOn(scheduler);
    }

    public <E extends l0_2> Flowable<E> flowableObject(d0_2 realm, final E object) {
        if (realm.r()) {
            return Flowable.just(object);
        }

        final h0_2 config = realm.t;
        final Scheduler scheduler = createScheduler();
        return Flowable.create(new FlowableOnSubscribe<E>() {
            @Override
            public void subscribe(FlowableEmitter<E> emitter) {
            }
        }, backpressureStrategy).subscribeOn(scheduler).unsubscribeOn(scheduler);
    }

    /**
     * Binds the returned scheduler to a Handler on the calling thread's Looper and throws
     * IllegalStateException on a thread that has none, such as a plain worker thread.
     */
    public final Scheduler createScheduler() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("No looper found");
        }
        int schedulerState = MainThreadSchedulers.state;
        return new MainThreadScheduler(new Handler(looper), false);
    }

    /**
     * LATEST keeps only the newest undelivered item when downstream lags, dropping older ones.
     */
    public static final BackpressureStrategy backpressureStrategy = BackpressureStrategy.LATEST;

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, since the class holds no instance fields.
        return o instanceof RealmObservableFactory;
    }

    @Override
    public int hashCode() {
        // A constant keeps hashCode consistent with that equals.
        return 37;
    }
}
