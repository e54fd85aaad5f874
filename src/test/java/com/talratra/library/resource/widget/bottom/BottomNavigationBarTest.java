/*
 * Builds a three-tab bottom bar (Home, Cart, Account) before each test and checks two behaviours.
 * One is the sequence of listener calls that selections and clicks produce. The other is how the
 * two badge kinds show and hide. The listener appends to calls, so each test can compare the exact
 * order. Tabs and badges are reached by position in the bar's view tree, so the tests depend on
 * the tab views sitting in the bar's first child and each badge being the second child of its tab.
 */
package com.talratra.library.resource.widget.bottom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen's tab bar: which listener calls a selection makes, and the tab badges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomNavigationBarTest {

    /**
     * Each listener callback appends one entry here, so the order of calls can be asserted.
     */
    private final List<String> calls = new ArrayList<>();
    private BottomNavigationBar bar;
    private BadgeItem cartBadge;
    private BadgeItem accountBadge;

    @Before
    public void buildBar() {
        bar = new BottomNavigationBar(RuntimeEnvironment.getApplication());
        // The cart badge keeps showing when its tab is selected, while the account dot badge is
        // set to hide on selection.
        cartBadge = new BadgeItem().setTextColorResource(android.R.color.white)
                .setBackgroundColorResource(android.R.color.holo_red_light).setHideOnSelect(false);
        accountBadge = new DotBadgeItem().setBackgroundColorResource(android.R.color.holo_red_light)
                .setHideOnSelect(true);
        bar.setMode(BottomNavigationBar.MODE_FIXED);
        bar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        bar.addItem(item("Home"))
                .addItem(item("Cart").setBadgeItem(cartBadge))
                .addItem(item("Account").setBadgeItem(accountBadge))
                .setFirstSelectedPosition(0)
                .initialise();
        // The listener is attached only after initialise, so any selection initialise makes cannot
        // show up in calls.
        bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                calls.add("selected " + position);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
    }

    /**
     * Every tab uses the same icons and active colour, so tabs differ only by title and badge.
     */
    private static BottomNavigationItem item(String title) {
        return new BottomNavigationItem(android.R.drawable.star_on, title)
                .setActiveColorResource(android.R.color.holo_orange_light)
                .setInactiveIconResource(android.R.drawable.star_off);
    }

    private FrameLayout tab(int position) {
        // The bar's first child holds the tab views in the order they were added.
        return (FrameLayout) ((ViewGroup) bar.getChildAt(0)).getChildAt(position);
    }

    private TextView badgeView(int position) {
        // The badge is the tab's second child. The cast assumes it is a TextView for both badge
        // kinds.
        return (TextView) tab(position).getChildAt(1);
    }

    @Test
    public void selectionTellsTheListenerWhichTabsWereLeftSelectedAndTappedAgain() {
        // initialise selects the first tab without telling anyone
        assertTrue(calls.isEmpty());
        assertEquals(0, bar.getCurrentSelectedPosition());

        // selectTab always reports the selection, also of the tab already selected
        bar.selectTab(0);
        // Position 3 is outside the three tabs and adds no entry to calls.
        bar.selectTab(3);
        // The first click moves the selection from 0 to 1 ("unselected 0", "selected 1"). The
        // second click on the same tab only reports "reselected 1".
        tab(1).performClick();
        tab(1).performClick();
        bar.selectTab(2);

        assertEquals(Arrays.asList("selected 0", "unselected 0", "selected 1", "reselected 1",
                "unselected 1", "selected 2"), calls);
        assertEquals(2, bar.getCurrentSelectedPosition());
        assertTrue(tab(2).isSelected());
        assertTrue(!tab(0).isSelected());
    }

    @Test
    public void textBadgeShowsItsCountAndStaysOutOfSightWithoutOne() {
        TextView view = badgeView(1);
        // A text badge stays GONE until it is given text and shown.
        assertEquals(View.GONE, view.getVisibility());

        cartBadge.setText("3").show();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("3", view.getText().toString());

        // hide-on-select is off for the cart badge
        bar.selectTab(1);
        assertEquals(View.VISIBLE, view.getVisibility());

        cartBadge.hide();
        assertTrue(cartBadge.isHidden());
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void dotBadgeSwitchesBetweenDotAndTextAndHidesWhenItsTabIsSelected() {
        TextView view = badgeView(2);
        // The expected dot width is 8dp converted to pixels and rounded.
        int dotSize = Math.round(view.getResources().getDisplayMetrics().density * 8);

        accountBadge.showDot();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("", view.getText().toString());
        assertEquals(dotSize, view.getLayoutParams().width);

        // Hiding the text while the dot is shown leaves the badge visible.
        accountBadge.hideText();
        assertEquals(View.VISIBLE, view.getVisibility());

        accountBadge.setText("NEW").showText();
        assertEquals("NEW", view.getText().toString());
        // Showing text switches the width from the fixed dot size to WRAP_CONTENT.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, view.getLayoutParams().width);
        // Hiding the dot while text is shown likewise keeps the badge visible.
        accountBadge.hideDot();
        assertEquals(View.VISIBLE, view.getVisibility());

        // Selecting the account tab hides its hide-on-select badge, both in the badge's state and
        // on the view.
        bar.selectTab(2);
        assertTrue(accountBadge.isHidden());
        assertEquals(View.GONE, view.getVisibility());
    }
}
