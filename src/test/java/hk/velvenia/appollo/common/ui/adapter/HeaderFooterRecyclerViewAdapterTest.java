/*
 * Checks the section adapter with a fixed subclass that logs each create and bind call. The test
 * drives positions the way a RecyclerView would and compares the log with the expected order.
 * Notifications are checked through a registered observer that records each range notice as text.
 * The same observer serves the test of the paged list adapter, which hides its footer and then
 * adds a page.
 */
package hk.velvenia.appollo.common.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderFooterRecyclerViewAdapterTest {

    /** Two headers, three content items (types 0, 1, 0) and one footer; records what it is asked. */
    static class Sections extends HeaderFooterRecyclerViewAdapter {
        /**
         * Kept in call order, and both tests compare it with an exact list.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getHeaderCount() {
            return 2;
        }

        @Override
        protected int getContentCount() {
            return 3;
        }

        @Override
        protected int getFooterCount() {
            return 1;
        }

        @Override
        protected int getContentItemType(int position) {
            // Content items 0, 1 and 2 get types 0, 1 and 0, so decoding a second content type is
            // exercised.
            return position % 2;
        }

        @Override
        protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
            return holder("header type " + viewType);
        }

        @Override
        protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
            return holder("content type " + viewType);
        }

        @Override
        protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
            return holder("footer type " + viewType);
        }

        @Override
        protected void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            calls.add("bind header " + position);
        }

        @Override
        protected void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
            calls.add("bind content " + position);
        }

        @Override
        protected void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
            calls.add("bind footer " + position);
        }

        private RecyclerView.ViewHolder holder(String call) {
            calls.add(call);
            // ViewHolder is abstract, hence the empty subclass. A bare view is enough because
            // binding only logs.
            return new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
            };
        }
    }

    @Test
    public void adapterPositionsMapToTheSectionsInOrderWithTheirOwnTypes() {
        Sections adapter = new Sections();
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Two headers, three items and one footer make six rows.
        assertEquals(6, adapter.getItemCount());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Creating from each position's type checks the round trip: position 3 is content item
            // 1, encoded as 1001 and decoded back to content type 1.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
        }
        assertEquals(List.of(
                "header type 0", "bind header 0",
                "header type 0", "bind header 1",
                "content type 0", "bind content 0",
                "content type 1", "bind content 1",
                "content type 0", "bind content 2",
                "footer type 0", "bind footer 0"), adapter.calls);
    }

    /** The notices the adapter gives from now on, one line each. */
    private static List<String> changesOf(RecyclerView.Adapter<?> adapter) {
        List<String> changes = new ArrayList<>();
        // Notices reach the observer as they are sent, so the list holds them in order. The list
        // is returned live and read after the calls.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("removed " + positionStart + "+" + itemCount);
            }
        });
        return changes;
    }

    @Test
    public void sectionNotificationsReachTheAdapterPositionsOfTheirSection() {
        Sections adapter = new Sections();
        List<String> changes = changesOf(adapter);
        adapter.notifyHeaderChanged(1);
        adapter.notifyHeaderRemoved(0);
        adapter.notifyContentRangeInserted(1, 2);
        adapter.notifyFooterInserted(0);
        adapter.notifyFooterChanged(0);
        // Header positions pass through unchanged. Content item 1 lands after two headers, at 3.
        // Footer 0 lands after two headers and three items, at 5.
        assertEquals(List.of("changed 1+1", "removed 0+1", "inserted 3+2", "inserted 5+1", "changed 5+1"), changes);
    }

    /** A list of two that takes a further page and then loses its footer: both notices name the rows at the end. */
    @Test
    public void hybridAdapterAppendsPagesAtTheEndAndRemovesItsFooter() {
        // A stub item adapter, since this test only counts rows and notices and never creates or
        // binds.
        HybridAdapter<String> adapter = new HybridAdapter<String>(RuntimeEnvironment.getApplication(), null) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.addData(new ArrayList<>(List.of("a", "b")));
        adapter.showFooter();
        // Registered after the setup, so the notices from adding data and showing the footer are
        // not recorded.
        List<String> changes = changesOf(adapter);
        adapter.hideFooter();
        adapter.addData(List.of("c", "d", "e"));
        // Before hideFooter, the footer sat at position 2, behind a and b. The three new items
        // then start at 2, and with no footer the count is 5.
        assertEquals(List.of("removed 2+1", "inserted 2+3"), changes);
        assertEquals(5, adapter.getItemCount());
    }
}
