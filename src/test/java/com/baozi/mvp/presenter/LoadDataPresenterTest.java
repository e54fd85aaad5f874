/*
 * Uses a Presenter subclass that holds each answer until deliver() is called, so the tests can see
 * paging while a request is open. PagedModel records every page asked for and returns scripted
 * pages. Recorder logs each listener callback as a short string. With pageSize 2, a page of fewer
 * than two items marks the list as over. A failed page is retried at the same number, and a
 * refresh restarts at the view's start page.
 */
package com.baozi.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baozi.mvp.model.LoadDataModel;
import com.baozi.mvp.view.LoadMoreView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadDataPresenterTest {

    /** Serves scripted pages (a List, or a Throwable for a failing page) and records each request. */
    static class PagedModel implements LoadDataModel<Object> {
        /**
         * Page number to answer; an absent page is served as an empty list.
         */
        final Map<Integer, Object> pages = new HashMap<>();
        final List<String> requests = new ArrayList<>();

        @Override
        public Object loadModel(int page, int pageSize, boolean isRefresh) {
            // Logged as the page number, with " refresh" appended for refresh requests, for
            // example "0 refresh" or "2".
            requests.add(page + (isRefresh ? " refresh" : ""));
            // Returns Object because a scripted page may be a Throwable, which deliver() then
            // routes to an error handler.
            return pages.containsKey(page) ? pages.get(page) : Collections.emptyList();
        }
    }

    /** Keeps each answer pending until the test delivers it, as a network call would. */
    static class Presenter extends LoadDataPresenter {
        /**
         * Holds at most one answer; another request while one is pending would overwrite it, which
         * is why the tests show the presenter sends none.
         */
        Object pending;
        boolean pendingIsRefresh;

        Presenter(LoadMoreView view, LoadDataModel model) {
            super(view, model);
            // A page smaller than 2 is the last one; for example, a page holding only "e" ends the
            // list.
            pageSize = 2;
        }

        @Override
        protected void subscribeRefresh(Object result) {
            pending = result;
            pendingIsRefresh = true;
        }

        @Override
        protected void subscribeLoadMore(Object result) {
            pending = result;
            pendingIsRefresh = false;
        }

        /**
         * Hands the held answer to the presenter the way a finished network call would, choosing
         * the refresh or load-more path and the error or complete path.
         */
        void deliver() {
            Object result = pending;
            // Cleared before dispatch, so a request made from inside a callback can set a new
            // pending answer.
            pending = null;
            if (result instanceof Throwable) {
                if (pendingIsRefresh) refreshError((Throwable) result); else loadMoreError((Throwable) result);
            } else {
                if (pendingIsRefresh) refreshComplete((List) result); else loadMoreComplete((List) result);
            }
        }
    }

    static class ListView implements LoadMoreView {
        final RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        /**
         * Paging starts at 1 unless a test changes this field.
         */
        int startPage = 1;

        @Override
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        @Override
        public SwipeRefreshLayout getSwipeRefreshLayout() {
            // No swipe layout; the tests show that paging runs without one.
            return null;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int getStartPage() {
            return startPage;
        }
    }

    /** Records what it hears as short strings. */
    static class Recorder extends LoadDataPresenter.LoadCompleteListener<String> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onComplete() {
            events.add("complete");
        }

        @Override
        public boolean onLoadFinished(boolean isRefresh, boolean loadOver, @NonNull List<String> items) {
            events.add("finished " + (isRefresh ? "refresh " : "more ") + (loadOver ? "over " : "") + items);
            // Returning false lets the items go on to onDataLoaded.
            return false;
        }

        @Override
        public void onDataLoaded(boolean isRefresh, @NonNull List<String> items) {
            events.add("data " + items);
        }

        @Override
        public void onLoadError(boolean isRefresh, Throwable throwable) {
            events.add("error " + (isRefresh ? "refresh " : "more ") + throwable.getMessage());
        }
    }

    private PagedModel model;
    private ListView view;
    private Presenter presenter;
    private Recorder recorder;

    @Before
    public void setUp() {
        model = new PagedModel();
        view = new ListView();
        presenter = new Presenter(view, model);
        recorder = new Recorder();
        presenter.setLoadCompleteListener(recorder);
    }

    @Test
    public void pagesAreAskedForInOrderFromTheStartPageUntilAShortPageEndsTheList() {
        // Starting at 0 shows the first request uses the view's start page rather than a fixed 1.
        view.startPage = 0;
        model.pages.put(0, new ArrayList<>(Arrays.asList("a", "b")));
        model.pages.put(1, new ArrayList<>(Arrays.asList("c", "d")));
        model.pages.put(2, new ArrayList<>(Collections.singletonList("e")));

        presenter.refresh();
        // Sent while the refresh is still pending, so the presenter ignores it, as the next
        // assertion shows.
        presenter.loadMore();
        assertEquals("a second request waits for the first", Collections.singletonList("0 refresh"), model.requests);
        presenter.deliver();
        presenter.loadMore();
        presenter.deliver();
        presenter.loadMore();
        presenter.deliver();
        // Ignored because page 2 held one item, fewer than pageSize 2, which ended the list; no
        // page 3 is asked for.
        presenter.loadMore();

        assertEquals(Arrays.asList("0 refresh", "1", "2"), model.requests);
        assertFalse(presenter.canLoadMore());
        // Each page reports onComplete, then onLoadFinished, then onDataLoaded; "over" appears
        // only on the short last page.
        assertEquals(Arrays.asList(
                "complete", "finished refresh [a, b]", "data [a, b]",
                "complete", "finished more [c, d]", "data [c, d]",
                "complete", "finished more over [e]", "data [e]"), recorder.events);
    }

    @Test
    public void anEmptyPageEndsTheListAndARefreshStartsAgainAtTheFirstPage() {
        model.pages.put(1, new ArrayList<>(Arrays.asList("a", "b")));
        presenter.refresh();
        presenter.deliver();
        presenter.loadMore();
        presenter.deliver();
        // Page 2 came back empty, which counts as short, so this loadMore asks for nothing.
        presenter.loadMore();
        assertEquals(Arrays.asList("1 refresh", "2"), model.requests);
        assertTrue(recorder.events.contains("finished more over []"));

        // A refresh starts again at page 1 and allows loading more, so page 2 is asked for a
        // second time.
        presenter.refresh();
        presenter.deliver();
        presenter.loadMore();
        assertEquals(Arrays.asList("1 refresh", "2", "1 refresh", "2"), model.requests);
    }

    @Test
    public void aFailedPageIsReportedAndAskedForAgain() {
        model.pages.put(1, new ArrayList<>(Arrays.asList("a", "b")));
        // Page 2 fails the first time it is asked for.
        model.pages.put(2, new IOException("offline"));
        presenter.refresh();
        presenter.deliver();
        presenter.loadMore();
        presenter.deliver();
        // The presenter stays on page 2 after the failure, so the next loadMore requests 2 again
        // and gets this single item.
        model.pages.put(2, new ArrayList<>(Collections.singletonList("c")));
        presenter.loadMore();
        presenter.deliver();

        assertEquals(Arrays.asList("1 refresh", "2", "2"), model.requests);
        assertEquals(Arrays.asList(
                "complete", "finished refresh [a, b]", "data [a, b]",
                "complete", "error more offline",
                "complete", "finished more over [c]", "data [c]"), recorder.events);
    }

    @Test
    public void aNewListenerReachesThePreviousOneThroughSuperAndTrueFromOnLoadFinishedKeepsTheItemsOut() {
        // The new listener wraps the Recorder: super.onLoadFinished reaches it, so Recorder still
        // logs every event.
        presenter.setLoadCompleteListener(new LoadDataPresenter.LoadCompleteListener<String>() {
            @Override
            public boolean onLoadFinished(boolean isRefresh, boolean loadOver, @NonNull List<String> items) {
                // The item is inserted before super is called, so the Recorder's log already shows
                // "head".
                items.add(0, "head");
                // Returns true for the page holding "skip", so that page gets no onDataLoaded, as
                // the missing last "data" entry shows.
                return super.onLoadFinished(isRefresh, loadOver, items) || items.contains("skip");
            }
        });
        model.pages.put(1, new ArrayList<>(Arrays.asList("a", "b")));
        model.pages.put(2, new ArrayList<>(Arrays.asList("skip", "c")));
        presenter.refresh();
        presenter.deliver();
        presenter.loadMore();
        presenter.deliver();

        assertEquals(Arrays.asList(
                "complete", "finished refresh [head, a, b]", "data [head, a, b]",
                "complete", "finished more [head, skip, c]"), recorder.events);
    }

    @Test
    public void scrollingNearTheEndOfTheListLoadsTheNextPage() {
        RecyclerView recyclerView = view.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Twenty items give the scroll positions below a list end to be measured against.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        model.pages.put(1, new ArrayList<>(Arrays.asList("a", "b")));
        presenter.refresh();
        presenter.deliver();

        // Position 10 of 20 is not close enough to the end, so no request is made; 17, three from
        // the end, asks for page 2.
        presenter.onScrollPosition(10);
        assertEquals(Collections.singletonList("1 refresh"), model.requests);
        presenter.onScrollPosition(17);
        assertEquals(Arrays.asList("1 refresh", "2"), model.requests);
    }
}
