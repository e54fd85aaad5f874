/*
 * Implements a process-wide event bus on one serialized PublishSubject. post and postCoded push
 * events in, and toObservable and toCodedObservable give filtered views of it. register finds
 * annotated one-parameter methods and records them in three maps. It then subscribes each method
 * through applyThreadMode, so every matching event reaches SubscriberMethod.invoke. unregister
 * relies on those maps staying in step: registeredTypes gives the types, disposables gives what to
 * cut, and subscriberMethods gives what to restore.
 */
package com.aldevo.rx_retrofit_network.location.rxbus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 业务：
 * <pre>
 * description： 使用RxJava2 实现 RxBus
 * 使用：
 * 1、注册页面：RxBus.getInstance().register(this);
 * 2、如果需要线程切换 将此方法加在需要线程切换的方法上 @Subscribe(threadMode = ThreadMode.MAIN)
 * 3、在需要发送 Event 的地方写上 RxBus.getInstance().post();
 * 4、解注册：RxBus.getInstance().unregister(this);
 * </pre>
 */

public class RxBus {
    /**
     * Written only inside the synchronized block of getInstance; volatile makes a fully built bus
     * visible to threads that skip the lock.
     */
    private static volatile RxBus instance;

    // Disposbale管理，记录每个事件类型对应的订阅关系，用于管理订阅事件与解除订阅相关内容
    private Map<Class, List<Disposable>> disposables = new HashMap<>();
    // 记录某个订阅对象中使用了哪些事件类型，用于管理订阅事件与解除订阅相关内容
    private Map<Object, List<Class>> registeredTypes = new HashMap<>();

    /**
     * 管理订阅方法；
     * key使用事件类型，Value使用List<SubscriberMethod>
     * 在Post到Observable之后，能够根据Post的事件类型找到所有注册了该事件类型的订阅方法，
     * 然后实现调用
     */
    private Map<Class, List<SubscriberMethod>> subscriberMethods = new HashMap<>();

    // 事件总线，用于暂存发送的事件
    // PublishSubject只会把在订阅发生的时间 点之后来自原始Observable的数据发射给观察者
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    // 使用单例模式
    public static RxBus getInstance() {
        // Double-checked locking: the field is read again under the class lock, so two racing
        // first calls still create a single bus.
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        // PublishSubject delivers only to observers already subscribed, so an event posted before
        // any matching register is lost; toSerialized lets post be called from several threads.
        bus.onNext(event);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的 被观察者
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType keeps items for which eventType.isInstance is true. A subscriber of a supertype
        // therefore also gets subclass events, and one taking Object receives every event,
        // including Message wrappers.
        return bus.ofType(eventType);
    }

    // 封装 事件，并发送事件
    public void postCoded(int code, Object event) {
        // Coded events travel as Message, so plain toObservable subscribers of the payload's type
        // do not see them.
        bus.onNext(new Message(code, event));
    }

    /**
     * 传递 code 的被观察者
     */
    public <T> Observable<T> toCodedObservable(final int code, final Class<T> eventType) {
        // Example: postCoded(7, "ok") reaches code 7 with String.class as "ok", but not code 8 or
        // Integer.class. The isInstance check keeps cast from failing, and a null payload never
        // matches.
        return bus.ofType(Message.class)               // 选择Message事件
                .filter((Predicate<Message>) message ->    // 在事件传递过程中进行事件过滤
                        message.getCode() == code && eventType.isInstance(message.getPayload()))
                .map(message -> message.getPayload()) // 返回指定类型的payload事件内容
                .cast(eventType);      // 转换成Observable<eventType>类型
    }

