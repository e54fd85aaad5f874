/*
 * A full-width popup that appears at the top of the screen, lets the user choose between two
 * review orders, and dims the host activity while it is open. The constructor inflates the layout,
 * configures the popup and wires the clickable views to this object. show() marks the current
 * choice and dims the activity. A choice is reported through SortCallBack as 1 or 2, and the popup
 * then closes through the overridden dismiss(), which restores full brightness.
 */
package hk.velvenia.appollo.review.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.velvenia.appollo.order.R;

public class ReviewSortWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final SortCallBack callBack;
    private RelativeLayout sortByPositiveLayout;
    private RelativeLayout sortByTimeLayout;
    private TextView sortLabel;

    /**
     * onBack fires only for the back control; the end control closes the popup without calling
     * either method.
     */
    public interface SortCallBack {

        void onBack();

        // sortBy: 1 = by positive rating, 2 = by time
        void onSortSelected(int sortBy);

    }

    public ReviewSortWindow(Context context, SortCallBack callBack) {
        super(context);
        this.context = context;
        this.callBack = callBack;

        // Inflated with a null parent, so the root's XML layout params are not applied; the width
        // and height set in setupPopup decide the popup's size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_toolbar_sort, null);
        setContentView(contentView);

        setupPopup();
        bindViews(contentView);
    }

    private void setupPopup() {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.AnimTop);
        // Outside-touchable plus focusable lets a tap outside or the back key close the popup.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void bindViews(View view) {
        Toolbar toolbar = view.findViewById(R.id.tb_title);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        toolbar.setContentInsetsAbsolute(0, 0);
        tvTitle.setText(R.string.reviews);
        tvTitle.setVisibility(View.VISIBLE);

        sortByPositiveLayout = view.findViewById(R.id.rl_review_sort_by_positive);
        sortByTimeLayout = view.findViewById(R.id.rl_review_sort_by_time);
        sortLabel = view.findViewById(R.id.tv_sort);

        view.findViewById(R.id.ll_back).setOnClickListener(this);
        view.findViewById(R.id.llEnd).setOnClickListener(this);
        sortByPositiveLayout.setOnClickListener(this);
        sortByTimeLayout.setOnClickListener(this);
    }

    /**
     * The isShowing guard stops a second show from stacking another popup or re-dimming; 0.7
     * leaves the activity window 70% opaque with a dim behind it.
     */
    public void show(View anchor, int lastSelect) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.TOP, 0, 0);
            updateSortState(lastSelect);
            dimBackground(0.7f);
        }
    }

    /**
     * The context must be an Activity, or the casts throw ClassCastException. The same value
     * drives both the dim amount and the window alpha. Only an exact 1.0, as dismiss() passes,
     * clears the dim flag.
     */
    private void dimBackground(float brightness) {
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.dimAmount = brightness;
        layoutParams.alpha = brightness;
        Window window = ((Activity) context).getWindow();
        if (brightness == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * Only 2 counts as the time order: lastSelect 2 selects the time row and shows the time label,
     * while 1, 0 or any other value selects the positive row.
     */
    private void updateSortState(int lastSelect) {
        boolean isTimeSort = lastSelect == 2;
        sortByPositiveLayout.setSelected(!isTimeSort);
        sortByTimeLayout.setSelected(isTimeSort);
        sortLabel.setText(isTimeSort ? context.getString(R.string.review_sort_time)
                : context.getString(R.string.review_sort_positive));
    }

    /**
     * The sort rows report the choice before dismissing, whereas back dismisses first and then
     * calls onBack; ids not listed here are ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_back) {
            dismiss();
            if (callBack != null) {
                callBack.onBack();
            }
        } else if (i == R.id.rl_review_sort_by_time) {
            if (callBack != null) {
                callBack.onSortSelected(2);
            }
            dismiss();

        } else if (i == R.id.rl_review_sort_by_positive) {
            if (callBack != null) {
                callBack.onSortSelected(1);
            }
            dismiss();

        } else if (i == R.id.llEnd) {
            dismiss();

        }
    }

    @Override
    public void dismiss() {
        // Brightness is restored before the popup goes away, so closing through this method never
        // leaves the activity dimmed.
        dimBackground(1f);
        super.dismiss();
    }

}
