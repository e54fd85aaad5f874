// Stand-in for BadgeView (q.rorbin:badgeview), written for this project; it holds only the
// members the app calls. Unlike the library it draws the badge into the target's overlay rather
// than wrapping the target in a container view.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends Drawable implements Badge, View.OnLayoutChangeListener {

    /**
     * This stub fixes the badge's colours and its text size, and its Badge interface has no
     * setters for them, whereas the library's Badge has setters such as setBadgeBackgroundColor,
     * setBadgeTextColor and setBadgeTextSize.
     */
    private static final int BADGE_COLOR = 0xFFE84E40;
    private static final int TEXT_COLOR = 0xFFFFFFFF;

    private final float density;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();
    private final Rect placed = new Rect();
    private View target;
    /** What the badge shows: null for nothing, "" for a dot. */
    private String label;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offset;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(BADGE_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(this);
            target.removeOnLayoutChangeListener(this);
        }
        target = targetView;
        targetView.getOverlay().add(this);
        targetView.addOnLayoutChangeListener(this);
        setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        return this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        if (badgeNumber < 0) {
            label = "";
        } else if (badgeNumber == 0) {
            label = null;
        } else {
            label = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        }
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        label = badgeText;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        this.offset = isDpValue ? offset * density : offset;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (label == null || target == null) {
            return;
        }
        float height;
        float width;
        if (label.isEmpty()) {
            height = width = 8 * density;
        } else {
            height = textPaint.getTextSize() + 4 * density;
            width = Math.max(height, textPaint.measureText(label) + 8 * density);
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        // The offset keeps the badge off the edges it is pulled to; a centred badge ignores it.
        int margin = Math.round(offset);
        int horizontal = (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? 0 : margin;
        int vertical = (absolute & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? 0 : margin;
        Gravity.apply(absolute, Math.round(width), Math.round(height), getBounds(), horizontal, vertical, placed);
        badgeRect.set(placed);
        canvas.drawRoundRect(badgeRect, height / 2, height / 2, backgroundPaint);
        if (!label.isEmpty()) {
            float baseline = badgeRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(label, badgeRect.centerX(), baseline, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
