/*
 * Draws a pager tab indicator. On top of the library's own line, it paints a full-width bar and a
 * small triangle in triangleColor along the bottom edge. onPositionDataProvide stores the tab
 * geometry, onPageScrolled turns it into triangleCenterX and invalidates, and onDraw paints the
 * triangle at that x. Until position data arrives, scrolling changes nothing, so triangleCenterX
 * stays 0 and the triangle sits at the left edge.
 */
package hk.velvenia.appollo.goods.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class MyIndicator(context: Context) : LinePagerIndicator(context) {
    /**
     * Fill colour for both the bar and the triangle. It is copied into paint on every draw, so a
     * change shows after the next invalidate.
     */
    var triangleColor = 0

    private var bottomMargin = 0f
    private var triangleCenterX = 0f
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var trianglePath = Path()
    private var reverse: Boolean = false
    private var triangleWidth: Int = 0
    private var triangleHeight: Int = 0
    private var positionDataList: List<PositionData>? = null
    private var lineHeight = 0
    init {
        paint.style = Paint.Style.FILL
        lineHeight = 0
        // Triangle size is fixed at 14dp by 8dp, converted to pixels once for this context's
        // density.
        triangleWidth = UIUtil.dip2px(context, 14.0)
        triangleHeight = UIUtil.dip2px(context, 8.0)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = triangleColor
        // With reverse set, the bar sits at the triangle's top edge, triangleHeight above the
        // bottom margin; otherwise it rests on the bottom margin.
        if (reverse) {
            canvas?.drawRect(0f, (height.toFloat() - bottomMargin - triangleHeight), width.toFloat(),
                    (height - bottomMargin - triangleHeight + lineHeight), paint)
        } else {
            canvas?.drawRect(0f, (height - lineHeight - bottomMargin), width.toFloat(), (height - bottomMargin),
                    paint)
        }

        // draw triangle
        trianglePath.reset()
        // Unreversed, the base lies on the bottom margin and the apex is triangleHeight above it,
        // so it points up; reversed, the base is on top and the apex touches the bottom margin,
        // pointing down.
        if (reverse) {
            trianglePath.moveTo(triangleCenterX - triangleWidth / 2, height - bottomMargin - triangleHeight)
            trianglePath.lineTo(triangleCenterX, (height - bottomMargin))
            trianglePath.lineTo(triangleCenterX + triangleWidth / 2, (height - bottomMargin - triangleHeight))
        } else {
            trianglePath.moveTo(triangleCenterX - triangleWidth / 2, height - bottomMargin)
            trianglePath.lineTo(triangleCenterX, (height - triangleHeight - bottomMargin))
            trianglePath.lineTo(triangleCenterX + triangleWidth / 2, (height - bottomMargin))
        }
        trianglePath.close()
        canvas?.drawPath(trianglePath, paint)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // With no position data there are no tab centres to blend, so the triangle stays where it
        // was.
        if (positionDataList == null || positionDataList!!.isEmpty()) {
            return
        }
        val current = FragmentContainerHelper.getImitativePositionData(positionDataList, position)
        val next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1)
        val currentCenterX = current.mLeft + (current.mRight - current.mLeft) / 2
        val nextCenterX = next.mLeft + (next.mRight - next.mLeft) / 2
        // The triangle moves between the two tab centres by the interpolated offset; for example,
        // centres 50 and 200 with a linear interpolator and offset 0.5 give 50 + 150 × 0.5 = 125.
        triangleCenterX = currentCenterX + (nextCenterX - currentCenterX) * startInterpolator.getInterpolation(positionOffset)
        invalidate()
    }

    override fun onPositionDataProvide(list: List<PositionData>?) {
        super.onPositionDataProvide(list)
        positionDataList = list
    }
}
