/*
 * A dialog pinned to the bottom of the screen that lists a share button for each configured
 * platform and shares a URL. The URL comes from the "url" argument, or from setShareUrl if that is
 * called before the view is built. initView gives each ShareView the URL, plus the Facebook
 * CallbackManager for Facebook's button, and registers this fragment as the result callback. Any
 * success, failure or cancel closes the dialog. Activity results are forwarded to the
 * CallbackManager, so Facebook can report its outcome.
 */
package com.baozi.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.BaseDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baozi.frame.R;
import com.facebook.CallbackManager;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;
import com.talratra.third.platform.PlatformManager;
import com.talratra.third.platform.ui.share.ShareView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareDialogFragment extends BaseDialogFragment implements PlatformCallback {

    private LinearLayout shareContainer;
    /**
     * Created with the fragment, so it already exists when a Facebook share returns through
     * onActivityResult.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    private String shareUrl;

    public static ShareDialogFragment newInstance() {
        return new ShareDialogFragment();
    }

    public static ShareDialogFragment newInstance(Bundle bundle) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public ShareDialogFragment() {
        setWindowAnimationsStyle(R.style.AnimBottom);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_share_dialog;
    }

    @Override
    protected void initView(View rootView) {
        // Runs before the views are filled, so the URL is known when the params are built; it
        // overrides setShareUrl only when the "url" key is present.
        loadUrlArgument();
        shareContainer = (LinearLayout) rootView.findViewById(R.id.ll_share_content);

        List<ShareView> shareViews = PlatformManager.getInstance().getShareViews(getContext(), this);
        for (ShareView shareView : shareViews) {
            // Each view gets a fresh map, so only the Facebook view receives the callback manager.
            Map<PlatformConfig.Media, Object> map = new HashMap<>();
            if (shareView.getPlatformType() == PlatformConfig.Type.FACEBOOK) {
                map.put(PlatformConfig.Media.CALLBACK, callbackManager);
            }
            map.put(PlatformConfig.Media.URL, shareUrl);
            shareView.setShareParam(map);
            shareContainer.addView(shareView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, after super.onStart() has shown the dialog, so the width, height and
        // gravity reach its window.
        configureDialog();
    }

    private void loadUrlArgument() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("url")) {
            shareUrl = bundle.getString("url");
        }
    }

    private void configureDialog() {
        // Full screen width with content height, anchored to the bottom edge.
        setDialogWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void onSuccess(PlatformConfig.Type type, PlatformConfig.Action action) {
        // Only Facebook's success shows a toast; every platform then closes the dialog.
        if(type == PlatformConfig.Type.FACEBOOK){
            Toast.makeText(mAppContext, mAppContext.getResources().getString(R.string.txt_success), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    @Override
    public void onFailure(PlatformConfig.Type type, PlatformConfig.Action action) {
        dismiss();
    }

    @Override
    public void onCancel(PlatformConfig.Type type, PlatformConfig.Action action) {
        dismiss();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Without this forwarding, the Facebook SDK would never learn the share result, and
            // its callback would not fire.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
