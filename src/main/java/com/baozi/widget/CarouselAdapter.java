/*
 * An adapter that turns a list into an endless, auto-advancing carousel. With more than one item
 * it reports Integer.MAX_VALUE rows and maps each adapter position back onto the data with modulo.
 * It starts near the middle, so the user can scroll either way; zero or one item is shown as-is.
 * Attaching it to a RecyclerView, which must use a LinearLayoutManager, adds page snapping and
 * pauses auto-scroll while the list is touched. It also starts or stops a three-second RxJava
 * timer as the list enters or leaves the window.
 */
package com.baozi.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.manager.ItemManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class CarouselAdapter<T> extends BaseRecyclerAdapter {
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Integer.MAX_VALUE / 2 = 1073741823, so there are about a billion rows on either side of the
     * start.
     */
    private int currentPosition = Integer.MAX_VALUE / 2;
    private int previousPosition;
    private RecyclerView recyclerView;
    /**
     * Guards against starting a second timer and records whether one is running, for the
     * attach-state listener.
     */
    private boolean scrolling;

    public CarouselAdapter() {
        super();
        getItemManager().setCheckItemInterface(new ItemManager.CheckItemInterface() {
            @Override
            public int toDataPosition(int position) {
                int size = getData().size();
                // Wraps adapter positions onto the data, for example row 12 with 5 items gives
                // item 2; an empty list is passed through, which avoids a modulo by zero.
                return size > 0 ? position % size : position;
            }

            @Override
            public int toAdapterPosition(int position) {
                return position;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((ViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

        final LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(currentPosition, 0);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Always returns false so the touches still reach the list; DOWN and MOVE pause
                // the timer, while UP and CANCEL restart it.
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!scrolling) {
                    startAutoScroll();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (scrolling) {
                    stopAutoScroll();
                }
            }
        });

        // Snapping makes a manual fling settle on one whole page, matching the page-at-a-time
        // auto-scroll.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public void bindItemView(@NonNull ViewHolder holder, int position) {
        // For example, with 3 items, adapter row 7 binds data item 1.
        position = position % getData().size();
        // 自定view绑定

        convert(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        // Zero or one item does not loop, so a single item cannot be scrolled endlessly.
        return getData().size() <= 1 ? getData().size() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        int size = getData().size();
        position = size > 0 ? position % size : position;
        return getItemLayout(position);
    }

    public synchronized void startAutoScroll() {
        if (getItemCount() > 0 && !scrolling) {
            scrolling = true;
            // Ticks every three seconds on the computation scheduler and are observed on the main
            // thread, where the layout manager may be touched.
            Disposable disposable = Observable.interval(3L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(l -> {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) CarouselAdapter.this.recyclerView.getLayoutManager();
                        // Resets to the middle if the position has run up to the last row.
                        if (currentPosition == Integer.MAX_VALUE) {
                            currentPosition = Integer.MAX_VALUE / 2;
                        }

                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position == 0) {
                            // Jumps back to the middle row aligned to the list size, plus one:
                            // with 3 items, 1073741823 % 3 is 0, so the result is 1073741824,
                            // which is data item 1.
                            currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % getData().size() + 1;
                        } else {
                            previousPosition = currentPosition;
                            // Otherwise the next page is one past the first visible row.
                            currentPosition = position + 1;
                        }

                        // Jumps to the row without a smooth-scroll animation.
                        layoutManager.scrollToPositionWithOffset(currentPosition, 0);
                    });

            disposables.add(disposable);
        }
    }

    synchronized private void stopAutoScroll() {
        scrolling = false;
        // clear() disposes the running timer but, unlike dispose(), leaves the container usable
        // for the next startAutoScroll.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }
}
