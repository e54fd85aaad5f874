/*
 * A frame layout that places a dot or a text badge over content added to its inner container.
 * Subclasses choose a message from the list given through setMessages and pass it to showMessage,
 * which clears both indicators and then shows at most one by the message's point type.
 * consumeCurrentMessage then works on the last message shown: for dot-mode messages it hides the
 * indicator, marks the message as not shown and saves it through MessageDBManager.
 */
package com.talratra.library.resource.widget.redpoint;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talratra.library.resource.R;
import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.widget.bottom.BadgeItem;

import java.util.List;

public class RedPointView extends FrameLayout {

    //region class constant.

    /************
     *显示点类型模式
     ********/
    public static final int MODE_TYPE_ONE = 1;
    public static final int MODE_TYPE_TWO = 2;
    public static final int MODE_TYPE_THREE = 3;
    public static final int MODE_TYPE_FOUR = 4;

    /**
     * consumeCurrentMessage compares a message's mode type with these, and only MODE_SHOW_DOT
     * messages are cleared when consumed.
     */
    public static final int MODE_SHOW_DOT = 1;
    public static final int MODE_SHOW_NUMBER = 2;

    /***************显示点类型，
     * 相应的会出现文字。新的，热门等。*/
    public static final int POINT_TYPE_DOT = 1;
    public static final int POINT_TYPE_NEW = 2;
    public static final int POINT_TYPE_HOT = 3;

    public static final String CUSTOM_CATEGORY = "customCategory";
    public static final String ADDRESS = "address";
    public static final String CONTACT_US = "contactUs";
    public static final String SHARE = "share";
    public static final String ONLINE_SERVICE = "onlineService";
    public static final String HOME = "home";
    public static final String CATEGORY = "category";
    public static final String ACCOUNT = "account";

    //显示的状态
    public static final int STATE_NONE = 0;      //不显示
    /**
     * The online flag is only ever compared with STATE_NONE, so any non-zero flag counts as
     * active.
     */
    public static final int STATE_ACTIVE = 1;

    /**
     * Holds the caller's list itself, not a copy, and stays null until setMessages runs.
     */
    protected List<BasicMessage> messages; // 这里的messages是通过setMessages 获取到的
    protected FrameLayout container;

    //endregion

    //region instance variables.
    private static final String TAG = "RedPointView";

    private ImageView dotView;
    private BadgeItem badgeItem;

    /**
     * The last non-null message given to showMessage. showMessage(null) leaves it set, so a later
     * consume still acts on that message.
     */
    private BasicMessage currentMessage;


    //endregion

    //region constructor method.
    public RedPointView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RedPointView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedPointView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view places the layout's children directly under this frame.
        LayoutInflater.from(context).inflate(R.layout.merge_redpoint_parent, this, true);
        container = (FrameLayout) findViewById(R.id.frame_item);
        final TextView badgeText = (TextView) findViewById(R.id.tv_text_badge);
        badgeItem = new BadgeItem()
                .setTextView(badgeText)
                .setTextColorResource(android.R.color.white)
                .setBackgroundColorResource(android.R.color.holo_red_light);

        dotView = (ImageView) findViewById(R.id.iv_dot_badge);
    }
    //endregion


    //region public method.

    public void setMessages(List<BasicMessage> messages) {
        this.messages = messages;
    }

    public void addContent(View view) {
        container.addView(view);
    }

    /**
     * 在redPointView中显示红点
     *
     * @param message 为空时只隐藏红点
     */
    protected void showMessage(BasicMessage message) {
        // Both indicators are hidden first. A null message, one that is hidden or offline, or an
        // unknown point type therefore leaves nothing visible.
        badgeItem.hide();
        dotView.setVisibility(View.GONE);
        if (message != null) {
            int pointType = message.getPointType();
            // Kept even when nothing is displayed, so consume later finds it failing the same
            // checks and does nothing.
            currentMessage = message;
            if (currentMessage.isShow() && currentMessage.getOnlineFlag() != STATE_NONE) {
                // For example, point type 3 shows the hot text badge with the dot hidden, while a
                // point type of 4 shows neither.
                switch (pointType) {
                    case POINT_TYPE_DOT:
                        badgeItem.hide();
                        dotView.setVisibility(View.VISIBLE);
                        break;
                    case POINT_TYPE_NEW:
                        badgeItem.setText(R.string.red_point_new);
                        badgeItem.show();
                        dotView.setVisibility(View.GONE);
                        break;
                    case POINT_TYPE_HOT:
                        badgeItem.setText(R.string.red_point_hot);
                        badgeItem.show();
                        dotView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }


    //endregion



    public void consumeCurrentMessage() {
        // These are the same visibility checks as in showMessage, plus mode type 1. A number-mode
        // message (mode 2), for example, stays untouched.
        if (currentMessage != null && currentMessage.isShow() && currentMessage.getOnlineFlag() != STATE_NONE) {
            int modeType = currentMessage.getModeType();
            int pointType = currentMessage.getPointType();
            if (modeType == MODE_SHOW_DOT) {
                hidePointByType(pointType);
            }
        }
    }

    //region non-public method.


    /**
     * 隐藏当前的红点，并将消息标记为已读后保存
     */
    protected void hidePointByType(int pointType) {
        if (pointType == RedPointView.POINT_TYPE_DOT) {
            dotView.setVisibility(GONE);
        } else if (pointType == RedPointView.POINT_TYPE_NEW || pointType == RedPointView.POINT_TYPE_HOT) {
            badgeItem.hide();
        }
        // With the flag false, showing this message again displays nothing. The update through
        // MessageDBManager keeps that state across sessions. currentMessage must be non-null here,
        // which consumeCurrentMessage ensures.
        currentMessage.setIsShow(false);
        MessageDBManager.instance.updateMessage(currentMessage);

    }

    //endregion


}
