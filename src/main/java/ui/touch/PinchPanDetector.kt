/*
 * Turns the MotionEvents passed to onTouch into scale, scroll, single-tap and long-press callbacks
 * on a PinchPanListener. Down events record an anchor point, which is the two-finger midpoint plus
 * span, or the single finger position with a 600 ms long-press timer started. Move events that
 * pass a threshold switch on scaling or dragging, report a scale ratio or a delta, and cancel the
 * timer. Up events reset the gesture state and report a tap only when no drag or long press
 * happened. The fields carry state between these calls, and the timer runs on a main-looper
 * Handler.
 */
package ui.touch

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class PinchPanDetector(context: Context)
{
    /**
     * Zero means no gesture in progress, so moves are ignored; it is reset on the final up.
     */
    private var maxPointerCount = 0
    /**
     * A single-finger move must exceed this many pixels on either axis before dragging starts.
     */
    private val touchSlop: Float
    private var dragging = false
    private var scaling = false
    private var listener: PinchPanListener? = null
    /**
     * Finger distance at the last reported transform, used as the divisor of the scale ratio.
     */
    private var lastSpan = 0f
    /**
     * The last single-finger position or the two-finger midpoint; long presses are reported here
     * too.
     */
    private var lastPoint = PointF(0f, 0f)

    /**
     * 长按状态
     */
    private var longPressed = false

    /**
     * 长按定时器
     */
    private val longPressHandler = LongPressHandler()

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration
            .scaledTouchSlop
            .toFloat()
    }

    /**
     * 取消长按计时
     */
    fun cancelLongPress() {
        longPressHandler.removeMessages(CODE_LONG_PRESS)
    }

    private fun distance(x1: Float, x2: Float, y1: Float, y2: Float): Float {
        val x = x1 - x2
        val y = y1 - y2
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    fun onTouchDown(event: MotionEvent) {
        val pointerCount = event.pointerCount
        maxPointerCount = max(maxPointerCount, pointerCount)
        if (pointerCount >= 2) {
            val x1 = event.getX(0)
            val x2 = event.getX(1)
            val y1 = event.getY(0)
            val y2 = event.getY(1)
            lastSpan = distance(x1, x2, y1, y2)
            // Indexed assignment on PointF calls set(x, y), which updates both coordinates.
            lastPoint[(x1 + x2) / 2] = (y1 + y2) / 2
            cancelLongPress()
        } else {
            lastPoint[event.x] = event.y
            // Only a lone finger can long-press; startLongPressTimer also clears longPressed.
            startLongPressTimer()
        }
    }

    fun onTouchMove(event: MotionEvent) {
        val pointerCount = event.pointerCount
        var ret = false

        if (maxPointerCount > 0) {
            if (pointerCount >= 2) {
                val x1 = event.getX(0)
                val x2 = event.getX(1)
                val y1 = event.getY(0)
                val y2 = event.getY(1)
                val nowSpan = distance(x1, x2, y1, y2)
                val midX = (x1 + x2) / 2
                val midY = (y1 + y2) / 2
                // Two-finger moves use a fixed 5 px threshold on midpoint movement or span change,
                // not touchSlop. lastPoint is not updated in this branch, so the midpoint is
                // compared with the one from the last down or pointer-up.
                if (scaling || distance(lastPoint.x, midX, lastPoint.y, midY) > 5f || abs(
                        nowSpan - lastSpan
                    ) > 5f
                ) {
                    scaling = true
                    dragging = true
                    // The same ratio is used for both axes, pivoting on the midpoint; a span going
                    // from 200 to 220 gives 1.1.
                    val d = nowSpan / lastSpan
                    listener?.onTransform(d, d, midX, midY)
                    lastSpan = nowSpan
                    ret = true
                }
            } else {
                val x = event.x
                val y = event.y
                // The delta is previous minus current, so moving a finger 10 px right gives dx =
                // -10.
                val dx = lastPoint.x - x
                val dy = lastPoint.y - y
                if (dragging || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    dragging = true
                    listener?.onScroll(dx, dy)
                    // Advancing the anchor makes each reported delta incremental.
                    lastPoint[x] = y
                    ret = true
                }
            }
        }

        if (ret) {
            //已触发缩放或拖动,取消长按事件
            cancelLongPress()
        }
    }

    fun onTouchUp(event: MotionEvent) {
        val pointerCount = event.pointerCount
        cancelLongPress()
        if (maxPointerCount > 0) {
            // pointerCount still includes the lifting finger. Re-anchoring on the remaining one
            // keeps the next scroll delta from jumping.
            if (pointerCount == 2) {
                // 多点手势下抬起其中一支手指时, 把 lastPoint 重置为当前剩下的那个手指的位置
                if (event.actionIndex == 1) {
                    lastPoint[event.getX(0)] = event.getY(0)
                } else {
                    lastPoint[event.getX(1)] = event.getY(1)
                }
            }
            // Ends an active gesture without a tap. Going from two fingers to one keeps dragging
            // so the remaining finger pans at once, fewer than three ends scaling, and the final
            // up clears everything.
            if (scaling || dragging) {
                if (pointerCount == 2) {
                    dragging = true
                }

                if (pointerCount < 3) {
                    scaling = false
                }

                if (pointerCount < 2) {
                    dragging = false
                    maxPointerCount = 0
                }
                return
            }
        }

        // Reached only when nothing was scaled or dragged; the final up reports a tap unless a
        // long press already fired.
        if (pointerCount == 1) {
            maxPointerCount = 0
            if (!longPressed && !dragging) {
                listener?.onSingleTap(event.x, event.y)
            }
            scaling = false
            dragging = false
        }
    }

    fun onTouch(event: MotionEvent): Boolean {
        when (event.action) {
            // event.action keeps the pointer-index bits, so ACTION_POINTER_UP matches index 0 and
            // ACTION_POINTER_2_UP matches index 1.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_2_UP, MotionEvent.ACTION_POINTER_UP -> {
                this.onTouchUp(event)
            }

            MotionEvent.ACTION_MOVE -> this.onTouchMove(event)
            // Cancel only stops the timer; drag and scale flags keep their values.
            MotionEvent.ACTION_CANCEL -> cancelLongPress()
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_2_DOWN -> {
                this.onTouchDown(event)
            }
        }
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true
    }

    /**
     * Runs on the main looper, so onPress is delivered on the main thread.
     */
    private inner class LongPressHandler: Handler(Looper.getMainLooper())
    {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CODE_LONG_PRESS -> this@PinchPanDetector.onLongPress()
            }
        }
    }

    private fun onLongPress() {
        longPressed = true
        listener?.onPress(lastPoint.x, lastPoint.y)
    }

    fun startLongPressTimer() {
        longPressed = false
        // Fires after LONG_PRESS_TIMEOUT ms unless a move, second finger, up or cancel removes the
        // message first.
        longPressHandler.sendEmptyMessageDelayed(CODE_LONG_PRESS, LONG_PRESS_TIMEOUT)
    }

    fun setListener(listener: PinchPanListener) {
        this.listener = listener
    }


    companion object
    {
        private const val CODE_LONG_PRESS = 1000
        private const val LONG_PRESS_TIMEOUT: Long = 600
    }
}