    /**
     * 注册事件
     */
    public void register(Object subscriber) {
        // 查找所有声明的方法
        Method[] methods = subscriber.getClass().getDeclaredMethods();
        // getDeclaredMethods returns only methods declared by the subscriber's runtime class, so
        // annotated methods inherited from a superclass are not registered.
        for (Method method : methods) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                // 找到所有使用@Subscribe注解的方法
                // 获取参数类型
                Class<?>[] types = method.getParameterTypes();
                // 确保有且仅有一个参数
                if (types != null && types.length == 1) {
                    // Registering the same object again builds new SubscriberMethod instances,
                    // which contains compares by identity, so they are stored and subscribed a
                    // second time.
                    Class<?> eventType = types[0];
                    // 记录映射关系
                    addRegisteredType(subscriber, eventType);
                    // 保存当前订阅对象的所有订阅信息
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    // 与事件类型绑定
                    SubscriberMethod subscriberMethod = new SubscriberMethod(subscriber, method, eventType,
                            subscribe.code(), subscribe.threadMode());
                    addSubscriberMethod(eventType, subscriberMethod);
                    // 创建Observable和Observer
                    subscribe(subscriberMethod);
                }
            }
        }
    }

    /**
     * Keeps each event type once per subscriber, so unregister visits a type once even when
     * several methods take it.
     */
    private void addRegisteredType(Object subscriber, Class<?> eventType) {
        List<Class> eventTypes = registeredTypes.get(subscriber);
        if (eventTypes == null) {
            eventTypes = new ArrayList<>();
            registeredTypes.put(subscriber, eventTypes);
        }
        if (!eventTypes.contains(eventType)) {
            eventTypes.add(eventType);
        }
    }

    /**
     * 保存合适的订阅者的方法
     */
    private void addSubscriberMethod(Class eventType, SubscriberMethod subscriberMethod) {
        List<SubscriberMethod> subscriberMethods = this.subscriberMethods.get(eventType);
        if (subscriberMethods == null) {
            subscriberMethods = new ArrayList<>();
            this.subscriberMethods.put(eventType, subscriberMethods);
        }
        if (!subscriberMethods.contains(subscriberMethod)) {
            subscriberMethods.add(subscriberMethod);
        }
    }

    /**
     * 保存入 Disposable
     */
    private void addDisposable(Class eventType, Disposable disposable) {
        // Disposables are grouped only by event type, not by subscriber, so disposeSubscriptions
        // can only cut every subscription of a type at once.
        List<Disposable> disposabless = disposables.get(eventType);
        if (disposabless == null) {
            disposabless = new ArrayList<>();
            disposables.put(eventType, disposabless);
        }
        if (!disposabless.contains(disposable)) {
            disposabless.add(disposable);
        }
    }

    /**
     * 使用RxJava2实现事件订阅
     */
    public void subscribe(final SubscriberMethod method) {
        // 不指定code的话默认为-1，此时不按code过滤事件
        Observable<?> observable = method.code == -1 ?
                toObservable(method.eventType) :     // 创建对应事件类型的Observable
                toCodedObservable(method.code, method.eventType);    // 创建对应事件Event、code的Observable

        // Each subscription calls only its own subscriber method.
        Disposable disposable = applyThreadMode(observable, method).subscribe(new Consumer<Object>() {
            // Runs on the scheduler chosen by applyThreadMode, once for each event that passed the
            // type and code filters.
            @Override
            public void accept(Object o) throws Exception {
                // 匹配成功，则进行事件分发处理
                method.invoke(o);
            }
        });
        // 记录下来
        addDisposable(method.eventType, disposable);
    }


    /**
     * Only delivery to the consumer moves; posting stays on the caller's thread. The trampoline
     * scheduler runs the call on the emitting thread, after any work already queued there.
     */
    private Observable applyThreadMode(Observable observable,
                                                final SubscriberMethod method) {

        // 根据 method.threadMode 来选择 线程
        switch (method.threadMode) {
            case MAIN:
                observable = observable.observeOn(AndroidSchedulers.mainThread());
                break;
            case NEW_THREAD:
                observable = observable.observeOn(Schedulers.newThread());
                break;
            case CURRENT_THREAD:
                observable = observable.observeOn(Schedulers.trampoline());
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + method.threadMode);
        }
        return observable;
    }


    /**
     * An object that was never registered is a no-op. Disposal is per event type, so every
     * disposable recorded under each type is affected, and the remaining methods of that type are
     * subscribed again.
     */
    public void unregister(Object subscriber) {
        // 取出事件类型
        List<Class> subscribedTypes = registeredTypes.get(subscriber);
        if (subscribedTypes != null) {
            for (Class<?> eventType : subscribedTypes) {
                // 取消订阅
                disposeSubscriptions(eventType);
                // 删除订阅方法
                removeSubscriberMethods(subscriber, eventType);
                // Example: A and B both have a String method; unregister(A) disposes both, removes
                // A's method, then subscribes B's again with a new Disposable.
                List<SubscriberMethod> remaining = subscriberMethods.get(eventType);
                if (remaining != null) {
                    for (SubscriberMethod method : remaining) {
                        subscribe(method);
                    }
                }
            }
            // 删除激活状态
            registeredTypes.remove(subscriber);
        }
    }

    /**
     * 取消订阅
     */
    private void disposeSubscriptions(Class eventType) {
        List<Disposable> disposabless = disposables.get(eventType);
        if (disposabless != null) {
            Iterator<Disposable> iterator = disposabless.iterator();
            while (iterator.hasNext()) {
                Disposable disposable = iterator.next();
                // Null or already disposed entries stay in the list; only live ones are disposed
                // and removed.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                    // 记得释放内存哦
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 删除订阅方法
     */
    private void removeSubscriberMethods(Object subscriber, Class eventType) {
        // Subscribers are compared with equals, like the registeredTypes key. A type whose methods
        // all belonged to this subscriber keeps an empty list in the map.
        List<SubscriberMethod> subscriberMethods = this.subscriberMethods.get(eventType);
        if (subscriberMethods != null) {
            Iterator<SubscriberMethod> iterator = subscriberMethods.iterator();
            while (iterator.hasNext()) {
                SubscriberMethod mehtod = iterator.next();
                if (mehtod.subscriber.equals(subscriber)) {
                    iterator.remove();
                }
            }
        }
    }
}
