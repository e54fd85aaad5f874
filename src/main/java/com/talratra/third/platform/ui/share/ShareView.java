/*
 * One clickable share item in a row. It inflates a shared item layout, picks its icon and label by
 * its concrete subclass, sizes the icon from the screen width, and on click asks the platform
 * facade to share the stored parameters on the subclass's platform. Parameters come from
 * setShareParam, so a click before that call passes null parameters.
 */
package com.talratra.third.platform.ui.share;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talratra.library.resource.R;
import com.talratra.third.platform.PlatformCallback;
import com.talratra.third.platform.PlatformConfig;
import com.talratra.third.platform.PlatformManager;
import com.talratra.third.platform.PlatformUtil;

import java.util.Map;

public abstract class ShareView extends LinearLayout implements View.OnClickListener {

    protected PlatformCallback callback;
    private ImageView icon;
    private Map<PlatformConfig.Media, Object> shareParams;

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_share_item, this, true);
        // Width 0 with weight 2 lets a horizontal LinearLayout parent split its width by weight,
        // so three sibling items of weight 2 each get one third.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 2f);
        setLayoutParams(params);
        // initViews must run before adjustIconSize, because adjustIconSize reads the icon field
        // that initViews sets.
        initViews();
        adjustIconSize();
    }

    private void initViews() {
        icon = findViewById(R.id.iv_share);
        TextView action = findViewById(R.id.tv_share);
        // This runs inside the base constructor, so the subclass is found with instanceof; a
        // subclass not listed here keeps the layout's default icon and text.
        if (this instanceof FacebookShareView) {
            icon.setImageResource(R.mipmap.facebook);
            action.setText(R.string.facebook);
        } else if (this instanceof GoogleShareView) {
            icon.setImageResource(R.mipmap.google_plus);
            action.setText(R.string.login_google_plus);
        } else if (this instanceof TwitterShareView) {
            icon.setImageResource(R.mipmap.twitter);
            action.setText(R.string.twitter);
        }
        setOnClickListener(this);
    }

    private void adjustIconSize() {
        // The icon side is one seventh of the screen width, using integer division; for example,
        // 1080 px gives 154 px.
        int length = PlatformUtil.getScreenWidth(getContext()) / 7;
        // The cast expects the icon's parent in the inflated layout to be a FrameLayout; any other
        // parent type makes it throw ClassCastException.
        FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
        iconLayoutParams.width = length;
        iconLayoutParams.height = length;
        icon.setLayoutParams(iconLayoutParams);
    }

    public void setShareParam(Map<PlatformConfig.Media, Object> shareParams) {
        this.shareParams = shareParams;
    }

    @Override
    public void onClick(View v) {
        // getInstance is the inherited static accessor, so every item shares one facade; callback
        // is whatever the subclass constructor stored.
        PlatformManager.getInstance().share(getContext(), shareParams, getPlatformType(), callback);
    }

    public abstract PlatformConfig.Type getPlatformType();

}
