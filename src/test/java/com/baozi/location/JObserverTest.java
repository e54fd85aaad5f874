/*
 * Feeds hand-built {code, message, data} envelopes, failures and an open-ended stream through
 * NetWorkTransformer or JsonParesTransformer into JObserver. On success, the consumer passed in
 * gets the data before onSuccess runs. A non-zero code becomes an APIException, which shows the
 * server's message as a toast. A network failure is retried and then handed to the presenter,
 * unless the observer was built with notify set to false. An error consumer takes every failure
 * instead, and cancelNetWork() drops answers that arrive later.
 */
package com.baozi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aldevo.rx_retrofit_network.NetWorkManager;
import com.aldevo.rx_retrofit_network.location.APIException;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.baozi.bean.GoodsCategoryBean;
import com.baozi.enums.GoodsStatus;
import com.baozi.frame.JBasePresenter;
import com.baozi.mvp.view.UIView;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The server's envelope {code, message, data} through the app's transformers into JObserver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JObserverTest {

    /** A presenter that records the errors its page would show. */
    static class RecordingPresenter extends JBasePresenter<UIView> {
        /**
         * Filled by netWorkError; the tests read it to see whether the page was told of a network
         * failure.
         */
        final List<Throwable> errors = new ArrayList<>();

        @Override
        public void netWorkError(Throwable e) {
            errors.add(e);
        }
    }

    /**
     * Shared by every test; each test method runs on a fresh instance, so lists start empty.
     */
    private final RecordingPresenter presenter = new RecordingPresenter();
    /**
     * Collects both the consumer's values and anything an onSuccess override adds, in arrival
     * order.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void runInline() {
        // Every thread switch runs in place, so a request completes within the subscribe call;
        // delayed work (the 30 s timeout) still goes to a timer thread.
        Scheduler inline = Schedulers.from(Runnable::run);
        // The same inline scheduler replaces io, computation and Android main, so none of the
        // transformers' scheduler switches leaves the test thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> inline);
        RxJavaPlugins.setComputationSchedulerHandler(s -> inline);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> inline);
        // Points at the loopback address, but every response here is built inside the test, so
        // nothing is fetched from it.
        NetWorkManager.init("http://127.0.0.1/api/gate/", 0, RuntimeEnvironment.getApplication());
        NetWorkManager.setDebugEnabled(true);
    }

    @After
    public void reset() {
        // Puts the real schedulers back so later test classes are not left running inline.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Emits one envelope and completes, standing in for a single server reply.
     */
    private static Observable<BaseResponse<String>> envelope(int code, String message, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setCode(code);
        response.setMessage(message);
        response.setData(data);
        return Observable.just(response);
    }

    @Test
    public void codeZeroHandsTheParsedDataToTheConsumerAndOnSuccess() {
        // The data is a JSON string that JsonParesTransformer parses into a GoodsCategoryBean.
        envelope(0, "ok", "{\"productId\":7,\"name\":\"Green tea\",\"activityStatus\":2}")
                .compose(new JsonParesTransformer<>(GoodsCategoryBean.class))
                .subscribe(new JObserver<GoodsCategoryBean>(presenter, received::add) {
                    @Override
                    public void onSuccess(GoodsCategoryBean bean) {
                        received.add(bean.getName());
                    }
                });

        // Two entries in this order: the bean from the consumer first, then the name from
        // onSuccess, so the consumer runs before onSuccess.
        assertEquals(2, received.size());
        GoodsCategoryBean bean = (GoodsCategoryBean) received.get(0);
        assertEquals(7, bean.getProductId());
        // activityStatus 2 in the JSON maps to GoodsStatus.SPECIAL.
        assertEquals(GoodsStatus.SPECIAL.getStatusCode(), bean.getActivityStatus());
        assertEquals("Green tea", received.get(1));
        assertTrue(presenter.errors.isEmpty());
    }

    @Test
    public void anotherCodeShowsTheServersMessageAndSkipsTheResult() {
        List<Throwable> seen = new ArrayList<>();
        // Any code other than 0 is turned into an APIException carrying that code; the data is not
        // delivered.
        envelope(1601, "Coupon already received", "").compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<String>(presenter, received::add) {
                    @Override
                    public void onError(Throwable e) {
                        seen.add(e);
                        // Calls the base onError so its toast still shows; this override only
                        // records the error.
                        super.onError(e);
                    }
                });

        APIException error = (APIException) seen.get(0);
        assertEquals(1601, error.getCode());
        assertEquals("Coupon already received", ShadowToast.getTextOfLatestToast());
        assertTrue(received.isEmpty());
        // A server error is no network failure, so the page is not told of one.
        assertTrue(presenter.errors.isEmpty());
    }

    @Test
    public void aNetworkErrorReachesThePresenterAfterTheRetriesUnlessNotNotified() {
        int[] attempts = {0};
        // defer runs again on every subscription, so the counter counts each retry as a new
        // attempt.
        Observable<BaseResponse<String>> offline = Observable.defer(() -> {
            attempts[0]++;
            return Observable.error(new UnknownHostException("no route"));
        });

        offline.compose(new NetWorkTransformer<>()).subscribe(new JObserver<>(presenter, received::add));
        // Six attempts means the first try plus five retries before the error reaches the
        // observer.
        assertEquals(6, attempts[0]);
        assertTrue(presenter.errors.get(0) instanceof UnknownHostException);

        // The notify flag is false, so the second failure is not passed on and the presenter still
        // holds one error.
        offline.compose(new NetWorkTransformer<>()).subscribe(new JObserver<>(presenter, false, received::add));
        assertEquals(1, presenter.errors.size());
        assertTrue(received.isEmpty());
    }

    @Test
    public void anErrorConsumerTakesEveryFailureInPlaceOfTheToastAndThePresenter() {
        List<Throwable> handled = new ArrayList<>();
        envelope(1601, "Coupon already received", "").compose(new NetWorkTransformer<>())
                .subscribe(new JObserver<>(presenter, true, received::add, handled::add));
        // Not composed through a transformer, so this error reaches the observer at once, without
        // retries.
        Observable.<String>error(new UnknownHostException("no route"))
                .subscribe(new JObserver<>(presenter, true, received::add, handled::add));

        assertEquals(1601, ((APIException) handled.get(0)).getCode());
        assertTrue(handled.get(1) instanceof UnknownHostException);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(presenter.errors.isEmpty());
        assertTrue(received.isEmpty());
    }

    @Test
    public void cancellingThePresentersNetworkWorkEndsItsRequests() {
        // A subject that has emitted nothing yet stands for a request still in flight.
        PublishSubject<BaseResponse<String>> pending = PublishSubject.create();
        pending.compose(new NetWorkTransformer<>()).subscribe(new JObserver<>(presenter, received::add));

        // Cancelling before the reply arrives means the late envelope reaches neither the consumer
        // nor the toast.
        presenter.cancelNetWork();
        BaseResponse<String> late = new BaseResponse<>();
        late.setData("late");
        pending.onNext(late);

        assertTrue(received.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }
}
