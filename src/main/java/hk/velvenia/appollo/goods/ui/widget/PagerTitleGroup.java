/*
 * A LinearLayout that serves as one title in a pager indicator and passes scroll progress on to
 * the child views inside it that are pager titles themselves. Its content bounds are simply its
 * own left, top, right and bottom. The list of child titles is filled during layout passes whose
 * bounds changed. Until such a pass, onEnter and onLeave reach no child. Selection and deselection
 * callbacks do nothing here.
 */
package hk.velvenia.appollo.goods.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PagerTitleGroup extends LinearLayout implements  IMeasurablePagerTitleView{
    /**
     * Child views that implement the title interface. Layout adds to it; onEnter and onLeave read
     * it. It is never cleared.
     */
    private ArrayList<IMeasurablePagerTitleView> titleViews;
    public PagerTitleGroup(Context context) {
        super(context);
        titleViews = new ArrayList<>();
    }

    public PagerTitleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleViews = new ArrayList<>();
    }

    public PagerTitleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleViews = new ArrayList<>();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PagerTitleGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        titleViews = new ArrayList<>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are scanned again only when this group's bounds changed. A layout that keeps
        // the same frame adds no newly attached children.
        if(changed){
            collectTitleViews();
        }
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        //no use
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        //no use
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        for(IMeasurablePagerTitleView view:titleViews){
            view.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        for(IMeasurablePagerTitleView view:titleViews){
            view.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    /**
     * Walks the direct children only. A title nested deeper inside a child is not found.
     */
    private void collectTitleViews(){
        int titleCount = getChildCount();
        for (int i=0;i<titleCount;i++){
            View view = getChildAt(i);
            // The contains check keeps repeated layout passes from adding the same child twice.
            if(view instanceof IMeasurablePagerTitleView && !titleViews.contains(view)){
                titleViews.add((IMeasurablePagerTitleView) view);
            }
        }
    }
}
