/*
 * Bottom-anchored popup that shares one link to Twitter, Facebook or Google+. The constructor
 * inflates the layout, binds the three share rows through ButterKnife, and sets the size, focus,
 * outside-touch dismissal and animation. Each click handler builds a share request from shareUrl
 * and then dismisses the popup. Callers can replace the link with setShareUrl before a click. The
 * Facebook option does nothing until setShareDialog supplies a dialog.
 */
package hk.velvenia.appollo.ui.popupwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import hk.velvenia.appollo.R;

public class SharePopupWindow extends PopupWindow {

    /**
     * This link is shared until setShareUrl replaces it.
     */
    private String shareUrl = "https://www.shop.example";

    @BindView(R.id.ll_share_window)
    LinearLayout llShareWindow;
    private ShareDialog shareDialog;

    private Context context;

    public SharePopupWindow(Context context) {
        super(context);
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        ButterKnife.bind(this, view);

        this.setContentView(view);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // A non-null background drawable is set together with setOutsideTouchable so that touches
        // outside the window close it.
        setBackgroundDrawable(new BitmapDrawable());

        setAnimationStyle(R.style.AnimBottom);

        // Taps above the share panel count as outside taps: on ACTION_UP, a y smaller than
        // llShareWindow's top dismisses the popup. Returning true consumes every touch event on
        // the content view.
        view.setOnTouchListener((v, event) -> {
            int height = llShareWindow.getTop();

            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }

            return true;
        });
    }

    @OnClick(R.id.ll_twitter_share)
    public void twitterShare(View view) {
        new TweetComposer.Builder(context)
                .text(shareUrl)
                .show();
        dismiss();
    }

    @OnClick(R.id.ll_facebook_share)
    public void facebookShare(View view) {
        // If no dialog has been set, or the SDK reports that it cannot show link content, the
        // click does nothing and the popup stays open.
        if (shareDialog != null && ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl))
                    .build();

            shareDialog.show(linkContent);

            dismiss();
        }
    }

    @OnClick(R.id.ll_google_share)
    public void googleShare(View view) {
        Intent shareIntent = new PlusShare.Builder(context)
                .setType("text/plain")
                .setContentUrl(Uri.parse(shareUrl))
                .getIntent();

        context.startActivity(shareIntent);

        dismiss();
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareDialog(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
}
