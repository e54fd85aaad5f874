/*
 * Checks that a holder built on BaseMvpHolder gives its OnItemClickListener the item it was last
 * bound with when its row is clicked. It holds whether the item came through the positional
 * bindData or the one-argument form. The test holder makes itself the row's click listener in
 * init, so performClick on itemView reaches the base class, which calls the listener passed to the
 * constructor.
 */
package hk.velvenia.appollo.common.mvp.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import hk.velvenia.appollo.common.ui.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseMvpHolderTest {

    /** A row holder as the app's holders are written: bindData at a position, the row clickable. */
    static class NameHolder extends BaseMvpHolder<String> {
        NameHolder(View itemView, OnItemClickListener<String> listener) {
            super(itemView, listener);
        }

        @Override
        public void bindData(int position, String name) {
            super.bindData(position, name);
        }

        @Override
        protected void init() {
            // Passing this compiles only because the base holder is itself a click listener.
            // Without this line, performClick reaches nothing and the list stays empty.
            itemView.setOnClickListener(this);
        }
    }

    @Test
    public void aClickReportsTheItemLastBoundWithOrWithoutItsPosition() {
        List<String> clicked = new ArrayList<>();
        NameHolder holder = new NameHolder(new View(RuntimeEnvironment.getApplication()),
                (view, item, args) -> clicked.add(item));

        holder.bindData(3, "Green tea");
        holder.itemView.performClick();
        // The rebind without a position must replace the stored item, so the second click reports
        // Black tea and not Green tea.
        holder.bindData("Black tea");
        holder.itemView.performClick();

        assertEquals(Arrays.asList("Green tea", "Black tea"), clicked);
    }
}
