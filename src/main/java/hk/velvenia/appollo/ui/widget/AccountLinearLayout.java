/*
 * A list row that shows an icon and a label read from XML attributes, plus a dot badge or a text
 * badge driven by a BasicMessage. initView runs from the constructor and inflates the children, so
 * the badge fields exist before bindMessage is called. bindMessage picks which badge to show. A
 * click first calls the optional listener. For a shown, online message of mode type 1, the click
 * then hides the badge, marks the message as not shown and saves it through MessageDBManager.
 */
package hk.velvenia.appollo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.widget.bottom.BadgeItem;

import hk.velvenia.appollo.R;

public class AccountLinearLayout extends LinearLayout {
    private Drawable icon;
    private String text;

    private ImageView dotBadge;
    private BadgeItem badgeItem;

    /**
     * Last non-null message given to bindMessage; binding null hides the badges but keeps this
     * reference, so a later click can still act on it.
     */
    private BasicMessage message;
    private String tag = "AccountLinearLayout";
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public AccountLinearLayout(Context context, @Nullable AttributeSet attrs, int deftStyleAttr) {
        super(context, attrs, deftStyleAttr);
        // getString(1) and getDrawable(0) are positions within the R.styleable.AccountLinearLayout
        // array, so they depend on the order of the attributes declared there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AccountLinearLayout);
        text = typedArray.getString(1);
        icon = typedArray.getDrawable(0);
        typedArray.recycle();
        initView(context);
    }

    /**
     * Chains through the two-argument constructor to the three-argument one with defStyleAttr 0,
     * so every constructor reads attributes and inflates the children.
     */
    public AccountLinearLayout(Context context) {
        this(context, null);
    }

    public AccountLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void initView(Context context) {
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.account_custom_item_layout, this, true);
        ImageView imageView = (ImageView) findViewById(R.id.iv_account_center_item);
        // A missing icon or empty text leaves whatever the inflated layout already shows.
        if (icon != null) {
            imageView.setImageDrawable(icon);
        }
        TextView textView = (TextView) findViewById(R.id.tv_account_center_item);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }

        dotBadge = (ImageView) findViewById(R.id.iv_dot_badge);
        TextView textBadge = (TextView) findViewById(R.id.tv_text_badge);
        badgeItem = new BadgeItem()
                .setTextView(textBadge)
                .setTextColorResource(android.R.color.white)
                .setBackgroundColorResource(android.R.color.holo_red_light);

        // The listener runs before handleItemClick, so it sees the badge state before the click
        // clears it.
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view);
            }
            handleItemClick();
        });
    }

    /**
     * Both badges are hidden first, so each call starts from a clean state. Point type 1 shows the
     * dot, 2 shows the "new" text and 3 shows the "hot" text. Any other type, isShow false or an
     * online flag of 0 leaves both hidden.
     */
    public void bindMessage(BasicMessage message) {
        badgeItem.hide();
        dotBadge.setVisibility(GONE);
        if (message != null) {
            int pointType = message.getPointType();
            this.message = message;
            if (this.message.isShow()) {
                if (this.message.getOnlineFlag() != 0) {
                    switch (pointType) {
                        case 1:
                            badgeItem.hide();
                            dotBadge.setVisibility(VISIBLE);
                            break;
                        case 2:
                            badgeItem.setText(R.string.red_point_new);
                            badgeItem.show();
                            dotBadge.setVisibility(GONE);
                            break;
                        case 3:
                            badgeItem.setText(R.string.red_point_hot);
                            badgeItem.show();
                            dotBadge.setVisibility(GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Uses the same isShow and online checks as bindMessage; only mode type 1 clears the badge on
     * click, and other modes keep it showing.
     */
    private void handleItemClick() {
        if (message != null && message.isShow()
                && message.getOnlineFlag() != 0) {
            int modeType = message.getModeType();
            int pointType = message.getPointType();

            if (modeType == 1) {
                handleMessage(pointType);
            }
        }
    }

    /**
     * Hides the badge that matches the point type. It then persists isShow=false even for other
     * point types, so a later bindMessage with this message shows nothing.
     */
    protected void handleMessage(int pointType) {
        if (pointType == 1) {
            dotBadge.setVisibility(GONE);
        } else if (pointType == 2 ||
                pointType == 3) {
            badgeItem.hide();
        }
        message.setIsShow(false);
        MessageDBManager.instance.updateMessage(message);
    }

    public void setDrawable(String name) {
        ImageView imageView = (ImageView) findViewById(R.id.iv_account_center_item);
        // The name is looked up as a mipmap resource in the app's own package.
        int resourceId = getResourceId(name, "mipmap");
        // getIdentifier returns 0 for an unknown name, not -1, so both values are skipped
        // before getDrawable.
        if (!(name == null || resourceId == -1 || resourceId == 0)) {
            imageView.setImageDrawable(getResources().getDrawable(resourceId));
        }
    }

    public void setText(int res) {
        TextView textView = (TextView) findViewById(R.id.tv_account_center_item);
        textView.setText(res);
    }

    /**
     * 获取资源 id，出错时返回 -1
     */
    private int getResourceId(String str, String strType) {
        // Stays -1 only when getIdentifier throws; an unknown name instead gives 0.
        int resourceId = -1;
        try {
            resourceId = getResources().getIdentifier(str, strType, getContext().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

}
