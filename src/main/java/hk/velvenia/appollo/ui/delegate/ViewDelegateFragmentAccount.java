/*
 * Delegate that builds and updates the account tab's view for AccountFragment. initWidget
 * registers the header's offset listener and draws the header from the stored sign-in state; taps
 * on the avatar and on the sign-in link go to onClick. Avatar changes flow through one
 * PhotoTransaction: onClick opens its picker, activity results reaching the delegate go to it, and
 * the picked image's bytes go to AccountPresenter.uploadIcon. The share dialog and the photo
 * transaction are created on first use and then kept.
 */
package hk.velvenia.appollo.ui.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldevo.imageloder.ImageLoaderUtil;
import com.baozi.application.MVPApplication;
import com.baozi.common.AppInfoUtils;
import com.baozi.widget.ShareDialogFragment;
import com.talratra.library.resource.constant.Constants;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateRecyclerView;
import hk.velvenia.appollo.contract.AccountContract;
import hk.velvenia.appollo.presenter.AccountPresenter;
import hk.velvenia.appollo.ui.activity.register.LoginActivity;
import hk.velvenia.appollo.ui.fragment.AccountFragment;
import hk.velvenia.appollo.ui.support.PhotoTransaction;

/**
 * View delegate of the account tab (AccountFragment): a collapsing header with the avatar and the
 * user's name, or a sign-in link for a guest, above the list of account entries. Tapping a
 * signed-in avatar picks a new one, which the presenter uploads.
 */
@Keep
public class ViewDelegateFragmentAccount extends ViewDelegateRecyclerView<AccountFragment, AccountBean>
        implements AccountContract.View {

    /**
     * Built on the first getSharedDialog call, so the URL read then stays fixed for the delegate's
     * life.
     */
    private ShareDialogFragment shareDialog;
    private PhotoTransaction photoTransaction;

    protected ViewDelegateFragmentAccount(AccountFragment uiView) {
        super(uiView);
    }

    @Override
    public int generateLayoutResId() {
        return R.layout.fragment_account;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        AppBarLayout header = findView(R.id.abl_account_header);
        header.addOnOffsetChangedListener(this);
        // Draws the header once at setup; a later change of sign-in state needs another
        // updateWidget call.
        updateWidget();
    }

    @Override
    public void setListener() {
        super.setListener();
        // The avatar and the sign-in link both lead to onClick.
        setOnClickListener(this, R.id.iv_account_head, R.id.tv_account_login);
    }

    /**
     * Shows the header for the stored sign-in state.
     */
    @Override
    public void updateWidget() {
        // The name and the sign-in link are mutually exclusive: a signed-in user sees the name, a
        // guest sees the link.
        boolean loggedIn = AppInfoUtils.isLoggedIn();
        TextView name = findTextView(R.id.tv_account_user_name);
        name.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        findView(R.id.tv_account_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        ImageView head = findImageView(R.id.iv_account_head);
        if (loggedIn) {
            String displayName = AppInfoUtils.getDisplayName();
            // An empty stored name falls back to the welcome string.
            name.setText(TextUtils.isEmpty(displayName) ? getString(R.string.txt_welcome) : displayName);
            // The stored head URL defaults to empty, in which case updateUserIcon leaves the
            // current image.
            updateUserIcon(MVPApplication.getString(Constants.HEAD, ""));
        } else {
            // A guest always gets the default head, replacing any avatar loaded earlier.
            head.setImageResource(R.mipmap.ic_user_head);
        }
    }

    @Override
    public void updateUserIcon(String headUrl) {
        // An empty URL is ignored rather than clearing the image.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoaderUtil.getInstance().loadImage(headUrl, findImageView(R.id.iv_account_head));
        }
    }

    /**
     * Shares the app's link; the server's share_url when the app has one, else its store page.
     */
    @Override
    public ShareDialogFragment getSharedDialog() {
        if (shareDialog == null) {
            String url = MVPApplication.getString(Constants.SHARE_URL, "");
            // Without a stored share URL, the store page address is built from this app's package
            // name.
            if (TextUtils.isEmpty(url)) {
                url = "https://play.google.com/store/apps/details?id=" + getUIView().getContext().getPackageName();
            }
            Bundle arguments = new Bundle();
            arguments.putString(Constants.URL, url);
            shareDialog = ShareDialogFragment.newInstance(arguments);
        }
        return shareDialog;
    }

    @Override
    public PhotoTransaction getPhotoTransaction() {
        if (photoTransaction == null) {
            // The anonymous subclass sends the picked image's bytes to the fragment's presenter,
            // which must be an AccountPresenter, or the cast throws.
            photoTransaction = new PhotoTransaction(getUIView()) {
                @Override
                public void onImageBytes(byte[] bytes) {
                    ((AccountPresenter) getUIView().getTypedPresenter()).uploadIcon(bytes);
                }
            };
        }
        return photoTransaction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result reaching the delegate is passed on, creating the photo transaction
        // if needed.
        getPhotoTransaction().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A tap on the avatar while signed out is treated like a tap on the sign-in link and opens
        // the login screen.
        if (v.getId() == R.id.iv_account_head && AppInfoUtils.isLoggedIn()) {
            getPhotoTransaction().showPickerDialog();
        } else {
            getUIView().openActivity(LoginActivity.class);
        }
    }

    /**
     * Fades the header out as it collapses: 1 fully open, 0 fully closed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        // A zero scroll range keeps the header fully visible and avoids dividing by zero. With
        // range 200, an offset of -50 gives alpha 0.75 and -200 gives 0.
        float alpha = range == 0 ? 1f : 1f - Math.abs(verticalOffset) / (float) range;
        findView(R.id.ll_account_header).setAlpha(alpha);
    }

    @Override
    protected boolean isRefreshAble() {
        // Returns false, so the base delegate treats this list as not refreshable.
        return false;
    }
}
