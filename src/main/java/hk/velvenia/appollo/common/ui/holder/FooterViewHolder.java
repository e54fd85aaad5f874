/*
 * Holds the load-more footer row and switches it between four looks chosen by an int state. These
 * are a loading message with its indicator, an end-of-list message, and two blank rows that differ
 * only by a transparent or white background. HybridAdapter passes its footerStyle here on every
 * bind.
 */
package hk.velvenia.appollo.common.ui.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talratra.library.resource.R;

/**
 * The type Footer view holder.
 */
public class FooterViewHolder extends RecyclerView.ViewHolder {
    /**
     * The constant STATE_LOADING.
     */
    public static final int STATE_LOADING = 0;
    /**
     * The constant STATE_END.
     */
    public static final int STATE_END = 1;


    /**
     * The constant STATE_BLANK.
     */
    public static final int STATE_BLANK = 2;

    /**
     * Like STATE_BLANK but on a white background.
     */
    public static final int STATE_BLANK_WHITE = 3;

    private LinearLayout loadingLayout;
    private TextView loadingText;
    private View loadingView;

    /**
     * Instantiates a new Footer view holder.
     *
     * @param itemView the item view
     */
    public FooterViewHolder(View itemView) {
        super(itemView);
        loadingLayout = (LinearLayout) itemView.findViewById(R.id.ll_loading_more);
        loadingText = (TextView) itemView.findViewById(R.id.tv_loading_more);
        loadingView = itemView.findViewById(R.id.v_loading_more);
    }

    /**
     * Show state.
     *
     * @param state the state
     */
    public void showState(int state) {
        // A value other than the four constants leaves the views as they were last shown.
        switch (state) {
            case STATE_LOADING:
                loadingText.setText(R.string.loading_more);
                loadingView.setVisibility(View.VISIBLE);
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case STATE_END:
                loadingText.setText(R.string.recycler_end);
                loadingView.setVisibility(View.GONE);
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                break;

            case STATE_BLANK:
                loadingText.setText("");
                // Keeps one line of height, so the blank footer still takes up space with no text.
                loadingText.setMinLines(1);
                loadingView.setVisibility(View.GONE);
                loadingLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case STATE_BLANK_WHITE:
                loadingText.setText("");
                loadingText.setMinLines(1);
                loadingView.setVisibility(View.GONE);
                loadingLayout.setBackgroundColor(Color.WHITE);
                break;

        }
    }

}
